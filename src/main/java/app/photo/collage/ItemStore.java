/*
 * A process-wide static list of filter rows, filled through clear and add. getItems returns the
 * live list rather than a copy, so anyone holding it sees later additions.
 */
package app.photo.collage;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.photo.collage.model.StoreItem;

/**
 * In-memory holder of the filter-list rows.
 */
public class ItemStore {

    private static final List<StoreItem> items = new ArrayList<>();

    public static void clear() {
        items.clear();
    }

    public static void add(StoreItem item) {
        items.add(item);
    }

    public static List<StoreItem> getItems(Context context) {
        return items;
    }
}
