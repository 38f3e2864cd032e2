package editor.base.app.ui.tools.util;

import android.content.Context;
import android.util.Log;

public class EventLogger {

    private static final String TAG = "EventLogger";

    public static void logEvent(Context context, String event) {
        Log.d(TAG, event);
    }
}
