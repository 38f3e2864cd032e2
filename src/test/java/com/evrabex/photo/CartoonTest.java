/*
 * Opens the cartoon page, flipper child 7, waits for its list to load all 21 items, then taps item
 * 3. The strength bar must reset to 30 of 90, and the editor's render task must hold a posterize
 * filter and reach level 3.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import emoji.photo.editor.R;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;

/** A cartoon filter tap sets the strength bar to its default and starts the filter task with that filter and level (GPU from there). */
@RunWith(RobolectricTestRunner.class)
public class CartoonTest {
    @Test
    public void cartoonChoiceStartsItsTask() throws Exception {
        FrameEditorActivity editor = EffectRun.open();
        EffectRun.tap(editor, R.id.button_pip_cartoon);
        assertEquals(7, editor.viewFlipper.getDisplayedChild());
        RecyclerView list = editor.findViewById(R.id.recyclerView_cartoon);
        // The list fills from a loader off the main thread, so each pass sleeps and drains the
        // main looper, giving up after 100 tries of 20 ms, about two seconds.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 21; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(); // the loader hands the items to the main thread
        }
        assertEquals(21, list.getAdapter().getItemCount());

        EffectRun.tapItem(list, 3);
        SeekBar strength = editor.findViewById(R.id.cartoon_filter_transparent);
        assertEquals(90, strength.getMax());
        assertEquals(30, strength.getProgress());
        // getBackgroundTask returns the render task the tap started, and its filter is read
        // through filterRef.
        FrameEditorActivity.FrameRenderTask task = (FrameEditorActivity.FrameRenderTask) FrameEditorActivity.getBackgroundTask(editor);
        assertTrue(task.filterRef.get() instanceof GPUImagePosterizeFilter);
        // The looper is not idled in this loop, so level has to change off the main thread; the
        // loop waits up to about two seconds.
        for (int i = 0; i < 100 && task.level != 3; i++) {
            Thread.sleep(20);
        }
        assertEquals(3, task.level);
    }
}
