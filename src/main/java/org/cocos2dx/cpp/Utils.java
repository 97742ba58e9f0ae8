/*
 * Shared helpers: typed reads and writes on one preferences file, app version and install checks
 * through the package manager, and a blocking HTTP GET that parses the body as a JSON array. init
 * must run before any of the settings methods, since they all use the stored preferences.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

public class Utils {

    // the file that the engine's UserDefault reads, so the game sees these settings too
    private static SharedPreferences m_prefs;

    public static void init(Context context) {
        m_prefs = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return m_prefs.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return m_prefs.getBoolean(key, defValue);
    }

    public static void setString(String key, String value) {
        // apply writes in the background, so a reader in the same process sees the new value at
        // once while the disk write may lag behind.
        m_prefs.edit().putString(key, value).apply();
    }

    public static void setInt(String key, int value) {
        m_prefs.edit().putInt(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        m_prefs.edit().putBoolean(key, value).apply();
    }

    public static String getAppVersionName(Context context) {
        try {
            // When the package manager can't find the package, an empty string is returned in
            // place of a version name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static JSONArray httpGet(String api_url) {
        HttpURLConnection httpClient = null;
        try {
            // Blocks the calling thread for the whole request, so it must not run on Android's
            // main thread.
            httpClient = (HttpURLConnection) new URL(api_url).openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(httpClient.getInputStream()));
            String inputLine;
            StringBuilder response = new StringBuilder();
            // readLine drops the line breaks, which does no harm to JSON because breaks can only
            // occur between tokens.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            return new JSONArray(response.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives null, so callers must check for it. This includes an error status,
            // where getInputStream throws, and a body that isn't a JSON array.
            return null;
        } finally {
            if (httpClient != null) httpClient.disconnect();
        }
    }
}
