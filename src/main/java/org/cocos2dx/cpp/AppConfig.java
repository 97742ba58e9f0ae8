/*
 * Fetches a remote JSON array of config entries on a background thread and copies settings from
 * each entry that targets this install into Utils storage. init gathers four values on the calling
 * thread: the version name, the package name, a store string resource and the locale's country
 * code. The worker thread then compares each entry's app, app_version, store and lang fields
 * against them. Matching entries are applied in array order, so a later match writes the same keys
 * again after an earlier one. HousePlugin later reads the house_ads_url key written here.
 */
package org.cocos2dx.cpp;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {
    public static void init(Context context) {
        final String version     = Utils.getAppVersionName(context);
        final String package_name = context.getPackageName();
        // Needs a string resource named store in this package; if getIdentifier finds none it
        // returns 0 and getString throws on the calling thread, before the worker starts.
        final String app_store   = context.getString(context.getResources().getIdentifier("store", "string", context.getPackageName()));
        // getCountry yields the region code such as "US", not the language, so an entry's lang
        // field must hold a country code to match.
        final String app_lang    = context.getResources().getConfiguration().locale.getCountry();

        // Network work runs off the calling thread, so init returns at once and the values are
        // written later, with no signal when they are done.
        new Thread(new Runnable() {
            public void run() {
                //load json file
                 JSONArray configArray = Utils.httpGet("http://ads-config.example/config/app_config.json");

                //parse json and get enabled fields
                try {
                    for (int i = 0; i < configArray.length(); i++) {
                        String app;
                        String app_version;
                        String store;
                        String lang;

                        JSONObject appConfig = configArray.getJSONObject(i);

                        // A missing targeting field defaults to "all", which matches anything in
                        // the check below.
                        if (appConfig.has("app")) {
                            app = appConfig.getString("app");
                        } else {
                            app = "all";
                        }
                        if (appConfig.has("app_version")) {
                            app_version = appConfig.getString("app_version");
                        } else {
                            app_version = "all";
                        }
                        if (appConfig.has("store")) {
                            store = appConfig.getString("store");
                        } else {
                            store = "all";
                        }
                        if (appConfig.has("lang")) {
                            lang = appConfig.getString("lang");
                        } else {
                            lang = "all";
                        }

                        //check version , package, store, lang
                        if ((app.equals("all") || app.equals("default") || app.equals(package_name)) &&
                            (app_version.equals("all") || app_version.equals(version)) &&
                            (store.equals("all") || store.equals(app_store)) &&
                            (lang.equals("all") || lang.equals(app_lang))) {
                            // Each setting is written only when the entry has it, so keys that no
                            // matching entry carries are left untouched here.
                            if (appConfig.has("app_enable")) {
                                Utils.setBoolean("app_enable", appConfig.getBoolean("app_enable"));
                            }
                            if (appConfig.has("analytics")) {
                                Utils.setBoolean("analytics", appConfig.getBoolean("analytics"));
                            }
                            if (appConfig.has("start_ad_type")) {
                                Utils.setString("start_ad_type", appConfig.getString("start_ad_type"));
                            }
                            if (appConfig.has("ad_type")) {
                                Utils.setString("ad_type", appConfig.getString("ad_type"));
                            }
                            if (appConfig.has("rewarded_type")) {
                                Utils.setString("rewarded_type", appConfig.getString("rewarded_type"));
                            }
                            if (appConfig.has("ad_delay")) {
                                Utils.setInt("ad_delay", appConfig.getInt("ad_delay"));
                            }
                            if (appConfig.has("ad_min_delay")) {
                                Utils.setInt("ad_min_delay", appConfig.getInt("ad_min_delay"));
                            }
                            // The two count fields are stored under keys with a pb_ prefix, unlike
                            // their JSON names.
                            if (appConfig.has("ad_count_risk")) {
                                Utils.setInt("pb_ad_count_risk", appConfig.getInt("ad_count_risk"));
                            }
                            if (appConfig.has("ad_count_bonus")) {
                                Utils.setInt("pb_ad_count_bonus", appConfig.getInt("ad_count_bonus"));
                            }
                            if (appConfig.has("house_ads_url")) {
                                Utils.setString("house_ads_url", appConfig.getString("house_ads_url"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse error, such as a field of the wrong type, ends the loop, so entries
                    // after the failing one are not applied.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
