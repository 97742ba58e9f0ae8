/*
 * Keeps a static pool of promoted apps and launches HouseAdsActivity for a random one. init must
 * run first: it creates six parallel lists and, on a worker thread, fills them from a remote JSON
 * array, so entry i of each list describes the same app. loadAndShowInterstitial reads the pool on
 * another worker thread. Both threads lock on HousePlugin.class, so a reader never sees a
 * half-added entry. Until the download finishes the pool is empty, and a show request does
 * nothing.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class HousePlugin {

    /**
     * Parallel lists: the same index across all six fields describes one app, so they must be
     * appended together and kept the same size.
     */
    private static ArrayList<String> m_app_package;
    private static ArrayList<String> m_app_uri;
    private static ArrayList<String> m_app_name;
    private static ArrayList<String> m_app_desc;
    private static ArrayList<String> m_app_image;
    private static ArrayList<String> m_app_icon;
    private static Context m_context;

    public static void init(Context context) {
        m_context = context;
        m_app_name = new ArrayList<String>();
        m_app_package = new ArrayList<String>();
        m_app_uri = new ArrayList<String>();
        m_app_image = new ArrayList<String>();
        m_app_icon = new ArrayList<String>();
        m_app_desc = new ArrayList<String>();

        new Thread(new Runnable() {
            public void run() {
                //load json file
                String url = Utils.getString("house_ads_url", "http://ads-config.example/houseads/ads.json");
                JSONArray adsArray = Utils.httpGet(url);

                //parse json and get enabled fields
                try {
                    if (adsArray != null) {
                        for (int i = 0; i < adsArray.length(); i++) {
                            JSONObject appConfig = adsArray.getJSONObject(i);
                            // Entries lacking any of the five required fields are skipped. app_uri
                            // is optional and is stored as an empty string when absent, which
                            // HouseAdsActivity treats as "open the store".
                            if (appConfig.has("app_package") && appConfig.has("app_image")
                                && appConfig.has("app_name") && appConfig.has("app_icon")
                                && appConfig.has("app_desc")) {
                                String appPackage = appConfig.getString("app_package");
                                // Apps that Utils.isAppInstalled reports as present on the device
                                // are left out of the pool.
                                if (!Utils.isAppInstalled(m_context, appPackage)) {
                                    // All six appends happen under one lock, so the lists never
                                    // differ in size when read.
                                    synchronized (HousePlugin.class) {
                                        m_app_package.add( appConfig.getString("app_package") );
                                        m_app_image.add( appConfig.getString("app_image") );
                                        m_app_name.add( appConfig.getString("app_name") );
                                        m_app_icon.add( appConfig.getString("app_icon") );
                                        m_app_desc.add( appConfig.getString("app_desc") );
                                        String app_uri = appConfig.has("app_uri") ? appConfig.getString("app_uri") : "";
                                        m_app_uri.add( app_uri );
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void loadAndShowInterstitial() {
        new Thread(new Runnable() {
            public void run() {
                synchronized (HousePlugin.class) {
                    if (!m_app_package.isEmpty()) {
                        //report house inter show
                        Analytics.sendEvent("house_inter_show");

                        Random generator = new Random();
                        // Uniform pick over the pool: with three apps, nextInt(3) returns 0, 1 or
                        // 2, and that one index reads every list.
                        int id = generator.nextInt(m_app_package.size());
                        Intent intent = new Intent(m_context, HouseAdsActivity.class);
                        intent.putExtra("app_package", m_app_package.get(id));
                        intent.putExtra("app_uri", m_app_uri.get(id));
                        intent.putExtra("app_name", m_app_name.get(id));
                        intent.putExtra("app_desc", m_app_desc.get(id));
                        intent.putExtra("app_icon", m_app_icon.get(id));
                        intent.putExtra("app_image", m_app_image.get(id));
                        m_context.startActivity(intent);
                    }
                }
            }
        }).start();
    }
}
