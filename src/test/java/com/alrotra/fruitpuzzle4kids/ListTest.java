/*
 * Robolectric tests of the puzzle list and of the exit screen that back opens from it. They check
 * the loading progress, the mapping from seek bar progress to grid side and its storage, which
 * cells show a best time and a solved mark, and the share, rate and web links. Stored files are
 * read, or seeded before the list loads, with FileStorage. Views of the exit screen are found
 * through ResIdsSetC ids.
 */
package com.alrotra.fruitpuzzle4kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.main.FileStorage;
import app.main.ResIdsSetC;
import common.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ListTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks share and then rate, and checks each started intent in that order. The order matters
     * because getNextStartedActivity takes intents off a queue. Rate must be a VIEW intent on the
     * market details URI for this package.
     */
    private static void assertLinks(Activity activity, int shareId, int rateId) {
        activity.findViewById(shareId).performClick();
        AppRun.assertShareLink(activity);
        activity.findViewById(rateId).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());
    }

    @Test
    public void loadingShowsTheCountOfDecodedPicturesThenTheList() {
        ActivityController<IntroActivity> intro = AppRun.startIntro();
        AppRun.idle(1000);
        PuzzleSelectionActivity list = AppRun.next(intro.get(), PuzzleSelectionActivity.class).get();
        ProgressBar bar = list.findViewById(ViewIds.loadingProgress);
        TextView percent = list.findViewById(ViewIds.loadingPercent);
        // The bar's maximum is the number of pictures, thirty. Once loading ends, the progress
        // equals that maximum and reads "100 %", and the grid holds thirty cells.
        assertEquals(30, bar.getMax());
        AppRun.waitForList(list);
        assertEquals(30, bar.getProgress());
        assertEquals("100 %", percent.getText().toString());
        assertEquals(30, ((GridView) list.findViewById(ViewIds.puzzleGrid)).getAdapter().getCount());
    }

    @Test
    public void theSeekBarLabelsTheGridSizeAndIsRestoredOnTheNextStart() {
        PuzzleSelectionActivity list = AppRun.openList();
        // Before the seek bar moves, the label reads 3 x 3.
        assertEquals("Puzzle size : 3 x 3", text(list, ViewIds.pieceCountLabel));
        SeekBar seekBar = list.findViewById(ViewIds.pieceCountSeekBar);
        // Each pair is a progress value and the expected side: 0 and 9 give 2, 10 gives 3, 29
        // gives 4 and 30 gives 5. Together with 20 giving 4 below, every point fits a side of
        // progress / 10 + 2.
        int[][] progressAndSize = {{0, 2}, {9, 2}, {10, 3}, {29, 4}, {30, 5}};
        for (int[] pair : progressAndSize) {
            seekBar.setProgress(pair[0]);
            assertEquals("Puzzle size : " + pair[1] + " x " + pair[1], text(list, ViewIds.pieceCountLabel));
        }
        seekBar.setProgress(20);
        // The progress is stored under seekBarProgress.dat as soon as it changes. It is compared
        // as an Integer.
        assertEquals(20, FileStorage.load(list, "seekBarProgress.dat"));

        // A second run through the launcher restores progress 20, and the label follows it.
        PuzzleSelectionActivity again = AppRun.openList();
        assertEquals("Puzzle size : 4 x 4", text(again, ViewIds.pieceCountLabel));
        assertEquals(20, ((SeekBar) again.findViewById(ViewIds.pieceCountSeekBar)).getProgress());
    }

    @Test
    public void aBestTimeAndItsCheckMarkShowOnlyForTheirOwnSize() {
        // Row 4 is the picture at grid position 4. Column 1 holds the entry shown at the list's
        // starting 3 x 3 size, while PlayTest reads 2 x 2 results from column 0.
        String[][] bestTimes = new String[30][31];
        bestTimes[4][1] = "00:01:05";
        FileStorage.save(AppRun.context(), "bestElapsedTime.dat", bestTimes);
        PuzzleSelectionActivity list = AppRun.openList();
        GridView grid = list.findViewById(ViewIds.puzzleGrid);

        // With a null convertView, getView builds a new cell. Child 1 of the cell is the time text
        // and child 2 is the solved mark.
        ViewGroup solved = (ViewGroup) grid.getAdapter().getView(4, null, grid);
        assertEquals("00:01:05", ((TextView) solved.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, solved.getChildAt(2).getVisibility());
        // A picture with no stored time shows empty text and an INVISIBLE mark, which still keeps
        // its space in the layout.
        ViewGroup other = (ViewGroup) grid.getAdapter().getView(5, null, grid);
        assertEquals("", ((TextView) other.getChildAt(1)).getText().toString());
        assertEquals(View.INVISIBLE, other.getChildAt(2).getVisibility());

        ((SeekBar) list.findViewById(ViewIds.pieceCountSeekBar)).setProgress(20);
        // The old cell is passed back as convertView. This checks that a reused cell is cleared
        // for a size with no time, rather than keeping the earlier time.
        solved = (ViewGroup) grid.getAdapter().getView(4, solved, grid);
        assertEquals("", ((TextView) solved.getChildAt(1)).getText().toString());
        assertEquals(View.INVISIBLE, solved.getChildAt(2).getVisibility());
    }

    @Test
    public void shareAndRateOnTheList() {
        assertLinks(AppRun.openList(), ViewIds.shareButton, ViewIds.rateButton);
    }

    @Test
    public void backOnTheListOpensTheExitScreen() {
        PuzzleSelectionActivity list = AppRun.openList();
        list.onBackPressed();
        PauseActivity pause = AppRun.next(list, PauseActivity.class).get();

        // The exit screen's setCId4 text asks to leave, and its setCId1 container has
        // IntroActivity's static bottom banner as its first child.
        assertEquals("Leave the game?", text(pause, ResIdsSetC.setCId4));
        assertSame(IntroActivity.bottomBannerAd, ((ViewGroup) pause.findViewById(ResIdsSetC.setCId1)).getChildAt(0));
        // setCId2 is GONE here, which matches ConsentTest's case where consent is not required.
        assertEquals(View.GONE, pause.findViewById(ResIdsSetC.setCId2).getVisibility());
        // On this screen setCId15 and setCId13 act as share and rate. setCId10 opens the string
        // setFId5 as a VIEW intent.
        assertLinks(pause, ResIdsSetC.setCId15, ResIdsSetC.setCId13);
        pause.findViewById(ResIdsSetC.setCId10).performClick();
        Intent web = shadowOf(pause).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(pause.getString(app.main.ResIdsSetF.setFId5), web.getDataString());

        // setCId14 finishes only the exit screen, leaving the list under it.
        pause.findViewById(ResIdsSetC.setCId14).performClick();
        assertTrue(pause.isFinishing());
        assertFalse(list.isFinishing());
    }
}
