/*
 * Reads and writes ints in one private preferences file shared by every caller.
 */
package lib.photo.app.common;

import android.content.Context;
import android.content.SharedPreferences;

/** Small values kept in the app's "prefs" SharedPreferences. */
public class Prefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() updates memory at once and saves in the background, so the next getInt already
        // sees the value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }
}
