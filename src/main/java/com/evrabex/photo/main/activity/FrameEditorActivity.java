/*
 * Runs a single-photo editor screen. It decodes one image, fits it into the custom
 * EditorCanvasView, and lets the user mask it with a frame, add stickers, texts and a watermark,
 * apply filter and blur tools, and export the result to a file. onCreate reads the intent extras
 * into sourceBitmap and builds the canvas view, which turns the screen size and the bitmaps into
 * imageMatrix, frameShapeMatrix and frameOverlayMatrix. Each tool fragment is handed sourceBitmap,
 * or processedBitmap when currentIndex is 0 or 2, and its listener writes the result back, usually
 * through setBlurEraserBitmap, which re-lays out the canvas. sourceBitmap, processedBitmap,
 * imageMatrix and stickerContainer are the state that nearly every method shares. Saving runs
 * SaveImageTask, which renders the composite on a worker thread and then acts on the requested
 * save action.
 */
package com.evrabex.photo.main.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.evrabex.photo.main.collageFunction.sticker.StickerData;
import com.evrabex.photo.main.collageFunction.textsticker.DecorateView;
import com.evrabex.photo.main.collageFunction.textsticker.TextData;
import com.evrabex.photo.main.cut.CutActivity;
import com.evrabex.photo.widgets.CircleSizePaint;
import com.google.android.gms.ads.AdSize;
import com.photo.frame.collageFunction.helper.Parameter;
import com.photo.frame.collageFunction.textsticker.BaseData;
import com.photo.frame.collageFunction.textsticker.MyMatrix;

import app.effect.frame.common.ShopSession;
import app.effect.navigation.ActivityRouter;
import app.effect.shop.ShopData;
import app.effect.ui.BlurFragment;
import app.effect.ui.EffectFragment;
import app.imaging.filters.processors.Effect;
import app.imaging.filters.processors.options.EffectOption;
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
import editor.base.app.image.panel.BrushFragment;
import editor.base.app.image.panel.MotionFragment;
import editor.base.app.image.permission.PermissionHelper;
import editor.base.app.kit.DebugLog;
import editor.base.app.kit.LoadingCallback;
import editor.base.app.library.bitmap.PhotoFilter;
import editor.base.app.ui.fragment.GlitchFragment;
import editor.base.app.ui.fragment.PipFragment;
import editor.base.app.ui.tools.text.TextStickerView;
import editor.base.app.ui.tools.util.EventLogger;
import editor.core.app.util.PathUtils;
import editor.core.app.view.transform.TransformHelper;
import editor.helper.app.gallery.entry.dialog.ProgressDialog2;
import editor.helper.app.task.WatermarkConfig;
import editor.photo.app.data.EditorData;
import editor.photo.app.display.ScreenUtils;
import editor.photo.app.feature.effect.FullFragment;
import editor.photo.app.res.font.FontManager;
import editor.photo.app.ui.cartoon.CartoonAdapter;
import editor.photo.app.ui.cartoon.CartoonFilters;
import editor.photo.app.ui.collage.device.TabletUtils;
import editor.photo.app.ui.collage.util.PremiumUtils;
import editor.photo.app.ui.watermark.WatermarkAdapter;
import editor.photo.app.ui.watermark.WatermarkLoader;
import editor.shared.lib.graphics.bitmap.loader.StickerBitmapLoader;
import emoji.photo.editor.R;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageThresholdEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.wasabeef.blurry.internal.Blur;
import jp.wasabeef.blurry.internal.BlurFactor;
import lib.photo.app.common.Prefs;
import lib.photo.app.editor.filter.ToneFilter;
import lib.photo.app.editor.fragment.ShopFragment;
import lib.photo.app.editor.helper.util.BitmapUtil;
import lib.photo.app.editor.helper.util.ColorUtil;
import lib.photo.app.editor.helper.util.DialogUtil;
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
import permissions.dispatcher.PermissionRequest;
import sdk.helper.ads.config.CloseAdHelper;
import sdk.helper.ads.config.CloseListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity serves as its own EditorCallback. onItemAdded is where a picked Item becomes a
 * StickerView in stickerContainer, and the many static accessors below let the inner and anonymous
 * classes reach its fields.
 */
@TargetApi(13)
public class FrameEditorActivity extends FragmentActivity implements EditorCallback {

