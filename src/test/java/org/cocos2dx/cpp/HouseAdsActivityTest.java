package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HouseAdsActivityTest extends AppTestBase {

    /** Opens the house interstitial for the one entry of the list, as HousePlugin does. */
    private HouseAdsActivity open(String entry) throws Exception {
        serve("houseads/ads.json", "[" + entry + "]");
        start();
        HousePlugin.loadAndShowInterstitial();
        waitForWorkers();
        return Robolectric.buildActivity(HouseAdsActivity.class, nextStartedActivity()).setup().get();
    }

    private static View view(HouseAdsActivity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    @Test
    public void showsEntryAndInstallOpensStore() throws Exception {
        serve("houseads/icon.png", RuntimeEnvironment.getApplication().getAssets().open("avatar/1.png").readAllBytes());
        serve("houseads/image.png", RuntimeEnvironment.getApplication().getAssets().open("avatar/2.png").readAllBytes());
        HouseAdsActivity activity = open(HousePluginTest.entry("org.example.game", "Example Game"));

        assertEquals("Example Game", ((TextView) view(activity, "houseAds_interstitial_app_name")).getText().toString());
        assertEquals("A game", ((TextView) view(activity, "houseAds_interstitial_app_desc")).getText().toString());
        assertTrue(((AnimationDrawable) view(activity, "houseAds_interstitial_parent").getBackground()).isRunning());
        //Glide fetches them on its own threads
        for (int i = 0; i < 100 && !(servers.paths.contains("/houseads/icon.png") && servers.paths.contains("/houseads/image.png")); i++) {
            Thread.sleep(100);
        }
        assertTrue(servers.paths.contains("/houseads/icon.png"));
        assertTrue(servers.paths.contains("/houseads/image.png"));

        view(activity, "houseAds_interstitial_button_install").performClick();
        Intent store = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=org.example.game", store.getDataString());
        assertEquals("[house_inter_show, house_inter_click]", events().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageOpensAppUriWhenSet() throws Exception {
        String entry = HousePluginTest.entry("org.example.game", "Example Game");
        HouseAdsActivity activity = open(entry.replace("}", ",\"app_uri\":\"https://example.org/game\"}"));

        view(activity, "houseAds_interstitial_image").performClick();
        assertEquals("https://example.org/game", nextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDoesNothingAndCloseCloses() throws Exception {
        HouseAdsActivity activity = open(HousePluginTest.entry("org.example.game", "Example Game"));

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        view(activity, "houseAds_interstitial_button_close").performClick();
        assertTrue(activity.isFinishing());
    }
}
