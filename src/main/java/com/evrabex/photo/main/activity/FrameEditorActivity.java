package com.evrabex.photo.main.activity;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.RecyclerView;
import com.evrabex.photo.main.collageFunction.textsticker.DecorateView;
import com.evrabex.photo.widgets.CircleSizePaint;
import com.photo.frame.collageFunction.helper.Parameter;
import com.photo.frame.collageFunction.textsticker.BaseData;

import editor.base.app.image.collage.bitmap.CollageBitmapUtils;
import editor.base.app.image.collage.dispersion.DispersionFragment;
import editor.base.app.image.collage.frame.FrameHelper;
import editor.base.app.image.collage.items.StickerController;
import editor.base.app.image.collage.sticker.DecorateController;
import editor.base.app.image.collage.sticker.EditorCallback;
import editor.base.app.image.collage.sticker.EraserView;
import editor.base.app.image.collage.sticker.Item;
import editor.base.app.image.collage.sticker.PatternLoader;
import editor.base.app.image.collage.sticker.StickerView;
import editor.base.app.image.filter.AdjustPanel;
import editor.base.app.image.layer.EffectBlurFragment;
import editor.base.app.image.paint.blur.BlurHelper;
import editor.base.app.image.panel.AdjustFragment;
import editor.base.app.image.panel.AdjustPanelController;
import editor.base.app.image.panel.BlendFragment;
import editor.base.app.image.panel.BrushFragment;
import editor.base.app.image.panel.ChildFragment;
import editor.base.app.image.panel.CropController;
import app.effect.ui.EffectFragment;
import editor.base.app.image.panel.MotionFragment;
import editor.base.app.kit.LoadingCallback;
import editor.base.app.library.bitmap.PhotoFilter;
import editor.helper.app.gallery.entry.dialog.ProgressDialog2;
import editor.helper.app.task.WatermarkConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TargetApi only silences lint API-level checks for this class. It adds no runtime version guard.
 */
@TargetApi(13)
public class FrameEditorActivity extends c.o.a.b_2 implements EditorCallback {

