/*
 * Builds GPU image filters from a fixed list of kinds and drives one setting of each built filter
 * from a 0 to 100 percentage. createFilterForType turns a FilterType into a new, separate filter
 * object, with its default settings except for the lookup filter. FilterAdjuster is then wrapped
 * around such a filter: its constructor picks, once, a lambda that maps the percentage linearly
 * onto a range and calls that filter's setter. Each later adjust call writes straight into that
 * same filter object.
 */
package com.valrelin.photomixercollage;

import android.content.Context;
import android.graphics.BitmapFactory;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The effects screen's filters, made from the GPUImage library's filter classes, and an adjuster
 * that moves each filter's main setting.
 */
public class FilterTools
{
	/**
	 * One value per filter kind; createFilterForType has a case for every value listed here, so a
	 * new value needs a new case.
	 */
	public enum FilterType
	{
		SEPIA, HUE, PIXELATION, GRAYSCALE, GAMMA, POSTERIZE, EMBOSS, HIGHLIGHT_SHADOW, RGB, MONOCHROME,
		WHITE_BALANCE, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA, GAUSSIAN_BLUR, DILATION, KUWAHARA,
		RGB_DILATION, TOON, BULGE_DISTORTION, EXPOSURE, SWIRL, FALSE_COLOR, COLOR_BALANCE, LEVELS_FILTER_MIN
	}

	/**
	 * Each call returns a new filter, so two callers never share settings. Only LOOKUP_AMATORKA
	 * reads the context, to reach the app's resources. A null type makes the switch throw a
	 * NullPointerException.
	 */
	public static GPUImageFilter createFilterForType(Context context, FilterType type)
	{
		switch (type)
		{
		case SEPIA:
			return new GPUImageSepiaToneFilter();
		case HUE:
			return new GPUImageHueFilter();
		case PIXELATION:
			return new GPUImagePixelationFilter();
		case GRAYSCALE:
			return new GPUImageGrayscaleFilter();
		case GAMMA:
			return new GPUImageGammaFilter();
		case POSTERIZE:
			return new GPUImagePosterizeFilter();
		case EMBOSS:
			return new GPUImageEmbossFilter();
		case HIGHLIGHT_SHADOW:
			return new GPUImageHighlightShadowFilter();
		case RGB:
			return new GPUImageRGBFilter();
		case MONOCHROME:
			return new GPUImageMonochromeFilter();
		case WHITE_BALANCE:
			return new GPUImageWhiteBalanceFilter();
		case VIGNETTE:
			return new GPUImageVignetteFilter();
		case TONE_CURVE:
			return new GPUImageToneCurveFilter();
		case LOOKUP_AMATORKA:
			GPUImageLookupFilter lookup = new GPUImageLookupFilter();
			// The decoded drawable becomes the filter's lookup table image; without it the lookup
			// filter has no second texture to sample.
			lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
			return lookup;
		case GAUSSIAN_BLUR:
			return new GPUImageGaussianBlurFilter();
		case DILATION:
			return new GPUImageDilationFilter();
		case KUWAHARA:
			return new GPUImageKuwaharaFilter();
		case RGB_DILATION:
			return new GPUImageRGBDilationFilter();
		case TOON:
			return new GPUImageToonFilter();
		case BULGE_DISTORTION:
			return new GPUImageBulgeDistortionFilter();
		case EXPOSURE:
			return new GPUImageExposureFilter();
		case SWIRL:
			return new GPUImageSwirlFilter();
		case FALSE_COLOR:
			return new GPUImageFalseColorFilter();
		case COLOR_BALANCE:
			return new GPUImageColorBalanceFilter();
		case LEVELS_FILTER_MIN:
			return new GPUImageLevelsFilter();
		// Every current enum value returns above, so this is reached only if a value is added
		// without a case.
		default:
			throw new IllegalArgumentException("No filter of type " + type);
		}
	}

	/**
	 * Maps 0 to 100 onto the range of the filter's main setting: the range that the library
	 * documents for it; where it gives only a default, from 0 (or the lower bound it gives) to
	 * twice the default; a mix intensity from 0 to 1, a hue over a full turn, a pixel size from 1
	 * to 100 and the levels minimum from 0 to the maximum, 1. Filters with no single such setting
	 * (colour lists, curves, a radius fixed at construction, or none at all) are not adjusted.
	 */
	public static class FilterAdjuster
	{
		/**
		 * One mapping from a percentage to a setter call, bound to one filter.
		 */
		private interface Adjuster
		{
			void adjust(int percentage);
		}

		/**
		 * Null when the filter matched no check in adjusterFor; it is final, so the choice never
		 * changes for this adjuster.
		 */
		private final Adjuster adjuster;

		/**
		 * The filter is captured by the lambda, so adjust calls change this very object, not a
		 * copy.
		 */
		public FilterAdjuster(final GPUImageFilter filter)
		{
			adjuster = adjusterFor(filter);
		}

