/*
 * Editor hook for items the sticker panel adds or changes, each with its position.
 */
package editor.base.app.image.collage.sticker;

/** Implemented by the editor: the sticker panel reports picked items through it. */
public interface EditorCallback {
    void onItemAdded(Item item, int position);

    void onItemChanged(Item item, int position);
}