    /** Builds the blur eraser bitmap off the UI thread and hands it to the editor view. */
    public class BlurBitmapTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(Void... voids) {
            // Runs on a worker thread, so the bitmap must be built without touching views.
            return FrameEditorActivity.this.editorView.createBlurEraserBitmap();
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            FrameEditorActivity.this.stickerContainer.removeAllViews();
            // Runs on the UI thread after the background work. The container is emptied and the
            // current sticker reference dropped before any pending views come back, so restored
            // views are not mixed with the old ones.
            FrameEditorActivity.setCurrentSticker(FrameEditorActivity.this, null);
            // Restoring happens only when something was queued; an empty list leaves the container
            // empty.
            if (!FrameEditorActivity.getPendingViews(FrameEditorActivity.this).isEmpty()) {
                FrameEditorActivity.restorePendingViews(FrameEditorActivity.this);
            }
            // The bitmap is handed over last, after the container is rebuilt. A null result from
            // the background step is passed through unchanged.
            FrameEditorActivity.this.editorView.setBlurEraserBitmap(bitmap);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /** Applies the current transform matrix to decorate views once a touch on them ends. */
    public class DecorateHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
        @Override
        public void onChildViewAdded(View parent, View child) {
            ((DecorateView) child).setOnDecorateViewTouchUp(new DecorateView.OnTouchUpListener() {
                @Override
                public void onTouchUp(BaseData data) {
                    // The transform matrix is read when the touch ends, not when the child is
                    // added. Later changes to the editor transform still reach the data.
                    data.applyMatrix(FrameEditorActivity.this.getTransformMatrix());
                }
            });
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {}
    }
    public static final String TAG = FrameEditorActivity.class.getSimpleName();
    public static final int[] defaultToolIcons;
    public static final int[] selectedToolIcons;
    public CircleSizePaint circleSizePaint;
    public Bitmap originalBitmap;
    public ImageButton backButton;
    public h.a.a.a.a.a_2 gpuImage;
    public int selectedMode;
    public LinearLayout bottomLayout;
    public int effectIndex;
    public LinearLayout centerToolbar;
    public Bitmap cachedBitmap;
    public Bitmap baseBitmap;
    public LinearLayout rightToolbar;
    public String[] cutAssetNames;
    public Bitmap blurBitmap;
    public ImageButton buttonBlurTool;
    public ImageView previewImage;
    public Bitmap blurredBitmap;
    public ImageButton eraserUndoButton;
    public ImageButton eraserRedoButton;
    public StickerView currentFrame;
    public Bitmap maskBitmap;
    public PatternLoader patternLoader;
    public View panelView;
    public View bottomView;
    public RelativeLayout editorLayout;
    public int pipMode;
    public Matrix imageMatrix;
    public LoadingCallback loadingCallback;
    public Matrix baseMatrix;
    public FrameHelper frameHelper;
    public Matrix maskMatrix;
    public DispersionFragment dispersionFragment;
    public h.a.a.a.a.a_2 overlayGpuImage;
    public int currentToolIndex;
    public EditorCanvasView editorView;
    public TextView statusText;
    public AdjustPanelController adjustPanelController;
    public float scaleFactor;
    public EffectBlurFragment effectBlurFragment;
    public Animation animFadeIn;
    public int alphaValue;
    public Animation animFadeOut;
    public Bitmap frameBitmap;
    public ChildFragment childFragment;
    public Animation animSlideIn;
    public Bitmap frameMaskBitmap;
    public MotionFragment motionFragment;
    public Animation animSlideOut;
    public LinearLayout layoutPipPanel;
    public DecorateController decorateController;
    public BlendFragment blendFragment;
    public Button[] toolButtons;
    public Parameter parameter;
    public FrameLayout stickerContainer;
    public LinearLayout eraserPanel;
    public BrushFragment brushFragment;
    public FrameLayout blurContainer;
    public TextView titleText;
    public AdjustPanel adjustPanel;
    public StickerController stickerController;
    public RecyclerView toolList;
    public float bottomOffset;
    public FrameLayout overlayContainer;
    public ViewFlipper viewFlipper;
    public FrameLayout frameLayoutSticker;
    public HorizontalScrollView toolScroll;
    public LinearLayout layoutToolbarMiddle;
    public LinearLayout layoutToolbarBottom;
    public CropController cropController;
    public RelativeLayout bottomBar;
    public AdjustFragment adjustFragment;
    public LinearLayout blurEditLayout;
    public EffectFragment pipMenu;
    public LinearLayout focalControls;
    public BlurHelper blurHelper;
    public List<Item> frameItems;
    public SeekBar alphaSeekBar;
    public PhotoFilter pipHelper;
    public EraserView eraserView;
    public boolean isDirty;
    public StickerView bitmapSticker;
    public WatermarkConfig asyncTaskHolder;
    public RelativeLayout motionBlurPanel;
    public LinearLayout bottomPanel;
    public SeekBar blurSeekBar;
    public RelativeLayout focalZoomPanel;
    public int initialWidth;
    public SeekBar hardnessSeekBar;
    public SeekBar eraserSizeSeekBar;
    public SeekBar sizeSeekBar;
    public SeekBar seekBarPipAlpha;
    public SeekBar opacitySeekBar;
    public SeekBar strengthSeekBar;
    public TextView sizeLabel;
    public SeekBar brushSizeSeekBar;
    public TextView hardnessCountView;
    public ProgressDialog2 progressDialog;
    public final float focalDefault;
    public final int toolIdFirst;
    public final int frameInnerPadding;
    public final int maxStickerSize;
    public final int defaultSize;
    public final int maxScale;
    public final int cornerRadius;
    public final int defaultPadding;
    public final int indexLast;
    public final int toolIdGroup;
    public final int borderWidth;
    public final int borderHeight;
    public final int toolIdLast;
    public final int indexNone;
    public final int cornerRadius2;
    public final int gridRows;
    public final String fontName;
    public final int firstRequestCode;
    public final int secondRequestCode;
    public int maxSize;
    public final int defaultHardness;
    public int primaryCount;
    public int secondaryCount;
    public int tertiaryCount;
    public c.o.a.b_2 hostActivity;
    public Context appContext;
    public int selectedIndex;
    public final int singleStep;
    public Matrix imageMatrix2;
    public Matrix baseMatrix2;
    public int startX;
    public int startY;
    public int selectedFrameIndex;
    public int selectedEffectIndex;
    public int containerId;
    public int lastToolId;
    public AdjustPanel blurMaskPanel;
    public boolean showTools;
    public int stickerAlpha;
    public boolean blurOpen;
    public boolean brushOpen;
    public boolean blurMaskAdded;
    public boolean isLoading;
    public boolean isSaving;
    public boolean adDisplayed;
    public boolean isFirstLaunch;
    public FrameHelper.FrameHelperListener frameHelperListener;
    public DispersionFragment.DispersionFragmentListener dispersionListener;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public int currentMode;
    public boolean pipEnabled;
    public boolean blurEnabled;
    /**
     * Entries are added when a sticker is copied. A HashMap keyed by view identity holds each
     * bitmap until its key is removed.
     */
    public Map<StickerView, Bitmap> bitmapCache;
    public EraserView.EraserViewListener eraserHistoryListener;
    public StickerView.StickerViewListener stickerListener;
    /**
     * Views waiting to go back into the sticker container after the blur eraser bitmap is built.
     */
    public ArrayList<View> pendingViews;
    public MotionFragment.MotionFragmentListener blurFragmentListener;
    public MotionFragment.MotionFragmentListener eraserListener;
    public BlendFragment.BlendFragmentListener blendListener;
    public BrushFragment.BrushFragmentListener brushCallback;

