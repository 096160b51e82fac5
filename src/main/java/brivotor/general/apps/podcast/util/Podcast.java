/*
 * Hides the system navigation bar of a window. The sticky immersive flag means a swipe shows the
 * bar only briefly before it hides again.
 */
package brivotor.general.apps.podcast.util;

import android.view.View;
import android.view.Window;

public class Podcast {
    public void hideNavigationBar(Window window) {

        View decorView = window.getDecorView();
        // Hide the navigation bar.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }
}
