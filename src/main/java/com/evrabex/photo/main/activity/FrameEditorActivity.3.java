package com.evrabex.photo.main.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.evrabex.photo.main.collageFunction.textsticker.DecorateView;
import com.photo.frame.collageFunction.helper.Parameter;
import com.photo.frame.collageFunction.textsticker.BaseData;

import emoji.photo.editor.R;
import lib.photo.app.common.Prefs;
import lib.photo.app.editor.adapter.PatternAdapter;
import lib.photo.app.editor.filter.ToneFilter;
import lib.photo.app.editor.fragment.BrushFragment;
import app.effect.ui.EffectFragment;
import lib.photo.app.editor.fragment.MotionFragment;
import lib.photo.app.editor.fragment.ShopFragment;
import lib.photo.app.editor.fragment.StickerFragment;
import lib.photo.app.editor.helper.sticker.StickerController;
import lib.photo.app.editor.helper.util.BitmapUtil;
import lib.photo.app.editor.helper.util.ColorUtil;
import lib.photo.app.editor.helper.util.DialogUtil;
import lib.photo.app.editor.helper.view.EditorCallback;
import lib.photo.app.editor.helper.view.EditorFrame;
import lib.photo.app.editor.helper.view.EraserView;
import lib.photo.app.editor.helper.view.FrameController;
import lib.photo.app.editor.helper.view.Item;
import lib.photo.app.editor.helper.view.StickerView;
import lib.photo.app.editor.panel.blur.BlurHelper;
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

import h.a.a.a.a.b0;
import h.a.a.a.a.j_2;
import h.a.a.a.a.k_2;
import h.a.a.a.a.o;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@TargetApi(13)
public class FrameEditorActivity extends c.o.a.b_2 implements EditorCallback {
    public static final String TAG = FrameEditorActivity.class.getSimpleName();
    public static final int[] COLORS;
    public Bitmap filterBitmap;
    public h.a.a.a.a.a_2 gpuImage;
    public String[] cutAssetNames;
    public ImageButton buttonEraserUndo;
    public ImageView backImage;
    public Bitmap originalBitmap;
    public ImageButton buttonEraserRedo;
    public ImageButton buttonEraserReset;
    public StickerView pipSticker;
    public Bitmap editedBitmap;
    public FrameController frameController;
    public View bottomView;
    public View headerView;
    public int viewWidth;
    public h.a.a.a.a.a_2 colorGpuImage;
    public int selectedTool;
    public Animation animationIn;
    public MotionFragment motionFragment;
    public Animation animationOut;
    public LinearLayout patternContainer;
    public EditorFrame editorFrame;
    public Button[] toolButtons;
    public Parameter parameter;
    public FrameLayout stickerContainer;
    public LinearLayout colorContainer;
    public FrameLayout textContainer;
    public PatternAdapter patternAdapter;
    public StickerController stickerController;
    public RecyclerView patternRecyclerView;
    public float scale;
    public ViewFlipper viewFlipper;
    public HorizontalScrollView toolScroll;
    public LinearLayout stickerOptionsPanel;
    public LinearLayout filterPanel;
    public ShopFragment shopFragment;
    public EffectFragment effectFragment;
    public BlurHelper blurHelper;
    public List<Item> patternItems;
    public SeekBar opacitySeekBar;
    public StickerView selectedSticker;
    public SeekBar eraserSizeSeekBar;
    public SeekBar blurSeekBar;
    public SeekBar hardnessSeekBar;
    public e.h.a.g.e.d.a_2 photoPicker;
    public final int borderWidth;
    public final int cornerRadius;
    public final int bottomMargin;
    public final int gridRows;
    public final int defaultPadding;
    public final int fallbackScale;
    public final int frameInnerPadding;
    public final String fontName;
    public final int defaultSize;
    public final int alphaMax;
    public int currentPosition;
    public Context context;
    public int layoutMode;
    public int selectedFrame;
    public int selectedPattern;
    public int currentColor;
    public boolean stickerMode;
    public boolean eraserMode;
    public boolean brushMode;
    public boolean blurMode;
    public boolean motionMode;
    public boolean textMode;
    public boolean headerSwitchable;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public boolean cutPatternMode;
    public boolean bitmapChanged;
    public Map<StickerView, Bitmap> bitmapCache;
    public MotionFragment.Listener motionListener;
    public BrushFragment.Callback brushCallback;
    public StickerFragment.BlurCallback blurCallback;

