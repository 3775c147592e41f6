/*
 * Drives the launcher activity against the stub maker server from AppTest, checking the ad bars,
 * the served app grid and its market links, registration on the first two launches, and the
 * rate-us dialog on back. For gallery and camera the tests answer the permission request by hand,
 * feed back a picked or captured photo, then open the editor and inspect the bitmap it shows.
 */
package ixlarel.famouspicture.photoframe.photoeditor.photography;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class LauncherTest extends AppTest {

    @Test
    public void opensWithAdBarsAndTheServedAppsEachLinkingToItsMarketPage() throws Exception {
        Start_Famous_Photo launcher = launch();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.addbar1).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.addbar2).getVisibility());

        GridView grid = launcher.findViewById(R.id.app_grid);
        // The app list comes from the server in the background, so the test polls until the grid
        // has an adapter.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        // The item is the app's package, which the click below turns into a market: link.
        assertEquals("com.example.colorsplash", grid.getAdapter().getItem(1));
        // Waits until Glide has loaded the icon of the last cell.
        waitFor(() -> grid.getChildCount() == 3 && ((ImageView) grid.getChildAt(2)).getDrawable() != null);

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("market://details?id=com.example.colorsplash", shadowOf(launcher).getNextStartedActivity().getDataString());
    }

    @Test
    public void registersOnTheFirstTwoLaunchesWithANetworkOnly() throws Exception {
        for (int launches = 1; launches <= 3; launches++) {
            Start_Famous_Photo launcher = launch();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(launcher);
            // Launches 1, 2 and 3 expect counts 1, 2 and 2: the third launch neither registers nor
            // raises the stored count.
            int expected = Math.min(launches, 2);
            // Each launch waits for both the stored count and the grid adapter, so one launch's
            // background work is done before the next begins.
            waitFor(() -> prefs.getInt(launcher.appIdentifier, 0) == expected && launcher.appGrid.getAdapter() != null);
            assertEquals(expected, server.registrations.size());
        }
        // The first registration request carries the app's own identifier as its app_id parameter.
        assertTrue(server.registrations.get(0).contains("app_id=Famous_Picture_Photo_Frame(Cool_Apps)"));
    }

    @Test
    public void backShowsTheRateUsDialogWhoseImageOpensTheAppsMarketPage() {
        Start_Famous_Photo launcher = launch();
        launcher.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back only shows the dialog; the launcher keeps running.
        assertFalse(launcher.isFinishing());

        dialog.findViewById(R.id.rat_us1).performClick();
        assertEquals("market://details?id=" + launcher.getPackageName(), shadowOf(launcher).getNextStartedActivity().getDataString());
        // Tapping the image opens this app's own market page and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void galleryAsksForPermissionsAndThePickedPhotoShowsInTheEditor() throws Exception {
        Start_Famous_Photo launcher = launch();
        launcher.findViewById(R.id.select_gallery).performClick();
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        // Both permissions are asked for, storage first, even for the gallery.
        assertEquals(Arrays.asList(READ_EXTERNAL_STORAGE, CAMERA), Arrays.asList(asked));
        shadowOf(launcher).getNextStartedActivity(); // the permission dialog
        // With both denied the launcher starts nothing, not even the picker.
        launcher.onRequestPermissionsResult(1, asked, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertNull(shadowOf(launcher).getNextStartedActivity());

        shadowOf(launcher.getApplication()).grantPermissions(asked);
        launcher.onRequestPermissionsResult(1, asked, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        IntentForResult chooser = shadowOf(launcher).getNextStartedActivityForResult();
        // Once granted, it opens a chooser with request code 222 wrapping an image pick intent.
        assertEquals(222, chooser.requestCode);
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The gallery hands back a content: URI of its MediaStore row.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri pickedUri = launcher.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (OutputStream out = launcher.getContentResolver().openOutputStream(pickedUri)) {
            // A 1600 by 1600 picture, red on the left and blue on the right.
            photo(1600, 1600).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(launcher).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(pickedUri));
        startEditor(launcher);
        Bitmap shown = ((BitmapDrawable) Photo_Frame_Editor.collageView.getDrawable()).getBitmap();
        // The editor shows it scaled to 800 wide, so the halves stay apart: x 10 is red, x 790
        // blue.
        assertEquals(800, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(10, 400));
        assertEquals(Color.BLUE, shown.getPixel(790, 400));
    }

    @Test
    public void cameraPhotoIsScaledTo800WideAndTurnedByItsExif() throws Exception {
        Start_Famous_Photo launcher = launch();
        launcher.findViewById(R.id.select_camera).performClick();
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        shadowOf(launcher).getNextStartedActivity(); // the permission dialog
        shadowOf(launcher.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        // Camera denied while storage is granted: the capture is not started.
        launcher.onRequestPermissionsResult(1, asked, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertNull(shadowOf(launcher).getNextStartedActivity());

        shadowOf(launcher.getApplication()).grantPermissions(CAMERA);
        // With both granted, the next click starts the capture at once with request code 111.
        launcher.findViewById(R.id.select_camera).performClick();
        IntentForResult capture = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(111, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        // The camera writes through the provider's URI, and marks its picture as turned a quarter.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = launcher.getContentResolver().openOutputStream(output)) {
            photo(1600, 1200).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The orientation tag is set on temp.jpg in external storage, which the test treats as the
        // file behind the output URI.
        ExifInterface exif = new ExifInterface(new File(Environment.getExternalStorageDirectory(), "temp.jpg").getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The capture result carries no data intent.
        shadowOf(launcher).receiveResult(capture.intent, Activity.RESULT_OK, null);

        startEditor(launcher);
        Bitmap shown = ((BitmapDrawable) Photo_Frame_Editor.collageView.getDrawable()).getBitmap();
        // 1600 by 1200 scaled to 800 wide gives 800 by 600, and the quarter turn makes that 600 by
        // 800.
        assertEquals(600, shown.getWidth());
        assertEquals(800, shown.getHeight());
        // Turned clockwise, the photo's red left half is on top.
        assertTrue(Color.red(shown.getPixel(300, 100)) > 200 && Color.blue(shown.getPixel(300, 100)) < 60);
        // Thresholds instead of exact colours, as JPEG compression shifts the pixels.
        assertTrue(Color.blue(shown.getPixel(300, 700)) > 200 && Color.red(shown.getPixel(300, 700)) < 60);
    }
}
