// Stand-in for Google Maps, whose renderer needs Google Play services (not on this machine).
package com.google.android.gms.maps.model;

/**
 * A marker on the map, as GoogleMap.addMarker returns it.
 */
public final class Marker
{
    private final MarkerOptions options;

    public Marker(MarkerOptions options)
    {
        this.options = options;
    }

    @Override
    public String toString()
    {
        return "marker \"" + options.title + "\" at " + options.position
                + (options.icon != null ? ", hue " + options.icon.hue : "");
    }
}
