// Stand-in for the Cocos engine's activity (org.cocos2dx.lib.Cocos2dxActivity): no GL surface and
// no JS engine, only a plain content view and the GL-thread hand-off the game page uses.
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 引擎视图的替身：一块黑底的 FrameLayout
        FrameLayout engineView = new FrameLayout(this);
        engineView.setBackgroundColor(Color.BLACK);
        setContentView(engineView);
    }

    /**
     * The engine runs the task on its GL thread; the stand-in has none, so the task runs on the UI
     * thread (at once when already there).
     */
    public void runOnGLThread(final Runnable pRunnable) {
        runOnUiThread(pRunnable);
    }
}
