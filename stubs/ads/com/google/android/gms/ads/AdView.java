// Stand-in for Google Mobile Ads' banner view: there is no ad service here, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout
{
	public AdView(Context context)
	{
		super(context);
	}

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Asks for a banner; none comes, and the view stays empty. */
	public void loadAd(AdRequest request)
	{
	}
}
