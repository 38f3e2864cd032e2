/*
 * Base for single-bar photo tools. A subclass passes its layout to the constructor, the photo
 * arrives through setSource, and the three abstract methods supply the result and the listener
 * calls, while onCreateView wires the bar and both buttons. setSource may run before or after the
 * view exists: a photo set first is shown when the view is created, one set later is shown at
 * once.
 */
package editor.base.app.image.panel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import emoji.photo.editor.R;

/**
 * A photo tool whose layout has tool_image, tool_seekbar, tool_apply and tool_cancel. Letting go
 * of the bar previews render(photo, bar); Apply hands the photo and the bar to the listener of
 * type L; Cancel tells the listener and removes the tool. Without a listener neither does more.
 */
public abstract class BitmapToolFragment<L> extends Fragment {

    protected L listener;
    protected Bitmap sourceBitmap;
    protected ImageView imageView;
    protected SeekBar seekBar;

    /** Shows render(photo, tool_seekbar) when a bar it is set on is let go. */
    protected final SeekBar.OnSeekBarChangeListener preview = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (sourceBitmap != null) {
                // onProgressChanged does nothing, so setProgress calls made in code never refresh
                // the preview.
                imageView.setImageBitmap(render(sourceBitmap, seekBar.getProgress()));
            }
        }
    };

    protected BitmapToolFragment(int layout) {
        super(layout);
    }

    /** The tool's result for the photo at the bar's progress. */
    protected abstract Bitmap render(Bitmap source, int progress);

    /** Hands Apply's result for the photo at the bar's progress to the listener. */
    protected abstract void notifyApply(L listener, Bitmap source, int progress);

    protected abstract void notifyCancel(L listener);

    protected void setSource(Bitmap bitmap) {
        sourceBitmap = bitmap;
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /** Tells the listener and removes the tool from its parent's fragment manager. */
    protected void close() {
        if (listener != null) {
            notifyCancel(listener);
        }
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, at the cost of that change not being restored.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Fragment(int) constructor makes super.onCreateView inflate the layout given to the
        // constructor.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        imageView = view.findViewById(R.id.tool_image);
        seekBar = view.findViewById(R.id.tool_seekbar);
        imageView.setImageBitmap(sourceBitmap);
        seekBar.setOnSeekBarChangeListener(preview);
        view.findViewById(R.id.tool_cancel).setOnClickListener(v -> close());
        view.findViewById(R.id.tool_apply).setOnClickListener(v -> {
            // Apply does nothing until both a listener and a photo are set, while Cancel needs
            // neither and always removes the tool.
            if (listener != null && sourceBitmap != null) {
                notifyApply(listener, sourceBitmap, seekBar.getProgress());
            }
        });
        return view;
    }
}
