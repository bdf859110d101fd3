// Stand-in for the marshmallow permission helper library, which no reachable registry serves.
package permission.auron.com.marshmallowpermissionhelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A support FragmentActivity that asks for runtime permissions and reports the answer.
 */
public class ActivityManagePermission extends FragmentActivity
{
    private static final int REQUEST_CODE = 1;
    private PermissionResult permissionResult;

    /**
     * Held permissions report permissionGranted() at once; the missing ones are asked for.
     */
    public void askCompactPermissions(String[] permissions, PermissionResult result)
    {
        permissionResult = result;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions)
        {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (missing.isEmpty())
            result.permissionGranted();
        else
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode != REQUEST_CODE || permissionResult == null)
            return;
        boolean denied = false, foreverDenied = false;
        for (int i = 0; i < grantResults.length; i++)
        {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                denied = true;
                foreverDenied |= !shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        if (foreverDenied)
            permissionResult.permissionForeverDenied();
        else if (denied)
            permissionResult.permissionDenied();
        else
            permissionResult.permissionGranted();
    }

    /**
     * Opens this app's details page in the system settings.
     */
    public void openSettingsApp(Context context)
    {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }
}
