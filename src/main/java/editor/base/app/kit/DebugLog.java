package editor.base.app.kit;

import android.util.Log;

public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
