// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: it shows a placeholder ad.
package com.google.android.gms.ads;

public final class AdRequest
{
    public static final class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
