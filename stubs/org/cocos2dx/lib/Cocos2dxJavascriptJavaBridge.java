// Stand-in for the Cocos engine's Java-to-JS bridge (org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge):
// there is no JS engine; each script handed to evalString is kept and logged so a run can read what
// the game was told.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {

    private static final String TAG = "Cocos2dxJsBridge";

    /**
     * Every script handed to the engine, oldest first.
     */
    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    public static int evalString(String value) {
        Log.d(TAG, "evalString: " + value);
        scripts.add(value);
        return 0;
    }
}
