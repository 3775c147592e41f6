/*
 * Shows the bitmap captured by Photo_Frame_Editor and lets the user save it as a PNG in a folder
 * on external storage, or save it and then share it. Both buttons go through savePhoto; the share
 * button first sets shareRequested to 1. savePhoto clears the flag after sending the chooser or
 * when the write fails. Each saved file is handed to the media scanner, and the save button also
 * schedules an interstitial.
 */
package ixlarel.famouspicture.photoframe.photoeditor.photography;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Save_Share_Photo extends Activity{
	
	public static ImageView photoImageView, saveImageView, shareImageView;
	
	
	/**
	 * Asks the media scanner to index the new file so gallery apps can list it; the completion
	 * callback does nothing.
	 */
	private void scanMediaFile(File photo) {
		
		MediaScannerConnection.scanFile(getApplicationContext(), new String[] { photo.toString() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                
            }
        });
	}
	
	
	InterstitialAd interstitialAd;
	
	/**
	 * Builds a new interstitial on each call and shows it from the listener once it has loaded.
	 */
	public void loadAndShowAd(){
		
		interstitialAd = new InterstitialAd(Save_Share_Photo.this);
   
		 interstitialAd.setAdUnitId(getResources().getString(R.string.full_id));
		
			AdRequest adRequest = new AdRequest.Builder().build();
			
			interstitialAd.loadAd(adRequest);
			
			interstitialAd.setAdListener(new AdListener(){

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					
					interstitialAd.show();
				}
				
			});
			
			
	}



	/**
	 * 1 tells savePhoto to open the share chooser after writing; 0 means save only.
	 */
	int shareRequested;
	public void savePhoto(Bitmap bitmap) {
		
		Toast.makeText(getApplicationContext(), "Downloading..", Toast.LENGTH_LONG).show();

        File sdCardDirectory = Environment.getExternalStorageDirectory();
        File dir = new File(sdCardDirectory.getAbsolutePath()+"/Famous Picture Photo Frame/" );
        // mkdirs creates the folder and any missing parents; if it already exists nothing changes
        // and the write continues.
        dir.mkdirs();
       
        // Timestamp down to the millisecond (SS prints two or three digits), so saves differ in
        // name unless made within the same millisecond.
        String fileName =  new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date());
        File outFile = new File(dir, "background" + fileName + ".png");
        
        // try-with-resources closes the stream on both success and failure.
        try (FileOutputStream os = new FileOutputStream(outFile)) {
                
                
// PNG is lossless, so the quality argument 100 has no effect on the output.
bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
               
                os.flush();
               

        } catch (Exception e) {
                e.printStackTrace();
                // Any failure clears the share flag so a later plain save won't share. It also
                // returns before scanning or sharing a file that wasn't written.
                Toast.makeText(getApplicationContext(), "Photo not saved", Toast.LENGTH_LONG).show();
                shareRequested = 0;
                return;
        }
        
       
        
        scanMediaFile(outFile);
        
        
        // Reached only after a successful write, and only when the share button started this call.
        if(shareRequested==1){
      Uri uri = Uri.fromFile(outFile);
      
      
	  
	    Intent sharingIntent = new Intent();
	     sharingIntent.setAction(Intent.ACTION_SEND);
	     sharingIntent.setType("image/*"); 
	  
	      
	    
	   // Subject and text are sent empty; only the image stream carries content.
	   String shareBody  = "";
	    String shareSub = "";
	     sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
	     sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
	  
	   sharingIntent.putExtra(Intent.EXTRA_STREAM, uri); 
	   
	 
	  
	   startActivity(Intent.createChooser(sharingIntent, "Share Photo "));
	   
	   shareRequested = 0;
    }
	
}
	
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		  
		setContentView(R.layout.shave_share_photo);
				
		   photoImageView = (ImageView)findViewById(R.id.set_img);
		   saveImageView = (ImageView) findViewById(R.id.save_preview); 
		   shareImageView = (ImageView) findViewById(R.id.share_img);
		
		   
		   // The captured bitmap is shown after a 1 s delay; until then the view shows whatever
		   // the layout gives it.
		   new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				photoImageView.setImageBitmap(Photo_Frame_Editor.capturedBitmap);
				
			}
		},1000);
		   
		 
		  
         saveImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				savePhoto(Photo_Frame_Editor.capturedBitmap);
				
				// The interstitial is scheduled 5 s after every save tap, whether or not the write
				// succeeded.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						loadAndShowAd();
					}
				},5000);
				
				
				
			}
		});
         
         
         shareImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			   // Set before savePhoto, which checks and then clears it.
			   shareRequested = 1;
				
				savePhoto(Photo_Frame_Editor.capturedBitmap);
				
			}
		});
	
	
	
}}
