// Stand-in for Google Maps, whose renderer needs Google Play services (not on this machine).
package com.google.android.gms.maps;

public interface OnMapReadyCallback
{
    void onMapReady(GoogleMap googleMap);
}
