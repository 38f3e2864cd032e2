/*
 * Opens the decor editor on a blue photo, taps the overlay button to reach page 0, and checks that
 * the list holds three items. It then picks item 1, whose red overlay is blended over the photo,
 * and samples the photo's centre on screen. Finally it slides the overlay's bar to its start and
 * samples the same point again.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import emoji.photo.editor.R;

/** Page 0 lists the shipped overlays; a chosen overlay blends over the photo, its bar sets its alpha. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    @Test
    public void chosenOverlayBlendsAndBarFadesIt() throws Exception {
        FrameEditorActivity editor = DecorRun.open(400, 300, Color.BLUE);
        View button = editor.findViewById(R.id.button_frame_overlay);
        assertEquals(View.VISIBLE, button.getVisibility());
        DecorRun.tap(button);
        assertEquals(0, editor.viewFlipper.getDisplayedChild());
        RecyclerView list = editor.findViewById(R.id.rcv_frame_overlay_list);
        assertEquals(3, list.getAdapter().getItemCount());

        DecorRun.pick(list, 1);
        // Screen blending computes 1-(1-a)(1-b) per channel, so red (1,0,0) over blue (0,0,1)
        // gives (1,0,1), which is magenta.
        int[] centre = DecorRun.onScreen(editor, 200, 150);
        // red SCREEN blue
        assertEquals(Color.MAGENTA, DecorRun.canvas(editor).getPixel(centre[0], centre[1]));

        // At alpha 0 the overlay contributes nothing, so the centre shows the photo's blue again.
        DecorRun.slideToStart(editor.findViewById(R.id.skb_frame_overlay_transparent));
        assertEquals(Color.BLUE, DecorRun.canvas(editor).getPixel(centre[0], centre[1]));
    }
}
