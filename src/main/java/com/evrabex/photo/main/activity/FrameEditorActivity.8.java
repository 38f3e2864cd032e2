package com.evrabex.photo.main.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.photo.frame.collageFunction.helper.Parameter;

import e.b.a.i.e.PermissionHelper;
import e.b.a.i.f.AdjustPanel;
import e.b.a.i.h.b.CollageBitmapUtils;
import e.b.a.i.h.d.DispersionFragment;
import e.b.a.i.h.h.DecorateController;
import e.b.a.i.h.h.EditorCallback;
import e.b.a.i.h.h.EraserView;
import e.b.a.i.h.h.Item;
import e.b.a.i.h.h.PatternLoader;
import e.b.a.i.h.h.StickerView;
import e.b.a.i.h.i.StickerController;
import app.effect.ui.BlurFragment;
import app.effect.ui.BrushFragment;
import app.effect.ui.ToolPanel;
import e.b.a.k.DebugLog;
import e.b.a.l.b.PhotoFilter;
import e.b.a.l.c.TransformHelper;
import e.h.a.f.WatermarkConfig;
import emoji.photo.editor.R;
import h.a.a.a.a.k_2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@TargetApi(13)
public class FrameEditorActivity extends c.o.a.b_2 implements EditorCallback {

    public static final String TAG = FrameEditorActivity.class.getSimpleName();
    public static final int[] DEFAULT_COLORS;

    public Bitmap blurBitmap;
    public Bitmap originalBitmap;
    public Bitmap maskBitmap;
    public Bitmap originalBitmap2;
    public Bitmap blurredBitmap;
    public PatternLoader currentPipView;
    public Matrix imageMatrix2;
    public Matrix baseMatrix;
    public Matrix maskMatrix;
    public DispersionFragment dispersionFragment;
    public EditorCanvasView editorView;
    public TextView sizeLabel;
    public float scaleFactor;
    public int blurValue;
    public Bitmap cachedBitmapX;
    public Bitmap cachedBitmapY;
    public LinearLayout bottomBar;
    public DecorateController frameDecorator;
    public BlurFragment blendFragment;
    public Parameter parameter;
    public FrameLayout stickerContainer;
    public BrushFragment brushPanel;
    public FrameLayout overlayContainer;
    public StickerController eraserController;
    public FrameLayout blurContainer;
    public LinearLayout eraserPanel;
    public LinearLayout bottomControls;
    public ToolPanel toolPanel;
    public LinearLayout blurPanel;
    public List<Item> items;
    public SeekBar hardnessSeekBar;
    public PhotoFilter photoFilter;
    public EraserView blurHelper;
    public StickerView bitmapSticker;
    public WatermarkConfig asyncTaskHolder;
    public RelativeLayout motionBlurPanel;
    public RelativeLayout focalZoomPanel;
    public SeekBar motionDistanceSeek;
    public SeekBar alphaSeekBar;
    public SeekBar opacitySeekBar;
    public SeekBar blurSeekBar2;
    public TextView hardnessLabel;
    public SeekBar focalVerticalSeek;
    public TextView hardnessCountView;
    public final int toolFrame;
    public final int toolSticker;
    public final int toolText;
    public final int toolFilter;
    public final int toolAdjust;
    public final int toolBlur;
    public final int toolPip;
    public final int toolBrush;
    public final int toolCrop;
    public final int toolOverlay;
    public final int toolBackground;
    public int currentTool;
    public final int toolEffect;
    public int defaultSpacing;
    public int canvasHeight;
    public int canvasWidth;
    public c.o.a.b_2 hostActivity;
    public Context appContext;
    public int currentIndex;
    public final int toolDraw;
    public Matrix displayMatrix;
    public int screenWidth;
    public int screenHeight;
    public int containerId;
    public int selectedIndex;
    public AdjustPanel adjustPanel;
    public boolean isDirty;
    public DispersionFragment.Callback dispersionListener;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public int selectedPosition;
    public EraserView.Callback eraserCallback;
    public ArrayList<View> pendingViews;
    public BlurFragment.BlurListener blurCallback;
    public BrushFragment.BrushListener brushCallback;

