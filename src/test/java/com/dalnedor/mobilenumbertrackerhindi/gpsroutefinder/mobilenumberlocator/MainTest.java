/*
 * Drives Main_smartapps_new and LocationService_smartapps_new under Robolectric and checks what
 * they show, store, start, stop, text and broadcast. Each test calls start(), then acts through
 * views, dialogs and custom broadcasts, idling the main looper so posted work such as ad loads and
 * broadcast delivery runs before it asserts. saveValue and lm reach the same stored values and
 * LocationManager the app uses, so a test can preset steps before start() or read back what the
 * app stored.
 */
package com.dalnedor.mobilenumbertrackerhindi.gpsroutefinder.mobilenumberlocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final SaveValue_smartapps_new saveValue = new SaveValue_smartapps_new(app);
    private ActivityController<Main_smartapps_new> controller;
    private Main_smartapps_new main;

    /**
     * Builds an activity through create, start and resume, then drains the main looper so posted
     * ad loads have run; calling it again replaces main with a second activity that reads the same
     * stored values.
     */
    private Main_smartapps_new start()
    {
        controller = Robolectric.buildActivity(Main_smartapps_new.class).setup();
        main = controller.get();
        idle();
        return main;
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id)
    {
        return main.findViewById(id);
    }

    /**
     * Collects every TextView text in the tree, parent before children, each followed by '|'; a
     * dialog with title A, content B and a button OK gives A|B|OK|, because Button is a TextView.
     */
    private static String text(View view)
    {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            all.append(text(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /**
     * Searches depth first and returns the first Button among the descendants, falling back to the
     * view itself, or null when there is none.
     */
    private static Button button(View view)
    {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            Button found = button(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return view instanceof Button ? (Button) view : null;
    }

    /**
     * The most recently shown Dialog, so after back this is the full-screen interstitial rather
     * than an earlier prompt.
     */
    private static Dialog dialog()
    {
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText()
    {
        return text(dialog().getWindow().getDecorView());
    }

    /**
     * Clicks the first button of the latest dialog, then idles so what the click triggers has run
     * before the next assertion.
     */
    private static void clickDialogButton()
    {
        button(dialog().getWindow().getDecorView()).performClick();
        idle();
    }

    /**
     * The LocationManager the location service registers with, so provider switches and simulated
     * fixes set here reach it.
     */
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    private void setProviders(boolean enabled)
    {
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
    }

    /** Switch on, warning accepted with a provider on, the number typed and the sharing box checked. */
    private void share(String phone)
    {
        // Providers go on first: with none enabled, accepting the texting warning unchecks the
        // sharing box and asks for the location settings instead, as the settings test shows.
        setProviders(true);
        ((Switch) view(R.id.switch1)).setChecked(true);
        // Accepts the texting warning that checking the switch opens.
        clickDialogButton();
        ((EditText) view(R.id.number)).setText(phone);
        ((CheckBox) view(R.id.checkBox)).setChecked(true);
    }

    /**
     * Broadcasts the named custom action with the same permission the service uses, then idles so
     * the activity's receiver gets it before the caller asserts.
     */
    private void send(String action, Intent intent)
    {
        main.sendBroadcast(intent.setAction("com.my.custom.intent.action." + action), Manifest.permission.MAPS_RECEIVE);
        idle();
    }

    @Test
    public void startShowsTheScreenAsksPermissionsAndBuildsTheMenu()
    {
        start();
        for (int id : new int[]{R.id.switch1, R.id.number, R.id.checkBox, R.id.time, R.id.distance, R.id.locationStatus})
            assertTrue(view(id).isShown());
        assertEquals(app.getString(R.string.not_share_location), ((TextView) view(R.id.locationStatus)).getText().toString());
        SupportMapFragment map = (SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map);
        // GoogleMap writes a text starting with Map into the fragment's view as soon as it exists,
        // so this proves the map view was created.
        assertTrue(text(map.getView()).startsWith("Map"));
        // All five permissions are asked in one request and in this order.
        assertEquals(Arrays.asList("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.SEND_SMS", "android.permission.RECEIVE_SMS", "android.permission.READ_SMS"),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertEquals("Instructions(On)  ", menu.getItem(0).getTitle());
    }

    @Test
    public void refusedPermissionsWarnAndLeadToTheAppSettings()
    {
        start();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // A new int array is all 0, which is PERMISSION_GRANTED, so it is filled with
        // PERMISSION_DENIED (-1) to refuse every permission.
        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Answers with the request code the activity used, so its result handler takes the
        // refusal.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked, refused);
        assertTrue(dialogText().contains(app.getString(R.string.pdialog_text)));
        clickDialogButton();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void armingWithoutALocationProviderAsksForTheLocationSettings()
    {
        start();
        setProviders(false);
        ((Switch) view(R.id.switch1)).setChecked(true);
        // Activation is stored as soon as the switch is checked, before the warning is answered.
        assertTrue(saveValue.getActivation());
        assertTrue(dialogText().contains(app.getString(R.string.text_warning_dialog_content)));
        clickDialogButton();
        // Accepting the warning with no provider leaves the sharing box unchecked and opens the
        // location dialog.
        assertFalse(((CheckBox) view(R.id.checkBox)).isChecked());
        assertTrue(dialogText().contains(app.getString(R.string.location_dialog_text)));
        clickDialogButton();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        ((Switch) view(R.id.switch1)).setChecked(true);
        clickDialogButton();
        dialog().cancel();
        idle();
        assertFalse(((Switch) view(R.id.switch1)).isChecked());
    }

    @Test
    public void cancellingTheTextingWarningDisarms()
    {
        start();
        ((Switch) view(R.id.switch1)).setChecked(true);
        // Cancelling the warning, as back or a tap outside would, unchecks the switch and clears
        // the stored activation.
        dialog().cancel();
        idle();
        assertFalse(((Switch) view(R.id.switch1)).isChecked());
        assertFalse(saveValue.getActivation());
    }

    @Test
    public void disarmingStopsTheServiceAndResetsTheScreen()
    {
        start();
        share("01234567890");
        ((Switch) view(R.id.switch1)).setChecked(false);
        assertEquals(LocationService_smartapps_new.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(((CheckBox) view(R.id.checkBox)).isChecked());
        EditText number = view(R.id.number);
        assertEquals("", number.getText().toString());
        assertEquals(app.getString(R.string.phone_text_hint), number.getHint().toString());
        assertEquals(app.getString(R.string.not_share_location), ((TextView) view(R.id.locationStatus)).getText().toString());
    }

    @Test
    public void sharingBoxStoresAnElevenCharacterNumberAndStartsTheService()
    {
        start();
        // 01234567890 is eleven characters, the length the sharing box accepts.
        share("01234567890");
        assertEquals("01234567890", saveValue.getNumber());
        assertEquals(LocationService_smartapps_new.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ((CheckBox) view(R.id.checkBox)).setChecked(false);
        // Unchecking the box stores an empty number, which the service takes as the end of
        // sharing.
        assertEquals("", saveValue.getNumber());
    }

    @Test
    public void sharingBoxRefusesWithoutTheSwitchOrAnElevenCharacterNumber()
    {
        start();
        CheckBox box = view(R.id.checkBox);
        // Before the switch is armed the box refuses: it shows a toast and unchecks itself.
        box.setChecked(true);
        assertEquals("Please activate first.", ShadowToast.getTextOfLatestToast());
        assertFalse(box.isChecked());
        share("");
        assertEquals("Enter phone no.", ShadowToast.getTextOfLatestToast());
        // Ten and twelve characters, one either side of eleven, are both refused.
        for (String wrong : new String[]{"0123456789", "012345678901"})
        {
            ((EditText) view(R.id.number)).setText(wrong);
            box.setChecked(true);
            assertEquals("Enter correct phone no.", ShadowToast.getTextOfLatestToast());
            assertFalse(box.isChecked());
        }
        assertEquals("", saveValue.getNumber());
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void timeStepIsPickedStoredAndCancelledExclusiveOfDistance()
    {
        saveValue.setTimeIntervalForLocationShare(2);
        start();
        ((CheckBox) view(R.id.distance)).setChecked(true);
        // Checking distance opens its list; dismissing it leaves that box checked, so checking
        // time next must uncheck it.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        CheckBox time = view(R.id.time);
        time.setChecked(true);
        assertFalse(((CheckBox) view(R.id.distance)).isChecked());
        // The time box unchecks distance and stores -1, so only one of the two steps is set.
        assertEquals(-1, saveValue.getDistanceForLocationShare());
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select time", shadowOf(list).getTitle().toString());
        assertEquals(2, list.getListView().getCheckedItemPosition());
        // Item 1 is stored as index 1, which the service maps to 60000 ms, and the confirmation
        // reads 1 mins.
        shadowOf(list).clickOnItem(1);
        assertEquals(1, saveValue.getTimeIntervalForLocationShare());
        assertEquals("Your location would be shared after each 1 mins.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The picker's negative button unchecks the time box and stores -1.
        list.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(time.isChecked());
        assertEquals(-1, saveValue.getTimeIntervalForLocationShare());
    }

    @Test
    public void distanceStepIsPickedAndStored()
    {
        start();
        ((CheckBox) view(R.id.distance)).setChecked(true);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select distance", shadowOf(list).getTitle().toString());
        // Item 9, the last one, is stored as 9, which the service maps to 1000 metres, shown as 1
        // km.
        shadowOf(list).clickOnItem(9);
        assertEquals(9, saveValue.getDistanceForLocationShare());
        assertEquals("Your location would be shared after each 1 km.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Builds the service from the intent the activity started, so it must follow share(); create
     * and startCommand read the stored steps and register for GPS and network when each is
     * enabled.
     */
    private ServiceController<LocationService_smartapps_new> startedService()
    {
        return Robolectric.buildService(LocationService_smartapps_new.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
    }

    @Test
    public void serviceTextsEachNewLocationAndReportsItUntilStopped()
    {
        start();
        share("01234567890");
        ServiceController<LocationService_smartapps_new> service = startedService();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(12.5);
        location.setLongitude(77.25);
        shadowOf(lm).simulateLocation(location);
        idle();
        assertEquals("01234567890", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().contains("12.5,77.25"));
        // The service's CHANGE_TEXT broadcast reached the activity, which shows the number in the
        // status.
        assertTrue(((TextView) view(R.id.locationStatus)).getText().toString().contains("01234567890"));
        // destroy removes the service's updates, so after clearing the last SMS a new fix sends
        // nothing.
        service.destroy();
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        shadowOf(lm).simulateLocation(location);
        assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void storedStepsBoundTheLocationRequest()
    {
        start();
        // Set after start but before share, so the service reads index 1 when it starts.
        saveValue.setTimeIntervalForLocationShare(1);
        share("01234567890");
        ServiceController<LocationService_smartapps_new> service = startedService();
        LocationRequest request = shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).get(0);
        // Index 1 gives 60000 ms, and the unset distance (-1) gives 0 metres.
        assertEquals(60000, request.getIntervalMillis());
        assertEquals(0, request.getMinUpdateDistanceMeters(), 0);
        saveValue.setTimeIntervalForLocationShare(-1);
        saveValue.setDistanceForLocationShare(9);
        // A second start re-reads the steps: time -1 gives 0 ms and distance index 9 gives 1000
        // metres. It removes the earlier registration first, so the first GPS request listed is
        // the new one.
        service.startCommand(0, 2);
        request = shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).get(0);
        assertEquals(0, request.getIntervalMillis());
        assertEquals(1000, request.getMinUpdateDistanceMeters(), 0);
    }

    @Test
    public void changeTextBroadcastSetsTheStatus()
    {
        start();
        send("CHANGE_TEXT", new Intent().putExtra("changeLocationStatus", "shared"));
        assertEquals("shared", ((TextView) view(R.id.locationStatus)).getText().toString());
    }

    @Test
    public void updateMapBroadcastShowsOneFriendMarker()
    {
        start();
        send("UPDATE_MAP", new Intent().putExtra("LATITUDE", 1.5).putExtra("LONGITUDE", 2.5));
        send("UPDATE_MAP", new Intent().putExtra("LATITUDE", 12.5).putExtra("LONGITUDE", 77.25));
        String map = text(main.getSupportFragmentManager().findFragmentById(R.id.map).getView());
        assertTrue(map, map.contains("camera at lat/lng: (12.5,77.25), zoom 15.0"));
        assertTrue(map, map.contains("marker \"Friend Location\" at lat/lng: (12.5,77.25)"));
        // Splitting on marker gives one more piece than the word's count, so one marker gives two
        // pieces and the check reads 1.
        assertEquals(map, 1, map.split("marker").length - 1);
    }

    @Test
    public void switchOffBroadcastDisarmsAndClearsTheNumber()
    {
        start();
        share("01234567890");
        send("SWITCH_OFF", new Intent());
        assertFalse(((Switch) view(R.id.switch1)).isChecked());
        assertFalse(((CheckBox) view(R.id.checkBox)).isChecked());
        assertEquals("", ((EditText) view(R.id.number)).getText().toString());
        assertEquals("", saveValue.getNumber());
    }

    @Test
    public void instructionsItemTogglesAndIsRemembered()
    {
        start();
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.getItem(0));
        assertEquals("Instructions(Off)  ", menu.getItem(0).getTitle());
        assertFalse(saveValue.getInstructionDialog());
        // A second activity reading the stored false builds its menu already showing Off.
        start().onCreateOptionsMenu(menu = new RoboMenu(main));
        assertEquals("Instructions(Off)  ", menu.getItem(0).getTitle());
    }

    @Test
    public void backShowsALoadedInterstitialAndClosingItStopsArmedSharingAndFinishes()
    {
        start();
        share("01234567890");
        // With the network on, the interstitial loaded during start; back shows it instead of
        // finishing, and nothing is stopped yet.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(null, shadowOf(app).getNextStoppedService());
        // The latest dialog is the interstitial; its close button dismisses it, and onAdClosed
        // stops the armed sharing and finishes.
        clickDialogButton();
        assertTrue(main.isFinishing());
        assertEquals(LocationService_smartapps_new.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void backWithoutAdsStopsArmedSharing()
    {
        // No active network makes Utils.isNetworkAvailable false, so no interstitial is loaded and
        // back finishes at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        share("01234567890");
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(LocationService_smartapps_new.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("Stop Location Sharing!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerShowsOnceLoadedAndFollowsTheLifecycle()
    {
        start();
        TextView banner = view(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        controller.pause();
        // Pausing the activity pauses the banner, which here only disables it.
        assertFalse(banner.isEnabled());
        controller.resume();
        assertTrue(banner.isEnabled());
        controller.pause().stop().destroy();
        assertEquals("", banner.getText().toString());
    }

    @Test
    public void noNetworkRequestsNoAd()
    {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        TextView banner = view(R.id.adView);
        // Without a network the banner is hidden and never asked to load, so it has no text.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("", banner.getText().toString());
    }
}
