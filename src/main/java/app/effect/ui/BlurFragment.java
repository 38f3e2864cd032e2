package app.effect.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import editor.base.app.image.collage.sticker.StickerView;
import emoji.photo.editor.R;
import jp.wasabeef.blurry.internal.Blur;
import jp.wasabeef.blurry.internal.BlurFactor;

/**
 * Blur tool, chosen by event name: "blur" and "eraser_sticker" blur the photo with the bar's
 * radius; "colorSplash" keeps colour inside a centred circle (the bar is its radius in percent
 * of half the shorter side) and turns the rest grey.
 */
public class BlurFragment extends Fragment {

    public interface BlurListener {
        void onCancel();

        void onApply(Bitmap bitmap);
    }

    private BlurListener listener;
    private Bitmap sourceBitmap;
    private ImageView imageView;
    private SeekBar seekBar;
    // Kept for the "eraser_sticker" event; the blur itself works on the source bitmap.
    private StickerView stickerView;
    private Bitmap maskBitmap;
    private float offsetX;
    private float offsetY;

    public static BlurFragment newInstance(String event) {
        BlurFragment fragment = new BlurFragment();
        Bundle args = new Bundle();
        args.putString("event", event);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(BlurListener listener) {
        this.listener = listener;
    }

    public void setStickerView(StickerView stickerView) {
        this.stickerView = stickerView;
    }

    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public void setMaskBitmap(Bitmap bitmap) {
        maskBitmap = bitmap;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public void hide() {
        if (listener != null) {
            listener.onCancel();
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blur, container, false);
        imageView = view.findViewById(R.id.tool_image);
        seekBar = view.findViewById(R.id.tool_seekbar);
        imageView.setImageBitmap(sourceBitmap);
        if (isColorSplash()) {
            seekBar.setMax(100);
            seekBar.setProgress(40);
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (sourceBitmap != null) {
                    imageView.setImageBitmap(render());
                }
            }
        });
        view.findViewById(R.id.tool_cancel).setOnClickListener(v -> hide());
        view.findViewById(R.id.tool_apply).setOnClickListener(v -> {
            if (listener != null && sourceBitmap != null) {
                listener.onApply(render());
            }
        });
        return view;
    }

    private boolean isColorSplash() {
        return getArguments() != null && "colorSplash".equals(getArguments().getString("event"));
    }

    private Bitmap render() {
        if (isColorSplash()) {
            return colorSplash(sourceBitmap, seekBar.getProgress());
        }
        return blur(requireContext(), sourceBitmap, seekBar.getProgress());
    }

    private static Bitmap blur(Context context, Bitmap src, int radius) {
        BlurFactor factor = new BlurFactor();
        factor.width = src.getWidth();
        factor.height = src.getHeight();
        factor.radius = radius;
        return Blur.of(context, src, factor);
    }

    private static Bitmap colorSplash(Bitmap src, int percent) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0f);
        Paint greyPaint = new Paint();
        greyPaint.setColorFilter(new ColorMatrixColorFilter(grey));
        canvas.drawBitmap(src, 0f, 0f, greyPaint);
        Paint colourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colourPaint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f * percent / 100f, colourPaint);
        return result;
    }
}