		/**
		 * Linear interpolation: 0 gives start, 100 gives end. Example: range(25, -10, 10) = -10 +
		 * 20 * 25 / 100 = -5. Nothing clamps the input, so 150 on 0 to 1 gives 1.5.
		 */
		private static float range(int percentage, float start, float end)
		{
			return start + (end - start) * percentage / 100.0f;
		}

		/**
		 * The checks run in order and the first instanceof that holds decides the setter.
		 */
		private static Adjuster adjusterFor(final GPUImageFilter f)
		{
			if (f instanceof GPUImageSepiaToneFilter)
				return p -> ((GPUImageSepiaToneFilter) f).setIntensity(range(p, 0.0f, 1.0f));
			if (f instanceof GPUImageHueFilter)
				return p -> ((GPUImageHueFilter) f).setHue(range(p, 0.0f, 360.0f));
			if (f instanceof GPUImagePixelationFilter)
				return p -> ((GPUImagePixelationFilter) f).setPixel(range(p, 1.0f, 100.0f));
			if (f instanceof GPUImageGammaFilter)
				return p -> ((GPUImageGammaFilter) f).setGamma(range(p, 0.0f, 3.0f));
			// Levels must be whole numbers, so the float is rounded: 50 percent gives 1 + 255 *
			// 0.5 = 128.5, which rounds to 129.
			if (f instanceof GPUImagePosterizeFilter)
				return p -> ((GPUImagePosterizeFilter) f).setColorLevels(Math.round(range(p, 1.0f, 256.0f)));
			if (f instanceof GPUImageEmbossFilter)
				return p -> ((GPUImageEmbossFilter) f).setIntensity(range(p, 0.0f, 4.0f));
			if (f instanceof GPUImageHighlightShadowFilter)
				return p -> ((GPUImageHighlightShadowFilter) f).setShadows(range(p, 0.0f, 1.0f));
			if (f instanceof GPUImageRGBFilter)
				return p -> ((GPUImageRGBFilter) f).setRed(range(p, 0.0f, 2.0f));
			if (f instanceof GPUImageMonochromeFilter)
				return p -> ((GPUImageMonochromeFilter) f).setIntensity(range(p, 0.0f, 1.0f));
			if (f instanceof GPUImageWhiteBalanceFilter)
				return p -> ((GPUImageWhiteBalanceFilter) f).setTemperature(range(p, 0.0f, 10000.0f));
			if (f instanceof GPUImageVignetteFilter)
				return p -> ((GPUImageVignetteFilter) f).setVignetteStart(range(p, 0.0f, 0.6f));
			if (f instanceof GPUImageLookupFilter)
				return p -> ((GPUImageLookupFilter) f).setIntensity(range(p, 0.0f, 1.0f));
			if (f instanceof GPUImageGaussianBlurFilter)
				return p -> ((GPUImageGaussianBlurFilter) f).setBlurSize(range(p, 0.0f, 2.0f));
			// The radius is rounded to an int: 10 percent gives 0.6, which becomes 1, and 0
			// percent gives 0.
			if (f instanceof GPUImageKuwaharaFilter)
				return p -> ((GPUImageKuwaharaFilter) f).setRadius(Math.round(range(p, 0.0f, 6.0f)));
			if (f instanceof GPUImageToonFilter)
				return p -> ((GPUImageToonFilter) f).setThreshold(range(p, 0.0f, 0.4f));
			if (f instanceof GPUImageBulgeDistortionFilter)
				return p -> ((GPUImageBulgeDistortionFilter) f).setScale(range(p, -1.0f, 1.0f));
			// 50 percent lands on 0, the middle of this symmetric range.
			if (f instanceof GPUImageExposureFilter)
				return p -> ((GPUImageExposureFilter) f).setExposure(range(p, -10.0f, 10.0f));
			if (f instanceof GPUImageSwirlFilter)
				return p -> ((GPUImageSwirlFilter) f).setAngle(range(p, 0.0f, 2.0f));
			// The two 1.0f arguments are passed again on every call, next to the new minimum.
			if (f instanceof GPUImageLevelsFilter)
				return p -> ((GPUImageLevelsFilter) f).setMin(range(p, 0.0f, 1.0f), 1.0f, 1.0f);
			// A filter that no check above matches, such as a grayscale filter, gets no adjuster.
			return null;
		}

		/**
		 * True exactly when adjusterFor found a setter; when it is false, adjust does nothing.
		 */
		public boolean canAdjust()
		{
			return adjuster != null;
		}

		/**
		 * Each call sets the value outright from the percentage, not relative to the last one, so
		 * repeating a call has no further effect.
		 */
		public void adjust(int percentage)
		{
			if (adjuster != null)
			{
				adjuster.adjust(percentage);
			}
		}
	}
}
