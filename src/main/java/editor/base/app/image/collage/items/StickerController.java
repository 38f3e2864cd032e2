/*
 * Manages the text input panel, and saves and restores every decoration in the sticker container.
 * attach builds the panel only when none is shown, and the panel field is what dismissIfShown and
 * handleBackPress test. save walks the container's children in order and writes bitmap stickers
 * and text stickers to separate parallel Bundle entries, with nine matrix floats per item. restore
 * reads those entries back in the same order, re-adding stickers through the activity's
 * EditorCallback and adding text views directly. It therefore expects a Bundle that save filled
 * and an activity that implements EditorCallback.
 */
package editor.base.app.image.collage.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.evrabex.photo.main.collageFunction.textsticker.TextData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import editor.base.app.image.collage.sticker.EditorCallback;
import editor.base.app.image.collage.sticker.Item;
import editor.base.app.image.collage.sticker.StickerView;
import editor.base.app.ui.tools.text.TextStickerView;
import editor.shared.lib.graphics.bitmap.loader.StickerBitmapLoader;

/**
 * The text tool: an input panel (EditText + "Done") in the container with id containerId adds a
 * TextStickerView to the sticker container; texts and bitmap stickers are saved to and restored
 * from a Bundle (a sticker's bitmap goes to a file in the cache, the Bundle keeps its path).
 */
public class StickerController {
    /**
     * Bundle keys shared by save and restore; texts and bitmap stickers use separate entries.
     */
    private static final String KEY_TEXTS = "text_sticker_texts";
    private static final String KEY_MATRICES = "text_sticker_matrices";
    private static final String KEY_STICKERS = "bitmap_sticker_files";
    private static final String KEY_STICKER_MATRICES = "bitmap_sticker_matrices";
    private static final String KEY_STICKER_ALPHAS = "bitmap_sticker_alphas";

    /**
     * Non-null exactly while the input panel is in the host.
     */
    private View panel;

    public StickerController() {
    }

