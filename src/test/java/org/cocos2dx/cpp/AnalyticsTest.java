/*
 * Checks that events reach the analytics log until a served remote config sets analytics to false.
 * The second start applies that config before the next event is sent.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AnalyticsTest extends AppTestBase {

    @Test
    public void eventsReachServiceUntilRemoteConfigTurnsThemOff() throws Exception {
        start();
        Analytics.sendEvent("spin");
        assertEquals("[spin]", events().toString());

        serve("config/app_config.json", "[{\"analytics\":false}]");
        start();
        Analytics.sendEvent("bonus");
        assertEquals("[spin]", events().toString());
    }
}
