// Stand-in for the marshmallow permission helper library, which no reachable registry serves.
package permission.auron.com.marshmallowpermissionhelper;

/**
 * Answer to ActivityManagePermission.askCompactPermissions.
 */
public interface PermissionResult
{
    void permissionGranted();

    void permissionDenied();

    /**
     * A refused permission will no longer be asked for by the system.
     */
    void permissionForeverDenied();
}
