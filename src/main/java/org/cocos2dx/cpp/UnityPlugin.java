/*
 * Static bridge to the Unity Ads SDK. init stores the activity and starts the SDK with a game ID
 * chosen from the app's package name. The two loadAndShow methods play an interstitial or a
 * rewarded placement: each shows the ad at once when the placement is already READY, and otherwise
 * loads it and shows it from the load callback, so one call can take a while to show anything.
 * Show events are reported to Analytics, and a fully watched rewarded ad credits the game through
 * CocosJNI. init must run first, because both show paths use m_activity.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import org.cocos2dx.lib.Cocos2dxActivity;

public class UnityPlugin {

    private static Cocos2dxActivity m_activity;
    /**
     * Never assigned in this class, so it keeps Java's default of false and the SDK starts outside
     * test mode.
     */
    private static boolean m_test_mode;
    private static String m_interstitial_id = "Interstitial_Android";
    private static String m_rewarded_id = "Rewarded_Android";

    public static void init(Cocos2dxActivity activity) {
        m_activity = activity;
        String packageName = m_activity.getApplicationContext().getPackageName();
        String gameID = getGameID(packageName);
        UnityAds.initialize(m_activity.getApplicationContext(), gameID, m_test_mode, true);
    }

	/**
	 * Maps each supported package name to its game ID by exact string match. An unknown package is
	 * logged and gets an error text instead of an ID, so init still calls the SDK.
	 */
	private static String getGameID(String packageName) {
	    if (packageName.equals("org.seldelix.AppleOfFortune")) {
	        return "UNITY_GAME_ID_1";
        }
	    if (packageName.equals("org.seldelix.GoldOfWest")) {
	        return "UNITY_GAME_ID_2";
        }
        if (packageName.equals("org.seldelix.MoneyWheel")) {
            return "UNITY_GAME_ID_3";
        }
        if (packageName.equals("org.seldelix.Poseidon")) {
            return "UNITY_GAME_ID_4";
        }
        if (packageName.equals("org.seldelix.PharaohsLuckyCasino")) {
            return "UNITY_GAME_ID_5";
        }

        Log.d("SXB", "ERROR getGameID: " + packageName + " invalid");
        return "UNITY ERROR: invalid game";
    }

	public static void loadAndShowInterstitial() {
        // A READY placement skips loading. The else branch repeats the same show listener, so any
        // change to event reporting must be made in both places.
        if (UnityAds.getPlacementState(m_interstitial_id) == UnityAds.PlacementState.READY) {
            UnityAds.show(m_activity, m_interstitial_id, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowStart(String placementId) {
                    Analytics.sendEvent("unity_inter_show");
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {
                    Analytics.sendEvent("unity_inter_click");
                }

                // The completion state is ignored for interstitials, and nothing is granted.
                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                }

                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                    Log.d("sxb", "onUnityAdsShowFailure: " + placementId + " " + message);
                }
            });
        }
        else {
            // If loading fails, a log line is the only result: no ad appears and the caller gets
            // no signal.
            UnityAds.load(m_interstitial_id, new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    // Shows the placement that has just finished loading.
                    UnityAds.show(m_activity, placementId, new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowStart(String placementId) {
                            Analytics.sendEvent("unity_inter_show");
                        }

                        @Override
                        public void onUnityAdsShowClick(String placementId) {
                            Analytics.sendEvent("unity_inter_click");
                        }

                        @Override
                        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                        }

                        @Override
                        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                            Log.d("sxb", "onUnityAdsShowFailure: " + placementId + " " + message);
                        }
                    });
                }

                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
                    Log.d("sxb", "onUnityAdsFailedToLoad: " + placementId + " " + message);
                }
            });
        }
    }

    /**
     * Uses the same ready-or-load flow as loadAndShowInterstitial, but for the rewarded placement
     * and with a payout when the ad finishes.
     */
    public static void loadAndShowRewarded() {
        if (UnityAds.getPlacementState(m_rewarded_id) == UnityAds.PlacementState.READY) {
            UnityAds.show(m_activity, m_rewarded_id, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowStart(String placementId) {
                    Analytics.sendEvent("unity_reward_show");
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {
                    Analytics.sendEvent("unity_reward_click");
                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                    // Only a COMPLETED view pays 1000 through CocosJNI.onRewarded; a skipped ad
                    // sends no reward event and credits nothing.
                    if (unityAdsShowCompletionState == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                        Analytics.sendEvent("unity_rewarded");
                        CocosJNI.onRewarded(1000);
                    }
                }

                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                    Log.d("sxb", "onUnityAdsShowFailure: " + placementId + " " + message);
                }
            });
        }
        else {
            // The load path repeats the reward logic above, so the 1000 amount and the COMPLETED
            // check must stay in step with it.
            UnityAds.load(m_rewarded_id, new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    UnityAds.show(m_activity, placementId, new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowStart(String placementId) {
                            Analytics.sendEvent("unity_reward_show");
                        }

                        @Override
                        public void onUnityAdsShowClick(String placementId) {
                            Analytics.sendEvent("unity_reward_click");
                        }

                        @Override
                        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                            if (unityAdsShowCompletionState == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                                Analytics.sendEvent("unity_rewarded");
                                CocosJNI.onRewarded(1000);
                            }
                        }

                        @Override
                        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                            Log.d("sxb", "onUnityAdsShowFailure: " + placementId + " " + message);
                        }
                    });
                }

                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
                    Log.d("sxb", "onUnityAdsFailedToLoad: " + placementId + " " + message);
                }
            });
        }
    }

}
