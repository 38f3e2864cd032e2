/*
 * Shows the cartoon filter items; all list behaviour comes from AdjustPanel, and the constructor
 * hands it the items, context and row layout unchanged.
 */
package editor.photo.app.ui.cartoon;

import android.content.Context;

import java.util.List;

import editor.base.app.image.collage.sticker.Item;
import editor.base.app.image.filter.AdjustPanel;

/**
 * The cartoon filter list; position 0 is "no filter".
 */
public class CartoonAdapter extends AdjustPanel {

    public CartoonAdapter(List<Item> items, Context context, int itemLayoutRes) {
        super(items, context, itemLayoutRes);
    }
}
