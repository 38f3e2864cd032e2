/*
 * Opens the decor editor on a 400x300 blue photo, which starts on the frame page, and picks the
 * circle frame. It draws the editor into a bitmap and samples points given in frame-shape
 * coordinates, mapped to the screen through the activity's frame shape matrix. It then slides both
 * alpha bars to their start and checks the two paints and the drawn pixel again.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import emoji.photo.editor.R;

/** Page 1 lists the shipped frames; a chosen frame masks the photo and is drawn over it; the bars fade the paints. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {
    @Test
    public void chosenFrameMasksPhotoAndBarsChangeAlpha() throws Exception {
        FrameEditorActivity editor = DecorRun.open(400, 300, Color.BLUE);
        assertEquals(1, editor.viewFlipper.getDisplayedChild());
        RecyclerView frames = editor.findViewById(R.id.rcv_frame_list);
        assertEquals(2, frames.getAdapter().getItemCount());
        // The adapter's order of its two frames is not fixed by the test, so the circle's index is
        // found from the asset path.
        int circle = editor.frameAdapter.getItem(0).path.contains("circle") ? 0 : 1;

        DecorRun.pick(frames, circle);
        assertEquals(circle, editor.selectedFrameIndex);
        Bitmap shown = DecorRun.canvas(editor);
        // Three points are mapped in one call, as x,y pairs: (100,100) inside the shape shows the
        // blue photo, (100,16) shows the frame's red, and (4,4) near the corner lies outside the
        // mask and stays transparent.
        float[] inFrame = {100, 100, 100, 100 - 84, 4, 4};
        editor.frameShapeMatrix.mapPoints(inFrame);
        assertEquals(Color.BLUE, shown.getPixel((int) inFrame[0], (int) inFrame[1]));
        assertEquals(Color.RED, shown.getPixel((int) inFrame[2], (int) inFrame[3]));
        assertEquals(Color.TRANSPARENT, shown.getPixel((int) inFrame[4], (int) inFrame[5]));

        SeekBar photoBar = editor.findViewById(R.id.skb_pip_background);
        SeekBar frameBar = editor.findViewById(R.id.skb_pip_foreground);
        DecorRun.slideToStart(photoBar);
        DecorRun.slideToStart(frameBar);
        // With both bars at their start, both paints have alpha 0, so the point that showed blue
        // now draws transparent.
        assertEquals(0, editor.editorView.frameShapePaint.getAlpha());
        assertEquals(0, editor.editorView.bitmapPaint.getAlpha());
        assertEquals(Color.TRANSPARENT, DecorRun.canvas(editor).getPixel((int) inFrame[0], (int) inFrame[1]));
    }
}
