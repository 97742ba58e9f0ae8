/*
 * Starts the app. On create it opens the shared settings, gives the player a random id once, and
 * then sets up config, ads and analytics. Later, showLeaderboard opens the leaderboard screen
 * through the activity kept in a static field here.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    private static AppActivity m_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_activity = this;

        // Utils.init must come first, because the uuid check below and Analytics.sendEvent both
        // read the settings it opens.
        Utils.init(this);
        //player id for the rating server
        if (Utils.getString("uuid", "").isEmpty()) {
            Utils.setString("uuid", UUID.randomUUID().toString());
        }

        AppConfig.init(this);
        HousePlugin.init(this);
        UnityPlugin.init(this);
        Analytics.init(this);
    }

    //called from the native game with the rating server's answer
    public static void showLeaderboard(String data) {
        Intent intent = new Intent(m_activity, LeaderboardActivity.class);
        intent.putExtra("data", data);
        m_activity.startActivity(intent);
    }
}
