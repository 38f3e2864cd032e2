package editor.photo.app.data;

import java.util.List;

import editor.base.app.image.collage.sticker.Item;

/**
 * Overlay and pattern items shared by the editor. Both stay null until something loads them;
 * null means the editor shows no overlay list and no pattern list.
 */
public class EditorData {
    public static List<Item> overlayList;
    public static List<Item> patternList;
}
