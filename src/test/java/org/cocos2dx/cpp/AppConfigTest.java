/*
 * Checks how a served remote config list becomes settings. The first test expects an entry with no
 * filter fields to apply to this app and write each key it holds, two of them under a "pb_"
 * prefix. The second expects entries naming another app, version, store or country to write
 * nothing, while entries naming this app's exact values, or "default" and "all", are applied.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import org.junit.Test;

public class AppConfigTest extends AppTestBase {

    @Test
    public void entryForAllWritesEachSetting() throws Exception {
        serve("config/app_config.json", "[{\"app_enable\":true,\"analytics\":false,\"start_ad_type\":\"house\","
                + "\"ad_type\":\"unity\",\"rewarded_type\":\"unity\",\"ad_delay\":60,\"ad_min_delay\":20,"
                + "\"ad_count_risk\":3,\"ad_count_bonus\":4,\"house_ads_url\":\"http://ads-config.example/houseads/other.json\"}]");
        start();

        SharedPreferences settings = settings();
        assertEquals(true, settings.getBoolean("app_enable", false));
        assertEquals(false, settings.getBoolean("analytics", true));
        assertEquals("house", settings.getString("start_ad_type", null));
        assertEquals("unity", settings.getString("ad_type", null));
        assertEquals("unity", settings.getString("rewarded_type", null));
        assertEquals(60, settings.getInt("ad_delay", 0));
        assertEquals(20, settings.getInt("ad_min_delay", 0));
        // The config keys ad_count_risk and ad_count_bonus are stored under pb_-prefixed names, so
        // a lookup by the config's own key finds nothing.
        assertEquals(3, settings.getInt("pb_ad_count_risk", 0));
        assertEquals(4, settings.getInt("pb_ad_count_bonus", 0));
        assertEquals("http://ads-config.example/houseads/other.json", settings.getString("house_ads_url", null));
    }

    @Test
    public void entryMissingOnAppVersionStoreOrCountryWritesNothing() throws Exception {
        serve("config/app_config.json", "["
                + "{\"app\":\"org.seldelix.Poseidon\",\"ad_type\":\"other app\"},"
                + "{\"app_version\":\"1.5\",\"start_ad_type\":\"other version\"},"
                + "{\"store\":\"amazon\",\"rewarded_type\":\"other store\"},"
                + "{\"lang\":\"FR\",\"house_ads_url\":\"other country\"},"
                + "{\"app\":\"org.seldelix.MoneyWheel\",\"app_version\":\"1.6\",\"store\":\"google\",\"lang\":\"US\",\"ad_delay\":5},"
                + "{\"app\":\"default\",\"app_version\":\"all\",\"store\":\"all\",\"lang\":\"all\",\"ad_min_delay\":7}]");
        start();

        SharedPreferences settings = settings();
        // Each of these keys appears only in an entry with one mismatching field, so its absence
        // shows that this single field excluded the entry.
        assertFalse(settings.contains("ad_type"));
        assertFalse(settings.contains("start_ad_type"));
        assertFalse(settings.contains("rewarded_type"));
        assertFalse(settings.contains("house_ads_url"));
        assertEquals(5, settings.getInt("ad_delay", 0));
        assertEquals(7, settings.getInt("ad_min_delay", 0));
    }
}
