/*
 * Reads the version-check reply (a JSON object) into an AppVersionInfo. A body that is not JSON, or
 * lacks versionName, downUrl or updateMsg, gives null, which the callers treat as "no update".
 */
package util;

import common.AppVersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionParser {

    private VersionParser() {
    }

    public static AppVersionInfo parse(String response) {
        if (response == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.trim());
            String versionName = json.optString("versionName", null);
            String downUrl = json.optString("downUrl", null);
            String updateMsg = json.optString("updateMsg", null);
            if (versionName == null || downUrl == null || updateMsg == null) {
                return null;
            }
            return new AppVersionInfo(json.getInt("versionCode"), versionName, downUrl, json.optString("fileName", null), json.optString("useYn", null), updateMsg, json.optBoolean("forceUpdate", false));
        } catch (JSONException e) {
            return null;
        }
    }
}
