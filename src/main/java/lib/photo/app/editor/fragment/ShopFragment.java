/*
 * Lists every sticker file found under the asset folder "cut" as a horizontal row of thumbnails,
 * sorted by name within each folder. The list is built in code and filled by reload when the view
 * is created. Each row decodes a downsampled thumbnail as it is bound. A tap highlights the row
 * and sends a new Item for that path, with its list position, to the hosting activity, which must
 * implement EditorCallback.
 */
package lib.photo.app.editor.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import editor.base.app.image.collage.sticker.EditorCallback;
import editor.base.app.image.collage.sticker.Item;

/**
 * Sticker panel: a horizontal list of the stickers in assets/cut/<pack>/. Tapping one adds it
 * to the editor through the activity's EditorCallback.
 */
public class ShopFragment extends Fragment {

    /**
     * Asset paths such as "cut/pack/name", in display order; a row's position indexes this list.
     */
    private final List<String> paths = new ArrayList<>();
    private StickerAdapter adapter;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;

    public ShopFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new StickerAdapter();
        list.setAdapter(adapter);
        // Fills paths after the adapter exists, so the adapter's notify reaches the new list.
        reload();
        return list;
    }

    /**
     * Returns -1 when the path is not listed.
     */
    public int indexOf(String path) {
        return paths.indexOf(path);
    }

    /** Re-reads the sticker files under "cut/" (one folder per pack). */
    public void reload() {
        // Cleared first so a second reload does not list paths twice; an IOException midway keeps
        // the paths gathered before it.
        paths.clear();
        Context context = getContext();
        if (context != null) {
            try {
                collect(context.getAssets(), "cut");
            } catch (IOException e) {
                // no stickers to show
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Adds every file below dir; an entry that lists no children is a file. */
    private void collect(AssetManager assets, String dir) throws IOException {
        String[] names = assets.list(dir);
        // Sorting fixes the order, so positions stay the same across reloads.
        Arrays.sort(names);
        for (String name : names) {
            String path = dir + "/" + name;
            if (assets.list(path).length == 0) {
                paths.add(path);
            } else {
                collect(assets, path);
            }
        }
    }

    public void select(int position) {
        // This check also rejects -1, which getBindingAdapterPosition gives for a row that is no
        // longer bound.
        if (position < 0 || position >= paths.size()) {
            return;
        }
        selectedPosition = position;
        // The whole list is redrawn so the old highlight clears and the new one shows.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        addItem(paths.get(position), position);
    }

    public void addSticker(String path) {
        // A path that is not in the list is still added, with position -1.
        addItem(path, indexOf(path));
    }

    private void addItem(String path, int position) {
        Item item = new Item(-1, path);
        item.setType(0);
        ((EditorCallback) getActivity()).onItemAdded(item, position);
    }

    /** Decodes an asset picture scaled down by a power of two to about size pixels. */
    private static Bitmap loadThumbnail(AssetManager assets, String path, int size) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = assets.open(path)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // Doubles the sample while halving still keeps the longest side at least size. For
            // 1000 by 800 with size 192, it stops at 4, giving 250 by 200.
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= size) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // A new stream is opened because the bounds pass used up the first one.
            try (InputStream in = assets.open(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            return null;
        }
    }

    private class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are 64 dp square, converted to pixels; this pixel width is also the thumbnail
            // target in onBindViewHolder.
            int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            // A one-eighth inset on each side, which is 8 dp at 64 dp.
            image.setPadding(size / 8, size / 8, size / 8, size / 8);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(image) {
            };
            // The position is read when the row is tapped, not when it is bound, so it stays right
            // after the list changes.
            image.setOnClickListener(v -> select(holder.getBindingAdapterPosition()));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView;
            image.setImageBitmap(loadThumbnail(image.getContext().getAssets(), paths.get(position), image.getLayoutParams().width));
            image.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }
}
