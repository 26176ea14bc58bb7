/*
 * Stand-in for the system's runtime-permission dialog (the permission controller), which Robolectric
 * does not run: an app's permission request shows there as a started intent with the action
 * REQUEST_PERMISSIONS. answer() plays the user's choice and hands the result back to the requesting
 * activity as the system does (its onRequestPermissionsResult, and so an ActivityResultLauncher's
 * callback). It keeps the rules of Android 11 and later: a granted permission stays granted; after a
 * first denial the app may explain why it asks (shouldShowRequestPermissionRationale is true); after
 * a second the system stops asking (the rationale is false, and isDeniedForGood tells the host to
 * answer later requests as denied without showing the dialog).
 */
package permission;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public final class PermissionDialogStandIn {
    public static final String ACTION = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String EXTRA_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String EXTRA_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /** Denials per permission since it was last granted. */
    private final Map<String, Integer> denials = new HashMap<>();

    /** Whether an intent an activity started is a permission request. */
    public static boolean isRequest(Intent intent) {
        return intent != null && ACTION.equals(intent.getAction());
    }

    /** The permissions a request asks for. */
    public static String[] permissions(Intent request) {
        String[] names = request.getStringArrayExtra(EXTRA_NAMES);
        return names == null ? new String[0] : names;
    }

    /** Whether every permission of the request was denied twice, so the system no longer asks. */
    public boolean isDeniedForGood(Intent request) {
        String[] names = permissions(request);
        for (String name : names) {
            if (denials.getOrDefault(name, 0) < 2) {
                return false;
            }
        }
        return names.length > 0;
    }

    /** Answers requester's request: every permission it asks for granted, or every one denied. */
    public void answer(Activity requester, Intent request, boolean grant) {
        String[] names = permissions(request);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            if (grant) {
                shadowOf(requester.getApplication()).grantPermissions(name);
                denials.remove(name);
            } else {
                shadowOf(requester.getApplication()).denyPermissions(name);
                denials.merge(name, 1, Integer::sum);
            }
            shadowOf(requester.getPackageManager()).setShouldShowRequestPermissionRationale(name, denials.getOrDefault(name, 0) == 1);
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        Intent data = new Intent(ACTION).putExtra(EXTRA_NAMES, names).putExtra(EXTRA_RESULTS, results);
        shadowOf(requester).receiveResult(request, Activity.RESULT_OK, data);
    }
}
