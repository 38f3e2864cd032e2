/*
 * Supplies two parallel lists for the cartoon panel: GPU filters, and list items that name them. A
 * list position picks from both, so the filter at index i must be the one named NAMES[i]; for
 * example, position 4 is "Tone" and ToneFilter. Adding, removing or moving a filter means changing
 * getFilters and NAMES together, or the labels and effects drift apart.
 */
package editor.photo.app.ui.cartoon;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import editor.base.app.image.collage.sticker.Item;
import emoji.photo.editor.R;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageThresholdEdgeDetectionFilter;
import lib.photo.app.editor.filter.ToneFilter;
import lib.photo.app.gl.filters.ContrastFilter;
import lib.photo.app.gl.filters.CoolFilter;
import lib.photo.app.gl.filters.DuotoneFilter;
import lib.photo.app.gl.filters.FadeFilter;
import lib.photo.app.gl.filters.GlowFilter;
import lib.photo.app.gl.filters.GrainFilter;
import lib.photo.app.gl.filters.HazeFilter;
import lib.photo.app.gl.filters.LightLeakFilter;
import lib.photo.app.gl.filters.NoiseFilter;
import lib.photo.app.gl.filters.SharpenFilter;
import lib.photo.app.gl.filters.TintFilter;
import lib.photo.app.gl.filters.VignetteFilter;
import lib.photo.app.gl.filters.WarmFilter;

/**
 * The cartoon filters and their list items, in the same order: position 0 is "None".
 */
public class CartoonFilters {

    /**
     * Labels in list order; the array's length sets how many items getItems makes, 21 here to
     * match the 21 filters.
     */
    private static final String[] NAMES = {
            "None", "Kuwahara", "Emboss", "Posterize", "Tone", "Toon", "Sketch", "Threshold",
            "Noise", "Grain", "Vignette", "Fade", "Contrast", "Glow", "Sharpen", "Tint",
            "Duotone", "Haze", "Light Leak", "Warm", "Cool",
    };

    /**
     * Builds new filter objects on every call, so intensities set on one list never carry over
     * into another.
     */
    public static ArrayList<GPUImageFilter> getFilters() {
        ArrayList<GPUImageFilter> filters = new ArrayList<>();
        // A plain GPUImageFilter draws the image unchanged, which is what makes position 0 the
        // "None" choice.
        filters.add(new GPUImageFilter());
        filters.add(new GPUImageKuwaharaFilter());
        filters.add(new GPUImageEmbossFilter());
        filters.add(new GPUImagePosterizeFilter());
        filters.add(new ToneFilter());
        filters.add(new GPUImageSmoothToonFilter());
        filters.add(new GPUImageSobelEdgeDetectionFilter());
        filters.add(new GPUImageThresholdEdgeDetectionFilter());
        filters.add(new NoiseFilter());
        filters.add(new GrainFilter());
        filters.add(new VignetteFilter());
        filters.add(new FadeFilter());
        filters.add(new ContrastFilter());
        filters.add(new GlowFilter());
        filters.add(new SharpenFilter());
        filters.add(new TintFilter());
        filters.add(new DuotoneFilter());
        filters.add(new HazeFilter());
        filters.add(new LightLeakFilter());
        filters.add(new WarmFilter());
        filters.add(new CoolFilter());
        return filters;
    }

    // One item per filter; the item's id is the label the list shows.
    public static Collection<Item> getItems(Context context) {
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            // Only the first item gets the no-pattern picture; every filter item shares the same
            // tool icon, so the label is what tells them apart.
            Item item = new Item(i == 0 ? R.drawable.no_pattern : R.drawable.ic_tool);
            item.id = NAMES[i];
            items.add(item);
        }
        return items;
    }
}
