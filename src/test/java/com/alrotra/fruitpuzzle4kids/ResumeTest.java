/*
 * Tests that a puzzle left partway is saved and resumed, and that files in FileStorage fall back
 * to an earlier copy. A game is played, quit and reopened from a fresh selection list. The test
 * checks the resumed intent, the piece positions and lock states, the progress text and the
 * elapsed time. The saved helper reads the stored piece grid, so the test can wait until a move
 * has been written before quitting.
 */
package com.alrotra.fruitpuzzle4kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.main.FileStorage;
import common.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

    /**
     * Loads the stored PieceState grid and picks the piece's cell by row and column. It gives null
     * while nothing is stored, so the waitFor below keeps polling.
     */
    private static PieceState saved(PuzzlePlayingActivity game, PuzzlePiece piece) {
        PieceState[][] states = (PieceState[][]) FileStorage.load(game, "pieceArray.dat");
        return states == null ? null : states[piece.row][piece.column];
    }

    @Test
    public void aQuitPuzzleIsResumedWhereItWasLeft() {
        PuzzleSelectionActivity list = AppRun.openList();
        PuzzlePlayingActivity game = Play.open(list, 5, 3);
        PuzzleView view = game.puzzleView;
        PuzzlePiece locked = Play.topLoosePiece(view);
        Play.dragHome(view, locked, 0, 0);
        PuzzlePiece loose = Play.topLoosePiece(view);
        Play.dragTo(view, loose, 40, 300);
        // Polls until the stored grid holds the dragged position. This makes sure the quit below
        // leaves a save that includes the move, so the resumed checks can rely on it.
        AppRun.waitFor(() -> {
            PieceState state = saved(game, loose);
            return state != null && state.left == 40 && state.top == 300;
        });
        // Kept to check later that the resumed view's savedElapsed is positive and did not go
        // backwards.
        long elapsed = (Long) FileStorage.load(game, "lastElapsedTime.dat");
        game.onBackPressed();
        // Quits through the dialog button at index 2. The next assertion checks that leaving this
        // way shows the resume button on the list.
        GameTest.dialogButton(game, 2).performClick();
        assertEquals(View.VISIBLE, list.findViewById(ViewIds.resumeButton).getVisibility());

        // A new list activity must still show the button, so its visibility comes from the stored
        // game rather than the earlier activity's state.
        PuzzleSelectionActivity again = AppRun.openList();
        View resume = again.findViewById(ViewIds.resumeButton);
        assertEquals(View.VISIBLE, resume.getVisibility());
        resume.performClick();
        PuzzlePlayingActivity resumed = AppRun.next(again, PuzzlePlayingActivity.class).get();
        Intent intent = resumed.getIntent();
        assertEquals(5, intent.getIntExtra("puzzleIndex", -1));
        assertEquals(PieceImageIds.pieceResourceIds[5], intent.getIntExtra("puzzleID", -1));
        PuzzleView view2 = resumed.puzzleView;
        PuzzlePiece[][] pieces = Play.pieces(view2);
        // The grid has 3 rows, matching the size passed to Play.open.
        assertEquals(3, pieces.length);
        assertTrue(pieces[locked.row][locked.column].locked);
        assertEquals(40, pieces[loose.row][loose.column].left, 0f);
        assertEquals(300, pieces[loose.row][loose.column].top, 0f);
        assertFalse(pieces[loose.row][loose.column].locked);
        // One locked piece out of 9 (3 by 3) is 1/9, about 11.1 %, which is shown as "11 %".
        assertEquals("11 %", PuzzlePlayingActivity.progressText.getText().toString());
        assertTrue(view2.savedElapsed >= elapsed && elapsed > 0);

        Play.solveAllBut(view2, 0);
        assertFalse(FileStorage.hasStoredObject(resumed, "pieceArray.dat"));
        resumed.onBackPressed();
        GameTest.dialogButton(resumed, 2).performClick();
        assertEquals(View.GONE, resume.getVisibility());
    }

    @Test
    public void withNoSavedGameTheResumeButtonIsGone() {
        assertEquals(View.GONE, AppRun.openList().findViewById(ViewIds.resumeButton).getVisibility());
    }

    @Test
    public void aFileThatCantBeReadFallsBackToThePreviousCopy() throws IOException {
        // Two saves under one name, so that a previous copy holding 1 exists behind the current
        // value 2.
        FileStorage.save(AppRun.context(), "score.dat", 1);
        FileStorage.save(AppRun.context(), "score.dat", 2);
        assertEquals(2, FileStorage.load(AppRun.context(), "score.dat"));
        // Overwrites the current copy, which sits at this name in the files directory, with bytes
        // that cannot be read back as an object.
        try (FileOutputStream out = new FileOutputStream(new File(AppRun.context().getFilesDir(), "score.dat"))) {
            out.write("not an object".getBytes());
        }
        // The unreadable current copy makes load return the previous copy's value 1.
        assertEquals(1, FileStorage.load(AppRun.context(), "score.dat"));
        // After delete, neither copy is left: hasStoredObject is false and load gives null.
        FileStorage.delete(AppRun.context(), "score.dat");
        assertFalse(FileStorage.hasStoredObject(AppRun.context(), "score.dat"));
        assertNull(FileStorage.load(AppRun.context(), "score.dat"));
    }
}
