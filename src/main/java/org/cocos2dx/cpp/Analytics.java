/*
 * Logs named events to Firebase Analytics unless the stored "analytics" setting is false. init
 * must run first, because sendEvent uses the instance that init stores.
 */
package org.cocos2dx.cpp;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    private static FirebaseAnalytics m_firebase;

    public static void init(Context context) {
        m_firebase = FirebaseAnalytics.getInstance(context);
    }

    public static void sendEvent(String event) {
        //remote config may turn analytics off
        if (Utils.getBoolean("analytics", true)) {
            m_firebase.logEvent(event, null);
        }
    }
}
