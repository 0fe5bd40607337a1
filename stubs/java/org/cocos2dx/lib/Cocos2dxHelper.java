/*
 * Stand-in for the Cocos2d-x engine helper: only the device model lookup.
 */
package org.cocos2dx.lib;

import android.os.Build;

public class Cocos2dxHelper {

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
