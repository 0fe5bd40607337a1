/*
 * Stand-in for the Cocos2d-x engine data manager: disable() only reports the call.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxEngineDataManager {

    public static void disable() {
        Log.i("Cocos2dxEngineDataManager", "disabled");
    }
}
