/*
 * Drives the photo editor, opened through the launcher with a 400 by 300 red and blue photo, by
 * clicking views, dispatching built touches and advancing the main looper's clock. The tests check
 * photo gestures, frame stepping and its limits, the sticker panel and each sticker's handles,
 * tint and freeze, the back key, and banner and interstitial timing.
 */
package ixlarel.famouspicture.photoframe.photoeditor.photography;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;

public class EditorTest extends AppTest {
    Photo_Frame_Editor editor;

    @Before
    public void openEditor() throws Exception {
        editor = editorWithPhoto();
    }

    void click(int id) {
        editor.findViewById(id).performClick();
    }

    int visibility(int id) {
        return editor.findViewById(id).getVisibility();
    }

    @Test
    public void photoMovesUnderOneFingerAndScalesAndTurnsUnderTwo() {
        View photo = editor.findViewById(R.id.move_img);
        // One finger moving from (100, 100) to (130, 110) shifts the photo by the difference, 30
        // and 10.
        drag(photo, 100, 100, 130, 110);
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(10, photo.getTranslationY(), 0.01);

        photo.dispatchTouchEvent(touch(ACTION_DOWN, 50, 50));
        // The second finger goes down at index 1, encoded in the action's pointer index bits; the
        // fingers now span (100, 0).
        photo.dispatchTouchEvent(touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 50, 50, 150, 50));
        // The span becomes (0, 200): twice as long and a quarter turn clockwise, so scale 2 and
        // rotation 90, while the translation from the drag stays put.
        photo.dispatchTouchEvent(touch(ACTION_MOVE, 50, 50, 50, 250));
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
        assertEquals(30, photo.getTranslationX(), 0.01);
    }

    @Test
    public void framePanelStepsThroughTheFramesAndPutsThePreviewedOneOverThePhoto() {
        ImageView preview = editor.findViewById(R.id.all_frame);
        // Frames are compared by their pixel at (4, 4): the preview starts on f1.
        assertEquals(colourOf(editor, R.drawable.f1), colourOf(preview));
        click(R.id.select_frame);
        assertEquals(View.VISIBLE, visibility(R.id.frame_layout));
        click(R.id.next_frame);
        click(R.id.next_frame);
        // Two steps forward and one back leave the second frame, f2.
        click(R.id.pre_frame);
        assertEquals(colourOf(editor, R.drawable.f2), colourOf(preview));

        click(R.id.okk_frame);
        assertEquals(colourOf(editor, R.drawable.f2), colourOf((ImageView) editor.findViewById(R.id.suit)));
        assertEquals(View.GONE, visibility(R.id.frame_layout));
        click(R.id.select_frame);
        // The frame button toggles: the first click opens the panel, the second closes it.
        click(R.id.select_frame);
        assertEquals(View.GONE, visibility(R.id.frame_layout));
    }

    @Test
    public void stickerFromThePanelDragsScalesTurnsAndIsDeleted() {
        click(R.id.select_sticker);
        assertEquals(View.VISIBLE, visibility(R.id.sticker_layout));
        GridView grid = editor.findViewById(R.id.sticker_grid);
        // The idle lets the grid lay out its cells, so getChildAt has a view to click.
        idleFor(100);
        assertEquals(18, grid.getAdapter().getCount());
        // The third cell, position 2, adds a sticker showing s3 and closes the panel.
        grid.performItemClick(grid.getChildAt(2), 2, grid.getAdapter().getItemId(2));
        assertEquals(View.GONE, visibility(R.id.sticker_layout));

        RelativeLayout stickers = editor.findViewById(R.id.rel_layout);
        StickerView sticker = (StickerView) stickers.getChildAt(0);
        Bitmap shown = ((BitmapDrawable) sticker.getImageView().getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.s3)));
        idleFor(100);
        // A new sticker starts at margins 0, so dragging it by (30, 40) leaves those margins.
        drag(sticker, 50, 50, 80, 90);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sticker.getLayoutParams();
        assertEquals(30, params.leftMargin);
        assertEquals(40, params.topMargin);

        drag(sticker.findViewById(R.id.sacle), 200, 200, 220, 220);
        assertEquals(290, params.width);
        idleFor(100);

        // From the right of its centre to below it: a quarter turn clockwise.
        int[] at = new int[2];
        stickers.getLocationOnScreen(at);
        // The centre in screen coordinates: the layout's screen position plus the sticker's
        // margins plus half its size, so the rotate drag below can be placed around it.
        int centreX = at[0] + params.leftMargin + sticker.getWidth() / 2;
        int centreY = at[1] + params.topMargin + sticker.getHeight() / 2;
        drag(sticker.findViewById(R.id.rotate), centreX + 100, centreY, centreX, centreY + 100);
        assertEquals(90, sticker.getRotation(), 0.5);
        // Turned a quarter, the drag's 20 to the right runs up the sticker's height: it shrinks by 2 x 20.
        int height = sticker.getHeight();
        drag(sticker.findViewById(R.id.sacle), 200, 200, 220, 240);
        assertEquals(height - 40, params.height, 2);

        sticker.findViewById(R.id.del).performClick();
        assertEquals(0, stickers.getChildCount());
    }

    @Test
    public void tapOnThePictureHidesStickerHandlesAndAStickerTintsAndFreezes() {
        Photo_Frame_Editor.addSticker(editor, editor.getResources().getDrawable(R.drawable.s1));
        StickerView sticker = (StickerView) ((RelativeLayout) editor.findViewById(R.id.rel_layout)).getChildAt(0);
        idleFor(100);
        assertEquals(View.VISIBLE, sticker.findViewById(R.id.del).getVisibility());
        // A click on the capture area hides all four handle views.
        click(R.id.capture_sc);
        for (int handle : new int[]{R.id.del, R.id.rotate, R.id.sacle, R.id.image}) {
            assertEquals(View.INVISIBLE, sticker.findViewById(handle).getVisibility());
        }

        sticker.setColor(Color.BLUE);
        ImageView clipart = sticker.getImageView();
        Bitmap drawn = Bitmap.createBitmap(clipart.getWidth(), clipart.getHeight(), Bitmap.Config.ARGB_8888);
        clipart.draw(new Canvas(drawn));
        // The centre pixel of the drawn clipart must read mostly blue after the tint.
        int centre = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
        assertTrue(Color.blue(centre) > 200 && Color.red(centre) < 120);

        sticker.setFreeze(true);
        // Frozen, the sticker ignores the drag and keeps its left margin of 0.
        drag(sticker, 50, 50, 80, 90);
        assertEquals(0, ((RelativeLayout.LayoutParams) sticker.getLayoutParams()).leftMargin);
    }

    @Test
    public void backClosesAnOpenPanelFirstThenLeaves() {
        click(R.id.select_sticker);
        // The first back only closes the open sticker panel; the second finishes the editor.
        editor.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.sticker_layout));
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void bannerStaysHiddenAfterLoadAndComesBackAfterTheSecondFrameStep() {
        idleFor(100);
        assertEquals(View.GONE, visibility(R.id.b_adView));
        click(R.id.next_frame);
        idleFor(1000);
        assertEquals(View.GONE, visibility(R.id.b_adView));
        // The second frame step brings the banner back 4000 ms later: still gone at 3900, visible
        // by 4000.
        click(R.id.next_frame);
        idleFor(3900);
        assertEquals(View.GONE, visibility(R.id.b_adView));
        idleFor(100);
        assertEquals(View.VISIBLE, visibility(R.id.b_adView));
    }

    @Test
    public void frameStepsStopAtTheFirstAndTheLastFrame() {
        ImageView preview = editor.findViewById(R.id.all_frame);
        click(R.id.pre_frame);
        assertEquals(colourOf(editor, R.drawable.f1), colourOf(preview));
        // Thirty forward steps stop at the last frame, f22, whose index is 21 because frameIndex
        // counts from 0.
        for (int i = 0; i < 30; i++) click(R.id.next_frame);
        assertEquals(colourOf(editor, R.drawable.f22), colourOf(preview));
        assertEquals(21, editor.frameIndex);
    }

    @Test
    public void theTenthOfEveryFifteenCountedTapsShowsAnInterstitialThreeSecondsLater() {
        // Each click on the sticker button is counted; the 10th and the 25th (15 + 10) each show
        // an interstitial about 3000 ms later, as the log count under the Ads tag tells.
        for (int tap = 1; tap <= 25; tap++) {
            click(R.id.select_sticker);
            if (tap == 10) {
                idleFor(2900);
                assertEquals(0, interstitialsShown());
                idleFor(200);
                assertEquals(1, interstitialsShown());
            }
        }
        idleFor(3100);
        assertEquals(2, interstitialsShown());
    }
}
