/*
 * Drives the full-effect panel through its Filter list, Light overlay, Texture list and their
 * bars, and calls EffectFragment directly for applyEffectAt, switchPanel and tab titles. The photo
 * is uniform, so one canvas pixel or one processedBitmap pixel is compared with PHOTO, or with a
 * registry effect applied to a one-pixel copy of it. sourceBitmap is the base image and
 * processedBitmap the preview; assertBlend compares the two, and Cancel, back and Apply decide
 * which of them remains afterwards.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrabex.photo.main.activity.FrameEditorActivity;
import com.photo.frame.collageFunction.helper.Parameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.effect.ui.EffectFragment;
import app.imaging.filters.EffectRegistry;
import emoji.photo.editor.R;

/**
 * The effects panel's filter list, overlay and bars redraw the canvas; applyEffectAt's rules;
 * cancel's restoreDefault; closing the panel without Apply drops the preview; Apply keeps what was shown.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectsPanelTest {

    /** Each channel of every pixel of a compared with b: +1 all at least, -1 all at most; and some pixel differs. */
    private static void assertBlend(Bitmap source, Bitmap result, int sign) {
        boolean changed = false;
        for (int x = 0; x < source.getWidth(); x++) {
            for (int y = 0; y < source.getHeight(); y++) {
                int s = source.getPixel(x, y);
                int r = result.getPixel(x, y);
                // Deltas are result minus source for each colour channel; alpha is not compared.
                int[] d = {Color.red(r) - Color.red(s), Color.green(r) - Color.green(s), Color.blue(r) - Color.blue(s)};
                for (int c : d) {
                    // With sign +1 every delta must be at least -1, and with -1 at most +1; the
                    // one unit of slack allows rounding, so red going from 100 to 99 still passes
                    // for +1.
                    assertTrue(c * sign >= -1);
                    changed |= c != 0;
                }
            }
        }
        // Fails when no channel of any pixel changed, so a blend that did nothing cannot pass.
        assertTrue(changed);
    }

    @Test
    public void filterOverlayAndBarsRedrawTheCanvas() throws Exception {
        FrameEditorActivity editor = EffectRun.open();
        EffectRun.tap(editor, R.id.button_pip_adj);

        EffectRun.tap(editor, R.id.button_beauty_filter);
        EffectRun.tapItem(editor.findViewById(R.id.beauty_RecyclerView), 3);
        Bitmap mono = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        mono.eraseColor(EffectRun.PHOTO);
        // The registry effect applied to a 1 by 1 bitmap of PHOTO gives the colour every preview
        // pixel should have; list item 3 is compared with registry entry 2.
        int expected = EffectRegistry.getEffects(editor).get(2).apply(mono).getPixel(0, 0);
        // The effect has to change the colour, or the check after it would prove nothing.
        assertNotEquals(EffectRun.PHOTO, expected);
        assertEquals(expected, EffectRun.shown(editor));
        // The mode reported is 2, the registry index, not the list position 3.
        assertEquals(2, FrameEditorActivity.getCurrentMode(editor));

        ((SeekBar) editor.findViewById(R.id.beauty_filter_transparent)).setProgress(128);
        // Bar 128 gives the preview pixel alpha 128, so this bar sets the opacity of
        // processedBitmap.
        assertEquals(128, Color.alpha(editor.processedBitmap.getPixel(10, 10)));

        // Light: the first visit blends overlay 1 with SCREEN; its bar at 0 leaves the photo.
        EffectRun.tap(editor, R.id.button_light);
        assertBlend(editor.sourceBitmap, editor.processedBitmap, 1);
        ((SeekBar) editor.findViewById(R.id.skb_filter_transparent)).setProgress(0);
        // At 0 the overlay adds nothing, and processedBitmap matches PHOTO exactly.
        assertEquals(EffectRun.PHOTO, editor.processedBitmap.getPixel(10, 10));
        assertEquals(EffectRun.PHOTO, EffectRun.shown(editor));
    }

    @Test
    public void applyEffectAtShowsSourceForMinusOneAndIsBlockedByOverlayOrTexture() throws Exception {
        FrameEditorActivity editor = EffectRun.open();
        EffectRun.tap(editor, R.id.button_pip_adj);
        EffectFragment panel = FrameEditorActivity.getEffectFragment(editor);

        Parameter overlay = new Parameter();
        overlay.overlayIndex = 1;
        Parameter texture = new Parameter();
        texture.textureIndex = 1;
        Bitmap before = editor.processedBitmap;
        panel.applyEffectAt(2, overlay);
        panel.applyEffectAt(2, texture);
        // A nonzero overlayIndex or textureIndex makes applyEffectAt leave processedBitmap as the
        // same object, so no new bitmap was made.
        assertSame(before, editor.processedBitmap);

        panel.applyEffectAt(2, new Parameter());
        // A plain Parameter lets effect 2 through, and the canvas leaves PHOTO.
        assertNotEquals(EffectRun.PHOTO, EffectRun.shown(editor));
        panel.applyEffectAt(-1, new Parameter());
        // -1 makes processedBitmap the very sourceBitmap object, not a copy of it.
        assertSame(editor.sourceBitmap, editor.processedBitmap);
        assertEquals(EffectRun.PHOTO, EffectRun.shown(editor));
    }

    @Test
    public void cancelRestoresTheDefaultAndOkKeeps() throws Exception {
        FrameEditorActivity editor = EffectRun.open();
        EffectRun.tap(editor, R.id.button_pip_adj);
        EffectFragment panel = FrameEditorActivity.getEffectFragment(editor);
        ViewSwitcher switcher = editor.findViewById(R.id.viewswitcher);
        RecyclerView textures = editor.findViewById(R.id.texture_RecyclerView);

        // Texture 1 blends with MULTIPLY; cancel goes back to the snapshot the Texture tab took.
        EffectRun.tap(editor, R.id.button_texture);
        EffectRun.tapItem(textures, 1);
        // Sign -1 requires that no channel of any pixel grows by more than one.
        assertBlend(editor.sourceBitmap, editor.processedBitmap, -1);
        EffectRun.tap(editor, R.id.button_lib_cancel);
        assertEquals(0, panel.currentParameter.textureIndex);
        assertEquals(0, panel.textureAdapter.getSelectedIndex());
        // Child 1 of the switcher is the one AdjustTest sees when the panel opens, so cancel also
        // returns there.
        assertEquals(1, switcher.getDisplayedChild());
        assertEquals(EffectRun.PHOTO, EffectRun.shown(editor));

        // OK keeps the texture: a later cancel has nothing to restore.
        EffectRun.tap(editor, R.id.button_texture);
        EffectRun.tapItem(textures, 1);
        EffectRun.tap(editor, R.id.button_lib_ok);
        // An immutable copy freezes the kept pixels, so later renders cannot alter what sameAs
        // compares.
        Bitmap kept = editor.processedBitmap.copy(Bitmap.Config.ARGB_8888, false);
        EffectRun.tap(editor, R.id.button_texture);
        EffectRun.tap(editor, R.id.button_lib_cancel);
        // Reopening Texture snapshots texture 1, so this cancel restores 1 and the pixels stay
        // identical.
        assertEquals(1, panel.currentParameter.textureIndex);
        assertTrue(kept.sameAs(editor.processedBitmap));
    }

    /** Opens the panel and chooses Mono in the Filter tab. */
    private static void mono(FrameEditorActivity editor) {
        EffectRun.tap(editor, R.id.button_pip_adj);
        EffectRun.tap(editor, R.id.button_beauty_filter);
        EffectRun.tapItem(editor.findViewById(R.id.beauty_RecyclerView), 3);
        assertNotEquals(EffectRun.PHOTO, EffectRun.shown(editor));
    }

    @Test
    public void cancelAndBackShowThePhotoAgain() throws Exception {
        FrameEditorActivity editor = EffectRun.open();
        mono(editor);
        // tool_cancel is looked up inside the effect container because tool ids repeat across tool
        // fragments, as the tool tests' tapIn calls show.
        EffectRun.tap(editor.findViewById(R.id.pip_effect_fragment_container), R.id.tool_cancel);
        assertFalse(editor.fullFragment.isVisible());
        assertEquals(EffectRun.PHOTO, EffectRun.shown(editor));
        // Both the drawn canvas and processedBitmap must be back to PHOTO, so the mono preview is
        // dropped and not just hidden.
        assertEquals(EffectRun.PHOTO, editor.processedBitmap.getPixel(10, 10));

        mono(editor);
        // The loop stops once the panel is hidden, allowing up to three back presses to get there.
        for (int i = 0; i < 3 && editor.fullFragment.isVisible(); i++) {
            editor.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
        assertFalse(editor.fullFragment.isVisible());
        assertEquals(EffectRun.PHOTO, EffectRun.shown(editor));
        assertEquals(EffectRun.PHOTO, editor.processedBitmap.getPixel(10, 10));
    }

    @Test
    public void applyAfterTheBeautyBarStoresThePixelsShown() throws Exception {
        FrameEditorActivity editor = EffectRun.open();
        mono(editor);
        ((SeekBar) editor.findViewById(R.id.beauty_filter_transparent)).setProgress(128);
        // The copy holds the preview faded to alpha 128, which Apply must then store.
        Bitmap shown = editor.processedBitmap.copy(Bitmap.Config.ARGB_8888, false);
        EffectRun.tap(editor.findViewById(R.id.pip_effect_fragment_container), R.id.tool_apply);
        // sameAs compares size, config and every pixel, so the faded alpha has to carry over into
        // sourceBitmap.
        assertTrue(shown.sameAs(editor.sourceBitmap));
    }

    @Test
    public void tabsWithoutAButtonAndTheStartTabShowTheirOwnTitles() throws Exception {
        FrameEditorActivity editor = EffectRun.open();
        EffectRun.tap(editor, R.id.button_pip_adj);
        EffectFragment panel = FrameEditorActivity.getEffectFragment(editor);
        // Tab 4 has no button of its own, yet switchPanel still writes its title into the label.
        panel.switchPanel(4);
        assertEquals("Effect", ((TextView) editor.findViewById(R.id.lib_current_adjustmen_label)).getText().toString());
        // getTabTitle gives index 9 the same Effect title, and index 5 Filter.
        assertEquals("Effect", panel.getTabTitle(9));
        assertEquals("Filter", panel.getTabTitle(5));

        // A start tab set before the panel's view is made keeps the title switchPanel gave it.
        panel.initialTab = 2;
        FragmentManager fragments = editor.fullFragment.getChildFragmentManager();
        // Detaching and then attaching with commitNow destroys and rebuilds the panel's view at
        // once, so the view is made while initialTab is 2.
        fragments.beginTransaction().detach(panel).commitNow();
        fragments.beginTransaction().attach(panel).commitNow();
        // Tab 2 is titled Light, and the rebuilt view shows that title.
        assertEquals("Light", ((TextView) panel.getView().findViewById(R.id.lib_current_adjustmen_label)).getText().toString());
    }

    @Test
    public void beautyBarBeforeAnyRenderFadesTheNewPhoto() throws Exception {
        FrameEditorActivity editor = EffectRun.open();
        EffectRun.tap(editor, R.id.button_pip_adj);
        EffectRun.tap(editor, R.id.button_beauty_filter);
        // No filter item is tapped, so nothing has rendered; the bar has to work from the bitmap
        // handed in here.
        FrameEditorActivity.getEffectFragment(editor).setSourceBitmap(editor.sourceBitmap);
        ((SeekBar) editor.findViewById(R.id.beauty_filter_transparent)).setProgress(128);
        assertEquals(128, Color.alpha(editor.processedBitmap.getPixel(10, 10)));
        // Red stays within 2 of PHOTO's 100, so the bar fades alpha and leaves the colour as it
        // was.
        assertEquals(Color.red(EffectRun.PHOTO), Color.red(editor.processedBitmap.getPixel(10, 10)), 2);
    }
}
