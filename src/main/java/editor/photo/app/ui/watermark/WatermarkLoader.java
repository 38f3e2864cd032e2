/*
 * Builds the three watermark items in a fixed order: a picture decoded from a resource, then two
 * text badges drawn at run time. Each text badge gets a new 240 by 80 bitmap, so every load call
 * allocates new pictures.
 */
package editor.photo.app.ui.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import editor.base.app.image.collage.sticker.Item;
import emoji.photo.editor.R;

/**
 * The watermarks offered in the list: the default watermark icon first, then the app text
 * drawn in two colours.
 */
public class WatermarkLoader {

    private static final String TEXT = "Photo Editor";

    public static List<Item> load(Context context) {
        List<Item> items = new ArrayList<>();
        Item icon = new Item(R.drawable.ic_watermark);
        icon.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_watermark));
        items.add(icon);
        // Two contrasting pairs: white text on dark grey, then black text on white.
        items.add(textItem(Color.WHITE, Color.DKGRAY));
        items.add(textItem(Color.BLACK, Color.WHITE));
        return items;
    }

    // An item whose own bitmap is the watermark text on a plain background.
    private static Item textItem(int textColor, int backgroundColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(36f);
        paint.setTextAlign(Paint.Align.CENTER);
        Bitmap bitmap = Bitmap.createBitmap(240, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        // Places the baseline so the text's ascent-to-descent box is centred. With height 80,
        // ascent -33 and descent 9, the baseline is (80 + 33 - 9) / 2 = 52.
        canvas.drawText(TEXT, bitmap.getWidth() / 2f, (bitmap.getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        Item item = new Item();
        item.setType(3);
        item.setBitmap(bitmap);
        return item;
    }
}