    static {
        // The native library loads when the class is initialised, before any instance exists. If
        // it is absent, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
        // Tool icons in their normal and selected states, in the same order
        defaultToolIcons = new int[]{emoji.photo.editor.R.drawable.ic_overlay, emoji.photo.editor.R.drawable.ic_add_frame,
                emoji.photo.editor.R.drawable.ic_tool, emoji.photo.editor.R.drawable.ic_sticker,
                emoji.photo.editor.R.drawable.ic_transparent, emoji.photo.editor.R.drawable.ic_blur,
                emoji.photo.editor.R.drawable.ic_watermark, emoji.photo.editor.R.drawable.ic_eraser_default};
        // Both arrays hold eight entries in matching order. An index valid for one must select the
        // matching icon in the other.
        selectedToolIcons = new int[]{emoji.photo.editor.R.drawable.ic_overlay_white, emoji.photo.editor.R.drawable.ic_add_frame_sel,
                emoji.photo.editor.R.drawable.ic_tool_selected, emoji.photo.editor.R.drawable.ic_sticker_sel,
                emoji.photo.editor.R.drawable.ic_transparent_selected, emoji.photo.editor.R.drawable.ic_blur_sel,
                emoji.photo.editor.R.drawable.ic_watermark_active, emoji.photo.editor.R.drawable.ic_eraser_active_24_dp};
    }

