/*
 * Robolectric tests of the playing screen: the preview and sound toggles, the layout of the top
 * bar, the in-game dialog, the interstitial on quitting and the periodic save. Each test opens
 * picture 0 on a two by two grid from a freshly loaded list. Views are reached through child
 * indices of the board's parent rather than through ids, so a change in layout order breaks these
 * lookups. Ad and save behaviour are observed through log tags, IntroActivity's static banner
 * view, and files read back with FileStorage.
 */
package com.alrotra.fruitpuzzle4kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.main.FileStorage;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /** The in-game dialog's buttons: 0 share, 1 continue, 2 quit. */
    static View dialogButton(PuzzlePlayingActivity game, int index) {
        // Goes from the dialog window's content frame to its single child, then takes that view's
        // last child as the button row. The index picks a button within that row.
        ViewGroup content = game.pauseDialog.findViewById(android.R.id.content);
        ViewGroup dialogView = (ViewGroup) content.getChildAt(0);
        return ((ViewGroup) dialogView.getChildAt(dialogView.getChildCount() - 1)).getChildAt(index);
    }

    @Test
    public void thePreviewToggleSwitchesTheBoardAndTheSoundToggleMutes() {
        PuzzleView view = Play.open(AppRun.openList(), 0, 2).puzzleView;
        // The board's parent holds the top-right group as its third child. Inside the group, the
        // preview toggle is child 1 and the sound toggle is child 2.
        ViewGroup topRight = (ViewGroup) ((ViewGroup) view.getParent()).getChildAt(2);
        ToggleButton preview = (ToggleButton) topRight.getChildAt(1);
        ToggleButton sound = (ToggleButton) topRight.getChildAt(2);

        preview.performClick();
        assertTrue(view.useShadowBoard);
        preview.performClick();
        assertFalse(view.useShadowBoard);

        sound.performClick();
        // Muting sets the left volume to 0, and unmuting brings it back to exactly 0.7, not 1.
        assertEquals(0f, shadowOf(view.bgmPlayer).getLeftVolume(), 0f);
        sound.performClick();
        assertEquals(0.7f, shadowOf(view.bgmPlayer).getLeftVolume(), 0f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBackButtonProgressTextAndTogglesFitSideBySide() {
        PuzzleView view = Play.open(AppRun.openList(), 0, 2).puzzleView;
        ViewGroup screen = (ViewGroup) view.getParent();
        ViewGroup topRight = (ViewGroup) screen.getChildAt(2);
        // "100 %" is the longest progress text the game can show, so the check below holds at its
        // widest. The NATIVE graphics mode on this test measures real text and drawables during
        // layout.
        PuzzlePlayingActivity.progressText.setText("100 %");
        AppRun.idle(100);
        // The right edge of the parent's child 1 must not pass the left edge of the toggle group,
        // so the two do not overlap.
        assertTrue(screen.getChildAt(1).getRight() <= topRight.getLeft());
        for (int i = 1; i <= 2; i++) {
            View toggle = topRight.getChildAt(i);
            // Each toggle must be exactly as wide as its background drawable, so neither is
            // squeezed by the text beside it.
            assertEquals(toggle.getBackground().getIntrinsicWidth(), toggle.getWidth());
        }
    }

    /**
     * java.util.Timer names its thread "Timer-" followed by a number by default. Comparing the
     * list taken before the game opens with the one taken after it isolates the game's own timers.
     */
    private static List<Thread> timerThreads() {
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getName().startsWith("Timer-")) timers.add(thread);
        return timers;
    }

    @Test
    public void theInGameDialogSharesContinuesAndQuits() throws InterruptedException {
        PuzzleSelectionActivity list = AppRun.openList();
        List<Thread> timers = timerThreads();
        ActivityController<PuzzlePlayingActivity> controller = Play.start(list, 0, 2);
        PuzzlePlayingActivity game = controller.get();
        List<Thread> gameTimers = timerThreads();
        gameTimers.removeAll(timers);
        // Opening the game must start exactly two timers.
        assertEquals(2, gameTimers.size());
        game.onBackPressed();
        assertTrue(game.pauseDialog.isShowing());

        dialogButton(game, 0).performClick();
        AppRun.assertShareLink(game);

        dialogButton(game, 1).performClick();
        assertFalse(game.pauseDialog.isShowing());
        // Continuing from an unsolved game leaves the top banner, held statically by
        // IntroActivity, hidden.
        assertEquals(View.GONE, IntroActivity.topBannerAd.getVisibility());

        game.onBackPressed();
        dialogButton(game, 2).performClick();
        // Quitting before the preview ends logs nothing under InterstitialAd. The next test sets
        // previewDone and expects one entry.
        assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
        // Quitting releases the music player, which puts the shadow into the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.puzzleView.bgmPlayer).getState());
        assertTrue(game.isFinishing());
        // Only the game finishes, and the list under it stays alive.
        assertFalse(list.isFinishing());

        // Destroys the activity, then waits up to ten minutes for each of the two timers. The test
        // fails if either thread is still running after the game is gone.
        controller.pause().stop().destroy();
        for (Thread timer : gameTimers) {
            timer.join(600_000);
            assertFalse(timer.isAlive());
        }
    }

    @Test
    public void quittingAfterThePreviewTimeShowsTheInterstitial() {
        PuzzlePlayingActivity game = Play.open(AppRun.openList(), 0, 2);
        // Sets the flag directly instead of waiting for the preview time to run out.
        game.puzzleView.previewDone = true;
        game.onBackPressed();
        dialogButton(game, 2).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void theGameIsSavedEveryOneAndAHalfSeconds() {
        PuzzlePlayingActivity game = Play.open(AppRun.openList(), 0, 2);
        PuzzlePiece piece = Play.topLoosePiece(game.puzzleView);
        Play.dragHome(game.puzzleView, piece, 0, 0);
        // Polls the saved elapsed time on the real clock until it reaches at least 1400 ms. It
        // then reads the saved pieces, which must hold the dragged piece as selected at its
        // current place.
        AppRun.waitFor(() -> {
            Object elapsed = FileStorage.load(game, "lastElapsedTime.dat");
            return elapsed != null && (Long) elapsed >= 1400;
        });
        PieceState[][] saved = (PieceState[][]) FileStorage.load(game, "pieceArray.dat");
        // The saved array is indexed by the piece's row and column, not by its drawing order.
        PieceState state = saved[piece.row][piece.column];
        assertTrue(state.selected);
        assertEquals(piece.left, state.left, 0f);
        assertEquals(piece.top, state.top, 0f);
    }
}
