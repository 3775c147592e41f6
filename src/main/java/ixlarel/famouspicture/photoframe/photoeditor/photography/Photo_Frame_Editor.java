/*
 * Lets the user pick a frame, place stickers over a photo area, and capture the composed area as a
 * bitmap for Save_Share_Photo. onCreate fills the static frame and sticker lists, finds the views
 * and wires the buttons. The static relativeLayout holds the sticker views, so the static sticker
 * helpers work only after onCreate has set it. Frame browsing moves frameIndex through frameIds in
 * a preview, and OK applies it to the displayed frame. Each navigation tap also feeds two counters
 * that time when the banner is revealed and when an interstitial ad loads.
 */
package ixlarel.famouspicture.photoframe.photoeditor.photography;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Photo_Frame_Editor extends Activity{
	
	/**
	 * Set in onCreate from the layout and kept static so other classes can reach the same view.
	 */
	public static CollageView collageView;
	/**
	 * Written by the OK handler just before Save_Share_Photo starts; that activity reads it to
	 * display and save the picture.
	 */
	public static Bitmap capturedBitmap;
	
	/**
	 * Parent of every StickerView added by addSticker; null until onCreate assigns it.
	 */
	static RelativeLayout relativeLayout;
	
	ImageView selectFrameButton, selectStickerButton, suitImage, okButton, allFrameImage, okFrameButton, preFrameButton, nextFrameButton;
	LinearLayout stickerLayout, frameLayout;
	FrameLayout captureLayout;
	GridView stickerGrid;
	
	public static ArrayList<Integer> stickerIds = new ArrayList<Integer>();
	public static ArrayList<Integer> frameIds = new ArrayList<Integer>();
	
	
	AdView adView;
	/**
	 * adTapCount counts prev/next taps and is never reset; adDelay alternates between 1000 and
	 * 4000 ms on each tap.
	 */
	int adTapCount, adDelay = 1000;
	InterstitialAd interstitialAd;
	
	/**
	 * Index into frameIds of the frame shown in the preview; the prev/next guards keep it between
	 * 0 and size-1.
	 */
	int frameIndex = 0;
	
	
	/**
	 * Navigation tap counter that runs from 0 to 15 and then restarts.
	 */
	int clickCounter;
	
	
	/**
	 * Static, so sticker ids keep increasing from 1000 for the life of the process, across
	 * activity instances.
	 */
	static int nextStickerId = 1000;

	   	
	
	/**
	 * Walks every child of relativeLayout and calls hideControls only on StickerView children;
	 * other children are skipped.
	 */
	public static void hideStickerBorders(){
    	for(int i=0; i<relativeLayout.getChildCount(); i++){
			if(relativeLayout.getChildAt(i) instanceof StickerView){
				StickerView view = (StickerView) relativeLayout.getChildAt(i);
				view.hideControls();
			}
		}
    }
	
	/**
	 * Adds the sticker last in child order, so it draws above earlier stickers. Tapping it hides
	 * the controls of all stickers, including itself.
	 */
	public static void addSticker(Context context, Drawable sticker){
		StickerView view = new StickerView(context, sticker);
		relativeLayout.addView(view);
		
		//set id for the sticker
		view.setId(nextStickerId++);
				
		//hide border of all added stickers
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideStickerBorders();
			}
		});
    }
	

	
	/**
	 * Posts a check after the current adDelay and then flips the delay, so successive taps wait 1
	 * s, 4 s, 1 s and so on. The runnable reads adTapCount when it runs, so the banner appears
	 * only once at least two taps have happened and a network is up.
	 */
	private void scheduleAdReveal(){
		
		adTapCount = adTapCount+1;
		
	
		new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					
					if(adTapCount>=2&&isNetworkConnected())
					{
						adView.setVisibility(View.VISIBLE);
					}
					
				}
					
			},adDelay);
		
		
		if(adDelay==4000)
		{
			adDelay = 1000;
		}
		else 
			adDelay = 4000;
		
	}
	
	
	
	
	/**
	 * The 10th tap schedules an interstitial load 3 s later. The counter resets at 15, so later
	 * loads come on overall taps 25, 40 and so on.
	 */
	void countNavigation(){
		
		 clickCounter = clickCounter+1;
		
		 if(clickCounter==10){
			  new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					
					loadInterstitialAd();
				}
				  
			  },3000);
		  }
		 
		 
      if(clickCounter ==15){
    		clickCounter =0;
    	}
	}
	
	/**
	 * Returns false when there is no active network, and true when one is connected or still
	 * connecting.
	 */
	public boolean isNetworkConnected(){
		
		ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo networkinfo = manager.getActiveNetworkInfo(); 
		
		
		return (networkinfo != null && networkinfo.isConnectedOrConnecting());
		
		
		
	}
	
	/**
	 * Returns a copy of the view's drawing cache, which the view owns and recycles; destroying the
	 * cache first makes it rebuild from the current frame and stickers.
	 */
	public Bitmap captureFrame(){
    	captureLayout.destroyDrawingCache();
    	captureLayout.setDrawingCacheEnabled(true);
    	return Bitmap.createBitmap(captureLayout.getDrawingCache());
    
	}
	
	
	/**
	 * Requests a banner but keeps it GONE; only scheduleAdReveal makes it visible.
	 */
	void loadBannerAd(){
		
		AdRequest adRequest = new AdRequest.Builder().build();
		
		adView.loadAd(adRequest);
		
		
		adView.setVisibility(View.GONE);
	}
	
	
	/**
	 * Creates a new interstitial on each call and shows it from the listener as soon as it
	 * finishes loading.
	 */
	public void loadInterstitialAd(){
		
		interstitialAd = new InterstitialAd(Photo_Frame_Editor.this);
		
		  
		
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
	 * The first back press closes whichever picker is open; the activity finishes only when both
	 * are already hidden.
	 */
	@Override
	public void onBackPressed() {
		if(stickerLayout.getVisibility()==View.VISIBLE||frameLayout.getVisibility()==View.VISIBLE)
		{
			stickerLayout.setVisibility(View.GONE);
			frameLayout.setVisibility(View.GONE);
		}
	
		else finish();
		
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		  
		setContentView(R.layout.photo_frame_editor);
		
		
		//load stickers
		
		  
				stickerIds.clear();
				
				// The clear just above stops the static list from gaining duplicates when the
				// activity is recreated. The order here is the grid order, so an item's pos maps
				// straight to its drawable.
				stickerIds.add(R.drawable.s1);
				stickerIds.add(R.drawable.s2);
				stickerIds.add(R.drawable.s3);
				stickerIds.add(R.drawable.s4);
				stickerIds.add(R.drawable.s5);
				stickerIds.add(R.drawable.s6);
				stickerIds.add(R.drawable.s7);
				stickerIds.add(R.drawable.s8);
				stickerIds.add(R.drawable.s9);
				stickerIds.add(R.drawable.s10);
				stickerIds.add(R.drawable.s11);
				stickerIds.add(R.drawable.s12);
				stickerIds.add(R.drawable.s13);
				stickerIds.add(R.drawable.s14);
				stickerIds.add(R.drawable.s15);
				stickerIds.add(R.drawable.s16);
				stickerIds.add(R.drawable.s17);
				stickerIds.add(R.drawable.s18);
				
		//load frames
				
				frameIds.clear();
				
				// Cleared above for the same reason; index 0 is the frame shown at start and where
				// frameIndex begins.
				frameIds.add(R.drawable.f1);
				frameIds.add(R.drawable.f2);
				frameIds.add(R.drawable.f3);
				frameIds.add(R.drawable.f4);
				frameIds.add(R.drawable.f5);
				frameIds.add(R.drawable.f6);
				frameIds.add(R.drawable.f7);
				frameIds.add(R.drawable.f8);
				frameIds.add(R.drawable.f9);
				frameIds.add(R.drawable.f10);
				frameIds.add(R.drawable.f11);
				frameIds.add(R.drawable.f12);
				frameIds.add(R.drawable.f13);
				frameIds.add(R.drawable.f14);
				frameIds.add(R.drawable.f15);
				frameIds.add(R.drawable.f16);
				frameIds.add(R.drawable.f17);
				frameIds.add(R.drawable.f18);
				frameIds.add(R.drawable.f19);
				frameIds.add(R.drawable.f20);
				frameIds.add(R.drawable.f21);
				frameIds.add(R.drawable.f22);
				
		
		   collageView = (CollageView) findViewById(R.id.move_img);
		   selectFrameButton = (ImageView) findViewById(R.id.select_frame);
		   selectStickerButton = (ImageView) findViewById(R.id.select_sticker);
		   suitImage = (ImageView) findViewById(R.id.suit);
		   okButton  = (ImageView) findViewById(R.id.okk);
		   captureLayout = (FrameLayout) findViewById(R.id.capture_sc);
		   stickerLayout = (LinearLayout) findViewById(R.id.sticker_layout);
		   frameLayout = (LinearLayout) findViewById(R.id.frame_layout);
		   adView = (AdView) findViewById(R.id.b_adView);
		   preFrameButton = (ImageView) findViewById(R.id.pre_frame);
		   okFrameButton = (ImageView) findViewById(R.id.okk_frame);
		   nextFrameButton = (ImageView) findViewById(R.id.next_frame);
		   allFrameImage = (ImageView) findViewById(R.id.all_frame);
		   stickerGrid = (GridView) findViewById(R.id.sticker_grid);
		  relativeLayout = (RelativeLayout) findViewById(R.id.rel_layout);
		   
		   
		   // This code sets the preview image only in the prev/next handlers; here only the
		   // applied frame gets its default.
		   suitImage.setImageResource(frameIds.get(0));
		   
		   loadBannerAd();
		   collageView.setOnTouchListener(new StickerTouchListener());
           
		   preFrameButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// At index 0 the frame is left unchanged, but the tap still counts toward both ad
				// counters.
				if(frameIndex>=1)
				{
					frameIndex = frameIndex-1;
				
					allFrameImage.setImageResource(frameIds.get(frameIndex));
				
				}
				// Each navigation hides the banner, then schedules a new reveal.
				adView.setVisibility(View.GONE);
				
				scheduleAdReveal();
				
				countNavigation();
				
				
			}
		});   
		   
		   
		   okFrameButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Applies the previewed frame. frameIndex is kept, so reopening the picker resumes
				// from the same frame.
				suitImage.setImageResource(frameIds.get(frameIndex));
				
				frameLayout.setVisibility(View.GONE);
			
			}
		});
		   
		   
		   nextFrameButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// The check allows at most size-2 before incrementing, so with 22 frames index 20
				// can step to 21 and 21 stays put.
				if(frameIndex<=frameIds.size()-2)
				{
					frameIndex = frameIndex + 1;
					allFrameImage.setImageResource(frameIds.get(frameIndex));
				}
				
				adView.setVisibility(View.GONE);
				
				scheduleAdReveal();
			
				countNavigation();
				
			}
		});
		   
		   // Tapping an empty part of the capture area deselects all stickers.
		   captureLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideStickerBorders();
				
				
			}
		});
		   
		   // Toggles the frame picker. Opening it closes the sticker picker, so these buttons
		   // never leave both pickers open.
		   selectFrameButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideStickerBorders();
			       
				  if( frameLayout.getVisibility() == View.VISIBLE)
				  {
					  frameLayout.setVisibility(View.GONE);
				  }
				  
				  else {
					  
					
					  frameLayout.setVisibility(View.VISIBLE);
					  stickerLayout.setVisibility(View.GONE);
					  adView.setVisibility(View.GONE);
				  }
				  	
				  countNavigation();
			      
			}
		});
		   
		   selectStickerButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideStickerBorders();
				
				  if(stickerLayout.getVisibility() == View.VISIBLE)
				  {
					  stickerLayout.setVisibility(View.GONE);
				  }
				  
				  else {
					  stickerLayout.setVisibility(View.VISIBLE);
					  frameLayout.setVisibility(View.GONE);
				  }
			       countNavigation();
			}
		});
		   
		   
		   okButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sticker controls are hidden first so the capture shows only the frame, photo and
				// stickers.
				hideStickerBorders();			
				
				
				// Assigned before startActivity so the static field is already set when
				// Save_Share_Photo reads it.
				capturedBitmap = captureFrame();
				
		      Intent saveIntent = new Intent(getApplicationContext(), Save_Share_Photo.class);
				
				startActivity(saveIntent);
				
				
				
			}
		});
		   
		   
		   
		   // The adapter and the click handler share stickerIds, so a grid position indexes the
		   // same drawable in both.
		   StickerAdapter adapter = new StickerAdapter(this, stickerIds);
		   stickerGrid.setAdapter(adapter);
		   
		   stickerGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int pos, long id) {
				

				Drawable stickerDrawable = getResources().getDrawable(stickerIds.get(pos));
				
				addSticker(Photo_Frame_Editor.this, stickerDrawable);
				
				// The picker closes after each sticker, so adding another means reopening it.
				stickerLayout.setVisibility(View.GONE);
				
				
				
			}
		});
		   
	}
	
	

}
