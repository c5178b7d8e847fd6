/*
 * Tests the effects screen and the filter helpers behind it. The screen test opens the screen from
 * the editor, checks the 25 thumbnail buttons, and picks filters into the GPUImageView. It then
 * uses the intensity bar and the compare button and finishes with done. The other tests build
 * filters directly: FilterAdjuster turning a 0–100 percent into each filter's own setting, and
 * createFilterForType making one library filter per FilterType. Filter settings are private, so
 * they are read back by reflection.
 */
package com.valrelin.photomixercollage;

import static com.valrelin.photomixercollage.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.valrelin.photomixercollage.FilterTools.FilterAdjuster;
import com.valrelin.photomixercollage.FilterTools.FilterType;

import jp.co.cyberagent.android.gpuimage.filter.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest
{
	/**
	 * Reads a private float field by name; the value comes back boxed as a Float.
	 */
	private static float field(Object filter, String name)
	{
		return ReflectionHelpers.<Float>getField(filter, name);
	}

	@Test
	public void effectsScreenFiltersAndHandsBackTheImage() throws Exception
	{
		Photo_Effects_Activity screen = openFromEditor(R.id.effects_button, Photo_Effects_Activity.class);
		Bitmap source = screen.sourceBitmap;
		for (int i = 1; i <= 25; i++)
		{
			// Buttons e1 to e25 are looked up by resource name, so each of those ids has to exist.
			View button = screen.findViewById(screen.getResources().getIdentifier("e" + i, "id", screen.getPackageName()));
			Bitmap thumbnail = ((BitmapDrawable) button.getBackground()).getBitmap();
			assertEquals(206, thumbnail.getWidth());
			assertEquals(206, thumbnail.getHeight());
		}

		click(screen, R.id.e1);
		GPUImageFilter sepia = screen.gpuImageView.getFilter();
		assertTrue(sepia instanceof GPUImageSepiaToneFilter);
		assertEquals(View.VISIBLE, screen.intensitySeekBar.getVisibility());
		assertEquals(50, screen.intensitySeekBar.getProgress());
		// Progress maps to intensity as progress / 100: 50 gives 0.5 and, below, 80 gives 0.8.
		assertEquals(0.5f, field(sepia, "intensity"), 1e-6);
		screen.intensitySeekBar.setProgress(80);
		assertEquals(0.8f, field(sepia, "intensity"), 1e-6);

		// The active filter's button keeps the filter and its setting.
		click(screen, R.id.e1);
		assertSame(sepia, screen.gpuImageView.getFilter());
		assertEquals(80, screen.intensitySeekBar.getProgress());

		click(screen, R.id.e4);
		assertTrue(screen.gpuImageView.getFilter() instanceof GPUImageGrayscaleFilter);
		// Grayscale cannot be adjusted, and the bar is hidden with GONE.
		assertEquals(View.GONE, screen.intensitySeekBar.getVisibility());

		View compare = screen.findViewById(R.id.compare);
		float[] c = centre(compare);
		touch(screen, MotionEvent.ACTION_DOWN, c);
		// Pressing compare shows the unfiltered image; lifting hides it again with INVISIBLE
		// rather than GONE.
		assertEquals(View.VISIBLE, screen.originalImageView.getVisibility());
		touch(screen, MotionEvent.ACTION_UP, c);
		assertEquals(View.INVISIBLE, screen.originalImageView.getVisibility());

		click(screen, R.id.done);
		assertTrue(screen.isFinishing());
		// Done finishes the screen and leaves in currentBitmap an image with the same pixels as
		// sourceBitmap.
		assertTrue(source.sameAs(Photo_Editor.currentBitmap));
	}

	@Test
	public void adjusterMapsPercentOntoTheSettingsRange()
	{
		GPUImageExposureFilter exposure = new GPUImageExposureFilter();
		FilterAdjuster adjuster = new FilterAdjuster(exposure);
		assertTrue(adjuster.canAdjust());
		adjuster.adjust(0);
		// Exposure runs from -10 to 10, so percent p gives -10 + 20 * p / 100: 0 gives -10, 100
		// gives 10, 25 gives -5.
		assertEquals(-10f, field(exposure, "exposure"), 1e-6);
		adjuster.adjust(100);
		assertEquals(10f, field(exposure, "exposure"), 1e-6);
		adjuster.adjust(25);
		assertEquals(-5f, field(exposure, "exposure"), 1e-6);

		GPUImagePosterizeFilter posterize = new GPUImagePosterizeFilter();
		new FilterAdjuster(posterize).adjust(50);
		assertEquals(129, (int) ReflectionHelpers.<Integer>getField(posterize, "colorLevels"));

		GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
		new FilterAdjuster(levels).adjust(40);
		float[] min = ReflectionHelpers.getField(levels, "min");
		// Levels takes the percent over 100 as its minimum; the first and third channels are
		// checked, and 40 gives 0.4 in both.
		assertEquals(0.4f, min[0], 1e-6);
		assertEquals(0.4f, min[2], 1e-6);

		// Filters with no single main setting can't be adjusted, and adjust leaves them alone.
		for (GPUImageFilter filter : new GPUImageFilter[] { new GPUImageGrayscaleFilter(), new GPUImageToneCurveFilter(),
				new GPUImageDilationFilter(), new GPUImageRGBDilationFilter(), new GPUImageFalseColorFilter(),
				new GPUImageColorBalanceFilter() })
		{
			FilterAdjuster none = new FilterAdjuster(filter);
			assertFalse(filter.getClass().getSimpleName(), none.canAdjust());
			// The loop passes only if adjust returns normally for each of these filters.
			none.adjust(70);
		}
	}

	@Test
	public void everyTypeMakesTheLibrarysFilterOfThatName()
	{
		// The classes are listed in FilterType declaration order, since values() is compared index
		// by index; a new type needs its class at the same position.
		Class<?>[] expected = { GPUImageSepiaToneFilter.class, GPUImageHueFilter.class, GPUImagePixelationFilter.class,
				GPUImageGrayscaleFilter.class, GPUImageGammaFilter.class, GPUImagePosterizeFilter.class,
				GPUImageEmbossFilter.class, GPUImageHighlightShadowFilter.class, GPUImageRGBFilter.class,
				GPUImageMonochromeFilter.class, GPUImageWhiteBalanceFilter.class, GPUImageVignetteFilter.class,
				GPUImageToneCurveFilter.class, GPUImageLookupFilter.class, GPUImageGaussianBlurFilter.class,
				GPUImageDilationFilter.class, GPUImageKuwaharaFilter.class, GPUImageRGBDilationFilter.class,
				GPUImageToonFilter.class, GPUImageBulgeDistortionFilter.class, GPUImageExposureFilter.class,
				GPUImageSwirlFilter.class, GPUImageFalseColorFilter.class, GPUImageColorBalanceFilter.class,
				GPUImageLevelsFilter.class };
		FilterType[] types = FilterType.values();
		assertEquals(expected.length, types.length);
		for (int i = 0; i < types.length; i++)
		{
			GPUImageFilter filter = FilterTools.createFilterForType(RuntimeEnvironment.getApplication(), types[i]);
			// The type's name is the failure message, so a mismatch names its entry.
			assertEquals(types[i].name(), expected[i], filter.getClass());
		}
		GPUImageFilter lookup = FilterTools.createFilterForType(RuntimeEnvironment.getApplication(), FilterType.LOOKUP_AMATORKA);
		// The lookup filter comes back with its lookup bitmap already set.
		assertNotNull(ReflectionHelpers.getField(lookup, "bitmap"));
	}
}
