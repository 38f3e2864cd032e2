/*
 * FilterListAdapter calls this with the tapped row's effect and its adapter position.
 */
package app.photo.collage.listener;

import app.imaging.filters.processors.Effect;

public interface ItemSelectListener {
    void onItemSelected(Effect filterItem, int index);
}
