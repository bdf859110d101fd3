// Stand-in for Google Maps, whose renderer needs Google Play services (not on this machine).
package com.google.android.gms.maps.model;

/**
 * A marker icon: the default marker in one hue, in degrees.
 */
public final class BitmapDescriptor
{
    final float hue;

    BitmapDescriptor(float hue)
    {
        this.hue = hue;
    }
}