    public class BlurBitmapTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(Void... params) {
            // This runs off the main thread. The render finishes before onPostExecute clears the
            // sticker container.
            return FrameEditorActivity.this.editorView.renderBitmap();
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Stickers are removed and the current sticker cleared before crop results and the
            // blur eraser bitmap are applied.
            FrameEditorActivity.this.stickerContainer.removeAllViews();
            FrameEditorActivity.setCurrentSticker(FrameEditorActivity.this, null);
            // Crop results are applied only when there are some.
            if (!FrameEditorActivity.getCropResults(FrameEditorActivity.this).isEmpty()) {
                FrameEditorActivity.applyCropResults(FrameEditorActivity.this);
            }
            FrameEditorActivity.this.editorView.setBlurEraserBitmap(bitmap);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        public String mimeType;
        public String filePath;
        public MediaScannerConnection scanner;

        public MediaScanClient(Context context, File file, String mime) {
            filePath = file.getAbsolutePath();
            (scanner = new MediaScannerConnection(context, this)).connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // scanFile is valid only once the connection is up, which is why it is issued from
            // this callback.
            scanner.scanFile(filePath, mimeType);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Each client scans one file and then disconnects from the scanner service.
            scanner.disconnect();
        }
    }

    public class DecorateChildListener implements ViewGroup.OnHierarchyChangeListener {
        @Override
        public void onChildViewAdded(View parent, View child) {
            ((DecorateView) child).setOnDecorateViewTouchUp(new DecorateView.DecorateViewTouchUpListener() {
                @Override
                public void onTouchUp(BaseData data) {
                    // The activity's current transform matrix is applied each time a touch on the
                    // child ends.
                    data.applyMatrix(FrameEditorActivity.this.getTransformMatrix());
                }
            });
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {}
    }

    public final void onPatternSelected(Item item, int position) {
        if (cutPatternMode) {
            if (position == 0) {
                // first entry lets the user pick an own photo as pattern
                (photoPicker = new e.h.a.g.e.d.a_2(this)).o(new e.h.a.g.e.d.a_2.b_2() {
                    @Override
                    public void a() {
                        FrameEditorActivity.getPatternAdapter(FrameEditorActivity.this).setSelectedPosition(0);
                        Bitmap bitmap = BitmapUtil.resize(BitmapFactory.decodeFile(FrameEditorActivity.getPhotoPicker(FrameEditorActivity.this).i),
                                FrameEditorActivity.getImageSize(FrameEditorActivity.this));
                        FrameEditorActivity activity = FrameEditorActivity.this;
                        // Both fields end up pointing to the same resized bitmap object.
                        activity.originalBitmap = bitmap;
                        activity.editedBitmap = bitmap;
                        FrameEditorActivity.updateBackground(activity, -1, null, null);
                        FrameEditorActivity.setPreviewRefreshed(FrameEditorActivity.this, true);
                    }

                    @Override
                    public void b() {
                        FrameEditorActivity.getLoadingIndicator(FrameEditorActivity.this).show();
                    }

                    @Override
                    public void c() {
                        FrameEditorActivity.getLoadingIndicator(FrameEditorActivity.this).hide();
                    }
                });
                // The picker callback is registered before the gallery is launched, so it exists
                // when the result comes back under request code 1.
                pickImageFromGallery(1);
            } else {
                cutPatternMode = false;
                // Position 0 is the picker entry, so asset names are offset by one: position 1
                // reads cutAssetNames[0]. Choosing a category leaves cut mode before the list is
                // rebuilt.
                setupPatternList(listCutItems(cutAssetNames[position - 1]), false);
            }
        } else {
            // originalBitmap and editedBitmap become the same object here, not two copies.
            editedBitmap = originalBitmap = loadAssetBitmap(item.getAssetPath());
            patternAdapter.setSelectedPosition(position);
            applyBackground(position, null, null);
            refreshPreview(true);
        }
    }

    public final void showMotionFragment() {
        ((FrameLayout) findViewById(R.id.motion_fragment_container)).bringToFront();
        // An existing fragment is looked up by tag so a second instance is not added to the
        // container.
        MotionFragment fragment = (MotionFragment) getSupportFragmentManager().d("motion_fragment");
        motionFragment = fragment;
        if (fragment == null) {
            (motionFragment = MotionFragment.newInstance()).setListener(motionListener);
            Bitmap bitmap = editedBitmap;
            MotionFragment target;
            Bitmap source;
            // editedBitmap is used only when it is non-null, not recycled, and layoutMode is 0 or
            // 2. In every other case originalBitmap is used.
            if (bitmap != null && !bitmap.isRecycled()) {
                int mode = layoutMode;
                if (mode == 0 || mode == 2) {
                    target = motionFragment;
                    source = editedBitmap;
                } else {
                    target = motionFragment;
                    source = originalBitmap;
                }
            } else {
                target = motionFragment;
                source = originalBitmap;
            }
            target.setBitmap(source);
            motionFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().a().c(R.id.motion_fragment_container, motionFragment, "motion_fragment")
                    .g();
            return;
        }
        // A fragment found by tag also gets its listener and bitmap set, so both paths leave the
        // fragment in the same state.
        fragment.setListener(motionListener);
        Bitmap bitmap = editedBitmap;
        MotionFragment target;
        Bitmap source;
        if (bitmap != null && !bitmap.isRecycled()) {
            int mode = layoutMode;
            if (mode == 0 || mode == 2) {
                target = motionFragment;
                source = editedBitmap;
            } else {
                target = motionFragment;
                source = originalBitmap;
            }
        } else {
            target = motionFragment;
            source = originalBitmap;
        }
        target.setBitmap(source);
    }

