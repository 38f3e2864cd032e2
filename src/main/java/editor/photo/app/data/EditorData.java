package editor.photo.app.data;

import android.content.Context;
import android.content.res.TypedArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import editor.base.app.image.collage.sticker.Item;
import emoji.photo.editor.R;

/**
 * Overlay and pattern items shared by the editor, loaded at start from the data shipped with the
 * app: the overlays from the drawable array R.array.overlays, the patterns (the frames of page 1)
 * from the asset folders frame/NAME, each holding overlay.png (drawn over the photo) and
 * shape.png (its opaque area masks the photo). Null means the editor shows no such list.
 */
public class EditorData {
    public static List<Item> overlayList;
    public static List<Item> patternList;

    public static void load(Context context) {
        overlayList = new ArrayList<>();
        TypedArray overlays = context.getResources().obtainTypedArray(R.array.overlays);
        for (int i = 0; i < overlays.length(); i++) {
            Item item = new Item(overlays.getResourceId(i, 0));
            item.overlayRes = item.drawableRes;
            overlayList.add(item);
        }
        overlays.recycle();
        patternList = new ArrayList<>();
        try {
            for (String name : context.getAssets().list("frame")) {
                patternList.add(new Item(-1, "frame/" + name + "/overlay.png"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
