package common;

import app.main.R;

/**
 * String resource ids used by the puzzle list.
 */
public abstract class StringIds {
    /**
     * This yields labels such as "Puzzle size : 3 x 3" on the list.
     */
    public static int puzzleSize = R.string.puzzle_size;
}