    public final void setupEraserSeekBars() {
        eraserSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Slider changes are ignored while no eraser view exists. Both sliders persist
                // their value to Prefs under their own key.
                if (FrameEditorActivity.getEraserView(FrameEditorActivity.this) != null) {
                    EraserView eraserView = FrameEditorActivity.getEraserView(FrameEditorActivity.this);
                    FrameEditorActivity activity = FrameEditorActivity.this;
                    // The width / 5 is integer division done before widening to float. A content
                    // width of 500 with progress 50 gives 0 + 100 * 50 / 100 = 50. The cast back
                    // to int truncates.
                    eraserView.setSizeEraser((int) activity.mapProgress(progress, 0.0F,
                            FrameEditorActivity.getEraserSticker(activity).contentView.getWidth() / 5));
                    FrameEditorActivity.getEraserSizeText(FrameEditorActivity.this).setText("" + progress);
                    FrameEditorActivity.getSizePreview(FrameEditorActivity.this).setSize(progress);
                    Prefs.putInt(FrameEditorActivity.this, "sizeEraserSticker", progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (FrameEditorActivity.getEraserView(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.getSizePreview(FrameEditorActivity.this).setShow(true);
                    FrameEditorActivity.getSizePreview(FrameEditorActivity.this)
                            .setHardness(FrameEditorActivity.getEraserView(FrameEditorActivity.this).getHardness());
                    FrameEditorActivity.getSizePreview(FrameEditorActivity.this)
                            .setSize(FrameEditorActivity.getEraserView(FrameEditorActivity.this).getSizeEraser());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // This hides the preview without the eraser-view check used by the other two
                // callbacks.
                FrameEditorActivity.getSizePreview(FrameEditorActivity.this).setShow(false);
            }
        });
        hardnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (FrameEditorActivity.getEraserView(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.getEraserView(FrameEditorActivity.this).setHardnessEraser(progress);
                    FrameEditorActivity.getHardnessText(FrameEditorActivity.this).setText("" + progress);
                    FrameEditorActivity.getSizePreview(FrameEditorActivity.this).setHardness(progress);
                    Prefs.putInt(FrameEditorActivity.this, "hardnessEraser", progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (FrameEditorActivity.getEraserView(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.getSizePreview(FrameEditorActivity.this).setShow(true);
                    FrameEditorActivity.getSizePreview(FrameEditorActivity.this)
                            .setHardness(FrameEditorActivity.getEraserView(FrameEditorActivity.this).getHardness());
                    FrameEditorActivity.getSizePreview(FrameEditorActivity.this)
                            .setSize(FrameEditorActivity.getEraserView(FrameEditorActivity.this).getSizeEraser());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                FrameEditorActivity.getSizePreview(FrameEditorActivity.this).setShow(false);
            }
        });
        // Opacity and blur share one listener, so that listener has to tell the bars apart by its
        // SeekBar argument.
        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);
        blurSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    public void addShopFragment() {
        // The field is checked first, then the tag, so the fragment is added at most once.
        if (shopFragment == null && (shopFragment = (ShopFragment) getSupportFragmentManager().d("ShopFragmentTab")) == null) {
            (shopFragment = new ShopFragment()).setArguments(getIntent().getExtras());
            getSupportFragmentManager().a().c(R.id.fml_sticker_shop_container, shopFragment, "ShopFragmentTab")
                    .f();
        }
    }

    public void refreshEffect() {
        // The effect panel always starts from originalBitmap, not the edited one.
        effectFragment.setImage(originalBitmap, parameter);
        toggleEffectFragment(true);
    }

    public Bitmap applyColorFilter(Bitmap bitmap, int index) {
        // Index 0 means no colour, and the input bitmap itself is returned.
        if (index == 0) {
            return bitmap;
        }
        // Colour indices are offset by one: index 1 reads colors[0].
        int filterColor = ColorUtil.colors[index - 1];
        colorGpuImage.o(bitmap);
        // filterBitmap is replaced on every call with a new bitmap of the input's size.
        filterBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(filterBitmap);
        h.a.a.a.a.d0 filter = new h.a.a.a.a.f_2();
        filter.u(filterBitmap);
        colorGpuImage.m(filter);
        canvas.drawColor(filterColor);
        Bitmap filteredBitmap = colorGpuImage.h().copy(Bitmap.Config.ARGB_8888, true).copy(Bitmap.Config.ARGB_8888, true);
        e.k.a.e.a_2 effect = new e.k.a.e.a_2();
        effect.a(new e.k.a.e.d.a_2(50));
        return effect.c(filteredBitmap.copy(Bitmap.Config.ARGB_8888, true));
    }

    public void pickImageFromGallery(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        try {
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.save_image_lib_no_gallery), Toast.LENGTH_SHORT).show();
        }
    }

    public final void showDiscardDialog() {
        DialogUtil.showConfirm(this, null, getString(R.string.discard_unsave_change),
                getString(R.string.discard), true, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface anInterface, int i) {
                // Confirming finishes the activity without saving.
                FrameEditorActivity.this.finish();
            }
        });
    }

