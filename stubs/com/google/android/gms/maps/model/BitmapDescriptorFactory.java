// Stand-in for Google Maps, whose renderer needs Google Play services (not on this machine).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory
{
    public static final float HUE_AZURE = 210.0f;

    public static BitmapDescriptor defaultMarker(float hue)
    {
        return new BitmapDescriptor(hue);
    }
}
