/*
 * Checks the step after editing: each test composes a framed photo with an s1 sticker, presses OK
 * and opens the save screen. Saving and sharing write one PNG into the app's folder on external
 * storage; the tests check its pixels, the media scan, the share intent, the delayed interstitial
 * and the failure path.
 */
package ixlarel.famouspicture.photoframe.photoeditor.photography;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

public class SaveShareTest extends AppTest {
    Photo_Frame_Editor editor;
    StickerView sticker;
    Save_Share_Photo saveScreen;

    /** A framed photo with a sticker, and OK pressed. */
    @Before
    public void composeAndPressOk() throws Exception {
        editor = editorWithPhoto();
        Photo_Frame_Editor.addSticker(editor, editor.getResources().getDrawable(R.drawable.s1));
        // The sticker is read from the editor's static layout, its first child being the one just
        // added.
        sticker = (StickerView) Photo_Frame_Editor.relativeLayout.getChildAt(0);
        idleFor(100);
        editor.findViewById(R.id.okk).performClick();
        // The save screen is built from the very intent the editor started, so its extras are what
        // the editor sent.
        Intent asked = shadowOf(editor).getNextStartedActivity();
        saveScreen = Robolectric.buildActivity(Save_Share_Photo.class, asked).setup().get();
    }

    /** The one picture saved so far. */
    File saved() {
        // Exactly one file, named background followed by digits and .png; the assertion fails
        // otherwise.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Famous Picture Photo Frame").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("background\\d+\\.png"));
        return files[0];
    }

    @Test
    public void okCapturesTheFramedPhotoWithItsStickerForTheSaveScreen() {
        // OK leaves the sticker's handles hidden.
        assertEquals(View.INVISIBLE, sticker.findViewById(R.id.del).getVisibility());
        Bitmap captured = Photo_Frame_Editor.capturedBitmap;
        View photo = editor.findViewById(R.id.move_img);
        // The corner pixel is the f1 frame, a point near the photo's bottom right is its blue
        // half, and (125, 125) shows the sticker.
        assertEquals(colourOf(editor, R.drawable.f1), captured.getPixel(4, 4));
        assertEquals(Color.BLUE, captured.getPixel(photo.getRight() - 60, photo.getBottom() - 20));
        assertEquals(BitmapFactory.decodeResource(editor.getResources(), R.drawable.s1).getPixel(32, 32), captured.getPixel(125, 125));

        ImageView shown = saveScreen.findViewById(R.id.set_img);
        // The save screen shows the picture only after a delay, and then the very same bitmap
        // object.
        assertNull(shown.getDrawable());
        idleFor(1000);
        assertSame(captured, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        // Capturing again leaves the first picture whole.
        editor.findViewById(R.id.okk).performClick();
        assertFalse(captured.isRecycled());
        assertEquals(colourOf(editor, R.drawable.f1), captured.getPixel(4, 4));
    }

    @Test
    public void saveWritesThePictureAsAPngForTheMediaScannerAndAnInterstitialFollows() {
        saveScreen.findViewById(R.id.save_preview).performClick();
        File saved = saved();
        // The written file decodes to the same pixels as the captured bitmap.
        assertTrue(BitmapFactory.decodeFile(saved.getPath()).sameAs(Photo_Frame_Editor.capturedBitmap));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        // The interstitial comes 5000 ms after the save: none at 4900, one by 5100.
        idleFor(4900);
        assertEquals(0, interstitialsShown());
        idleFor(200);
        assertEquals(1, interstitialsShown());
    }

    @Test
    public void shareSavesThePictureAndOffersItToOtherApps() {
        saveScreen.findViewById(R.id.share_img).performClick();
        File saved = saved();
        Intent chooser = shadowOf(saveScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream is a file: URI of the saved PNG.
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aFailedSaveIsToldAndNeitherScannedNorShared() throws Exception {
        // A file stands where the folder should be, so the picture can't be written.
        new File(Environment.getExternalStorageDirectory(), "Famous Picture Photo Frame").createNewFile();
        saveScreen.findViewById(R.id.share_img).performClick();
        // The failure is shown as a toast; no chooser starts and nothing is handed to the scanner.
        assertEquals("Photo not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(saveScreen).getNextStartedActivity());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }
}