    public final void finishStickerEditing(boolean refreshBlur) {
        hideStickerTools();
        // The blur render runs asynchronously, so the editor header is shown before the task
        // completes.
        if (refreshBlur) {
            new BlurBitmapTask().execute(new Void[0]);
        }
        showEditorHeader();
    }

    public final void resetToolPanel() {
        removeStickerViews();
        finishStickerEditing(false);
        stickerMode = false;
        // selectedTool is reset only when the flipper actually switches to child 8.
        if (viewFlipper.getDisplayedChild() != 8) {
            showOptionPage(8);
            selectedTool = -1;
        }
        // The selected sticker is deselected only while the options panel is visible.
        if (stickerOptionsPanel.isShown()) {
            StickerView sticker = this.selectedSticker;
            if (sticker != null) {
                sticker.setViewSelected(false);
            }
        }
    }

    public final void setupPatternList(List<Item> list, boolean addEmptyItem) {
        patternContainer = (LinearLayout) findViewById(R.id.pattern_container);
        if (addEmptyItem) {
            // This inserts into the caller's list, shifting every item up by one position.
            list.add(0, new Item(R.drawable.no_pattern));
        }
        (patternAdapter = new PatternAdapter(list, this, R.layout.item_overlay_pattern)).setMultipleSelection(false);
        patternAdapter.setSelectionEnabled(true);
        patternAdapter.setOnItemClickListener(new PatternAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Item item, int position) {
                FrameEditorActivity.onPatternItemClick(FrameEditorActivity.this, item, position);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.E2(0);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this,
                R.anim.layout_animation_fall_down);
        (patternRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_pattern)).setLayoutManager(manager);
        // The fall-down layout animation is skipped for cut-pattern lists.
        if (!cutPatternMode) {
            patternRecyclerView.setLayoutAnimation(controller);
        }
        patternRecyclerView.setAdapter(patternAdapter);
        patternRecyclerView.setItemAnimator(new c.w.c.c_2());
    }

    public void selectSticker(StickerView sticker) {
        FrameLayout container = stickerContainer;
        // Every StickerView child is deselected first, so only the given sticker stays selected.
        // sticker must not be null.
        if (container != null && container.getChildCount() > 0) {
            for (int index = 0; index < stickerContainer.getChildCount(); index++) {
                View childAt = stickerContainer.getChildAt(index);
                if (childAt != null && childAt instanceof StickerView) {
                    ((StickerView) childAt).setViewSelected(false);
                }
            }
        }
        sticker.setViewSelected(true);
    }

    // maps a 0..100 progress value linearly onto [min, max]
    public float mapProgress(int progress, float min, float max) {
        // Nothing is clamped, so progress outside 0..100 maps outside [min, max]. Example:
        // progress 50, min 0, max 100 gives 50.
        return (max - min) * progress / 100.0F + min;
    }

    public final void showStickerHeader() {
        // All header changes are skipped unless headerSwitchable is set.
        if (headerSwitchable) {
            // Opening the sticker panel is posted to the main looper with a 50 ms delay. The
            // header text and tools change immediately.
            new Handler(Looper.getMainLooper()).postDelayed(() -> openStickerPanel(), 50L);
            ((ImageButton) findViewById(R.id.button_save_pip_image))
                    .setImageDrawable(getResources().getDrawable(R.drawable.ic_done));
            ((TextView) findViewById(R.id.textView_header)).setText("Sticker");
            showStickerTools();
        }
    }

    public final void removeStickerViews() {
        int count = stickerContainer.getChildCount();
        List list = new ArrayList<>();
        int i = 0;
        for (int index = 0; index < count; index++) {
            View childAt = stickerContainer.getChildAt(index);
            if (childAt instanceof StickerView) {
                list.add(childAt);
            }
        }
        // Removal happens in a second pass because removing children while indexing through them
        // shifts later children down and skips some.
        for (; i < list.size(); i++) {
            View view = (View) list.get(i);
            stickerContainer.removeView(view);
        }
    }

    // maps the seek bar value onto the parameter range of the given filter
    public final void adjustFilter(k_2 filter, int value, boolean fromUser) {
        // Each check is a separate if, not else-if, so a filter that is an instance of several
        // listed types gets every matching setter. gpuImage.m(filter) always runs at the end, even
        // when no type matched and the filter is unchanged.
        if (filter instanceof o) {
            ((o) filter).u((value + 10) / 2);
        }
        if (filter instanceof j_2) {
            ((j_2) filter).x(value * 3 / 10.0F);
        }
        if (filter instanceof h.a.a.a.a.r) {
            ((h.a.a.a.a.r) filter).u(13 - (value + 3));
        }
        if (filter instanceof ToneFilter) {
            ((ToneFilter) filter).setIntensity((value + 1) / 10.0F);
        }
        if (filter instanceof h.a.a.a.a.w) {
            ((h.a.a.a.a.w) filter).z(value / 10.0F);
        }
        if (filter instanceof h.a.a.a.a.x) {
            ((h.a.a.a.a.x) filter).z((value + 1) / 2.0F);
        }
        if (filter instanceof b0) {
            ((b0) filter).A((value * 3 + 3) / 10.0F);
        }
        if (filter instanceof NoiseFilter) {
            ((NoiseFilter) filter).setIntensity(value / 10.0F);
        }
        if (filter instanceof GrainFilter) {
            ((GrainFilter) filter).setIntensity(value);
        }
        if (filter instanceof VignetteFilter) {
            ((VignetteFilter) filter).setIntensity(0.9F - value / 10.0F);
        }
        if (filter instanceof FadeFilter) {
            ((FadeFilter) filter).setIntensity((value + 1) / 10.0F);
        }
        if (filter instanceof ContrastFilter) {
            ((ContrastFilter) filter).setIntensity((value + 6) / 10.0F);
        }
        if (filter instanceof GlowFilter) {
            ((GlowFilter) filter).setIntensity((value + 1) / 10.0F);
        }
        if (filter instanceof SharpenFilter) {
            ((SharpenFilter) filter).setIntensity((value + 6) / 10.0F);
        }
        if (filter instanceof TintFilter) {
            ((TintFilter) filter).setIntensity((value + 1) / 10.0F);
        }
        if (filter instanceof DuotoneFilter) {
            ((DuotoneFilter) filter).setIntensity((value + 1) / 10.0F);
        }
        if (filter instanceof HazeFilter) {
            ((HazeFilter) filter).setIntensity((value + 1) / 10.0F);
        }
        if (filter instanceof LightLeakFilter) {
            ((LightLeakFilter) filter).setIntensity((value + 1) / 10.0F);
        }
        if (filter instanceof WarmFilter) {
            ((WarmFilter) filter).setIntensity((value + 1) / 10.0F);
        }
        if (filter instanceof CoolFilter) {
            ((CoolFilter) filter).setIntensity((value + 1) / 10.0F);
        }
        gpuImage.m(filter);
    }

    public final void applySelectedPattern() {
        int pattern = selectedPattern;
        Bitmap bitmap;
        // -1 selects the original photo. Any other negative value, or a missing adapter, leaves
        // the pattern unchanged.
        if (pattern == -1) {
            bitmap = originalBitmap;
        } else {
            PatternAdapter adapter = this.patternAdapter;
            if (adapter == null || pattern < 0) {
                return;
            }
            Item item = adapter.getItem(pattern);
            bitmap = BitmapFactory.decodeResource(getResources(), item.drawableRes);
        }
        setPatternBitmap(bitmap);
    }

    public final void showEditorHeader() {
        // As in showStickerHeader, nothing changes unless headerSwitchable is set.
        if (headerSwitchable) {
            ((ImageButton) findViewById(R.id.button_save_pip_image))
                    .setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_save));
            ((TextView) findViewById(R.id.textView_header)).setText("Editor");
            showEditorTools();
        }
    }
}