    public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        public String mimeType;
        public String filePath;
        public MediaScannerConnection scanner;

        /**
         * The scan starts only in onMediaScannerConnected, after connect() finishes. The
         * connection is released in onScanCompleted.
         */
        public MediaScanClient(Context context, File file, String mimeType) {
            this.filePath = file.getAbsolutePath();
            MediaScannerConnection connection = new MediaScannerConnection(context, this);
            this.scanner = connection;
            connection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // mimeType is never assigned, so null is passed, and the scanner works out the type
            // from the file extension.
            scanner.scanFile(filePath, mimeType);
        }

        @Override
        public void onScanCompleted(String str, Uri uri) {
            scanner.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        // Each bitmap is recycled and then nulled, so later code finds null rather than a recycled
        // bitmap. super.onDestroy runs only after the bitmaps are released.
        if (this.originalBitmap != null) {
            this.originalBitmap.recycle();
        }
        this.originalBitmap = null;
        if (this.maskBitmap != null) {
            this.maskBitmap.recycle();
        }
        this.maskBitmap = null;
        if (this.originalBitmap2 != null) {
            this.originalBitmap2.recycle();
        }
        this.originalBitmap2 = null;
        if (this.blurBitmap != null) {
            this.blurBitmap.recycle();
        }
        super.onDestroy();
    }

