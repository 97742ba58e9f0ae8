/*
 * Drives the Unity ad plug-in through the in-memory UnityAds class, whose click and close calls
 * play the player's actions. It checks the events logged for interstitial and rewarded ads, and
 * that an already loaded placement is shown and used up. It also checks that coins go up by 1000
 * only for a rewarded view watched to the end.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import org.junit.Test;

public class UnityPluginTest extends AppTestBase {

    @Test
    public void interstitialLoadsThenShowsWithoutReward() throws Exception {
        start();
        // Coins are static and carry over from earlier tests, so each check compares against the
        // value read here.
        int coins = CocosJNI.m_coins;

        UnityPlugin.loadAndShowInterstitial();
        UnityAds.click();
        UnityAds.close(true);
        assertEquals("[unity_inter_show, unity_inter_click]", events().toString());
        assertEquals(coins, CocosJNI.m_coins);
    }

    @Test
    public void readyInterstitialIsShownAtOnce() throws Exception {
        start();
        UnityAds.load("Interstitial_Android", new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            }
        });

        UnityPlugin.loadAndShowInterstitial();
        assertEquals("[unity_inter_show]", events().toString());
        // Showing takes the placement out of the loaded set, so it is no longer ready.
        assertEquals(UnityAds.PlacementState.NOT_AVAILABLE, UnityAds.getPlacementState("Interstitial_Android"));
    }

    @Test
    public void rewardedCreditsOnlyACompletedView() throws Exception {
        start();
        int coins = CocosJNI.m_coins;

        UnityPlugin.loadAndShowRewarded();
        UnityAds.close(false);
        assertEquals(coins, CocosJNI.m_coins);
        assertEquals("[unity_reward_show]", events().toString());

        UnityPlugin.loadAndShowRewarded();
        UnityAds.close(true);
        assertEquals(coins + 1000, CocosJNI.m_coins);
        assertEquals("[unity_reward_show, unity_reward_show, unity_rewarded]", events().toString());
    }
}
