// Stand-in for Google Mobile Ads' ad listener: there is no ad service here, so no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdClosed()
	{
	}
}
