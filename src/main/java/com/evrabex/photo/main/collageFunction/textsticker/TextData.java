/*
 * Pairs a string with its own anti-aliased Paint and the matrix inherited from BaseData. getMatrix
 * hands out that matrix itself, and isIdentity reports whether it is still untransformed.
 */
package com.evrabex.photo.main.collageFunction.textsticker;

import android.graphics.Matrix;
import android.graphics.Paint;

import com.photo.frame.collageFunction.textsticker.BaseData;

/** A text sticker: its text, the paint it is drawn with and its matrix. */
public class TextData extends BaseData {
    public String text;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextData(String text) {
        this.text = text;
    }

    public boolean isIdentity() {
        return matrix.isIdentity();
    }

    public Matrix getMatrix() {
        return matrix;
    }
}
