package com.evrabex.photo.main.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evrabex.photo.main.collageFunction.textsticker.DecorateView;
import com.evrabex.photo.widgets.CircleSizePaint;
import com.photo.frame.collageFunction.helper.Parameter;
import com.photo.frame.collageFunction.textsticker.BaseData;

import editor.common.base.task.AsyncTaskHolder;
import editor.common.base.ui.widget.dialog.ProgressDialog2;
import editor.photo.app.data.model.PhotoFilter;
import editor.photo.app.feature.adjust.AdjustPanel;
import editor.photo.app.feature.blur.EffectBlurFragment;
import editor.photo.app.feature.color.ColorPanel;
import editor.photo.app.feature.effect.AdjustFragment;
import editor.photo.app.feature.effect.BlurController;
import editor.photo.app.feature.effect.EffectController;
import app.effect.ui.EffectFragment;
import editor.photo.app.feature.effect.FilterController;
import editor.photo.app.feature.effect.FullFragment;
import editor.photo.app.feature.effect.MaskController;
import editor.photo.app.feature.effect.MotionController;
import editor.photo.app.feature.paint.brush.BlurHelper;
import editor.photo.app.feature.tools.crop.CropController;
import editor.photo.app.feature.tools.decor.StickerController;
import editor.photo.app.feature.tools.dispersion.DispersionFragment;
import editor.photo.app.feature.tools.sticker.DecorateController;
import editor.photo.app.feature.tools.sticker.EditorCallback;
import editor.photo.app.feature.tools.sticker.EraserView;
import editor.photo.app.feature.tools.sticker.Item;
import editor.photo.app.feature.tools.sticker.PatternLoader;
import editor.photo.app.feature.tools.sticker.StickerView;
import editor.photo.app.util.LoadingCallback;
import editor.photo.app.util.PrefsHelper;

import h.a.a.a.a.k_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@TargetApi(13)
public class FrameEditorActivity extends c.o.a.b_2 implements EditorCallback {
    public static final String TAG = FrameEditorActivity.class.getSimpleName();
    public static final int[] RESOURCE_IDS;
    public CircleSizePaint circleSizePaint;
    public ImageButton backButton;
    public h.a.a.a.a.a_2 gpuImage;
    public LinearLayout bottomToolsContainer;
    public String[] itemNames;
    public ImageButton backButton2;
    public Bitmap originalBitmap2;
    public ImageButton buttonEraserRedo;
    public ImageButton buttonBlurTool;
    public StickerView currentFrame;
    public Bitmap blurredBitmap;
    public PatternLoader patternLoader;
    public View panelView;
    public RelativeLayout mainLayout;
    public int currentPosition;
    public Matrix baseMatrix;
    public LoadingCallback loadingCallback;
    public Matrix drawMatrix;
    public CropController cropController;
    public Matrix inverseMatrix;
    public DispersionFragment dispersionFragment;
    public int selectedTool;
    public EditorCanvasView canvasView;
    public MaskController maskController;
    public float scaleFactor;
    public EffectBlurFragment effectBlurFragment;
    public Animation enterAnimation;
    public int progressValue;
    public Animation exitAnimation;
    public MotionController motionController;
    public Animation enterBackAnimation;
    public BlurController blurController;
    public Animation exitBackAnimation;
    public DecorateController decorateController;
    public FilterController filterController;
    public Button[] tabButtons;
    public FrameLayout stickerContainer;
    public AdjustFragment adjustFragment;
    public FrameLayout overlayContainer;
    public AdjustPanel adjustPanel;
    public StickerController stickerController;
    public float aspectRatio;
    public FrameLayout toolFrame;
    public ViewFlipper viewFlipper;
    public FrameLayout optionFrame;
    public HorizontalScrollView toolScrollView;
    public LinearLayout toolLayout;
    public EffectController effectController;
    public RelativeLayout panelLayout;
    public FullFragment fullFragment;
    public LinearLayout menuLayout;
    public LinearLayout subMenuLayout;
    public BlurHelper paintBlurHelper;
    public List<Item> items;
    public PhotoFilter photoFilter;
    public EraserView blurHelper;
    public boolean editing;
    public StickerView bitmapSticker;
    public AsyncTaskHolder backgroundTask;
    public RelativeLayout headerLayout;
    public LinearLayout controlLayout;
    public SeekBar intensitySeekBar;
    public RelativeLayout footerLayout;
    public int filterIndex;
    public SeekBar brushSizeSeekBar;
    public SeekBar brushHardnessSeekBar;
    public SeekBar eraserSizeSeekBar;
    public SeekBar hardnessSeekBar;
    public SeekBar opacitySeekBar;
    public TextView brushSizeText;
    public SeekBar blurSeekBar;
    public TextView brushHardnessText;
    public ProgressDialog2 progressDialog;
    public final int modeFilter;
    public final int modeAdjust;
    public final int modeBlur;
    public final int modeCrop;
    public final int modeDispersion;
    public final int modeEffect;
    public final int modeEraser;
    public final int modeFrame;
    public final int modeMotion;
    public final int modeSticker;
    public final int modeText;
    public final String folderName;
    public final int modeMask;
    public final int modeSplash;
    public int activeMode;
    public final int modeShape;
    public int currentIndex;
    public final int modeNone;
    public Matrix savedMatrix;
    public Matrix touchMatrix;
    public int viewWidth;
    public int viewHeight;
    public int bitmapWidth;
    public int bitmapHeight;
    public int selectedTab;
    public int selectedFrame;
    public AdjustPanel previewAdjustPanel;
    public boolean loading;
    public int effectIndex;
    public boolean processing;
    public boolean panelShown;
    public boolean modeChanged;
    public boolean fullMode;
    public boolean cropMode;
    public Map<StickerView, Bitmap> stickerBitmaps;
    public StickerView.StickerListener stickerListener;
    public ArrayList<View> pendingViews;
    public BlurController.BlurListener motionBlurListener;

