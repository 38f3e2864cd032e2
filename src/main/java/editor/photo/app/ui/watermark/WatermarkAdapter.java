/*
 * Shows the watermark items; all list behaviour comes from AdjustPanel, which receives the items,
 * context and row layout unchanged.
 */
package editor.photo.app.ui.watermark;

import android.content.Context;

import java.util.List;

import editor.base.app.image.collage.sticker.Item;
import editor.base.app.image.filter.AdjustPanel;

/**
 * The watermark list.
 */
public class WatermarkAdapter extends AdjustPanel {

    public WatermarkAdapter(List<Item> items, Context context, int itemLayoutRes) {
        super(items, context, itemLayoutRes);
    }
}
