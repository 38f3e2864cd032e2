/*
 * Provides a selection listener that leaves only the newly selected decoration selected among the
 * container's bitmap stickers.
 */
package editor.base.app.image.collage.sticker;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.evrabex.photo.main.collageFunction.textsticker.DecorateView;

/** Keeps one decoration selected at a time in the sticker container. */
public class DecorateController {

    /**
     * Called with the decoration that has just become selected.
     */
    public interface SelectionListener {
        void onSelected(DecorateView view);
    }

    public DecorateController() {
    }

    /** A listener that deselects every other sticker in the container when one is selected. */
    public static SelectionListener createListener(final FrameLayout stickerContainer) {
        return new SelectionListener() {
            @Override
            public void onSelected(DecorateView view) {
                // Every call walks all children; the selected view itself is skipped by identity,
                // and children that are not StickerView are left as they are.
                for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                    View child = stickerContainer.getChildAt(i);
                    if (child != view && child instanceof StickerView) {
                        ((StickerView) child).setViewSelected(false);
                    }
                }
            }
        };
    }

    /** Decorations are put back by StickerController, so nothing is re-added here. */
    public void restore(FragmentActivity activity, FrameLayout stickerContainer) {
    }

    /** No decoration edit runs through this controller, so there is never one in progress. */
    public boolean isEditing() {
        return false;
    }
}
