/*
 * Sizes the bottom panel from the whole display height in pixels, truncating the result: a display
 * 2000 px tall gives 800.
 */
package editor.photo.app.display;

import android.content.res.Resources;

public class ScreenUtils {

    // Height in pixels of the bottom panel: 40% of the display height.
    public static int getPanelHeight() {
        return (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.4f);
    }
}
