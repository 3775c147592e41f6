/*
 * Displays an image and then strokes a border around the view's full bounds, on top of the image.
 * Each constructor chains to the three-argument one, which builds the paint once; the two-argument
 * form also clears the padding.
 */
package ixlarel.famouspicture.photoframe.photoeditor.photography;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CollageView extends ImageView {

	private Paint paint;

	public CollageView(Context context) {
		this(context, null);
	}

	public CollageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		setPadding(0,0,0,0);
	}

	public CollageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		// Width 0 is Android's hairline stroke: it is drawn one pixel wide whatever the canvas
		// scale.
		paint.setStrokeWidth(0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Drawn after super.onDraw so the border sits over the image rather than under it.
		canvas.drawRect(0,0,getWidth(),getHeight(), paint);
	}
}
