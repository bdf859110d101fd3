// Stand-in for Google Maps, whose renderer needs Google Play services (not on this machine).
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers and the camera and shows them as text in the map fragment's view.
 */
public class GoogleMap
{
    private final TextView view;
    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera;

    GoogleMap(TextView view)
    {
        this.view = view;
        show();
    }

    public Marker addMarker(MarkerOptions options)
    {
        Marker marker = new Marker(options);
        markers.add(marker);
        show();
        return marker;
    }

    public void clear()
    {
        markers.clear();
        show();
    }

    public void moveCamera(CameraUpdate update)
    {
        camera = update;
        show();
    }

    public void animateCamera(CameraUpdate update)
    {
        moveCamera(update);
    }

    private void show()
    {
        StringBuilder text = new StringBuilder("Map");
        if (camera != null)
            text.append("\ncamera at ").append(camera.target).append(", zoom ").append(camera.zoom);
        for (Marker marker : markers)
            text.append('\n').append(marker);
        view.setText(text);
    }
}
