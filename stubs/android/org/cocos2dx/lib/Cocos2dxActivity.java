// Stand-in for the Cocos2d-x engine's activity. In the shipped app it loads the
// game's native library and runs the C++ game in a GL view; here it is a plain Activity.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
