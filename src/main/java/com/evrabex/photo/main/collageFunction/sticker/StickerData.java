/*
 * Adds a position to BaseData and exposes the inherited matrix itself rather than a copy, so
 * changes made through getMatrix alter the sticker's own transform.
 */
package com.evrabex.photo.main.collageFunction.sticker;

import android.graphics.Matrix;

import com.photo.frame.collageFunction.textsticker.BaseData;

/** A sticker's placement: its bitmap is drawn at (posX, posY) through getMatrix(). */
public class StickerData extends BaseData {
    public float posX;
    public float posY;

    public Matrix getMatrix() {
        return matrix;
    }
}
