/*
 * Test helper that drives the puzzle screen with synthetic touches. start turns a grid side into
 * seek bar progress and taps a thumbnail. The other methods read PuzzleView's private fields by
 * reflection and dispatch MotionEvents straight to the view. dragTo renders the view into an
 * offscreen bitmap after the move and again after the release, and dragHome and solveAllBut build
 * on it. pinch and doubleTap send whole gestures whose event times are set on the events rather
 * than waited for.
 */
package com.alrotra.fruitpuzzle4kids;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.SeekBar;

import java.lang.reflect.Field;

import org.robolectric.android.controller.ActivityController;

import common.ViewIds;

/** Plays a puzzle as a finger does: touches on the board, drawn as the screen draws it. */
final class Play {

    private Play() {
    }

    /** Sets the grid size on the list's seek bar and taps a thumbnail. */
    static ActivityController<PuzzlePlayingActivity> start(PuzzleSelectionActivity list, int position, int gridSize) {
        ((SeekBar) list.findViewById(ViewIds.pieceCountSeekBar)).setProgress((gridSize - 2) * 10);
        // The progress set just above, (gridSize - 2) * 10, gives 0 for side 2 and 30 for side 5,
        // the ends of the list's mapping.
        GridView grid = list.findViewById(ViewIds.puzzleGrid);
        // With a null view, performItemClick still calls the grid's item click listener for the
        // position.
        grid.performItemClick(null, position, position);
        ActivityController<PuzzlePlayingActivity> game = AppRun.next(list, PuzzlePlayingActivity.class);
        // Runs the main looper 100 ms ahead, so work due in the game's first 100 ms is done before
        // the test touches it.
        AppRun.idle(100);
        return game;
    }

    static PuzzlePlayingActivity open(PuzzleSelectionActivity list, int position, int gridSize) {
        return start(list, position, gridSize).get();
    }

    /**
     * Reads a private field of PuzzleView by name. A missing or renamed field becomes an
     * AssertionError. The cast is unchecked, so a wrong type only shows up as a ClassCastException
     * at the caller.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(PuzzleView view, String name) {
        try {
            Field f = PuzzleView.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int pieceSize(PuzzleView view) {
        // The explicit type argument makes the Integer field unbox to int.
        return Play.<Integer>field(view, "pieceSize");
    }

    static PuzzlePiece[][] pieces(PuzzleView view) {
        return field(view, "pieces");
    }

    /** The loose piece drawn on top, which a touch on its middle picks up. */
    static PuzzlePiece topLoosePiece(PuzzleView view) {
        // Scans from the end and returns the last unlocked entry. If every piece is locked, it
        // throws.
        PuzzlePiece[] list = field(view, "pieceList");
        for (int i = list.length - 1; i >= 0; i--)
            if (!list[i].locked) return list[i];
        throw new AssertionError("no loose piece");
    }

    static Canvas draw(PuzzleView view) {
        // Draws into an ARGB bitmap the size of the view. The view must already be laid out, since
        // createBitmap throws on a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return canvas;
    }

    static void touch(PuzzleView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, with meta state 0. recycle returns the event to the
        // pool once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Picks the piece up by its middle, moves it so its bitmap's corner lands at (x, y) and lets go. */
    static void dragTo(PuzzleView view, PuzzlePiece piece, float x, float y) {
        int size = pieceSize(view);
        // The finger goes down size / 2 in from the piece's inset corner on both axes.
        touch(view, MotionEvent.ACTION_DOWN, piece.getInsetLeft() + size / 2, piece.getInsetTop() + size / 2);
        // The finger moves and lifts at x + size / 2f + size / 2, which is x + size for an even
        // size. For example, size 100 and x 40 give 140.
        touch(view, MotionEvent.ACTION_MOVE, x + size / 2f + size / 2, y + size / 2f + size / 2);
        // Drawing after the move and again after the release lets the view render the dragged and
        // dropped states before the next touch.
        draw(view);
        touch(view, MotionEvent.ACTION_UP, x + size / 2f + size / 2, y + size / 2f + size / 2);
        draw(view);
    }

    /** Drags the piece to its home, offset by (dx, dy). */
    static void dragHome(PuzzleView view, PuzzlePiece piece, float dx, float dy) {
        // PlayTest expects a locked piece at homeX - size / 2. Subtracting half a piece therefore
        // means offsets of zero release it exactly where it locks.
        float half = pieceSize(view) / 2f;
        dragTo(view, piece, piece.homeX - half + dx, piece.homeY - half + dy);
    }

    /** Drags loose pieces home until only the given number are left loose. */
    static void solveAllBut(PuzzleView view, int loose) {
        // Counts the unlocked pieces, then makes one drag per piece to be freed, lowering the
        // count each time without checking again. This relies on every zero-offset dragHome
        // locking its piece.
        int count = 0;
        for (PuzzlePiece[] row : pieces(view))
            for (PuzzlePiece piece : row)
                if (!piece.locked) count++;
        for (; count > loose; count--)
            dragHome(view, topLoosePiece(view), 0, 0);
    }

    /**
     * Builds one touchscreen event with pointers 0 and 1, placed span apart horizontally around
     * (cx, cy). Pressure, size and both precisions are 1, and the meta, button, device, edge and
     * flag arguments are 0.
     */
    private static MotionEvent twoFingers(long downTime, long time, int action, float cx, float cy, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(downTime, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Two fingers around (cx, cy), moving from one distance apart to another. */
    static void pinch(PuzzleView view, float cx, float cy, float fromSpan, float toSpan) {
        long t = SystemClock.uptimeMillis();
        // Puts pointer index 1 into the action's pointer index bits, so POINTER_DOWN and
        // POINTER_UP refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The first finger lands where the left pointer will be, and the second joins 10 ms later.
        // Ten moves, 10 ms apart, change the span in even steps: from 100 to 300 the spans are
        // 120, 140, and so on up to 300. The fingers then lift in reverse order, at t + 130 and t
        // + 140.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - fromSpan / 2, cy, 0));
        view.dispatchTouchEvent(twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | second, cx, cy, fromSpan));
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(twoFingers(t, t + 10 + i * 10, MotionEvent.ACTION_MOVE, cx, cy,
                    fromSpan + (toSpan - fromSpan) * i / 10));
        view.dispatchTouchEvent(twoFingers(t, t + 130, MotionEvent.ACTION_POINTER_UP | second, cx, cy, toSpan));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_UP, cx - toSpan / 2, cy, 0));
    }

    /** Two quick taps at one point. */
    static void doubleTap(PuzzleView view, float x, float y) {
        // Each tap lasts 50 ms, and the second tap's down comes 100 ms after the first tap's up.
        // All the times are set on the events, so the helper never waits.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }
}