    /**
     * Renders the canvas off the main thread and hands the result to the canvas as the blur-eraser
     * source once finished.
     */
    public class BlurBitmapTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(Void... voidArr) {
            // Runs on a worker thread, so the canvas must not be changed while this render is in
            // progress.
            return FrameEditorActivity.this.canvasView.renderBitmap();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs on the main thread, so the view tree can be changed here. Every sticker view is
            // dropped and the current frame reference is cleared with it, so nothing keeps
            // pointing at a detached view.
            FrameEditorActivity.this.stickerContainer.removeAllViews();
            FrameEditorActivity.this.currentFrame = null;
            // Views queued while the container was busy are re-added only after the clear,
            // otherwise the removeAllViews call above would throw them away again.
            if (!FrameEditorActivity.this.pendingViews.isEmpty()) {
                FrameEditorActivity.this.addPendingViews();
            }
            // The bitmap is set last, after the sticker layer has been rebuilt.
            FrameEditorActivity.this.canvasView.setBlurEraserBitmap(result);
        }
    }

    /** Asks the media scanner to index a saved file and disconnects once done. */
    public final class MediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
        public String mimeType;
        public String path;
        public MediaScannerConnection connection;

        /**
         * Connecting starts the callback chain. The scan itself waits for onMediaScannerConnected,
         * because the connection cannot scan before it is connected.
         */
        public MediaScannerClient(Context context, File file, String mime) {
            path = file.getAbsolutePath();
            (connection = new MediaScannerConnection(context, this)).connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // Called once the connection is ready. The path was captured as an absolute path in
            // the constructor.
            connection.scanFile(path, mimeType);
        }

        @Override
        public void onScanCompleted(String scannedPath, Uri uri) {
            // One file per client, so the connection is released as soon as its single scan
            // completes.
            connection.disconnect();
        }
    }

    /**
     * Hooks every child added to the decorate layer so its data is mapped through the current
     * transform when the user lifts a finger.
     */
    public class DecorateChildListener implements ViewGroup.OnHierarchyChangeListener {
        @Override
        public void onChildViewAdded(View parent, View child) {
            ((DecorateView) child).setOnDecorateViewTouchUp(new DecorateView.DecorateViewTouchUpListener() {
                @Override
                public void onTouchUp(BaseData data) {
                    // The matrix is read at touch-up time, not when the child is added, so later
                    // pan or zoom changes are taken into account.
                    data.applyMatrix(FrameEditorActivity.this.getTransformMatrix());
                }
            });
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    }

    /**
     * The static helpers below give outside callers direct access to private state and methods.
     * Setters return the value they stored, so a call can be used inside an expression.
     */
    public static int getProgressValue(FrameEditorActivity activity) {
        return activity.progressValue;
    }

    public static int setProgressValue(FrameEditorActivity activity, int value) {
        activity.progressValue = value;
        return value;
    }

    public static float getScaleFactor(FrameEditorActivity activity) {
        return activity.scaleFactor;
    }

    public static void callApplyFilter(FrameEditorActivity activity, k_2 filter, int value, boolean flag) {
        activity.applyFilter(filter, value, flag);
    }

    public static int getEffectIndex(FrameEditorActivity activity) {
        return activity.effectIndex;
    }

    public static List getItemList(FrameEditorActivity activity) {
        return activity.getItems();
    }

    public static int setEffectIndex(FrameEditorActivity activity, int effectIndex) {
        activity.effectIndex = effectIndex;
        return effectIndex;
    }

    public static void callLoadItems(FrameEditorActivity activity, List list, boolean flag) {
        activity.loadItems(list, flag);
    }

    public static AdjustPanel getPreviewAdjustPanel(FrameEditorActivity activity) {
        return activity.previewAdjustPanel;
    }

    public static AsyncTaskHolder getBackgroundTask(FrameEditorActivity activity) {
        return activity.backgroundTask;
    }

    public static AsyncTaskHolder setBackgroundTask(FrameEditorActivity activity, AsyncTaskHolder backgroundTask) {
        activity.backgroundTask = backgroundTask;
        return backgroundTask;
    }

    public static int getFilterIndex(FrameEditorActivity activity) {
        return activity.filterIndex;
    }

    public static int setFilterIndex(FrameEditorActivity activity, int filterIndex) {
        activity.filterIndex = filterIndex;
        return filterIndex;
    }

    public static HorizontalScrollView getToolScrollView(FrameEditorActivity activity) {
        return activity.toolScrollView;
    }

    public static FullFragment getFullFragment(FrameEditorActivity activity) {
        return activity.fullFragment;
    }

    public static void callSelectItem(FrameEditorActivity activity, Item item, int position) {
        activity.selectItem(item, position);
    }

    public static SeekBar getBrushSizeSeekBar(FrameEditorActivity activity) {
        return activity.brushSizeSeekBar;
    }

    public static AdjustPanel getAdjustPanel(FrameEditorActivity activity) {
        return activity.adjustPanel;
    }

    public static ProgressDialog2 getProgressDialog(FrameEditorActivity activity) {
        return activity.progressDialog;
    }

    public static int getCurrentPosition(FrameEditorActivity activity) {
        return activity.currentPosition;
    }

    public static void callUpdateFrame(FrameEditorActivity activity, int position, Bitmap bitmap, Bitmap bitmap1) {
        activity.updateFrame(position, bitmap, bitmap1);
    }

    public static void callSetFullMode(FrameEditorActivity activity, boolean flag) {
        activity.setFullMode(flag);
    }

    public static LoadingCallback getLoadingCallback(FrameEditorActivity activity) {
        return activity.loadingCallback;
    }

    public static EraserView getBlurHelper(FrameEditorActivity activity) {
        return activity.blurHelper;
    }

    public static CropController getCropController(FrameEditorActivity activity) {
        return activity.cropController;
    }

    public static TextView getBrushSizeText(FrameEditorActivity activity) {
        return activity.brushSizeText;
    }

    public static void callRefreshStickers(FrameEditorActivity activity) {
        activity.refreshStickers();
    }

    public static CircleSizePaint getCircleSizePaint(FrameEditorActivity activity) {
        return activity.circleSizePaint;
    }

    public static int setSelectedTool(FrameEditorActivity activity, int value) {
        activity.selectedTool = value;
        return value;
    }

    public static TextView getBrushHardnessText(FrameEditorActivity activity) {
        return activity.brushHardnessText;
    }

    public static FrameLayout getToolFrame(FrameEditorActivity activity) {
        return activity.toolFrame;
    }

    public static SeekBar getBrushHardnessSeekBar(FrameEditorActivity activity) {
        return activity.brushHardnessSeekBar;
    }

    public static LinearLayout getToolLayout(FrameEditorActivity activity) {
        return activity.toolLayout;
    }

    public static MaskController getMaskController(FrameEditorActivity activity) {
        return activity.maskController;
    }

    public static RelativeLayout getPanelLayout(FrameEditorActivity activity) {
        return activity.panelLayout;
    }

    public static EffectBlurFragment getEffectBlurFragment(FrameEditorActivity activity) {
        return activity.effectBlurFragment;
    }

    public static LinearLayout getMenuLayout(FrameEditorActivity activity) {
        return activity.menuLayout;
    }

    public static MotionController getMotionController(FrameEditorActivity activity) {
        return activity.motionController;
    }

    public static LinearLayout getSubMenuLayout(FrameEditorActivity activity) {
        return activity.subMenuLayout;
    }

    public static BlurController getBlurController(FrameEditorActivity activity) {
        return activity.blurController;
    }

    public static RelativeLayout getHeaderLayout(FrameEditorActivity activity) {
        return activity.headerLayout;
    }

    public static boolean setPanelShown(FrameEditorActivity activity, boolean value) {
        activity.panelShown = value;
        return value;
    }

    public static LinearLayout getControlLayout(FrameEditorActivity activity) {
        return activity.controlLayout;
    }

    public static FilterController getFilterController(FrameEditorActivity activity) {
        return activity.filterController;
    }

    public static RelativeLayout getFooterLayout(FrameEditorActivity activity) {
        return activity.footerLayout;
    }

    public static AdjustFragment getAdjustFragment(FrameEditorActivity activity) {
        return activity.adjustFragment;
    }

    public static void callUpdatePanels(FrameEditorActivity activity) {
        activity.updatePanels();
    }

    public static ArrayList getPendingViews(FrameEditorActivity activity) {
        return activity.pendingViews;
    }

    public static DispersionFragment getDispersionFragment(FrameEditorActivity activity) {
        return activity.dispersionFragment;
    }

    public static void callAddPendingViews(FrameEditorActivity activity) {
        activity.addPendingViews();
    }

    public static boolean checkEffectApplied(FrameEditorActivity activity) {
        return activity.isEffectApplied();
    }

    public static SeekBar getOpacitySeekBar(FrameEditorActivity activity) {
        return activity.opacitySeekBar;
    }

    public static void callShowLoading(FrameEditorActivity activity, boolean flag) {
        activity.showLoading(flag);
    }

    public static SeekBar getBlurSeekBar(FrameEditorActivity activity) {
        return activity.blurSeekBar;
    }

    public static StickerView getCurrentFrame(FrameEditorActivity activity) {
        return activity.currentFrame;
    }

    public static boolean isProcessing(FrameEditorActivity activity) {
        return activity.processing;
    }

    public static StickerView setCurrentFrame(FrameEditorActivity activity, StickerView frame) {
        activity.currentFrame = frame;
        return frame;
    }

    public static boolean setProcessing(FrameEditorActivity activity, boolean value) {
        activity.processing = value;
        return value;
    }

    public static StickerView.StickerListener getStickerListener(FrameEditorActivity activity) {
        return activity.stickerListener;
    }

    public static h.a.a.a.a.a_2 getGpuImage(FrameEditorActivity activity) {
        return activity.gpuImage;
    }

    public static boolean isFullMode(FrameEditorActivity activity) {
        return activity.fullMode;
    }

    /**
     * Shows the crop fragment, reusing the one already registered under "crop_fragment" when there
     * is one, so a second copy is never added to the container.
     */
    public void showCropFragment() {
        // Brought to front first so the fragment is drawn above the other tool containers that
        // share the screen.
        FrameLayout frameLayout = (FrameLayout) findViewById(emoji.photo.editor.R.id.crop_fragment_container);
        frameLayout.bringToFront();
        this.cropController = (CropController) getSupportFragmentManager().d("crop_fragment");
        // A null lookup result means no crop fragment is attached yet. Only in that case is one
        // created, given arguments and committed.
        if (this.cropController == null) {
            this.cropController = new CropController();
            this.cropController.setDecorateData(this.cropListener);
            CropController controller = this.cropController;
            Bitmap bitmap = this.blurredBitmap;
            // The processed bitmap is used for indices 0 and 2 while it is still valid.
            if (bitmap != null && !bitmap.isRecycled()) {
                int i = this.currentIndex;
                if (i != 0 && i != 2) {
                    // Indices other than 0 and 2 always crop the untouched source, even when a
                    // processed bitmap exists.
                    controller.setBitmap(this.originalBitmap2);
                    this.cropController.setArguments(getIntent().getExtras());
                    getSupportFragmentManager().a().c(emoji.photo.editor.R.id.crop_fragment_container, this.cropController, "crop_fragment").g();
                    return;
                }
                controller.setBitmap(this.blurredBitmap);
                this.cropController.setArguments(getIntent().getExtras());
                getSupportFragmentManager().a().c(emoji.photo.editor.R.id.crop_fragment_container, this.cropController, "crop_fragment").g();
                return;
            }
            // Reached when there is no processed bitmap or it has been recycled. A recycled bitmap
            // cannot be drawn, so the source is used instead.
            controller.setBitmap(this.originalBitmap2);
            this.cropController.setArguments(getIntent().getExtras());
            getSupportFragmentManager().a().c(emoji.photo.editor.R.id.crop_fragment_container, this.cropController, "crop_fragment").g();
            return;
        }
        // For a reused fragment only the listener and bitmap are refreshed; no new transaction is
        // committed, so no duplicate is added.
        this.cropController.setDecorateData(this.cropListener);
        CropController controller2 = this.cropController;
        Bitmap bitmap2 = this.blurredBitmap;
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            int i2 = this.currentIndex;
            if (i2 != 0 && i2 != 2) {
                controller2.setBitmap(this.originalBitmap2);
                return;
            }
            controller2.setBitmap(this.blurredBitmap);
            return;
        }
        controller2.setBitmap(this.originalBitmap2);
    }

    /**
     * Same reuse rule as the crop fragment, keyed by "dispersion_fragment".
     */
    public final void showDispersionFragment() {
        FrameLayout frameLayout = (FrameLayout) findViewById(emoji.photo.editor.R.id.pip_dispersion_fragment_container);
        frameLayout.bringToFront();
        this.dispersionFragment = (DispersionFragment) getSupportFragmentManager().d("dispersion_fragment");
        if (this.dispersionFragment == null) {
            this.dispersionFragment = new DispersionFragment();
            this.dispersionFragment.setListener(this.dispersionListener);
            // A newly created fragment always starts from the source bitmap. Only a reused one may
            // receive the processed bitmap, under the same index 0/2 rule as crop.
            this.dispersionFragment.setBitmap(this.originalBitmap2);
            this.dispersionFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().a().c(emoji.photo.editor.R.id.pip_dispersion_fragment_container, this.dispersionFragment, "dispersion_fragment").g();
            return;
        }
        this.dispersionFragment.setListener(this.dispersionListener);
        DispersionFragment fragment = this.dispersionFragment;
        Bitmap bitmap = this.blurredBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            int i = this.currentIndex;
            if (i != 0 && i != 2) {
                fragment.setBitmap(this.originalBitmap2);
            } else {
                fragment.setBitmap(this.blurredBitmap);
            }
        } else {
            fragment.setBitmap(this.originalBitmap2);
        }
        // The extra transaction is only committed when the reused fragment is hidden, so a visible
        // fragment is left alone.
        if (this.dispersionFragment.isHidden()) {
            getSupportFragmentManager().a().q(this.dispersionFragment).g();
        }
    }

    /**
     * Same pattern as the crop fragment, keyed by "effect_blur_fragment": use the processed bitmap
     * only when it is live and the index is 0 or 2.
     */
    public final void showMotionBlurFragment() {
        FrameLayout frameLayout = (FrameLayout) findViewById(emoji.photo.editor.R.id.motion_fragment_container);
        frameLayout.bringToFront();
        this.effectBlurFragment = (EffectBlurFragment) getSupportFragmentManager().d("effect_blur_fragment");
        if (this.effectBlurFragment == null) {
            this.effectBlurFragment = EffectBlurFragment.newInstance();
            this.effectBlurFragment.setListener(this.blurListener);
            EffectBlurFragment fragment = this.effectBlurFragment;
            Bitmap bitmap = this.blurredBitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                int i = this.currentIndex;
                if (i != 0 && i != 2) {
                    fragment.setBitmap(this.originalBitmap2);
                    this.effectBlurFragment.setArguments(getIntent().getExtras());
                    getSupportFragmentManager().a().c(emoji.photo.editor.R.id.motion_fragment_container, this.effectBlurFragment, "effect_blur_fragment").g();
                    return;
                }
                fragment.setBitmap(this.blurredBitmap);
                this.effectBlurFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().a().c(emoji.photo.editor.R.id.motion_fragment_container, this.effectBlurFragment, "effect_blur_fragment").g();
                return;
            }
            fragment.setBitmap(this.originalBitmap2);
            this.effectBlurFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().a().c(emoji.photo.editor.R.id.motion_fragment_container, this.effectBlurFragment, "effect_blur_fragment").g();
            return;
        }
        // A reused fragment gets a fresh listener and bitmap but no new transaction.
        this.effectBlurFragment.setListener(this.blurListener);
        EffectBlurFragment fragment2 = this.effectBlurFragment;
        Bitmap bitmap2 = this.blurredBitmap;
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            int i2 = this.currentIndex;
            if (i2 != 0 && i2 != 2) {
                fragment2.setBitmap(this.originalBitmap2);
                return;
            }
            fragment2.setBitmap(this.blurredBitmap);
            return;
        }
        fragment2.setBitmap(this.originalBitmap2);
    }

    /**
     * Created at most once per effectFragment reference. Later calls do nothing while the field is
     * set.
     */
    public final void showEffectFragment() {
        if (this.effectFragment == null) {
            this.effectFragment = new EffectFragment();
            this.effectFragment.setSourceBitmap(this.originalBitmap2);
            // The source bitmap and render flag are set before the activity is attached and the
            // listener registered.
            this.effectFragment.setCanRender(true);
            this.effectFragment.attachActivity(this);
            this.effectFragment.setBitmapListener(new EffectFragment.BitmapListener() {
                @Override
                public void onPreviewReady(Bitmap bitmap) {
                    // Both callbacks replace blurredBitmap. That field is what the crop,
                    // dispersion and motion fragments later choose when the index is 0 or 2.
                    FrameEditorActivity.this.blurredBitmap = bitmap;
                    // postInvalidate is used because it can be called from any thread, and these
                    // callbacks are not guaranteed to run on the main thread.
                    FrameEditorActivity.this.canvasView.postInvalidate();
                }

                @Override
                public void onPreviewUpdated(Bitmap bitmap) {
                    FrameEditorActivity.this.blurredBitmap = bitmap;
                    FrameEditorActivity.this.canvasView.postInvalidate();
                }
            });
        }
    }

    /**
     * Wires the back button and the three eraser mode buttons. The mode handlers select modes 2, 3
     * and 4.
     */
    public final void bindClickListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FrameEditorActivity.this.onBackClicked(view);
            }
        });
        this.bottomToolsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FrameEditorActivity.this.onMode2Clicked(view);
            }
        });
        this.layoutToolbarBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FrameEditorActivity.this.onMode3Clicked(view);
            }
        });
        this.layoutToolbarMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FrameEditorActivity.this.onMode4Clicked(view);
            }
        });
    }

    /**
     * The whole body runs only while fullFragment is null. Once the field is assigned, later calls
     * do nothing.
     */
    public void showFullFragment() {
        if (this.fullFragment == null) {
            this.fullFragment = (FullFragment) getSupportFragmentManager().d("FULL_FRAGMENT");
            if (this.fullFragment == null) {
                this.fullFragment = new FullFragment();
                this.fullFragment.setArguments(getIntent().getExtras());
                this.fullFragment.setSourceBitmap(this.originalBitmap2);
                // A failed commit is swallowed, and fullFragment stays assigned even if it was
                // never added.
                try {
                    getSupportFragmentManager().a().c(emoji.photo.editor.R.id.pip_effect_fragment_container, this.fullFragment, "FULL_FRAGMENT").g();
                } catch (Exception e) {
                }
            } else {
                // An existing fragment found by tag is refreshed with the current source bitmap
                // and parameters instead of being replaced.
                this.fullFragment.update(this.originalBitmap2, this.parameter);
            }
            // This second transaction is committed for both new and reused fragments. Its failure
            // is swallowed in the same way.
            try {
                getSupportFragmentManager().a().l(this.fullFragment).g();
            } catch (Exception e2) {
            }
            this.fullFragment.setListener(new FullFragment.Listener() {
                @Override
                public void onApply(Bitmap bitmap, Parameter parameter) {
                    // The result bitmap is applied before the fragment transaction and the redraw,
                    // so the redraw shows the new image.
                    FrameEditorActivity.applyBitmap(FrameEditorActivity.this, bitmap);
                    FrameEditorActivity.this.getSupportFragmentManager().a().l(FrameEditorActivity.this.fullFragment).g();
                    FrameEditorActivity.this.canvasView.postInvalidate();
                }

                @Override
                public void onCancel() {
                    // Cancel keeps the current image and only switches the effect fragment off.
                    FrameEditorActivity.this.toggleEffectFragment(false);
                    FrameEditorActivity.this.canvasView.postInvalidate();
                }

                @Override
                public void onChange(int currentMode) {
                    FrameEditorActivity.setCurrentMode(FrameEditorActivity.this, currentMode);
                }
            });
            // Brought to front so the full-screen effect container draws above the other tool
            // containers.
            findViewById(emoji.photo.editor.R.id.pip_effect_fragment_container).bringToFront();
        }
    }

    /**
     * The brush panel has no state of its own to reset; hiding the option panel is enough.
     */
    private void resetBrushPanel() {
        hideOptionPanel();
    }

    /**
     * Restores eraser UI from saved preferences. Both size and hardness default to 50 when nothing
     * has been saved yet.
     */
    private void applyEraserDefaults() {
        // Exactly one of the three mode buttons is selected, matching the mode set by
        // onMode2Clicked.
        this.backButton2.setSelected(true);
        this.buttonBlurTool.setSelected(false);
        this.buttonEraserRedo.setSelected(false);
        int savedSize = PrefsHelper.getInt(this, "sizeEraserSticker", 50);
        int savedHardness = PrefsHelper.getInt(this, "hardnessEraser", 50);
        this.eraserSizeSeekBar.setProgress(savedSize);
        this.hardnessSeekBar.setProgress(savedHardness);
        // The slider position is mapped onto 0 up to a fifth of the sticker content width, using
        // integer division, e.g. 1004 px wide gives an upper bound of 200. bitmapSticker and its
        // contentView must be non-null, and a view that has not been laid out has width 0, which
        // gives a bound of 0.
        this.blurHelper.setSizeEraser((int) progressToValue(savedSize, 0.0f, this.bitmapSticker.contentView.getWidth() / 5));
        // Hardness is passed as the raw slider value, without scaling.
        this.blurHelper.setHardnessEraser(savedHardness);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * The modes below keep the same rule: exactly one of the three buttons is selected. The button
     * state updates even when no eraser view exists, and only the mode call is skipped.
     */
    private void onMode2Clicked(View v) {
        EraserView eraserView = this.blurHelper;
        if (eraserView != null) {
            eraserView.setMode(2);
        }
        this.backButton2.setSelected(true);
        this.buttonEraserRedo.setSelected(false);
        this.buttonBlurTool.setSelected(false);
    }

    private void onMode3Clicked(View v) {
        EraserView eraserView = this.blurHelper;
        if (eraserView != null) {
            eraserView.setMode(3);
        }
        this.backButton2.setSelected(false);
        this.buttonBlurTool.setSelected(false);
        this.buttonEraserRedo.setSelected(true);
    }

    private void onMode4Clicked(View v) {
        this.backButton2.setSelected(false);
        this.buttonBlurTool.setSelected(true);
        this.buttonEraserRedo.setSelected(false);
        EraserView eraserView = this.blurHelper;
        if (eraserView != null) {
            eraserView.setMode(4);
        }
    }

    /**
     * -1 clears the selection in the colour panel. The filter is then refreshed so the preview
     * drops the old colour.
     */
    private void onColorResetClicked(ColorPanel colorPanel, View view) {
        colorPanel.setSelectedPosition(-1);
        this.photoFilter.refresh();
    }
}
