// Stand-in for Google Mobile Ads' interstitial: there is no ad service here, so no ad ever loads,
// and it is never loading or loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener adListener)
	{
	}

	/** Asks for an ad; none comes. */
	public void loadAd(AdRequest request)
	{
	}

	public boolean isLoading()
	{
		return false;
	}

	public boolean isLoaded()
	{
		return false;
	}

	/** Shows a loaded ad; as none loads, there is nothing to show. */
	public void show()
	{
	}
}