    public void onEditStickerBtnClick(View v) {
        switch (v.getId()) {
            case R.id.apply_skew:
                removeCurrentPipView(true);
                return;
            case R.id.btn_blur_sticker_done:
                hideBlurSeekBar();
                return;
            case R.id.btn_eraser_redo:
                this.blurHelper.redo();
                return;
            case R.id.btn_eraser_sticker_done:
                dismissPipSticker(true);
                return;
            case R.id.btn_eraser_undo:
                this.blurHelper.undo();
                return;
            case R.id.btn_focal_zoom_sticker_done:
                // Closing the focal zoom or motion blur panel brings back the eraser panel that
                // opening it hid.
                this.eraserPanel.setVisibility(View.VISIBLE);
                this.focalZoomPanel.setVisibility(View.GONE);
                return;
            case R.id.btn_frame_hair_color:
                showEraserPanel();
                return;
            case R.id.btn_frame_hair_color_back:
                hideEraserPanel();
                return;
            case R.id.btn_motion_blur_sticker_done:
                this.eraserPanel.setVisibility(View.VISIBLE);
                this.motionBlurPanel.setVisibility(View.GONE);
                return;
            case R.id.btn_sticker_blur:
                showBlurSeekBar();
                return;
            case R.id.btn_sticker_eraser:
                startPipEditing();
                return;
            case R.id.btn_sticker_focal_zoom:
                this.eraserPanel.setVisibility(View.GONE);
                this.focalZoomPanel.setVisibility(View.VISIBLE);
                this.blurSeekBar2.setProgress(this.bitmapSticker.getFocalZoomHorizontal());
                this.focalVerticalSeek.setProgress(this.bitmapSticker.getFocalZoomVertical());
                return;
            case R.id.btn_sticker_motion_blur:
                this.eraserPanel.setVisibility(View.GONE);
                this.motionBlurPanel.setVisibility(View.VISIBLE);
                // The stored values are truncated to int for the seek bars, and both bars are set
                // to a maximum of 100.
                int progressFull = (int) (this.bitmapSticker.getMotionBlurDistance() * 1.0f);
                this.motionDistanceSeek.setProgress(progressFull);
                this.motionDistanceSeek.setMax(100);
                int progressFull2 = (int) (this.bitmapSticker.getMotionBlurAngle() * 1.0f);
                this.alphaSeekBar.setProgress(progressFull2);
                this.alphaSeekBar.setMax(100);
                return;
            case R.id.btn_sticker_skew:
                startStickerEditing();
                return;
            case R.id.btn_sticker_transparent:
                showOpacityPanel();
                return;
            case R.id.btn_transparent_sticker_done:
                hideOpacityPanel();
                return;
            case R.id.resetSkew:
                this.currentPipView.reset();
                return;
            default:
                return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handleResult(this, requestCode, grantResults);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore may run before these fields are set, so the controllers are created and the
        // containers looked up here. Bringing the containers to the front keeps stickers and the
        // watermark layer drawn above the editor.
        if (this.eraserController == null) {
            this.eraserController = new StickerController();
        }
        if (this.frameDecorator == null) {
            this.frameDecorator = new DecorateController();
        }
        if (this.stickerContainer == null) {
            this.stickerContainer = (FrameLayout) findViewById(R.id.sticker_view_container);
            this.stickerContainer.bringToFront();
        }
        if (this.overlayContainer == null) {
            this.overlayContainer = (FrameLayout) findViewById(R.id.watermark_view_container);
            this.overlayContainer.bringToFront();
        }
        if (this.eraserController != null) {
            // This reads the bundle written by onSaveInstanceState, using the same sticker
            // container.
            this.eraserController.restore(this.hostActivity, savedInstanceState, this.stickerContainer, this.containerId, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Sticker state is put into outState before super is called, so it is part of the bundle
        // that gets saved.
        if (this.eraserController != null) {
            this.eraserController.save(outState, this.stickerContainer, null);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passing true interrupts a running background step. After onStop its results are not
        // applied to views.
        if (this.asyncTaskHolder != null) {
            this.asyncTaskHolder.cancel(true);
        }
    }

    public final void addPendingViews() {
        // Views are added in list order, so later entries draw above earlier ones.
        for (int i = 0; i < this.pendingViews.size(); i++) {
            this.stickerContainer.addView(this.pendingViews.get(i));
        }
    }

    public void showBlurFragment(String event, Bitmap bitmap, Bitmap bitmap2) {
        ((FrameLayout) findViewById(R.id.blur_fragment_container)).bringToFront();
        // The fragment is looked up by its tag first, so calling this again reuses the attached
        // instance instead of adding a second one to the same container.
        this.blendFragment = (BlurFragment) getSupportFragmentManager().d("blur_fragment");
        if (this.blendFragment == null) {
            this.blendFragment = BlurFragment.newInstance(event);
            this.blendFragment.setListener(this.blurCallback);
            // The listener for "eraser_sticker" replaces the blurCallback set just above. The
            // offset is taken from the editor view at this moment only.
            if (event.equalsIgnoreCase("eraser_sticker")) {
                this.blendFragment.setStickerView(this.bitmapSticker);
                this.blendFragment.setOffset(this.editorView.getOffsetX(), this.editorView.getOffsetY());
                this.blendFragment.setListener(new BlurFragment.BlurListener() {
                    @Override
                    public void onCancel() {
                        // The source bitmap is cleared before the fragment is removed, so the
                        // removed fragment no longer holds the bitmap.
                        FrameEditorActivity.getFilterController(FrameEditorActivity.this).setSourceBitmap(null);
                        FrameEditorActivity.this.getSupportFragmentManager().a().m(FrameEditorActivity.getFilterController(FrameEditorActivity.this)).f();
                    }

                    @Override
                    public void onApply(Bitmap filteredBitmap) {
                        // The result goes into the current frame's sticker before the fragment is
                        // removed. The dirty flag is cleared because the result has been applied.
                        FrameEditorActivity.setDirty(FrameEditorActivity.this, false);
                        FrameEditorActivity.getCurrentFrame(FrameEditorActivity.this).setBitmapSticker(filteredBitmap);
                        FrameEditorActivity.getFilterController(FrameEditorActivity.this).setSourceBitmap(null);
                        FrameEditorActivity.this.getSupportFragmentManager().a().m(FrameEditorActivity.getFilterController(FrameEditorActivity.this)).f();
                    }
                });
            }
            // The mask and the bitmap argument are used only when the fragment is created. A
            // reused fragment gets a source chosen below, and its mask is left unchanged.
            if (bitmap2 != null) {
                this.blendFragment.setMaskBitmap(bitmap2);
            }
            this.blendFragment.setSourceBitmap(bitmap);
            getSupportFragmentManager().a().c(R.id.blur_fragment_container, this.blendFragment, "blur_fragment").g();
            return;
        }
        this.blendFragment.setListener(this.blurCallback);
        // blurredBitmap is used only when it exists, has not been recycled, and currentIndex is 0
        // or 2. In every other case originalBitmap2 is used. The same rule appears in
        // showBrushesFragment.
        if (this.blurredBitmap == null || this.blurredBitmap.isRecycled() || !(this.currentIndex == 0 || this.currentIndex == 2)) {
            this.blendFragment.setSourceBitmap(this.originalBitmap2);
        } else {
            this.blendFragment.setSourceBitmap(this.blurredBitmap);
        }
    }

    public final void showBrushesFragment() {
        ((FrameLayout) findViewById(R.id.pip_brushes_fragment_container)).bringToFront();
        // Same reuse-by-tag pattern as showBlurFragment. A reused fragment only gets a fresh
        // callback and source bitmap.
        this.brushPanel = (BrushFragment) getSupportFragmentManager().d("brushes_fragment");
        if (this.brushPanel == null) {
            this.brushPanel = BrushFragment.newInstance();
            this.brushPanel.setCallback(this.brushCallback);
            if (this.blurredBitmap == null || this.blurredBitmap.isRecycled() || !(this.currentIndex == 0 || this.currentIndex == 2)) {
                this.brushPanel.setSourceBitmap(this.originalBitmap2);
            } else {
                this.brushPanel.setSourceBitmap(this.blurredBitmap);
            }
            getSupportFragmentManager().a().c(R.id.pip_brushes_fragment_container, this.brushPanel, "brushes_fragment").g();
            return;
        }
        this.brushPanel.setCallback(this.brushCallback);
        if (this.blurredBitmap == null || this.blurredBitmap.isRecycled() || !(this.currentIndex == 0 || this.currentIndex == 2)) {
            this.brushPanel.setSourceBitmap(this.originalBitmap2);
        } else {
            this.brushPanel.setSourceBitmap(this.blurredBitmap);
        }
    }

    public class BlurBitmapTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(Void... bitmaps) {
            // Rendering runs off the UI thread. The result is handed to the view only in
            // onPostExecute.
            return FrameEditorActivity.this.editorView.renderBitmap();
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            FrameEditorActivity.this.stickerContainer.removeAllViews();
            FrameEditorActivity.setCurrentFrame(FrameEditorActivity.this, null);
            // The sticker container and current frame are cleared before the rendered result
            // replaces the eraser bitmap. The crop result is applied only when task results exist.
            if (!FrameEditorActivity.getTaskResults(FrameEditorActivity.this).isEmpty()) {
                FrameEditorActivity.applyCropResult(FrameEditorActivity.this);
            }
            FrameEditorActivity.this.editorView.setBlurEraserBitmap(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    public class FrameRenderTask extends WatermarkConfig<Object, Object, Object> {
        public int imageIndex;
        /**
         * The owner is held weakly, so a pending task does not keep it alive. If it has been
         * collected, nothing is applied.
         */
        public final WeakReference<k_2> ownerRef;

        public FrameRenderTask(k_2 filter) {
            this.ownerRef = new WeakReference<>(filter);
        }

        @Override
        public Object doInBackground(Object... args) {
            // With no arguments the task renders index 0. A non-null array must hold an Integer at
            // position 0.
            if (args != null) {
                this.imageIndex = (Integer) args[0];
            } else {
                this.imageIndex = 0;
            }
            // Cancellation is checked before the expensive apply step, so a cancelled task returns
            // null without doing any work.
            if (this.isCancelled()) {
                DebugLog.log("isCancelled");
                return null;
            }
            k_2 item = this.ownerRef.get();
            if (item != null) {
                FrameEditorActivity.applyDataItem(FrameEditorActivity.this, item, this.imageIndex, false);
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
            FrameEditorActivity.this.editorView.invalidate();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (this.isCancelled()) {
                this.onCancelled();
            }
        }

        @Override
        public void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread, so blurredBitmap is replaced on the same thread that reads it
            // when choosing fragment sources.
            FrameEditorActivity.this.blurredBitmap = FrameEditorActivity.getAnimHelper(FrameEditorActivity.this).h();
        }
    }

    public class SaveImageTask extends WatermarkConfig<Object, Object, Object> {
        public ProgressDialog progressDialog;
        public int actionType = 0;
        public String imagePath = null;

        public SaveImageTask() {
        }

        @Override
        public Object doInBackground(Object... args) {
            // Without arguments actionType stays 0. With arguments, element 0 must be an Integer.
            if (args != null) {
                this.actionType = (Integer) args[0];
            }
            this.imagePath = EditorCanvasView.saveAndGetPath(FrameEditorActivity.this.editorView);
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            try {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.cancel();
                }
            } catch (Exception e) {
            }
            // actionType is compared with the values held in defaultSpacing, canvasHeight and
            // canvasWidth. The first match picks the branch: save and close, share to Instagram,
            // or the generic share screen.
            if (this.actionType == FrameEditorActivity.this.defaultSpacing) {
                super.onPostExecute(result);
                Toast spawn = Toast.makeText(FrameEditorActivity.this.appContext, String.format(FrameEditorActivity.this.getString(R.string.save_image_message), FrameEditorActivity.this.getString(R.string.directory)), 1);
                // 17 is Gravity.CENTER. Halving the default offsets moves the toast toward the
                // centre. A duration of 1 is Toast.LENGTH_LONG.
                spawn.setGravity(17, spawn.getXOffset() / 2, spawn.getYOffset() / 2);
                spawn.show();
                new MediaScanClient(FrameEditorActivity.this.getApplicationContext(), new File(this.imagePath), null);
                // The save branch finishes the activity after showing the message and starting a
                // media scan.
                FrameEditorActivity.this.finish();
            } else if (this.actionType == FrameEditorActivity.this.canvasHeight) {
                try {
                    Intent share = new Intent("android.intent.action.SEND");
                    share.setType("image/*");
                    // The value 1 is FLAG_GRANT_READ_URI_PERMISSION. From API 24 on, the receiving
                    // app needs it to open the content URI returned by getShareUri.
                    if (Build.VERSION.SDK_INT >= 24) {
                        share.setFlags(1);
                    }
                    share.putExtra("android.intent.extra.STREAM", CollageBitmapUtils.getShareUri(FrameEditorActivity.this, new File(this.imagePath), false));
                    share.putExtra("android.intent.extra.TEXT", FrameEditorActivity.this.getString(R.string.hashtag_twitter) + " ");
                    share.setPackage("com.instagram.android");
                    FrameEditorActivity.this.startActivity(share);
                } catch (Exception exception) {
                    Toast spawn = Toast.makeText(FrameEditorActivity.this.appContext, FrameEditorActivity.this.getString(R.string.no_instagram_app_install), 1);
                    spawn.setGravity(17, spawn.getXOffset() / 2, spawn.getYOffset() / 2);
                    spawn.show();
                    FrameEditorActivity.this.openSaveAndShare(this.imagePath);
                }
            } else if (this.actionType == FrameEditorActivity.this.canvasWidth) {
                FrameEditorActivity.this.openSaveAndShare(this.imagePath);
            }
            // The saved file is submitted to the media scanner whichever branch ran, so it shows
            // up in media queries.
            new MediaScanClient(FrameEditorActivity.this.getApplicationContext(), new File(this.imagePath), null);
        }

        @Override
        public void onPreExecute() {
            if (this.progressDialog != null) {
                this.progressDialog = null;
            }
            // The dialog is created from appContext, and it must be shown before the background
            // save starts.
            this.progressDialog = new ProgressDialog(FrameEditorActivity.this.appContext);
            this.progressDialog.setMessage("Saving image ...");
            this.progressDialog.show();
        }
    }

    public class EditorCanvasView extends View {
        public float pivotX;
        public float cropLeft;
        public float offsetX;
        public float baseDistance;
        public float cropWidth;
        public float fitHeight;
        public float maxWidth;
        public float minScaleFactor;
        public float baseWidth;
        public float cropTop;
        public float bottomEdge;
        /**
         * 1280 is the bitmap size cap in pixels.
         */
        public int maxBitmapSize = 1280;
        public RectF cropRect = new RectF();
        public RectF maskRect = new RectF();
        /**
         * -1 means no pointer is being tracked.
         */
        public int activePointerId = -1;
        public RectF clipBounds = new RectF();
        public float scaleStep = 0.05F;
        /**
         * 3 is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG, giving smooth edges and filtered scaling when
         * bitmaps are drawn.
         */
        public Paint bitmapPaint = new Paint(3);
        public Paint maskPaint = new Paint(3);
        public float[] centerPoint = new float[2];
        public RectF boundsRect = new RectF();
        public boolean fitToScreen = true;
        /**
         * Sized for the nine values that Matrix.getValues fills.
         */
        public float[] matrixValues = new float[9];
        public Paint borderPaint = new Paint(3);
        public float[] pointBuffer = new float[2];
        public PointF centerPoint2 = new PointF();
        public Path borderPath = new Path();
        public Path clipPath = new Path();
        public boolean isDragging = false;
        public RectF imageBounds = new RectF();
        public float rotation = 0.0F;
        public float maxZoom = 4.0F;
        public Matrix savedMatrix = new Matrix();
        public TransformHelper.TransformMode rotationListener = new TransformHelper.TransformMode() {
            @Override
            public void onRotate(TransformHelper detector) {
                // Rotation gestures pass an absolute angle, and the field rotation keeps the last
                // one seen, so each callback applies only the change since the previous one. For
                // example, with a previous angle of 10 and a new angle of 12, postRotate receives
                // -2 and rotation becomes 12.
                float angle = detector.getAngle();
                float rotateAngle = getRotationDegrees(FrameEditorActivity.this.imageMatrix2);
                // flags the gesture when the resulting rotation lands close to a right angle
                if (rotateAngle == 0.0f || rotateAngle == 90.0f || rotateAngle == 180.0f || rotateAngle == -180.0f || rotateAngle == -90.0f) {
                    float diff = Math.abs(rotation - angle);
                    if (diff < maxZoom) {
                        isDragging = true;
                        return;
                    }
                }
                // Here maxZoom (4.0) serves as an angle tolerance in degrees. The sum rotateAngle
                // - rotation + angle is tested against 0, 90, 180, -180 and -90. For example, 88 -
                // 10 + 12 = 90 gives a difference of 0, which is below 4.
                float diff = Math.abs(rotateAngle - rotation + angle);
                if (diff < maxZoom) {
                    isDragging = true;
                }
                diff = Math.abs(90.0f - (rotateAngle - rotation + angle));
                if (diff < maxZoom) {
                    isDragging = true;
                }
                diff = Math.abs(180.0f - (rotateAngle - rotation + angle));
                if (diff < maxZoom) {
                    isDragging = true;
                }
                diff = Math.abs(-180.0f - (rotateAngle - rotation + angle));
                if (diff < maxZoom) {
                    isDragging = true;
                }
                diff = Math.abs(-90.0f - (rotateAngle - rotation + angle));
                if (diff < maxZoom) {
                    isDragging = true;
                } else {
                    isDragging = false;
                }
                PointF imgXY = getCenterOfImage();
                // The image is rotated about its own centre, not the view origin, so turning it
                // does not shift it across the canvas.
                FrameEditorActivity.this.imageMatrix2.postRotate(rotation - angle, imgXY.x, imgXY.y);
                rotation = angle;
                invalidate();
            }
        };
        public Paint guidePaint = new Paint();
        public int blurRadius = 0;
        public int dragMode = 0;
        public float lastX = 0.0F;
        public float lastY = 0.0F;
        public Path centerVerticalLine = new Path();
        public Path brushPath = new Path();
        public float fitWidth;
        public ScaleGestureDetector scaleDetector;
        public GestureDetector gestureDetector;
        public float centerX;
        public float centerY;
        public TransformHelper rotationDetector;
    }
}
