// Stand-in for the game's native library. In the shipped app onRewarded is a JNI
// call into the C++ game, which credits the coins; here it keeps the coins credited.
package org.cocos2dx.cpp;

public class CocosJNI {
    public static int m_coins;

    public static void onRewarded(int coins) {
        m_coins += coins;
    }
}
