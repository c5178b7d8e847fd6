package com.valrelin.photomixercollage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Lets the user lay a text image over the current photo and bake it in. The photo from
 * Photo_Editor.currentBitmap is fitted to the screen minus an offset, the canvas is sized to it,
 * and MultiTouchListener makes the text image movable. The text button opens Text. Done reads the
 * canvas drawing cache back into Photo_Editor.currentBitmap and finishes. Done and back both reset
 * the static text value, typeface and color to their defaults.
 */
public class Text_Activity extends Activity {
	RelativeLayout canvasLayout, footerLayout;
	RelativeLayout headerLayout;
	static ImageView textImage;
	ImageView photoView;
	Button removeButton, textButton, doneButton;
	Animation slideUpAnim, slideDownAnim;
	Bitmap photoBitmap;
	TextView headerText;
	static Typeface textTypeface;
	Typeface fontTypeface;
	static String textValue = "";
	static int textColor = Color.BLACK;

	Bitmap scaleToFit(Bitmap bitmap, int offset) {
		// Fit the bitmap to the screen width or to the height left after the offset

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		float width = displaymetrics.widthPixels;
		float height = (float) displaymetrics.heightPixels - offset;

		float inWidth = bitmap.getWidth();
		float inHeight = bitmap.getHeight();
		float widthRatio = inWidth / inHeight;
		float heightRatio = inHeight / inWidth;
		// && binds tighter than ||: a source wider than the screen fits width when its fitted
		// height fits, else width is used only if the height fits and the shape is not too tall.
		// E.g. screen 1080x1920, offset 102, source 2000x1500: height becomes 1080*0.75 = 810,
		// width 1080.
		if (inWidth > width && width * heightRatio <= height || inHeight <= height
				&& (widthRatio > 0.75F || heightRatio <= 1.5F)) {
			height = width * heightRatio;
		} else {
			// Height-fit case: with a 1080x1920 screen, offset 102 and a 1000x3000 source, both
			// tests fail, so height stays 1818 and width becomes 1818/3 = 606.
			width = height * widthRatio;
		}
		// The casts truncate the fitted sizes, and filtering is off.
		return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, false);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Resetting after leaving means the next visit starts with no text, no typeface and black.
		textValue = "";
		textTypeface = null;
		textColor = Color.BLACK;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_text);

		headerLayout = (RelativeLayout) findViewById(R.id.header);
		canvasLayout = (RelativeLayout) findViewById(R.id.rel);
		footerLayout = (RelativeLayout) findViewById(R.id.footer);
		footerLayout.setVisibility(View.INVISIBLE);

		photoView = (ImageView) findViewById(R.id.image);
		textImage = (ImageView) findViewById(R.id.text_image);
		doneButton = (Button) findViewById(R.id.done);
		removeButton = (Button) findViewById(R.id.remove);
		textButton = (Button) findViewById(R.id.text_button);
		headerText = (TextView) findViewById(R.id.headertext);
		slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bottom_up);
		slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bottom_down);
		footerLayout.setVisibility(View.VISIBLE);
		footerLayout.startAnimation(slideUpAnim);
		// Photo_Editor.currentBitmap must already be set, because scaleToFit reads its size.
		photoBitmap = Photo_Editor.currentBitmap;
		// The "forcal" extra is the height taken away before fitting, or 102 px when the extra is
		// absent.
		int off = getIntent().getIntExtra("forcal", 102);
		photoBitmap = scaleToFit(photoBitmap, off);
		photoView.setImageBitmap(photoBitmap);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) canvasLayout
				.getLayoutParams();
		MultiTouchListener multiTouchListener = new MultiTouchListener();

		// The canvas matches the fitted photo, so the later capture holds exactly the photo area.
		lp.width = photoBitmap.getWidth();
		lp.height = photoBitmap.getHeight();
		canvasLayout.setLayoutParams(lp);
		// Only the text image reacts to touch; the photo stays fixed.
		textImage.setOnTouchListener(multiTouchListener);
		fontTypeface = Typeface.createFromAsset(getAssets(),
				AppInfo.fontFileName);
		headerText.setTypeface(fontTypeface);

		removeButton.setVisibility(View.VISIBLE);

		textButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				startActivity(new Intent(Text_Activity.this, Text.class));

			}
		});

		removeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// GONE keeps the text out of the captured canvas.
				textImage.setVisibility(View.GONE);
			}
		});

		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				textValue = "";
				textTypeface = null;
				textColor = Color.BLACK;

				// The cache is read while enabled and is then turned off again.
				canvasLayout.setDrawingCacheEnabled(true);
				Photo_Editor.currentBitmap = Bitmap
						.createBitmap(canvasLayout.getDrawingCache());
				canvasLayout.setDrawingCacheEnabled(false);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