    public void attach(final FragmentActivity activity, final FrameLayout container, int containerId) {
        ViewGroup host = activity.findViewById(containerId);
        // Without the host nothing is built, and a second attach while the panel is shown does
        // nothing, so there is never more than one panel.
        if (host == null || panel != null) {
            return;
        }
        final EditText input = new EditText(activity);
        input.setHint("Enter text");
        Button done = new Button(activity);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before the panel is removed; it is added untrimmed, but text
                // that is empty or only whitespace adds no view.
                String text = input.getText().toString();
                dismissIfShown(activity);
                if (!text.trim().isEmpty()) {
                    container.addView(new TextStickerView(activity, text, null));
                }
            }
        });
        LinearLayout layout = new LinearLayout(activity);
        layout.setBackgroundColor(Color.WHITE);
        // Width 0 with weight 1 lets the input take all the width the button leaves.
        layout.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(done);
        panel = layout;
        host.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The host is made visible and raised so the panel is not hidden behind other views.
        host.setVisibility(View.VISIBLE);
        host.bringToFront();
    }

    /** Closes the input panel if it is shown; true when it was. */
    public boolean handleBackPress(FragmentActivity activity) {
        return dismissIfShown(activity);
    }

    public boolean dismissIfShown(FragmentActivity activity) {
        if (panel == null) {
            return false;
        }
        ((ViewGroup) panel.getParent()).removeView(panel);
        // Clearing panel lets attach build a new panel next time.
        panel = null;
        return true;
    }

    /** True while a sticker's edit frame is attached, that is while a sticker is selected (texts have none). */
    public static boolean isFrameAttached(FrameLayout container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            // Only StickerView children count; any other child type is passed over.
            if (container.getChildAt(i) instanceof StickerView && ((StickerView) container.getChildAt(i)).isViewSelected()) {
                return true;
            }
        }
        return false;
    }

    /** The texts come back through the Bundle restore and the panel is not kept, so nothing is done here. */
    public void restore(FragmentActivity activity, FrameLayout container, int containerId) {
    }

    public void restore(FragmentActivity activity, Bundle savedState, FrameLayout container, int containerId, Object unused) {
        ArrayList<String> files = savedState.getStringArrayList(KEY_STICKERS);
        float[] stickerMatrices = savedState.getFloatArray(KEY_STICKER_MATRICES);
        int[] alphas = savedState.getIntArray(KEY_STICKER_ALPHAS);
        // Sticker restoration needs all three entries; without them, only the texts below are
        // restored.
        if (files != null && stickerMatrices != null && alphas != null) {
            // Each sticker comes back through the editor's own onItemAdded, as an item carrying its
            // bitmap; one that cannot load shows the error toast, adds no view and is skipped.
            for (int i = 0; i < files.size(); i++) {
                Item item = new Item();
                item.setBitmap(StickerBitmapLoader.loadBitmap(activity, files.get(i), -1));
                item.setType(3);
                // The child count before the call tells whether onItemAdded appended a view; the
                // new sticker is taken to be the child at that index.
                int count = container.getChildCount();
                ((EditorCallback) activity).onItemAdded(item, 0);
                if (container.getChildCount() == count) {
                    continue;
                }
                Matrix matrix = new Matrix();
                // Sticker i's matrix is floats 9*i to 9*i+8 of the saved array, in
                // Matrix.getValues order, and its alpha is alphas[i].
                matrix.setValues(Arrays.copyOfRange(stickerMatrices, 9 * i, 9 * i + 9));
                StickerView sticker = (StickerView) container.getChildAt(count);
                sticker.setMatix(matrix);
                sticker.setBitmapAlpha(alphas[i]);
            }
        }
        ArrayList<String> texts = savedState.getStringArrayList(KEY_TEXTS);
        float[] matrices = savedState.getFloatArray(KEY_MATRICES);
        // Texts are restored independently of stickers and added after them, so they come later in
        // child order and draw above the restored stickers.
        if (texts == null || matrices == null) {
            return;
        }
        for (int i = 0; i < texts.size(); i++) {
            float[] values = Arrays.copyOfRange(matrices, 9 * i, 9 * i + 9);
            container.addView(new TextStickerView(activity, texts.get(i), values));
        }
    }

    /** Writes each bitmap sticker's file path, matrix values and opacity, and each text sticker's string and matrix values, into outState. */
    public void save(Bundle outState, FrameLayout container, Object unused) {
        ArrayList<String> files = new ArrayList<>();
        ArrayList<StickerView> stickers = new ArrayList<>();
        // Stickers are gathered in child order, so index i in every saved array refers to the same
        // sticker.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof StickerView) {
                stickers.add((StickerView) container.getChildAt(i));
            }
        }
        float[] stickerMatrices = new float[9 * stickers.size()];
        int[] alphas = new int[stickers.size()];
        float[] stickerValues = new float[9];
        for (int i = 0; i < stickers.size(); i++) {
            // Files are named by index in the cache directory, so each save overwrites the files
            // of the previous one.
            File file = new File(container.getContext().getCacheDir(), "saved_sticker_" + i + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument 100 has no effect, and alpha is kept.
                stickers.get(i).getSavedStickerBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // an unwritten file does not load on restore, which shows the sticker error toast
            }
            // The path is recorded even when writing failed, which keeps the three arrays aligned.
            files.add(file.getPath());
            // stickerValues is a reused nine-float buffer, copied into the flat array at offset
            // 9*i.
            stickers.get(i).getStickerData().getMatrix().getValues(stickerValues);
            System.arraycopy(stickerValues, 0, stickerMatrices, 9 * i, 9);
            alphas[i] = stickers.get(i).getBitmapAlpha();
        }
        outState.putStringArrayList(KEY_STICKERS, files);
        outState.putFloatArray(KEY_STICKER_MATRICES, stickerMatrices);
        outState.putIntArray(KEY_STICKER_ALPHAS, alphas);
        ArrayList<TextData> items = new ArrayList<>();
        // Text views are gathered in their own pass, so texts and stickers keep separate indices.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof TextStickerView) {
                items.add(((TextStickerView) container.getChildAt(i)).getTextData());
            }
        }
        ArrayList<String> texts = new ArrayList<>();
        float[] matrices = new float[9 * items.size()];
        float[] values = new float[9];
        for (int i = 0; i < items.size(); i++) {
            texts.add(items.get(i).text);
            items.get(i).getMatrix().getValues(values);
            System.arraycopy(values, 0, matrices, 9 * i, 9);
        }
        outState.putStringArrayList(KEY_TEXTS, texts);
        outState.putFloatArray(KEY_MATRICES, matrices);
    }

    /**
     * Draws the text, line by line, with its paint at the origin of the canvas's current matrix
     * (the caller sets the text's matrix). The text is not wrapped, so screenWidth is not needed.
     */
    public static void drawText(Canvas canvas, TextData data, int screenWidth) {
        Paint paint = data.paint;
        // split drops trailing empty strings, so trailing newlines add no lines.
        String[] lines = data.text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            // The first baseline sits at -ascent so the top of the text meets y = 0; for example,
            // ascent -30 and font spacing 40 give baselines at 30, 70 and 110.
            canvas.drawText(lines[i], 0, -paint.ascent() + i * paint.getFontSpacing(), paint);
        }
    }
}