    public FrameEditorActivity() {
        focalDefault = 0.3F;
        toolIdFirst = 0;
        frameInnerPadding = 1;
        maxStickerSize = 2;
        defaultSize = 3;
        maxScale = 4;
        cornerRadius = 5;
        defaultPadding = 6;
        indexLast = 7;
        toolIdGroup = 8;
        borderWidth = 9;
        borderHeight = 10;
        toolIdLast = 11;
        indexNone = -1;
        cornerRadius2 = 5;
        gridRows = 8;
        fontName = "ShopFragmentTab";
        // The two request codes are distinct, so results can be told apart by code.
        firstRequestCode = 2311;
        secondRequestCode = 2312;
        maxSize = 600;
        defaultHardness = 357;
        primaryCount = 4;
        secondaryCount = 5;
        tertiaryCount = 3;
        // Both references point to this activity itself.
        hostActivity = this;
        appContext = this;
        selectedIndex = 2;
        singleStep = 1;
        imageMatrix2 = new Matrix();
        baseMatrix2 = new Matrix();
        startX = 0;
        startY = 0;
        // -1 marks no frame and no effect selected.
        selectedFrameIndex = -1;
        selectedEffectIndex = -1;
        containerId = emoji.photo.editor.R.id.pip_text_view_fragment_container;
        lastToolId = -1;
        blurMaskPanel = null;
        showTools = true;
        // 255 is full opacity in Paint alpha terms.
        stickerAlpha = 255;
        blurOpen = false;
        brushOpen = false;
        blurMaskAdded = false;
        isLoading = false;
        isSaving = false;
        adDisplayed = false;
        isFirstLaunch = true;
        frameHelperListener = new FrameHelper.FrameHelperListener() {
            @Override
            public void onCancel() {
                // Cancel leaves the editor untouched and keeps the listener attached.
                FrameEditorActivity.this.getSupportFragmentManager().a()
                        .m(FrameEditorActivity.getFrameHelper(FrameEditorActivity.this)).f();
            }

            @Override
            public void onApply(int first, int second, int third, int fourth) {
                FrameEditorActivity.this.editorView.applyFrame(first, second, third, fourth);
                // The listener is cleared before the fragment call, so the fragment can no longer
                // call back into this activity after it is applied.
                FrameEditorActivity.getFrameHelper(FrameEditorActivity.this).setListener(null);
                FrameEditorActivity.this.getSupportFragmentManager().a()
                        .m(FrameEditorActivity.getFrameHelper(FrameEditorActivity.this)).f();
                // The editor is refreshed only after the frame is applied and the fragment is
                // dealt with.
                FrameEditorActivity.refreshEditor(FrameEditorActivity.this);
            }
        };
        dispersionListener = new DispersionFragment.DispersionFragmentListener() {
            @Override
            public void onCancel() {
                FrameEditorActivity.this.getSupportFragmentManager().a()
                        .m(FrameEditorActivity.getDispersionFragment(FrameEditorActivity.this)).f();
            }

            @Override
            public void onApply(Bitmap bitmap) {
                FrameEditorActivity.this.editorView.setDispersionBitmap(bitmap);
                FrameEditorActivity.getDispersionFragment(FrameEditorActivity.this).setListener(null);
                FrameEditorActivity.this.getSupportFragmentManager().a()
                        .m(FrameEditorActivity.getDispersionFragment(FrameEditorActivity.this)).f();
            }
        };
        seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Opacity and blur on the sticker follow the thumb live while dragging. The PIP
                // alpha and motion/focal values apply only on release in onStopTrackingTouch.
                if (bar.getId() == emoji.photo.editor.R.id.seekbar_sticker_opacity) {
                    // Nothing happens while no sticker is selected.
                    if (FrameEditorActivity.getStickerView(FrameEditorActivity.this) != null) {
                        FrameEditorActivity.getStickerView(FrameEditorActivity.this).setBitmapAlpha(progress);
                    }
                } else if (bar.getId() == emoji.photo.editor.R.id.seekbar_sticker_blur
                        && FrameEditorActivity.getStickerView(FrameEditorActivity.this) != null) {
                    // The converted blur value is truncated to int before use.
                    int blurValue = (int) CollageBitmapUtils.convertBlurProgress(progress);
                    FrameEditorActivity.getStickerView(FrameEditorActivity.this).setBlurSticker(blurValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                int id = bar.getId();
                int progress = bar.getProgress();
                Paint paint;
                if (id == emoji.photo.editor.R.id.skb_pip_background) {
                    paint = FrameEditorActivity.this.editorView.backgroundPaint;
                } else {
                    if (id != emoji.photo.editor.R.id.skb_pip_foreground) {
                        if (id == emoji.photo.editor.R.id.pip_blur_seek_bar) {
                            // Releasing this bar does nothing here.
                            return;
                        }
                        if (id != emoji.photo.editor.R.id.seekbar_sticker_motion_blur_distance
                                && id != emoji.photo.editor.R.id.seekbar_sticker_motion_blur_angle) {
                            // By operator precedence this returns when the bar is neither focal
                            // bar, or when no sticker is selected. Only the two focal bars with a
                            // selected sticker get past it.
                            if (id != emoji.photo.editor.R.id.seekbar_sticker_focal_zoom_vertical
                                    && id != emoji.photo.editor.R.id.seekbar_sticker_focal_zoom_horizontal
                                    || FrameEditorActivity.getStickerView(FrameEditorActivity.this) == null) {
                                return;
                            }
                            // Both focal values are re-read from their own bars, vertical first,
                            // so releasing either bar applies the pair together.
                            FrameEditorActivity.getStickerView(FrameEditorActivity.this)
                                    .setFocalZoom(FrameEditorActivity.getFocalVerticalSeekBar(FrameEditorActivity.this).getProgress(),
                                    FrameEditorActivity.getFocalHorizontalSeekBar(FrameEditorActivity.this).getProgress());
                            return;
                        }
                        if (FrameEditorActivity.getStickerView(FrameEditorActivity.this) != null) {
                            // Dividing by 1.0F only converts to float; the progress is not scaled.
                            // Distance and angle are always sent as a pair.
                            float distance = FrameEditorActivity.getMotionDistanceSeekBar(FrameEditorActivity.this).getProgress() / 1.0F;
                            float angle = FrameEditorActivity.getMotionAngleSeekBar(FrameEditorActivity.this).getProgress() / 1.0F;
                            FrameEditorActivity.getStickerView(FrameEditorActivity.this).setMotionBlur(distance, angle);
                        }
                        return;
                    }
                    // The foreground value is also stored on the activity, not just on the paint.
                    FrameEditorActivity.setForegroundAlpha(FrameEditorActivity.this, progress);
                    paint = FrameEditorActivity.this.editorView.foregroundPaint;
                }
                // Paint alpha uses 0–255, so the background and foreground bars must keep their
                // progress within that range. Values outside it do not map one to one.
                paint.setAlpha(progress);
                // postInvalidate may be called from any thread and queues a redraw with the new
                // alpha.
                FrameEditorActivity.this.editorView.postInvalidate();
            }
        };
        currentMode = -1;
        pipEnabled = true;
        blurEnabled = true;
        bitmapCache = new HashMap<>();
        // Undo and redo buttons are looked up by id on every callback, so these only work while
        // that layout is attached.
        eraserHistoryListener = new EraserView.EraserViewListener() {
            @Override
            public void onUndoDisabled() {
                FrameEditorActivity.this.findViewById(emoji.photo.editor.R.id.btn_eraser_undo).setEnabled(false);
            }

            @Override
            public void onRedoEnabled() {
                FrameEditorActivity.this.findViewById(emoji.photo.editor.R.id.btn_eraser_redo).setEnabled(true);
            }

            @Override
            public void onRedoDisabled() {
                FrameEditorActivity.this.findViewById(emoji.photo.editor.R.id.btn_eraser_redo).setEnabled(false);
            }

            @Override
            public void onUndoEnabled() {
                FrameEditorActivity.this.findViewById(emoji.photo.editor.R.id.btn_eraser_undo).setEnabled(true);
            }
        };
        stickerListener = new StickerView.StickerViewListener() {
            @Override
            public void onStickerCopied(Bitmap bitmap, Matrix matrix) {
                FrameEditorActivity activity;
                FrameEditorActivity.setCurrentSticker(FrameEditorActivity.this,
                        new StickerView(activity = FrameEditorActivity.this, bitmap, null, activity.frameBitmap, activity.frameMaskBitmap,
                        "", ""));
                FrameEditorActivity.getCurrentSticker(FrameEditorActivity.this)
                        .setTextAndStickerSelectedListner(DecorateController.createSelectionListener(FrameEditorActivity.this.stickerContainer));
                FrameEditorActivity.getCurrentSticker(FrameEditorActivity.this)
                        .setStickerViewEditModeListener(FrameEditorActivity.getStickerListener(FrameEditorActivity.this));
                // initialize runs before the matrix is set, so the offset matrix is not replaced
                // by initial placement.
                FrameEditorActivity.getCurrentSticker(FrameEditorActivity.this).initialize();
                // Offset the copy so it does not cover the original sticker
                matrix.postTranslate(100.0F, 0.0F);
                FrameEditorActivity.getCurrentSticker(FrameEditorActivity.this).setMatix(matrix);
                FrameEditorActivity selectingActivity = FrameEditorActivity.this;
                // The copy is selected before it joins the container.
                selectingActivity.selectStickerView(FrameEditorActivity.getCurrentSticker(selectingActivity));
                FrameEditorActivity addingActivity = FrameEditorActivity.this;
                addingActivity.stickerContainer.addView(FrameEditorActivity.getCurrentSticker(addingActivity));
                FrameEditorActivity cachingActivity = FrameEditorActivity.this;
                // The cache is keyed by the view instance, so each copy gets its own entry,
                // holding the sticker's saved bitmap.
                cachingActivity.bitmapCache.put(FrameEditorActivity.getCurrentSticker(cachingActivity),
                        FrameEditorActivity.getCurrentSticker(FrameEditorActivity.this).getSavedStickerBitmap());
            }

            @Override
            public void onStickerSelected(StickerView sticker) {
                FrameEditorActivity.setStickerMode(FrameEditorActivity.this, true);
                // Visibility values used here are the View constants: 0 is VISIBLE and 8 is GONE.
                FrameEditorActivity.this.showOptionPage(8);
                // -1 means no tool button is active while a sticker is being edited.
                FrameEditorActivity.setActiveToolId(FrameEditorActivity.this, -1);
                FrameEditorActivity.setStickerView(FrameEditorActivity.this, sticker);
                FrameEditorActivity.getStickerOptionsLayout(FrameEditorActivity.this).setVisibility(0);
                FrameEditorActivity.getStickerToolbar(FrameEditorActivity.this).setVisibility(0);
                FrameEditorActivity.getBottomBar(FrameEditorActivity.this).setVisibility(8);
                FrameEditorActivity.getToolbarMiddle(FrameEditorActivity.this).setVisibility(8);
                FrameEditorActivity.getToolbarBottom(FrameEditorActivity.this).setVisibility(8);
                // The options layout is raised above its siblings after the bars are hidden. The
                // motion, PIP and focal sub-panels are then closed, so every selection starts on
                // the base options.
                FrameEditorActivity.getStickerOptionsLayout(FrameEditorActivity.this).bringToFront();
                FrameEditorActivity.getMotionBlurPanel(FrameEditorActivity.this).setVisibility(8);
                FrameEditorActivity.getPipPanel(FrameEditorActivity.this).setVisibility(8);
                FrameEditorActivity.getFocalZoomPanel(FrameEditorActivity.this).setVisibility(8);
                // Runs last so the controls read the sticker that was just stored.
                FrameEditorActivity.updateStickerControls(FrameEditorActivity.this);
            }

            @Override
            public void onStickerDeselected(StickerView sticker) {
                FrameEditorActivity.setStickerView(FrameEditorActivity.this, null);
                FrameEditorActivity.getStickerOptionsLayout(FrameEditorActivity.this).setVisibility(8);
                FrameEditorActivity.getStickerToolbar(FrameEditorActivity.this).setVisibility(8);
                // The main toolbar returns only when no sticker edit is in progress. Otherwise the
                // sticker mode stays on.
                if (!FrameEditorActivity.isStickerEditing(FrameEditorActivity.this)) {
                    FrameEditorActivity.setStickerMode(FrameEditorActivity.this, false);
                    FrameEditorActivity.showToolbar(FrameEditorActivity.this, false);
                }
            }
        };
        pendingViews = new ArrayList<>();
        blurFragmentListener = new MotionFragment.MotionFragmentListener() {
            @Override
            public void onCancel() {
                FrameEditorActivity.this.getSupportFragmentManager().a()
                        .m(FrameEditorActivity.getEffectBlurFragment(FrameEditorActivity.this)).f();
            }

            @Override
            public void onApply(Bitmap bitmap) {
                FrameEditorActivity.this.editorView.setBlurEraserBitmap(bitmap);
                FrameEditorActivity.this.getSupportFragmentManager().a()
                        .m(FrameEditorActivity.getEffectBlurFragment(FrameEditorActivity.this)).f();
                FrameEditorActivity.refreshEditor(FrameEditorActivity.this);
            }
        };
        eraserListener = new MotionFragment.MotionFragmentListener() {
            @Override
            public void onCancel() {
                FrameEditorActivity.this.getSupportFragmentManager().a()
                        .m(FrameEditorActivity.getMotionFragment(FrameEditorActivity.this)).f();
            }

            @Override
            public void onApply(Bitmap bitmap) {
                FrameEditorActivity.this.editorView.setBlurEraserBitmap(bitmap);
                FrameEditorActivity.getMotionFragment(FrameEditorActivity.this).setListener(null);
                FrameEditorActivity.this.getSupportFragmentManager().a()
                        .m(FrameEditorActivity.getMotionFragment(FrameEditorActivity.this)).f();
                FrameEditorActivity.refreshEditor(FrameEditorActivity.this);
            }
        };
        blendListener = new BlendFragment.BlendFragmentListener() {
            @Override
            public void onCancel() {
                FrameEditorActivity.this.getSupportFragmentManager().a()
                        .m(FrameEditorActivity.getBlendFragment(FrameEditorActivity.this)).f();
            }

            @Override
            public void onApply(Bitmap bitmap) {
                FrameEditorActivity.this.editorView.setBlurEraserBitmap(bitmap);
                FrameEditorActivity.getBlendFragment(FrameEditorActivity.this).setListener(null);
                FrameEditorActivity.this.getSupportFragmentManager().a()
                        .m(FrameEditorActivity.getBlendFragment(FrameEditorActivity.this)).f();
                // The effect blur fragment may never have been created, hence the null check. It
                // is handled too, but only while it is visible.
                if (FrameEditorActivity.getEffectBlurFragment(FrameEditorActivity.this) != null
                        && FrameEditorActivity.getEffectBlurFragment(FrameEditorActivity.this).isVisible()) {
                    FrameEditorActivity.this.getSupportFragmentManager().a()
                            .m(FrameEditorActivity.getEffectBlurFragment(FrameEditorActivity.this)).f();
                }
            }
        };
        brushCallback = new BrushFragment.BrushFragmentListener() {
            @Override
            public void onCancel() {
                FrameEditorActivity.this.getSupportFragmentManager().a()
                        .m(FrameEditorActivity.getBrushFragment(FrameEditorActivity.this)).f();
            }

            @Override
            public void onApply(Bitmap bitmap) {
                // Unlike the frame, motion and blur results, the brush result does not trigger
                // refreshEditor.
                FrameEditorActivity.this.editorView.setBrushesBitmap(bitmap);
                FrameEditorActivity.getBrushFragment(FrameEditorActivity.this).setListener(null);
                FrameEditorActivity.this.getSupportFragmentManager().a()
                        .m(FrameEditorActivity.getBrushFragment(FrameEditorActivity.this)).f();
            }
        };
    }

