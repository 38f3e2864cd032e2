/*
 * Mutable row data. FilterListAdapter skips the preview while bitmap is null, and it needs effect
 * to be set.
 */
package app.photo.collage.model;

import android.graphics.Bitmap;

import app.imaging.filters.processors.Effect;

/**
 * One row of the filter list: the bitmap to preview and the effect to show on it.
 */
public class StoreItem {
    public Bitmap bitmap;
    public Effect effect;
}
