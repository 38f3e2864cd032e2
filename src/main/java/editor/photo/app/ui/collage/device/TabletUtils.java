/*
 * Treats a device as a tablet from a smallest width of 600 dp; a device at 599 dp counts as a
 * phone.
 */
package editor.photo.app.ui.collage.device;

import android.content.Context;

public class TabletUtils {

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
