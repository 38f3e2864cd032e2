/*
 * Binds rows from a shared list of StoreItem. Each row shows the effect's name and a preview that
 * the effect renders on a downscaled copy of the row's bitmap. Taps are reported to an
 * ItemSelectListener. Previews are built the first time a row is bound and cached by position, and
 * the cache is rebuilt whenever the list's size no longer matches it.
 */
package app.photo.collage.ui.adapter.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.photo.collage.listener.ItemSelectListener;
import app.photo.collage.model.StoreItem;
import emoji.photo.editor.R;

/**
 * The filter list: each row shows its effect applied to a small copy of the row's bitmap, and
 * the effect's name.
 */
public class FilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<StoreItem> items;
    private final Context context;
    private final ItemSelectListener listener;
    private final int thumbSize;
    /**
     * Allocated in thumbnail on first use. It is kept when rows change but their count stays the
     * same.
     */
    private Bitmap[] thumbnails;

    public FilterListAdapter(List<StoreItem> items, Context context, ItemSelectListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        // The same dimension that FilterConfig.getThumbSize reads. The longer side of each preview
        // is capped at this size.
        this.thumbSize = context.getResources().getDimensionPixelSize(R.dimen.thumb_save_size);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_list_adapter_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StoreItem item = items.get(position);
        ImageView image = holder.itemView.findViewById(R.id.filter_list_image);
        TextView name = holder.itemView.findViewById(R.id.filter_list_name);
        image.setImageBitmap(thumbnail(position));
        name.setText(item.effect.getName());
        holder.itemView.setOnClickListener(view -> {
            // The position is read at tap time, since the bound one can be stale, and the effect
            // is looked up in the list at that moment too.
            int clicked = holder.getAdapterPosition();
            if (clicked != RecyclerView.NO_POSITION) {
                listener.onItemSelected(items.get(clicked).effect, clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private Bitmap thumbnail(int position) {
        if (thumbnails == null || thumbnails.length != items.size()) {
            thumbnails = new Bitmap[items.size()];
        }
        StoreItem item = items.get(position);
        // A row without a bitmap leaves its slot null, so a later bind tries again.
        if (thumbnails[position] == null && item.bitmap != null) {
            // Only shrinks, never enlarges. For example, thumbSize 120 and a 600×400 bitmap give
            // scale 0.2 and a 120×80 preview, while a 100×50 bitmap keeps scale 1.
            float scale = Math.min(1f, (float) thumbSize / Math.max(item.bitmap.getWidth(), item.bitmap.getHeight()));
            int width = Math.max(1, Math.round(item.bitmap.getWidth() * scale));
            int height = Math.max(1, Math.round(item.bitmap.getHeight() * scale));
            Bitmap small = Bitmap.createScaledBitmap(item.bitmap, width, height, true);
            // The effect may work in place, so it must never get the shared bitmap itself.
            if (small == item.bitmap) {
                small = item.bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            // Caches whatever the effect returns, whether that is the copy itself or a new bitmap.
            thumbnails[position] = item.effect.apply(small);
        }
        return thumbnails[position];
    }
}