    public static StickerView getStickerView(FrameEditorActivity activity) {
        return activity.bitmapSticker;
    }

    /**
     * Returns the value it stored so the call can be used inside an expression.
     */
    public static StickerView setStickerView(FrameEditorActivity activity, StickerView sticker) {
        activity.bitmapSticker = sticker;
        return sticker;
    }

    private void toggleWatermarkPanel() {
        View view = panelView;
        // A visible panelView blocks the toggle entirely. 0 is View.VISIBLE.
        if (view != null && view.getVisibility() == 0) {
            return;
        }
        int toolId;
        if (bottomView.getVisibility() == 0) {
            // 4 is View.INVISIBLE, which hides the bottom view but keeps its layout space.
            bottomView.setVisibility(4);
            showOptionPage(8);
            toolId = -1;
        } else {
            bottomView.setVisibility(0);
            showOptionPage(6);
            // currentToolIndex receives the watermark button's view id here and -1 when closed. It
            // holds an id, not a position.
            toolId = emoji.photo.editor.R.id.button_pip_watermark;
        }
        currentToolIndex = toolId;
    }

    public static Parameter getParameter(FrameEditorActivity activity) {
        return activity.parameter;
    }

    public static EffectFragment getPipMenu(FrameEditorActivity activity) {
        return activity.pipMenu;
    }

    public static int getCurrentMode(FrameEditorActivity activity) {
        return activity.currentMode;
    }

    /**
     * Returns the stored mode for use inside an expression.
     */
    public static int setCurrentMode(FrameEditorActivity activity, int mode) {
        activity.currentMode = mode;
        return mode;
    }

    public static PhotoFilter getPipHelper(FrameEditorActivity activity) {
        return activity.pipHelper;
    }

    public static void applyBitmap(FrameEditorActivity activity, Bitmap bitmap) {
        activity.setSourceBitmap(bitmap);
    }
}
