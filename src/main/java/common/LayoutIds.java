package common;

import app.main.R;

/**
 * Layout resource ids of the loading screen and the puzzle list.
 */
public abstract class LayoutIds {
    /**
     * The list activity shows this layout first. It swaps in the selection layout once the
     * thumbnails are ready.
     */
    public static int loading = R.layout.loading;
    public static int puzzleSelection = R.layout.puzzle_selection;
}
