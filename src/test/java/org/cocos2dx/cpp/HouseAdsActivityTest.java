/*
 * Checks the house interstitial screen opened from a one-entry served list. It shows the entry's
 * texts and images, sends install taps to the store page and image taps to the entry's app_uri,
 * ignores back, and closes on the close button. Each of these actions that leaves the screen ends
 * with the activity finishing.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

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
        // Builds the activity from the intent HousePlugin started, so it gets exactly the extras
        // the plug-in put in.
        return Robolectric.buildActivity(HouseAdsActivity.class, nextStartedActivity()).setup().get();
    }

    @Test
    public void showsEntryAndInstallOpensStore() throws Exception {
        // Real PNG bytes from the app's avatar assets are served as the icon and the image, so
        // that loading them can succeed.
        serve("houseads/org.example.game/icon.png", RuntimeEnvironment.getApplication().getAssets().open("avatar/1.png").readAllBytes());
        serve("houseads/org.example.game/image.png", RuntimeEnvironment.getApplication().getAssets().open("avatar/2.png").readAllBytes());
        HouseAdsActivity activity = open(entry("org.example.game", "Example Game"));
        View screen = activity.getWindow().getDecorView();

        assertEquals("Example Game", text(screen, "houseAds_interstitial_app_name"));
        assertEquals("A game", text(screen, "houseAds_interstitial_app_desc"));
        // The background animation is expected to be running once the screen is set up.
        assertTrue(((AnimationDrawable) view(screen, "houseAds_interstitial_parent").getBackground()).isRunning());
        //Glide fetches them on its own threads
        for (int i = 0; i < 100 && !(servers.paths.contains("/houseads/org.example.game/icon.png") && servers.paths.contains("/houseads/org.example.game/image.png")); i++) {
            Thread.sleep(100);
        }
        assertTrue(servers.paths.contains("/houseads/org.example.game/icon.png"));
        assertTrue(servers.paths.contains("/houseads/org.example.game/image.png"));

        view(screen, "houseAds_interstitial_button_install").performClick();
        Intent store = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=org.example.game", store.getDataString());
        // Showing the ad and clicking it each log one event, in that order.
        assertEquals("[house_inter_show, house_inter_click]", events().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageOpensAppUriWhenSet() throws Exception {
        // Adds an app_uri field by replacing the entry's closing brace, which is the only brace in
        // it.
        HouseAdsActivity activity = open(entry("org.example.uri", "Example Game").replace("}", ",\"app_uri\":\"https://example.org/game\"}"));
        View screen = activity.getWindow().getDecorView();

        view(screen, "houseAds_interstitial_image").performClick();
        assertEquals("https://example.org/game", nextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDoesNothingAndCloseCloses() throws Exception {
        HouseAdsActivity activity = open(entry("org.example.back", "Example Game"));
        View screen = activity.getWindow().getDecorView();

        // Back must not finish the screen; only the close button does.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        view(screen, "houseAds_interstitial_button_close").performClick();
        assertTrue(activity.isFinishing());
    }
}
