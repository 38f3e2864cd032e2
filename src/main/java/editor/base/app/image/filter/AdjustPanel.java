/*
 * Binds a list of Item thumbnails and tracks one selected row. onBindViewHolder picks the image
 * from a drawable resource, an asset decoded at thumbnail size, or the item's own bitmap, draws
 * the row's selected look from selectedPosition, and wires a click that tells the listener and
 * then moves the selection. The showSelection and showBorder flags choose between a filled row
 * background and a coloured outline around the image; both read selectedPosition, whose starting
 * -1 selects nothing. The flag setters take effect on the next bind.
 */
package editor.base.app.image.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import editor.base.app.image.collage.sticker.Item;
import emoji.photo.editor.R;

/**
 * Selectable thumbnail list of items (overlays, watermarks, cartoon filters). The item layout
 * has an ImageView image_item and may have a TextView text_item, which shows the item's id as
 * its label.
 */
public class AdjustPanel extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Item item, int position);
    }

    private static final int THUMB_SIZE = 256;

    private List<Item> items;
    private final Context context;
    private final int itemLayoutRes;
    private final int selectedColor;
    private OnItemClickListener listener;
    private int selectedPosition = -1;
    private boolean showSelection;
    private boolean showBorder;
    // Stored only: the lists do not show lock or premium marks.
    private boolean showLock;
    private boolean showPremium;
    // Stored only: the lists keep one selected position.
    private boolean multipleSelection;

    public AdjustPanel(List<Item> items, Context context, int itemLayoutRes) {
        this.items = items;
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        // Resolved once at construction, for both the row highlight and the border.
        this.selectedColor = ContextCompat.getColor(context, R.color.red_main);
    }

    public void setShowSelection(boolean showSelection) {
        this.showSelection = showSelection;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setShowLock(boolean showLock) {
        this.showLock = showLock;
    }

    public void setShowPremium(boolean showPremium) {
        this.showPremium = showPremium;
    }

    public void setMultipleSelection(boolean multipleSelection) {
        this.multipleSelection = multipleSelection;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row, since both the old and the new selected rows must redraw.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public Item getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);
        boolean selected = position == selectedPosition;
        // Either view may be missing from the layout, so each is bound only if found.
        ImageView image = holder.itemView.findViewById(R.id.image_item);
        TextView text = holder.itemView.findViewById(R.id.text_item);
        if (image != null) {
            bindImage(image, item);
            if (showBorder) {
                GradientDrawable border = new GradientDrawable();
                border.setStroke(Math.round(2 * image.getResources().getDisplayMetrics().density),
                        selected ? selectedColor : Color.LTGRAY);
                image.setBackground(border);
            }
        }
        if (text != null) {
            text.setText(item.id == null ? "" : item.id);
        }
        holder.itemView.setBackgroundColor(showSelection && selected ? selectedColor : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(view -> {
            // Reads the position at tap time rather than the bound one, which may be stale after
            // moves; NO_POSITION means the row is no longer in the adapter.
            int clicked = holder.getAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            // The listener runs first, so it can still compare the old selection with the tap.
            if (listener != null) {
                listener.onItemClick(items.get(clicked), clicked);
            }
            setSelectedPosition(clicked);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // A drawable resource when the item has one, else its asset, else its own bitmap.
    private void bindImage(ImageView image, Item item) {
        // Resource ids above 0 take priority; 0 means the item has no resource.
        if (item.drawableRes > 0) {
            image.setImageResource(item.drawableRes);
        } else if (item.getAssetPath() != null) {
            image.setImageBitmap(decodeAsset(item.getAssetPath()));
        } else {
            image.setImageBitmap(item.createBitmap());
        }
    }

    // Decodes an asset image at about THUMB_SIZE pixels; null if it cannot be read.
    private Bitmap decodeAsset(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size; its stream is used up, so the asset is opened
            // again for the real decode.
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getAssets().open(path)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Doubles the sample size while the next halving still leaves the longer side at or
            // above THUMB_SIZE: a 2048 by 1536 asset goes 2, 4, 8 and stops, decoding at 256 by
            // 192; anything under 512 pixels on its longer side decodes at full size.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= THUMB_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getAssets().open(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            // A missing or unreadable asset leaves the image empty instead of failing the bind.
            return null;
        }
    }
}
