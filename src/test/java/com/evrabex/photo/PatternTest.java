/*
 * Opens the decor editor and walks the pattern list through its two levels. At the top, the list
 * shows one entry more than the cut folders, and back_frame is hidden. Picking a folder lists that
 * folder's items and shows back_frame. Picking an item makes it the source bitmap. Tapping
 * back_frame restores the top level.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import emoji.photo.editor.R;

/** The pattern list shows the cut folders, then a folder's items; an item replaces the background; back_frame returns. */
@RunWith(RobolectricTestRunner.class)
public class PatternTest {
    @Test
    public void patternFromFolderReplacesBackground() throws Exception {
        FrameEditorActivity editor = DecorRun.open(400, 300, Color.BLUE);
        RecyclerView list = editor.findViewById(R.id.recyclerView_pattern);
        View back = editor.findViewById(R.id.back_frame);
        String[] folders = editor.getAssets().list("cut");
        // The count is the number of folders plus one; picking position 1 then lists folders[0],
        // as the next asserts show.
        assertEquals(1 + folders.length, list.getAdapter().getItemCount());
        assertEquals(View.GONE, back.getVisibility());

        DecorRun.pick(list, 1);
        String[] items = editor.getAssets().list("cut/" + folders[0]);
        assertEquals(items.length, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, back.getVisibility());

        // In the folder view, position 0 is items[0]; the source takes the pattern's width, and
        // the pattern's centre pixel is what the screen shows at that point.
        DecorRun.pick(list, 0);
        Bitmap pattern;
        try (InputStream in = editor.getAssets().open("cut/" + folders[0] + "/" + items[0])) {
            pattern = BitmapFactory.decodeStream(in);
        }
        assertEquals(pattern.getWidth(), editor.sourceBitmap.getWidth());
        int x = pattern.getWidth() / 2, y = pattern.getHeight() / 2;
        int[] centre = DecorRun.onScreen(editor, x, y);
        assertEquals(pattern.getPixel(x, y), DecorRun.canvas(editor).getPixel(centre[0], centre[1]));

        // Going back restores both the top-level count and the hidden button.
        DecorRun.tap(back);
        assertEquals(1 + folders.length, list.getAdapter().getItemCount());
        assertEquals(View.GONE, back.getVisibility());
    }
}
