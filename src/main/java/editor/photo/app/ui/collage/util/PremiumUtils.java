/*
 * Reports whether premium features are unlocked for the user.
 */
package editor.photo.app.ui.collage.util;

import android.content.Context;

public class PremiumUtils {

    // There is no billing in this build, so the user never has premium.
    public static boolean isPremium(Context context) {
        return false;
    }
}
