/*
 * Lets the user place movable sticker images over a photo and then hands the combined picture back
 * through the shared static field Photo_Editor.currentBitmap. onCreate reads that bitmap, scales
 * it to the screen, sizes photoLayout to match, and wires 47 sticker buttons. Each button appends
 * a touch-driven ImageView to stickerLayout. lastStickerIndex tracks the newest sticker, so the
 * remove button takes stickers off in last-in, first-out order. The done button snapshots
 * photoLayout back into Photo_Editor.currentBitmap, closes the activity and then tries to show an
 * interstitial ad; the banner ad is requested only when a network is available.
 */
package com.valrelin.photomixercollage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Sticker_Activity extends Activity {

	/**
	 * photoLayout is resized in onCreate to the scaled photo's exact pixel size and is the view
	 * the done button captures, so its size sets the size of the saved result; stickerLayout is
	 * the parent that every new sticker view is appended to.
	 */
	RelativeLayout photoLayout, stickerLayout, headerLayout, footerLayout;
	ImageView imageView;
	/**
	 * Button N is bound to view id st(N+14) and adds drawable stickers_N. For example,
	 * stickerButton0 uses st14 and stickers_0, and stickerButton46 uses st60 and stickers_46, for
	 * 47 sticker buttons in all.
	 */
	Button doneButton, removeButton, stickerButton0, stickerButton1,stickerButton2,stickerButton3,stickerButton4,stickerButton5,stickerButton6,stickerButton7,stickerButton8,stickerButton9,stickerButton10,stickerButton11,stickerButton12,stickerButton13,stickerButton14,stickerButton15,stickerButton16,stickerButton17,stickerButton18,stickerButton19,stickerButton20,stickerButton21,stickerButton22,stickerButton23,stickerButton24,stickerButton25,stickerButton26,stickerButton27,stickerButton28,stickerButton29,stickerButton30,stickerButton31,stickerButton32,stickerButton33,stickerButton34,stickerButton35,stickerButton36,stickerButton37,stickerButton38,stickerButton39,stickerButton40,stickerButton41,stickerButton42,stickerButton43,stickerButton44,stickerButton45,stickerButton46;
	Bitmap photoBitmap;
	Typeface typeface;
	TextView headerText;
	Animation slideUpAnimation, slideDownAnimation;
	/**
	 * Child position of the newest sticker in stickerLayout; -1 means none has been added. It goes
	 * up by one per sticker added and down by one per removal, so after three adds it is 2 and
	 * after three removes it is back to -1.
	 */
	int lastStickerIndex = -1;

	// ====================== AdMob integration starts here ======================

	// Banner ad view
	private com.google.android.gms.ads.AdView adView;

	/**
	 * Created and given its listener in onCreate, before any click can reach showInterstitialAd,
	 * so the done handler always finds it set.
	 */
	private com.google.android.gms.ads.InterstitialAd interstitialAd;

	/**
	 * Builds a default request with no extra targeting. onCreate calls this only after adView has
	 * been looked up and only when isNetworkAvailable() is true.
	 */
	private void loadBannerAd() {
		// Initiate a general request for banner ad from AdMob SDK
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		// Load the banner ad into the adView
		adView.loadAd(adRequest);
	}

	/**
	 * Skips the request while one is already in flight or an ad is already waiting, so repeated
	 * calls never stack requests. onCreate calls it once, after the close listener is attached, so
	 * an ad that later closes is routed to onInterstitialClosed.
	 */
	private void loadInterstitialAd() {
		if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
	}

	// Shows the interstitial if it is loaded, otherwise continues directly
	private void showInterstitialAd() {
		// Both outcomes end in onInterstitialClosed. When an ad is shown, the listener set in
		// onCreate calls it on close; when no ad is ready, it is called at once. Work that must
		// follow the ad therefore has a single place to run either way.
		if (interstitialAd != null && interstitialAd.isLoaded())
			interstitialAd.show();
		else
			onInterstitialClosed();
	}

	// Called when the interstitial closes or when none was shown
	private void onInterstitialClosed() {

	}
	// ====================== AdMob integration ends here ======================

	Bitmap scaleBitmapToScreen(Bitmap bitmap, int yOffset) {
		// Display metrics are read on every call rather than cached, so the target size follows
		// the current orientation of the default display.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Width and height of the screen
		float screenWidth = metrics.widthPixels;
		// The yOffset pixels are taken off the usable height before fitting; onCreate passes the
		// intent extra "forcal", or 102 when that extra is absent.
		float screenHeight = (float) metrics.heightPixels - yOffset;
		// Image dimensions
		float imageWidth = bitmap.getWidth();
		float imageHeight = bitmap.getHeight();
		// The two ratios are reciprocals, so one branch can derive height from width and the other
		// width from height without dividing again.
		float imageRatio = imageWidth / imageHeight;
		float imageRatioReverse = imageHeight / imageWidth;
		// Fit to width when the image is wider than the screen and its fitted height fits the
		// available height; a wider 9:16 photo fits to height. Also fit to width when it fits the
		// available height and height/width is at most 1.5. Any image that passes the 0.75 test
		// also has height/width below 1.5, so the two ratio tests together pass exactly when
		// height/width <= 1.5. Example: screen 1080x1920, yOffset 102, so the available height is
		// 1818. A 2000x1500 image is wider, so it becomes 1080 x (1080*0.75) = 1080x810. A
		// 600x1200 image has height/width 2.0, so it fits to height and becomes (1818*0.5) x 1818
		// = 909x1818. Smaller images are scaled up, not only down.
		if ((imageWidth > screenWidth && screenWidth * imageRatioReverse <= screenHeight)
				|| (imageHeight <= screenHeight && (imageRatio > 0.75f || imageRatioReverse <= 1.5f))) {
			// scale to fit display width
			screenHeight = screenWidth * imageRatioReverse;
		} else {
			// scale to fit display height
			screenWidth = screenHeight * imageRatio;
		}
		// The float sizes are truncated by the int casts; for example, 1080 × 0.7501 = 810.108
		// becomes 810. Passing false asks for scaling without bilinear filtering, so pixels are
		// sampled rather than blended.
		bitmap = Bitmap.createScaledBitmap(bitmap, (int) screenWidth,
				(int) screenHeight, false);
		return bitmap;
	}
	
	/**
	 * True only when an active network exists and reports itself as connected or connecting; with
	 * no active network, getActiveNetworkInfo() returns null and the first test short-circuits to
	 * false. The result decides whether the banner is shown and loaded.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    return connectivityManager.getActiveNetworkInfo() != null 
	    		&& connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws. Together with
		// the fullscreen flag, this removes the title bar and status bar before the layout is
		// inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_sticker);

		headerLayout = (RelativeLayout) findViewById(R.id.header);
		photoLayout = (RelativeLayout) findViewById(R.id.rel);
		footerLayout = (RelativeLayout) findViewById(R.id.footer);
		// The footer starts hidden and is made visible again just before its slide-up animation
		// starts further down.
		footerLayout.setVisibility(View.INVISIBLE);
		stickerLayout = (RelativeLayout) findViewById(R.id.sticker_rel);
		imageView = (ImageView) findViewById(R.id.image);
		doneButton = (Button) findViewById(R.id.done);
		removeButton = (Button) findViewById(R.id.remove);
		headerText = (TextView) findViewById(R.id.headertext);
		stickerButton0 = (Button) findViewById(R.id.st14);
		stickerButton1 = (Button) findViewById(R.id.st15);
		stickerButton2 = (Button) findViewById(R.id.st16);
		stickerButton3 = (Button) findViewById(R.id.st17);
		stickerButton4 = (Button) findViewById(R.id.st18);
		stickerButton5 = (Button) findViewById(R.id.st19);
		stickerButton6 = (Button) findViewById(R.id.st20);
		stickerButton7 = (Button) findViewById(R.id.st21);
		stickerButton8 = (Button) findViewById(R.id.st22);
		stickerButton9 = (Button) findViewById(R.id.st23);
		stickerButton10 = (Button) findViewById(R.id.st24);
		stickerButton11 = (Button) findViewById(R.id.st25);
		stickerButton12 = (Button) findViewById(R.id.st26);
		stickerButton13 = (Button) findViewById(R.id.st27);
		stickerButton14 = (Button) findViewById(R.id.st28);
		stickerButton15 = (Button) findViewById(R.id.st29);
		stickerButton16 = (Button) findViewById(R.id.st30);
		stickerButton17 = (Button) findViewById(R.id.st31);
		stickerButton18 = (Button) findViewById(R.id.st32);
		stickerButton19 = (Button) findViewById(R.id.st33);
		stickerButton20 = (Button) findViewById(R.id.st34);
		stickerButton21 = (Button) findViewById(R.id.st35);
		stickerButton22 = (Button) findViewById(R.id.st36);
		stickerButton23 = (Button) findViewById(R.id.st37);
		stickerButton24 = (Button) findViewById(R.id.st38);
		stickerButton25 = (Button) findViewById(R.id.st39);
		stickerButton26 = (Button) findViewById(R.id.st40);
		stickerButton27 = (Button) findViewById(R.id.st41);
		stickerButton28 = (Button) findViewById(R.id.st42);
		stickerButton29 = (Button) findViewById(R.id.st43);
		stickerButton30 = (Button) findViewById(R.id.st44);
		stickerButton31 = (Button) findViewById(R.id.st45);
		stickerButton32 = (Button) findViewById(R.id.st46);
		stickerButton33 = (Button) findViewById(R.id.st47);
		stickerButton34 = (Button) findViewById(R.id.st48);
		stickerButton35 = (Button) findViewById(R.id.st49);
		stickerButton36= (Button) findViewById(R.id.st50);
		stickerButton37 = (Button) findViewById(R.id.st51);
		stickerButton38 = (Button) findViewById(R.id.st52);
		stickerButton39 = (Button) findViewById(R.id.st53);
		stickerButton40 = (Button) findViewById(R.id.st54);
		stickerButton41 = (Button) findViewById(R.id.st55);
		stickerButton42 = (Button) findViewById(R.id.st56);
		stickerButton43 = (Button) findViewById(R.id.st57);
		stickerButton44 = (Button) findViewById(R.id.st58);
		stickerButton45 = (Button) findViewById(R.id.st59);
		stickerButton46 = (Button) findViewById(R.id.st60);
		// Both slide animations are loaded from resources up front with the application context;
		// only the slide-up one is started in this method.
		slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bottom_up);
		slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bottom_down);

		footerLayout.setVisibility(View.VISIBLE);
		// The footer slides in from the bottom once, when the activity is created.
		footerLayout.startAnimation(slideUpAnimation);

		// Photo_Editor.currentBitmap must already hold a bitmap when this activity starts.
		// scaleBitmapToScreen reads its width and height, so a null value fails here, before any
		// view is wired.
		photoBitmap = Photo_Editor.currentBitmap;
		typeface = Typeface.createFromAsset(this.getAssets(), "font3.ttf");
		headerText.setTypeface(typeface);
		// The result replaces photoBitmap, so the original-size bitmap is no longer referenced
		// from this activity.
		photoBitmap = scaleBitmapToScreen(photoBitmap, getIntent()
				.getIntExtra("forcal", 102));
		imageView.setImageBitmap(photoBitmap);
		// The cast holds only while photoLayout's parent is a RelativeLayout, because
		// getLayoutParams returns the parent's params type. Setting the width and height to the
		// bitmap's size makes the captured snapshot match the photo. For example, the 1080x810
		// case gives a 1080x810 result.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoLayout
				.getLayoutParams();
		layoutParams.width = photoBitmap.getWidth();
		layoutParams.height = photoBitmap.getHeight();
		photoLayout.setLayoutParams(layoutParams);

		// Every sticker handler below repeats the same steps and differs only in its drawable.
		// Each tap adds a new sticker, so tapping one button twice places two independent copies.
		stickerButton0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_0);
				// Each sticker gets its own MultiTouchListener instance, so no listener object is
				// shared between sticker views.
				view.setOnTouchListener(new MultiTouchListener());
				// The half size comes from view scale, not from resizing the drawable. The view
				// keeps the drawable's full measured size but draws at 50%, scaled around its
				// default pivot at the view's center.
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				// addView without an index appends, so the new sticker is drawn on top and its
				// child position is one past the previous sticker. After the increment below,
				// lastStickerIndex names it.
				stickerLayout.addView(view);
				lastStickerIndex++;
				// Once at least one sticker exists, the remove button is shown; the remove handler
				// hides it again when the last sticker goes.
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton1.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_1);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton2.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_2);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton3.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_3);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton4.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_4);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton5.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_5);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton6.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_6);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton7.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_7);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton8.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_8);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton9.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_9);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton10.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_10);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton11.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_11);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton12.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_12);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton13.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_13);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton14.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_14);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton15.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_15);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton16.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_16);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton17.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_17);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton18.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_18);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton19.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_19);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		// stickerButton20 sits on view id st34 and adds stickers_20, following the same offset of
		// 14 between id and drawable numbers.
		stickerButton20.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_20);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton21.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_21);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton22.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_22);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton23.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_23);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton24.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_24);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton25.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_25);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton26.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_26);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton27.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_27);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton28.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_28);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton29.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_29);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton30.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_30);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton31.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_31);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton32.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_32);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton33.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_33);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton34.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_34);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton35.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_35);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton36.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_36);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton37.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_37);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton38.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_38);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton39.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_39);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton40.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_40);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton41.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_41);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton42.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_42);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton43.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_43);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton44.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_44);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		stickerButton45.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_45);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		
		// Last of the 47 sticker buttons: id st60, drawable stickers_46.
		stickerButton46.setOnClickListener(new OnClickListener() {
							
			@Override
			public void onClick(View v) {
				ImageView view = new ImageView(Sticker_Activity.this);
				view.setImageResource(R.drawable.stickers_46);
				view.setOnTouchListener(new MultiTouchListener());
				view.setScaleX(0.5f);
				view.setScaleY(0.5f);
				stickerLayout.addView(view);
				lastStickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});

		// Removes the newest sticker first. With three stickers (index 2), successive presses
		// remove positions 2, 1 and 0, and the third press also hides the button. A press at -1
		// returns without changing anything, so the index never drops below -1.
		removeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// removeViewAt uses the counter as the child position, which matches the newest
				// sticker as long as every child of stickerLayout was appended by the sticker
				// handlers in this class.
				if(lastStickerIndex>0)
				{
					stickerLayout.removeViewAt(lastStickerIndex);
				}
				else if(lastStickerIndex==0)
				{
					stickerLayout.removeViewAt(lastStickerIndex);
					// Removing position 0 leaves no stickers, so the button hides itself. This
					// mirrors how the add handlers show it.
					removeButton.setVisibility(View.INVISIBLE);
				}
				else
					return;
				
				// Only reached after a removal; the early return above skips it when the index is
				// -1.
				lastStickerIndex--;
			}
		});

		// Captures the photo layout with its stickers as a new bitmap, stores it where the calling
		// screen reads it, and closes this screen.
		doneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The drawing cache is turned on only for this capture and turned off right after,
				// so the view keeps no cached bitmap once Done finishes.
				photoLayout.setDrawingCacheEnabled(true);
				// A new bitmap is made from the cache rather than storing the cache bitmap itself,
				// so the saved picture is separate from the view's cache.
				Photo_Editor.currentBitmap = Bitmap.createBitmap(photoLayout
						.getDrawingCache());
				photoLayout.setDrawingCacheEnabled(false);
				// finish() only asks for the activity to close; the click handler keeps running,
				// so the interstitial call below still executes.
				finish();
				showInterstitialAd();
			}
		});
		
		
		// The banner view is looked up in every case, but it is made visible and sent a request
		// only when a network is available.
		adView = (com.google.android.gms.ads.AdView) findViewById(R.id.ad_view);
		if(isNetworkAvailable())
		{
			adView.setVisibility(View.VISIBLE);
			loadBannerAd();
		}		
		
		// The interstitial is built with the ad unit id from the string resources. Its close
		// listener routes to onInterstitialClosed, the same place the no-ad path in
		// showInterstitialAd goes.
		interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
		interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdClosed() {
				onInterstitialClosed();
			}
		});
		// Requests the first interstitial as soon as the screen opens, so an ad can be ready by
		// the time the done button is pressed.
		loadInterstitialAd();
		
		
	}
	
	/**
	 * Only defers to the superclass; nothing is reloaded or refreshed when the screen returns to
	 * the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
	}

}
