/*
 * Stores the sharing settings in a private SharedPreferences file, one key per value. Each getter
 * falls back to a default when its key is absent. Every setter commits at once, so a getter called
 * right after a setter sees the new value.
 */
package com.dalnedor.mobilenumbertrackerhindi.gpsroutefinder.mobilenumberlocator;

import android.content.Context;
import android.content.SharedPreferences;

class SaveValue_smartapps_new
{
    private final String MyPREFERENCES = "myFriendLocationPreferences";
    private static final String KEY_NUMBER = "numberToSendLocation";
    private static final String KEY_ACTIVITY_OPEN = "isLocationActivityOpen";
    private static final String KEY_SET_ACTIVATION = "shareLocationActiveOrNot";  // location sharing activated or not
    private static final String KEY_TIME_INTERVAL = "setTimeForAfterLocationShare";
    private static final String KEY_DISTANCE = "setDistance";
    private static final String KEY_SHOW_DIALOG = "showDialogOrNot";
    private SharedPreferences sharedpreferences;
    /**
     * One editor is created in the constructor and reused by every setter.
     */
    private SharedPreferences.Editor editor;

    private String number;
    private boolean activation;

    public SaveValue_smartapps_new(Context context)
    {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
    }

    public void setNumber(String number)
    {
        editor.putString(KEY_NUMBER, number).commit();
    }

    public String getNumber()
    {
        return sharedpreferences.getString(KEY_NUMBER, "");
    }

    public void setLocationActivityOpen(boolean isOpen)
    {
        editor.putBoolean(KEY_ACTIVITY_OPEN, isOpen).commit();
    }

    public boolean getLocationActivityOpen()
    {
        return sharedpreferences.getBoolean(KEY_ACTIVITY_OPEN, false);
    }

    public void setActive(boolean active)
    {
        editor.putBoolean(KEY_SET_ACTIVATION, active).commit();
    }

    public boolean getActivation()
    {
        return sharedpreferences.getBoolean(KEY_SET_ACTIVATION, false);
    }

    public void setTimeIntervalForLocationShare(int time)
    {
        editor.putInt(KEY_TIME_INTERVAL, time).commit();
    }

    public int getTimeIntervalForLocationShare()
    {
        // The default -1 means no interval has been chosen. The activity passes it to the dialog
        // as the checked index, so no entry starts selected.
        return sharedpreferences.getInt(KEY_TIME_INTERVAL, -1);
    }

    public void setDistanceForLocationShare(int distance)
    {
        editor.putInt(KEY_DISTANCE, distance).commit();
    }

    public int getDistanceForLocationShare()
    {
        // As with the interval, -1 means no distance is chosen and no entry starts selected.
        return sharedpreferences.getInt(KEY_DISTANCE, -1);
    }

    public void setInstructionDialog(boolean b)
    {
        editor.putBoolean(KEY_SHOW_DIALOG, b).commit();
    }

    public boolean getInstructionDialog()
    {
        // The default is true, so the instructions stay on until the user turns them off from the
        // menu.
        return sharedpreferences.getBoolean(KEY_SHOW_DIALOG, true);
    }

}