    /**
     * Flattens the StickerViews into the photo. The composite is rendered off the main thread, and
     * the result becomes the new source image.
     */
    public class BlurBitmapTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(Void... voidArr) {
            // renderBitmap draws the photo plus every sticker and text still in stickerContainer.
            // The save handler removes text views with removeOldDecorators first, so only stickers
            // end up in the pixels.
            return FrameEditorActivity.this.editorView.renderBitmap();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The stickers are now part of the rendered pixels, so their views are dropped.
            // currentSticker is cleared so it cannot point at a removed view.
            FrameEditorActivity.this.stickerContainer.removeAllViews();
            FrameEditorActivity.this.currentSticker = null;
            // The text views that removeOldDecorators set aside are re-attached, so texts stay
            // editable while the stickers do not.
            if (!FrameEditorActivity.this.pendingViews.isEmpty()) {
                FrameEditorActivity.this.addPendingViews();
            }
            // setBlurEraserBitmap makes the composite the new sourceBitmap and ends in
            // setScaleMatrix(0), which re-fits it to the screen.
            FrameEditorActivity.this.editorView.setBlurEraserBitmap(result);
        }
    }

    /**
     * Asks the system media scanner to index one saved file. The connection is opened in the
     * constructor, the scan is requested once it connects, and it disconnects when the scan
     * reports completion.
     */
    public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        public String mimeType;
        public String filePath;
        public MediaScannerConnection scanner;

        /**
         * connect() is asynchronous, so the scan starts only in onMediaScannerConnected. A null
         * mime lets the scanner infer the type from the file extension.
         */
        public MediaScanClient(Context context, File file, String mime) {
            filePath = file.getAbsolutePath();
            mimeType = mime;
            (scanner = new MediaScannerConnection(context, this)).connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // Runs on connection. It scans the single path captured by the constructor.
            scanner.scanFile(filePath, mimeType);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Disconnecting after the one callback ends this client's work, so each instance scans
            // exactly one file.
            scanner.disconnect();
        }
    }

    /**
     * Installed on stickerContainer in onCreate. Every child added there is cast to DecorateView,
     * so only DecorateView subclasses may be added to that container.
     */
    public class DecorateChildListener implements ViewGroup.OnHierarchyChangeListener {
        @Override
        public void onChildViewAdded(View parent, View child) {
            ((DecorateView) child).setOnDecorateViewTouchUp(new DecorateView.DecorateViewTouchUpListener() {
                @Override
                public void onTouchUp(BaseData data) {
                    // The decoration's data receives the shared transformMatrix instance returned
                    // by getTransformMatrix, which is rebuilt on every call.
                    data.applyMatrix(FrameEditorActivity.this.getTransformMatrix());
                }
            });
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    }

    public static final String TAG = FrameEditorActivity.class.getSimpleName();
    /**
     * Icons for toolButtons indexes 0 to 7 in their idle state. highlightTool restores the
     * previously highlighted button from here.
     */
    public static final int[] defaultToolIcons;
    public static final int[] selectedToolIcons;
    public CircleSizePaint circleSizePaint;
    public Bitmap frameShapeBitmap;
    public ImageButton backButton;
    /**
     * GPU renderer for the cartoon filters. initHairColorPicker creates it, a worker thread loads
     * sourceBitmap into it, adjustFilter sets its filter, and FrameRenderTask reads the filtered
     * bitmap back.
     */
    public GPUImage gpuImage;
    public int selectedMode;
    public LinearLayout hairColorPanel;
    public int foregroundAlpha;
    public LinearLayout centerToolbar;
    public Bitmap cachedBitmap;
    public Bitmap baseBitmap;
    public LinearLayout rightToolbar;
    public String[] cutAssetNames;
    /**
     * Recycled in onDestroy when non-null.
     */
    public Bitmap blurBitmap;
    public ImageButton zoomModeButton;
    public ImageView previewImage;
    /**
     * Alternative display image: when it is non-null, not recycled, and currentIndex is 0 or 2, it
     * is drawn and handed to tools instead of sourceBitmap. It is written by the effect fragment
     * callbacks, FrameRenderTask, setBlurBitmap, crop and pattern selection.
     */
    public Bitmap processedBitmap;
    public ImageButton eraserUndoButton;
    public ImageButton eraserRedoButton;
    /**
     * The StickerView most recently created by onItemAdded or a copy. It is separate from
     * selectedSticker, which follows the user's selection.
     */
    public StickerView currentSticker;
    /**
     * Owned by the activity: setFrameBitmaps recycles the old one before storing a new one, and
     * onDestroy recycles it.
     */
    public Bitmap frameOverlayBitmap;
    public PatternLoader patternLoader;
    public View panelView;
    public View watermarkPanel;
    public RelativeLayout editorLayout;
    public int pipMode;
    /**
     * Maps source-bitmap pixels to canvas coordinates. Gestures mutate it in place, layoutImage
     * rebuilds it, and saveMatrix and resetMatrix snapshot and restore it.
     */
    public Matrix imageMatrix;
    public LoadingCallback loadingCallback;
    /**
     * Only read by getTransformMatrix. Matrix.set(null) resets to identity, so while this is null
     * the decorations get an identity transform.
     */
    public Matrix baseMatrix;
    public FrameHelper cropFragment;
    /**
     * Replaced by a new Matrix on each layoutImage. It scales the overlay by minScaleFactor and
     * moves it to offsetX and offsetY.
     */
    public Matrix frameOverlayMatrix;
    public DispersionFragment dispersionFragment;
    public GPUImage overlayGpuImage;
    /**
     * When -1 or -2, a type 2 item added through onItemAdded is not selected automatically.
     */
    public int currentToolIndex;
    /**
     * Replaced by applyTransform, so other code must read this field each time rather than keep an
     * old reference.
     */
    public EditorCanvasView editorView;
    public TextView transparentLabel;
    public float scaleFactor;
    public EffectBlurFragment effectBlurFragment;
    public Animation animFadeIn;
    public int alphaValue;
    public Animation animFadeOut;
    public Animation animSlideIn;
    public MotionFragment motionFragment;
    public Animation animSlideOut;
    public LinearLayout transparentPhotoPanel;
    public DecorateController decorateController;
    public BlurFragment blurFragment;
    /**
     * Built lazily by highlightTool with 11 buttons. Index i is the same tool as
     * defaultToolIcons[i] and selectedToolIcons[i] for i below 8.
     */
    public Button[] toolButtons;
    public Parameter parameter;
    public FrameLayout stickerContainer;
    public LinearLayout stickerOptionPanel;
    public BrushFragment brushFragment;
    public FrameLayout stickerToolContainer;
    public TextView titleText;
    public StickerController stickerController;
    public RecyclerView toolList;
    public float bottomOffset;
    public FrameLayout watermarkContainer;
    public ViewFlipper viewFlipper;
    public FrameLayout frameLayoutSticker;
    public HorizontalScrollView toolScroll;
    public LinearLayout layoutToolbarMiddle;
    public LinearLayout zoomModeLayout;
    public PipFragment pipFragment;
    public RelativeLayout bottomBar;
    public GlitchFragment glitchFragment;
    public LinearLayout blurEditLayout;
    public LinearLayout skewPanel;
    public List<Item> watermarkItems;
    public SeekBar motionAngleSeek;
    public EraserView eraserView;
    /**
     * Has several roles. startPlayerIfIdle sets it when it started the watermark player, so
     * pausePlayer stops only what it started. While imageLoaded and this are true, touches scale
     * about a two-finger pivot instead of the normal path. The sticker blur apply clears it.
     */
    public boolean isDirty;
    /**
     * The sticker whose option panel is open, or null after deselection. The eraser, skew,
     * opacity, blur, colour and focal tools dereference it without a check, so they are reached
     * only from the open option panel.
     */
    public StickerView selectedSticker;
    /**
     * The running cartoon render task. Each new render cancels the previous one first, and onStop
     * cancels it.
     */
    public WatermarkConfig asyncTaskHolder;
    public RelativeLayout motionBlurPanel;
    public LinearLayout opacityPanel;
    public SeekBar blurSeekBar;
    public RelativeLayout focalZoomPanel;
    public int initialWidth;
    public SeekBar hardnessSeekBar;
    public SeekBar eraserSizeSeekBar;
    public SeekBar sizeSeekBar;
    public SeekBar cartoonSeekBar;
    public SeekBar opacitySeekBar;
    public SeekBar strengthSeekBar;
    public TextView sizeLabel;
    public SeekBar brushSizeSeekBar;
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
    public final String shopFragmentTag;
    public final int shopRequestCode;
    public final int secondRequestCode;
    /**
     * Overwritten in onCreate with the intent's MAX_SIZE. It bounds the decode of the opened photo
     * and of a photo picked as a pattern.
     */
    public int maxSize;
    public final int defaultHardness;
    public int primaryCount;
    public int secondaryCount;
    public int tertiaryCount;
    public FragmentActivity hostActivity;
    public Context appContext;
    public final int singleStep;
    /**
     * Scales and positions frameShapeBitmap on screen. layoutImage rebuilds it, and
     * getCenterOfMask maps through it.
     */
    public Matrix frameShapeMatrix;
    public int startX;
    public int startY;
    /**
     * -1 means no frame: the photo is drawn unmasked and exported at its own fitted size. Any
     * other value makes drawContent clip the photo to frameShapeBitmap, so that bitmap must be set
     * whenever this is not -1.
     */
    public int selectedFrameIndex;
    public int selectedEffectIndex;
    public int containerId;
    public int lastToolId;
    public AdjustPanel blurMaskPanel;
    public boolean showTools;
    public boolean blurOpen;
    public boolean opacityPanelOpen;
    public boolean blurMaskAdded;
    public boolean isLoading;
    public boolean gpuImagePending;
    public boolean adDisplayed;
    public boolean isFirstLaunch;
    public FrameHelper.FrameHelperListener cropListener;
    public DispersionFragment.DispersionFragmentListener dispersionListener;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public int currentMode;
    public boolean pipEnabled;
    public boolean blurEnabled;
    /**
     * Each sticker's saved bitmap at the moment it was created or copied, keyed by its view.
     */
    public Map<StickerView, Bitmap> bitmapCache;
    public EraserView.EraserViewListener eraserHistoryListener;
    public StickerView.StickerViewListener stickerListener;
    /**
     * Text views held aside by removeOldDecorators while stickers are flattened, then re-added by
     * BlurBitmapTask.
     */
    public ArrayList<View> pendingViews;
    public MotionFragment.Listener effectBlurListener;
    public MotionFragment.Listener motionListener;
    public BrushFragment.BrushFragmentListener brushCallback;
    public LinearLayout eraseModeLayout;
    public String[] itemNames;
    public ImageButton eraseModeButton;
    public Bitmap sourceBitmap;
    public ImageButton redrawModeButton;
    public RelativeLayout mainLayout;
    public int currentPosition;
    public Matrix drawMatrix;
    public Matrix inverseMatrix;
    public Animation enterAnimation;
    /**
     * Default progress last set for the cartoon slider. It is compared with the next default to
     * force a change event.
     */
    public int progressValue;
    public Animation exitAnimation;
    public Animation enterBackAnimation;
    public Animation exitBackAnimation;
    public Button[] tabButtons;
    public float aspectRatio;
    public FrameLayout toolFrame;
    public FrameLayout optionFrame;
    public LinearLayout toolLayout;
    public RelativeLayout panelLayout;
    public FullFragment fullFragment;
    public LinearLayout menuLayout;
    public LinearLayout subMenuLayout;
    public BlurHelper paintBlurHelper;
    public List<Item> items;
    public boolean editing;
    public RelativeLayout headerLayout;
    public LinearLayout controlLayout;
    public SeekBar intensitySeekBar;
    public RelativeLayout footerLayout;
    public int filterIndex;
    public SeekBar brushHardnessSeekBar;
    public int activeMode;
    /**
     * Chooses between processedBitmap (values 0 and 2) and sourceBitmap. It starts at 2, so an
     * existing processedBitmap is preferred by default.
     */
    public int currentIndex;
    public Matrix savedMatrix;
    public Matrix touchMatrix;
    public int viewWidth;
    public int toolScrollHeight;
    public int bitmapWidth;
    public int bitmapHeight;
    public int selectedTab;
    public int selectedFrame;
    public AdjustPanel previewAdjustPanel;
    public boolean loading;
    public boolean processing;
    public boolean panelShown;
    public boolean modeChanged;
    public boolean fullMode;
    public boolean cropMode;
    public Bitmap filterBitmap;
    public ImageButton buttonEraserUndo;
    public ImageView backImage;
    public ImageButton buttonEraserReset;
    public View headerView;
    public GPUImage colorGpuImage;
    public Animation animationIn;
    public Animation animationOut;
    public LinearLayout patternContainer;
    public LinearLayout colorContainer;
    public FrameLayout textContainer;
    public AdjustPanel patternAdapter;
    public RecyclerView patternRecyclerView;
    public float scale;
    public LinearLayout filterPanel;
    public ShopFragment shopFragment;
    public EffectFragment effectFragment;
    public List<Item> patternItems;
    public ProgressDialog2 photoPicker;
    /**
     * -1 selects sourceBitmap. Any other non-negative value is a position in patternAdapter.
     */
    public int selectedPattern;
    public int currentColor;
    public boolean stickerMode;
    public boolean eraserMode;
    public boolean brushMode;
    public boolean blurMode;
    public boolean motionMode;
    public boolean textMode;
    public boolean headerSwitchable;
    public boolean cutPatternMode;
    public boolean bitmapChanged;
    public BlurFragment.BlurListener blurListener;
    public ImageView patternBackButton;
    public PatternLoader skewView;
    public FrameHelper colorSplashView;
    /**
     * View id of the tool button whose page is open, or -1. myClickHandler compares against it so
     * a second tap on the same button closes the page.
     */
    public int activeToolId;
    public float scaleRatio;
    public int blurValue;
    public Bitmap deleteIconBitmap;
    public Bitmap zoomIconBitmap;
    public RecyclerView frameList;
    public RelativeLayout stickerEraserPanel;
    public BlurHelper hairColorAdapter;
    public PhotoFilter watermarkView;
    public TextView infoLabel;
    /**
     * Action codes carried through SaveImageTask.actionType: 3 is save and share, 4 is save and
     * quit, 5 is direct share.
     */
    public int saveAndQuitAction;
    public int saveAndShareAction;
    public int orientation;
    public AdjustPanel overlayAdapter;
    public boolean stickerAdded;
    public boolean keepPlayerState;
    public SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    public int defaultSize2;
    public CircleSizePaint cutSizePaint;
    public LinearLayout redrawModeLayout;
    public Bitmap tempBitmap;
    public LinearLayout secondaryLayout;
    public TextView infoText;
    public AdjustPanel frameAdapter;
    public RecyclerView optionList;
    public int instagramShareAction;
    /**
     * Reused output of getTransformMatrix. Every caller receives this same instance, so its value
     * is valid only until the next call.
     */
    public Matrix transformMatrix = new Matrix();
    public Matrix decorMatrix = new Matrix();
    public int currentOptionId;
    /**
     * toolButtons index currently shown highlighted. It starts at 0, so the first highlightTool
     * call restores button 0's idle icon.
     */
    public int highlightedTool;
    public boolean isStickerEditVisible;
    public CircleSizePaint brushSizePaint;
    // Set while an edit mode is active; only honoured when editModeEnabled is set
    public boolean isEditMode;
    public boolean stickerSkewOpen;
    public boolean stickerEraserOpen;
    public boolean hairColorPanelOpen;
    /**
     * When false, every handler forces isEditMode to false before reading it.
     */
    public boolean editModeEnabled;
    public BrushFragment brushPanel;
    public boolean frameChanged;
    /**
     * From the intent. 0 keeps the opened photo, -3 loads the first cut sticker asset, other
     * values load the "background" file, and -2 also makes scrollFrameListToStart select the first
     * frame.
     */
    public int fromFrame;
    public View addTextWatermarkView;
    /**
     * Height in pixels of a smart banner. layoutImage subtracts it from fitHeight and adds half of
     * it into the vertical centring.
     */
    public float bannerSize;
    public FrameLayout frameContainer;
    public LinearLayout sliderLayout;
    public SeekBar motionDistanceSeek;
    public SeekBar focalHorizontalSeek;
    public SeekBar focalVerticalSeek;
    public int imageIndex;
    /**
     * Screen size from the default display. It must be set before EditorCanvasView is built, which
     * reads it in its constructor.
     */
    public int screenHeight;
    public int screenWidth;
    /**
     * Set once in onCreate. Together with isDirty it selects the pivot-scaling touch path in
     * EditorCanvasView.
     */
    public boolean imageLoaded;
    public LinearLayout bottomControls;
    public LinearLayout blurPanel;
    public TextView hardnessLabel;
    public int currentTool;
    public int selectedPosition;
    public int maskIndex;
    public RelativeLayout rootLayout;
    public RecyclerView recyclerView;
    public LinearLayout toolsLayout;
    public RelativeLayout contentLayout;
    public LinearLayout optionLayout;
    public int selectedEffect;
    public int displayMode;
    public Matrix tempMatrix;
    public int blurProgress;
    public int alphaProgress;

    static {
        // Runs once when the class initialises, before any instance or native call exists.
        System.loadLibrary("NativeImageProcessor");
        // Tool icons in their normal and selected states, in the same order
        defaultToolIcons = new int[]{R.drawable.ic_overlay, R.drawable.ic_add_frame,
                R.drawable.ic_tool, R.drawable.ic_sticker,
                R.drawable.ic_transparent, R.drawable.ic_blur,
                R.drawable.ic_watermark, R.drawable.ic_eraser_default};
        selectedToolIcons = new int[]{R.drawable.ic_overlay_white, R.drawable.ic_add_frame_sel,
                R.drawable.ic_tool_selected, R.drawable.ic_sticker_sel,
                R.drawable.ic_transparent_selected, R.drawable.ic_blur_sel,
                R.drawable.ic_watermark_active, R.drawable.ic_eraser_active_24_dp};
    }

    /**
     * Only plain values and listener objects are set here. Views, bitmaps and the canvas are
     * created later in onCreate, so none of these listeners may fire before onCreate.
     */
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
        shopFragmentTag = "ShopFragmentTab";
        shopRequestCode = 2311;
        secondRequestCode = 2312;
        // Default export bound, replaced in onCreate by the intent's MAX_SIZE.
        maxSize = 600;
        defaultHardness = 357;
        saveAndQuitAction = 4;
        instagramShareAction = 5;
        saveAndShareAction = 3;
        hostActivity = this;
        appContext = this;
        // Start value 2 means that, once processedBitmap exists, the canvas and the tools use it
        // rather than sourceBitmap.
        currentIndex = 2;
        singleStep = 1;
        imageMatrix = new Matrix();
        frameShapeMatrix = new Matrix();
        startX = 0;
        startY = 0;
        // Starts with no frame, so the first layout fits the plain photo.
        selectedFrameIndex = -1;
        selectedEffectIndex = -1;
        // Container where StickerController attaches its text editor, brought to the front in
        // onCreate.
        containerId = R.id.pip_text_view_fragment_container;
        lastToolId = -1;
        blurMaskPanel = null;
        showTools = true;
        // Fully opaque foreground. applyTransform and cropImage reapply this to a new bitmapPaint.
        foregroundAlpha = 255;
        blurOpen = false;
        opacityPanelOpen = false;
        blurMaskAdded = false;
        isLoading = false;
        // Set until initHairColorPicker's thread has given sourceBitmap to gpuImage.
        gpuImagePending = true;
        adDisplayed = false;
        isFirstLaunch = true;
        // Crop callbacks. onApply receives the four ints in cropImage's left, top, right, bottom
        // order, in source-bitmap pixels.
        cropListener = new FrameHelper.FrameHelperListener() {
            @Override
            public void onCancel() {
                FrameEditorActivity.this.getSupportFragmentManager().beginTransaction()
                        .remove(FrameEditorActivity.this.cropFragment).commit();
            }

            @Override
            public void onApply(int first, int second, int third, int fourth) {
                // cropImage replaces sourceBitmap with the cut region and re-fits it through
                // setScaleMatrix(0).
                FrameEditorActivity.this.editorView.cropImage(first, second, third, fourth);
                // The fragment is detached from this activity before its removal is committed.
                FrameEditorActivity.this.cropFragment.setListener(null);
                FrameEditorActivity.this.getSupportFragmentManager().beginTransaction()
                        .remove(FrameEditorActivity.this.cropFragment).commit();
                // Re-syncs decorations with the new layout and redraws.
                FrameEditorActivity.refreshEditor(FrameEditorActivity.this);
            }
        };
        // Dispersion callbacks. No refreshEditor is needed on apply because setDispersionBitmap
        // ends in setScaleMatrix(0), which already refreshes.
        dispersionListener = new DispersionFragment.DispersionFragmentListener() {
            @Override
            public void onCancel() {
                FrameEditorActivity.this.getSupportFragmentManager().beginTransaction()
                        .remove(FrameEditorActivity.getDispersionFragment(FrameEditorActivity.this)).commit();
            }

            @Override
            public void onApply(Bitmap bitmap) {
                // The dispersion result becomes sourceBitmap.
                FrameEditorActivity.this.editorView.setDispersionBitmap(bitmap);
                FrameEditorActivity.getDispersionFragment(FrameEditorActivity.this).setListener(null);
                FrameEditorActivity.this.getSupportFragmentManager().beginTransaction()
                        .remove(FrameEditorActivity.getDispersionFragment(FrameEditorActivity.this)).commit();
            }
        };
        // One listener shared by the sticker opacity, sticker blur, motion, focal and PIP
        // fore/background sliders. It tells them apart by view id, so a new slider must be given a
        // branch here.
        seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Opacity and blur update live while dragging. The other sliders act only when the
                // finger lifts, in onStopTrackingTouch.
                if (bar.getId() == R.id.seekbar_sticker_opacity) {
                    if (FrameEditorActivity.getStickerView(FrameEditorActivity.this) != null) {
                        FrameEditorActivity.getStickerView(FrameEditorActivity.this).setBitmapAlpha(progress);
                    }
                } else if (bar.getId() == R.id.seekbar_sticker_blur
                        && FrameEditorActivity.getStickerView(FrameEditorActivity.this) != null) {
                    // convertBlurProgress turns slider progress into the sticker's blur value.
                    int blurValue = (int) CollageBitmapUtils.convertBlurProgress(progress);
                    FrameEditorActivity.getStickerView(FrameEditorActivity.this).setBlurSticker(blurValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Dispatch by id: background sets frameShapePaint alpha, foreground records
                // foregroundAlpha and sets bitmapPaint alpha, PIP blur does nothing, motion ids
                // send distance and angle, focal ids send both focal values, and any other id
                // returns.
                int id = bar.getId();
                int progress = bar.getProgress();
                Paint paint;
                // The background slider fades the frame shape drawn under the photo.
                if (id == R.id.skb_pip_background) {
                    paint = FrameEditorActivity.this.editorView.frameShapePaint;
                } else {
                    // Every id except the foreground slider returns inside this block before
                    // reaching the alpha code.
                    if (id != R.id.skb_pip_foreground) {
                        if (id == R.id.pip_blur_seek_bar) {
                            return;
                        }
                        // Motion distance or angle sliders fall to the setMotionBlur call below.
                        if (id != R.id.seekbar_sticker_motion_blur_distance
                                && id != R.id.seekbar_sticker_motion_blur_angle) {
                            // Returns when the id is not a focal slider, or when no sticker is
                            // selected.
                            if (id != R.id.seekbar_sticker_focal_zoom_vertical
                                    && id != R.id.seekbar_sticker_focal_zoom_horizontal
                                    || FrameEditorActivity.getStickerView(FrameEditorActivity.this) == null) {
                                return;
                            }
                            FrameEditorActivity.getStickerView(FrameEditorActivity.this)
                                    .setFocalZoom(FrameEditorActivity.this.focalVerticalSeek.getProgress(),
                                    FrameEditorActivity.this.focalHorizontalSeek.getProgress());
                            return;
                        }
                        if (FrameEditorActivity.getStickerView(FrameEditorActivity.this) != null) {
                            // Distance and angle are always sent as a pair.
                            float distance = FrameEditorActivity.this.motionDistanceSeek.getProgress();
                            float angle = FrameEditorActivity.this.motionAngleSeek.getProgress();
                            FrameEditorActivity.getStickerView(FrameEditorActivity.this).setMotionBlur(distance, angle);
                        }
                        return;
                    }
                    // Stored so that a rebuilt canvas view, in applyTransform or cropImage, gets
                    // the same foreground alpha.
                    FrameEditorActivity.setForegroundAlpha(FrameEditorActivity.this, progress);
                    paint = FrameEditorActivity.this.editorView.bitmapPaint;
                }
                // Progress is used directly as the paint alpha, which Paint takes in 0 to 255. 255
                // is fully opaque.
                paint.setAlpha(progress);
                FrameEditorActivity.this.editorView.postInvalidate();
            }
        };
        currentMode = -1;
        cutPatternMode = true;
        blurEnabled = true;
        bitmapCache = new HashMap<>();
        // Keeps the eraser undo and redo buttons enabled only while EraserView reports that
        // history exists, by looking the buttons up by id.
        eraserHistoryListener = new EraserView.EraserViewListener() {
            @Override
            public void onUndoDisabled() {
                FrameEditorActivity.this.findViewById(R.id.btn_eraser_undo).setEnabled(false);
            }

            @Override
            public void onRedoEnabled() {
                FrameEditorActivity.this.findViewById(R.id.btn_eraser_redo).setEnabled(true);
            }

            @Override
            public void onRedoDisabled() {
                FrameEditorActivity.this.findViewById(R.id.btn_eraser_redo).setEnabled(false);
            }

            @Override
            public void onUndoEnabled() {
                FrameEditorActivity.this.findViewById(R.id.btn_eraser_undo).setEnabled(true);
            }
        };
        // Callbacks from each StickerView: copy, select and deselect.
        stickerListener = new StickerView.StickerViewListener() {
            @Override
            public void onStickerCopied(Bitmap bitmap, Matrix matrix) {
                // The copy gets a new view from the copied bitmap with empty extra strings, and
                // the same select and edit listeners as any added sticker.
                FrameEditorActivity.setCurrentSticker(FrameEditorActivity.this,
                        new StickerView(FrameEditorActivity.this, bitmap, null, FrameEditorActivity.this.deleteIconBitmap, FrameEditorActivity.this.zoomIconBitmap,
                        "", ""));
                FrameEditorActivity.getCurrentSticker(FrameEditorActivity.this)
                        .setTextAndStickerSelectedListner(DecorateController.createListener(FrameEditorActivity.this.stickerContainer));
                FrameEditorActivity.getCurrentSticker(FrameEditorActivity.this)
                        .setStickerViewEditModeListener(FrameEditorActivity.getStickerListener(FrameEditorActivity.this));
                // Initialised before its matrix is set, so setMatix receives a fully built view.
                FrameEditorActivity.getCurrentSticker(FrameEditorActivity.this).initialize();
                // Offset the copy so it does not cover the original sticker
                matrix.postTranslate(100.0F, 0.0F);
                // The copied matrix, moved 100 px right, places the copy beside the original.
                FrameEditorActivity.getCurrentSticker(FrameEditorActivity.this).setMatix(matrix);
                FrameEditorActivity.this.selectSticker(FrameEditorActivity.getCurrentSticker(FrameEditorActivity.this));
                FrameEditorActivity.this.stickerContainer.addView(FrameEditorActivity.getCurrentSticker(FrameEditorActivity.this));
                // Cached like every sticker, so the copy has its own saved bitmap entry.
                FrameEditorActivity.this.bitmapCache.put(FrameEditorActivity.getCurrentSticker(FrameEditorActivity.this),
                        FrameEditorActivity.getCurrentSticker(FrameEditorActivity.this).getSavedStickerBitmap());
            }

            @Override
            public void onStickerSelected(StickerView sticker) {
                // Selecting a sticker closes any tool page (8 is the resting page) and swaps the
                // tool bars for the sticker option panel.
                FrameEditorActivity.this.stickerMode = true;
                FrameEditorActivity.this.showOptionPage(8);
                FrameEditorActivity.setSelectedTool(FrameEditorActivity.this, -1);
                FrameEditorActivity.setStickerView(FrameEditorActivity.this, sticker);
                FrameEditorActivity.this.stickerOptionPanel.setVisibility(View.VISIBLE);
                FrameEditorActivity.this.frameLayoutSticker.setVisibility(View.VISIBLE);
                // The tool scroll and flipper are hidden with GONE, so they take no space while
                // the sticker options show.
                FrameEditorActivity.this.toolScroll.setVisibility(View.GONE);
                FrameEditorActivity.this.viewFlipper.setVisibility(View.GONE);
                FrameEditorActivity.this.findViewById(R.id.rlt_pip_decoration_line).setVisibility(View.GONE);
                // The options layout is raised above its siblings after the bars are hidden, and the
                // edit layer holding it and the eraser and skew views above the stickers. The
                // motion, PIP and focal sub-panels are then closed, so every selection starts on
                // the base options.
                FrameEditorActivity.this.stickerOptionPanel.bringToFront();
                FrameEditorActivity.this.frameLayoutSticker.bringToFront();
                FrameEditorActivity.this.motionBlurPanel.setVisibility(View.GONE);
                FrameEditorActivity.this.skewPanel.setVisibility(View.GONE);
                FrameEditorActivity.this.focalZoomPanel.setVisibility(View.GONE);
                FrameEditorActivity.this.syncColorSticker();
            }

            @Override
            public void onStickerDeselected(StickerView sticker) {
                // Clears selectedSticker before the panel hides, so the tools that need a sticker
                // cannot run on a deselected one.
                FrameEditorActivity.setStickerView(FrameEditorActivity.this, null);
                FrameEditorActivity.this.stickerOptionPanel.setVisibility(View.GONE);
                FrameEditorActivity.this.frameLayoutSticker.setVisibility(View.GONE);
                // While the eraser or skew editor is open, the sticker stays in sticker mode and
                // the main tool bar stays hidden, because those editors keep working on it.
                if (!(FrameEditorActivity.this.stickerEraserOpen || FrameEditorActivity.this.stickerSkewOpen)) {
                    FrameEditorActivity.this.stickerMode = false;
                    FrameEditorActivity.showToolbar(FrameEditorActivity.this, false);
                }
            }
        };
        pendingViews = new ArrayList<>();
        // Effect-blur callbacks. Apply installs the result as sourceBitmap and refreshes.
        effectBlurListener = new MotionFragment.Listener() {
            @Override
            public void onCancel() {
                FrameEditorActivity.this.getSupportFragmentManager().beginTransaction()
                        .remove(FrameEditorActivity.getEffectBlurFragment(FrameEditorActivity.this)).commit();
            }

            @Override
            public void onApply(Bitmap bitmap) {
                // setBlurEraserBitmap replaces sourceBitmap and re-fits the canvas.
                FrameEditorActivity.this.editorView.setBlurEraserBitmap(bitmap);
                FrameEditorActivity.this.getSupportFragmentManager().beginTransaction()
                        .remove(FrameEditorActivity.getEffectBlurFragment(FrameEditorActivity.this)).commit();
                FrameEditorActivity.refreshEditor(FrameEditorActivity.this);
            }
        };
        motionListener = new MotionFragment.Listener() {
            @Override
            public void onCancel() {
                FrameEditorActivity.this.getSupportFragmentManager().beginTransaction()
                        .remove(FrameEditorActivity.this.motionFragment).commit();
            }

            @Override
            public void onApply(Bitmap bitmap) {
                FrameEditorActivity.this.editorView.setBlurEraserBitmap(bitmap);
                FrameEditorActivity.this.motionFragment.setListener(null);
                FrameEditorActivity.this.getSupportFragmentManager().beginTransaction()
                        .remove(FrameEditorActivity.this.motionFragment).commit();
                FrameEditorActivity.refreshEditor(FrameEditorActivity.this);
            }
        };
        // Blur callbacks for the general blur tool and colour splash. The sticker eraser blur
        // installs its own listener in showBlurFragment.
        blurListener = new BlurFragment.BlurListener() {
            @Override
            public void onCancel() {
                FrameEditorActivity.this.getSupportFragmentManager().beginTransaction()
                        .remove(FrameEditorActivity.getBlurFragment(FrameEditorActivity.this)).commit();
            }

            @Override
            public void onApply(Bitmap bitmap) {
                // The blurred or colour-splashed image becomes sourceBitmap.
                FrameEditorActivity.this.editorView.setBlurEraserBitmap(bitmap);
                FrameEditorActivity.getBlurFragment(FrameEditorActivity.this).setListener(null);
                FrameEditorActivity.this.getSupportFragmentManager().beginTransaction()
                        .remove(FrameEditorActivity.getBlurFragment(FrameEditorActivity.this)).commit();
                // A visible effect-blur panel is closed too, so one apply leaves neither blur
                // panel open.
                if (FrameEditorActivity.getEffectBlurFragment(FrameEditorActivity.this) != null
                        && FrameEditorActivity.getEffectBlurFragment(FrameEditorActivity.this).isVisible()) {
                    FrameEditorActivity.this.getSupportFragmentManager().beginTransaction()
                            .remove(FrameEditorActivity.getEffectBlurFragment(FrameEditorActivity.this)).commit();
                }
            }
        };
        // Brush callbacks. Apply hands the painted bitmap to setBrushesBitmap.
        brushCallback = new BrushFragment.BrushFragmentListener() {
            @Override
            public void onCancel() {
                FrameEditorActivity.this.getSupportFragmentManager().beginTransaction()
                        .remove(FrameEditorActivity.this.brushPanel).commit();
            }

            @Override
            public void onApply(Bitmap bitmap) {
                // setBrushesBitmap installs it as sourceBitmap and re-fits the canvas.
                FrameEditorActivity.this.editorView.setBrushesBitmap(bitmap);
                FrameEditorActivity.this.brushPanel.setCallback(null);
                FrameEditorActivity.this.getSupportFragmentManager().beginTransaction()
                        .remove(FrameEditorActivity.this.brushPanel).commit();
            }
        };
    }

    /**
     * Static accessors taking the activity. Inner and anonymous classes call them instead of
     * touching fields, and each setter returns the value it stored.
     */
    public static StickerView getStickerView(FrameEditorActivity activity) {
        return activity.selectedSticker;
    }

    /**
     * Assigns the selection that the sticker tools read.
     */
    public static StickerView setStickerView(FrameEditorActivity activity, StickerView sticker) {
        activity.selectedSticker = sticker;
        return sticker;
    }

    /**
     * Called from the watermark view's callback in recreateWatermarkView to show or hide the
     * watermark panel and its option page.
     */
    private void toggleWatermarkPanel() {
        View view = panelView;
        // A visible panelView blocks the toggle entirely.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            return;
        }
        int toolId;
        // The watermark panel's own visibility decides the direction of the toggle.
        if (watermarkPanel.getVisibility() == View.VISIBLE) {
            // INVISIBLE hides the watermark panel but keeps its layout space.
            watermarkPanel.setVisibility(View.INVISIBLE);
            showOptionPage(8);
            toolId = -1;
        } else {
            watermarkPanel.setVisibility(View.VISIBLE);
            showOptionPage(6);
            // activeToolId receives the watermark button's view id here and -1 when closed.
            toolId = R.id.button_pip_watermark;
        }
        // One assignment covers both branches: the watermark button id when opening, -1 when
        // closing.
        activeToolId = toolId;
    }

    public static Parameter getParameter(FrameEditorActivity activity) {
        return activity.parameter;
    }

    public static EffectFragment getEffectFragment(FrameEditorActivity activity) {
        return activity.effectFragment;
    }

    public static int getCurrentMode(FrameEditorActivity activity) {
        return activity.currentMode;
    }

    public static int setCurrentMode(FrameEditorActivity activity, int mode) {
        activity.currentMode = mode;
        return mode;
    }

    public static PhotoFilter getWatermarkView(FrameEditorActivity activity) {
        return activity.watermarkView;
    }

    /**
     * setSourceBitmap refreshes both sourceBitmap and processedBitmap from the given bitmap.
     */
    public static void applyBitmap(FrameEditorActivity activity, Bitmap bitmap) {
        activity.setSourceBitmap(bitmap);
    }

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

    /**
     * Forwards to adjustFilter, which is how FrameRenderTask reaches it from its worker thread.
     */
    public static void callApplyFilter(FrameEditorActivity activity, GPUImageFilter filter, int value, boolean flag) {
        activity.adjustFilter(filter, value, flag);
    }

    public static int getForegroundAlpha(FrameEditorActivity activity) {
        return activity.foregroundAlpha;
    }

    /**
     * listCutFolders also hides patternBackButton, because the folder level has no parent.
     */
    public static List getItemList(FrameEditorActivity activity) {
        return activity.listCutFolders();
    }

    public static int setForegroundAlpha(FrameEditorActivity activity, int foregroundAlpha) {
        activity.foregroundAlpha = foregroundAlpha;
        return foregroundAlpha;
    }

    public static void callLoadItems(FrameEditorActivity activity, List list, boolean flag) {
        activity.setupPatternList(list, flag);
    }

    public static AdjustPanel getPreviewAdjustPanel(FrameEditorActivity activity) {
        return activity.previewAdjustPanel;
    }

    public static WatermarkConfig getBackgroundTask(FrameEditorActivity activity) {
        return activity.asyncTaskHolder;
    }

    public static WatermarkConfig setBackgroundTask(FrameEditorActivity activity, WatermarkConfig asyncTaskHolder) {
        activity.asyncTaskHolder = asyncTaskHolder;
        return asyncTaskHolder;
    }

    public static int getFilterIndex(FrameEditorActivity activity) {
        return activity.filterIndex;
    }

    public static int setFilterIndex(FrameEditorActivity activity, int filterIndex) {
        activity.filterIndex = filterIndex;
        return filterIndex;
    }

    public static HorizontalScrollView getToolScrollView(FrameEditorActivity activity) {
        return activity.toolScroll;
    }

    public static FullFragment getFullFragment(FrameEditorActivity activity) {
        return activity.fullFragment;
    }

    public static void callSelectItem(FrameEditorActivity activity, Item item, int position) {
        activity.onPatternSelected(item, position);
    }

    public static SeekBar getBrushSizeSeekBar(FrameEditorActivity activity) {
        return activity.brushSizeSeekBar;
    }

    public static AdjustPanel getFrameAdapter(FrameEditorActivity activity) {
        return activity.frameAdapter;
    }

    public static ProgressDialog2 getProgressDialog(FrameEditorActivity activity) {
        return activity.progressDialog;
    }

    public static int getCurrentPosition(FrameEditorActivity activity) {
        return activity.currentPosition;
    }

    public static void callUpdateFrame(FrameEditorActivity activity, int position, Bitmap overlay, Bitmap shape) {
        activity.setFrameBitmaps(position, overlay, shape);
    }

    public static void callSetFullMode(FrameEditorActivity activity, boolean flag) {
        activity.fullMode = flag;
    }

    public static LoadingCallback getLoadingCallback(FrameEditorActivity activity) {
        return activity.loadingCallback;
    }

    public static EraserView getEraserView(FrameEditorActivity activity) {
        return activity.eraserView;
    }

    public static PipFragment getPipFragment(FrameEditorActivity activity) {
        return activity.pipFragment;
    }

    public static TextView getEraserSizeText(FrameEditorActivity activity) {
        return activity.sizeLabel;
    }

    public static void callRefreshStickers(FrameEditorActivity activity) {
        activity.resetStickers();
    }

    public static CircleSizePaint getCircleSizePaint(FrameEditorActivity activity) {
        return activity.cutSizePaint;
    }

    /**
     * Stores a view id or -1 in activeToolId.
     */
    public static int setSelectedTool(FrameEditorActivity activity, int value) {
        activity.activeToolId = value;
        return value;
    }

    public static TextView getEraserHardnessText(FrameEditorActivity activity) {
        return activity.hardnessLabel;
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

    public static RelativeLayout getPanelLayout(FrameEditorActivity activity) {
        return activity.panelLayout;
    }

    public static EffectBlurFragment getEffectBlurFragment(FrameEditorActivity activity) {
        return activity.effectBlurFragment;
    }

    public static LinearLayout getMenuLayout(FrameEditorActivity activity) {
        return activity.menuLayout;
    }

    public static LinearLayout getSubMenuLayout(FrameEditorActivity activity) {
        return activity.subMenuLayout;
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

    public static BlurFragment getBlurFragment(FrameEditorActivity activity) {
        return activity.blurFragment;
    }

    public static RelativeLayout getFooterLayout(FrameEditorActivity activity) {
        return activity.footerLayout;
    }

    public static GlitchFragment getGlitchFragment(FrameEditorActivity activity) {
        return activity.glitchFragment;
    }

    public static void callUpdatePanels(FrameEditorActivity activity) {
        refreshEditor(activity);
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

    /**
     * True when an effect result exists and is still usable.
     */
    public static boolean checkEffectApplied(FrameEditorActivity activity) {
        return activity.processedBitmap != null && !activity.processedBitmap.isRecycled();
    }

    public static SeekBar getOpacitySeekBar(FrameEditorActivity activity) {
        return activity.opacitySeekBar;
    }

    /**
     * Shows or hides the shared loading indicator.
     */
    public static void callShowLoading(FrameEditorActivity activity, boolean flag) {
        if (flag) { activity.loadingCallback.show(); } else { activity.loadingCallback.hide(); }
    }

    public static SeekBar getBlurSeekBar(FrameEditorActivity activity) {
        return activity.blurSeekBar;
    }

    public static StickerView getCurrentSticker(FrameEditorActivity activity) {
        return activity.currentSticker;
    }

    public static boolean isProcessing(FrameEditorActivity activity) {
        return activity.processing;
    }

    public static StickerView setCurrentSticker(FrameEditorActivity activity, StickerView frame) {
        activity.currentSticker = frame;
        return frame;
    }

    public static boolean setProcessing(FrameEditorActivity activity, boolean value) {
        activity.processing = value;
        return value;
    }

    public static StickerView.StickerViewListener getStickerListener(FrameEditorActivity activity) {
        return activity.stickerListener;
    }

    public static GPUImage getGpuImage(FrameEditorActivity activity) {
        return activity.gpuImage;
    }

    public static boolean isFullMode(FrameEditorActivity activity) {
        return activity.fullMode;
    }

    /**
     * Opens the crop tool over the canvas. The crop, motion and effect-blur listeners remove their
     * fragment on cancel and apply, so the tag lookup usually misses and a new fragment is built.
     */
    public void showCropFragment() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.crop_fragment_container);
        frameLayout.bringToFront();
        // A fragment with this tag survives activity recreation, so it is reused rather than added
        // twice.
        this.cropFragment = (FrameHelper) getSupportFragmentManager().findFragmentByTag("crop_fragment");
        if (this.cropFragment == null) {
            this.cropFragment = new FrameHelper();
            this.cropFragment.setListener(this.cropListener);
            // The processed bitmap is used for indices 0 and 2 while it is still valid.
            if (this.processedBitmap != null && !this.processedBitmap.isRecycled()) {
                if (this.currentIndex != 0 && this.currentIndex != 2) {
                    this.cropFragment.setBitmap(this.sourceBitmap);
                    this.cropFragment.setArguments(getIntent().getExtras());
                    // commitAllowingStateLoss lets the add go through even after the activity
                    // state was saved, at the cost of the add being lost if that state is
                    // restored.
                    getSupportFragmentManager().beginTransaction().add(R.id.crop_fragment_container, this.cropFragment, "crop_fragment").commitAllowingStateLoss();
                    return;
                }
                this.cropFragment.setBitmap(this.processedBitmap);
                this.cropFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.crop_fragment_container, this.cropFragment, "crop_fragment").commitAllowingStateLoss();
                return;
            }
            // No usable processedBitmap: the crop works on sourceBitmap.
            this.cropFragment.setBitmap(this.sourceBitmap);
            this.cropFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.crop_fragment_container, this.cropFragment, "crop_fragment").commitAllowingStateLoss();
            return;
        }
        // A reused fragment gets the listener and a fresh bitmap but is not re-added.
        this.cropFragment.setListener(this.cropListener);
        if (this.processedBitmap != null && !this.processedBitmap.isRecycled()) {
            if (this.currentIndex != 0 && this.currentIndex != 2) {
                this.cropFragment.setBitmap(this.sourceBitmap);
                return;
            }
            this.cropFragment.setBitmap(this.processedBitmap);
            return;
        }
        this.cropFragment.setBitmap(this.sourceBitmap);
    }

    /**
     * Opens the dispersion tool. A newly created fragment always starts from sourceBitmap, and a
     * reused one follows the currentIndex rule and is shown again if hidden.
     */
    public final void showDispersionFragment() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.pip_dispersion_fragment_container);
        frameLayout.bringToFront();
        this.dispersionFragment = (DispersionFragment) getSupportFragmentManager().findFragmentByTag("dispersion_fragment");
        if (this.dispersionFragment == null) {
            this.dispersionFragment = new DispersionFragment();
            this.dispersionFragment.setListener(this.dispersionListener);
            // Unlike the reuse path below, a new dispersion fragment ignores processedBitmap.
            this.dispersionFragment.setBitmap(this.sourceBitmap);
            this.dispersionFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.pip_dispersion_fragment_container, this.dispersionFragment, "dispersion_fragment").commitAllowingStateLoss();
            return;
        }
        this.dispersionFragment.setListener(this.dispersionListener);
        if (this.processedBitmap != null && !this.processedBitmap.isRecycled()) {
            if (this.currentIndex != 0 && this.currentIndex != 2) {
                this.dispersionFragment.setBitmap(this.sourceBitmap);
            } else {
                this.dispersionFragment.setBitmap(this.processedBitmap);
            }
        } else {
            this.dispersionFragment.setBitmap(this.sourceBitmap);
        }
        // Only a reused fragment can be hidden, so only it needs show().
        if (this.dispersionFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().show(this.dispersionFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Opens the effect-blur tool in the shared motion container, with the same source rule as the
     * crop tool.
     */
    public final void showEffectBlurFragment() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.motion_fragment_container);
        frameLayout.bringToFront();
        this.effectBlurFragment = (EffectBlurFragment) getSupportFragmentManager().findFragmentByTag("effect_blur_fragment");
        if (this.effectBlurFragment == null) {
            this.effectBlurFragment = EffectBlurFragment.newInstance();
            this.effectBlurFragment.setListener(this.effectBlurListener);
            if (this.processedBitmap != null && !this.processedBitmap.isRecycled()) {
                if (this.currentIndex != 0 && this.currentIndex != 2) {
                    this.effectBlurFragment.setBitmap(this.sourceBitmap);
                    this.effectBlurFragment.setArguments(getIntent().getExtras());
                    getSupportFragmentManager().beginTransaction().add(R.id.motion_fragment_container, this.effectBlurFragment, "effect_blur_fragment").commitAllowingStateLoss();
                    return;
                }
                this.effectBlurFragment.setBitmap(this.processedBitmap);
                this.effectBlurFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.motion_fragment_container, this.effectBlurFragment, "effect_blur_fragment").commitAllowingStateLoss();
                return;
            }
            this.effectBlurFragment.setBitmap(this.sourceBitmap);
            this.effectBlurFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.motion_fragment_container, this.effectBlurFragment, "effect_blur_fragment").commitAllowingStateLoss();
            return;
        }
        this.effectBlurFragment.setListener(this.effectBlurListener);
        if (this.processedBitmap != null && !this.processedBitmap.isRecycled()) {
            if (this.currentIndex != 0 && this.currentIndex != 2) {
                this.effectBlurFragment.setBitmap(this.sourceBitmap);
                return;
            }
            this.effectBlurFragment.setBitmap(this.processedBitmap);
            return;
        }
        this.effectBlurFragment.setBitmap(this.sourceBitmap);
    }

    /**
     * Creates the effect fragment once. It is not added to the fragment manager here;
     * showFullFragment links it to FullFragment, so it must run first, as in onCreate.
     */
    public final void showEffectFragment() {
        if (this.effectFragment == null) {
            this.effectFragment = new EffectFragment();
            this.effectFragment.setSourceBitmap(this.sourceBitmap);
            // Lets the fragment render previews from the first source bitmap.
            this.effectFragment.setCanRender(true);
            // Attached to this activity directly rather than through a transaction.
            this.effectFragment.attachActivity(this);
            this.effectFragment.setBitmapListener(new EffectFragment.BitmapListener() {
                @Override
                public void onPreviewReady(Bitmap bitmap) {
                    // Both callbacks replace processedBitmap. That field is what the crop,
                    // dispersion and motion fragments later choose when the index is 0 or 2.
                    FrameEditorActivity.this.processedBitmap = bitmap;
                    FrameEditorActivity.this.editorView.postInvalidate();
                }

                @Override
                public void onPreviewUpdated(Bitmap bitmap) {
                    FrameEditorActivity.this.processedBitmap = bitmap;
                    FrameEditorActivity.this.editorView.postInvalidate();
                }
            });
        }
    }

    /**
     * Wires the sticker eraser's back button and its three mode rows. It needs bindStickerViews to
     * have found those views first.
     */
    public final void bindClickListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FrameEditorActivity.this.onBackClicked(view);
            }
        });
        this.eraseModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FrameEditorActivity.this.onEraseModeClicked(view);
            }
        });
        this.redrawModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FrameEditorActivity.this.onRedrawModeClicked(view);
            }
        });
        this.zoomModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FrameEditorActivity.this.onZoomModeClicked(view);
            }
        });
    }

    /**
     * Prepares the full-effect panel once, while the fullFragment field is still null. The panel
     * is added or found, hidden at once, and shown later by toggleEffectFragment(true).
     */
    public void showFullFragment() {
        if (this.fullFragment == null) {
            // After recreation the fragment already exists under this tag, so it is updated
            // instead of added.
            this.fullFragment = (FullFragment) getSupportFragmentManager().findFragmentByTag("FULL_FRAGMENT");
            if (this.fullFragment == null) {
                this.fullFragment = new FullFragment();
                this.fullFragment.setArguments(getIntent().getExtras());
                this.fullFragment.setSourceBitmap(this.sourceBitmap);
                try {
                    getSupportFragmentManager().beginTransaction().add(R.id.pip_effect_fragment_container, this.fullFragment, "FULL_FRAGMENT").commitAllowingStateLoss();
                } catch (Exception e) {
                }
            } else {
                // parameter must be set before this call, which is why onCreate creates it before
                // setupButtons.
                this.fullFragment.update(this.sourceBitmap, this.parameter);
            }
            try {
                // Exceptions from these transactions are dropped, and setup continues with the
                // listener below.
                getSupportFragmentManager().beginTransaction().hide(this.fullFragment).commitAllowingStateLoss();
            } catch (Exception e2) {
            }
            // effectFragment must already exist, so showEffectFragment runs before this.
            this.fullFragment.setEffectFragment(this.effectFragment);
            this.fullFragment.setListener(new FullFragment.Listener() {
                @Override
                public void onApply(Bitmap bitmap, Parameter parameter) {
                    // applyBitmap refreshes both sourceBitmap and processedBitmap from the result.
                    FrameEditorActivity.applyBitmap(FrameEditorActivity.this, bitmap);
                    FrameEditorActivity.this.getSupportFragmentManager().beginTransaction().hide(FrameEditorActivity.this.fullFragment).commitAllowingStateLoss();
                    FrameEditorActivity.this.editorView.postInvalidate();
                }

                @Override
                public void onCancel() {
                    // Cancel only hides the panel. Nothing is applied.
                    FrameEditorActivity.this.toggleEffectFragment(false);
                    FrameEditorActivity.this.editorView.postInvalidate();
                }

                @Override
                public void onChange(int currentMode) {
                    // currentMode is later replayed by applyEffectAt after a rotate, flip or crop.
                    FrameEditorActivity.setCurrentMode(FrameEditorActivity.this, currentMode);
                }
            });
            findViewById(R.id.pip_effect_fragment_container).bringToFront();
        }
    }

    private void resetBrushPanel() {
        hideOptionPanel();
    }

    /**
     * Restores the eraser's saved size and hardness from Prefs, defaulting to 50 each.
     * startStickerEraser posts it 50 ms after adding the EraserView.
     */
    private void applyEraserDefaults() {
        // Exactly one of the three mode buttons is selected, matching the mode set by
        // onEraseModeClicked.
        this.eraseModeButton.setSelected(true);
        this.zoomModeButton.setSelected(false);
        this.redrawModeButton.setSelected(false);
        // These Prefs keys are the ones the eraser sliders write, so the last values used come
        // back.
        int savedSize = Prefs.getInt(this, "sizeEraserSticker", 50);
        int savedHardness = Prefs.getInt(this, "hardnessEraser", 50);
        this.eraserSizeSeekBar.setProgress(savedSize);
        this.hardnessSeekBar.setProgress(savedHardness);
        // The slider position is mapped onto 0 up to a fifth of the sticker content width, using
        // integer division, e.g. 1004 px wide gives an upper bound of 200. selectedSticker and its
        // contentView must be non-null, and a view that has not been laid out has width 0, which
        // gives a bound of 0.
        this.eraserView.setSizeEraser((int) mapProgress(savedSize, 0.0f, this.selectedSticker.contentView.getWidth() / 5));
        // Hardness is passed through unmapped, while size is mapped to pixels above.
        this.eraserView.setHardnessEraser(savedHardness);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Mode 2 erases, 3 redraws and 4 zooms in EraserView. The three buttons are kept mutually
     * exclusive.
     */
    private void onEraseModeClicked(View v) {
        if (eraserView != null) {
            // Without an open eraser only the button states change.
            eraserView.setMode(2);
        }
        this.eraseModeButton.setSelected(true);
        this.redrawModeButton.setSelected(false);
        this.zoomModeButton.setSelected(false);
    }

    private void onRedrawModeClicked(View v) {
        if (eraserView != null) {
            eraserView.setMode(3);
        }
        this.eraseModeButton.setSelected(false);
        this.zoomModeButton.setSelected(false);
        this.redrawModeButton.setSelected(true);
    }

    private void onZoomModeClicked(View v) {
        this.eraseModeButton.setSelected(false);
        this.zoomModeButton.setSelected(true);
        this.redrawModeButton.setSelected(false);
        if (eraserView != null) {
            eraserView.setMode(4);
        }
    }

    /**
     * -1 clears the selection in the watermark list, and the watermark view is hidden and
     * refreshed.
     */
    private void onNoWatermarkClicked(WatermarkAdapter watermarkAdapter, View view) {
        watermarkAdapter.setSelectedPosition(-1);
        this.watermarkView.setVisible(false);
        this.watermarkView.refresh();
    }

    /**
     * Handles the two-level pattern list. At folder level (cutPatternMode), item 0 is the "no
     * pattern" entry that opens the gallery and item n is folder cutAssetNames[n-1]. At file level
     * each item is an asset image that becomes the new photo.
     */
    public final void onPatternSelected(Item item, int position) {
        if (cutPatternMode) {
            // Position 0 exists only because setupPatternList inserted the empty item at the
            // front.
            if (position == 0) {
                // first entry lets the user pick an own photo as pattern
                (photoPicker = new ProgressDialog2(this)).setListener(new ProgressDialog2.Listener() {
                    @Override
                    public void onPicked() {
                        FrameEditorActivity.this.patternAdapter.setSelectedPosition(0);
                        // The picked photo is decoded and resized to at most maxSize before it
                        // replaces the image.
                        Bitmap bitmap = BitmapUtil.resize(BitmapFactory.decodeFile(FrameEditorActivity.this.photoPicker.imagePath),
                                FrameEditorActivity.this.maxSize);
                        FrameEditorActivity.this.sourceBitmap = bitmap;
                        FrameEditorActivity.this.processedBitmap = bitmap;
                        // Null bitmaps make setFrameBitmaps drop the frame (selectedFrameIndex -1)
                        // and re-lay out the canvas.
                        FrameEditorActivity.this.setFrameBitmaps(-1, null, null);
                        FrameEditorActivity.this.editorView.setBlurEraserBitmap(FrameEditorActivity.this.sourceBitmap);
                    }

                    @Override
                    public void onStartLoading() {
                        FrameEditorActivity.getLoadingCallback(FrameEditorActivity.this).show();
                    }

                    @Override
                    public void onStopLoading() {
                        FrameEditorActivity.getLoadingCallback(FrameEditorActivity.this).hide();
                    }
                });
                // Request code 1 routes the result in onActivityResult back to photoPicker, which
                // then calls onPicked.
                pickImageFromGallery(1);
            } else {
                // Switching to file level before building the list also stops the list's fall-down
                // animation from being skipped.
                cutPatternMode = false;
                // position - 1 undoes the offset of the leading empty item; for example position 3
                // opens cutAssetNames[2]. No empty item is added at file level.
                setupPatternList(listCutItems(cutAssetNames[position - 1]), false);
            }
        } else {
            // sourceBitmap and processedBitmap become the same object here, not two copies.
            processedBitmap = sourceBitmap = loadBitmapFromAsset(item.getAssetPath());
            patternAdapter.setSelectedPosition(position);
            setFrameBitmaps(position, null, null);
            editorView.setBlurEraserBitmap(sourceBitmap);
        }
    }

    /**
     * Opens the motion tool in the shared motion container. A found or new fragment gets the
     * listener and the bitmap chosen by the currentIndex rule.
     */
    public final void showMotionFragment() {
        ((FrameLayout) findViewById(R.id.motion_fragment_container)).bringToFront();
        MotionFragment fragment = (MotionFragment) getSupportFragmentManager().findFragmentByTag("motion_fragment");
        // The tag lookup result is stored even when null, so the field never holds a fragment that
        // was removed.
        motionFragment = fragment;
        if (fragment == null) {
            (motionFragment = MotionFragment.newInstance()).setListener(motionListener);
            Bitmap source;
            // processedBitmap is used only when it is non-null, not recycled, and currentIndex is 0 or
            // 2. In every other case sourceBitmap is used.
            if (processedBitmap != null && !processedBitmap.isRecycled()) {
                if (currentIndex == 0 || currentIndex == 2) {
                    source = processedBitmap;
                } else {
                    source = sourceBitmap;
                }
            } else {
                source = sourceBitmap;
            }
            motionFragment.setBitmap(source);
            motionFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.motion_fragment_container, motionFragment, "motion_fragment")
                    .commitAllowingStateLoss();
            return;
        }
        // A reused fragment is updated in place and not added again.
        fragment.setListener(motionListener);
        Bitmap source;
        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            if (currentIndex == 0 || currentIndex == 2) {
                source = processedBitmap;
            } else {
                source = sourceBitmap;
            }
        } else {
            source = sourceBitmap;
        }
        motionFragment.setBitmap(source);
    }

    /**
     * Wires the sticker eraser sliders. Size and hardness act only while an EraserView exists,
     * save their value to Prefs, and show the circle preview while dragging.
     */
    public final void setupEraserSeekBars() {
        eraserSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (FrameEditorActivity.getEraserView(FrameEditorActivity.this) != null) {
                    EraserView eraserView = FrameEditorActivity.getEraserView(FrameEditorActivity.this);
                    // Size maps progress 0 to 100 onto 0 up to a fifth of the selected sticker's
                    // content width; 50 on a 1000 px sticker gives 100 px.
                    eraserView.setSizeEraser((int) FrameEditorActivity.this.mapProgress(progress, 0.0F,
                            FrameEditorActivity.getStickerView(FrameEditorActivity.this).contentView.getWidth() / 5));
                    FrameEditorActivity.getEraserSizeText(FrameEditorActivity.this).setText("" + progress);
                    // The preview circle receives the raw progress, not the mapped pixel size.
                    FrameEditorActivity.getCircleSizePaint(FrameEditorActivity.this).setSize(progress);
                    // Saved on every change, so applyEraserDefaults restores the last value next
                    // time.
                    Prefs.putInt(FrameEditorActivity.this, "sizeEraserSticker", progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // The preview starts from the eraser's current values, not from the slider.
                if (FrameEditorActivity.getEraserView(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.getCircleSizePaint(FrameEditorActivity.this).setShow(true);
                    FrameEditorActivity.getCircleSizePaint(FrameEditorActivity.this)
                            .setHardness(FrameEditorActivity.getEraserView(FrameEditorActivity.this).getHardness());
                    FrameEditorActivity.getCircleSizePaint(FrameEditorActivity.this)
                            .setSize(FrameEditorActivity.getEraserView(FrameEditorActivity.this).getSizeEraser());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The preview hides when the drag ends, even if no eraser exists.
                FrameEditorActivity.getCircleSizePaint(FrameEditorActivity.this).setShow(false);
            }
        });
        hardnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (FrameEditorActivity.getEraserView(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.getEraserView(FrameEditorActivity.this).setHardnessEraser(progress);
                    FrameEditorActivity.getEraserHardnessText(FrameEditorActivity.this).setText("" + progress);
                    FrameEditorActivity.getCircleSizePaint(FrameEditorActivity.this).setHardness(progress);
                    Prefs.putInt(FrameEditorActivity.this, "hardnessEraser", progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (FrameEditorActivity.getEraserView(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.getCircleSizePaint(FrameEditorActivity.this).setShow(true);
                    FrameEditorActivity.getCircleSizePaint(FrameEditorActivity.this)
                            .setHardness(FrameEditorActivity.getEraserView(FrameEditorActivity.this).getHardness());
                    FrameEditorActivity.getCircleSizePaint(FrameEditorActivity.this)
                            .setSize(FrameEditorActivity.getEraserView(FrameEditorActivity.this).getSizeEraser());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                FrameEditorActivity.getCircleSizePaint(FrameEditorActivity.this).setShow(false);
            }
        });
        // Opacity and blur share seekBarListener, which routes by view id.
        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);
        blurSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Adds the sticker shop panel once. commit, unlike commitAllowingStateLoss used elsewhere,
     * throws if the activity state has already been saved.
     */
    public void addShopFragment() {
        if (shopFragment == null && (shopFragment = (ShopFragment) getSupportFragmentManager().findFragmentByTag(shopFragmentTag)) == null) {
            (shopFragment = new ShopFragment()).setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fml_sticker_shop_container, shopFragment, shopFragmentTag)
                    .commit();
        }
    }

    /**
     * Reopens the full-effect panel on the unedited source with the stored parameters. It needs
     * effectFragment and fullFragment, both made during onCreate.
     */
    public void refreshEffect() {
        // The effect panel always starts from sourceBitmap, not the edited one.
        effectFragment.setSourceBitmap(sourceBitmap);
        effectFragment.applyParameter(parameter);
        toggleEffectFragment(true);
    }

    /**
     * Tints a sticker's colour source. Index 0 returns the input unchanged; index n uses
     * ColorUtil.colors[n-1], blended over the bitmap by a colour-blend filter, then passed through
     * an Effect with option 50.
     */
    public Bitmap applyColorFilter(Bitmap bitmap, int index) {
        if (index == 0) {
            return bitmap;
        }
        // Index 1 picks ColorUtil.colors[0], so the colour list is one shorter than the picker's
        // entries.
        int filterColor = ColorUtil.colors[index - 1];
        colorGpuImage.setImage(bitmap);
        // filterBitmap is overwritten on every call. It is the solid colour layer used as the
        // filter's second input.
        filterBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(filterBitmap);
        GPUImageTwoInputFilter filter = new GPUImageColorBlendFilter();
        filter.setBitmap(filterBitmap);
        colorGpuImage.setFilter(filter);
        canvas.drawColor(filterColor);
        // The copies give a mutable ARGB_8888 bitmap independent of GPUImage's output.
        Bitmap filteredBitmap = colorGpuImage.getBitmapWithFilterApplied().copy(Bitmap.Config.ARGB_8888, true).copy(Bitmap.Config.ARGB_8888, true);
        Effect effect = new Effect();
        effect.addOption(new EffectOption(50));
        // The Effect works on a further mutable copy, and its result is what the sticker shows.
        return effect.apply(filteredBitmap.copy(Bitmap.Config.ARGB_8888, true));
    }

    /**
     * Asks any installed app for an image. The result comes back through onActivityResult under
     * requestCode.
     */
    public void pickImageFromGallery(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        try {
            // The chooser lets the user pick among apps. With none able to answer, the toast below
            // replaces the picker.
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.save_image_lib_no_gallery), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The confirm button finishes the activity, so unsaved edits are lost. Dismissing the dialog
     * keeps the editor open.
     */
    public final void showDiscardDialog() {
        DialogUtil.showConfirm(this, null, getString(R.string.discard_unsave_change),
                getString(R.string.discard), true, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                FrameEditorActivity.this.finish();
            }
        });
    }

    /**
     * Brings the option bars back. With refreshBlur it also flattens stickers into the photo
     * through BlurBitmapTask.
     */
    public final void finishStickerEditing(boolean refreshBlur) {
        slideOptionsIn();
        if (refreshBlur) {
            // The task runs asynchronously, so the header switch below happens before the
            // flattened image arrives.
            new BlurBitmapTask().execute(new Void[0]);
        }
        showEditorHeader();
    }

    /**
     * Leaves sticker editing without applying: sticker views are removed and the bars return, but
     * no flattening happens.
     */
    public final void resetToolPanel() {
        removeStickerViews();
        finishStickerEditing(false);
        stickerMode = false;
        // activeToolId is reset only when the flipper actually switches to child 8.
        if (viewFlipper.getDisplayedChild() != 8) {
            showOptionPage(8);
            activeToolId = -1;
        }
        // The selected sticker is deselected only while the option panel is on screen.
        if (stickerOptionPanel.isShown()) {
            StickerView sticker = this.selectedSticker;
            if (sticker != null) {
                sticker.setViewSelected(false);
            }
        }
    }

    /**
     * Builds a new pattern adapter for list. With addEmptyItem, a "no pattern" item is inserted at
     * index 0 of the caller's own list, which is what makes onPatternSelected subtract one.
     */
    public final void setupPatternList(List<Item> list, boolean addEmptyItem) {
        patternContainer = (LinearLayout) findViewById(R.id.pattern_container);
        if (addEmptyItem) {
            // The list passed in is modified in place, so the same list must not be passed twice
            // with addEmptyItem.
            list.add(0, new Item(R.drawable.no_pattern));
        }
        (patternAdapter = new AdjustPanel(list, this, R.layout.item_overlay_pattern)).setMultipleSelection(false);
        patternAdapter.setShowSelection(true);
        patternAdapter.setOnItemClickListener(new AdjustPanel.OnItemClickListener() {
            @Override
            public void onItemClick(Item item, int position) {
                FrameEditorActivity.callSelectItem(FrameEditorActivity.this, item, position);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(appContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this,
                R.anim.layout_animation_fall_down);
        (patternRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_pattern)).setLayoutManager(manager);
        // The fall-down animation runs only for file-level lists.
        if (!cutPatternMode) {
            patternRecyclerView.setLayoutAnimation(controller);
        }
        patternRecyclerView.setAdapter(patternAdapter);
        patternRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Deselects every StickerView in the container, then selects the given one. The sticker need
     * not be in the container yet: onItemAdded selects before addView.
     */
    public void selectSticker(StickerView sticker) {
        FrameLayout container = stickerContainer;
        if (container != null && container.getChildCount() > 0) {
            for (int index = 0; index < stickerContainer.getChildCount(); index++) {
                View childAt = stickerContainer.getChildAt(index);
                if (childAt != null && childAt instanceof StickerView) {
                    ((StickerView) childAt).setViewSelected(false);
                }
            }
        }
        // Runs even when the container is empty or null, so a null sticker throws here.
        sticker.setViewSelected(true);
    }

    // maps a 0..100 progress value linearly onto [min, max]
    public float mapProgress(int progress, float min, float max) {
        // For example progress 50 with min 0 and max 200 gives 200 * 50 / 100 + 0 = 100. Values
        // outside 0 to 100 extrapolate past the range.
        return (max - min) * progress / 100.0F + min;
    }

    /**
     * Switches the header to sticker mode only when headerSwitchable is set.
     */
    public final void showStickerHeader() {
        if (headerSwitchable) {
            // The shop is added 50 ms later on the main thread, after this method returns.
            new Handler(Looper.getMainLooper()).postDelayed(() -> addShopFragment(), 50L);
            ((ImageButton) findViewById(R.id.button_save_pip_image))
                    .setImageDrawable(getResources().getDrawable(R.drawable.ic_done));
            ((TextView) findViewById(R.id.textView_header)).setText("Sticker");
            hideOptionPanel();
        }
    }

    /**
     * Removes every StickerView and leaves texts in place.
     */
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
        // Removal happens after collecting. Removing during the index loop would shift later
        // children down and skip every other sticker.
        for (; i < list.size(); i++) {
            View view = (View) list.get(i);
            stickerContainer.removeView(view);
        }
    }

    // maps the seek bar value onto the parameter range of the given filter
    public final void adjustFilter(GPUImageFilter filter, int value, boolean fromUser) {
        // Each check is a separate if, not else-if, so a filter that is an instance of several
        // listed types gets every matching setter. gpuImage.setFilter(filter) always runs at the end, even
        // when no type matched and the filter is unchanged.
        if (filter instanceof GPUImageKuwaharaFilter) {
            ((GPUImageKuwaharaFilter) filter).setRadius((value + 10) / 2);
        }
        if (filter instanceof GPUImageEmbossFilter) {
            ((GPUImageEmbossFilter) filter).setIntensity(value * 3 / 10.0F);
        }
        if (filter instanceof GPUImagePosterizeFilter) {
            ((GPUImagePosterizeFilter) filter).setColorLevels(13 - (value + 3));
        }
        if (filter instanceof ToneFilter) {
            ((ToneFilter) filter).setIntensity((value + 1) / 10.0F);
        }
        if (filter instanceof GPUImageSmoothToonFilter) {
            ((GPUImageSmoothToonFilter) filter).setBlurSize(value / 10.0F);
        }
        if (filter instanceof GPUImageSobelEdgeDetectionFilter) {
            ((GPUImageSobelEdgeDetectionFilter) filter).setLineSize((value + 1) / 2.0F);
        }
        if (filter instanceof GPUImageThresholdEdgeDetectionFilter) {
            ((GPUImageThresholdEdgeDetectionFilter) filter).setThreshold((value * 3 + 3) / 10.0F);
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
        // The shared gpuImage keeps this filter, and FrameRenderTask reads the result through it
        // afterwards.
        gpuImage.setFilter(filter);
    }

    /**
     * Puts the selected pattern in place of the photo, or the original source when the selection
     * is -1.
     */
    public final void applySelectedPattern() {
        int pattern = selectedPattern;
        Bitmap bitmap;
        // -1 reuses sourceBitmap, so setBlurEraserBitmap below is handed the bitmap it already
        // holds and only re-fits it.
        if (pattern == -1) {
            bitmap = sourceBitmap;
        } else {
            AdjustPanel adapter = this.patternAdapter;
            if (adapter == null || pattern < 0) {
                return;
            }
            Item item = adapter.getItem(pattern);
            // Decoded from the item's drawable resource on each call.
            bitmap = BitmapFactory.decodeResource(getResources(), item.drawableRes);
        }
        editorView.setBlurEraserBitmap(bitmap);
    }

    /**
     * Restores the editor header and the option bars when headerSwitchable is set.
     */
    public final void showEditorHeader() {
        if (headerSwitchable) {
            ((ImageButton) findViewById(R.id.button_save_pip_image))
                    .setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_save));
            ((TextView) findViewById(R.id.textView_header)).setText("Editor");
            slideOptionsIn();
        }
    }

    /**
     * Replaces the watermark view with one built from bitmap. It is placed with the canvas's
     * current offsets and minScaleFactor, so it must be rebuilt after any layout change to follow
     * the photo.
     */
    public final void recreateWatermarkView(Bitmap bitmap) {
        // The checked state carries over from the old view; without one it starts unchecked.
        boolean isChecked = watermarkView == null ? false : watermarkView.isChecked();
        watermarkContainer.removeView(watermarkView);
        watermarkView = null;
        // The callback lets a tap on the watermark toggle its option panel.
        watermarkView = new PhotoFilter(hostActivity,
                bitmap,
                editorView.offsetX,
                editorView.offsetY,
                editorView.minScaleFactor,
                isChecked,
                () -> { toggleWatermarkPanel(); }
        );
        watermarkContainer.addView(watermarkView);
        watermarkView.invalidate();
    }

    /**
     * true hides the transparent-photo controls and labels the option as photo; false shows them
     * and labels it as frame.
     */
    public final void updateTransparentLabel(boolean value) {
        if (value) {
            transparentPhotoPanel.setVisibility(View.GONE);
            transparentLabel.setText(getString(R.string.transparent_photo));
        } else {
            transparentPhotoPanel.setVisibility(View.VISIBLE);
            transparentLabel.setText(getString(R.string.transparent_frame));
        }
    }

    /**
     * The save task starts for any value; only the two known values are logged.
     */
    public void onSaveClicked(int value) {
        // value becomes the task's args[0], which SaveImageTask reads as actionType.
        new SaveImageTask().execute(value);
        String eventName;
        if (value == saveAndShareAction) {
            eventName = "Frame-SaveNormal";
        } else if (value == saveAndQuitAction) {
            eventName = "Frame-SaveQuit";
        }
        else return;
        EventLogger.logEvent(this, eventName);
    }

    /**
     * Reapplies transform matrix m to every decoration in stickerContainer. Each child must be a
     * DecorateView, and a child whose data has no transform is left alone.
     */
    public void updateDecorateMatrices(Matrix imageMatrix) {
        if (imageMatrix == null) {
            return;
        }
        FrameLayout frameLayout = stickerContainer;
        if (frameLayout != null) {
            if (frameLayout.getChildCount() > 0) {
                int childCount = stickerContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // Every child is cast, matching the DecorateView rule of
                    // DecorateChildListener.
                    DecorateView decorateView = (DecorateView) stickerContainer.getChildAt(i);
                    BaseData data = decorateView.getData();
                    MyMatrix drawMatrix = data.getTransform();
                    if (drawMatrix == null) {
                        continue;
                    }
                    decorateView.setMatrix(drawMatrix);
                    // The base matrix is applied first and the given imageMatrix after it
                    // (postConcat).
                    MyMatrix newMatrix = new MyMatrix(data.getBaseMatrix());
                    newMatrix.postConcat(imageMatrix);
                    decorateView.setMatrix(newMatrix);
                    decorateView.postInvalidate();
                }
            }
        }
    }

    /**
     * Shows the close ad, then opens the share screen for path. A null path opens nothing.
     */
    public void openSaveAndShare(final String path) {
        CloseAdHelper.showCloseAd(this, new CloseListener() {
            @Override
            public void onClose() {
                Intent intent = new Intent(appContext, SaveAndShareActivity.class);
                // The share screen reads the path from the "KEY_CHOOSE" extra.
                if (path != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_CHOOSE", path);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Empty hook called once from onCreate with the loaded bitmap.
     */
    public void onBitmapReady(Bitmap bitmap) {
    }

    /**
     * Moves text views out of stickerContainer into pendingViews so that flattening renders only
     * stickers. BlurBitmapTask re-adds them.
     */
    public final void removeOldDecorators() {
        // pendingViews starts empty, so views from an earlier flatten are not re-added twice.
        pendingViews.clear();

        // Thu thập các TextStickerView
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            View v = stickerContainer.getChildAt(i);
            if (v instanceof TextStickerView) {
                pendingViews.add(v);
            }
        }

        // Xóa từng view nếu tồn tại trong container
        for (int i = 0; i < pendingViews.size(); i++) {
            View v = pendingViews.get(i);
            // The inner scan confirms the view is still a child before removing it.
            for (int j = 0; j < stickerContainer.getChildCount(); j++) {
                if (v == stickerContainer.getChildAt(j)) {
                    stickerContainer.removeView(v);
                }
            }
        }
    }

    public final void hideBlurSeekBar() {
        // Each sub-panel swaps with stickerOptionPanel, and its flag records whether it is open. Show and
        // hide must stay paired so the two panels are never both visible.
        blurOpen = false;
        stickerOptionPanel.setVisibility(View.VISIBLE);
        blurEditLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the blur tool on the current display image and closes the option page.
     */
    public final void openBlurTool() {
        showOptionPage(8);
        Bitmap preview;
        // Same source rule as the canvas: processedBitmap for index 0 or 2 while usable, otherwise
        // sourceBitmap.
        if (processedBitmap != null && !processedBitmap.isRecycled())
            if (currentIndex == 0 || currentIndex == 2)
                preview = processedBitmap;
            else preview = sourceBitmap;
        else preview = sourceBitmap;

        showBlurFragment("blur", preview, null);
        activeToolId = -1;
        EventLogger.logEvent(this, "Frame-Blur");
    }

    public final void hideHairColorPanel() {
        hairColorPanelOpen = false;
        stickerOptionPanel.setVisibility(View.VISIBLE);
        hairColorPanel.setVisibility(View.GONE);
    }

    /**
     * Opens colour splash, which is the blur fragment under the "colorSplash" event.
     */
    public final void openColorSplashTool() {
        showOptionPage(8);
        activeToolId = -1;
        Bitmap preview;
        if (processedBitmap != null && !processedBitmap.isRecycled())
            if (currentIndex == 0 || currentIndex == 2)
                preview = processedBitmap;
            else preview = sourceBitmap;
        else preview = sourceBitmap;
        showBlurFragment("colorSplash", preview, null);
    }

    /**
     * Closes the sticker eraser. With withTransform the erased bitmap replaces the sticker's and
     * its transform is reset; without it, changes are not copied. stickerEraserOpen is left for
     * callers to clear.
     */
    public final void closeStickerEraser(boolean withTransform) {
        if (eraserView == null)
            return;
        if (withTransform) {
            // selectedSticker must still be set, as it was when the eraser opened.
            selectedSticker.setBitmapSticker(eraserView.getSourceBitmap());
            selectedSticker.setTransform(0.0F, 0.0F, 0, 0, 0);
        }
        // applyChanges runs on both paths, before the view is discarded.
        eraserView.applyChanges();
        stopStickerAnimations();
        selectedSticker.setBitmapAlpha(eraserView.getBitmapAlpha());
        stickerToolContainer.removeView(eraserView);
        // Clearing the field makes every later eraser call, and myClickHandler's first line, a
        // no-op until a new eraser opens.
        eraserView = null;
        stickerEraserPanel.setVisibility(View.GONE);
        stickerOptionPanel.setVisibility(View.VISIBLE);
        if (!keepPlayerState)
            pausePlayer();
    }

    public final void openEffectBlurTool() {
        showOptionPage(8);
        activeToolId = -1;
        showEffectBlurFragment();
    }

    /**
     * Closes the skew editor, optionally adopting the skewed bitmap. It returns at once when no
     * skew view exists.
     */
    public final void closeStickerSkew(boolean withTransform) {
        if (skewView == null)
            return;
        if (withTransform) {
            selectedSticker.setStickerSource(skewView.getSourceBitmap());
            selectedSticker.setTransform(0.0F, 0.0F, 0, 0, 0);
        }
        // This undoes the zero alpha set in startStickerSkew, which hid the sticker while the
        // PatternLoader drew over it.
        selectedSticker.setBitmapAlpha(255);
        stickerToolContainer.removeView(skewView);
        skewView = null;
        skewPanel.setVisibility(View.GONE);
        stickerOptionPanel.setVisibility(View.VISIBLE);
        stickerSkewOpen = false;
    }

    /**
     * Opens frame page 1 and marks the frame button active.
     */
    public final void openFramePage() {
        activeToolId = R.id.button_pip;
        showOptionPage(1);
    }

    public final void hideOpacityPanel() {
        opacityPanelOpen = false;
        stickerOptionPanel.setVisibility(View.VISIBLE);
        opacityPanel.setVisibility(View.GONE);
    }

    /**
     * Opens the motion tool. The option page closes first, since the tool covers the canvas.
     */
    public final void openMotionTool() {
        showOptionPage(8);
        activeToolId = -1;
        showMotionFragment();
    }

    /**
     * Opens the sticker blur slider, set from the sticker's current blur.
     */
    public final void showBlurSeekBar() {
        blurOpen = true;
        stickerOptionPanel.setVisibility(View.GONE);
        blurEditLayout.setVisibility(View.VISIBLE);
        // getBlurProgress turns the blur value back into slider progress, the inverse of
        // convertBlurProgress.
        blurSeekBar.setProgress(CollageBitmapUtils.getBlurProgress(selectedSticker.getBlurSticker()));
    }

    /**
     * The matrix is saved first so resetMatrix can undo moves made while placing stickers.
     */
    public final void openStickerPage() {
        editorView.saveMatrix();
        showOptionPage(3);
        activeToolId = R.id.button_pip_sticker;
    }

    public final void showHairColorPanel() {
        hairColorPanelOpen = true;
        stickerOptionPanel.setVisibility(View.GONE);
        hairColorPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the glitch tool. A new listener is built on every call and replaces the fragment's
     * previous one.
     */
    public final void showGlitchFragment() {
        MotionFragment.Listener callback = new MotionFragment.Listener() {
            @Override
            public void onCancel() {
                getSupportFragmentManager().beginTransaction().remove(getGlitchFragment(FrameEditorActivity.this)).commit();
            }

            @Override
            public void onApply(Bitmap bitmap) {
                editorView.setBlurEraserBitmap(bitmap);
                getSupportFragmentManager().beginTransaction().remove(getGlitchFragment(FrameEditorActivity.this)).commit();
                refreshEditor(FrameEditorActivity.this);
            }
        };
        ((FrameLayout) findViewById(R.id.motion_fragment_container)).bringToFront();
        // A fragment kept under the tag is reused and fed a fresh source.
        glitchFragment = (GlitchFragment) getSupportFragmentManager().findFragmentByTag("glitch_fragment");
        if (glitchFragment == null) {
            glitchFragment = new GlitchFragment();
            if (processedBitmap != null && !processedBitmap.isRecycled()) {
                if (currentIndex == 0 || currentIndex == 2)
                    glitchFragment.setSourceBitmap(processedBitmap);
                else glitchFragment.setSourceBitmap(sourceBitmap);
            } else glitchFragment.setSourceBitmap(sourceBitmap);
            glitchFragment.setListener(callback);
            glitchFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.motion_fragment_container, glitchFragment, "glitch_fragment").commitAllowingStateLoss();
        } else {
            glitchFragment.setListener(callback);
            if (processedBitmap != null && !processedBitmap.isRecycled()) {
                if (currentIndex == 0 || currentIndex == 2)
                    glitchFragment.setSourceBitmap(processedBitmap);
                else glitchFragment.setSourceBitmap(sourceBitmap);
            } else glitchFragment.setSourceBitmap(sourceBitmap);
        }
    }

    /**
     * Opens the eraser over the selected sticker, hides the option panel, resets all stickers, and
     * starts the watermark player when it was idle.
     */
    public final void startStickerEraser() {
        stickerEraserOpen = true;
        isLoading = true;
        // Any earlier eraser is dropped without applyChanges.
        eraserView = null;
        eraserView = new EraserView(FrameEditorActivity.this, selectedSticker);
        eraserView.setBitmapAlpha(selectedSticker.getBitmapAlpha());
        eraserView.setUndoRedoStageChangeListener(eraserHistoryListener);
        eraserView.setPipMatrix(imageMatrix);
        eraserView.setPipView(editorView);
        // Defaults are applied 50 ms later, after this method has added the view.
        eraserView.postDelayed(() -> { applyEraserDefaults(); }, 50L);
        stickerToolContainer.addView(eraserView);
        resetStickers();
        stickerEraserPanel.setVisibility(View.VISIBLE);
        stickerEraserPanel.bringToFront();
        stickerOptionPanel.setVisibility(View.INVISIBLE);
        // keepPlayerState skips the player start, and closeStickerEraser skips the matching pause.
        if (!keepPlayerState)
            startPlayerIfIdle();
    }

    /**
     * Opens the PIP tool in the shared motion container, built like the glitch tool.
     */
    public final void showPipFragment() {
        showOptionPage(8);
        activeToolId = -1;
        MotionFragment.Listener callback = new MotionFragment.Listener() {
            @Override
            public void onCancel() {
                getSupportFragmentManager().beginTransaction().remove(getPipFragment(FrameEditorActivity.this)).commit();
            }

            @Override
            public void onApply(Bitmap bitmap) {
                editorView.setBlurEraserBitmap(bitmap);
                getSupportFragmentManager().beginTransaction().remove(getPipFragment(FrameEditorActivity.this)).commit();
                refreshEditor(FrameEditorActivity.this);
            }
        };
        ((FrameLayout) findViewById(R.id.motion_fragment_container)).bringToFront();
        pipFragment = (PipFragment) getSupportFragmentManager().findFragmentByTag("pip_fragment");
        if (pipFragment == null) {
            pipFragment = new PipFragment();
            if (processedBitmap != null && !processedBitmap.isRecycled()) {
                if (currentIndex == 0 || currentIndex == 2)
                    pipFragment.setSourceBitmap(processedBitmap);
                else pipFragment.setSourceBitmap(sourceBitmap);
            } else pipFragment.setSourceBitmap(sourceBitmap);
            pipFragment.setListener(callback);
            pipFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.motion_fragment_container, pipFragment, "pip_fragment").commitAllowingStateLoss();
        } else {
            pipFragment.setListener(callback);
            if (processedBitmap != null && !processedBitmap.isRecycled()) {
                if (currentIndex == 0 || currentIndex == 2)
                    pipFragment.setSourceBitmap(processedBitmap);
                else pipFragment.setSourceBitmap(sourceBitmap);
            } else pipFragment.setSourceBitmap(sourceBitmap);
        }
    }

    /**
     * Opens the skew editor over the selected sticker, starting from its saved bitmap.
     */
    public final void startStickerSkew() {
        stickerSkewOpen = true;
        // The sticker is hidden (alpha 0) while the skew view is shown. closeStickerSkew
        // restores alpha 255 when editing ends.
        skewView = new PatternLoader(this, selectedSticker, selectedSticker.getSavedStickerBitmap());
        selectedSticker.setBitmapAlpha(0);
        stickerToolContainer.addView(skewView);
        skewPanel.setVisibility(View.VISIBLE);
        stickerOptionPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the selected sticker's colour index in the picker. It does nothing when either is
     * missing.
     */
    public final void syncColorSticker() {
        if (selectedSticker != null && hairColorAdapter != null)
            hairColorAdapter.setColorIndex(selectedSticker.getColorStickerIndex());
    }

    public final void showOpacityPanel() {
        opacityPanelOpen = true;
        stickerOptionPanel.setVisibility(View.GONE);
        opacityPanel.setVisibility(View.VISIBLE);
        // The opacity slider shares its scale with the bitmap alpha, so 255 is fully opaque.
        opacitySeekBar.setProgress(selectedSticker.getBitmapAlpha());
    }

    /**
     * position is not read. Only fromFrame decides whether the list resets.
     */
    public final void scrollFrameListToStart(int position) {
        // Only fromFrame -2 resets the selection to the first item and scrolls the list back to the
        // top.
        if (fromFrame == -2) {
            frameAdapter.setSelectedPosition(0);
            frameList.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Turns a picked item into a new StickerView in stickerContainer. Type 0 loads from the item's
     * path, type 2 by id, and any other type uses the item's own bitmap. A null bitmap shows an
     * error toast and adds nothing.
     */
    @Override
    public void onItemAdded(Item item, int position) {
        if (deleteIconBitmap == null)
            deleteIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete);
        if (zoomIconBitmap == null)
            zoomIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_zoom);
        // Delete and zoom icons are decoded once and shared by every sticker.
        if (item.getType() == 0) {
            Bitmap bitmap = StickerBitmapLoader.loadBitmap(this, item.path, -1);
            if (bitmap == null) {
                Toast.makeText(this,
                        getString(R.string.sticker_loading_error_message),
                        Toast.LENGTH_LONG).show();
                return;
            } else {
                currentSticker = new StickerView(FrameEditorActivity.this, bitmap,
                        null, deleteIconBitmap, zoomIconBitmap, item.transform, null);
                currentSticker.setTextAndStickerSelectedListner(DecorateController.createListener(stickerContainer));
                currentSticker.setStickerViewEditModeListener(stickerListener);
                selectSticker(currentSticker);
                stickerContainer.addView(currentSticker);
            }
        } else if (item.getType() == 2) {
            Bitmap bitmap = StickerBitmapLoader.loadBitmapById(item.id, -1);
            if (bitmap != null) {
                currentSticker = new StickerView(FrameEditorActivity.this, bitmap,
                        null, deleteIconBitmap, zoomIconBitmap, item.transform, item.id);
                currentSticker.setTextAndStickerSelectedListner(DecorateController.createListener(stickerContainer));
                currentSticker.setStickerViewEditModeListener(stickerListener);
                // Type 2 stickers are not selected while currentToolIndex is -1 or -2.
                if (currentToolIndex != -1 && currentToolIndex != -2)
                    selectSticker(currentSticker);
                stickerContainer.addView(currentSticker);
            } else {
                Toast.makeText(this,
                        getString(R.string.sticker_loading_error_message),
                        Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            Bitmap bitmap = item.createBitmap();
            if (bitmap == null) {
                Toast.makeText(this,
                        getString(R.string.sticker_loading_error_message),
                        Toast.LENGTH_LONG).show();
                return;
            } else {
                currentSticker = new StickerView(FrameEditorActivity.this, bitmap,
                        null, deleteIconBitmap, zoomIconBitmap, item.transform, null);
                currentSticker.setTextAndStickerSelectedListner(DecorateController.createListener(stickerContainer));
                currentSticker.setStickerViewEditModeListener(stickerListener);
                selectSticker(currentSticker);
                stickerContainer.addView(currentSticker);
            }
        }
        stickerAdded = true;
        // Every successfully added sticker's saved bitmap is cached, and the header switches to
        // sticker mode.
        bitmapCache.put(currentSticker, currentSticker.getSavedStickerBitmap());
        showStickerHeader();
    }

    // Returns the path of the first sticker found under the "cut" assets folder.
    public final String getCutSticker() {
        patternBackButton.setVisibility(View.GONE);
        try {
            // cutAssetNames is refreshed as a side effect, so onPatternSelected indexes the same
            // listing.
            cutAssetNames = getAssets().list("cut");
            if (cutAssetNames != null && cutAssetNames.length > 0) {
                int i = 0;
                while (i < cutAssetNames.length) {
                    try {
                        String[] files;
                        // An empty folder makes files[0] throw, which the outer catch turns into a
                        // null result.
                        files = getAssets().list("cut/" + cutAssetNames[i]);
                        Item item = new Item(-1,
                                "cut/" + cutAssetNames[i] + "/" + files[0]);
                        return item.toPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    i++;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Switches the option flipper to page 0 to 8 and highlights the matching tool; page 8 is the
     * resting page with no highlight. Any other value, such as 10 or 11, changes nothing. Choosing
     * the same page twice skips the animation.
     */
    public void showOptionPage(int page) {
        if (this.viewFlipper == null) {
            return;
        }
        int currentDisplayedChild = this.viewFlipper.getDisplayedChild();
        // animFadeIn actually holds the right-to-left start slide and animSlideOut the
        // left-to-right exit, so the names describe direction poorly.
        if (page == 0) {
            highlightTool(0);
            if (currentDisplayedChild != 0) {
                this.viewFlipper.setInAnimation(this.animFadeIn);
                this.viewFlipper.setOutAnimation(this.animSlideOut);
                this.viewFlipper.setDisplayedChild(0);
            }
        } else if (page == 1) {
            highlightTool(1);
            if (currentDisplayedChild != 1) {
                // Page 1's direction depends on coming from page 0. Pages 2 to 7 depend on coming
                // from page 8.
                if (currentDisplayedChild == 0) {
                    this.viewFlipper.setInAnimation(this.animSlideIn);
                    this.viewFlipper.setOutAnimation(this.animFadeOut);
                } else {
                    this.viewFlipper.setInAnimation(this.animFadeIn);
                    this.viewFlipper.setOutAnimation(this.animSlideOut);
                }
                this.viewFlipper.setDisplayedChild(1);
            }
        } else if (page == 2) {
            highlightTool(2);
            if (currentDisplayedChild != 2) {
                // Leaving the resting page 8 uses the right-to-left pair.
                if (currentDisplayedChild == 8) {
                    this.viewFlipper.setInAnimation(this.animFadeIn);
                    this.viewFlipper.setOutAnimation(this.animSlideOut);
                } else {
                    this.viewFlipper.setInAnimation(this.animSlideIn);
                    this.viewFlipper.setOutAnimation(this.animFadeOut);
                }
                this.viewFlipper.setDisplayedChild(2);
            }
        } else if (page == 3) {
            highlightTool(3);
            if (currentDisplayedChild != 3) {
                if (currentDisplayedChild == 8) {
                    this.viewFlipper.setInAnimation(this.animFadeIn);
                    this.viewFlipper.setOutAnimation(this.animSlideOut);
                } else {
                    this.viewFlipper.setInAnimation(this.animSlideIn);
                    this.viewFlipper.setOutAnimation(this.animFadeOut);
                }
                this.viewFlipper.setDisplayedChild(3);
            }
        } else if (page == 4) {
            highlightTool(4);
            if (currentDisplayedChild != 4) {
                if (currentDisplayedChild == 8) {
                    this.viewFlipper.setInAnimation(this.animFadeIn);
                    this.viewFlipper.setOutAnimation(this.animSlideOut);
                } else {
                    this.viewFlipper.setInAnimation(this.animSlideIn);
                    this.viewFlipper.setOutAnimation(this.animFadeOut);
                }
                this.viewFlipper.setDisplayedChild(4);
            }
        } else if (page == 5) {
            highlightTool(5);
            if (currentDisplayedChild != 5) {
                if (currentDisplayedChild == 8) {
                    this.viewFlipper.setInAnimation(this.animFadeIn);
                    this.viewFlipper.setOutAnimation(this.animSlideOut);
                } else {
                    this.viewFlipper.setInAnimation(this.animSlideIn);
                    this.viewFlipper.setOutAnimation(this.animFadeOut);
                }
                this.viewFlipper.setDisplayedChild(5);
            }
        } else if (page == 6) {
            highlightTool(6);
            if (currentDisplayedChild != 6) {
                if (currentDisplayedChild == 8) {
                    this.viewFlipper.setInAnimation(this.animFadeIn);
                    this.viewFlipper.setOutAnimation(this.animSlideOut);
                } else {
                    this.viewFlipper.setInAnimation(this.animSlideIn);
                    this.viewFlipper.setOutAnimation(this.animFadeOut);
                }
                this.viewFlipper.setDisplayedChild(6);
            }
        } else if (page == 7) {
            highlightTool(7);
            if (currentDisplayedChild != 7) {
                if (currentDisplayedChild == 8) {
                    this.viewFlipper.setInAnimation(this.animFadeIn);
                    this.viewFlipper.setOutAnimation(this.animSlideOut);
                } else {
                    this.viewFlipper.setInAnimation(this.animSlideIn);
                    this.viewFlipper.setOutAnimation(this.animFadeOut);
                }
                this.viewFlipper.setDisplayedChild(7);
            }
        } else if (page == 8) {
            // -1 clears the old highlight without highlighting anything.
            highlightTool(-1);
            if (currentDisplayedChild != 8) {
                this.viewFlipper.setInAnimation(this.animSlideIn);
                this.viewFlipper.setOutAnimation(this.animFadeOut);
                this.viewFlipper.setDisplayedChild(8);
            }
        }
    }

    /**
     * Decodes one asset image. It returns null when the asset cannot be opened or decodeStream
     * cannot decode it, and the stream is always closed.
     */
    public final Bitmap loadBitmapFromAsset(String path) {
        AssetManager assets = this.appContext.getAssets();
        InputStream stream = null;
        Bitmap bitmap = null;
        try {
            stream = assets.open(path);
            // decodeStream returns null for data that is not an image.
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            // a missing asset yields null
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Moves the highlight to toolButtons[index], restoring the previous button's idle icon and
     * grey text. The buttons are found on first use.
     */
    public final void highlightTool(int index) {
        if (this.toolButtons == null) {
            this.toolButtons = new Button[11];
            this.toolButtons[0] = (Button) findViewById(R.id.button_frame_overlay);
            this.toolButtons[1] = (Button) findViewById(R.id.button_pip);
            this.toolButtons[2] = (Button) findViewById(R.id.button_pip_layout);
            this.toolButtons[3] = (Button) findViewById(R.id.button_pip_sticker);
            this.toolButtons[4] = (Button) findViewById(R.id.button_pip_blender);
            this.toolButtons[5] = (Button) findViewById(R.id.button_pip_blur);
            this.toolButtons[6] = (Button) findViewById(R.id.button_pip_watermark);
            this.toolButtons[7] = (Button) findViewById(R.id.button_pip_cartoon);
            this.toolButtons[8] = (Button) findViewById(R.id.button_pip_cut);
            this.toolButtons[9] = (Button) findViewById(R.id.button_pip_dispersion);
            this.toolButtons[10] = (Button) findViewById(R.id.button_pip_brushes);
        }
        // The previous index indexes defaultToolIcons, which covers indexes 0 to 7 only.
        if (this.highlightedTool >= 0) {
            this.toolButtons[this.highlightedTool].setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, defaultToolIcons[this.highlightedTool]), null, null);
            this.toolButtons[this.highlightedTool].setTextColor(ContextCompat.getColor(this, R.color.black_30));
        }
        // The highlighted icon comes from selectedToolIcons. Indexes outside that array only clear
        // the old highlight, but they are still stored as the current tool.
        if (index >= 0 && index < selectedToolIcons.length) {
            this.toolButtons[index].setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, selectedToolIcons[index]), null, null);
        }
        this.highlightedTool = index;
    }

    /**
     * Builds the decoration transform as baseMatrix followed by decorMatrix, which is reset to
     * identity first, so the result equals baseMatrix. The shared instance is overwritten by the
     * next call.
     */
    public Matrix getTransformMatrix() {
        // Both matrices are reset so nothing from a previous call remains.
        this.transformMatrix.reset();
        this.decorMatrix.reset();
        this.transformMatrix.set(this.baseMatrix);
        this.transformMatrix.postConcat(this.decorMatrix);
        return this.transformMatrix;
    }

    /**
     * Shows or hides the full-effect panel and raises its container either way. fullFragment must
     * already exist.
     */
    public void toggleEffectFragment(boolean show) {
        if (show && this.fullFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().show(this.fullFragment).commitAllowingStateLoss();
        }
        if (!show && this.fullFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(this.fullFragment).commitAllowingStateLoss();
        }
        findViewById(R.id.pip_effect_fragment_container).bringToFront();
    }

    /**
     * Lists every file in "cut/folder" as a type 3 item and shows the back button so the user can
     * return to the folder list. An IOException yields the items gathered so far.
     */
    public final List<Item> listCutItems(String folder) {
        patternBackButton.setVisibility(View.VISIBLE);
        List<Item> items = new ArrayList<>();
        try {
            // Each Item's path is "cut/", the folder, "/" and the file name.
            for (String fileName : getAssets().list("cut/" + folder)) {
                Item item = new Item(-1, "cut/" + folder + "/" + fileName);
                item.setType(3);
                items.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Stops every StickerView's animation before the eraser closes.
     */
    public final void stopStickerAnimations() {
        for (int i = 0; i < this.stickerContainer.getChildCount(); i++) {
            View childAt = this.stickerContainer.getChildAt(i);
            if (childAt instanceof StickerView) {
                ((StickerView) childAt).stopAnimation();
            }
        }
    }

    @Override
    public void onItemChanged(Item item, int i) {
    }

    /**
     * Reads the EXIF rotation for a content URI through its file path. It returns 0 for a null URI
     * or an unreadable file.
     */
    public final int getImageRotation(Uri uri) {
        if (uri != null) {
            String path = PathUtils.getPath(this, uri);
            try {
                return CollageBitmapUtils.readRotation(path);
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Explains the storage permission. The dialog cannot be dismissed, so the user must proceed or
     * cancel the request.
     */
    public void showPermissionDialog(final PermissionRequest permissionRequest) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.positive_dialog_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        permissionRequest.proceed();
                    }
                })
                .setNegativeButton(R.string.negative_dialog_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        permissionRequest.cancel();
                    }
                })
                .setTitle(R.string.permission_education_title)
                .setCancelable(false)
                .setMessage(R.string.permission_write_storage_rationale)
                .show();

    }

    /**
     * One item per "cut" folder, shown by that folder's first file. A folder that fails to list is
     * skipped, and any other failure returns what was collected.
     */
    public final List<Item> listCutFolders() {
        patternBackButton.setVisibility(View.GONE);
        ArrayList<Item> items = new ArrayList<>();
        try {
            this.cutAssetNames = getAssets().list("cut");
            if (this.cutAssetNames != null && this.cutAssetNames.length > 0) {
                for (int i = 0; i < this.cutAssetNames.length; i++) {
                    try {
                        // An empty folder makes [0] throw outside the IOException catch, which
                        // ends the whole scan through the outer catch.
                        Item item = new Item(-1, "cut/" + this.cutAssetNames[i] + "/" + getAssets().list("cut/" + this.cutAssetNames[i])[0]);
                        item.setType(3);
                        items.add(item);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
        }
        return items;
    }

    /**
     * Slides the option bars back up when they were hidden. It does nothing when the tool scroll
     * is already at rest.
     */
    public final void slideOptionsIn() {
        if (this.toolScroll.getTranslationY() != 0.0f) {
            // The zero-duration move snaps the bar to fully hidden, so the 200 ms animation always
            // starts from the same place.
            this.toolScroll.animate().translationY(this.toolScroll.getHeight()).setDuration(0).start();
            this.toolScroll.animate().translationY(0.0f).setDuration(200).start();
            this.viewFlipper.animate().translationY(0.0f).setDuration(200).start();
            findViewById(R.id.rlt_pip_decoration_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when at least one StickerView is present; text views do not count.
     */
    public final boolean hasStickerChildren() {
        for (int i = 0; i < this.stickerContainer.getChildCount(); i++) {
            if (this.stickerContainer.getChildAt(i) instanceof StickerView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pauses the watermark player only when startPlayerIfIdle started it.
     */
    public final void pausePlayer() {
        if (this.isDirty && this.watermarkView != null) {
            this.watermarkView.setPlaying(false);
        }
    }

    public final void resetStickers() {
        for (int i = 0; i < this.stickerContainer.getChildCount(); i++) {
            View childAt = this.stickerContainer.getChildAt(i);
            if (childAt instanceof StickerView) {
                ((StickerView) childAt).reset();
            }
        }
    }

    /**
     * Bitmap.createBitmap(Bitmap) may return the source itself or a copy, so the two fields may
     * end up as the same object.
     */
    public final void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = Bitmap.createBitmap(bitmap);
        this.processedBitmap = Bitmap.createBitmap(bitmap);
    }

    /**
     * Starts the watermark player only when it was not playing, and records that in isDirty for
     * pausePlayer.
     */
    public final void startPlayerIfIdle() {
        if (this.watermarkView != null) {
            this.isDirty = !this.watermarkView.isPlaying();
            if (this.isDirty) {
                this.watermarkView.play();
            }
        }
    }

    /**
     * Takes ownership of both bitmaps when they are non-null: the previous overlay and shape are
     * recycled before being replaced, so a caller must not keep drawing with bitmaps it passed in
     * earlier. A negative index is clamped to 0. If either bitmap is null, the selection becomes
     * -1 and the canvas redraws, but the bitmaps already held are neither recycled nor replaced.
     */
    public final void setFrameBitmaps(int index, Bitmap overlay, Bitmap shape) {
        if (index < 0) {
            index = 0;
        }
        if (overlay == null || shape == null) {
            this.selectedFrameIndex = -1;
            if (this.editorView != null) {
                this.editorView.layoutImage();
                this.editorView.invalidate();
                return;
            }
            return;
        }
        this.selectedFrameIndex = index;
        if (this.frameOverlayBitmap != null) {
            this.frameOverlayBitmap.recycle();
        }
        this.frameOverlayBitmap = overlay;
        if (this.frameShapeBitmap != null) {
            this.frameShapeBitmap.recycle();
        }
        this.frameShapeBitmap = shape;
        if (this.editorView != null) {
            this.editorView.layoutImage();
            this.editorView.invalidate();
        }
        // Runs only on the path where both frame bitmaps were installed.
        CollageBitmapUtils.refreshMedia(this.appContext);
    }

    /**
     * Slides the tool scroll and flipper down by the tool bar's height over 200 ms, and the
     * sticker options too when isStickerEditVisible.
     */
    public final void hideOptionPanel() {
        this.toolScroll.animate().translationY(this.toolScroll.getHeight()).setDuration(200).start();
        this.viewFlipper.animate().translationY(this.toolScroll.getHeight()).setDuration(200).start();
        if (this.isStickerEditVisible) {
            this.stickerOptionPanel.animate().translationY(this.toolScroll.getHeight()).setDuration(200).start();
            findViewById(R.id.rlt_pip_decoration_line).setVisibility(View.GONE);
        }
    }

    /**
     * Creates both GPU renderers and the sticker colour picker list. Picking a colour tints the
     * selected sticker through applyColorFilter.
     */
    public final void initHairColorPicker() {
        // Both renderers are replaced on each call.
        colorGpuImage = new GPUImage(this);
        gpuImage = new GPUImage(this);
        if (gpuImagePending) {
            // gpuImagePending is cleared only after sourceBitmap exists. If it is still null, the flag
            // stays set and the next call starts another thread.
            new Thread() {
                @Override
                public void run() {
                    if (FrameEditorActivity.this.sourceBitmap != null) {
                        FrameEditorActivity.getGpuImage(FrameEditorActivity.this).setImage(FrameEditorActivity.this.sourceBitmap);
                        FrameEditorActivity.this.gpuImagePending = false;
                    }
                }
            }.start();
        }
        RecyclerView hairColorList = (RecyclerView) findViewById(R.id.rcv_frame_hair_color);
        // Single selection, so one colour index is active at a time.
        hairColorAdapter = new BlurHelper(this);
        hairColorAdapter.setSingleSelect(true);
        hairColorAdapter.setColorListener(new BlurHelper.ColorListener() {
            @Override
            public void onColorSelected(int index) {
                // A sticker must be selected. The picker is only on screen inside its option
                // panel.
                FrameEditorActivity.getStickerView(FrameEditorActivity.this).setColorStickerIndex(index);
                StickerView sticker = FrameEditorActivity.getStickerView(FrameEditorActivity.this);
                sticker.setColorBitmap(FrameEditorActivity.this.applyColorFilter(sticker.colorSource, index));
            }
        });
        hairColorList.setAdapter(hairColorAdapter);
        hairColorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hairColorList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        hairColorList.setVerticalFadingEdgeEnabled(true);
    }

    /**
     * Finds the sticker option, eraser, skew, opacity, blur and colour views, then wires the
     * eraser sliders and buttons. It must run after setContentView and before anything that uses
     * these fields.
     */
    public final void bindStickerViews() {
        frameLayoutSticker = (FrameLayout) this.findViewById(R.id.fl_sticker_edit);
        stickerToolContainer = (FrameLayout) this.findViewById(R.id.fl_eraser_sticker);
        stickerOptionPanel = (LinearLayout) this.findViewById(R.id.ll_sticker_edit_option);
        stickerEraserPanel = (RelativeLayout) this.findViewById(R.id.ll_sticker_edit_eraser);
        skewPanel = (LinearLayout) this.findViewById(R.id.ll_sticker_skew);
        opacityPanel = (LinearLayout) this.findViewById(R.id.ll_sticker_edit_transparent);
        blurEditLayout = (LinearLayout) this.findViewById(R.id.ll_sticker_edit_blur);
        hairColorPanel = (LinearLayout) this.findViewById(R.id.ll_sticker_hair_color);
        sizeLabel = (TextView) this.findViewById(R.id.tvSizeCount);
        hardnessLabel = (TextView) this.findViewById(R.id.tvHardnessCount);
        eraserSizeSeekBar = (SeekBar) this.findViewById(R.id.seekbar_size_cut);
        hardnessSeekBar = (SeekBar) this.findViewById(R.id.seekbar_hardness_cut);
        // Starting positions before applyEraserDefaults loads the saved ones.
        eraserSizeSeekBar.setProgress(25);
        hardnessSeekBar.setProgress(75);
        opacitySeekBar = (SeekBar) this.findViewById(R.id.seekbar_sticker_opacity);
        blurSeekBar = (SeekBar) this.findViewById(R.id.seekbar_sticker_blur);
        cutSizePaint = (CircleSizePaint) findViewById(R.id.circleSize);
        cutSizePaint.setShow(false);

        backButton = (ImageButton) findViewById(R.id.btnBackEraser);
        eraseModeLayout = (LinearLayout) findViewById(R.id.layout_eraser);
        redrawModeLayout = (LinearLayout) findViewById(R.id.layout_redraw);
        zoomModeLayout = (LinearLayout) findViewById(R.id.layout_zoom);
        zoomModeButton = (ImageButton) findViewById(R.id.btn_zoom_cut);
        eraseModeButton = (ImageButton) findViewById(R.id.btn_eraser_cut);
        eraseModeButton.setSelected(true);
        redrawModeButton = (ImageButton) findViewById(R.id.btn_redraw_cut);

        // Both calls need the views found above.
        this.setupEraserSeekBars();
        this.bindClickListeners();

        CollageBitmapUtils.tintSeekBar(this, this.opacitySeekBar);
    }

    /**
     * Tapping the already active button toggles it off. The option flipper goes back to page 8,
     * which back handling treats as the resting page, and activeToolId returns to -1.
     */
    public void myClickHandler(View view) {
        // Any open eraser closes without keeping its edits before another button acts.
        closeStickerEraser(false);

        // Tool buttons leave sticker selection, so the selected sticker's handles go away.
        if(selectedSticker!=null)
        {
            selectedSticker.setViewSelected(false);
        }
        int viewId = view.getId();
        String event = null;
        // A second tap on the active button returns to resting page 8.
        if (activeToolId == viewId) {
            showOptionPage(8);
            activeToolId = -1;
        } else {
            if (viewId == R.id.button_frame_overlay) {
                showOptionPage(0);
                activeToolId = viewId;
                event = "Frame-Overlay";
            }
            else if (viewId == R.id.button_pip_sticker) {
                // Index 0 with null bitmaps clears the frame selection before the sticker page
                // opens.
                setFrameBitmaps(0,null,null);
                showOptionPage(3);
                activeToolId = viewId;
                EventLogger.logEvent(FrameEditorActivity.this, "Frame-Sticker");
                editorView.saveMatrix();
                return;
            } else if (viewId == R.id.button_pip_text) { // for Add Text
                // Text editing opens in containerId through StickerController, with no option
                // page.
                showOptionPage(8);

                if(stickerController!=null) {
                    stickerController.attach(hostActivity, stickerContainer, containerId);
                }
                activeToolId = -1;
                event = "Frame-Text";
            } else if (viewId == R.id.button_pip_adj) {
                showOptionPage(8);

                // refreshEffect needs effectFragment and fullFragment, both made in onCreate.
                refreshEffect();

                activeToolId = -1;
                event = "Frame-Adjustment";
            } else if (viewId == R.id.button_pip) {
                showOptionPage(1);
                activeToolId = viewId;
                event = "Frame-FrameBtn";
            } else if (viewId == R.id.button_save_pip_image) {

                // The save button either ends sticker editing by flattening, or opens the picker
                // that leads to saving.
                if (!editModeEnabled)
                    isEditMode = false;
                if (isEditMode) {
                    // The view returns to the matrix saved when sticker editing began before texts
                    // are set aside and stickers are flattened.
                    editorView.resetMatrix();
                    isEditMode = false;
                    removeOldDecorators();

                    finishStickerEditing(true);
                } else {
                    // The picker receives saveAndShareAction, which comes back as the save action.
                    ActivityRouter.openPicker(this, Integer.valueOf(saveAndShareAction));
                }
                return;
            } else if (viewId == R.id.button_cancel_pip_image) {
                // In edit mode cancel undoes the view move and leaves sticker editing unflattened;
                // otherwise the discard dialog opens.
                if (!editModeEnabled)
                    isEditMode = false;
                if (isEditMode) {
                    editorView.resetMatrix();
                    resetToolPanel();
                } else {
                    showDiscardDialog();
                }
                return;
            } else if (viewId == R.id.button_pip_layout) {
                showOptionPage(2);
                activeToolId = viewId;
                event = "Frame-Tool";
            }else if (viewId == R.id.button_straighten_rotate_left) {
                // Codes follow setScaleMatrix: 3 rotates left, 2 right, 4 and 5 flip, 0 re-fits.
                editorView.setScaleMatrix(3);
                return;
            } else if (viewId == R.id.button_straighten_rotate_right) {
                editorView.setScaleMatrix(2);
                return;
            } else if (viewId == R.id.button_straighten_flip_horizontal) {
                editorView.setScaleMatrix(4);
                return;
            } else if (viewId == R.id.button_straighten_flip_vertical) {
                editorView.setScaleMatrix(5);
                return;
            } else if (viewId == R.id.nocrop_center) {
                editorView.setScaleMatrix(0);
                return;
            } else if (viewId == R.id.button_pip_crop) {
                // Crop closes the option page and opens over the canvas, with no active button.
                showOptionPage(8);
                showCropFragment();
                activeToolId = -1;
                event = "Frame-Crop";
            } else if (viewId == R.id.button_pip_blur) {
                openBlurTool();
                return;
            } else if (viewId == R.id.button_pip_brushes) {
                showOptionPage(8);
                showBrushesFragment();
                activeToolId = -1;
                event = "Frame-Brushes";
            } else if (viewId == R.id.button_pip_blender) {
                // The blend page 4 has buttons built by initBlendPage.
                showOptionPage(4);
                activeToolId = viewId;
                return;
            } else if (viewId == R.id.btn_sticker_shop) {
                // The shop opens only when the network is up and shop data with categories is
                // loaded. In every other case a connection error toast is shown. The result comes
                // back under shopRequestCode.
                if (CollageBitmapUtils.isNetworkAvailable(this)) {
                    ShopData shopData = ShopSession.current;
                    if (shopData != null && shopData.getCategories() != null) {
                        Intent intent = new Intent(this, ShopActivity.class);
                        intent.putExtra("is_frame_shop", false);

                        startActivityForResult(intent, shopRequestCode);
                        return;
                    }
                }
                Toast.makeText(this, getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                return;
            } else if (viewId == R.id.button_pip_cut) {
                // 10 matches no page in showOptionPage, so the flipper stays where it is.
                showOptionPage(10);
                activeToolId = -1;
                // Request 9 comes back to onActivityResult, which passes the photo to CutActivity
                // under request 10.
                ActivityRouter.openCutter(this, 9);
                return;
            } else if (viewId == R.id.button_pip_dispersion) {
                // 11 matches no page, so only the dispersion fragment opens.
                showOptionPage(11);
                activeToolId = -1;
                showDispersionFragment();
                return;
            } else if (viewId == R.id.button_pip_motion) {
                openMotionTool();
                return;
            } else if (viewId == R.id.button_pip_watermark) {
                showOptionPage(6);
                activeToolId = viewId;
                return;
            } else if (viewId == R.id.button_pip_cartoon) {
                showOptionPage(7);
                activeToolId = viewId;
                return;
            } else if (viewId == R.id.button_pip_pip) {

                showPipFragment();
                return;
            } else if (viewId == R.id.button_pip_glitch) {
                showGlitchFragment();
                return;
            } else if (viewId == R.id.button_pip_color) {
                openColorSplashTool();
                return;
            } else if (viewId == R.id.button_pip_effect_blur) {
                openEffectBlurTool();
                return;
            } else {
                // Unknown ids are forwarded to the full-effect panel, which owns its own buttons,
                // but only while it is visible.
                if (fullFragment != null && fullFragment.isVisible()) {
                    fullFragment.myClickHandler(view);
                }
                return;
            }
            // Every branch that reaches this line set event first.
            EventLogger.logEvent(this, event);
        }
    }

    /**
     * Handles the shop (shopRequestCode), gallery-for-cut (9), cut result (10) and pattern photo
     * (1) requests.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The shop returns either a download to reload or a sticker to add.
        if (requestCode == shopRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
                String selectedStickerPath = data.getStringExtra("is_use_sticker");
                boolean isDownloaded = data.getBooleanExtra("is_download_completed", false);
                // The position is looked up before reload, then reselected afterwards.
                if (isDownloaded) {
                    if (shopFragment != null) {
                        int stickerPosition = shopFragment.indexOf(selectedStickerPath);
                        shopFragment.reload();
                        shopFragment.select(stickerPosition);
                    }
                }else if (selectedStickerPath != null && !selectedStickerPath.equals("")) {
                    if (shopFragment != null)
                    shopFragment.addSticker(selectedStickerPath);

                }
            }
        }
        else if (requestCode == 9) {
            if (resultCode == RESULT_OK) {
                // data must be non-null when the result is OK here.
                final int orientation = getImageRotation(data.getData());
                final ProgressDialog2 picker = new ProgressDialog2(this);
                picker.setListener(new ProgressDialog2.Listener() {
                    @Override
                    public void onPicked() {
                        Intent targetIntent = new Intent(getApplicationContext(), CutActivity.class);
                        targetIntent.putExtra("path", picker.imagePath);
                        targetIntent.putExtra("orientationImage", orientation);
                        // from -2 tells CutActivity where the request came from.
                        targetIntent.putExtra("from", -2);
                        startActivityForResult(targetIntent, 10);

                    }

                    @Override
                    public void onStartLoading() {
                        getLoadingCallback(FrameEditorActivity.this).show();
                    }

                    @Override
                    public void onStopLoading() {
                        getLoadingCallback(FrameEditorActivity.this).hide();
                    }

                });
                // startPick calls onPicked with imagePath set, which opens CutActivity under
                // request 10.
                picker.startPick(data, 9);
            }
        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                // CutActivity's result is read from temp.png in the app's private files.
                try (InputStream in = openFileInput("temp.png")) {
                    Bitmap b = BitmapFactory.decodeStream(in);
                    Item cutItem = new Item();
                    cutItem.setBitmap(b);
                    cutItem.setType(3);
                     // Type 3 goes through onItemAdded's createBitmap branch, using the bitmap set
                     // just above.
                     onItemAdded(cutItem, 0);
                    currentSticker.refresh();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Continues the pattern photo pick that onPatternSelected started.
            this.photoPicker.startPick(data, 1);

        }
    }

    /**
     * Back closes the innermost open thing. Sticker sub-editors go first when editModeEnabled is
     * false. Otherwise, in order: any visible tool fragment, the text editor, the effect panel, an
     * open option page, and then either the sticker panel or the discard dialog.
     */
    @Override
    public void onBackPressed() {
        // Each sub-editor returns after closing, so one back press closes one level.
        if (!editModeEnabled) {
            isEditMode = false;
            if (stickerSkewOpen) {
                if(skewView!=null) {
                    closeStickerSkew(false);
                }
                return;
            } else if (stickerEraserOpen) {
                stickerEraserOpen = false;
                if(eraserView!=null)
                closeStickerEraser(false);
                return;
            } else if (hairColorPanelOpen) {
                hairColorPanelOpen = false;
                hideHairColorPanel();
                return;
            } else if (opacityPanelOpen) {
                opacityPanelOpen = false;
                hideOpacityPanel();
                return;
            } else if (blurOpen) {
                blurOpen = false;
                hideBlurSeekBar();
                return;
            }
        }
        // Always false when editModeEnabled is false, because it was just cleared.
        if (isEditMode) {
            editorView.resetMatrix();
            if (stickerEraserOpen) {
                stickerEraserOpen = false;
                closeStickerEraser(false);
            } else if (stickerSkewOpen) {
                closeStickerSkew(false);
            } else if (hairColorPanelOpen) {
                hairColorPanelOpen = false;
                hideHairColorPanel();
            } else if (opacityPanelOpen) {
                opacityPanelOpen = false;
                hideOpacityPanel();
            } else if (blurOpen) {
                blurOpen = false;
                hideBlurSeekBar();
            } else {
                resetToolPanel();
            }
        } else {
            // Both controllers are created on demand. From here on stickerController is never null,
            // so its checks below always pass.
            if(decorateController == null){
                decorateController = new DecorateController();
            }
            if(stickerController==null){
                stickerController=new StickerController();
            }
            // Fragments are checked in a fixed order; the first visible one is the one closed.
            if (cropFragment != null && cropFragment.isVisible()) {
                cropFragment.dismiss();
            } else if (motionFragment != null && motionFragment.isVisible()) {
                motionFragment.hide();
            } else if (pipFragment != null && pipFragment.isVisible()) {
                pipFragment.hide();
            } else if (glitchFragment != null && glitchFragment.isVisible()) {
                glitchFragment.hide();
            } else if (effectBlurFragment != null && effectBlurFragment.isVisible()) {
                effectBlurFragment.dismiss();
            } else if (dispersionFragment != null && dispersionFragment.isVisible()) {
                dispersionFragment.dismiss();
            } else if (blurFragment != null && blurFragment.isVisible()) {
                blurFragment.hide();
            } else if (brushPanel != null && brushPanel.isVisible()) {
                brushPanel.hide();
            } else if(stickerController!=null && stickerController.handleBackPress(hostActivity)){

            } else if (fullFragment != null && fullFragment.isVisible()) {
                if (!fullFragment.canClose()) {
                    toggleEffectFragment(false);
                }
            } else if (viewFlipper.getDisplayedChild() != 8) {
                showOptionPage(8);
                activeToolId = -1;
            }
            else
            {
                // Back with nothing open either closes the attached text frame, waits while a
                // decoration is being edited, hides the sticker panel, or asks to discard.
                if(stickerController!=null&&stickerController.dismissIfShown(hostActivity)){

                }
               else if (decorateController != null && decorateController.isEditing()) {

                } else {
                    // With a frame attached, only the sticker option panel is hidden and the
                    // activity stays.
                    if ((stickerController != null) && (stickerContainer != null) && (StickerController.isFrameAttached(stickerContainer))) {

                        if (stickerOptionPanel.getVisibility() == View.VISIBLE) {
                            stickerOptionPanel.setVisibility(View.GONE);
                        }
                    } else {
                        showDiscardDialog();
                    }
                }
            }

        }
    }

    /**
     * Reads the intent, decodes the photo, builds the canvas, then every list and panel. Order
     * matters: the screen size and sourceBitmap before EditorCanvasView, patternBackButton before
     * listCutFolders, showEffectFragment before setupButtons, and parameter before setupButtons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The feature must be requested before any content is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen is set before super.onCreate and setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        // 140 dp in pixels; on a density of 3 it is 420. updateArea subtracts it from the screen
        // height.
        bottomOffset = getResources().getDisplayMetrics().density * 140.0f;
        TextView textEraserSticker = (TextView) findViewById(R.id.textEraserSticker);
        textEraserSticker.setTypeface(FontManager.getInstance().typeface);

        this.motionBlurPanel = (RelativeLayout) findViewById(R.id.ll_sticker_edit_motion_blur);
        this.blurEditLayout = (LinearLayout) findViewById(R.id.ll_sticker_edit_blur);
        this.focalZoomPanel = (RelativeLayout) findViewById(R.id.ll_sticker_edit_focal_zoom);
        this.motionDistanceSeek = (SeekBar) findViewById(R.id.seekbar_sticker_motion_blur_distance);
        this.motionDistanceSeek.setOnSeekBarChangeListener(seekBarListener);
        this.motionAngleSeek = (SeekBar) findViewById(R.id.seekbar_sticker_motion_blur_angle);
        this.motionAngleSeek.setOnSeekBarChangeListener(seekBarListener);
        this.focalHorizontalSeek = (SeekBar) findViewById(R.id.seekbar_sticker_focal_zoom_horizontal);
        this.focalHorizontalSeek.setOnSeekBarChangeListener(seekBarListener);
        this.focalVerticalSeek = (SeekBar) findViewById(R.id.seekbar_sticker_focal_zoom_vertical);
        this.focalVerticalSeek.setOnSeekBarChangeListener(seekBarListener);
        this.blurSeekBar = (SeekBar) findViewById(R.id.seekbar_sticker_blur);
        this.blurSeekBar.setOnSeekBarChangeListener(seekBarListener);
        this.hairColorPanel = (LinearLayout) findViewById(R.id.ll_sticker_hair_color);

        findViewById(R.id.button_pip).setVisibility(View.GONE);
        patternBackButton = (ImageView) findViewById(R.id.back_frame);
        patternBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cutPatternMode is set before the frame list is applied.
                cutPatternMode = true;
                callLoadItems(FrameEditorActivity.this, getItemList(FrameEditorActivity.this), true);
            }
        });
        loadingCallback = new LoadingCallback(this);
        Bundle inData = getIntent().getExtras();
        // selectedImagePath and MAX_SIZE are read without defaults; MAX_SIZE is 0 when absent.
        String imgPath = inData.getString("selectedImagePath");
        orientation = inData.getInt("orientationImage");
        // Replaces the constructor's 600 before decoding.
        maxSize = inData.getInt("MAX_SIZE");
        try {
            // A failed decode is only logged. sourceBitmap then stays null, unless a background
            // replaces it below, and the null check ends the activity.
            sourceBitmap = CollageBitmapUtils.rotateBitmap(CollageBitmapUtils.decodeBitmap(imgPath, maxSize), orientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // cachedBitmap keeps the bitmap from selectedImagePath, even when fromFrame replaces
        // sourceBitmap with the cut sticker (-3) or the "background" file. A fromFrame of 0,
        // the default, keeps the selected image.
        cachedBitmap = sourceBitmap;
        // A missing extra means 0, which keeps the selected photo.
        this.fromFrame = inData.getInt("fromFrame", 0);
        if (this.fromFrame != 0) {
            findViewById(R.id.button_pip).setVisibility(View.VISIBLE);
            if (this.fromFrame == -3) {
                sourceBitmap = loadBitmapFromAsset(getCutSticker());
            } else {
                // The background image is rotated by orientationImage, defaulting to 0.
                sourceBitmap = BitmapFactory.decodeFile(inData.getString("background"));
                sourceBitmap = CollageBitmapUtils.rotateBitmap(sourceBitmap, inData.getInt("orientationImage", 0));
            }
        }
        imageLoaded = true;
        findViewById(R.id.divider2).setVisibility(View.GONE);
        // With no bitmap, the activity shows an error, finishes and skips all remaining setup.
        if (sourceBitmap == null) {
            Toast toast = Toast.makeText(appContext, getString(R.string.save_image_lib_loading_error_message), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
            finish();
        } else {
            // Setup continues only with a bitmap.
            onBitmapReady(sourceBitmap);
            WindowManager win = getWindowManager();
            // Point-based size on API 13 and later, the older display getters otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point point = new Point();
                win.getDefaultDisplay().getSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            } else {
                Display display = win.getDefaultDisplay();
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();
            }
            editorLayout = (RelativeLayout) findViewById(R.id.layout_pip_main);
            bannerSize = AdSize.SMART_BANNER.getHeightInPixels(this);
            // The canvas reads sourceBitmap, screenWidth, screenHeight, bannerSize and imageMatrix
            // in its constructor, so all must be set above.
            editorView = new EditorCanvasView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            editorLayout.addView(editorView, params);

            // The flipper and its four animations exist from here on, so showOptionPage works
            // after this line.
            viewFlipper = (ViewFlipper) findViewById(R.id.pip_view_flipper);
            animFadeIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_to_left_for_start);
            animFadeOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_to_left_for_exit);
            animSlideIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_to_right_for_start);
            animSlideOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_to_right_for_exit);
            // Must precede setupButtons, which hands effectFragment to FullFragment.
            showEffectFragment();
            if (PremiumUtils.isPremium(appContext)) {
                FrameLayout adContainer = (FrameLayout) findViewById(R.id.fml_frame_sponsored);
                adContainer.setVisibility(View.GONE);
            } else {
                FrameLayout adContainer = (FrameLayout) findViewById(R.id.fml_frame_sponsored);
                CloseAdHelper.showBanner(this, adContainer, 1);
            }
            // Must run before setupEraserSeekBars can use the sliders; it calls it itself.
            bindStickerViews();
            // The folder list gets the leading "no pattern" item, and cutPatternMode starts true
            // from the constructor.
            setupPatternList(listCutFolders(), true);
            this.stickerContainer = (FrameLayout) findViewById(R.id.sticker_view_container);
            this.stickerContainer.bringToFront();
            // Installed before any child is added, so every decoration gets its touch-up listener.
            this.stickerContainer.setOnHierarchyChangeListener(new DecorateChildListener());
            this.watermarkContainer = (FrameLayout) findViewById(R.id.watermark_view_container);
            this.watermarkContainer.bringToFront();
            List<Item> packOverlayData = EditorData.overlayList;
            // Null and empty lists both count as no overlay data. Then the overlay button stays
            // hidden, and overlayAdapter and layoutManager stay null, which the preselection code below
            // checks.
            boolean haveOverlayData = packOverlayData != null && packOverlayData.size() > 0;
            LinearLayoutManager layoutManager = null;
            if (haveOverlayData) {
                Button paperToggle = (Button) findViewById(R.id.button_frame_overlay);
                paperToggle.setVisibility(View.VISIBLE);
                // Overlay items change the effect fragment's pattern rather than the canvas.
                overlayAdapter = new AdjustPanel(packOverlayData, this, R.layout.item_overlay_pattern);
                overlayAdapter.setShowSelection(false);
                overlayAdapter.setShowBorder(true);
                overlayAdapter.setOnItemClickListener(new AdjustPanel.OnItemClickListener() {
                    @Override
                    public void onItemClick(Item item, int position) {
                        // Tapping the already selected overlay does nothing.
                        if (overlayAdapter.getSelectedPosition() != position) {
                            getEffectFragment(FrameEditorActivity.this).setPattern(true, item.overlayRes);
                            getEffectFragment(FrameEditorActivity.this).refreshEffects();
                            overlayAdapter.setSelectedPosition(position);
                        }
                    }
                });
                layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                RecyclerView overlayList = (RecyclerView) findViewById(R.id.rcv_frame_overlay_list);
                overlayList.setLayoutManager(layoutManager);
                overlayList.setAdapter(overlayAdapter);
                SeekBar seekbar = (SeekBar) findViewById(R.id.skb_frame_overlay_transparent);
                CollageBitmapUtils.tintSeekBar(this, seekbar);
                seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Transparency is sent once when the drag ends, not while dragging.
                        int progress = seekBar.getProgress();
                        getEffectFragment(FrameEditorActivity.this).setTransparency(progress);
                    }
                });
            }

            addTextWatermarkView = findViewById(R.id.addTextWaterMarkView);
            LinearLayoutManager layoutManagerPattern = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            ImageView imvNone = (ImageView) findViewById(R.id.imvNone);
            watermarkPanel = findViewById(R.id.watermarkView);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView_Watermark);
            recyclerView.setLayoutManager(layoutManagerPattern);
            // The watermark list must not be empty: item 0 is preselected and used below.
            List<Item> watermarkData = WatermarkLoader.load(hostActivity);
            watermarkItems = watermarkData;
            WatermarkAdapter adapter = new WatermarkAdapter(watermarkData, this, R.layout.item_watermark);
            adapter.setShowSelection(true);
            adapter.setShowLock(false);
            adapter.setShowPremium(false);
            // Item 0 starts selected, matching the view built at 3122.
            adapter.setSelectedPosition(0);
            adapter.setOnItemClickListener(new AdjustPanel.OnItemClickListener() {
                @Override
                public void onItemClick(Item item, int position) {
                    adapter.setSelectedPosition(position);
                    recreateWatermarkView(item.createBitmap());
                    getWatermarkView(FrameEditorActivity.this).setVisible(true);
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The first watermark view uses item 0's bitmap.
            recreateWatermarkView(watermarkData.get(0).createBitmap());
            // "None" clears the selection and hides the watermark without removing the view.
            imvNone.setOnClickListener(view -> {
                onNoWatermarkClicked(adapter, view);
            });
            // Cartoon filters: positions index CartoonFilters.getFilters(), with 0 meaning none.
            final LinearLayoutManager cartoonManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            cartoonSeekBar = (SeekBar) findViewById(R.id.cartoon_filter_transparent);
            LinearLayout seekBarLayout = findViewById(R.id.cartoon_seek_bar_view);
            RecyclerView cartoonList = findViewById(R.id.recyclerView_cartoon);
            cartoonList.setLayoutManager(cartoonManager);
            cartoonList.setHasFixedSize(true);
            final List<Item> cartoonItems = new ArrayList<>();
            final ArrayList filters = CartoonFilters.getFilters();
            final CartoonAdapter cartoonAdapter = new CartoonAdapter(cartoonItems, FrameEditorActivity.this, R.layout.item_cartoon);
            // Cartoon items load on a separate thread. The list stays empty until that thread
            // hands them to the main thread, which fills it and notifies the adapter.
            new Thread(new Runnable() {
                public void run() {
                    final Collection<Item> loaded = CartoonFilters.getItems(hostActivity);
                    // The items are added on the main thread, where the adapter reads them.
                    runOnUiThread(() -> {
                        cartoonItems.addAll(loaded);
                        cartoonAdapter.setItems(cartoonItems);
                        cartoonAdapter.notifyDataSetChanged();
                    });
                }
            }).start();
            cartoonAdapter.setShowSelection(false);
            cartoonAdapter.setShowLock(false);
            cartoonAdapter.setShowPremium(false);
            cartoonAdapter.setSelectedPosition(0);
            cartoonAdapter.setOnItemClickListener(new AdjustPanel.OnItemClickListener() {
                // Each cartoon filter has its own strength range
                public final void setupMaxProgress(SeekBar seekBar, int position) {
                    switch (position) {
                        default: {
                            break;
                        }
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20: {
                            seekBar.setMax(100);
                            break;
                        }
                        case 13: {
                            seekBar.setMax(50);
                            break;
                        }
                        case 1: {
                            seekBar.setMax(80);
                            break;
                        }
                        case 7: {
                            seekBar.setMax(28);
                            break;
                        }
                        case 8: {
                            seekBar.setMax(100);
                            break;
                        }
                        case 4:
                        case 15: {
                            seekBar.setMax(300);
                            break;
                        }
                        case 2:
                        case 3:
                        case 11: {
                            seekBar.setMax(90);
                            break;
                        }
                        case 5:
                        case 6: {
                            seekBar.setMax(200);
                            break;
                        }
                    }
                }

                @Override
                public void onItemClick(Item item, int position) {
                    // "None" hides the slider and, when a render exists, cancels it and shows the
                    // source again.
                    if (position == 0) {
                        seekBarLayout.setVisibility(View.GONE);
                        cartoonAdapter.setSelectedPosition(position);
                        if (getBackgroundTask(FrameEditorActivity.this) != null && sourceBitmap != null) {
                            getBackgroundTask(FrameEditorActivity.this).cancel(true);
                            // Both fields point to one bitmap, so the canvas shows the unfiltered
                            // photo.
                            processedBitmap = sourceBitmap;
                            editorView.invalidate();
                        }
                        return;
                    }
                    // The range is set before the default progress is computed from it.
                    setupMaxProgress(cartoonSeekBar, position);
                    if (sourceBitmap != null) {
                        if (seekBarLayout.getVisibility() == View.GONE) {
                            // The layout becomes VISIBLE only when the 300 ms animation ends.
                            seekBarLayout.animate().translationY(0).alpha(1).setDuration(300L)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            seekBarLayout.setVisibility(View.VISIBLE);
                                        }
                                    });
                        }
                        cartoonAdapter.setSelectedPosition(position);
                    }
                    // A third of the range: max 80 gives 26, which the slider listener turns into
                    // level 2.
                    int defaultProgress = cartoonSeekBar.getMax() / 3;
                    cartoonSeekBar.setProgress(defaultProgress);
                    // SeekBar only reports a change when its progress really changes. If the new
                    // default equals the value stored from the previous pick, the bar may already
                    // sit at defaultProgress, and setProgress(defaultProgress) would then start no filter. Setting defaultProgress + 1
                    // forces a change, so the filter runs.
                    if (getProgressValue(FrameEditorActivity.this) == defaultProgress) {
                        cartoonSeekBar.setProgress(defaultProgress + 1);
                    }
                    // Recorded so the next pick can tell whether setProgress alone would change
                    // the slider.
                    setProgressValue(FrameEditorActivity.this, defaultProgress);
                }
            });
            cartoonList.setAdapter(cartoonAdapter);
            cartoonList.setItemAnimator(new DefaultItemAnimator());
            cartoonSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int level, boolean fromUser) {
                    // Integer division makes the level: progress 26 gives 2, so progress 20 to 29
                    // all render the same level.
                    level = seekBar.getProgress();
                    level /= 10;
                    // Only changes made by code, such as onItemClick's setProgress, render here.
                    // User drags render once in onStopTrackingTouch.
                    if (!fromUser) {
                        if (getBackgroundTask(FrameEditorActivity.this) == null) {
                            // The filter comes from the selected adapter position, so the filters
                            // list and the adapter must stay in the same order.
                            setBackgroundTask(FrameEditorActivity.this, new FrameRenderTask((GPUImageFilter) filters.get(cartoonAdapter.getSelectedPosition())).start(level));
                        } else {
                            try {
                                getBackgroundTask(FrameEditorActivity.this).cancel(true);
                                setBackgroundTask(FrameEditorActivity.this, new FrameRenderTask((GPUImageFilter) filters.get(cartoonAdapter.getSelectedPosition())).start(level));
                            } catch (Exception exception) {
                                // If starting the new task fails, the old one is cancelled and
                                // released.
                                getBackgroundTask(FrameEditorActivity.this).cancel(true);
                                getBackgroundTask(FrameEditorActivity.this).release();
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // One render per finished drag, at the final level.
                    int level = seekBar.getProgress() / 10;
                    if (getBackgroundTask(FrameEditorActivity.this) == null) {
                        setBackgroundTask(FrameEditorActivity.this, new FrameRenderTask((GPUImageFilter) filters.get(cartoonAdapter.getSelectedPosition())).start(level));
                        return;
                    }
                    getBackgroundTask(FrameEditorActivity.this).cancel(true);
                    setBackgroundTask(FrameEditorActivity.this, new FrameRenderTask((GPUImageFilter) filters.get(cartoonAdapter.getSelectedPosition())).start(level));
                }
            });
            FrameLayout parent = (FrameLayout) findViewById(R.id.fml_sticker_shop_container);
            ViewGroup.LayoutParams shopParams = parent.getLayoutParams();
            // The shop panel gets the shared panel height and full width.
            shopParams.height = ScreenUtils.getPanelHeight();
            shopParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            parent.setLayoutParams(shopParams);
            this.viewFlipper.bringToFront();
            findViewById(R.id.rlt_pip_decoration_line).bringToFront();
            this.toolScroll = (HorizontalScrollView) findViewById(R.id.pip_footer);
            // Records the tool bar's height after its first layout. layoutImage uses header_height
            // until then.
            this.toolScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getToolScrollView(FrameEditorActivity.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getToolScrollView(FrameEditorActivity.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Read by layoutImage as topBarHeight on the next layout.
                    toolScrollHeight = getToolScrollView(FrameEditorActivity.this).getHeight();
                }
            });
            this.toolScroll.bringToFront();
            findViewById(R.id.pip_header).bringToFront();
            findViewById(R.id.rlt_collage_decoration).bringToFront();
            findViewById(this.containerId).bringToFront();
            // Fresh controllers each time. A recreated activity restores their state from the
            // container below.
            this.stickerController = new StickerController();
            this.decorateController = new DecorateController();
            // The restore runs only when recreating from saved state.
            if (savedInstanceState != null) {
                if (this.stickerController != null) {
                    this.stickerController.restore(hostActivity, this.stickerContainer, this.containerId);
                }
                if (this.decorateController != null) {
                    this.decorateController.restore(hostActivity, this.stickerContainer);
                }
            }

            this.transparentPhotoPanel = (LinearLayout) findViewById(R.id.ll_frame_transparent_photo);
            this.transparentLabel = (TextView) findViewById(R.id.txt_frame_transparent_frame);
            // Foreground and background alphas share seekBarListener, which applies them when the
            // finger lifts.
            SeekBar foregroundSeekBar = (SeekBar) findViewById(R.id.skb_pip_foreground);
            foregroundSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
            CollageBitmapUtils.tintSeekBar(this, foregroundSeekBar);
            SeekBar backgroundSeekBar = (SeekBar) findViewById(R.id.skb_pip_background);
            backgroundSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
            CollageBitmapUtils.tintSeekBar(this, backgroundSeekBar);
            SeekBar pipBlurSeekBar = (SeekBar) findViewById(R.id.pip_blur_seek_bar);
            pipBlurSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
            CollageBitmapUtils.tintSeekBar(this, pipBlurSeekBar);
            this.titleText = (TextView) findViewById(R.id.pip_blur_text_view);

            TextView textView = (TextView) findViewById(R.id.textView_header);
            textView.setTypeface(FontManager.getInstance().typeface);
            // Must exist before setupButtons, since showFullFragment may pass it on.
            this.parameter = new Parameter();
            // Adds the shop and effect panels, then setupOptions builds the lists.
            setupButtons();
            setupOptions();
            // With no sticker pack requested, OpenTab 1 to 5 opens a tool directly and reveals its
            // hidden button; otherwise selectedFrameType decides.
            int showTabIndex = inData.getInt("OpenTab", -1);
            String selectedPackName = inData.getString("selectedSticker", null);
            int newPosition = 0;
            if (selectedPackName == null || selectedPackName.equals("")) {
                if (showTabIndex == 1) {
                    findViewById(R.id.button_pip_motion).setVisibility(View.VISIBLE);
                    openMotionTool();
                } else if (showTabIndex == 2) {
                    findViewById(R.id.button_pip_pip).setVisibility(View.VISIBLE);
                    showPipFragment();
                } else if (showTabIndex == 3) {
                    openBlurTool();
                } else if (showTabIndex == 4) {
                    findViewById(R.id.button_pip_color).setVisibility(View.VISIBLE);
                    openColorSplashTool();
                } else if (showTabIndex == 5) {
                    openEffectBlurTool();
                } else {

                    // The OpenTab variable is reused for the frame type.
                    showTabIndex = inData.getInt("selectedFrameType", -1);
                    selectedPackName = inData.getString("selectedPackFrame", null);
                    // Type 0 opens the frame page and adds temp.png as a sticker.
                    if (showTabIndex == 0) {
                        newPosition = inData.getInt("selectedFrameRes", 0);
                        scrollFrameListToStart(newPosition);
                        openFramePage();
                        // Here the type is 0, so this inner test leaves currentToolIndex at -2.
                        if (showTabIndex == 1) {
                            currentToolIndex = -1;
                        } else if (showTabIndex == 0) {
                            currentToolIndex = -2;
                        }
                        // A missing temp.png is only logged, and the frame page stays open.
                        try (InputStream in = openFileInput("temp.png")) {
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            Item cutItem = new Item();
                            cutItem.setBitmap(bitmap);
                            cutItem.setType(3);
                            onItemAdded(cutItem, 0);
                            currentSticker.update();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (showTabIndex != 2) {
                        if (showTabIndex == -2) {
                            showOptionPage(8);

                            updateTransparentLabel(true);
                        } else {
                            scrollFrameListToStart(0);
                            openFramePage();
                        }
                    } else {
                        openFramePage();
                    }
                }
            } else if (selectedPackName.equals("_default_overlay")) {
                showOptionPage(0);
                if (overlayAdapter != null) {
                    newPosition = inData.getInt("selectedStickerPos", -1);
                    // The stored position is used only if it lies inside the overlay list; the
                    // default -1 skips preselection. overlayAdapter is non-null only when overlay data
                    // exists.
                    if (newPosition >= 0 && packOverlayData != null && packOverlayData.size() > newPosition) {
                        Item item = packOverlayData.get(newPosition);
                        effectFragment.setPattern(true, item.overlayRes);
                        effectFragment.refreshEffects();
                        overlayAdapter.setSelectedPosition(newPosition);
                        if (layoutManager != null) {
                            layoutManager.scrollToPosition(newPosition);
                        }
                    }
                }
            } else {
                openStickerPage();
            }
            // The brushes button is shown only when ShowButton is 1.
            if (inData.getInt("ShowButton", -1) == 1) {
                findViewById(R.id.button_pip_brushes).setVisibility(View.VISIBLE);
            }
            // Without a frame list the option is labelled as a transparent photo.
            if (EditorData.patternList == null) {
                updateTransparentLabel(true);
            }
            // On tablets, after 500 ms the footer scrolls right by the width of its first child,
            // or of its second when there is no overlay data. After 1500 ms it returns to the left
            // edge.
            if (TabletUtils.isTablet(this)) {
                final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.square_footer_inner_container);
                this.toolScroll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getToolScrollView(FrameEditorActivity.this).scrollTo(linearLayout.getChildAt(haveOverlayData ? 0 : 1).getMeasuredWidth(), 0);
                    }
                }, 500L);
                this.toolScroll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getToolScrollView(FrameEditorActivity.this).fullScroll(View.FOCUS_LEFT);
                    }
                }, 1500L);
            }
            // Syncs decorations with the first layout and draws.
            refreshEditor(this);

        }
    }

    /**
     * Recycles the frame, source and blur bitmaps that the activity owns before the views go.
     */
    @Override
    public void onDestroy() {
        if (this.frameShapeBitmap != null) {
            this.frameShapeBitmap.recycle();
        }
        this.frameShapeBitmap = null;
        if (this.frameOverlayBitmap != null) {
            this.frameOverlayBitmap.recycle();
        }
        this.frameOverlayBitmap = null;
        if (this.sourceBitmap != null) {
            this.sourceBitmap.recycle();
        }
        this.sourceBitmap = null;
        if (this.blurBitmap != null) {
            this.blurBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Handles the sticker sub-editor buttons by view id. Unknown ids do nothing.
     */
    public void onEditStickerBtnClick(View v) {
        switch (v.getId()) {
            case R.id.apply_skew:
                closeStickerSkew(true);
                return;
            case R.id.btn_blur_sticker_done:
                hideBlurSeekBar();
                return;
            case R.id.btn_eraser_redo:
                this.eraserView.redo();
                return;
            case R.id.btn_eraser_sticker_done:
                closeStickerEraser(true);
                return;
            case R.id.btn_eraser_undo:
                this.eraserView.undo();
                return;
            case R.id.btn_focal_zoom_sticker_done:
                this.stickerOptionPanel.setVisibility(View.VISIBLE);
                this.focalZoomPanel.setVisibility(View.GONE);
                return;
            case R.id.btn_frame_hair_color:
                showHairColorPanel();
                return;
            case R.id.btn_frame_hair_color_back:
                hideHairColorPanel();
                return;
            case R.id.btn_motion_blur_sticker_done:
                this.stickerOptionPanel.setVisibility(View.VISIBLE);
                this.motionBlurPanel.setVisibility(View.GONE);
                return;
            case R.id.btn_sticker_blur:
                showBlurSeekBar();
                return;
            case R.id.btn_sticker_eraser:
                startStickerEraser();
                return;
            case R.id.btn_sticker_eraser_blur:
                // The blur fragment works on the sticker's saved bitmap, and its apply writes back
                // into that sticker.
                showBlurFragment("eraser_sticker", this.selectedSticker.getSavedStickerBitmap(), null);
                return;
            case R.id.btn_sticker_focal_zoom:
                this.stickerOptionPanel.setVisibility(View.GONE);
                this.focalZoomPanel.setVisibility(View.VISIBLE);
                // The focal sliders start at the sticker's current values.
                this.focalHorizontalSeek.setProgress(this.selectedSticker.getFocalZoomHorizontal());
                this.focalVerticalSeek.setProgress(this.selectedSticker.getFocalZoomVertical());
                return;
            case R.id.btn_sticker_motion_blur:
                this.stickerOptionPanel.setVisibility(View.GONE);
                this.motionBlurPanel.setVisibility(View.VISIBLE);
                // Both sliders are given the sticker's values, and their maximum is set to 100.
                this.motionDistanceSeek.setProgress((int) this.selectedSticker.getMotionBlurDistance());
                this.motionDistanceSeek.setMax(100);
                this.motionAngleSeek.setProgress((int) this.selectedSticker.getMotionBlurAngle());
                this.motionAngleSeek.setMax(100);
                return;
            case R.id.btn_sticker_skew:
                startStickerSkew();
                return;
            case R.id.btn_sticker_transparent:
                showOpacityPanel();
                return;
            case R.id.btn_transparent_sticker_done:
                hideOpacityPanel();
                return;
            case R.id.resetSkew:
                this.skewView.reset();
                return;
            default:
                return;
        }
    }

    /**
     * The permission result is passed on to PermissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handleResult(this, requestCode, grantResults);
    }

    /**
     * Recreates any missing controllers and containers, then restores the text state from the
     * bundle.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (this.stickerController == null) {
            this.stickerController = new StickerController();
        }
        if (this.decorateController == null) {
            this.decorateController = new DecorateController();
        }
        if (this.stickerContainer == null) {
            this.stickerContainer = (FrameLayout) findViewById(R.id.sticker_view_container);
            this.stickerContainer.bringToFront();
        }
        if (this.watermarkContainer == null) {
            this.watermarkContainer = (FrameLayout) findViewById(R.id.watermark_view_container);
            this.watermarkContainer.bringToFront();
        }
        if (this.stickerController != null) {
            this.stickerController.restore(this.hostActivity, savedInstanceState, this.stickerContainer, this.containerId, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Text state is saved before the superclass saves its own.
        if (this.stickerController != null) {
            this.stickerController.save(outState, this.stickerContainer, null);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // A cartoon render still running is cancelled when the activity stops.
        super.onStop();
        if (this.asyncTaskHolder != null) {
            this.asyncTaskHolder.cancel(true);
        }
    }

    /**
     * Re-adds the texts set aside by removeOldDecorators, in their original order.
     */
    public final void addPendingViews() {
        for (int i = 0; i < this.pendingViews.size(); i++) {
            this.stickerContainer.addView(this.pendingViews.get(i));
        }
    }

    /**
     * Opens the blur fragment under event. A new fragment uses bitmap and mask. A reused one
     * ignores both and event, getting blurListener and the bitmap chosen by the currentIndex rule.
     */
    public void showBlurFragment(String event, Bitmap bitmap, Bitmap mask) {
        ((FrameLayout) findViewById(R.id.blur_fragment_container)).bringToFront();
        this.blurFragment = (BlurFragment) getSupportFragmentManager().findFragmentByTag("blur_fragment");
        if (this.blurFragment == null) {
            this.blurFragment = BlurFragment.newInstance(event);
            this.blurFragment.setListener(this.blurListener);
            // The listener for "eraser_sticker" replaces the blurListener set just above. The
            // offset is taken from the editor view at this moment only.
            if (event.equalsIgnoreCase("eraser_sticker")) {
                this.blurFragment.setStickerView(this.selectedSticker);
                this.blurFragment.setOffset(this.editorView.getOffsetX(), this.editorView.getOffsetY());
                this.blurFragment.setListener(new BlurFragment.BlurListener() {
                    @Override
                    public void onCancel() {
                        FrameEditorActivity.getBlurFragment(FrameEditorActivity.this).setSourceBitmap(null);
                        FrameEditorActivity.this.getSupportFragmentManager().beginTransaction().remove(FrameEditorActivity.getBlurFragment(FrameEditorActivity.this)).commit();
                    }

                    @Override
                    public void onApply(Bitmap filteredBitmap) {
                        // The result goes into the selected sticker, the one handed to the fragment,
                        // before the fragment is removed. The dirty flag is cleared because the
                        // result has been applied.
                        FrameEditorActivity.this.isDirty = false;
                        FrameEditorActivity.getStickerView(FrameEditorActivity.this).setBitmapSticker(filteredBitmap);
                        FrameEditorActivity.getBlurFragment(FrameEditorActivity.this).setSourceBitmap(null);
                        FrameEditorActivity.this.getSupportFragmentManager().beginTransaction().remove(FrameEditorActivity.getBlurFragment(FrameEditorActivity.this)).commit();
                    }
                });
            }
            if (mask != null) {
                this.blurFragment.setMaskBitmap(mask);
            }
            this.blurFragment.setSourceBitmap(bitmap);
            getSupportFragmentManager().beginTransaction().add(R.id.blur_fragment_container, this.blurFragment, "blur_fragment").commitAllowingStateLoss();
            return;
        }
        // The reused fragment goes back to the general blurListener even if it was made for the
        // sticker eraser.
        this.blurFragment.setListener(this.blurListener);
        // processedBitmap is used only when it exists, has not been recycled, and currentIndex is 0
        // or 2. In every other case sourceBitmap is used. The same rule appears in
        // showBrushesFragment.
        if (this.processedBitmap == null || this.processedBitmap.isRecycled() || !(this.currentIndex == 0 || this.currentIndex == 2)) {
            this.blurFragment.setSourceBitmap(this.sourceBitmap);
        } else {
            this.blurFragment.setSourceBitmap(this.processedBitmap);
        }
    }

    /**
     * Opens the brushes tool with the same source rule as the blur tool.
     */
    public final void showBrushesFragment() {
        ((FrameLayout) findViewById(R.id.pip_brushes_fragment_container)).bringToFront();
        this.brushPanel = (BrushFragment) getSupportFragmentManager().findFragmentByTag("brushes_fragment");
        if (this.brushPanel == null) {
            this.brushPanel = BrushFragment.newInstance();
            this.brushPanel.setCallback(this.brushCallback);
            if (this.processedBitmap == null || this.processedBitmap.isRecycled() || !(this.currentIndex == 0 || this.currentIndex == 2)) {
                this.brushPanel.setSourceBitmap(this.sourceBitmap);
            } else {
                this.brushPanel.setSourceBitmap(this.processedBitmap);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.pip_brushes_fragment_container, this.brushPanel, "brushes_fragment").commitAllowingStateLoss();
            return;
        }
        this.brushPanel.setCallback(this.brushCallback);
        if (this.processedBitmap == null || this.processedBitmap.isRecycled() || !(this.currentIndex == 0 || this.currentIndex == 2)) {
            this.brushPanel.setSourceBitmap(this.sourceBitmap);
        } else {
            this.brushPanel.setSourceBitmap(this.processedBitmap);
        }
    }

    /**
     * Renders the selected cartoon filter at one level off the main thread, then redraws the
     * canvas.
     */
    public class FrameRenderTask extends WatermarkConfig<Object, Object, Object> {
        public int level;
        /**
         * The filter is held weakly, so a pending task does not keep it alive. If it has been
         * collected, nothing is applied.
         */
        public final WeakReference<GPUImageFilter> filterRef;

        /**
         * The filter is the one chosen when the task is created.
         */
        public FrameRenderTask(GPUImageFilter filter) {
            this.filterRef = new WeakReference<>(filter);
        }

        @Override
        public Object doInBackground(Object... args) {
            // With no arguments the task renders level 0. A non-null array must hold an Integer at
            // position 0.
            if (args != null) {
                this.level = (Integer) args[0];
            } else {
                this.level = 0;
            }
            // A task cancelled before it starts does nothing.
            if (this.isCancelled()) {
                DebugLog.log("isCancelled");
                return null;
            }
            GPUImageFilter filter = this.filterRef.get();
            if (filter != null) {
                FrameEditorActivity.callApplyFilter(FrameEditorActivity.this, filter, this.level, false);
                // The filter is set on the shared gpuImage before publishResult, so the result
                // read afterwards uses the new parameters.
                this.publishResult();
            }
            return null;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPostExecute(Object aVoid) {
            // Redraw after the background work, drawing processedBitmap.
            FrameEditorActivity.this.editorView.invalidate();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A task cancelled before execution calls its cancel hook here.
            if (this.isCancelled()) {
                this.onCancelled();
            }
        }

        @Override
        public void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread, so processedBitmap is replaced on the same thread that reads it
            // when choosing fragment sources.
            FrameEditorActivity.this.processedBitmap = FrameEditorActivity.getGpuImage(FrameEditorActivity.this).getBitmapWithFilterApplied();
        }
    }

    /**
     * Saves the canvas to a file in the background, then acts on actionType.
     */
    public class SaveImageTask extends WatermarkConfig<Object, Object, Object> {
        /**
         * Shown in onPreExecute and cancelled in onPostExecute.
         */
        public ProgressDialog progressDialog;
        public int actionType = 0;
        public String imagePath = null;

        public SaveImageTask() {
        }

        @Override
        public Object doInBackground(Object... args) {
            if (args != null) {
                // With no arguments actionType stays 0, which matches no action, so only the scan
                // below runs.
                this.actionType = (Integer) args[0];
            }
            // saveImage returns null when no file was written.
            this.imagePath = FrameEditorActivity.this.editorView.saveImage();
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            try {
                // Errors closing the dialog are dropped, so the result is still handled.
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.cancel();
                }
            } catch (Exception e) {
            }
            // A save that wrote no file says so and leaves the editor open.
            if (this.imagePath == null) {
                Toast.makeText(FrameEditorActivity.this.appContext, R.string.save_image_error_message, Toast.LENGTH_LONG).show();
                return;
            }
            // actionType is compared with the values held in saveAndQuitAction, instagramShareAction and
            // saveAndShareAction. The first match picks the branch: save and close, share to Instagram,
            // or the generic share screen.
            if (this.actionType == FrameEditorActivity.this.saveAndQuitAction) {
                super.onPostExecute(result);
                Toast toast = Toast.makeText(FrameEditorActivity.this.appContext, String.format(FrameEditorActivity.this.getString(R.string.save_image_message), FrameEditorActivity.this.getString(R.string.directory)), Toast.LENGTH_LONG);
                // Halving the default offsets moves the toast toward the centre.
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
                // The file is scanned before the activity finishes.
                new MediaScanClient(FrameEditorActivity.this.getApplicationContext(), new File(this.imagePath), null);
                FrameEditorActivity.this.finish();
            } else if (this.actionType == FrameEditorActivity.this.instagramShareAction) {
                try {
                    // A send intent restricted by setPackage below.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    // From API 24 on, the receiving app needs the read grant to open the content
                    // URI returned by getShareUri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    share.putExtra(Intent.EXTRA_STREAM, CollageBitmapUtils.getShareUri(FrameEditorActivity.this, new File(this.imagePath), false));
                    share.putExtra(Intent.EXTRA_TEXT, FrameEditorActivity.this.getString(R.string.hashtag_twitter) + " ");
                    // Only the one named app may receive the intent. If it is missing,
                    // startActivity throws and the catch falls back.
                    share.setPackage("com.instagram.android");
                    FrameEditorActivity.this.startActivity(share);
                } catch (Exception exception) {
                    Toast toast = Toast.makeText(FrameEditorActivity.this.appContext, FrameEditorActivity.this.getString(R.string.no_instagram_app_install), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                    FrameEditorActivity.this.openSaveAndShare(this.imagePath);
                }
            } else if (this.actionType == FrameEditorActivity.this.saveAndShareAction) {
                // Shares through SaveAndShareActivity after the close ad.
                FrameEditorActivity.this.openSaveAndShare(this.imagePath);
            }
            // Every action with a written file also runs this scan.
            new MediaScanClient(FrameEditorActivity.this.getApplicationContext(), new File(this.imagePath), null);
        }

        @Override
        public void onPreExecute() {
            if (this.progressDialog != null) {
                this.progressDialog = null;
            }
            // A new dialog every run, built on appContext (this activity).
            this.progressDialog = new ProgressDialog(FrameEditorActivity.this.appContext);
            this.progressDialog.setMessage("Saving image ...");
            this.progressDialog.show();
        }
    }

    /**
     * Brings the decorations in line with the current transform and redraws the canvas, after a new
     * source bitmap or a new editor view.
     */
    public static void refreshEditor(FrameEditorActivity activity) {
        // Decorations first, then a redraw of the current editorView.
        activity.updateDecorateMatrices(activity.getTransformMatrix());
        activity.editorView.invalidate();
    }

    /** Shows the main tool bar, the option pages and their divider again once sticker editing ends. */
    public static void showToolbar(FrameEditorActivity activity, boolean animate) {
        // The animate argument does not change anything here; all three come back at once.
        activity.toolScroll.setVisibility(View.VISIBLE);
        activity.viewFlipper.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.rlt_pip_decoration_line).setVisibility(View.VISIBLE);
    }

    /** Adds the panels that the tool buttons open: the sticker panel of page 3 and the full-effect panel. */
    public final void setupButtons() {
        // The shop must be added before the full panel so both exist after onCreate.
        addShopFragment();
        showFullFragment();
    }

    /**
     * Builds the option lists that no other setup step builds: the sticker hair-colour list, the
     * frame list of page 1 and page 4's blend modes.
     */
    public final void setupOptions() {
        initHairColorPicker();
        initBlendPage();
        // The frame list is built only when frame data exists.
        if (EditorData.patternList != null) {
            frameList = (RecyclerView) findViewById(R.id.rcv_frame_list);
            // For a frame, the overlay asset path is loaded, and replacing "overlay.png" with
            // "shape.png" finds its mask beside it. A path without "overlay.png" would load the
            // same file twice.
            frameAdapter = new AdjustPanel(EditorData.patternList, this, R.layout.item_overlay_pattern);
            frameAdapter.setShowSelection(true);
            frameAdapter.setOnItemClickListener(new AdjustPanel.OnItemClickListener() {
                @Override
                public void onItemClick(Item item, int position) {
                    // A frame's overlay.png is drawn over the photo; shape.png beside it masks the photo.
                    callUpdateFrame(FrameEditorActivity.this, position, loadBitmapFromAsset(item.getAssetPath()),
                            loadBitmapFromAsset(item.getAssetPath().replace("overlay.png", "shape.png")));
                }
            });
            frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            frameList.setAdapter(frameAdapter);
        }
    }

    /**
     * Page 4: how the top layer blends with the layer under it. bitmapPaint draws the frame over
     * the framed photo (the photo itself when no frame is chosen), so its xfermode is the mode.
     */
    public final void initBlendPage() {
        // Six equal-width buttons, each setting one blend mode on bitmapPaint.
        LinearLayout blendPage = (LinearLayout) findViewById(R.id.blend_page);
        String[] names = {"Normal", "Multiply", "Screen", "Overlay", "Darken", "Lighten"};
        // Index 0 (null) means normal drawing with no xfermode.
        PorterDuff.Mode[] modes = {null, PorterDuff.Mode.MULTIPLY, PorterDuff.Mode.SCREEN, PorterDuff.Mode.OVERLAY,
                PorterDuff.Mode.DARKEN, PorterDuff.Mode.LIGHTEN};
        for (int i = 0; i < names.length; i++) {
            PorterDuff.Mode mode = modes[i];
            Button button = new Button(this);
            button.setText(names[i]);
            // Each button captures its own mode from this loop pass.
            button.setOnClickListener(v -> {
                // PorterDuff's MULTIPLY multiplies alpha too, which clears the layer under a
                // transparent top; BlendMode's MULTIPLY keeps it, as the other modes do.
                if (mode == PorterDuff.Mode.MULTIPLY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    editorView.bitmapPaint.setBlendMode(BlendMode.MULTIPLY);
                } else {
                    editorView.bitmapPaint.setXfermode(mode == null ? null : new PorterDuffXfermode(mode));
                }
                editorView.invalidate();
            });
            // Zero width and weight 1 share the row evenly.
            blendPage.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Canvas view that draws the photo, clipped to a frame shape while a mask is selected, and
     * renders it for export. It reads the outer activity's fields on construction, so
     * sourceBitmap, screenWidth and the matrices must be set before it is created.
     */
    public class EditorCanvasView extends View {
        /**
         * Height left for the image after padding, banner, header and the tool bar. layoutImage
         * computes it.
         */
        public float fitHeight;
        public float fitWidth;
        public float cropLeft;
        public float cropTop;
        /**
         * Top-left of the fitted frame or photo in view coordinates, set by layoutImage.
         */
        public float offsetX;
        public float offsetY;
        /**
         * Area used by the fit: the full screen width by the screen height minus bottomOffset.
         */
        public float areaHeight;
        public float areaWidth;
        /**
         * Scale from the measured bitmap (overlay or photo) to the screen, set by layoutImage.
         */
        public float minScaleFactor;
        /**
         * Requested export size, passed to CollageBitmapUtils.getMaxSize.
         */
        public int maxBitmapSize = 1280;
        public RectF cropRect = new RectF();
        public RectF maskRect = new RectF();
        public RectF clipBounds = new RectF();
        public float scaleStep = 0.05f;
        public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        public Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        /**
         * Reused by getCenterOfMask, which returns this array.
         */
        public float[] maskCenter = new float[2];
        public RectF boundsRect = new RectF();
        public float[] matrixValues = new float[9];
        public Paint frameShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        public float[] pointBuffer = new float[2];
        public PointF imageCenter = new PointF();
        public Path guidePathA = new Path();
        public Path guidePathB = new Path();
        /**
         * Turns the dashed centre lines on. It is set while a rotation lands near a right angle.
         */
        public boolean showGuides = false;
        public RectF imageBounds = new RectF();
        public float involuteRotation = 0;
        public float cropDamp = 4.0f;
        public Matrix savedMatrix = new Matrix();
        public Paint guidePaint = new Paint();
        public int affectedIndex = 0;
        public int dragModeValue = 0;
        public float lastX = 0;
        public float lastY = 0;
        public Path centerPath = new Path();
        public Path borderPath = new Path();
        /**
         * The screen width used for width-fitting.
         */
        public float baseWidth;
        public ScaleGestureDetector scaleDetector;
        public GestureDetector gestureDetector;
        /**
         * Pixel size of sourceBitmap, not of this view. cropImage clamps to it and drawGuides
         * draws around it.
         */
        public float viewWidth;
        public float viewHeight;
        public TransformHelper rotationDetector;
        public float imageScale;
        public float imageTop;
        public float imageLeft;
        /**
         * Pointer being dragged, or -1 when none.
         */
        public int activePointerId = -1;
        /**
         * The frame in view coordinates, the hit area for a drag.
         */
        public RectF frameBounds = new RectF();
        /**
         * Starts true so moves before any down on the frame do not pan.
         */
        public boolean touchOutside = true;
        /**
         * Angle last reported within the current rotation gesture, so each event rotates by the
         * change only.
         */
        public float rotation = 0.0F;
        /**
         * Degrees either side of a right angle that count as aligned.
         */
        public float snapTolerance = 4.0F;
        /**
         * Radius last applied by setBlurBitmap. Starting at 0, a request for radius 0 does
         * nothing.
         */
        public int blurStrength = 0;
        /**
         * Quarter turns from the rotate buttons. The watermark is turned back by this before a
         * re-fit.
         */
        public int rotationDegrees = 0;
        /**
         * Two-finger midpoint, the scale pivot while imageLoaded and isDirty hold.
         */
        public float pivotX = 0.0F;
        public float pivotY = 0.0F;
        public Path centerVerticalLine = new Path();
        public Path centerHorizontalLine = new Path();
        /**
         * Rotates the photo about its centre by each change in the gesture angle and shows guides
         * near right angles.
         */
        public TransformHelper.TransformMode rotationListener = new TransformHelper.TransformMode() {
            @Override
            public void onRotate(TransformHelper detector) {
                float angle = detector.getAngle();
                // The current image angle, rounded to whole degrees, so exact right angles can
                // match.
                float rotateAngle = getRotationDegrees(FrameEditorActivity.this.imageMatrix);
                // flags the gesture when the resulting rotation lands close to a right angle
                if (rotateAngle == 0.0f || rotateAngle == 90.0f || rotateAngle == 180.0f || rotateAngle == -180.0f || rotateAngle == -90.0f) {
                    // While the image already sits on a right angle, gesture changes below the
                    // tolerance are absorbed and rotation is not updated. The image stays put
                    // until the gesture moves 4 degrees away, then jumps by the full change.
                    float diff = Math.abs(rotation - angle);
                    if (diff < snapTolerance) {
                        showGuides = true;
                        return;
                    }
                }
                // snapTolerance (4.0) is in degrees. The sum rotateAngle - rotation + angle is tested
                // against 0, 90, 180, -180 and -90. For example, 88 -
                // 10 + 12 = 90 gives a difference of 0, which is below 4. Any one of the five sets
                // the flag; it is cleared only when none does.
                showGuides = false;
                float diff = Math.abs(rotateAngle - rotation + angle);
                if (diff < snapTolerance) {
                    showGuides = true;
                }
                diff = Math.abs(90.0f - (rotateAngle - rotation + angle));
                if (diff < snapTolerance) {
                    showGuides = true;
                }
                diff = Math.abs(180.0f - (rotateAngle - rotation + angle));
                if (diff < snapTolerance) {
                    showGuides = true;
                }
                diff = Math.abs(-180.0f - (rotateAngle - rotation + angle));
                if (diff < snapTolerance) {
                    showGuides = true;
                }
                diff = Math.abs(-90.0f - (rotateAngle - rotation + angle));
                if (diff < snapTolerance) {
                    showGuides = true;
                }
                PointF imgXY = getCenterOfImage();
                // The difference since the last event rotates the image about its centre.
                FrameEditorActivity.this.imageMatrix.postRotate(rotation - angle, imgXY.x, imgXY.y);
                // Stored so the next event rotates by its own difference only.
                rotation = angle;
                invalidate();
            }
        };

        /**
         * Pans the photo with one-finger scrolls.
         */
        public class PanGestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are previous minus current position, so they are negated
                // to follow the finger.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                updateBounds();
                invalidate();
                return true;
            }
        }

        /**
         * Sets the mask mode, fits the photo, creates the gesture detectors and the dashed guide
         * style.
         */
        public EditorCanvasView(Context context) {
            super(context);

            // SRC_IN keeps the photo only where the layer already has alpha, so the photo takes
            // the shape of frameShapeBitmap drawn underneath it.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // Set before layoutImage, which reads it for width fitting.
            baseWidth = screenWidth;

            // updateArea sets areaWidth and areaHeight, which layoutImage reads.
            updateArea();
            layoutImage();

            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

            gestureDetector = new GestureDetector(context, new PanGestureListener());

            // The view captures the photo size once here. A later change to sourceBitmap needs
            // a new view, which is why applyTransform rebuilds it.
            viewWidth = sourceBitmap.getWidth();
            viewHeight = sourceBitmap.getHeight();

            rotationDetector = new TransformHelper(rotationListener);
            // Covers the photo in its own pixels.
            imageBounds.set(0, 0, viewWidth, viewHeight);

            // Dashed guide lines scaled to the screen width
            float dashLength = screenWidth / 40.0f;
            // On a 1080 px screen the dash is 27 px and the stroke 4.5 px. The fallbacks use 5
            // when the screen width is 0 or less.
            dashLength = dashLength <= 0 ? 5.0f : dashLength;
            float strokeWidth = dashLength / 6.0f;
            strokeWidth = strokeWidth <= 0 ? 5.0f : strokeWidth;
            guidePaint.setStrokeWidth(strokeWidth);
            guidePaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0));
            guidePaint.setStyle(Paint.Style.STROKE);
            drawGuides();
        }

        /**
         * Recomputes the on-screen photo rectangle after a matrix change and re-syncs decorations.
         */
        public final void updateBounds() {
            // cropRect ends up in view coordinates once mapped through imageMatrix.
            cropRect.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            imageMatrix.mapRect(cropRect);

            // maskRect stays in bitmap pixels.
            maskRect.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());

            updateDecorateMatrices(getTransformMatrix());
        }

        public final void drawContent(Canvas canvas) {
            // -1 draws the photo alone; any other index draws shape, masked photo and overlay.
            if (selectedFrameIndex != -1) {
                //Draw View with Mask
                boundsRect.set(0, 0, screenWidth, screenHeight);
                if (frameShapeBitmap != null && !frameShapeBitmap.isRecycled()) {
                    // The separate layer makes SRC_IN composite only against frameShapeBitmap, not
                    // against whatever is already on the canvas. restoreToCount merges the clipped
                    // result back.
                    int saveCount = canvas.saveLayer(boundsRect, null, Canvas.ALL_SAVE_FLAG);
                    canvas.drawBitmap(frameShapeBitmap, frameShapeMatrix, frameShapePaint);

                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        Bitmap bitmap = null;
                        if (processedBitmap != null && !processedBitmap.isRecycled()) {
                            // Modes 0 and 2 show the blurred copy when one exists. Every other
                            // case, including a missing or recycled blur, falls back to
                            // sourceBitmap.
                            if (currentIndex == 0 || currentIndex == 2) {
                                bitmap = processedBitmap;
                            } else {
                                bitmap = sourceBitmap;
                            }
                        }

                        if (bitmap == null) {
                            bitmap = sourceBitmap;
                        }
                        canvas.drawBitmap(bitmap, imageMatrix, maskPaint);
                    }
                    canvas.restoreToCount(saveCount);
                }

                // The overlay uses bitmapPaint, so its alpha and blend mode apply to the overlay
                // against the masked photo.
                if (frameOverlayBitmap != null && !frameOverlayBitmap.isRecycled()) {
                    canvas.drawBitmap(frameOverlayBitmap, frameOverlayMatrix, bitmapPaint);
                }
            } else {
                //Draw View without Mask
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    Bitmap bitmap = null;
                    if (processedBitmap != null && !processedBitmap.isRecycled()) {
                        if (currentIndex == 0 || currentIndex == 2) {
                            bitmap = processedBitmap;
                        } else {
                            bitmap = sourceBitmap;
                        }
                    }

                    if (bitmap == null) {
                        bitmap = sourceBitmap;
                    }
                    // Without a frame, bitmapPaint's alpha and blend mode apply to the photo
                    // itself.
                    canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
                }
            }

            if (showGuides) {
                // The guides are mapped by imageMatrix so they follow the photo.
                centerVerticalLine.transform(imageMatrix, guidePathA);
                centerHorizontalLine.transform(imageMatrix, guidePathB);
                canvas.drawPath(guidePathA, guidePaint);
                canvas.drawPath(guidePathB, guidePaint);
            }
        }

        /**
         * Returns the photo's centre in view coordinates, in a shared PointF that the next call
         * overwrites.
         */
        public PointF getCenterOfImage() {
            if (imageCenter == null) {
                imageCenter = new PointF();
            }

            if (pointBuffer == null) {
                pointBuffer = new float[2];
            }

            pointBuffer[0] = viewWidth / 2;
            pointBuffer[1] = viewHeight / 2;

            // The bitmap centre is mapped through imageMatrix.
            imageMatrix.mapPoints(pointBuffer);
            imageCenter.set(pointBuffer[0], pointBuffer[1]);

            return imageCenter;
        }

        public float[] getCenterOfMask() {
            // Centre of frameShapeBitmap (the photo when no frame is set, as in layoutImage) mapped
            // through frameShapeMatrix, in screen coordinates. The returned array is shared and reused
            // on every call.
            Bitmap mask = frameShapeBitmap != null ? frameShapeBitmap : sourceBitmap;
            // A 600x400 frame gives (300, 200) before mapping.
            maskCenter[0] = mask.getWidth() / 2.0f;
            maskCenter[1] = mask.getHeight() / 2.0f;
            frameShapeMatrix.mapPoints(maskCenter);

            return maskCenter;
        }

        public float getOffsetX() {
            return offsetX;
        }

        /**
         * Returns offsetY, the same value saveImage uses as the vertical export offset in mask
         * mode.
         */
        public float getOffsetY() {
            return offsetY;
        }

        /**
         * Returns the matrix angle in whole degrees. values[1] is MSKEW_X, which is -sin t times
         * the scale for a rotation t, so postRotate(30) at scale 2 gives atan2(-1, 1.732), that is
         * -30.
         */
        public float getRotationDegrees(Matrix matrix) {
            float[] values = new float[9];
            matrix.getValues(values);

            // Scale cancels in atan2, so only rotation affects the result.
            float angle = Math.round(Math.atan2(values[1], values[0]) * (180 / Math.PI));
            return angle;
        }

        /**
         * True when the bitmap, scaled to baseWidth, is no taller than fitHeight, which means it
         * fits by width.
         */
        public boolean fitsHeight(Bitmap bitmap) {
            float bitmapScale = baseWidth / bitmap.getWidth();
            float mappedHeight = bitmap.getHeight() * bitmapScale;
            // A 1000x800 bitmap at width 1080 is 864 tall, which fits when fitHeight is 1500.
            return fitHeight >= mappedHeight;
        }

        /**
         * Restores the matrix saved by saveMatrix (identity before any save) and redraws.
         */
        public void resetMatrix() {
            imageMatrix.set(savedMatrix);
            updateBounds();
            invalidate();
        }

        /**
         * Bakes matrix into the pixels, replays the effect settings, and replaces this view with a
         * new one laid out for the new bitmap.
         */
        public void applyTransform(Matrix matrix) {
            // The new bitmap keeps the whole source, filtered.
            Bitmap transformed = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            applyBitmap(FrameEditorActivity.this, transformed);
            if (getEffectFragment(FrameEditorActivity.this) != null) {
                getEffectFragment(FrameEditorActivity.this).setSourceBitmap(sourceBitmap);

                if (getParameter(FrameEditorActivity.this).cropX != 0 || getParameter(FrameEditorActivity.this).cropY != 0) {
                    getEffectFragment(FrameEditorActivity.this).applyParameter(getParameter(FrameEditorActivity.this));
                }

                getEffectFragment(FrameEditorActivity.this).applyEffectAt(getCurrentMode(FrameEditorActivity.this), getParameter(FrameEditorActivity.this));
            }

            // The new view goes back at index 0 so the decoration layers stay above it.
            editorLayout.removeView(editorView);
            editorView = new EditorCanvasView(hostActivity);
            RelativeLayout.LayoutParams editLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            editLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            editorView.bitmapPaint.setAlpha(getForegroundAlpha(FrameEditorActivity.this));
            // Foreground alpha is carried over to the new view.
            editorLayout.addView(editorView, 0, editLayoutParams);
            refreshEditor(FrameEditorActivity.this);
        }

        // Renders the edited image with its stickers, texts and watermark at export size,
        // writes it to external storage and returns the file path, or null when no file was written
        public final String saveImage() {
            // getMaxSize decides the export's long side from maxBitmapSize.
            int exportSize = CollageBitmapUtils.getMaxSize(appContext, maxBitmapSize);

            float offsetXValue, offsetYValue;
            float exportScale;
            Bitmap exportBitmap;
            Canvas canvas;
            Matrix exportMatrix;

            // Without a frame the export covers the fitted photo; with one it covers the overlay.
            if (selectedFrameIndex == -1) {
                float contentWidth = sourceBitmap.getWidth();
                float contentHeight = sourceBitmap.getHeight();

                float scaleFactor;
                if (fitsHeight(sourceBitmap)) {
                    // On a 1080x1920 screen, a 1000x800 photo scales by 1.08 to 1080x864, and with
                    // an export size of 1280 it renders at 1280x1024.
                    scaleFactor = baseWidth / sourceBitmap.getWidth();
                    // Fit by width: the photo is centred horizontally in the screen using
                    // areaWidth. The offset is truncated to whole pixels.
                    offsetXValue = (int) ((screenWidth - areaWidth) / 2.0f);
                } else {
                    // A tall photo fits by height and is centred horizontally.
                    scaleFactor = fitHeight / sourceBitmap.getHeight();
                    offsetXValue = screenWidth / 2.0f - sourceBitmap.getWidth() * scaleFactor / 2.0f;
                }
                // Vertical centring matches layoutImage, including half the banner height.
                offsetYValue = (screenHeight + bannerSize) / 2.0f
                        - sourceBitmap.getHeight() * scaleFactor / 2.0f;

                int scaledWidth = (int) (contentWidth * scaleFactor);
                int scaledHeight = (int) (contentHeight * scaleFactor);
                // The long side becomes exportSize.
                exportScale = (float) exportSize / Math.max(scaledHeight, scaledWidth);

                int exportWidth = (int) (scaledWidth * exportScale);
                int exportHeight = (int) (scaledHeight * exportScale);
                // A size that truncates to 0 falls back to the on-screen size.
                exportBitmap = Bitmap.createBitmap(exportWidth > 0 ? exportWidth : scaledWidth,
                        exportHeight > 0 ? exportHeight : scaledHeight, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(exportBitmap);
                exportMatrix = new Matrix();
            } else {
                // In mask mode the export area starts at the mask's on-screen top-left corner,
                // held in offsetX and offsetY.
                offsetXValue = offsetX;
                offsetYValue = offsetY;
                // Mask mode measures the overlay bitmap.
                float contentWidth = frameOverlayBitmap.getWidth();
                float contentHeight = frameOverlayBitmap.getHeight();

                float scaleFactor;
                if (fitsHeight(frameOverlayBitmap)) {
                    // The overlay fits inside the area on both axes.
                    scaleFactor = Math.min(areaWidth / contentWidth, areaHeight / contentHeight);
                } else {
                    // Otherwise the layout scale is reused.
                    scaleFactor = minScaleFactor;
                }

                int scaledWidth = (int) (contentWidth * scaleFactor);
                int scaledHeight = (int) (contentHeight * scaleFactor);
                exportScale = (float) exportSize / Math.max(scaledHeight, scaledWidth);

                int exportWidth = (int) (scaledWidth * exportScale);
                int exportHeight = (int) (scaledHeight * exportScale);
                exportBitmap = Bitmap.createBitmap(exportWidth > 0 ? exportWidth : scaledWidth,
                        exportHeight > 0 ? exportHeight : scaledHeight, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(exportBitmap);
                exportMatrix = new Matrix();
            }

            exportMatrix.reset();
            // Translate then scale: the screen point (offsetX, offsetY) maps to (0, 0) in the
            // export.
            exportMatrix.postTranslate(-offsetXValue, -offsetYValue);
            exportMatrix.postScale(exportScale, exportScale);
            canvas.setMatrix(exportMatrix);

            drawContent(canvas);

            // setMatrix replaces the whole canvas matrix. Each sticker therefore gets its own
            // matrix plus the same offset and scale, and restore brings back exportMatrix for
            // the watermark.
            canvas.save();

            boolean hasTransparency = false;
            // setMatrix replaces the canvas matrix, so each child's own matrix gets the export
            // offset and scale added.
            for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                Matrix childMatrix = new Matrix();
                View child = stickerContainer.getChildAt(i);
                if (child instanceof StickerView) {
                    StickerView stickerView = (StickerView) child;
                    StickerData stickerData = stickerView.getStickerData();
                    // The sticker's matrix is copied so its stored data is not changed.
                    childMatrix.set(stickerData.getMatrix());
                    childMatrix.postTranslate(-offsetXValue, -offsetYValue);
                    childMatrix.postScale(exportScale, exportScale);
                    canvas.setMatrix(childMatrix);
                    Bitmap stickerBitmap = stickerView.getSavedStickerBitmap();
                    // Recycled or missing sticker bitmaps are skipped.
                    if (stickerBitmap != null && !stickerBitmap.isRecycled())
                        canvas.drawBitmap(stickerBitmap, stickerData.posX, stickerData.posY, stickerView.stickerPaint);
                } else if (child instanceof TextStickerView) {
                    TextStickerView textView = (TextStickerView) child;
                    TextData data = textView.getTextData();
                    // An identity text matrix leaves childMatrix as the fresh identity, so only the
                    // export offset and scale apply.
                    if (!data.isIdentity()) {
                        childMatrix.set(data.getMatrix());
                    }
                    childMatrix.postTranslate(-offsetXValue, -offsetYValue);
                    childMatrix.postScale(exportScale, exportScale);
                    canvas.setMatrix(childMatrix);
                    // Texts are drawn through StickerController at the screen width.
                    StickerController.drawText(canvas, data, screenWidth);
                }
            }
            canvas.restore();

            // Drawn under exportMatrix, so the watermark's screen position is shifted and scaled
            // with the image.
            if (getWatermarkView(FrameEditorActivity.this) != null
                    && !getWatermarkView(FrameEditorActivity.this).isWaterMarkHidden()) {
                canvas.drawText(getWatermarkView(FrameEditorActivity.this).getWaterMarkText(),
                        getWatermarkView(FrameEditorActivity.this).getWaterMarkPositionX(),
                        getWatermarkView(FrameEditorActivity.this).getWaterMarkPositionY(),
                        getWatermarkView(FrameEditorActivity.this).getWaterMarkTextPaint());
            }

            // Any transparency forces PNG, otherwise JPEG
            if (editorView.bitmapPaint.getAlpha() < 255 || editorView.frameShapePaint.getAlpha() < 255) {
                hasTransparency = true;
            }

            // The name is the storage root, the directory string, the current time in
            // milliseconds, and .png or .jpg.
            String path = new StringBuilder().append(Environment.getExternalStorageDirectory().toString())
                    .append(FrameEditorActivity.this.getString(R.string.directory))
                    .append(String.valueOf(System.currentTimeMillis()))
                    .append(hasTransparency ? ".png" : ".jpg").toString();
            // The mkdirs result is ignored. A failure surfaces as FileNotFoundException below, and
            // then no path is returned.
            new File(path).getParentFile().mkdirs();
            // The stream closes automatically. Any write error returns a null path.
            try (OutputStream stream = new FileOutputStream(path)) {
                if (hasTransparency) {
                    exportBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                } else {
                    exportBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                }
                stream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                path = null;
            } catch (IOException e) {
                e.printStackTrace();
                path = null;
            }
            // The export bitmap is recycled after writing; only the path is returned.
            exportBitmap.recycle();
            return path;
        }

        /**
         * Renders the same composite as saveImage, without watermark or file. The caller owns the
         * returned bitmap.
         */
        public Bitmap renderBitmap() {
            int exportSize = CollageBitmapUtils.getMaxSize(appContext, maxBitmapSize);

            float offsetXValue, offsetYValue;
            float exportScale;
            Bitmap exportBitmap;
            Canvas canvas;
            Matrix exportMatrix;

            if (selectedFrameIndex == -1) {
                float contentWidth = sourceBitmap.getWidth();
                float contentHeight = sourceBitmap.getHeight();

                float scaleFactor;
                if (fitsHeight(sourceBitmap)) {
                    scaleFactor = baseWidth / sourceBitmap.getWidth();
                    offsetXValue = (int) ((screenWidth - areaWidth) / 2.0f);
                } else {
                    scaleFactor = fitHeight / sourceBitmap.getHeight();
                    offsetXValue = screenWidth / 2.0f - sourceBitmap.getWidth() * scaleFactor / 2.0f;
                }
                offsetYValue = (screenHeight + bannerSize) / 2.0f
                        - sourceBitmap.getHeight() * scaleFactor / 2.0f;

                int scaledWidth = (int) (contentWidth * scaleFactor);
                int scaledHeight = (int) (contentHeight * scaleFactor);
                exportScale = (float) exportSize / Math.max(scaledHeight, scaledWidth);

                int exportWidth = (int) (scaledWidth * exportScale);
                int exportHeight = (int) (scaledHeight * exportScale);
                exportBitmap = Bitmap.createBitmap(exportWidth > 0 ? exportWidth : scaledWidth,
                        exportHeight > 0 ? exportHeight : scaledHeight, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(exportBitmap);
                exportMatrix = new Matrix();
            } else {
                offsetXValue = offsetX;
                offsetYValue = offsetY;
                float contentWidth = frameOverlayBitmap.getWidth();
                float contentHeight = frameOverlayBitmap.getHeight();

                float scaleFactor;
                if (fitsHeight(frameOverlayBitmap)) {
                    scaleFactor = Math.min(areaWidth / contentWidth, areaHeight / contentHeight);
                } else {
                    scaleFactor = minScaleFactor;
                }

                int scaledWidth = (int) (contentWidth * scaleFactor);
                int scaledHeight = (int) (contentHeight * scaleFactor);
                exportScale = (float) exportSize / Math.max(scaledHeight, scaledWidth);

                int exportWidth = (int) (scaledWidth * exportScale);
                int exportHeight = (int) (scaledHeight * exportScale);
                exportBitmap = Bitmap.createBitmap(exportWidth > 0 ? exportWidth : scaledWidth,
                        exportHeight > 0 ? exportHeight : scaledHeight, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(exportBitmap);
                exportMatrix = new Matrix();
            }

            exportMatrix.reset();
            exportMatrix.postTranslate(-offsetXValue, -offsetYValue);
            exportMatrix.postScale(exportScale, exportScale);
            canvas.setMatrix(exportMatrix);

            drawContent(canvas);

            canvas.save();

            for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                Matrix childMatrix = new Matrix();
                View child = stickerContainer.getChildAt(i);
                if (child instanceof StickerView) {
                    StickerView stickerView = (StickerView) child;
                    StickerData stickerData = stickerView.getStickerData();
                    childMatrix.set(stickerData.getMatrix());
                    childMatrix.postTranslate(-offsetXValue, -offsetYValue);
                    childMatrix.postScale(exportScale, exportScale);
                    canvas.setMatrix(childMatrix);
                    Bitmap stickerBitmap = stickerView.getSavedStickerBitmap();
                    if (stickerBitmap != null && !stickerBitmap.isRecycled())
                        canvas.drawBitmap(stickerBitmap, stickerData.posX, stickerData.posY, stickerView.stickerPaint);
                } else if (child instanceof TextStickerView) {
                    TextStickerView textView = (TextStickerView) child;
                    TextData data = textView.getTextData();
                    if (!data.isIdentity()) {
                        childMatrix.set(data.getMatrix());
                    }
                    childMatrix.postTranslate(-offsetXValue, -offsetYValue);
                    childMatrix.postScale(exportScale, exportScale);
                    canvas.setMatrix(childMatrix);
                    StickerController.drawText(canvas, data, screenWidth);
                }
            }
            canvas.restore();

            // Stickers and texts are included.
            return exportBitmap;
        }

        /**
         * Cuts the source to the rectangle in source pixels, replays effects, and re-fits. right
         * and bottom are clamped to the bitmap size; a width or height of 0 or less does nothing.
         */
        public void cropImage(int left, int top, int right, int bottom) {
            FrameEditorActivity activity = FrameEditorActivity.this;
            Bitmap oldBitmap = activity.sourceBitmap;
            float maxRight = viewWidth;
            // 1200 on a 1000 px wide bitmap becomes 1000.
            if (right > maxRight) {
                right = (int) maxRight;
            }
            float bottomValue = bottom;
            float maxBottom = viewHeight;
            if (bottomValue > maxBottom) {
                bottom = (int) maxBottom;
            }
            int cropWidth = right - left;
            // Empty or inverted rectangles leave everything unchanged.
            if (cropWidth > 0) {
                int cropHeight = bottom - top;
                if (cropHeight > 0) {
                    // Bitmap.createBitmap may return the source itself for a full-size cut, which
                    // the recycle check below covers.
                    activity.sourceBitmap = Bitmap.createBitmap(oldBitmap, left, top, cropWidth, cropHeight);
                    activity.processedBitmap = activity.sourceBitmap;
                    FrameEditorActivity.getEffectFragment(activity).setSourceBitmap(FrameEditorActivity.this.sourceBitmap);
                    if (FrameEditorActivity.getParameter(FrameEditorActivity.this).brightness != 0
                            || FrameEditorActivity.getParameter(FrameEditorActivity.this).contrast != 0) {
                        FrameEditorActivity.getEffectFragment(FrameEditorActivity.this)
                                .applyParameter(FrameEditorActivity.getParameter(FrameEditorActivity.this));
                    }
                    FrameEditorActivity.getEffectFragment(FrameEditorActivity.this)
                            .applyEffectAt(FrameEditorActivity.getCurrentMode(FrameEditorActivity.this),
                            FrameEditorActivity.getParameter(FrameEditorActivity.this));
                    activity.editorView.bitmapPaint.setAlpha(FrameEditorActivity.getForegroundAlpha(activity));
                    // The old bitmap is recycled only when a new one was made.
                    if (oldBitmap != FrameEditorActivity.this.sourceBitmap) {
                        oldBitmap.recycle();
                    }
                    // The size must be updated before updateBounds and drawGuides, which read
                    // viewWidth and viewHeight.
                    viewHeight = FrameEditorActivity.this.sourceBitmap.getHeight();
                    float width = viewWidth = FrameEditorActivity.this.sourceBitmap.getWidth();
                    imageBounds.set(0.0F, 0.0F, width, viewHeight);
                    updateArea();
                    drawGuides();
                    setScaleMatrix(0);
                }
            }
        }

        /**
         * Rebuilds imageMatrix, frameOverlayMatrix and frameShapeMatrix from the screen size and the
         * bitmaps. Without a source bitmap it does nothing. It also resets rotationDegrees to 0.
         */
        public void layoutImage() {
            if (FrameEditorActivity.this.sourceBitmap != null) {
                // Runs first because it sets areaWidth, which the wide branch reads for offsetX.
                updateArea();
                rotationDegrees = 0;
                FrameEditorActivity activity = FrameEditorActivity.this;
                // Width fitting uses the screen width.
                baseWidth = activity.screenWidth;
                Bitmap frame = activity.frameShapeBitmap;
                float targetWidth;
                Bitmap targetBitmap;
                // The cover target is the frame shape, or the photo itself without a frame.
                if (frame == null) {
                    targetWidth = activity.sourceBitmap.getWidth();
                    targetBitmap = activity.sourceBitmap;
                } else {
                    targetWidth = frame.getWidth();
                    targetBitmap = activity.frameShapeBitmap;
                }
                float targetHeight = targetBitmap.getHeight();
                float sourceWidth = activity.sourceBitmap.getWidth();
                float sourceHeight = activity.sourceBitmap.getHeight();
                // Cover scale of the photo over the target: a 1000x800 photo in a 600x600 frame
                // gives max(0.6, 0.75) = 0.75.
                float max = Math.max(targetWidth / sourceWidth, targetHeight / sourceHeight);
                // Before the tool bar is measured, the header height stands in.
                float topBarHeight = activity.toolScrollHeight == 0
                        ? getResources().getDimension(R.dimen.header_height)
                        : activity.toolScrollHeight;
                // Screen height minus padding, banner, header and tool bar.
                fitHeight = activity.screenHeight
                        - getResources().getDimension(R.dimen.frame_editor_padding_bitmap)
                        - activity.bannerSize
                        - getResources().getDimension(R.dimen.header_height) - topBarHeight;
                Bitmap overlay = activity.frameOverlayBitmap;
                boolean wide;
                int width;
                Bitmap measuredBitmap;
                // The overlay decides the fit when one exists, otherwise the photo.
                if (overlay == null) {
                    wide = fitsHeight(activity.sourceBitmap);
                    width = activity.sourceBitmap.getWidth();
                    measuredBitmap = activity.sourceBitmap;
                } else {
                    wide = fitsHeight(overlay);
                    width = activity.frameOverlayBitmap.getWidth();
                    measuredBitmap = activity.frameOverlayBitmap;
                }
                int height = measuredBitmap.getHeight();
                // A wide bitmap is fitted to the width, and offsetX is 0 because updateArea set
                // areaWidth to screenWidth. Otherwise the bitmap is fitted to the height and
                // centred. For example, fitHeight 1500 and height 1000 give minScaleFactor 1.5.
                // A width of 800 on a 1080 screen then gives offsetX = 540 - 600 = -60.
                if (wide) {
                    minScaleFactor = baseWidth / width;
                    offsetX = (int) ((activity.screenWidth - areaWidth) / 2.0F);
                } else {
                    float scale = minScaleFactor = fitHeight / height;
                    offsetX = activity.screenWidth / 2.0F - width * scale / 2.0F;
                }
                // Centres vertically around the middle of the screen plus half the banner.
                offsetY = (activity.screenHeight + activity.bannerSize) / 2.0F - height * minScaleFactor / 2.0F;
                // -1 means no frame is applied: the image itself is fitted to the view
                if (activity.selectedFrameIndex == -1) {
                    if (activity.imageMatrix == null) {
                        activity.imageMatrix = new Matrix();
                    }
                    // Without a frame, the photo is fitted directly in view coordinates.
                    activity.imageMatrix.reset();
                    if (fitsHeight(activity.sourceBitmap)) {
                        imageScale = baseWidth / activity.sourceBitmap.getWidth();
                        imageLeft = (int) ((activity.screenWidth - areaWidth) / 2.0F);
                    } else {
                        imageScale = fitHeight / activity.sourceBitmap.getHeight();
                        imageLeft = activity.screenWidth / 2.0F - activity.sourceBitmap.getWidth() * imageScale / 2.0F;
                    }
                    float middleY = (activity.screenHeight + activity.bannerSize) / 2.0F;
                    float bitmapHeight = activity.sourceBitmap.getHeight();
                    float scale = imageScale;
                    imageTop = middleY - bitmapHeight * scale / 2.0F;
                    activity.imageMatrix.postScale(scale, scale);
                    activity.imageMatrix.postTranslate(imageLeft, imageTop);
                } else {
                    if (activity.imageMatrix == null) {
                        activity.imageMatrix = new Matrix();
                    }
                    activity.imageMatrix.reset();
                    // With a frame, the source first covers the frame bitmap. minScaleFactor is
                    // applied after this, so the total scale is max * minScaleFactor.
                    activity.imageMatrix.postScale(max, max);
                }
                // Centres the covering photo over the frame: 1000 x 0.75 = 750 against 600 gives
                // -75 on x, and 600 against 600 gives 0 on y.
                float offsetX = -(sourceWidth * max - targetWidth) / 2.0F;
                float offsetY = -(max * sourceHeight - targetHeight) / 2.0F;
                activity.frameOverlayMatrix = new Matrix();
                activity.frameOverlayMatrix.reset();
                // The overlay and the shape share one scale and origin, so they line up.
                activity.frameOverlayMatrix.postScale(minScaleFactor, minScaleFactor);
                activity.frameOverlayMatrix.postTranslate(this.offsetX, this.offsetY);
                activity.frameShapeMatrix = new Matrix();
                activity.frameShapeMatrix.reset();
                activity.frameShapeMatrix.postScale(minScaleFactor, minScaleFactor);
                // In the -1 case imageMatrix is already in view coordinates, so minScaleFactor is not
                // applied again.
                if (activity.selectedFrameIndex != -1) {
                    activity.imageMatrix.postScale(minScaleFactor, minScaleFactor);
                }
                float left = this.offsetX;
                float top = this.offsetY;
                activity.frameShapeMatrix.postTranslate(left, top);
                if (activity.selectedFrameIndex != -1) {
                    activity.imageMatrix.postTranslate(left + offsetX, top + offsetY);
                    // frameBounds holds the frame in view coordinates and is the hit area for the
                    // touch-down test. This needs frameShapeBitmap to be non-null whenever selectedFrameIndex
                    // is not -1.
                    frameBounds.set(0.0F, 0.0F, activity.frameShapeBitmap.getWidth(), activity.frameShapeBitmap.getHeight());
                    activity.frameShapeMatrix.mapRect(frameBounds);
                }
                activity.updateDecorateMatrices(activity.getTransformMatrix());
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            drawContent(canvas);
        }

        /**
         * Every event feeds the scale and scroll detectors first. Then either the pivot is
         * tracked, or rotation runs and, in frame mode, a one-finger drag pans the photo.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            int newIndex = 0;
            // While imageLoaded and isDirty hold, only the two-finger pivot is updated;
            // ScaleListener scales about it.
            if (FrameEditorActivity.this.imageLoaded && FrameEditorActivity.this.isDirty) {
                if (event.getPointerCount() == 2) {
                    pivotX = (event.getX(0) + event.getX(1)) / 2.0F;
                    pivotY = (event.getY(0) + event.getY(1)) / 2.0F;
                }
                return true;
            }
            // rotationDetector sees every event that reaches here.
            rotationDetector.handleTouch(event);
            int action = event.getAction();
            // Without a frame, only the detectors and rotationDetector handle touches. Returning true
            // keeps the rest of the gesture coming to the view. A lifted finger ends the rotation, as
            // below, so the next gesture turns by its own angle.
            if (FrameEditorActivity.this.selectedFrameIndex == -1) {
                if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
                    rotation = 0.0F;
                }
                return true;
            }
            int actionMasked = action & MotionEvent.ACTION_MASK;
            // Down records the finger and tests whether it hit the frame.
            if (actionMasked != MotionEvent.ACTION_DOWN) {
                if (actionMasked != MotionEvent.ACTION_UP) {
                    if (actionMasked == MotionEvent.ACTION_MOVE) {
                        if (touchOutside) {
                            // A drag that began outside the frame does not pan.
                            return false;
                        }
                        int pointerIndex = event.findPointerIndex(activePointerId);
                        float x = event.getX(pointerIndex);
                        float y = event.getY(pointerIndex);
                        // The photo moves by the finger's change since the last event.
                        FrameEditorActivity.this.imageMatrix.postTranslate(x - lastX, y - lastY);
                        updateBounds();
                        lastX = x;
                        lastY = y;
                        invalidate();
                    } else if (actionMasked != MotionEvent.ACTION_CANCEL) {
                        if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                            rotation = 0.0F;
                            showGuides = false;
                            // If the lifted pointer was the active pointer, tracking switches to the
                            // other of the first two pointers, so the drag does not jump.
                            int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                            if (event.getPointerId(pointerIndex) == activePointerId) {
                                if (pointerIndex == 0) {
                                    newIndex = 1;
                                }
                                lastX = event.getX(newIndex);
                                lastY = event.getY(newIndex);
                                activePointerId = event.getPointerId(newIndex);
                            }
                        }
                    } else {
                        activePointerId = -1;
                        showGuides = false;
                    }
                } else {
                    activePointerId = -1;
                    showGuides = false;
                }
            } else {
                // The first finger becomes the active pointer.
                float x = event.getX();
                float y = event.getY();
                lastX = x;
                lastY = y;
                activePointerId = event.getPointerId(0);
                // The test uses frameBounds, the frame in view coordinates, edges included.
                if (x >= frameBounds.left && x <= frameBounds.right && y >= frameBounds.top && y <= frameBounds.bottom) {
                    touchOutside = false;
                } else {
                    touchOutside = true;
                }
            }
            // Every frame-mode event re-syncs decorations and redraws.
            FrameEditorActivity.this.updateDecorateMatrices(FrameEditorActivity.this.getTransformMatrix());
            postInvalidate();
            return true;
        }

        /**
         * Resets mat to a cover scale of the bitmap, centred in the areaWidth x areaHeight area
         * offset by offsetX and offsetY. For example, a 1080x1600 area and a 1000x1000 bitmap give
         * scale 1.6 and dx = offsetX - 260.
         */
        public void calculateFitMatrix(Matrix mat, float bmpWidth, float bmpHeight) {
            mat.reset();
            float scale = Math.max(areaWidth / bmpWidth, areaHeight / bmpHeight);
            float dx = offsetX + (areaWidth - bmpWidth * scale) / 2.0F;
            float dy = offsetY + (areaHeight - bmpHeight * scale) / 2.0F;
            mat.postScale(scale, scale);
            mat.postTranslate(dx, dy);
        }

        /**
         * Guide lines through the photo centre, extended by a fifth of its size each side: a 1000
         * px wide photo gets a line from -200 to 1200.
         */
        public final void drawGuides() {
            centerVerticalLine.reset();
            centerHorizontalLine.reset();
            // Built in bitmap pixels and mapped by imageMatrix when drawn.
            centerVerticalLine.moveTo(viewWidth / 2.0F, -viewHeight / 5.0F);
            centerVerticalLine.lineTo(viewWidth / 2.0F, viewHeight * 6.0F / 5.0F);
            centerHorizontalLine.moveTo(-viewWidth / 5.0F, viewHeight / 2.0F);
            centerHorizontalLine.lineTo(viewWidth * 6.0F / 5.0F, viewHeight / 2.0F);
        }

        public void saveMatrix() {
            savedMatrix.set(FrameEditorActivity.this.imageMatrix);
        }

        /**
         * On a 1920 px screen with an offset of 420 px, the area is 1500 px tall.
         */
        public void updateArea() {
            areaWidth = screenWidth;
            areaHeight = screenHeight - bottomOffset;
            drawGuides();
        }

        /**
         * Blurs sourceBitmap into processedBitmap. A negative radius counts as 0, and an unchanged
         * radius does nothing.
         */
        public void setBlurBitmap(int radius) {
            if (radius < 0) {
                radius = 0;
            }
            // Repeated calls with the same radius skip the blur work.
            if (blurStrength != radius) {
                BlurFactor factor = new BlurFactor();
                factor.width = FrameEditorActivity.this.sourceBitmap.getWidth();
                factor.height = FrameEditorActivity.this.sourceBitmap.getHeight();
                factor.radius = radius;
                // The result replaces processedBitmap, which the canvas shows when currentIndex is
                // 0 or 2.
                processedBitmap = Blur.of(appContext, sourceBitmap, factor);
                blurStrength = radius;
                postInvalidate();
            }
        }

        /**
         * Installs a tool result as sourceBitmap without copying, refreshes the effect fragment,
         * and re-fits the canvas. effectFragment must exist.
         */
        public void setBlurEraserBitmap(Bitmap bitmap) {
            FrameEditorActivity.this.sourceBitmap = bitmap;
            FrameEditorActivity.getEffectFragment(FrameEditorActivity.this).setSourceBitmap(FrameEditorActivity.this.sourceBitmap);
            FrameEditorActivity.getEffectFragment(FrameEditorActivity.this).refreshEffects();
            viewHeight = FrameEditorActivity.this.sourceBitmap.getHeight();
            viewWidth = FrameEditorActivity.this.sourceBitmap.getWidth();
            // setScaleMatrix(0) rebuilds the layout for the new size and refreshes decorations.
            setScaleMatrix(0);
        }

        public void setBrushesBitmap(Bitmap bitmap) {
            FrameEditorActivity.this.sourceBitmap = bitmap;
            FrameEditorActivity.getEffectFragment(FrameEditorActivity.this).setSourceBitmap(FrameEditorActivity.this.sourceBitmap);
            FrameEditorActivity.getEffectFragment(FrameEditorActivity.this).refreshEffects();
            viewHeight = FrameEditorActivity.this.sourceBitmap.getHeight();
            viewWidth = FrameEditorActivity.this.sourceBitmap.getWidth();
            setScaleMatrix(0);
        }

        public void setDispersionBitmap(Bitmap bitmap) {
            FrameEditorActivity.this.sourceBitmap = bitmap;
            FrameEditorActivity.getEffectFragment(FrameEditorActivity.this).setSourceBitmap(FrameEditorActivity.this.sourceBitmap);
            FrameEditorActivity.getEffectFragment(FrameEditorActivity.this).refreshEffects();
            viewHeight = FrameEditorActivity.this.sourceBitmap.getHeight();
            viewWidth = FrameEditorActivity.this.sourceBitmap.getWidth();
            setScaleMatrix(0);
        }

        // 0: fit, 1: fill frame, 2/3: rotate right/left, 4/5: flip horizontal/vertical
        public void setScaleMatrix(int type) {
            getCenterOfImage();
            Matrix matrix = new Matrix();
            // Re-fit: the watermark is turned back by rotationDegrees before layoutImage resets
            // that count.
            if (type == 0) {
                // Without a watermark view only the layout runs.
                if (FrameEditorActivity.getWatermarkView(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.getWatermarkView(FrameEditorActivity.this).rotate(-rotationDegrees);
                }
                layoutImage();
                FrameEditorActivity.refreshEditor(FrameEditorActivity.this);
            } else if (type == 1) {
                // Needs frameShapeBitmap to be non-null.
                calculateFitMatrix(FrameEditorActivity.this.imageMatrix, FrameEditorActivity.this.frameShapeBitmap.getWidth(), FrameEditorActivity.this.frameShapeBitmap.getHeight());
            } else if (type == 3) {
                // Each rotate bakes into pixels through applyTransform and counter-rotates the
                // watermark.
                rotationDegrees -= 90;
                matrix.postRotate(-90.0F, FrameEditorActivity.this.sourceBitmap.getWidth() / 2.0F,
                        FrameEditorActivity.this.sourceBitmap.getHeight() / 2.0F);
                // applyTransform replaces this view, and the new one starts with rotationDegrees
                // 0.
                applyTransform(matrix);
                // The watermark turns opposite to the photo.
                if (FrameEditorActivity.getWatermarkView(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.getWatermarkView(FrameEditorActivity.this).rotate(90.0F);
                }
            } else if (type == 2) {
                rotationDegrees += 90;
                matrix.postRotate(90.0F, FrameEditorActivity.this.sourceBitmap.getWidth() / 2.0F,
                        FrameEditorActivity.this.sourceBitmap.getHeight() / 2.0F);
                applyTransform(matrix);
                if (FrameEditorActivity.getWatermarkView(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.getWatermarkView(FrameEditorActivity.this).rotate(-90.0F);
                }
            } else if (type == 4) {
                // A flip bakes into pixels, and the watermark flips to match.
                matrix.postScale(-1.0F, 1.0F, FrameEditorActivity.this.sourceBitmap.getWidth() / 2.0F,
                        FrameEditorActivity.this.sourceBitmap.getHeight() / 2.0F);
                applyTransform(matrix);
                if (FrameEditorActivity.getWatermarkView(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.getWatermarkView(FrameEditorActivity.this).flip();
                }
            } else if (type == 5) {
                matrix.postScale(1.0F, -1.0F, FrameEditorActivity.this.sourceBitmap.getWidth() / 2.0F,
                        FrameEditorActivity.this.sourceBitmap.getHeight() / 2.0F);
                applyTransform(matrix);
                if (FrameEditorActivity.getWatermarkView(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.getWatermarkView(FrameEditorActivity.this).flip();
                }
            }
            // Runs for every type, on the view this call started on.
            FrameEditorActivity.this.updateDecorateMatrices(FrameEditorActivity.this.getTransformMatrix());
            postInvalidate();
        }

        /**
         * Pinch zoom. It scales about the two-finger pivot while imageLoaded and isDirty hold;
         * otherwise it scales about the mask centre with each step clamped to 0.1 to 5.
         */
        public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            public ScaleListener() {}

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // The pivot was recorded by onTouchEvent for this same event.
                if (FrameEditorActivity.this.imageLoaded && FrameEditorActivity.this.isDirty) {
                    FrameEditorActivity.this.imageMatrix.postScale(scaleFactor, scaleFactor,
                            EditorCanvasView.this.pivotX, EditorCanvasView.this.pivotY);
                } else {
                    float clampedFactor;
                    Matrix matrix;
                    float px;
                    float py;
                    if (detector.isInProgress()) {
                        float[] position = EditorCanvasView.this.getCenterOfMask();
                        // Limits one event's factor: a reported 6.0 scales by 5.0.
                        clampedFactor = Math.max(0.1F, Math.min(scaleFactor, 5.0F));
                        matrix = FrameEditorActivity.this.imageMatrix;
                        px = position[0];
                        py = position[1];
                    } else {
                        float[] position = EditorCanvasView.this.getCenterOfMask();
                        clampedFactor = Math.max(0.1F, Math.min(scaleFactor, 5.0F));
                        matrix = FrameEditorActivity.this.imageMatrix;
                        px = position[0];
                        py = position[1];
                    }
                    matrix.postScale(clampedFactor, clampedFactor, px, py);
                }
                EditorCanvasView.this.updateBounds();
                EditorCanvasView.this.invalidate();
                return true;
            }
        }
    }
}
