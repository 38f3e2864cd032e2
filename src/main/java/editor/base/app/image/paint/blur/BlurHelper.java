/*
 * Colour swatch adapter for stickers, with rows built in code and no layout resource. The list
 * position is the colour index: 0 is the white none swatch marked with a cross, and position p
 * shows ColorUtil.colors[p - 1], so position 3 shows colors[2]. A click stores the index, redraws
 * all swatches so the outline moves, then passes the same index to the listener.
 */
package editor.base.app.image.paint.blur;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.photo.app.editor.helper.util.ColorUtil;

/** The sticker colour list: "none" at position 0, then ColorUtil.colors, as round swatches. */
public class BlurHelper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ColorListener {
        void onColorSelected(int index);
    }

    private final Context context;
    private boolean singleSelect;
    private ColorListener listener;
    /**
     * Starts at 0, the none swatch.
     */
    private int colorIndex;

    public BlurHelper(Context context) {
        this.context = context;
    }

    /** With single selection the chosen swatch is outlined. */
    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
        notifyDataSetChanged();
    }

    public void setColorListener(ColorListener listener) {
        this.listener = listener;
    }

    public void setColorIndex(int index) {
        colorIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ColorUtil.colors.length + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView swatch = new TextView(context);
        // 40 dp squares with 4 dp margins, converted to pixels with the screen density.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((int) (40 * density), (int) (40 * density));
        params.setMargins((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
        swatch.setLayoutParams(params);
        swatch.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView swatch = (TextView) holder.itemView;
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(position == 0 ? Color.WHITE : ColorUtil.colors[position - 1]);
        // Without single selection no swatch is outlined, whatever colorIndex holds.
        if (singleSelect && position == colorIndex) {
            background.setStroke((int) (3 * context.getResources().getDisplayMetrics().density), Color.BLACK);
        }
        swatch.setBackground(background);
        swatch.setText(position == 0 ? "\u2715" : "");
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position at click time, so a swatch rebound elsewhere reports its current
                // index.
                int index = holder.getBindingAdapterPosition();
                // Stored before the listener runs, so the listener already sees the new index.
                setColorIndex(index);
                if (listener != null) {
                    listener.onColorSelected(index);
                }
            }
        });
    }
}
