// Stand-in for the support library's ActivityCompat: support-v4 r7's older one lacks requestPermissions.
// This one loads first and hands on to the framework.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    /**
     * Needs API 23 here; the real one also serves older releases.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
