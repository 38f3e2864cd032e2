/*
 * Builds each square thumbnail the first time its row is bound and caches it by position, so
 * scrolling back reuses the same bitmap; a new source clears the cache. Selection is a single
 * index. A tap updates it and rebinds every row, then passes the same position to the optional
 * value listener and then to the required progress listener. The item views are plain ImageViews
 * made in code, thumbSize pixels square.
 */
package app.photo.collage.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list of texture or overlay thumbnails: the source photo with each resource drawn
 * over it. The selected item gets the selected background colour.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ProgressListener {
        void onItemClick(int position);
    }

    public interface ValueListener {
        void onValueChanged(int value);
    }

    // Items after this position are locked unless FilterConfig.allUnlocked; the caller checks.
    public int freeLimit;

    private final int[] resIds;
    private final ProgressListener progressListener;
    private final int color;
    private final int selectedColor;
    /**
     * The side length, in pixels, of each item view and of each cached thumbnail.
     */
    private final int thumbSize;
    private final Context context;
    /**
     * FILTER_BITMAP_FLAG smooths the downscaled crop of the source.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private ValueListener valueListener;
    private Bitmap sourceBitmap;
    /**
     * Parallel to resIds. A null slot means that thumbnail has not been built yet.
     */
    private Bitmap[] thumbnails;
    /**
     * Starts at 0, so the first item shows as selected until something else is set.
     */
    private int selectedIndex;

    public ThumbnailAdapter(Bitmap sourceBitmap, int[] resIds, ProgressListener progressListener, int colorRes,
                            int selectedColorRes, int animDuration, int thumbSize, Context context, int freeLimit) {
        this.sourceBitmap = sourceBitmap;
        this.resIds = resIds;
        this.progressListener = progressListener;
        this.color = ContextCompat.getColor(context, colorRes);
        this.selectedColor = ContextCompat.getColor(context, selectedColorRes);
        this.thumbSize = thumbSize;
        this.context = context;
        this.freeLimit = freeLimit;
        // The resource count stays fixed for the adapter's lifetime, so the cache never changes
        // size.
        this.thumbnails = new Bitmap[resIds.length];
    }

    public void setValueListener(ValueListener valueListener) {
        this.valueListener = valueListener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // A full rebind: only two rows change colour, but every row is redrawn.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        // Every thumbnail contains the source, so all of them are dropped and rebuilt on their
        // next bind.
        thumbnails = new Bitmap[resIds.length];
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams(thumbSize, thumbSize));
        // One twentieth of the side, at least 1 px; a 96 px thumb gets 4 px. That band shows the
        // background colour, so it acts as the selection frame.
        int padding = Math.max(1, thumbSize / 20);
        image.setPadding(padding, padding, padding, padding);
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        image.setImageBitmap(thumbnail(position));
        image.setBackgroundColor(position == selectedIndex ? selectedColor : color);
        image.setOnClickListener(view -> {
            // The position is read at click time, because the bound position may be stale once
            // items move. NO_POSITION means the row is being removed.
            int clicked = holder.getAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            // The selection is updated before the listeners run, so getSelectedIndex already
            // returns the new index inside them.
            setSelectedIndex(clicked);
            if (valueListener != null) {
                valueListener.onValueChanged(clicked);
            }
            progressListener.onItemClick(clicked);
        });
    }

    @Override
    public int getItemCount() {
        return resIds.length;
    }

    // The centre square of the source scaled to thumbSize, with the resource stretched over it.
    private Bitmap thumbnail(int position) {
        if (thumbnails[position] == null) {
            Bitmap thumb = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(thumb);
            if (sourceBitmap != null) {
                // Centre-crops to a square. For example, a 1200×800 source gives side 800, left
                // 200 and top 0, and that square is scaled into thumbSize × thumbSize.
                int side = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                int left = (sourceBitmap.getWidth() - side) / 2;
                int top = (sourceBitmap.getHeight() - side) / 2;
                canvas.drawBitmap(sourceBitmap, new Rect(left, top, left + side, top + side),
                        new Rect(0, 0, thumbSize, thumbSize), paint);
            }
            // The resource is stretched over the whole square regardless of its own aspect ratio.
            // With a null source, only the resource is drawn, on a transparent bitmap.
            Drawable drawable = ContextCompat.getDrawable(context, resIds[position]);
            if (drawable != null) {
                drawable.setBounds(0, 0, thumbSize, thumbSize);
                drawable.draw(canvas);
            }
            thumbnails[position] = thumb;
        }
        return thumbnails[position];
    }
}
