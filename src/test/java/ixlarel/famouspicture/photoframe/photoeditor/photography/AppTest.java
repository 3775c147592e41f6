package ixlarel.famouspicture.photoframe.photoeditor.photography;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import makerserver.MakerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Runs each test with the maker server replacement from stubs/ as this JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    MakerServer server;

    @Before
    public void startServer() throws Exception {
        // The server answers from the files under stubs/apps.
        server = new MakerServer(new File("stubs/apps"));
        server.useAsProxy();
    }

    /** Glide keeps one instance per process, bound to the first test's application: each test gets its own. */
    @After
    public void stopServerAndGlide() throws Exception {
        server.stop();
        // Looked up reflectively and invoked on null because it is static; the next Glide.with
        // builds a fresh instance.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** Lets background work and the main looper run, the clock going on, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean held;
        // At most 400 rounds of 25 ms, about 10 s. The condition is checked before each round, so
        // one that already holds costs nothing.
        for (int i = 0; !(held = condition.getAsBoolean()) && i < 400; i++) {
            // The real sleep lets background threads run; idleFor then advances the paused main
            // looper's clock and runs what became due.
            Thread.sleep(25);
            idleFor(25);
        }
        // held keeps the last check, so the test fails when the condition still does not hold
        // after the final round.
        assertTrue(held);
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Start_Famous_Photo launch() {
        return Robolectric.buildActivity(Start_Famous_Photo.class).setup().get();
    }

    /** Starts the editor that the launcher asked for, and lets the launcher hand it the photo. */
    static Photo_Frame_Editor startEditor(Start_Famous_Photo launcher) throws InterruptedException {
        Intent editorIntent = new Intent(launcher, Photo_Frame_Editor.class);
        // filterEquals compares action, data, type, component and categories but not extras, so
        // this matches the editor intent however it was filled.
        waitFor(() -> editorIntent.filterEquals(shadowOf(launcher).getNextStartedActivity()));
        Photo_Frame_Editor editor = Robolectric.buildActivity(Photo_Frame_Editor.class, editorIntent).setup().get();
        // One second of looper time for the work the editor posts while starting.
        idleFor(1000);
        return editor;
    }

    /** Starts the editor through the launcher, as a picked photo does. */
    static Photo_Frame_Editor editorWithPhoto() throws InterruptedException {
        Start_Famous_Photo launcher = launch();
        // A 400 x 300 photo: columns 0 to 199 red, 200 to 399 blue.
        launcher.openEditor(photo(400, 300));
        return startEditor(launcher);
    }

    /** A touch of one or more fingers, at x, y pairs in the view's own space. */
    static MotionEvent touch(int action, float... xy) {
        // Two floats per finger; a trailing odd value is dropped.
        int fingers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indices 0 to n-1.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times are 0 and the action is used as given, so a second finger's pointer-down must
        // carry its index in the action bits.
        return MotionEvent.obtain(0, 0, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // Down, a single move and up, so a listener sees one move delta from the start to the end
        // point.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, fromX, fromY));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, toX, toY));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, toX, toY));
    }

    /** The colour that an image view shows at (4, 4) of its image, or that a drawable has there. */
    static int colourOf(ImageView view) {
        // Works only for a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(4, 4);
    }

    static int colourOf(Activity activity, int drawable) {
        return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(4, 4);
    }

    /** How often an interstitial has been shown. */
    static int interstitialsShown() {
        // Counts log lines under the tag "Ads", taking one line per interstitial shown.
        return ShadowLog.getLogsForTag("Ads").size();
    }

    /** A photo whose left half is red and right half blue. */
    static Bitmap photo(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Columns from width / 2 on are blue: for a width of 400, 0 to 199 red and 200 to 399
        // blue.
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) photo.setPixel(x, y, Color.BLUE);
        }
        return photo;
    }
}
