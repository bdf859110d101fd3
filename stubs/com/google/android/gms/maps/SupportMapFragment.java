// Stand-in for Google Maps, whose renderer needs Google Play services (not on this machine).
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A support Fragment whose view shows its GoogleMap as plain text. getMapAsync hands the map
 * over once the view exists.
 */
public class SupportMapFragment extends Fragment
{
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public static SupportMapFragment newInstance()
    {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        TextView view = new TextView(getActivity());
        view.setBackgroundColor(Color.rgb(0xD8, 0xEC, 0xD0));
        view.setPadding(16, 16, 16, 16);
        map = new GoogleMap(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        for (OnMapReadyCallback callback : pending)
            callback.onMapReady(map);
        pending.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback)
    {
        if (map != null)
            callback.onMapReady(map);
        else
            pending.add(callback);
    }
}
