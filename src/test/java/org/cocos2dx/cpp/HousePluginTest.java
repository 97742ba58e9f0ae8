/*
 * Checks how the house ad plug-in picks and opens an entry. A complete entry's fields go to the
 * interstitial as extras, with a missing app_uri passed as an empty string. Entries with missing
 * fields or an installed package are left out, and a list named by the house_ads_url setting is
 * used instead of the default one. Nothing opens or logs when no list is served.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HousePluginTest extends AppTestBase {

    @Test
    public void interstitialOpensHouseAdWithItsEntry() throws Exception {
        serve("houseads/ads.json", "[" + entry("org.example.game", "Example Game") + "]");
        start();

        HousePlugin.loadAndShowInterstitial();
        waitForWorkers();
        Intent intent = nextStartedActivity();
        assertEquals(HouseAdsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("org.example.game", intent.getStringExtra("app_package"));
        assertEquals("", intent.getStringExtra("app_uri"));
        assertEquals("Example Game", intent.getStringExtra("app_name"));
        assertEquals("A game", intent.getStringExtra("app_desc"));
        assertEquals("http://ads-config.example/houseads/org.example.game/icon.png", intent.getStringExtra("app_icon"));
        assertEquals("http://ads-config.example/houseads/org.example.game/image.png", intent.getStringExtra("app_image"));
        assertEquals("[house_inter_show]", events().toString());
    }

    @Test
    public void listFromSettingLeavesOutIncompleteEntriesAndInstalledApps() throws Exception {
        // commit writes at once, before start reads the setting.
        settings().edit().putString("house_ads_url", "http://ads-config.example/houseads/other.json").commit();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.example.installed";
        // Registers the package with Robolectric's package manager so that an installed-app check
        // finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        serve("houseads/other.json", "[{\"app_package\":\"org.example.incomplete\",\"app_name\":\"Incomplete\"},"
                + entry("org.example.installed", "Installed") + "," + entry("org.example.game", "Example Game") + "]");
        start();

        // Repeating the call ten times checks that none of the calls picks another entry, whatever
        // order or choice the plug-in uses.
        for (int i = 0; i < 10; i++) {
            HousePlugin.loadAndShowInterstitial();
            waitForWorkers();
            assertEquals("Example Game", nextStartedActivity().getStringExtra("app_name"));
        }
    }

    @Test
    public void emptyListOpensNothing() throws Exception {
        // No list is served, so the fetch gets a 404.
        start();

        HousePlugin.loadAndShowInterstitial();
        waitForWorkers();
        assertNull(nextStartedActivity());
        assertTrue(events().isEmpty());
    }
}
