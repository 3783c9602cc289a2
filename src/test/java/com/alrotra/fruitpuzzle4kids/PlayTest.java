/*
 * Robolectric tests of the puzzle itself: the scattered start, dragging with its on-screen limit
 * and snap distance, progress and solving, the edge shapes of neighbouring pieces, and the
 * best-time record. Each test opens a puzzle through the list with Play.open and moves pieces with
 * Play's synthetic touches. It then checks piece fields, the static progress text, and files read
 * back with FileStorage.
 */
package com.alrotra.fruitpuzzle4kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.main.FileStorage;
import common.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Test
    public void tappingAThumbnailOpensThatPictureScatteredBelowTheBoard() {
        PuzzleSelectionActivity list = AppRun.openList();
        PuzzlePlayingActivity game = Play.open(list, 4, 3);
        PuzzleView view = game.puzzleView;
        PuzzlePiece[][] pieces = Play.pieces(view);
        // pieces is indexed by row, then by column, so a 3 x 3 game has three rows.
        assertEquals(3, pieces.length);
        for (PuzzlePiece[] row : pieces)
            for (PuzzlePiece piece : row) {
                // Every piece starts below the home point of the bottom-right piece, and none
                // starts locked.
                assertTrue(piece.top > pieces[2][2].homeY);
                assertFalse(piece.locked);
            }
        assertTrue(view.bgmPlayer.isPlaying());
        assertEquals("0 %", PuzzlePlayingActivity.progressText.getText().toString());
        // Opening the game saves the picture's index, its resource name and the grid side. The
        // name is compared through getResourceName on the same id.
        assertEquals(4, FileStorage.load(game, "puzzleIndex.dat"));
        assertEquals(game.getResources().getResourceName(PieceImageIds.pieceResourceIds[4]),
                FileStorage.load(game, "puzzleResName.dat"));
        assertEquals(3, FileStorage.load(game, "pieceCount.dat"));
    }

    @Test
    public void aDraggedPieceStaysOnScreenAndSnapsHomeWithinAQuarterPiece() {
        PuzzlePlayingActivity game = Play.open(AppRun.openList(), 0, 2);
        PuzzleView view = game.puzzleView;
        int size = Play.pieceSize(view);
        int shortSide = Play.field(view, "shortSide");
        int longSide = Play.field(view, "longSide");
        PuzzlePiece piece = Play.topLoosePiece(view);

        // Dragging to twice the screen's sides sends the piece past the edge. It is held so that
        // left and top end one and a half pieces inside the short and long sides. For example,
        // shortSide 480 and size 100 give left 330.
        Play.dragTo(view, piece, shortSide * 2, longSide * 2);
        assertEquals(shortSide - size * 1.5f, piece.left, 0.01f);
        assertEquals(longSide - size * 1.5f, piece.top, 0.01f);
        assertFalse(piece.locked);
        assertEquals("0 %", PuzzlePlayingActivity.progressText.getText().toString());

        // An offset of size / 4 - 1 below home still locks the piece, while the next test shows
        // that size / 4 either way does not. So the snap distance is strictly under a quarter of a
        // piece.
        Play.dragHome(view, piece, 0, size / 4 - 1);
        assertTrue(piece.locked);
        assertEquals(piece.homeX - size / 2f, piece.left, 0.01f);
        assertEquals(piece.homeY - size / 2f, piece.top, 0.01f);
        assertTrue(view.swapSound.isPlaying());
        // One of four pieces home reads 25 %.
        assertEquals("25 %", PuzzlePlayingActivity.progressText.getText().toString());
    }

    @Test
    public void aPieceReleasedAQuarterPieceFromHomeStaysLoose() {
        PuzzleView view = Play.open(AppRun.openList(), 0, 2).puzzleView;
        int size = Play.pieceSize(view);
        PuzzlePiece piece = Play.topLoosePiece(view);
        Play.dragHome(view, piece, 0, size / 4);
        assertFalse(piece.locked);
        Play.dragHome(view, piece, 0, -size / 4);
        assertFalse(piece.locked);
        assertEquals(0, view.getProgressPercent());
    }

    @Test
    public void thePuzzleIsSolvedOnlyWhenEveryPieceIsHome() {
        PuzzleView view = Play.open(AppRun.openList(), 2, 3).puzzleView;
        Play.solveAllBut(view, 1);
        // Eight of nine pieces home reads 88 %. Since 8 * 100 / 9 is 88.9, the percentage is
        // truncated, not rounded.
        assertEquals("88 %", PuzzlePlayingActivity.progressText.getText().toString());
        assertFalse(view.isSolved());
        // Both isSolved() and the solved field stay false until the last piece locks.
        assertFalse(view.solved);
        Play.solveAllBut(view, 0);
        assertTrue(view.isSolved());
        assertTrue(view.solved);
        assertEquals("100 %", PuzzlePlayingActivity.progressText.getText().toString());
    }

    @Test
    public void neighbouringPiecesGetEdgesThatFit() {
        for (int size = 2; size <= 5; size++) {
            PuzzlePiece[][] pieces = Play.pieces(Play.open(AppRun.openList(), 0, size).puzzleView);
            for (int r = 0; r < size; r++) {
                for (int c = 0; c < size; c++) {
                    PuzzlePiece p = pieces[r][c];
                    // An edge of 0 is flat, and flat edges occur exactly on the outer border.
                    // Where two pieces meet, their facing edges sum to 3, so the value on one side
                    // fixes the other; for example, 1 pairs with 2.
                    assertEquals(r == 0, p.topEdge == 0);
                    assertEquals(c == size - 1, p.rightEdge == 0);
                    assertEquals(r == size - 1, p.bottomEdge == 0);
                    assertEquals(c == 0, p.leftEdge == 0);
                    if (r > 0) assertEquals(3, pieces[r - 1][c].bottomEdge + p.topEdge);
                    if (c > 0) assertEquals(3, pieces[r][c - 1].rightEdge + p.leftEdge);
                }
            }
        }
    }

    /**
     * Relies on the legacy canvas shadow, which records each drawn text. It takes the last text
     * drawn on a fresh canvas, which this test treats as the elapsed time.
     */
    private static String drawnTime(PuzzleView view) {
        ShadowLegacyCanvas shadow = Shadow.extract(Play.draw(view));
        return shadow.getDrawnTextEvent(shadow.getTextHistoryCount() - 1).text;
    }

    @Test
    public void solvingShowsTheAdBannerAndTimeAndKeepsTheBestTime() throws InterruptedException {
        PuzzleSelectionActivity list = AppRun.openList();
        PuzzlePlayingActivity game = Play.open(list, 7, 2);
        // Waits until the board has been saved once. The later check that the file is gone then
        // shows that solving deleted it, not that it was never written.
        AppRun.waitFor(() -> FileStorage.hasStoredObject(game, "pieceArray.dat"));
        Play.solveAllBut(game.puzzleView, 0);

        List<MediaPlayer> created = new ArrayList<>();
        // Records every MediaPlayer created from here on. After solving, the drawn time must stay
        // the same over 1.1 s of real time, and no new player may appear; the view's existing
        // yeapSound player is the one playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        String shown = drawnTime(game.puzzleView);
        Thread.sleep(1100);
        assertEquals(shown, drawnTime(game.puzzleView));
        assertTrue(created.isEmpty());
        assertTrue(game.puzzleView.yeapSound.isPlaying());

        // Solving logs one InterstitialAd entry and shows the top banner. The quit at the end adds
        // no second entry.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(View.VISIBLE, IntroActivity.topBannerAd.getVisibility());
        // The best time for picture 7 at side 2 sits in column 0 as hh:mm:ss. It must match the
        // drawn time and be the same in memory and in the file.
        String time = PuzzleSelectionActivity.bestTimes[7][0];
        assertTrue(time, time.matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(shown, time);
        assertEquals(time, ((String[][]) FileStorage.load(game, "bestElapsedTime.dat"))[7][0]);
        assertFalse(FileStorage.hasStoredObject(game, "pieceArray.dat"));

        // After a solve, opening the dialog hides the banner and continuing shows it again. In
        // GameTest's unsolved game, continuing leaves it hidden.
        game.onBackPressed();
        assertEquals(View.GONE, IntroActivity.topBannerAd.getVisibility());
        GameTest.dialogButton(game, 1).performClick();
        assertEquals(View.VISIBLE, IntroActivity.topBannerAd.getVisibility());
        game.onBackPressed();
        GameTest.dialogButton(game, 2).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        // The list is still alive under the game, and it now builds cell 7 with the new time and a
        // visible mark.
        GridView grid = list.findViewById(ViewIds.puzzleGrid);
        ViewGroup cell = (ViewGroup) grid.getAdapter().getView(7, null, grid);
        assertEquals(time, ((TextView) cell.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, cell.getChildAt(2).getVisibility());
    }

    @Test
    public void aBestTimeIsReplacedOnlyByALowerOne() {
        // Seeds picture 0 with the lowest time and picture 1 with the highest. Solving both at
        // side 2 must keep the first and replace the second with a real time under a minute.
        // Comparing strings works here because fixed-width hh:mm:ss sorts in time order.
        String[][] best = new String[30][31];
        best[0][0] = "00:00:00";
        best[1][0] = "23:59:59";
        FileStorage.save(AppRun.context(), "bestElapsedTime.dat", best);
        PuzzleSelectionActivity list = AppRun.openList();
        Play.solveAllBut(Play.open(list, 0, 2).puzzleView, 0);
        Play.solveAllBut(Play.open(list, 1, 2).puzzleView, 0);
        String[][] saved = (String[][]) FileStorage.load(list, "bestElapsedTime.dat");
        assertEquals("00:00:00", saved[0][0]);
        assertTrue(saved[1][0].compareTo("00:01:00") < 0);
    }
}
