package ixlarel.famouspicture.photoframe.photoeditor.photography;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Movable clipart overlay with delete, rotate and scale handles. It must sit in a RelativeLayout,
 * because the handlers cast getParent() to one.
 */
public class StickerView extends RelativeLayout {
    public LayoutInflater inflater;

    int touchOffsetX, touchOffsetY, startWidth, startHeight, pivotX, pivotY, startLeftMargin, startTopMargin;
    float startRotation;

    RelativeLayout rootLayout, parentLayout;
    RelativeLayout.LayoutParams layoutParams;
    ImageView clipArtView;
    ImageButton deleteButton, rotateButton, scaleButton;
    ImageView imageView;
    float scaleFactor = 1f;
    boolean frozen = false;
    Context context;

    public StickerView(Context context, Drawable drawable) {
        super(context);
        this.context = context;
        rootLayout = this;
        touchOffsetX = touchOffsetY = pivotX = pivotY = 0;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.clipart, this, true);
        deleteButton = (ImageButton) findViewById(R.id.del);
        rotateButton = (ImageButton) findViewById(R.id.rotate);
        scaleButton = (ImageButton) findViewById(R.id.sacle);
        imageView = (ImageView) findViewById(R.id.image);
        // Every sticker starts at 250x250 px.
        layoutParams = new RelativeLayout.LayoutParams(250, 250);
        rootLayout.setLayoutParams(layoutParams);
        clipArtView = (ImageView) findViewById(R.id.clipart);
        clipArtView.setImageDrawable(drawable);
        // The tag holds the last color applied by setColor, and is 0 until then.
        clipArtView.setTag(0);


