package com.dalnedor.mobilenumbertrackerhindi.gpsroutefinder.mobilenumberlocator;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.telephony.SmsManager;

/**
 * Sends each new location by SMS to the stored number, no more often than the stored time or
 * distance step allows, and reports each share to Main_smartapps_new with CHANGE_TEXT.
 */
public class LocationService_smartapps_new extends Service implements LocationListener
{
    // By list position, as showTimeDialog and showDistanceDialog store them.
    private static final long[] TIME_MILLIS = {30000, 60000, 120000, 180000, 300000};
    private static final float[] DISTANCE_METRES = {100, 200, 300, 400, 500, 600, 700, 800, 900, 1000};

    private LocationManager locationManager;
    private SaveValue_smartapps_new saveValue;

    @Override
    public void onCreate()
    {
        super.onCreate();
        saveValue = new SaveValue_smartapps_new(getApplicationContext());
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A new start takes the steps stored since the last one.
        locationManager.removeUpdates(this);
        int time = saveValue.getTimeIntervalForLocationShare();
        int distance = saveValue.getDistanceForLocationShare();
        long minTime = time == -1 ? 0 : TIME_MILLIS[time];
        float minDistance = distance == -1 ? 0 : DISTANCE_METRES[distance];
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER})
        {
            if (locationManager.isProviderEnabled(provider))
                locationManager.requestLocationUpdates(provider, minTime, minDistance, this);
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Unchecking the sharing box stores "", which ends the sharing.
        String number = saveValue.getNumber();
        if (number.length() == 0)
            return;
        SmsManager.getDefault().sendTextMessage(number, null, "My location: "
                + location.getLatitude() + "," + location.getLongitude(), null, null);
        Intent intent = new Intent("com.my.custom.intent.action.CHANGE_TEXT");
        intent.putExtra("changeLocationStatus", "Location shared with " + number);
        sendBroadcast(intent, Manifest.permission.MAPS_RECEIVE);
    }

    @Override
    public void onDestroy()
    {
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
