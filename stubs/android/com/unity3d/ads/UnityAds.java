// Stand-in for the Unity Ads service (not on Maven Central), kept in memory:
// loading before initialize fails, a loaded placement is READY until it is shown,
// showing one that is not ready fails. A shown ad stays on screen until the player
// clicks it (click) or closes it (close), having watched it to the end or not.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {

    public enum PlacementState { READY, NOT_AVAILABLE }

    public enum UnityAdsLoadError { INITIALIZE_FAILED }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static String s_gameId;
    private static final Set<String> s_loaded = new HashSet<>();
    private static String s_showing;
    private static IUnityAdsShowListener s_showListener;

    public static void initialize(Context context, String gameId, boolean testMode, boolean enablePerPlacementLoad) {
        s_gameId = gameId;
        Log.i("UnityAds", "initialize " + gameId);
    }

    public static PlacementState getPlacementState(String placementId) {
        return s_loaded.contains(placementId) ? PlacementState.READY : PlacementState.NOT_AVAILABLE;
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        if (s_gameId == null) {
            listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "not initialized");
            return;
        }
        s_loaded.add(placementId);
        listener.onUnityAdsAdLoaded(placementId);
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        if (!s_loaded.remove(placementId)) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "not ready");
            return;
        }
        s_showing = placementId;
        s_showListener = listener;
        listener.onUnityAdsShowStart(placementId);
    }

    public static void click() {
        s_showListener.onUnityAdsShowClick(s_showing);
    }

    public static void close(boolean watchedToEnd) {
        s_showListener.onUnityAdsShowComplete(s_showing, watchedToEnd ? UnityAdsShowCompletionState.COMPLETED : UnityAdsShowCompletionState.SKIPPED);
        s_showListener = null;
    }
}
