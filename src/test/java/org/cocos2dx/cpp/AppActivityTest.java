/*
 * Runs one full start against a served config and a served house ads list. It then checks the
 * settings written, a house ad opened from that list, the ad SDK's initialize call, and that a
 * second start keeps the player id.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AppActivityTest extends AppTestBase {

    @Test
    public void startFetchesConfigAndHouseAdsAndKeepsPlayerId() throws Exception {
        serve("config/app_config.json", "[{\"app\":\"default\",\"analytics\":true,\"ad_type\":\"unity\",\"ad_delay\":60}]");
        serve("houseads/ads.json", "[" + entry("org.example.game", "Example Game") + "]");
        start();

        SharedPreferences settings = settings();
        System.out.println("settings written: " + settings.getAll());
        assertEquals("unity", settings.getString("ad_type", null));
        assertEquals(60, settings.getInt("ad_delay", 0));
        String uuid = settings.getString("uuid", "");
        // A random UUID in its standard text form is 36 characters: 32 hex digits and 4 hyphens.
        assertEquals(36, uuid.length());

        HousePlugin.loadAndShowInterstitial();
        waitForWorkers();
        Intent houseAd = nextStartedActivity();
        System.out.println("house ad loaded and shown: " + houseAd.getExtras());
        assertEquals("Example Game", houseAd.getStringExtra("app_name"));

        assertEquals("initialize UNITY_GAME_ID_3", ShadowLog.getLogsForTag("UnityAds").get(0).msg);

        // Restarting must not replace the id, since an id is only created when the stored one is
        // empty.
        start();
        assertEquals(uuid, settings.getString("uuid", ""));
    }
}
