package com.evrabex.photo.main.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.evrabex.photo.main.collageFunction.textsticker.DecorateView;
import com.photo.frame.collageFunction.helper.Parameter;
import com.photo.frame.collageFunction.textsticker.BaseData;
import com.photo.frame.collageFunction.textsticker.MyMatrix;

import editor.base.app.kit.LoadingCallback;
import editor.base.app.layers.blur.PhotoFilter;
import editor.base.app.ui.adapter.AdjustPanel;
import editor.base.app.ui.effect.BlurEffectFragment;
import editor.base.app.ui.fragment.BlendFragment;
import editor.base.app.ui.fragment.ColorAdjustPanel;
import editor.base.app.ui.fragment.GlitchFragment;
import editor.base.app.ui.fragment.MotionFragment;
import editor.base.app.ui.fragment.PipFragment;
import editor.base.app.ui.panel.color.BlurHelper;
import editor.base.app.ui.tools.dispersion.DispersionFragment;
import editor.base.app.ui.tools.frame.FrameHelper;
import editor.base.app.ui.tools.sticker.DecorateController;
import editor.base.app.ui.tools.sticker.EditorCallback;
import editor.base.app.ui.tools.sticker.EraserView;
import editor.base.app.ui.tools.sticker.Item;
import editor.base.app.ui.tools.sticker.PatternLoader;
import editor.base.app.ui.tools.sticker.StickerView;
import editor.base.app.ui.tools.text.TextStickerView;
import editor.base.app.ui.tools.util.CollageBitmapUtils;
import editor.base.app.ui.tools.util.EventLogger;
import editor.shared.lib.ads.CloseAdHelper;
import editor.shared.lib.ads.CloseListener;
import editor.shared.lib.graphics.bitmap.loader.StickerBitmapLoader;
import emoji.photo.editor.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

@TargetApi(13)
public class FrameEditorActivity extends c.o.a.b_2 implements EditorCallback {

    public static final String TAG = FrameEditorActivity.class.getSimpleName();
    public static final int[] DEFAULT_COLORS;
    public h.a.a.a.a.a_2 animHelper;
    public int currentToolIndex;
    public LinearLayout bottomToolsContainer;
    public int pipMode;
    public String[] cutAssetNames;
    public ImageButton backButton2;
    public ImageView backButton3;
    public Bitmap originalBitmap2;
    public StickerView currentFrame;
    public Bitmap blurredBitmap;
    public PatternLoader currentPipView;
    public int maxSize;
    public Matrix imageMatrix2;
    public LoadingCallback adHelper;
    public FrameHelper colorSplashView;
    public Matrix baseMatrix2;
    public DispersionFragment dispersionFragment;
    public h.a.a.a.a.a_2 eraserHelper;
    public int activeIndex;
    public EditorCanvasView editorView;
    public TextView sizeLabel;
    public GlitchFragment adjustFragment;
    public float scaleRatio;
    public BlurEffectFragment effectBlurFragment;
    public int blurValue;
    public Bitmap cachedBitmapX;
    public PipFragment cropController;
    public Bitmap cachedBitmapY;
    public MotionFragment motionFragment;
    public LinearLayout bottomBar;
    public DecorateController frameDecorator;
    public BlendFragment blendFragment;
    public Parameter parameter;
    public FrameLayout stickerContainer;
    public LinearLayout layoutPipPanel;
    public FrameLayout overlayContainer;
    public TextView statusText;
    public AdjustPanel adjustPanel;
    public RecyclerView hairColorList;
    public FrameLayout blurContainer;
    public LinearLayout eraserPanel;
    public LinearLayout focalControls;
    public ColorAdjustPanel adjustPanel2;
    public RelativeLayout bottomBar2;
    public LinearLayout bottomPanel;
    public LinearLayout bottomLayout;
    public BlurHelper adController;
    public SeekBar opacitySeekBar;
    public PhotoFilter blurEffectView;
    public EraserView blurHelper;
    public StickerView bitmapSticker;
    public LinearLayout blurEditLayout;
    public SeekBar blurSeekBar;
    public TextView infoLabel;
    public final int bottomMargin;
    public final int defaultPadding;
    public final int defaultHardness;
    public final int defaultSize;
    public final int cornerRadius;
    public final int defaultAlpha;
    public final int borderWidth;
    public final int frameInnerPadding;
    public int scaleFactor;
    public final int fallbackScale;
    public int defaultSpacing;
    public int canvasWidth;
    public c.o.a.b_2 hostActivity;
    public Context appContext;
    public int currentIndex;
    public Matrix imageMatrix;
    public int orientation;
    public AdjustPanel blurMask;
    public boolean stickerAdded;
    public boolean patternEditing;
    public boolean eraserEditing;
    public boolean bottomLayoutOpen;
    public boolean brushOpen;
    public boolean blurOpen;
    public boolean keepPlayerState;
    public FrameHelper.Data currentDecorateData;
    public DispersionFragment.Listener dispersionListener;
    public SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    public int defaultSize2;
    public boolean isLoading;
    public Map<StickerView, Bitmap> bitmapCache;
    public EraserView.HistoryListener eraserHistoryListener;
    public StickerView.EditModeListener stickerListener;
    public ArrayList<View> pendingViews;
    public MotionFragment.Listener eraserListener;
    public MotionFragment.Listener blurCallback;
    public BlendFragment.Listener blendListener;

