package ixlarel.famouspicture.photoframe.photoeditor.photography;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view under one finger; under two it scales the view by the change in the
 * fingers' distance and turns it by the angle between their old and new vectors.
 */
public class StickerTouchListener implements View.OnTouchListener {
    private float lastX, lastY;
    private Vector2D lastVector = new Vector2D();
    /**
     * Fingers down at the last reference; 0 after a finger has lifted, so the next move takes new
     * references instead of jumping.
     */
    private int lastCount;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // In the parent's space, the view's own move, scale and turn don't feed back into the gesture.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The counts differ when a finger went down or up since the last reference; that
                // move only takes new references.
                if (e.getPointerCount() == lastCount) {
                    if (lastCount == 1) {
                        view.setTranslationX(view.getTranslationX() + e.getX() - lastX);
                        view.setTranslationY(view.getTranslationY() + e.getY() - lastY);
                    } else {
                        Vector2D vector = fingerVector(e);
                        // Ratio of finger distances: fingers 100 apart that move to 200 apart give
                        // a scale of 2.
                        float scale = vector.length() / lastVector.length();
                        view.setScaleX(view.getScaleX() * scale);
                        view.setScaleY(view.getScaleY() * scale);
                        view.setRotation(view.getRotation() + Vector2D.angleBetween(lastVector, vector));
                    }
                }
                // Taking new references after every move makes each step apply only its own delta.
                remember(e);
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                remember(e);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // No move has 0 fingers, so the next move always fails the count check and only
                // takes references.
                lastCount = 0;
                break;
        }
        // Only the copy obtained above is recycled; the original event belongs to the caller.
        e.recycle();
        // Consuming the down keeps the rest of the gesture coming to this listener.
        return true;
    }

    private void remember(MotionEvent e) {
        lastCount = e.getPointerCount();
        lastX = e.getX();
        lastY = e.getY();
        if (lastCount > 1) {
            // The finger vector is only kept with two or more fingers; one-finger moves never read
            // it.
            lastVector = fingerVector(e);
        }
    }

    private static Vector2D fingerVector(MotionEvent e) {
        Vector2D vector = new Vector2D();
        // Only fingers 0 and 1 count; any further finger is ignored.
        vector.set(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
        return vector;
    }
}
