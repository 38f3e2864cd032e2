/*
 * Supplies tint colours as opaque ARGB ints; the array is public and mutable, so a change made
 * anywhere alters the palette for every reader.
 */
package lib.photo.app.editor.helper.util;

/** The sticker tint palette (ARGB). */
public class ColorUtil {
    public static int[] colors = {
            0xFFE53935, // red
            0xFFFF9800, // orange
            0xFFFFEB3B, // yellow
            0xFF4CAF50, // green
            0xFF03A9F4, // light blue
            0xFF3F51B5, // indigo
            0xFF9C27B0, // purple
            0xFF795548, // brown
    };
}