    /**
     * Scans one saved file so it shows up in the media store. The scan is requested only once the
     * connection reports connected, and the connection is closed once that scan completes.
     */
    public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        public String mimeType;
        public String filePath;
        public MediaScannerConnection scanner;

        public MediaScanClient(Context context, File file, String mimeType) {
            filePath = file.getAbsolutePath();
            scanner = new MediaScannerConnection(context, this);
            scanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            scanner.scanFile(filePath, mimeType);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            scanner.disconnect();
        }
    }

    public final void recreateBlurView(Bitmap bitmap) {
        // The new view keeps the checked state of the view it replaces; with no previous view it
        // starts unchecked.
        boolean isChecked = blurEffectView == null ? false : blurEffectView.isChecked();
        overlayContainer.removeView(blurEffectView);
        blurEffectView = null;
        blurEffectView = new PhotoFilter(hostActivity,
                bitmap,
                editorView.offsetX,
                editorView.bottomEdge,
                EditorCanvasView.getMaskScale(editorView),
                isChecked,
                () -> { toggleWatermarkPanel(); }
        );
        overlayContainer.addView(blurEffectView);
        blurEffectView.invalidate();
    }


    public final void updateTransparentLabel(boolean value) {
        // True hides the pip panel and labels the photo as transparent. False shows the panel and
        // labels the frame as transparent.
        if (value) {
            layoutPipPanel.setVisibility(View.GONE);
            statusText.setText(getString(R.string.transparent_photo));
        } else {
            layoutPipPanel.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.transparent_frame));
        }
    }

    /**
     * The save task starts for any value; only the two known values are logged. If canvasWidth and
     * defaultSpacing are equal, the event is logged as "Frame-SaveNormal".
     */
    public void onSaveClicked(int value) {
        new SaveImageTask().execute(value);
        String eventName;
        if (value == canvasWidth) {
            eventName = "Frame-SaveNormal";
        } else if (value == defaultSpacing) {
            eventName = "Frame-SaveQuit";
        }
        else return;
        EventLogger.logEvent(this, eventName);
    }

    public void updateDecorateMatrices(Matrix imageMatrix) {
        if (imageMatrix == null) {
            return;
        }
        FrameLayout frameLayout = stickerContainer;
        if (frameLayout != null) {
            if (frameLayout.getChildCount() > 0) {
                int childCount = stickerContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // Every child of stickerContainer must be a DecorateView here, or the cast
                    // throws ClassCastException.
                    DecorateView decorateView = (DecorateView) stickerContainer.getChildAt(i);
                    BaseData data = decorateView.getData();
                    MyMatrix drawMatrix = data.getTransform();
                    // Views whose data has no transform are skipped and keep their current matrix.
                    if (drawMatrix == null) {
                        continue;
                    }
                    decorateView.setMatrix(drawMatrix);
                    // The base matrix is applied first and the activity's imageMatrix field after
                    // it (postConcat). The parameter only gates the update on null; it is not what
                    // gets concatenated.
                    MyMatrix newMatrix = new MyMatrix(data.getBaseMatrix());
                    newMatrix.postConcat(FrameEditorActivity.this.imageMatrix);
                    decorateView.setMatrix(newMatrix);
                    decorateView.postInvalidate();
                }
            }
        }
    }

    public void openSaveAndShare(final String path) {
        CloseAdHelper.showCloseAd(this, new CloseListener() {
            @Override
            public void onClose() {
                Intent intent = new Intent(appContext, SaveAndShareActivity.class);
                // The next screen opens only after the close ad is dismissed, and only when a path
                // was given. With a null path, nothing starts.
                if (path != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_CHOOSE", path);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    public void onBitmapReady(Bitmap bitmap) {
    }

    public final void removeOldDecorators() {
        // Collecting first and removing in a second pass avoids removing children while indexing
        // through the same container, which would shift later children down and skip them.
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
            for (int j = 0; j < stickerContainer.getChildCount(); j++) {
                if (v == stickerContainer.getChildAt(j)) {
                    stickerContainer.removeView(v);
                }
            }
        }
    }

    public final void hideBlurSeekBar() {
        // Each sub-panel swaps with eraserPanel, and its flag records whether it is open. Show and
        // hide must stay paired so the two panels are never both visible.
        blurOpen = false;
        eraserPanel.setVisibility(View.VISIBLE);
        blurEditLayout.setVisibility(View.GONE);
    }

    public final void applyBlur() {
        showOptionPage(8);
        Bitmap previewr;
        // The blurred bitmap is used only when it exists, is not recycled, and currentIndex is 0
        // or 2. Otherwise the original bitmap is used, since Android throws when drawing a
        // recycled bitmap.
        if (blurredBitmap != null && !blurredBitmap.isRecycled())
            if (currentIndex == 0 || currentIndex == 2)
                previewr = blurredBitmap;
            else previewr = originalBitmap2;
        else previewr = originalBitmap2;

        showBlurFragment("blur", previewr, null);
        activeIndex = -1;
        EventLogger.logEvent(this, "Frame-Blur");
    }

    public final void hideEraserPanel() {
        bottomLayoutOpen = false;
        eraserPanel.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
    }

    public final void applyColorSplash() {
        showOptionPage(8);
        activeIndex = -1;
        Bitmap previewr;
        if (blurredBitmap != null && !blurredBitmap.isRecycled())
            if (currentIndex == 0 || currentIndex == 2)
                previewr = blurredBitmap;
            else previewr = originalBitmap2;
        else previewr = originalBitmap2;
        showBlurFragment("colorSplash", previewr, null);
    }

    public final void dismissPipSticker(boolean withTransform) {
        if (blurHelper == null)
            return;
        if (withTransform) {
            // With withTransform, the sticker takes the eraser's source bitmap and its transform
            // is reset to zero.
            bitmapSticker.setBitmapSticker(blurHelper.getSourceBitmap());
            bitmapSticker.setTransform(0.0F, 0.0F, 0, 0, 0);
        }
        // Changes are applied and the alpha is copied back before the eraser view is removed and
        // dropped.
        blurHelper.applyChanges();
        stopStickerAnimations();
        bitmapSticker.setBitmapAlpha(blurHelper.getBitmapAlpha());
        blurContainer.removeView(blurHelper);
        blurHelper = null;
        bottomBar2.setVisibility(View.GONE);
        eraserPanel.setVisibility(View.VISIBLE);
        // The player is paused only when keepPlayerState is false.
        if (!keepPlayerState)
            pausePlayer();
    }

    public final void dismissPipTool() {
        showOptionPage(8);
        activeIndex = -1;
        showMotionBlurFragment();
    }

    public final void removeCurrentPipView(boolean withTransform) {
        if (currentPipView == null)
            return;
        if (withTransform) {
            bitmapSticker.setStickerSource(currentPipView.getSourceBitmap());
            bitmapSticker.setTransform(0.0F, 0.0F, 0, 0, 0);
        }
        // This undoes the zero alpha set in startStickerEditing, which hid the sticker while the
        // PatternLoader drew over it.
        bitmapSticker.setBitmapAlpha(255);
        blurContainer.removeView(currentPipView);
        currentPipView = null;
        focalControls.setVisibility(View.GONE);
        eraserPanel.setVisibility(View.VISIBLE);
        patternEditing = false;
    }

    public final void selectPip() {
        activeIndex = R.id.button_pip;
        showOptionPage(1);
    }

    public final void hideOpacityPanel() {
        brushOpen = false;
        eraserPanel.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.GONE);
    }

    public final void selectSticker() {
        showOptionPage(8);
        activeIndex = -1;
        showMotionFragment();
    }

    public final void showBlurSeekBar() {
        blurOpen = true;
        eraserPanel.setVisibility(View.GONE);
        blurEditLayout.setVisibility(View.VISIBLE);
        // On opening, the seek bar is synced to the sticker's current blur.
        blurSeekBar.setProgress(CollageBitmapUtils.getBlurProgress(bitmapSticker.getBlurSticker()));
    }

    public final void selectPipSticker() {
        // The editor matrix is saved before switching to page 3.
        editorView.saveMatrix();
        showOptionPage(3);
        activeIndex = R.id.button_pip_sticker;
    }

    public final void showEraserPanel() {
        bottomLayoutOpen = true;
        eraserPanel.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public final void showGlitchFragment() {
        MotionFragment.Listener callback = new MotionFragment.Listener() {
            @Override
            public void onCancel() {
                getSupportFragmentManager().a().m(getMotionController(FrameEditorActivity.this)).f();
            }

            @Override
            public void onApply(Bitmap bitmap) {
                editorView.setBlurEraserBitmap(bitmap);
                getSupportFragmentManager().a().m(getMotionController(FrameEditorActivity.this)).f();
                refreshEditor(FrameEditorActivity.this);
            }
        };
        ((FrameLayout) findViewById(R.id.motion_fragment_container)).bringToFront();
        // Looking the fragment up by tag means a repeat call reuses the existing fragment instead
        // of adding a second one. The listener and source bitmap are set again on both paths so
        // they always reflect the current state.
        adjustFragment = (GlitchFragment) getSupportFragmentManager().d("glitch_fragment");
        if (adjustFragment == null) {
            adjustFragment = new GlitchFragment();
            if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                if (currentIndex == 0 || currentIndex == 2)
                    adjustFragment.setSourceBitmap(blurredBitmap);
                else adjustFragment.setSourceBitmap(originalBitmap2);
            } else adjustFragment.setSourceBitmap(originalBitmap2);
            adjustFragment.setListener(callback);
            Bundle args = getIntent().getExtras();
            adjustFragment.setArguments(args);
            getSupportFragmentManager().a().c(R.id.motion_fragment_container, adjustFragment, "glitch_fragment").g();
        } else {
            adjustFragment.setListener(callback);
            if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                if (currentIndex == 0 || currentIndex == 2)
                    adjustFragment.setSourceBitmap(blurredBitmap);
                else adjustFragment.setSourceBitmap(originalBitmap2);
            } else adjustFragment.setSourceBitmap(originalBitmap2);
        }
    }

    public final void startPipEditing() {
        eraserEditing = true;
        isLoading = true;
        blurHelper = null;
        blurHelper = new EraserView(FrameEditorActivity.this, bitmapSticker);
        blurHelper.setBitmapAlpha(bitmapSticker.getBitmapAlpha());
        blurHelper.setUndoRedoStageChangeListener(eraserHistoryListener);
        blurHelper.setPipMatrix(imageMatrix2);
        blurHelper.setPipView(editorView);
        // The eraser defaults run on the UI thread at least 50 ms later, after the view has been
        // added below.
        blurHelper.postDelayed(() -> { applyEraserDefaults(); }, 50L);
        blurContainer.addView(blurHelper);
        resetStickers();
        bottomBar2.setVisibility(View.VISIBLE);
        bottomBar2.bringToFront();
        // INVISIBLE keeps the panel's layout space while the eraser toolbar sits on top; the
        // dismiss path makes it VISIBLE again.
        eraserPanel.setVisibility(View.INVISIBLE);
        if (!keepPlayerState)
            pausePlayerIfPlaying();
    }

    public final void showPipFragment() {
        showOptionPage(8);
        activeIndex = -1;
        MotionFragment.Listener callback = new MotionFragment.Listener() {
            @Override
            public void onCancel() {
                getSupportFragmentManager().a().m(getCropController(FrameEditorActivity.this)).f();
            }

            @Override
            public void onApply(Bitmap bitmap) {
                editorView.setBlurEraserBitmap(bitmap);
                getSupportFragmentManager().a().m(getCropController(FrameEditorActivity.this)).f();
                refreshEditor(FrameEditorActivity.this);
            }
        };
        ((FrameLayout) findViewById(R.id.motion_fragment_container)).bringToFront();
        cropController = (PipFragment) getSupportFragmentManager().d("pip_fragment");
        if (cropController == null) {
            cropController = new PipFragment();
            if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                if (currentIndex == 0 || currentIndex == 2)
                    cropController.setSourceBitmap(blurredBitmap);
                else cropController.setSourceBitmap(originalBitmap2);
            } else cropController.setSourceBitmap(originalBitmap2);
            cropController.setListener(callback);
            Bundle args = getIntent().getExtras();
            cropController.setArguments(args);
            getSupportFragmentManager().a().c(R.id.motion_fragment_container, cropController, "pip_fragment").g();
        } else {
            cropController.setListener(callback);
            if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                if (currentIndex == 0 || currentIndex == 2)
                    cropController.setSourceBitmap(blurredBitmap);
                else cropController.setSourceBitmap(originalBitmap2);
            } else cropController.setSourceBitmap(originalBitmap2);
        }
    }

    public final void startStickerEditing() {
        patternEditing = true;
        // The sticker is hidden (alpha 0) while the pattern view is shown. removeCurrentPipView
        // restores alpha 255 when editing ends.
        currentPipView = new PatternLoader(this, bitmapSticker, bitmapSticker.getSavedStickerBitmap());
        bitmapSticker.setBitmapAlpha(0);
        blurContainer.addView(currentPipView);
        focalControls.setVisibility(View.VISIBLE);
        eraserPanel.setVisibility(View.INVISIBLE);
    }

    public final void syncColorSticker() {
        if (bitmapSticker != null && adController != null)
            adController.setColorIndex(bitmapSticker.getColorStickerIndex());
    }

    public final void showOpacityPanel() {
        brushOpen = true;
        eraserPanel.setVisibility(View.GONE);
        bottomPanel.setVisibility(View.VISIBLE);
        // On opening, the seek bar is synced to the sticker's current alpha, 0 to 255.
        opacitySeekBar.setProgress(bitmapSticker.getBitmapAlpha());
    }

    public final void scrollToStickerItem(int i) {
        // Only pipMode -2 resets the selection to the first item and scrolls the list back to the
        // top.
        if (pipMode == -2) {
            adjustPanel.selectItem(0);
            hairColorList.getLayoutManager().x1(0);
        }
    }

    @Override
    public void onItemAdded(Item item, int position) {
        // The delete and zoom icons are decoded once and then shared by every sticker created
        // afterwards.
        if (cachedBitmapX == null)
            cachedBitmapX = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete);
        if (cachedBitmapY == null)
            cachedBitmapY = BitmapFactory.decodeResource(getResources(), R.drawable.ic_zoom);
        // Type 0 loads by asset path, type 2 loads by id, and any other type builds its own
        // bitmap. A null bitmap shows an error toast and adds no view.
        if (item.getType() == 0) {
            Bitmap bitmap = StickerBitmapLoader.loadBitmap(this, item.path, -1);
            if (bitmap == null) {
                Toast.makeText(this,
                        getString(R.string.sticker_loading_error_message),
                        Toast.LENGTH_LONG).show();
            } else {
                currentFrame = new StickerView(FrameEditorActivity.this, bitmap,
                        null, cachedBitmapX, cachedBitmapY, item.transform, null);
                currentFrame.setTextAndStickerSelectedListner(DecorateController.createListener(stickerContainer));
                currentFrame.setStickerViewEditModeListener(stickerListener);
                selectStickerView(currentFrame);
                stickerContainer.addView(currentFrame);
            }
        } else if (item.getType() == 2) {
            Bitmap bitmap = StickerBitmapLoader.loadBitmapById(item.id, -1);
            if (bitmap != null) {
                currentFrame = new StickerView(FrameEditorActivity.this, bitmap,
                        null, cachedBitmapX, cachedBitmapY, item.transform, item.id);
                currentFrame.setTextAndStickerSelectedListner(DecorateController.createListener(stickerContainer));
                currentFrame.setStickerViewEditModeListener(stickerListener);
                // A type-2 sticker is selected only when currentToolIndex is not -1 or -2. It is
                // added to the container either way.
                if (currentToolIndex != -1 && currentToolIndex != -2)
                    selectStickerView(currentFrame);
                stickerContainer.addView(currentFrame);
            } else {
                Toast.makeText(this,
                        getString(R.string.sticker_loading_error_message),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Bitmap bitmap = item.createBitmap();
            if (bitmap == null) {
                Toast.makeText(this,
                        getString(R.string.sticker_loading_error_message),
                        Toast.LENGTH_LONG).show();
            } else {
                currentFrame = new StickerView(FrameEditorActivity.this, bitmap,
                        null, cachedBitmapX, cachedBitmapY, item.transform, null);
                currentFrame.setTextAndStickerSelectedListner(DecorateController.createListener(stickerContainer));
                currentFrame.setStickerViewEditModeListener(stickerListener);
                selectStickerView(currentFrame);
                stickerContainer.addView(currentFrame);
            }
        }
        stickerAdded = true;
        // Records the sticker's saved bitmap against its view so it can be looked up later.
        bitmapCache.put(currentFrame, currentFrame.getSavedStickerBitmap());
        showStickerMode();
    }

    // Returns the path of the first sticker found under the "cut" assets folder.
    public final String getCutSticker() {
        backButton3.setVisibility(View.GONE);
        // An empty or unreadable "cut" folder gives null. A subfolder with no files makes files[0]
        // throw, which skips the inner IOException catch, ends the whole search and returns null
        // rather than trying the next folder.
        try {
            cutAssetNames = getAssets().list("cut");
            if (cutAssetNames != null && cutAssetNames.length > 0) {
                int i = 0;
                while (i < cutAssetNames.length) {
                    try {
                        String[] files;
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

}
