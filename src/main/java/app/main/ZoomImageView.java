/*
 * Abstract View that pans and zooms its drawing through one Matrix. onTouchEvent runs a one-finger
 * drag itself and passes every event to a ScaleGestureDetector for pinch zoom and to a
 * GestureDetector whose double tap resets the view. scale and translation are the shared state;
 * every path that changes them then calls updateMatrix() to rebuild matrix, and applyMatrix()
 * copies matrix onto a canvas for subclasses.
 */
package app.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public abstract class ZoomImageView extends View{


    /**
     * The last translation step computed in onScale, in content units, not a screen point.
     */
    public float pivotX,pivotY;
    protected static int MODE_NONE=0,MODE_DRAG=1,MODE_ZOOM=2;
    private boolean moved;
    private ScaleGestureDetector scaleDetector;
    private int mode;
    private PointF startOffset;
    private PointF touchStart;

    /**
     * Pinch zoom clamps scale to this range; a double tap returns it to MIN_SCALE.
     */
    private static float MIN_SCALE=1.0f,MAX_SCALE=5.0f;
    public float scale;
    /**
     * Offset in content units, applied before scaling, so the screen shift is translation times
     * scale.
     */
    public PointF translation;
    public Matrix matrix;

    private double distance(double x1, double y1, double x2, double y2)
    {
        double xDiff=x1-x2, yDiff=y1-y2;
        return  Math.sqrt((xDiff*xDiff)+(yDiff*yDiff));
    }
    /**
     * Returns a copy, so the snapshot kept by startDrag does not change as dragTo moves
     * translation.
     */
    public PointF getTranslation() {
        return new PointF(translation.x,translation.y);
    }
    private void startDrag(MotionEvent event)
    {
        touchStart.set(event.getX(), event.getY());
        startOffset=getTranslation();
        // The finger must then travel more than 10 px before panning starts, so the small jitter
        // of a tap does not shift the view.
        moved=false;
    }
    /**
     * Measures from the ACTION_DOWN position, which is not updated during a drag.
     */
    public float distanceFromStart(MotionEvent event)
    {
        if(touchStart!=null)
        {
            return (float)distance(touchStart.x,touchStart.y,event.getX(),event.getY());
        }
        return 0;
    }
    private void dragTo(MotionEvent event)
    {
        //translate and rescale
        PointF translationCpy=new PointF();
        // Movement is divided by scale because the matrix multiplies translation by scale: at
        // scale 2, a 100 px swipe adds 50, which moves the content 100 px on screen.
        translationCpy.set(event.getX() - touchStart.x, event.getY() - touchStart.y);
        translationCpy.x/=scale;
        translationCpy.y/=scale;
        translation.set(translationCpy.x+ startOffset.x, translationCpy.y+ startOffset.y);

        // Keeps the content's left edge no further right than 10% of the width and its right edge
        // no further left than 90%. Example: width 1000 at scale 2 allows x from -550 to 50, which
        // puts the left edge on screen between -1100 and 100.
        if(translation.x>getWidth()/scale*0.1f)
        {
            translation.x=getWidth()/scale*0.1f;
        }
        else if(translation.x<(-getWidth()*1.0f)+(getWidth()/scale)*0.9f)
        {
            translation.x=(-getWidth()*1.0f)+(getWidth()/scale)*0.9f;
        }

        // The same bounds apply vertically, using the view height.
        if(translation.y>getHeight()/scale*0.1f)
        {
            translation.y=getHeight()/scale*0.1f;
        }
        else if(translation.y<(-getHeight()*1.0f)+(getHeight()/scale)*0.9f)
        {
            translation.y=(-getHeight()*1.0f)+(getHeight()/scale)*0.9f;
        }
        updateMatrix();
    }


    public ZoomImageView(Context context) {
        super(context);
        init();
    }//end constructor

    private void init()
    {
        scaleDetector=new ScaleGestureDetector(getContext(),new ScaleListener());
        gestureDetector =new GestureDetector(getContext(),new DoubleTapListener());
        translation=new PointF();
        matrix=new Matrix();
        scale=1.0f;
        // matrix and translation must exist before this call, which is why they are created first.
        updateMatrix();
        touchStart=new PointF();
    }//end method
    private GestureDetector gestureDetector;
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            float lastScale=scale;
            // getScaleFactor is the span ratio since the previous scale event, so multiplying
            // builds up the whole pinch.
            float newScale=scale*detector.getScaleFactor();
            newScale=Math.max(MIN_SCALE,Math.min(newScale,MAX_SCALE));
            // Once clamped there is nothing to do; for example, pinching further at scale 5
            // changes nothing.
            if(newScale!=lastScale)
            {
                // Keeps the content point under the focus fixed on screen: the step is
                // focus*(1/new - 1/old). Example: zooming from 1 to 2 at focus x 400 gives -200,
                // and 2*(400-200) is again 400.
                pivotX=(1-newScale/lastScale)*detector.getFocusX()/newScale;
                pivotY=(1-newScale/lastScale)*detector.getFocusY()/newScale;
                // This step skips dragTo's bounds, so zooming out can leave translation outside
                // them; ACTION_MOVE at scale 1 resets it to 0.
                zoomTo(newScale,pivotX,pivotY);
                invalidate();
            }
            return true;
        }
    }//end class

    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // At scale 1 a double tap does nothing; otherwise it clears both pan and zoom.
            if(scale>1)
            {
                translation.set(0, 0);
                scale = 1.0f;
                updateMatrix();
                invalidate(); // 重新繪製 View
            }
            return true;
        }

    }
    protected void applyMatrix(Canvas canvas)
    {
        canvas.setMatrix(matrix);
    }

    /**
     * x and y are added to translation as a step in content units, not taken as a position.
     */
    public void zoomTo(float scale,float x,float y)
    {
        this.scale=scale;
        translation.set(translation.x +x,translation.y +y);
        updateMatrix();
    }

    public void updateMatrix()
    {
        // Resetting first builds each transform from identity instead of stacking onto the last
        // one.
        matrix.reset();
        matrix.preTranslate(translation.x, translation.y);
        matrix.postScale(scale,scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index, so POINTER_DOWN and POINTER_UP match whichever
        // finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                mode = MODE_DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Dragging stops once a second finger lands and stays stopped after POINTER_UP,
                // because mode only returns to MODE_DRAG on the next ACTION_DOWN.
                mode = MODE_ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning only happens when zoomed in; at scale 1 every move snaps translation
                // back to 0.
                if(scale>1) {
                    if (mode == MODE_DRAG) {
                        if (distanceFromStart(event) > 10) {
                            moved = true;
                        }
                        if (moved) {
                            dragTo(event);
                            invalidate();
                        }
                    }
                }
                else
                {
                    translation.set(0,0);
                    updateMatrix();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                    mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_UP:
                mode = MODE_NONE;
                break;
        }
        // Both detectors see every event, including those handled above, so pinch and double tap
        // work alongside drag. Returning true keeps the rest of the gesture coming to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }




}
