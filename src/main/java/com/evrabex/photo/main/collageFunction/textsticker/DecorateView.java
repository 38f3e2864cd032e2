/*
 * Holds at most one touch-up listener. Subclasses supply the data and matrix handling and call
 * notifyTouchUp, which passes the current getData() to the listener, or does nothing when no
 * listener is set.
 */
package com.evrabex.photo.main.collageFunction.textsticker;

import android.content.Context;
import android.view.View;

import com.photo.frame.collageFunction.textsticker.BaseData;
import com.photo.frame.collageFunction.textsticker.MyMatrix;

/** Base of the movable decorations (stickers, texts) in the sticker container. */
public abstract class DecorateView extends View {

    public interface DecorateViewTouchUpListener {
        void onTouchUp(BaseData data);
    }

    protected DecorateViewTouchUpListener touchUpListener;

    public DecorateView(Context context) {
        super(context);
    }

    /**
     * A new listener replaces the old one, and null turns the notifications off.
     */
    public void setOnDecorateViewTouchUp(DecorateViewTouchUpListener listener) {
        touchUpListener = listener;
    }

    public abstract BaseData getData();

    /** Replaces the matrix the decoration is drawn with. */
    public abstract void setMatrix(MyMatrix matrix);

    /** Subclasses call this when a touch on them ends. */
    protected void notifyTouchUp() {
        if (touchUpListener != null) {
            touchUpListener.onTouchUp(getData());
        }
    }
}
