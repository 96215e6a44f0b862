// Stand-in for cocos2d-x's Java library (org.cocos2dx.lib, not served by any registry): a plain
// Activity that lets the app's GameActivity compile and open; the game engine and its native
// library are not rebuilt, so no scene is loaded and nothing is drawn.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * 游戏引擎界面的替身：只放一个空的容器
 */
public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
