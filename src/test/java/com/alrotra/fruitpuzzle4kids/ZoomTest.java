/*
 * Tests the puzzle view's zoom through synthetic touches: a pinch scales the view, a one-finger
 * drag pans it and a double tap resets it. It also checks that the scale is clamped between 1 and
 * 5.
 */
package com.alrotra.fruitpuzzle4kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoomTest {

    // A point on the board, above the scattered pieces.
    private static final float X = 160, Y = 150;

    @Test
    public void aPinchZoomsADragPansAndADoubleTapResets() {
        PuzzleView view = Play.open(AppRun.openList(), 0, 3).puzzleView;
        // Spreading the pinch from 200 to 400 should about double the scale. The range check
        // allows for the exact value the gesture steps produce.
        Play.pinch(view, X, Y, 200, 400);
        assertTrue("scale " + view.scale, view.scale > 1.5f && view.scale < 5f);

        float before = view.translation.x;
        Play.touch(view, MotionEvent.ACTION_DOWN, X, Y);
        Play.touch(view, MotionEvent.ACTION_MOVE, X + 20, Y);
        Play.touch(view, MotionEvent.ACTION_UP, X + 20, Y);
        // A 20 px drag moves the translation by 20 / scale, so panning is in unzoomed board units.
        // For example, at scale 2 it moves 10.
        assertEquals(before + 20 / view.scale, view.translation.x, 0.01f);

        Play.doubleTap(view, X, Y);
        assertEquals(1f, view.scale, 0f);
        assertEquals(0f, view.translation.x, 0f);
        assertEquals(0f, view.translation.y, 0f);
    }

    @Test
    public void theZoomStaysBetweenOneAndFiveTimes() {
        PuzzleView view = Play.open(AppRun.openList(), 0, 3).puzzleView;
        // Spreading from 200 to 2000 asks for ×10, but the scale stops at 5. The reverse pinch
        // asks for ×0.1 and stops at 1.
        Play.pinch(view, X, Y, 200, 2000);
        assertEquals(5f, view.scale, 0f);
        Play.pinch(view, X, Y, 2000, 200);
        assertEquals(1f, view.scale, 0f);
    }
}
