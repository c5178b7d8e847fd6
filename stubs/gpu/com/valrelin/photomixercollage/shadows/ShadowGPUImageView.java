// Stand-in for the GPU under GPUImageView: these machines have no OpenGL ES, so this Robolectric
// shadow shows the image it is given in a plain ImageView, keeps the filter, and hands the image
// back from capture(), filtering no pixels.
package com.valrelin.photomixercollage.shadows;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

@Implements(GPUImageView.class)
public class ShadowGPUImageView extends ShadowViewGroup
{
	@RealObject
	private GPUImageView realView;
	private ImageView imageView;
	private Bitmap image;
	private GPUImageFilter filter;

	@Implementation
	protected void __constructor__(Context context, AttributeSet attrs)
	{
		imageView = new ImageView(context);
		realView.addView(imageView);
	}

	/** Keeps the library's own measuring by the ratio. */
	@Implementation
	protected void setRatio(float ratio)
	{
		ReflectionHelpers.setField(realView, "ratio", ratio);
		realView.requestLayout();
	}

	@Implementation
	protected void setImage(Bitmap bitmap)
	{
		image = bitmap;
		imageView.setImageBitmap(bitmap);
	}

	@Implementation
	protected void setFilter(GPUImageFilter filter)
	{
		this.filter = filter;
	}

	@Implementation
	protected GPUImageFilter getFilter()
	{
		return filter;
	}

	@Implementation
	protected void requestRender()
	{
	}

	@Implementation
	protected Bitmap capture()
	{
		return image.copy(image.getConfig(), false);
	}
}
