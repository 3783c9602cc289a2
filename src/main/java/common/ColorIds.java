package common;

import app.main.R;

/**
 * Colour resource ids used by the puzzle list.
 */
public abstract class ColorIds {
    /**
     * These fields are not final, so every caller reads the current value at the moment it reads
     * it.
     */
    public static int cellBackground = R.color.cell_background;
    public static int bestTimeBackground = R.color.best_time_background;
}
