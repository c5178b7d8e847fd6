/*
 * Lets the user pick one of 25 GPU image effects for the bitmap held in
 * Photo_Editor.currentBitmap, tune the effect with a seek bar, and write the rendered result back
 * to that field. onCreate binds the views, loads the shared bitmap into a GPUImageView and a
 * hidden plain ImageView, and then builds a filtered 200x200 preview for each effect button before
 * it wires the listeners. A button tap goes through applyFilter, which swaps the view's filter and
 * stores a FilterTools.FilterAdjuster in a field; the seek bar then drives that adjuster. Done
 * captures the rendered view into the shared bitmap and closes the screen, while holding Compare
 * shows the unfiltered image.
 */
package com.valrelin.photomixercollage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class Photo_Effects_Activity extends Activity
{
	/**
	 * Header, main content and footer containers; the footer is hidden during setup and then
	 * animated in at the end of onCreate's view binding.
	 */
	RelativeLayout headerLayout,contentLayout,footerLayout;
	/**
	 * Live view that renders sourceBitmap through currentFilter; every filter change or slider
	 * move must be followed by requestRender for the change to appear.
	 */
	GPUImageView gpuImageView;
	/**
	 * The filter now set on gpuImageView, or null before the first effect is picked. applyFilter
	 * compares its class with each new pick to decide whether to swap.
	 */
	private GPUImageFilter currentFilter;
	/**
	 * Adjuster built around currentFilter, so the seek bar can tune it. It stays null until the
	 * first pick, which is why the slider listener checks it before use.
	 */
	private FilterTools.FilterAdjuster filterSettings;
	Button doneButton;
	Button compareButton;
	TextView headerText;
	Typeface titleTypeface;
	Typeface kalingaTypeface;
	SeekBar intensitySeekBar;
	Animation bottomUpAnimation,bottomDownAnimation;
	/**
	 * The shared editor bitmap this screen edits. It feeds the live view, the compare image and
	 * every thumbnail, and is only read, never drawn into.
	 */
	Bitmap sourceBitmap;
	/**
	 * Scratch holder reused by loadThumbnails; after each step it points at the newest bordered
	 * preview, and earlier previews are held only by their button backgrounds.
	 */
	Bitmap thumbnailBitmap;
	/**
	 * Off-screen GPUImage used only to render the previews, kept apart from gpuImageView so
	 * building thumbnails does not disturb the live view's filter.
	 */
	GPUImage thumbnailRenderer;
	/**
	 * One button per effect, bound to ids e1 to e25 in onCreate. Each shows a preview of its
	 * effect as its background and applies that effect when tapped.
	 */
	Button sepiaButton,hueButton,pixelationButton,grayscaleButton,gammaButton,posterizeButton,embossButton,highlightShadowButton,rgbButton,monochromeButton,whiteBalanceButton,vignetteButton,toneCurveButton,lookupAmatorkaButton,gaussianBlurButton,dilationButton,kuwaharaButton,rgbDilationButton,toonButton,bulgeDistortionButton,exposureButton,swirlButton,falseColorButton,colorBalanceButton,levelsFilterMinButton;
	/**
	 * Plain view of the unfiltered source, stacked with the GPU view and made visible only while
	 * Compare is held down.
	 */
	ImageView originalImageView;
	/**
	 * Builds a new bitmap larger by imageMargin on every side, fills it with color, and draws the
	 * source at offset (imageMargin, imageMargin), so the fill shows only as a frame. For example,
	 * a 200x200 preview with margin 3 becomes 206x206, with the image at 3..202 on both axes. The
	 * source's own config is reused for the new bitmap, and the input is left unchanged.
	 */
	private Bitmap addBorder(Bitmap resource, int imageMargin, int color)
	{
        Bitmap workingBitmap = Bitmap.createBitmap(resource.getWidth() + 2 * imageMargin, resource.getHeight()+ 2 * imageMargin, resource.getConfig());
        Canvas canvas = new Canvas(workingBitmap);
        canvas.drawColor(color);
        canvas.drawBitmap(resource, imageMargin, imageMargin, null);
        return workingBitmap;
    }
	/**
	 * Switches the live view to filter only when no filter is set yet, or when filter is non-null
	 * and of a different class from the current one. Picking an effect whose filter has the same
	 * class as the current one keeps the existing filter and leaves the slider where the user put
	 * it. On a switch, a new adjuster is built, the seek bar is shown only if that filter can be
	 * tuned, and the value is reset to 50.
	 */
	private void applyFilter(GPUImageFilter filter)
	{
		if(currentFilter == null || filter != null && !currentFilter.getClass().equals(filter.getClass()))
		{
			currentFilter = filter;
			gpuImageView.setFilter(currentFilter);
			// The adjuster must be stored before setProgress below, because setProgress can fire
			// the seek bar listener, and that listener adjusts whatever filterSettings holds at
			// that moment.
			filterSettings = new FilterTools.FilterAdjuster(currentFilter);
			intensitySeekBar.setVisibility(filterSettings.canAdjust() ? View.VISIBLE : View.GONE);
			// setProgress fires onProgressChanged only when the value actually changes, so if the
			// bar already sat at 50 no callback would run.
			intensitySeekBar.setProgress(50);
			// Applies the reset value directly, so the new filter gets the value 50 even when the
			// setProgress call above triggered no callback.
			filterSettings.adjust(intensitySeekBar.getProgress());
			gpuImageView.requestRender();
		}
	}
	/**
	 * Renders one preview per effect button. Each step rescales the full source to 200x200, runs
	 * it through the shared off-screen GPUImage with that button's filter, frames it with a
	 * 3-pixel white border (206x206 in total) and sets the result as the button's background. It
	 * needs sourceBitmap and all 25 buttons set first, so onCreate calls it only after binding
	 * them.
	 */
	public void loadThumbnails()
	{
		// Scaling to a fixed 200x200 ignores the aspect ratio, and passing false turns off
		// bilinear filtering, which is faster for small previews. A 1200x800 source, for example,
		// is squeezed to 200x200.
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		// Created once here and then reused by every later step, which only swaps its filter.
		thumbnailRenderer = new GPUImage(getApplicationContext());
		// The filter is a fresh instance made by FilterTools, separate from anything later applied
		// to the live view.
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.SEPIA));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		// setBackground exists only from API 16 (Jelly Bean); older devices need the deprecated
		// setBackgroundDrawable, which this branch keeps using there.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			sepiaButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			sepiaButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		//////////2//////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		// Each step starts again from a fresh scale of sourceBitmap, so a preview shows only its
		// own effect and never stacks on top of the previous one.
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.HUE));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			hueButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			hueButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		/////////////3//////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		// The pattern below repeats identically for each remaining effect; only the filter type
		// and the target button change between steps.
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.PIXELATION));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			pixelationButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			pixelationButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		/////////////4////////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		// Replacing thumbnailBitmap does not affect earlier buttons, because each BitmapDrawable
		// keeps its own reference to the bitmap it was given.
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.GRAYSCALE));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			grayscaleButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			grayscaleButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		
		/////////////5//////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.GAMMA));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			gammaButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			gammaButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		//////////////6///////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.POSTERIZE));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			posterizeButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			posterizeButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		//////////////7/////////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.EMBOSS));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			embossButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			embossButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		//////////8//////////////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.HIGHLIGHT_SHADOW));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			highlightShadowButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			highlightShadowButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		//////////9//////////////////////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		// Like every step, this one runs on the calling thread, so the whole preview build blocks
		// onCreate until all 25 renders are done.
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.RGB));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			rgbButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			rgbButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		//////////10//////////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.MONOCHROME));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			monochromeButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			monochromeButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		
		////////////11///////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.WHITE_BALANCE));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			whiteBalanceButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			whiteBalanceButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		////////////12///////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.VIGNETTE));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			vignetteButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			vignetteButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		/////////////13//////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.TONE_CURVE));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			toneCurveButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			toneCurveButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		///////////14////////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		// Whatever resources this filter type needs are handled inside
		// FilterTools.createFilterForType, which is why the activity is passed in as the context.
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.LOOKUP_AMATORKA));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			lookupAmatorkaButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			lookupAmatorkaButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		//////////////15////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.GAUSSIAN_BLUR));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			gaussianBlurButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			gaussianBlurButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		//////////16////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.DILATION));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			dilationButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			dilationButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		/////////17//////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.KUWAHARA));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			kuwaharaButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			kuwaharaButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		//////////18//////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.RGB_DILATION));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			rgbDilationButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			rgbDilationButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));

		//////////19////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.TOON));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			toonButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			toonButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		///////////20//////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		// The order of these steps matches the button ids: the n-th step fills the button bound to
		// R.id.e<n>.
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.BULGE_DISTORTION));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			bulgeDistortionButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			bulgeDistortionButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		//////////21////////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.EXPOSURE));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			exposureButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			exposureButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		///////////22//////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.SWIRL));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			swirlButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			swirlButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		///////////23/////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.FALSE_COLOR));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			falseColorButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			falseColorButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		///////////24////////////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.COLOR_BALANCE));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			colorBalanceButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			colorBalanceButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		////////////25/////////////////
		thumbnailBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
		// Final step; after it returns, thumbnailBitmap still refers to this last preview, which
		// is also held as the background of levelsFilterMinButton.
		thumbnailRenderer.setFilter(FilterTools.createFilterForType(this,FilterTools.FilterType.LEVELS_FILTER_MIN));
		thumbnailBitmap = thumbnailRenderer.getBitmapWithFilterApplied(thumbnailBitmap);
		thumbnailBitmap = addBorder(thumbnailBitmap, 3, Color.WHITE);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			levelsFilterMinButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),thumbnailBitmap));
		else
			levelsFilterMinButton.setBackground(new BitmapDrawable(this.getResources(),thumbnailBitmap));


	}

	/**
	 * Sets up the whole screen in one pass: window flags, view binding, the footer animation,
	 * loading the shared image, fonts, the previews, and then every listener. Because listeners
	 * are attached last, nothing can reach applyFilter or the seek bar callback before the views
	 * and sourceBitmap are ready.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; calling it later throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setContentView(R.layout.activity_effects);
		headerLayout = (RelativeLayout) this.findViewById(R.id.header);
		contentLayout = (RelativeLayout) this.findViewById(R.id.rel);
		footerLayout = (RelativeLayout) this.findViewById(R.id.footer);
		// The footer is hidden while the views are bound, then made visible and animated up from
		// the bottom further down.
		footerLayout.setVisibility(View.INVISIBLE);
		gpuImageView = (GPUImageView) this.findViewById(R.id.gpuimage);
		doneButton = (Button) this.findViewById(R.id.done);
		intensitySeekBar = (SeekBar) this.findViewById(R.id.seek);
		// The listener is not attached yet, so this starting value fires no adjustment;
		// filterSettings is still null at this point anyway.
		intensitySeekBar.setProgress(50);
		headerText = (TextView) this.findViewById(R.id.headertext);
		compareButton = (Button) this.findViewById(R.id.compare);
		originalImageView = (ImageView) this.findViewById(R.id.image1);
		sepiaButton = (Button) this.findViewById(R.id.e1);
		hueButton = (Button) this.findViewById(R.id.e2);
		pixelationButton = (Button) this.findViewById(R.id.e3);
		grayscaleButton = (Button) this.findViewById(R.id.e4);
		gammaButton = (Button) this.findViewById(R.id.e5);
		posterizeButton = (Button) this.findViewById(R.id.e6);
		embossButton = (Button) this.findViewById(R.id.e7);
		highlightShadowButton = (Button) this.findViewById(R.id.e8);
		rgbButton = (Button) this.findViewById(R.id.e9);
		monochromeButton = (Button) this.findViewById(R.id.e10);
		whiteBalanceButton = (Button) this.findViewById(R.id.e11);
		vignetteButton = (Button) this.findViewById(R.id.e12);
		toneCurveButton = (Button) this.findViewById(R.id.e13);
		lookupAmatorkaButton = (Button) this.findViewById(R.id.e14);
		gaussianBlurButton = (Button) this.findViewById(R.id.e15);
		dilationButton = (Button) this.findViewById(R.id.e16);
		kuwaharaButton = (Button) this.findViewById(R.id.e17);
		rgbDilationButton = (Button) this.findViewById(R.id.e18);
		toonButton = (Button) this.findViewById(R.id.e19);
		bulgeDistortionButton = (Button) this.findViewById(R.id.e20);
		exposureButton = (Button) this.findViewById(R.id.e21);
		swirlButton = (Button) this.findViewById(R.id.e22);
		falseColorButton = (Button) this.findViewById(R.id.e23);
		colorBalanceButton = (Button) this.findViewById(R.id.e24);
		levelsFilterMinButton = (Button) this.findViewById(R.id.e25);
		bottomUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
		bottomDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
		// Made visible just before the animation starts, so the slide-up is actually drawn.
		footerLayout.setVisibility(View.VISIBLE);
		footerLayout.startAnimation(bottomUpAnimation);
		// The editor must have set this static field before opening the screen; if it is null,
		// getWidth below throws and the screen fails to open.
		sourceBitmap = Photo_Editor.currentBitmap;
		// The float cast keeps the fraction: a 1200x800 image gives a ratio of 1.5, whereas
		// integer division would give 1 and the view would be sized as a square.
		gpuImageView.setRatio((float)sourceBitmap.getWidth()/sourceBitmap.getHeight());
		gpuImageView.setImage(sourceBitmap);
		// Both views show the same untouched source; the plain one stays hidden so the filtered
		// render is what the user normally sees.
		originalImageView.setImageBitmap(sourceBitmap);
		originalImageView.setVisibility(View.INVISIBLE);
		// Loaded from the app's assets; the first font styles the Compare button and the second
		// styles the header title.
		kalingaTypeface = Typeface.createFromAsset(getAssets(), "kalinga.ttf");
		titleTypeface = Typeface.createFromAsset(getAssets(), "font3.ttf");
		headerText.setTypeface(titleTypeface);
		compareButton.setTypeface(kalingaTypeface);
		// Must come after sourceBitmap and the effect buttons are assigned above, since it reads
		// both.
		loadThumbnails();
		// Every effect button follows the same pattern: build a new filter of its type, pass it to
		// applyFilter, then request a render. The extra render still redraws the view when
		// applyFilter keeps the current filter.
		sepiaButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// A new filter instance is made on each tap; if it has the same class as the
				// current one, applyFilter drops it and keeps the existing filter.
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.SEPIA));
				gpuImageView.requestRender();
			}
		});
		hueButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.HUE));
				gpuImageView.requestRender();
			}
		});
		pixelationButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.PIXELATION));
				gpuImageView.requestRender();
			}
		});
		grayscaleButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.GRAYSCALE));
				gpuImageView.requestRender();
			}
		});
		gammaButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.GAMMA));
				gpuImageView.requestRender();
			}
		});
		posterizeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.POSTERIZE));
				gpuImageView.requestRender();
			}
		});
		embossButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.EMBOSS));
				gpuImageView.requestRender();
			}
		});
		highlightShadowButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.HIGHLIGHT_SHADOW));
				gpuImageView.requestRender();
			}
		});
		rgbButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.RGB));
				gpuImageView.requestRender();
			}
		});
		monochromeButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.MONOCHROME));
				gpuImageView.requestRender();
			}
		});
		whiteBalanceButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.WHITE_BALANCE));
				gpuImageView.requestRender();
			}
		});
		vignetteButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.VIGNETTE));
				gpuImageView.requestRender();
			}
		});
		toneCurveButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.TONE_CURVE));
				gpuImageView.requestRender();	
			}
		});
		lookupAmatorkaButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Uses the same tap pattern as the other effect buttons; the filter type is the
				// only thing that differs.
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.LOOKUP_AMATORKA));
				gpuImageView.requestRender();
			}
		});
		gaussianBlurButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.GAUSSIAN_BLUR));
				gpuImageView.requestRender();
			}
		});
		dilationButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.DILATION));
				gpuImageView.requestRender();
			}
		});
		kuwaharaButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.KUWAHARA));
				gpuImageView.requestRender();
			}
		});
		rgbDilationButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.RGB_DILATION));
				gpuImageView.requestRender();
			}
		});
		toonButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.TOON));
				gpuImageView.requestRender();
			}
		});
		bulgeDistortionButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.BULGE_DISTORTION));
				gpuImageView.requestRender();
			}
		});
		exposureButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.EXPOSURE));
				gpuImageView.requestRender();
			}
		});
		swirlButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.SWIRL));
				gpuImageView.requestRender();
			}
		});
		falseColorButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.FALSE_COLOR));
				gpuImageView.requestRender();
			}
		});
		colorBalanceButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.COLOR_BALANCE));
				gpuImageView.requestRender();
			}
		});
		levelsFilterMinButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				applyFilter(FilterTools.createFilterForType(Photo_Effects_Activity.this, FilterTools.FilterType.LEVELS_FILTER_MIN));
				gpuImageView.requestRender();
			}
		});
		// Feeds each new slider value into the current filter's adjuster and redraws. Before any
		// effect is picked, filterSettings is null and the move only triggers a redraw of the
		// unfiltered image.
		intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				// Guards the window between screen start and the first effect pick, when no
				// adjuster exists yet.
				if(filterSettings != null)
				{
					filterSettings.adjust(progress);
				}
				// Runs even without an adjuster, so the view is redrawn after every change.
				gpuImageView.requestRender();
			}
			// Dragging needs no start or stop handling; all work happens in onProgressChanged.
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{
				
			}
		});
		// Saves the filtered result back for the editor and closes the screen.
		doneButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// capture renders the GPU view into a new bitmap and can throw. In that case the
				// stack trace is printed, the shared bitmap keeps its old value, and the screen
				// stays open.
				try
				{
					 // Only the captured render replaces the shared bitmap; sourceBitmap itself is
					 // never modified.
					 Photo_Editor.currentBitmap = gpuImageView.capture();
					 // Reached only after a successful capture, so the editor never sees a screen
					 // closed without a result.
					 finish();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
			}
		});
		// Works as press-and-hold: pressing down shows the unfiltered image above the render, and
		// lifting the finger hides it again.
		compareButton.setOnTouchListener(new View.OnTouchListener() 
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// getAction is compared directly with ACTION_DOWN and ACTION_UP, which suits
				// single-finger touches; other actions fall through and change nothing.
				int action = event.getAction();
				switch(action)
				{
					case MotionEvent.ACTION_UP:
						originalImageView.setVisibility(View.INVISIBLE);
						break;
					case MotionEvent.ACTION_DOWN:
						originalImageView.setVisibility(View.VISIBLE);
						break;
				}
				// Returning true consumes the touch, which is what keeps the matching ACTION_UP
				// coming to this listener after ACTION_DOWN.
				return true;
			}
		});
		
	}
	/**
	 * Adds nothing beyond the base Activity behaviour; all setup happens once in onCreate.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	

}
