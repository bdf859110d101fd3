// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: it shows a placeholder ad.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded()
    {
    }

    public void onAdClosed()
    {
    }
}
