/*
 * Holds one shared, lazily created font holder; because typeface is a public field, assigning it
 * changes the font for every caller.
 */
package editor.photo.app.res.font;

import android.graphics.Typeface;

/**
 * The app-wide font used for headers and labels.
 */
public class FontManager {

    private static FontManager instance;

    public Typeface typeface = Typeface.DEFAULT_BOLD;

    private FontManager() {
    }

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }
}
