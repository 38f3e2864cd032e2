/*
 * A plain Matrix subclass; the copy constructor takes src's values at the time of the call.
 */
package com.photo.frame.collageFunction.textsticker;

import android.graphics.Matrix;

/** The matrix type kept in decoration data (BaseData). */
public class MyMatrix extends Matrix {

    public MyMatrix() {
        super();
    }

    public MyMatrix(Matrix src) {
        super(src);
    }
}
