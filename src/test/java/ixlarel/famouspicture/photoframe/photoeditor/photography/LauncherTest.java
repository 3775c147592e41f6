package ixlarel.famouspicture.photoframe.photoeditor.photography;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LauncherTest extends AppTest {

    @Test
    public void opensWithAdBarsAndTheServedAppsEachLinkingToItsMarketPage() throws Exception {
        Start_Famous_Photo launcher = launch();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.addbar1).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.addbar2).getVisibility());

        GridView grid = launcher.findViewById(R.id.app_grid);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("com.example.colorsplash", grid.getAdapter().getItem(1));
        waitFor(() -> grid.getChildCount() == 3 && ((ImageView) grid.getChildAt(2)).getDrawable() != null);

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("market://details?id=com.example.colorsplash", shadowOf(launcher).getNextStartedActivity().getDataString());
    }

    @Test
    public void registersOnTheFirstTwoLaunchesWithANetworkOnly() throws Exception {
        for (int launches = 1; launches <= 3; launches++) {
            Start_Famous_Photo launcher = launch();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(launcher);
            int expected = Math.min(launches, 2);
            waitFor(() -> prefs.getInt(launcher.appIdentifier, 0) == expected && launcher.appGrid.getAdapter() != null);
            assertEquals(expected, server.registrations.size());
        }
        assertTrue(server.registrations.get(0).contains("app_id=Famous_Picture_Photo_Frame(Cool_Apps)"));
    }

    @Test
    public void backShowsTheRateUsDialogWhoseImageOpensTheAppsMarketPage() {
        Start_Famous_Photo launcher = launch();
        launcher.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(launcher.isFinishing());

        dialog.findViewById(R.id.rat_us1).performClick();
        assertEquals("market://details?id=" + launcher.getPackageName(), shadowOf(launcher).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }
}
