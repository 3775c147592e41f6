package ixlarel.famouspicture.photoframe.photoeditor.photography;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The app's start, not one of the tests: its launcher run in Robolectric, its host here, with the
 * maker server replacement from stubs/ on this machine. It prints the apps that the launcher's grid
 * shows and writes target/launcher.png. Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Start_Famous_Photo launcher = launch();
        GridView grid = launcher.appGrid;
        // Waits until each adapter item has a cell and the last cell shows an image, so the
        // printout and shot see a filled grid.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount()
                && ((ImageView) grid.getChildAt(grid.getChildCount() - 1)).getDrawable() != null);
        idleFor(1000);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println("app " + (i + 1) + ": " + grid.getAdapter().getItem(i));
        }
        View screen = launcher.getWindow().getDecorView();
        // The decor view holds the whole window, not just the grid.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory; without a target folder this throws.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("launcher screen: target/launcher.png");
    }
}