       /*
            root layout on touch
        */
        this.setOnTouchListener(new OnTouchListener() {
            // Implement a gesture detector to trap double tap events
            final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // show controls when the clipart is touched
                showControls();
                // if the clipart is not marked to be frozen i.e. not the currently selected clipart
                if (!frozen) {
                    // get touch event
                    int touchX = (int) event.getRawX();
                    int touchY = (int) event.getRawY();
                    switch (event.getAction()) {

                        // when touched
                        case MotionEvent.ACTION_DOWN:
                            // invalidate the root layout
                            // reset pivot point positions and set new touch offsets
                            rootLayout.invalidate();
                            gestureDetector.onTouchEvent(event);
                            rootLayout.bringToFront();
                            rootLayout.performClick();
                            // Offset from the finger to the top-left margin, so the grab point
                            // stays under the finger while dragging.
                            touchOffsetX = (int) (event.getRawX() - layoutParams.leftMargin);
                            touchOffsetY = (int) (event.getRawY() - layoutParams.topMargin);
                            break;

                        // when dragged
                        case MotionEvent.ACTION_MOVE:
                            // bring root to top and adjust layoutParams for changed touch offsets
                            touchX = (int) event.getRawX();
                            touchY = (int) event.getRawY();
                            parentLayout = (RelativeLayout) getParent();
                            // A move is accepted only while at least a third of the view stays
                            // inside the parent. For example, a width of 300 allows a left margin
                            // from -200 to parentWidth-100.
                            if (touchX - touchOffsetX > -(rootLayout.getWidth() * 2 / 3) && touchX - touchOffsetX < (parentLayout.getWidth() - (rootLayout.getWidth() / 3))) {
                                layoutParams.leftMargin = touchX - touchOffsetX;
                            }
                            if (touchY - touchOffsetY > -(rootLayout.getHeight() * 2 / 3) && touchY - touchOffsetY < (parentLayout.getHeight() - (rootLayout.getHeight() / 3))) {
                                layoutParams.topMargin = touchY - touchOffsetY;
                            }

                            // Large negative right and bottom margins stop RelativeLayout from
                            // shrinking the view when it is pushed past the parent's edge.
                            layoutParams.rightMargin = -9999999;
                            layoutParams.bottomMargin = -9999999;
                            rootLayout.setLayoutParams(layoutParams);
                            break;
                    }
                }
                // Consuming every event keeps MOVE events arriving after DOWN.
                return true;
            }
        });
      /*
          scale
       */
        scaleButton.setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("NewApi")
            public boolean onTouch(View v, MotionEvent event) {
                // if clipart is not frozen
                if (!frozen) {
                    // get touch event
                    int touchX = (int) event.getRawX();
                    int touchY = (int) event.getRawY();
                    layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                    switch (event.getAction()) {

                        // when touched
                        case MotionEvent.ACTION_DOWN:
                            // invalidate the rootLayout
                            // set touch offsets for scaling
                            // reset start parameters offsets
                            rootLayout.invalidate();
                            // The down point and the starting size and margins are the reference
                            // for the whole scale drag.
                            touchOffsetX = touchX;
                            touchOffsetY = touchY;
                            startWidth = rootLayout.getWidth();
                            startHeight = rootLayout.getHeight();
                            startLeftMargin = layoutParams.leftMargin;
                            startTopMargin = layoutParams.topMargin;
                            break;

                        // when dragged
                        case MotionEvent.ACTION_MOVE:
                            // get new offsets for scaling relative to the current rotation
                            // adjust root width and height to the new offsets
                            // adjust the layout margins also
                            // update rootLayout with new updated layoutParams
                            float angle = (float) Math.toDegrees(Math.atan2(touchY - touchOffsetY, touchX - touchOffsetX));
                            if (angle < 0) {
                                angle += 360;
                            }
                            int dx = touchX - touchOffsetX;
                            int dy = touchY - touchOffsetY;
                            double dragLength = Math.sqrt(dx * dx + dy * dy);
                            // Projects the drag onto the view's rotated axes, so scaling follows
                            // the sticker's orientation.
                            dx = (int) (dragLength * Math.cos(Math.toRadians(angle - rootLayout.getRotation())));
                            dy = (int) (dragLength * Math.sin(Math.toRadians(angle - rootLayout.getRotation())));
                            // Each side grows by the drag component. For example, dx 20 on width
                            // 250 gives 290 and moves the left margin 20 left, which keeps the
                            // centre fixed.
                            int newWidth = dx * 2 + startWidth;
                            int newHeight = dy * 2 + startHeight;
                            // Sizes of 150 or less are ignored, so this handle never makes a side
                            // 150 px or smaller.
                            if (newWidth > 150) {
                                layoutParams.width = newWidth;
                                layoutParams.leftMargin = startLeftMargin - dx;
                            }
                            if (newHeight > 150) {
                                layoutParams.height = newHeight;
                                layoutParams.topMargin = startTopMargin - dy;
                            }
                            rootLayout.setLayoutParams(layoutParams);
                            rootLayout.performLongClick();
                            break;
                    }
                }
                return true;
            }
        });

      /*
          rotate
       */
        rotateButton.setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("NewApi")
            public boolean onTouch(View v, MotionEvent event) {
                // if rootLayout is not frozen
                if (!frozen) {
                    // get the layoutParams and the parent
                    layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                    parentLayout = (RelativeLayout) getParent();
                    // get the parent's location on screen
                    final int[] viewLocation = new int[2];
                    parentLayout.getLocationOnScreen(viewLocation);
                    // Converts the touch to parent coordinates, the same space as the margins.
                    int touchX = (int) event.getRawX() - viewLocation[0];
                    int touchY = (int) event.getRawY() - viewLocation[1];
                    switch (event.getAction()) {

                        // when touched
                        case MotionEvent.ACTION_DOWN:
                            // invalidate the rootLayout
                            // set pivot points and offsets for rotation
                            rootLayout.invalidate();
                            startRotation = rootLayout.getRotation();
                            // Pivot is the view centre in parent coordinates.
                            pivotX = layoutParams.leftMargin + (getWidth() / 2);
                            pivotY = layoutParams.topMargin + (getHeight() / 2);
                            touchOffsetX = (touchX - pivotX);
                            // Y is flipped (pivot minus touch) so atan2 gives counterclockwise
                            // angles as on a standard graph.
                            touchOffsetY = (pivotY - touchY);
                            break;

                        // when dragged
                        case MotionEvent.ACTION_MOVE:
                            // get current touch locations
                            // adjust rotation using changes in touch co ordinates
                            double downAngle = Math.toDegrees(Math.atan2(touchOffsetY, touchOffsetX));
                            double moveAngle = Math.toDegrees(Math.atan2(pivotY - touchY, touchX - pivotX));
                            // With screen y pointing down, downAngle - moveAngle is the clockwise
                            // turn. Negative values are wrapped into 0 to 360.
                            int newRotation = (int) (downAngle - moveAngle);
                            if (newRotation < 0) {
                                newRotation = 360 + newRotation;
                            }
                            // The turn is added to the rotation at touch-down and kept within 0 to
                            // 360.
                            rootLayout.setRotation((newRotation + startRotation) % 360);
                            break;
                    }
                }
                return true;
            }
        });

      /*
        delete button
       */
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // if the clipart is not frozen
                // delete the clipart from the parent
                if (!frozen) {
                    parentLayout = (RelativeLayout) getParent();
                    // The parent receives a click before the sticker is removed from it.
                    parentLayout.performClick();
                    parentLayout.removeView(rootLayout);
                }
            }
        });
    }


    /*
        method to hide the control buttons
     */
    public void hideControls() {
        deleteButton.setVisibility(INVISIBLE);
        rotateButton.setVisibility(INVISIBLE);
        scaleButton.setVisibility(INVISIBLE);
        imageView.setVisibility(INVISIBLE);
    }

    /*
        method to show the control buttons
     */
    public void showControls() {
        deleteButton.setVisibility(VISIBLE);
        rotateButton.setVisibility(VISIBLE);
        scaleButton.setVisibility(VISIBLE);
        imageView.setVisibility(VISIBLE);
    }



    /*
        method to get the image view of the clipart
        for opacity adjustment and color filter setting
     */
    public ImageView getImageView()
    {
        return clipArtView;
    }

    public float getOpacity() {
        return clipArtView.getAlpha();
    }

    /*
        ability to change color of clipart
     */
    public void setColor(int newColor)
    {
        // Clears the previous filter first so tints do not stack.
        clipArtView.getDrawable().setColorFilter(null);
        // Each colour channel becomes the grey average (0.33 weights) plus the matching channel of
        // newColor. This keeps the shading and tints it toward the color, while alpha passes
        // through unchanged.
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]
                {0.33f,0.33f,0.33f,0,Color.red(newColor),
                    0.33f,0.33f,0.33f,0,Color.green(newColor),
                    0.33f,0.33f,0.33f,0,Color.blue(newColor),
                    0,0,0,1,0});
        clipArtView.getDrawable().setColorFilter(filter);
        clipArtView.setTag(newColor);
        this.performLongClick();
    }

    /*
        method to handle the illusion of multiple clipart selections
        when set to true rootLayout toucheventlistener is ignored
     */
    public void setFreeze(boolean b) {
        frozen = b;
    }
}
