/*
 * Lets the user arm location sharing to one phone number, and shows the last position it receives
 * on a map. Turning the activate switch on saves that state and shows a warning, whose button
 * checks that a location provider is on. Ticking the checkbox then checks the number, stores it
 * through SaveValue_smartapps_new and starts LocationService_smartapps_new. The time and distance
 * checkboxes exclude each other, and each stores the index of the picked list entry, or -1 when
 * cleared. Three broadcast receivers, registered in onResume, reset the form, update the status
 * text and move the map marker.
 */
package com.dalnedor.mobilenumbertrackerhindi.gpsroutefinder.mobilenumberlocator;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.refactor.lib.colordialog.PromptDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * Serves as the listener for the activate switch and as the map-ready callback, so mGoogleMap
 * stays null until onMapReady runs.
 */
public class Main_smartapps_new extends ActivityManagePermission implements CompoundButton.OnCheckedChangeListener, OnMapReadyCallback
{

    //Google Map
    GoogleMap mGoogleMap;

    /**
     * time and distance choose what triggers a share, while checkBox arms sharing to the typed
     * number.
     */
    private CheckBox time, distance, checkBox;
    private TextView locationStatus;
    private EditText number;
    private Switch activateSwitch;
    /**
     * Created in onCreate before getViews installs the listeners that read and write it.
     */
    private SaveValue_smartapps_new saveValue;
    private AdView mAdView;
    /**
     * Both ad fields stay null when no network was found in onCreate, which is why onBackPressed,
     * onResume, onPause and onDestroy check for null.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Handles SWITCH_OFF. Unchecking the switch runs onCheckedChanged, which stops the service
     * when the switch was on. The remaining lines clear the stored and typed number even if the
     * switch was already off.
     */
    BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            activateSwitch.setChecked(false);
            checkBox.setChecked(false);
            saveValue.setNumber("");
            number.setText("");
            number.setHint(getResources().getString(R.string.phone_text_hint));
        }
    };

    /**
     * Handles UPDATE_MAP. clear() first removes the previous marker, so only the newest position
     * from the LATITUDE and LONGITUDE extras is shown. Updates that arrive before onMapReady are
     * dropped.
     */
    BroadcastReceiver updateMap = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (mGoogleMap != null)
            {
                mGoogleMap.clear();
                LatLng latLng = new LatLng(
                        intent.getExtras().getDouble("LATITUDE"),
                        intent.getExtras().getDouble("LONGITUDE"));
                mGoogleMap.addMarker(new MarkerOptions()
                        .position(latLng).title("Friend Location")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
                // Zoom level 15 centres the new marker at street scale.
                CameraUpdate cam = CameraUpdateFactory.newLatLngZoom(latLng, 15);
                mGoogleMap.moveCamera(cam);
                mGoogleMap.animateCamera(cam);
            }
        }
    };

    BroadcastReceiver changeText = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The status line shows the changeLocationStatus extra as sent, with no formatting.
            locationStatus.setText(intent.getExtras().getString("changeLocationStatus"));
        }
    };

    /**
     * Menu.NONE is 0, so the single menu item gets id 0, and onOptionsItemSelected matches that
     * id.
     */
    private static final int
            MENU_ITEM_INSTRUCTIONS = Menu.NONE;

    /**
     * The menu title also holds the toggle state. onOptionsItemSelected compares the current title
     * with menuOnText, so both strings, trailing spaces included, must stay exactly as written
     * here.
     */
    String menuOnText = "Instructions(On)  ", menuOffText = "Instructions(Off)  ";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must exist before getViews, since the listeners it installs use saveValue.
        saveValue = new SaveValue_smartapps_new(getApplicationContext());

        // Both the banner and the interstitial are set up only when Utils.isNetworkAvailable
        // reports true at creation.
        if (Utils.isNetworkAvailable(getApplicationContext()))
        {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    mAdView.setVisibility(View.VISIBLE);
                }
            });

            // Prepare the Interstitial Ad
            mInterstitialAd = new InterstitialAd(Main_smartapps_new.this);
            // Insert the Ad Unit ID
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

            AdRequest adRequestnew = new AdRequest.Builder().build();
            // Load ads into Interstitial Ads
            mInterstitialAd.loadAd(adRequestnew);

            // Prepare an Interstitial Ad Listener
            mInterstitialAd.setAdListener(new AdListener()
            {
                // Closing the interstitial, which is shown from onBackPressed, finishes the screen
                // in place of the normal back handling, and like it stops armed sharing.
                public void onAdClosed()
                {
                    if (activateSwitch.isChecked())
                    {
                        stopService(new Intent(Main_smartapps_new.this, LocationService_smartapps_new.class));
                        Toast.makeText(Main_smartapps_new.this, "Stop Location Sharing!", Toast.LENGTH_SHORT).show();
                    }
                    Main_smartapps_new.this.finish();
                }
            });
        }

        // The views must be bound before the receivers or the permission dialogs can touch them.
        getViews();

        // On Map Ready Init
        FragmentManager fm = getSupportFragmentManager();
        // Reuses the map fragment if the layout already holds one, and otherwise creates and
        // inserts one. Either way, getMapAsync later hands the map to onMapReady.
        SupportMapFragment mFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        if (mFragment == null)
        {
            mFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.map, mFragment).commit();
        }
        mFragment.getMapAsync(this);

        // These permissions are requested on every create. A refusal only shows the dialog that
        // leads to app settings; it does not turn any control off.
        askCompactPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.SEND_SMS",
                "android.permission.RECEIVE_SMS",
                "android.permission.READ_SMS"}, new PermissionResult()
        {
            @Override
            public void permissionGranted()
            {
            }

            @Override
            public void permissionDenied()
            {
                permissionWarningDialog();
            }

            @Override
            public void permissionForeverDenied()
            {
                permissionWarningDialog();
            }
        });
    }


    /**
     * Binds the views and installs their listeners. The switch uses this activity's own
     * onCheckedChanged.
     */
    private void getViews()
    {
        time = findViewById(R.id.time);
        distance = findViewById(R.id.distance);
        locationStatus = findViewById(R.id.locationStatus);
        number = findViewById(R.id.number);
        activateSwitch = findViewById(R.id.switch1);
        checkBox = findViewById(R.id.checkBox);

        // Sharing needs the switch on and a number of exactly 11 characters. The number is stored
        // before the service starts. Unchecking clears the stored number.
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // With the switch off, setChecked(false) re-enters this method with isChecked
                // false. That pass takes this same branch, shows no toast, and stores an empty
                // number again.
                if (!activateSwitch.isChecked())
                {
                    if (isChecked)
                        Toast.makeText(Main_smartapps_new.this, "Please activate first.", Toast.LENGTH_SHORT).show();
                    checkBox.setChecked(false);
                    saveValue.setNumber("");
                }
                else if (isChecked)
                {
                    // The length check counts characters, not digits. For example, "12345678901"
                    // (11 characters) passes, while a 10-character entry gets the "correct phone
                    // no." toast.
                    if (number.getText().toString().length() == 0)
                    {
                        Toast.makeText(getApplicationContext(), "Enter phone no.", Toast.LENGTH_SHORT).show();
                        // With the switch on, unchecking re-enters the listener with isChecked
                        // false. That pass falls through to the last branch, which also clears the
                        // typed number and the stored one.
                        checkBox.setChecked(false);
                    }
                    else if (number.getText().toString().length() == 11)
                    {
                        saveValue.setNumber(number.getText().toString());
                        startService(new Intent(Main_smartapps_new.this, LocationService_smartapps_new.class));
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Enter correct phone no.", Toast.LENGTH_SHORT).show();
                        checkBox.setChecked(false);
                    }
                }
                else
                {
                    // Unchecking while the switch is on clears both the stored number and the
                    // typed one, then restores the hint.
                    saveValue.setNumber("");
                    number.setText("");
                    number.setHint(getResources().getString(R.string.phone_text_hint));
                }
            }
        });

        activateSwitch.setOnCheckedChangeListener(this);

        // Checking time opens its dialog and unchecks distance, and the distance listener then
        // writes -1 for its own value. The distance listener below mirrors this.
        time.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    showTimeDialog();
                    // The dialog is asynchronous, so the other box is cleared at once, whatever
                    // the user later picks or cancels.
                    distance.setChecked(false);
                }
                else
                    saveValue.setTimeIntervalForLocationShare(-1);
            }
        });

        distance.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    showDistanceDialog();
                    time.setChecked(false);
                }
                else
                    saveValue.setDistanceForLocationShare(-1);
            }
        });
    }

    /**
     * Lists ten distances in 100 m steps up to 1 km. The value stored is the list index 0 to 9,
     * not metres; "500 m", for example, stores 4. The stored index decides which entry starts
     * selected, and -1 selects none.
     */
    private void showDistanceDialog()
    {
        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(Main_smartapps_new.this);
        builderSingle.setTitle("Select distance");


        final ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<>(Main_smartapps_new.this, android.R.layout.select_dialog_singlechoice);

        arrayAdapter.add("100 m");
        arrayAdapter.add("200 m");
        arrayAdapter.add("300 m");
        arrayAdapter.add("400 m");
        arrayAdapter.add("500 m");
        arrayAdapter.add("600 m");
        arrayAdapter.add("700 m");
        arrayAdapter.add("800 m");
        arrayAdapter.add("900 m");
        arrayAdapter.add("1 km");

        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // Unchecking distance makes its listener store -1, so cancelling leaves no
                // distance chosen.
                distance.setChecked(false);
            }
        });

        builderSingle.setSingleChoiceItems(arrayAdapter, saveValue.getDistanceForLocationShare(), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(final DialogInterface dialog, int which)
            {
                // The index is saved as soon as an entry is tapped. The inner dialog only confirms
                // the choice, and its Ok button closes both dialogs.
                saveValue.setDistanceForLocationShare(which);
                String strName = arrayAdapter.getItem(which);
                AlertDialog.Builder builderInner = new AlertDialog.Builder(Main_smartapps_new.this);
                builderInner.setMessage("Your location would be shared after each " + strName + ".");
                builderInner.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog1, int which)
                    {
                        dialog.dismiss();
                        dialog1.dismiss();
                    }
                });
                builderInner.show();
            }
        });
        builderSingle.show();
    }

    /**
     * Lists five intervals and stores the list index 0 to 4; "2 mins", for example, stores 2. The
     * stored index, or -1 for none, decides which entry starts selected.
     */
    private void showTimeDialog()
    {
        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(Main_smartapps_new.this);
        builderSingle.setTitle("Select time");


        final ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<>(Main_smartapps_new.this, android.R.layout.select_dialog_singlechoice);

        arrayAdapter.add("30 secs");
        arrayAdapter.add("1 mins");
        arrayAdapter.add("2 mins");
        arrayAdapter.add("3 mins");
        arrayAdapter.add("5 mins");

        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // Unchecking time makes its listener store -1, so cancelling leaves no interval
                // chosen.
                time.setChecked(false);
            }
        });

        builderSingle.setSingleChoiceItems(arrayAdapter, saveValue.getTimeIntervalForLocationShare(), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(final DialogInterface dialog, int index)
            {
                // As with distance, the index is saved on tap, before the confirmation is shown.
                saveValue.setTimeIntervalForLocationShare(index);
                String strName = arrayAdapter.getItem(index);
                AlertDialog.Builder builderInner = new AlertDialog.Builder(Main_smartapps_new.this);
                builderInner.setMessage("Your location would be shared after each " + strName + ".");
                builderInner.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog1, int which)
                    {
                        dialog1.dismiss();
                        dialog.dismiss();
                    }
                });
                builderInner.show();
            }
        });
        builderSingle.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The switch state is saved before either branch runs, so the active flag follows the
        // switch even if the warning is later cancelled.
        saveValue.setActive(isChecked);

        if (isChecked)
        {
            showTextingWarning();
        }
        else
        {
            stopService(new Intent(Main_smartapps_new.this, LocationService_smartapps_new.class));
            // With the switch now off, the checkbox listener runs its first branch and stores an
            // empty number.
            checkBox.setChecked(false);
            number.setText("");
            number.setHint(getResources().getString(R.string.phone_text_hint));
            locationStatus.setText(getResources().getText(R.string.not_share_location));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Only senders holding Manifest.permission.MAPS_RECEIVE can reach these receivers. They
        // stay registered until onStop.
        registerReceiver(receiver, new IntentFilter("com.my.custom.intent.action.SWITCH_OFF"),
                Manifest.permission.MAPS_RECEIVE, null);
        registerReceiver(changeText, new IntentFilter("com.my.custom.intent.action.CHANGE_TEXT"),
                Manifest.permission.MAPS_RECEIVE, null);
        registerReceiver(updateMap, new IntentFilter("com.my.custom.intent.action.UPDATE_MAP"),
                Manifest.permission.MAPS_RECEIVE, null);
        // mAdView is null when there was no network during onCreate.
        if (mAdView != null)
        {
            // Resume the AdView.
            mAdView.resume();
        }

    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Each unregister call matches one registerReceiver call in onResume.
        unregisterReceiver(receiver);
        unregisterReceiver(changeText);
        unregisterReceiver(updateMap);
    }

    /**
     * The positive button checks whether GPS or network location is on. If neither is, it unchecks
     * the sharing box and shows the location-settings prompt. Cancelling turns the switch off,
     * which already saves false through onCheckedChanged before setActive(false) runs.
     */
    public void showTextingWarning()
    {

        PromptDialog dialog = new PromptDialog(this);
        dialog.setDialogType(PromptDialog.DIALOG_TYPE_WARNING)
                .setAnimationEnable(true)
                .setTitleText(getString(R.string.text_warning_dialog_title))
                .setContentText(getResources().getString(R.string.text_warning_dialog_content))
                .setPositiveListener(getString(R.string.text_warning_dialog_button_text), new PromptDialog.OnPositiveListener()
                {
                    @Override
                    public void onClick(PromptDialog dialog)
                    {
                        if (!checkLocationEnable())
                        {
                            checkBox.setChecked(false);
                            showLocationDialog();
                        }
                        dialog.dismiss();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialogInterface)
            {
                activateSwitch.setChecked(false);
                saveValue.setActive(false);
            }
        });
        dialog.show();
    }

    /**
     * The positive button calls openSettingsApp, inherited from the permission helper base class,
     * so the user can grant the refused permissions.
     */
    public void permissionWarningDialog()
    {
        new PromptDialog(this)
                .setDialogType(PromptDialog.DIALOG_TYPE_WARNING)
                .setAnimationEnable(true)
                .setTitleText(getString(R.string.pdialog_title))
                .setContentText(getString(R.string.pdialog_text))
                .setPositiveListener(getString(R.string.pdialog_setting_btn), new PromptDialog.OnPositiveListener()
                {
                    @Override
                    public void onClick(PromptDialog dialog)
                    {
                        openSettingsApp(Main_smartapps_new.this);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * The positive button opens the system location settings. Cancelling turns the activate switch
     * off, which stops sharing through onCheckedChanged.
     */
    public void showLocationDialog()
    {
        PromptDialog dialog = new PromptDialog(this);
        dialog.setDialogType(PromptDialog.DIALOG_TYPE_WARNING)
                .setAnimationEnable(true)
                .setTitleText(getString(R.string.location_dialog_title))
                .setContentText(getString(R.string.location_dialog_text))
                .setPositiveListener(getString(R.string.location_dialog_button_text), new PromptDialog.OnPositiveListener()
                {
                    @Override
                    public void onClick(PromptDialog dialog)
                    {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        dialog.dismiss();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialogInterface)
            {
                activateSwitch.setChecked(false);
            }
        });
        dialog.show();
    }

    /**
     * Either provider is enough: this returns true when GPS or network location is enabled.
     */
    public boolean checkLocationEnable()
    {
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        return (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    @Override
    public void onBackPressed()
    {
        // Show the ad if it's ready
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
        {
            // Its close handler stops armed sharing and finishes the screen.
            mInterstitialAd.show();
        }
        else
        {
            super.onBackPressed();
            // The default back handling finishes the activity, and the armed service is stopped
            // after that, just as in the interstitial's close handler.
            if (activateSwitch.isChecked())
            {
                stopService(new Intent(this, LocationService_smartapps_new.class));
                Toast.makeText(this, "Stop Location Sharing!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // Until this runs, updateMap ignores incoming positions.
        mGoogleMap = googleMap;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        String s;
        // The stored flag defaults to true, so a fresh install shows "Instructions(On)".
        if (saveValue.getInstructionDialog())
            s = menuOnText;
        else
            s = menuOffText;
        menu.add(Menu.NONE, MENU_ITEM_INSTRUCTIONS, Menu.NONE, s);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        switch (item.getItemId())
        {
            case MENU_ITEM_INSTRUCTIONS:
                // Flips the title and the stored flag together, so the menu and the saved setting
                // stay in step.
                if (item.getTitle().equals(menuOnText))
                {
                    item.setTitle(menuOffText);
                    saveValue.setInstructionDialog(false);
                }
                else
                {
                    item.setTitle(menuOnText);
                    saveValue.setInstructionDialog(true);
                }
                break;
            default:
                // Any item other than the instructions toggle goes to the default handling.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    // Pause the AdView.
    @Override
    public void onPause()
    {
        // The ad is paused before super.onPause, the reverse of onResume, where it resumes after
        // super.
        if (mAdView != null)
            mAdView.pause();

        super.onPause();
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy()
    {
        // Destroy the AdView.
        if (mAdView != null)
            mAdView.destroy();
        // The ad view is destroyed before the activity finishes tearing down.
        super.onDestroy();
    }

}
