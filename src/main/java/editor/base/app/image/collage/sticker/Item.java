/*
 * Plain data holder whose fields are public and read directly; createBitmap returns the stored
 * bitmap rather than drawing one, so it is null until setBitmap runs.
 */
package editor.base.app.image.collage.sticker;

import android.graphics.Bitmap;

/**
 * One entry of the sticker, frame, pattern and overlay lists. Type 0 is an asset sticker loaded
 * by path, type 2 a downloaded sticker loaded by id, any other type carries its own bitmap.
 */
public class Item {
    public String path;
    public String id;
    public String transform = "";
    public int drawableRes;
    public int overlayRes;
    private int type;
    private Bitmap bitmap;

    public Item() {
    }

    public Item(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public Item(int drawableRes, String assetPath) {
        this.drawableRes = drawableRes;
        this.path = assetPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The item's own bitmap (set with setBitmap), or null. */
    public Bitmap createBitmap() {
        return bitmap;
    }

    /**
     * toPath and getAssetPath both return path, so an item built with the two-argument constructor
     * answers both with the asset path given there.
     */
    public String toPath() {
        return path;
    }

    public String getAssetPath() {
        return path;
    }
}
