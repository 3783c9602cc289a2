/*
 * Copies view ids from the generated R class into non-final static ints: first the loading
 * screen's progress bar, title and percent text, then the puzzle list's title, size label,
 * buttons, grid and seek bar, which the tests look views up by.
 */
package common;

import app.main.R;

/**
 * View ids of the loading and puzzle list layouts.
 */
public abstract class ViewIds {
    public static int loadingProgress = R.id.loading_progress;
    public static int loadingTitle = R.id.loading_title;
    public static int loadingPercent = R.id.loading_percent;
    public static int selectionTitle = R.id.selection_title;
    public static int pieceCountLabel = R.id.piece_count_label;
    public static int shareButton = R.id.share_button;
    public static int rateButton = R.id.rate_button;
    public static int resumeButton = R.id.resume_button;
    public static int puzzleGrid = R.id.puzzle_grid;
    public static int pieceCountSeekBar = R.id.piece_count_seek_bar;
}
