// Stand-in for the GPU under GPUImage: these machines have no OpenGL ES, so this Robolectric shadow
// keeps the filter it is given and hands the image back as it came, filtering no pixels.
package com.valrelin.photomixercollage.shadows;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPUImage.class)
public class ShadowGPUImage
{
	private GPUImageFilter filter;

	@Implementation
	protected void __constructor__(Context context)
	{
	}

	@Implementation
	protected void setFilter(GPUImageFilter filter)
	{
		this.filter = filter;
	}

	@Implementation
	protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap)
	{
		return bitmap.copy(bitmap.getConfig(), false);
	}
}
