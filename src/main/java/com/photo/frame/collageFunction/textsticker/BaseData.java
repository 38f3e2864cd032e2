/*
 * Keeps a decoration's placement matrix and, after applyMatrix, a base matrix together with a copy
 * of the transform it was taken against.
 */
package com.photo.frame.collageFunction.textsticker;

import android.graphics.Matrix;

/**
 * Geometry of one decoration (sticker or text). matrix places the decoration in the sticker
 * container; applyMatrix records it relative to the editor's transform, so the editor can put the
 * decoration back with getBaseMatrix() followed by its new transform.
 */
public class BaseData {
    protected final Matrix matrix = new Matrix();
    private final Matrix baseMatrix = new Matrix();
    private MyMatrix transform;

    public void applyMatrix(Matrix transform) {
        // A copy, so later changes to the caller's matrix do not alter the stored transform.
        this.transform = new MyMatrix(transform);
        Matrix inverse = new Matrix();
        // If transform cannot be inverted, Matrix.invert leaves inverse as the identity and
        // baseMatrix simply equals matrix.
        transform.invert(inverse);
        // baseMatrix followed by transform gives the current matrix again.
        baseMatrix.set(matrix);
        baseMatrix.postConcat(inverse);
    }

    /** The transform given to the last applyMatrix, or null before the first one. */
    public MyMatrix getTransform() {
        return transform;
    }

    public Matrix getBaseMatrix() {
        return baseMatrix;
    }
}
