package ixlarel.famouspicture.photoframe.photoeditor.photography;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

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

/** Runs each test with the maker server replacement from stubs/ as this JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    MakerServer server;

    @Before
    public void startServer() throws Exception {
        server = new MakerServer(new File("stubs/apps"));
        server.useAsProxy();
    }

    /** Glide keeps one instance per process, bound to the first test's application: each test gets its own. */
    @After
    public void stopServerAndGlide() throws Exception {
        server.stop();
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** Lets background work and the main looper run, the clock going on, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idleFor(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Start_Famous_Photo launch() {
        return Robolectric.buildActivity(Start_Famous_Photo.class).setup().get();
    }

    /** Starts the editor that the launcher asked for, and lets the launcher hand it the photo. */
    static Photo_Frame_Editor startEditor(Start_Famous_Photo launcher) throws InterruptedException {
        Intent[] asked = new Intent[1];
        waitFor(() -> (asked[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        Photo_Frame_Editor editor = Robolectric.buildActivity(Photo_Frame_Editor.class, asked[0]).setup().get();
        idleFor(1000);
        return editor;
    }

    /** A photo whose left half is red and right half blue. */
    static Bitmap photo(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) photo.setPixel(x, y, Color.BLUE);
        }
        return photo;
    }
}
