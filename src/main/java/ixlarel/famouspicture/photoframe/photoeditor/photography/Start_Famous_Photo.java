/*
 * Runs the start screen of the photo frame app: the user takes a camera photo or picks a gallery
 * image, which is turned into a bitmap and passed to Photo_Frame_Editor. When a network is
 * present, onCreate also loads three ad views and downloads a JSON list of other apps into
 * appLinks and appPaths for the grid. On early launches it also sends a registration request, and
 * when that request completes a launch counter in shared preferences goes up. On Android M and
 * later both picture buttons go through checkPermissions, and a permission prompt resumes in
 * onRequestPermissionsResult, which reads requestSource to know which action was waiting. Picked
 * images come back in onActivityResult, with request code 111 for the camera and 222 for the
 * gallery.
 */
package ixlarel.famouspicture.photoframe.photoeditor.photography;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Start_Famous_Photo extends Activity {
    ImageView galleryButton;
    ImageView cameraButton;
    FrameLayout adContainer1, adContainer2;
    AdView adView1, adView2;
    GridView appGrid;
    Handler handler;
    /**
     * Public and static, so it is reachable without an instance; it is assigned only in onCreate,
     * so it stays null until this activity has been created once.
     */
    public static Animation moreAppAnimation;
    /**
     * 0 when the gallery button was pressed, 1 for the camera; onRequestPermissionsResult reads it
     * to resume the right action after a permission prompt.
     */
    int requestSource;
    /**
     * On the camera path this is the scanned temp.jpg; on the gallery path it is the file resolved
     * from the picked URI.
     */
    File imageFile;
    /**
     * Set only by the camera path; onDestroy recycles it.
     */
    Bitmap bitmap;
String androidId;
    /*
        Ad and app list related parameters
     */
    String appIdentifier = "Famous_Picture_Photo_Frame(Cool_Apps)";

    private static String appListUrl = "http://appmaker.example/More_Apps/more_app_json.php?dirpath=Famous_Picture_Photo_Frame(Cool_Apps)";
    private AppGridAdapter adapter;
    /**
     * Parallel lists filled in the same order by parseAppList, so index i of appLinks and of
     * appPaths describes the same app; the grid click uses its position to index appLinks.
     */
    private ArrayList<String> appLinks;
    private ArrayList<String> appPaths;
    /**
     * Stored launch count plus one, written back only after the registration request finishes.
     */
    int launchCount;
    SharedPreferences prefs;
    // parse the JSON app list into the link and path lists
    private ArrayList<HashMap<String, String>> parseAppList(String appListJSON) {
        // Expects an object whose "Apps" array holds objects with "Link" and "path" strings, and
        // appends each pair to appLinks and appPaths. The returned list itself stays empty on
        // success and is null on null input or a JSON error. Pairs added before a malformed item
        // stay in the lists.
        ArrayList<HashMap<String, String>> appList = null;
        if (appListJSON != null) {
            try {
                appList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(appListJSON);
                JSONArray array = jsonObject.getJSONArray("Apps");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject appObject = array.getJSONObject(i);

                    // Storing each json item in variable
                    String id = appObject.getString("Link");
                    String path = appObject.getString("path");
                    // Relies on AppListTask.onPreExecute having created both lists before this
                    // background call.
                    appLinks.add(id);
                    appPaths.add(path);
                    Log.e("pattttttttttt= ","> " + path );
                }
            } catch (final JSONException e) {
                e.printStackTrace();
                appList = null;
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return appList;
    }

    private class AppListTask extends AsyncTask<Void, Void, Void> {
        private static final int JSON_GET = 1;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Fresh lists on every run, so a second execution does not append to the old entries.
            appLinks=new ArrayList<>();
            appPaths=new ArrayList<>();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpServiceHandler serviceHandler = new HttpServiceHandler();
            String getAppLinkJSONStr = serviceHandler.makeServiceCall(appListUrl, JSON_GET);
            Log.d("Response: ", "> " + getAppLinkJSONStr);
            try {
                // Runtime exceptions from parsing are swallowed so that onPostExecute still runs
                // and builds the grid from whatever pairs were added.
                parseAppList(getAppLinkJSONStr);
            } catch (RuntimeException e) {}
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after the background fill, so the adapter is built from
            // finished lists; this is the only place the grid gets an adapter.
            createAdapter();
            appGrid.setAdapter(adapter);
        }
    }
    public void createAdapter() {
        adapter = new AppGridAdapter(this, appLinks, appPaths);
    }
    /*
        gcm notification registration task
     */
    private class GcmRegisterTask extends AsyncTask<Void, Void, Void> {
        private static final int JSON_GET = 1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpServiceHandler serviceHandler = new HttpServiceHandler();

            // creating the gcm registration url
            String send_reg_url = "http://appmaker.example/GCM/gcm.php?" + "&regID=" + androidId + "&app_id=" + appIdentifier;
            serviceHandler.makeServiceCall(send_reg_url, JSON_GET);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Counter trace: a stored 0 passes the <= 1 check in onCreate, and this writes 1. On
            // the next online launch 1 passes and 2 is written. From then on the check fails and
            // the task no longer runs, so registration is sent on at most the first two online
            // launches.
            launchCount = prefs.getInt(appIdentifier, 0) + 1;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(appIdentifier, launchCount);
            editor.apply();
        }
    }
    /*
        opens the editor and hands it the picked bitmap
     */
    Bitmap selectedBitmap;

    void openEditor(Bitmap bitmap) {
        // Kept in a field because the delayed runnable reads it after this method has returned.
        selectedBitmap=bitmap;
        Intent intent = new Intent(this, Photo_Frame_Editor.class);
        startActivity(intent);
        // The bitmap is pushed one second after startActivity, since the editor's static
        // collageView must exist first; this delay is the only ordering between the two.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Photo_Frame_Editor.collageView.setImageBitmap(selectedBitmap);
            }
        },1000);
    }

    void showTopAd(FrameLayout container) {
        // Visibility is set on adContainer1 while the ad goes into the passed container; onCreate
        // passes adContainer1, so both are the same view.
        adContainer1.setVisibility(View.VISIBLE);
        adView1 = new AdView(this);
        adView1.setAdUnitId(getResources().getString(R.string.banner_id));
        adView1.setAdSize(AdSize.SMART_BANNER);
        // Load events are forwarded through AdEventListener to this activity's handler.
        adView1.setAdListener(new AdEventListener(this, handler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        container.addView(adView1, params);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView1.loadAd(adRequest);
        System.out.println("admob called");
    }

    void showBottomAd(FrameLayout container) {
        // Same flow as showTopAd, with the second container and the banner_id2 ad unit.
        adContainer2.setVisibility(View.VISIBLE);
        adView2 = new AdView(this);
        adView2.setAdUnitId(getResources().getString(R.string.banner_id2));
        adView2.setAdSize(AdSize.SMART_BANNER);
        adView2.setAdListener(new AdEventListener(this, handler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        container.addView(adView2, params);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView2.loadAd(adRequest);
        System.out.println("admob called");
    }

    // check internet connectivity
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network at all; true even while a connection is still
        // being set up.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    // pick image from gallery
    void pickFromGallery() {
        // invoke the image gallery using an implicit intent.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // where do we want to find the data?
        photoPickerIntent.setType("image/*");
        // Request code 222 routes the result to the gallery branch of onActivityResult.
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File"), 222);
    }

    // capture image from camera
    void captureFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera writes its output to temp.jpg in the external storage root, exposed through
        // the FileProvider authority; onActivityResult looks the file up by the same name.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "ixlarel.famouspicture.photoframe.photoeditor.photography.provider", new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
        // Request code 111 routes the result to the camera branch of onActivityResult.
        startActivityForResult(intent, 111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Cancelled picks and unknown request codes fall through with no action.
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {


                // temp file
                imageFile = new File(Environment.getExternalStorageDirectory().toString());
                for (File temp : imageFile.listFiles()) {
                    if (temp.getName().equals("temp.jpg")) {
                        imageFile = temp;
                        break;
                    }
                }

                try {

                    // The default 0 covers ORIENTATION_NORMAL, a missing tag and any orientation
                    // other than the three pure rotations; an unreadable EXIF also leaves 0.
                    int rotation = 0;
                    try {
                        ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);

                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotation = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotation = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotation = 270;
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    // Fixed 800 pixel width, with height keeping the aspect ratio: a 4000x3000
                    // photo gives scale 0.2 and height 600, and smaller photos are scaled up to
                    // 800 wide.
                    int width = 800;
                    double scale = width / (double) bitmap.getWidth();
                    int height = (int) (bitmap.getHeight() * scale);
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

                    Matrix m = new Matrix();
                    m.postRotate(rotation);
                    // Rotation is applied after scaling, so a 90 degree photo scaled to 800x600
                    // ends up 600x800.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                    openEditor(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in decoding, scaling or opening the editor ends here.
                    Toast.makeText(getApplicationContext(), "Photo not loaded", Toast.LENGTH_LONG).show();
                }

            } else if (requestCode == 222) {
                Uri photoUri = data.getData();
                try {
                    // Glide loads the file asynchronously and calls onResourceReady with a bitmap
                    // sized to fit 800x800. A failed Glide load never reaches this catch, which
                    // only sees exceptions from resolving the file or starting the request.
                    imageFile = ImageUriUtils.getFileFromUri(this, photoUri);

                    Glide.with(this)
                            .load(imageFile)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>(800, 800) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    /*
                                    open the editor with the loaded image
                                            */
                                    openEditor(resource);
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so it does not finish the activity; it only shows the custom
        // dialog, whose rate button opens this app's store page.
        final Dialog dialog = new Dialog(Start_Famous_Photo.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dilog);
        dialog.show();
        ImageView rateus = (ImageView) dialog.findViewById(R.id.rat_us1);
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                startActivity(i);
                dialog.dismiss();
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_famous_photo);
        galleryButton = (ImageView) findViewById(R.id.select_gallery);
        cameraButton = (ImageView) findViewById(R.id.select_camera);
        adContainer1 = (FrameLayout) findViewById(R.id.addbar1);
        adContainer2 = (FrameLayout) findViewById(R.id.addbar2);
        appGrid = (GridView) findViewById(R.id.app_grid);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Sent as regID by GcmRegisterTask.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // animation effects holder
        moreAppAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.more_app);
        // Offline, the ads, the app list and registration are all skipped; the grid then has no
        // adapter and shows nothing.
        if (isNetworkAvailable()) {
            final NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
            new AppListTask().execute();
            showTopAd(adContainer1);
            showBottomAd(adContainer2);
            // check if first time launch
            if (prefs.getInt(appIdentifier, 0) <= 1) {
                // first time launch? send gcm registration
                new GcmRegisterTask().execute();
            }
        }
        // open the selected app in the Play Store

        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used directly as an index into appLinks, the list the
                // adapter was built from.
                Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appLinks.get(position)));
                startActivity(link);
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSource = 0;
                // Below M, permissions are granted at install, so the action runs directly.
                // Otherwise checkPermissions may prompt, and the action then resumes from
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    pickFromGallery();
                } else {
                    if (checkPermissions()) {
                        pickFromGallery();
                    }
                }
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the gallery button, with requestSource 1 so that a permission grant
                // resumes the camera.
                requestSource = 1;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    captureFromCamera();
                } else {
                    if (checkPermissions()) {
                        captureFromCamera();
                    }
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        try {
            // bitmap is set only on the camera path, so after a gallery pick or no pick it is
            // null, and the catch absorbs the exception from recycle.
            bitmap.recycle();
            bitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.gc();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // The first result is checked. When both permissions are requested, index 0
                // is READ_EXTERNAL_STORAGE; the camera also needs CAMERA granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (requestSource == 0) {
                        pickFromGallery();
                    } else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        captureFromCamera();
                    }
                }
            }
        }
    }

    /**
     * Both CAMERA and READ_EXTERNAL_STORAGE are required for either button, and only the missing
     * ones are requested, under request code 1. A false result means the action waits for the
     * user's answer.
     */
    private boolean checkPermissions() {

        int cameraPermission = ContextCompat.checkSelfPermission(this,android.Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }
}
