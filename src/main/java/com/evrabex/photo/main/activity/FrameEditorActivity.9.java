package com.evrabex.photo.main.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrabex.photo.main.collageFunction.sticker.StickerData;
import com.evrabex.photo.main.collageFunction.textsticker.TextData;

import editor.core.app.collage.adjust.AdjustPanel;
import editor.core.app.collage.widget.bitmap.CollageBitmapUtils;
import editor.core.app.collage.widget.frame.FrameHelper;
import editor.core.app.collage.widget.sticker.EditorCallback;
import editor.core.app.collage.widget.sticker.StickerView;
import editor.core.app.collage.widget.text.StickerController;
import editor.core.app.collage.widget.text.TextStickerView;
import editor.core.app.view.transform.TransformHelper;

import emoji.photo.editor.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@TargetApi(13)
public class FrameEditorActivity extends c.o.a.b_2 implements EditorCallback {
    public static final String TAG = FrameEditorActivity.class.getSimpleName();
    public static final int[] DEFAULT_COLORS;

    public int currentToolIndex;
    public Bitmap originalBitmap;
    public Bitmap maskBitmap;
    public Bitmap originalBitmap2;
    public Bitmap blurredBitmap;
    public RelativeLayout editorLayout;
    public Matrix imageMatrix2;
    public Matrix maskMatrix;
    public FrameHelper colorSplashView;
    public Matrix baseMatrix2;
    public EditorCanvasView editorView;
    public FrameLayout stickerContainer;
    public TextView statusText;
    public AdjustPanel adjustPanel;
    public LinearLayout eraserPanel;
    public SeekBar blurSeekBar2;

    public final int borderWidth;
    public final int borderHeight;
    public final int gridRows;
    public final int maskBitmapSize;
    public final int reqd_Mask_Width;
    public final int reqd_Mask_Height;
    public final int defaultFrameWidth;
    public final int defaultFrameHeight;
    public final int framePadding;
    public final int reqd_AddFrame_width;
    public final int reqd_AddFrame_height;
    public final int frameInnerPadding;
    public final String frameDirectory;
    public final int minFrameWidth;
    public final int minFrameHeight;
    public int canvasWidth;
    public final int framePaddingRight;
    public int canvasHeight;
    public int maxSize;

    public c.o.a.b_2 hostActivity;
    public Context appContext;

    public int currentIndex;
    public final int framePaddingBottom;

    public Matrix baseMatrix;
    public Matrix imageMatrix;

    public int screenHeight;
    public int screenWidth;
    // -1 while no mask is selected
    public int selectedIndex;
    public int maskIndex;

    /**
     * Canvas view that draws the photo, clipped to a frame shape while a mask is selected, and
     * renders it for export. It reads the outer activity's fields on construction, so
     * originalBitmap2, screenWidth and the matrices must be set before it is created.
     */
    public class EditorCanvasView extends View {
        public float fitHeight;
        public float fitWidth;
        public float cropLeft;
        public float cropTop;
        public float offsetX2;
        public float offsetY2;
        public float offsetX;
        public float bottomEdge;
        public float maxWidth;
        public float cropWidth;
        public float minScaleFactor;
        public int maxBitmapSize = 1280;
        public RectF cropRect = new RectF();
        public RectF maskRect = new RectF();
        public RectF clipBounds = new RectF();
        public float scaleStep = 0.05f;
        public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        public Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        public float[] centerPoint = new float[2];
        public RectF boundsRect = new RectF();
        public float[] matrixValues = new float[9];
        public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        public float[] pointBuffer = new float[2];
        public PointF centerPoint2 = new PointF();
        public Path guidePathA = new Path();
        public Path guidePathB = new Path();
        public boolean isDragging = false;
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
        public float baseWidth;
        public ScaleGestureDetector scaleDetector;
        public GestureDetector gestureDetector;
        public float viewWidth;
        public float viewHeight;
        public TransformHelper rotationDetector;

        public class PanGestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // onScroll reports distance as previous minus current position, so it is negated
                // to move the photo with the finger. postTranslate applies the move in screen
                // space, after any scale or rotation already in the matrix.
                imageMatrix2.postTranslate(-distanceX, -distanceY);
                updateBounds();
                invalidate();
                return true;
            }
        }

        public EditorCanvasView(Context context) {
            super(context);

            // SRC_IN keeps the photo only where the layer already has alpha, so the photo takes
            // the shape of originalBitmap drawn underneath it.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // Must be set before the bound and matrix setup below, and it fixes the fit width used
            // later by fitsHeight and the export sizing.
            baseWidth = screenWidth;

            updateBounds2();
            resetMatrices();

            scaleDetector = new ScaleGestureDetector(context, new PinchGestureListener());

            gestureDetector = new GestureDetector(context, new PanGestureListener());

            // The view captures the photo size once here. A later change to originalBitmap2 needs
            // a new view, which is why applyTransform rebuilds it.
            viewWidth = originalBitmap2.getWidth();
            viewHeight = originalBitmap2.getHeight();

            rotationDetector = new TransformHelper(transformListener);
            imageBounds.set(0, 0, viewWidth, viewHeight);

            // Dashed guide lines scaled to the screen width
            float wrScale = screenWidth / 40.0f;
            // Falls back to 5 px when the screen width is not yet known (0). Example: screenWidth
            // 1080 gives 27 px dashes and gaps with a 4.5 px stroke.
            wrScale = wrScale <= 0 ? 5.0f : wrScale;
            float lineColorWidth = wrScale / 6.0f;
            lineColorWidth = lineColorWidth <= 0 ? 5.0f : lineColorWidth;
            guidePaint.setStrokeWidth(lineColorWidth);
            guidePaint.setPathEffect(new DashPathEffect(new float[]{wrScale, wrScale}, 0));
            guidePaint.setStyle(Paint.Style.STROKE);
            updateGuides();
        }

        public final void updateBounds() {
            // cropRect becomes the photo's on-screen bounds, while maskRect keeps the
            // untransformed bitmap size.
            cropRect.set(0, 0, originalBitmap2.getWidth(), originalBitmap2.getHeight());
            imageMatrix2.mapRect(cropRect);

            maskRect.set(0, 0, originalBitmap2.getWidth(), originalBitmap2.getHeight());

            updateDecorateMatrices(getDisplayMatrix());
        }

        public final void drawContent(Canvas canvas) {
            if (selectedIndex != -1) {
                //Draw View with Mask
                boundsRect.set(0, 0, screenWidth, screenHeight);
                if (originalBitmap != null && !originalBitmap.isRecycled()) {
                    // The separate layer makes SRC_IN composite only against originalBitmap, not
                    // against whatever is already on the canvas. restoreToCount merges the clipped
                    // result back.
                    int saveCount = canvas.saveLayer(boundsRect, null, Canvas.ALL_SAVE_FLAG);
                    canvas.drawBitmap(originalBitmap, baseMatrix2, borderPaint);

                    if (originalBitmap2 != null && !originalBitmap2.isRecycled()) {
                        Bitmap bitmap = null;
                        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                            // Modes 0 and 2 show the blurred copy when one exists. Every other
                            // case, including a missing or recycled blur, falls back to
                            // originalBitmap2.
                            if (currentIndex == 0 || currentIndex == 2) {
                                bitmap = blurredBitmap;
                            } else {
                                bitmap = originalBitmap2;
                            }
                        }

                        if (bitmap == null) {
                            bitmap = originalBitmap2;
                        }
                        canvas.drawBitmap(bitmap, imageMatrix2, maskPaint);
                    }
                    canvas.restoreToCount(saveCount);
                }

                // Drawn after the layer is restored with normal blending, so the mask overlay sits
                // on top of the clipped photo.
                if (maskBitmap != null && !maskBitmap.isRecycled()) {
                    canvas.drawBitmap(maskBitmap, maskMatrix, bitmapPaint);
                }
            } else {
                //Draw View without Mask
                if (originalBitmap2 != null && !originalBitmap2.isRecycled()) {
                    Bitmap bitmap = null;
                    if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                        if (currentIndex == 0 || currentIndex == 2) {
                            bitmap = blurredBitmap;
                        } else {
                            bitmap = originalBitmap2;
                        }
                    }

                    if (bitmap == null) {
                        bitmap = originalBitmap2;
                    }
                    canvas.drawBitmap(bitmap, imageMatrix2, bitmapPaint);
                }
            }

            if (isDragging) {
                // The guide paths stay in bitmap coordinates and are mapped into scratch paths
                // each frame, so repeated drags never accumulate transforms.
                centerPath.transform(imageMatrix2, guidePathA);
                borderPath.transform(imageMatrix2, guidePathB);
                canvas.drawPath(guidePathA, guidePaint);
                canvas.drawPath(guidePathB, guidePaint);
            }
        }

        /**
         * Returns a shared PointF that the next call overwrites; callers that keep the value must
         * copy it.
         */
        public PointF getCenterOfImage() {
            if (centerPoint2 == null) {
                centerPoint2 = new PointF();
            }

            if (pointBuffer == null) {
                pointBuffer = new float[2];
            }

            pointBuffer[0] = viewWidth / 2;
            pointBuffer[1] = viewHeight / 2;

            imageMatrix2.mapPoints(pointBuffer);
            centerPoint2.set(pointBuffer[0], pointBuffer[1]);

            return centerPoint2;
        }

        public float[] getCenterOfMask() {
            // Centre of originalBitmap mapped through baseMatrix2, in screen coordinates. The
            // returned array is shared and reused on every call.
            centerPoint[0] = originalBitmap.getWidth() / 2.0f;
            centerPoint[1] = originalBitmap.getHeight() / 2.0f;
            baseMatrix2.mapPoints(centerPoint);

            return centerPoint;
        }

        public float getOffsetX() {
            return offsetX;
        }

        /**
         * Returns bottomEdge, the same value saveImage uses as the vertical export offset in mask
         * mode.
         */
        public float getOffsetY() {
            return bottomEdge;
        }

        public float getRotationDegrees(Matrix matrix) {
            float[] values = new float[9];
            matrix.getValues(values);

            // Angle from the matrix's first row. A uniform scale cancels out in atan2, and the
            // result is rounded to whole degrees within -180..180.
            float angle = (float) Math.round(Math.atan2(values[1], values[0]) * (180 / Math.PI));
            return angle;
        }

        public boolean fitsHeight(Bitmap bitmap) {
            // True when the bitmap, scaled to baseWidth, is no taller than fitHeight. Example:
            // baseWidth 1080 and a 2000x1000 bitmap give a scale of 0.54 and a height of 540,
            // which fits when fitHeight is 1500.
            float bitmapScale = baseWidth / bitmap.getWidth();
            float mappedHeight = bitmap.getHeight() * bitmapScale;
            return fitHeight >= mappedHeight;
        }

        public void resetMatrix() {
            imageMatrix2.set(savedMatrix);
            updateBounds();
            invalidate();
        }

        public void applyTransform(Matrix matrix) {
            // Bakes the matrix into new pixels with filtering. The source bitmap is left as is.
            Bitmap bitmap2 = Bitmap.createBitmap(originalBitmap2, 0, 0, originalBitmap2.getWidth(), originalBitmap2.getHeight(), matrix, true);
            applyBitmap(FrameEditorActivity.this, bitmap2);
            if (getPipStyleFragment(FrameEditorActivity.this) != null) {
                getPipStyleFragment(FrameEditorActivity.this).setSourceBitmap(originalBitmap2);

                // The stored parameter is reapplied only when it carries a non-zero crop offset.
                if (getParameter(FrameEditorActivity.this).cropX != 0 || getParameter(FrameEditorActivity.this).cropY != 0) {
                    getPipStyleFragment(FrameEditorActivity.this).applyParameter(getParameter(FrameEditorActivity.this));
                }

                getPipStyleFragment(FrameEditorActivity.this).applyEffectAt(getCurrentMode(FrameEditorActivity.this), getParameter(FrameEditorActivity.this));
            }

            // The view is replaced because its constructor captured the old bitmap size. Adding it
            // at index 0 keeps it below the layout's other children.
            editorLayout.removeView(editorView);
            editorView = new EditorCanvasView(hostActivity);
            RelativeLayout.LayoutParams editLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, which turns the rule on.
            editLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            editorView.bitmapPaint.setAlpha(getEffectType(FrameEditorActivity.this));
            editorLayout.addView(editorView, 0, editLayoutParams);
            refreshEditor(FrameEditorActivity.this);
        }

        // Renders the edited image with its stickers, texts and watermark at export size,
        // writes it to external storage and returns the file path
        public final String saveImage() {
            // Target length, in pixels, of the exported image's longer side.
            int arraySize = CollageBitmapUtils.getMaxSize(appContext, maxBitmapSize);

            float offsetXValue, offsetYValue;
            float xScale;
            Bitmap externalBitmap;
            Canvas canvas;
            Matrix backAllocation;

            if (selectedIndex == -1) {
                float saveWidth = originalBitmap2.getWidth();
                float storeHeight = originalBitmap2.getHeight();

                float scaleFactor;
                if (fitsHeight(originalBitmap2)) {
                    scaleFactor = baseWidth / originalBitmap2.getWidth();
                    // Fit by width: the photo is centred horizontally in the screen using
                    // cropWidth. The offset is truncated to whole pixels.
                    offsetXValue = (int) ((screenWidth - cropWidth) / 2.0f);
                } else {
                    scaleFactor = fitHeight / originalBitmap2.getHeight();
                    offsetXValue = screenWidth / 2.0f - originalBitmap2.getWidth() * scaleFactor / 2.0f;
                }
                // Vertical centre of the area that is screenHeight plus the extra vertical offset.
                offsetYValue = (screenHeight + getVerticalOffset(FrameEditorActivity.this)) / 2.0f
                        - originalBitmap2.getHeight() * scaleFactor / 2.0f;

                int widthRify = (int) (saveWidth * scaleFactor);
                int heightRify = (int) (storeHeight * scaleFactor);
                // Scales the on-screen size up or down to the export size. Example: 1080x720 on
                // screen with a target of 1280 gives 1.185 and an export of 1280x853. If both
                // on-screen sides truncate to 0, the result is Infinity, the sizes end up 0, and
                // createBitmap throws.
                xScale = (float) arraySize / Math.max(heightRify, widthRify);

                int CF_NEW_WIDTH_1 = (int) (widthRify * xScale);
                int CF_NEW_HEIGHT_1 = (int) (heightRify * xScale);
                externalBitmap = Bitmap.createBitmap(CF_NEW_WIDTH_1 > 0 ? CF_NEW_WIDTH_1 : widthRify,
                        CF_NEW_HEIGHT_1 > 0 ? CF_NEW_HEIGHT_1 : heightRify, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(externalBitmap);
                backAllocation = new Matrix();
            } else {
                // In mask mode the export area starts at the mask's on-screen top-left corner,
                // held in offsetX and bottomEdge.
                offsetXValue = offsetX;
                offsetYValue = bottomEdge;
                float saveWidth = maskBitmap.getWidth();
                float storeHeight = maskBitmap.getHeight();

                float scaleFactor;
                if (fitsHeight(maskBitmap)) {
                    scaleFactor = Math.min(cropWidth / saveWidth, maxWidth / storeHeight);
                } else {
                    scaleFactor = minScaleFactor;
                }

                int widthRify = (int) (saveWidth * scaleFactor);
                int heightRify = (int) (storeHeight * scaleFactor);
                xScale = (float) arraySize / Math.max(heightRify, widthRify);

                int CF_NEW_WIDTH_1 = (int) (widthRify * xScale);
                int CF_NEW_HEIGHT_1 = (int) (heightRify * xScale);
                externalBitmap = Bitmap.createBitmap(CF_NEW_WIDTH_1 > 0 ? CF_NEW_WIDTH_1 : widthRify,
                        CF_NEW_HEIGHT_1 > 0 ? CF_NEW_HEIGHT_1 : heightRify, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(externalBitmap);
                backAllocation = new Matrix();
            }

            backAllocation.reset();
            // Translate before scale, so the offset is applied in screen pixels. With the order
            // reversed, the offset would be scaled as well.
            backAllocation.postTranslate(-offsetXValue, -offsetYValue);
            backAllocation.postScale(xScale, xScale);
            canvas.setMatrix(backAllocation);

            drawContent(canvas);

            // setMatrix replaces the whole canvas matrix. Each sticker therefore gets its own
            // matrix plus the same offset and scale, and restore brings back backAllocation for
            // the watermark.
            canvas.save();

            boolean hasTransparency = false;
            for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                Matrix matrix1 = new Matrix();
                View child = stickerContainer.getChildAt(i);
                if (child instanceof StickerView) {
                    StickerView stickerView = (StickerView) child;
                    StickerData stickerData = stickerView.getStickerData();
                    matrix1.set(stickerData.getMatrix());
                    matrix1.postTranslate(-offsetXValue, -offsetYValue);
                    matrix1.postScale(xScale, xScale);
                    canvas.setMatrix(matrix1);
                    Bitmap externalBitmap2 = stickerView.getSavedStickerBitmap();
                    if (externalBitmap2 != null && !externalBitmap2.isRecycled())
                        canvas.drawBitmap(externalBitmap2, stickerData.posX, stickerData.posY, stickerView.stickerPaint);
                } else if (child instanceof TextStickerView) {
                    TextStickerView textView = (TextStickerView) child;
                    TextData data = textView.getTextData();
                    // An identity text matrix leaves matrix1 as the fresh identity, so only the
                    // export offset and scale apply.
                    if (!data.isIdentity()) {
                        matrix1.set(data.getMatrix());
                    }
                    matrix1.postTranslate(-offsetXValue, -offsetYValue);
                    matrix1.postScale(xScale, xScale);
                    canvas.setMatrix(matrix1);
                    StickerController.drawText(canvas, data, screenWidth);
                }
            }
            canvas.restore();

            // Drawn under backAllocation, so the watermark's screen position is shifted and scaled
            // with the image.
            if (getWatermarkView(FrameEditorActivity.this) != null
                    && !getWatermarkView(FrameEditorActivity.this).isWaterMarkHidden()) {
                canvas.drawText(getWatermarkView(FrameEditorActivity.this).getWaterMarkText(),
                        getWatermarkView(FrameEditorActivity.this).getWaterMarkPositionX(),
                        getWatermarkView(FrameEditorActivity.this).getWaterMarkPositionY(),
                        getWatermarkView(FrameEditorActivity.this).getWaterMarkTextPaint());
            }

            // Any transparency forces PNG, otherwise JPEG
            if (editorView.bitmapPaint.getAlpha() < 255 || editorView.borderPaint.getAlpha() < 255) {
                hasTransparency = true;
            }

            // The directory string is concatenated directly, so it has to carry its own
            // separators. Two saves within the same millisecond share a name.
            String path = new StringBuilder().append(Environment.getExternalStorageDirectory().toString())
                    .append(FrameEditorActivity.this.getString(R.string.directory))
                    .append(String.valueOf(System.currentTimeMillis()))
                    .append(hasTransparency ? ".png" : ".jpg").toString();
            // The mkdirs result is ignored. A failure surfaces as FileNotFoundException below, and
            // that is only logged.
            new File(path).getParentFile().mkdirs();
            try {
                OutputStream stream = new FileOutputStream(path);
                if (hasTransparency) {
                    externalBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                } else {
                    externalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                }
                stream.flush();
                stream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The export bitmap is recycled here and is not usable after this call.
            externalBitmap.recycle();
            return path;
        }

        /**
         * Same rendering as saveImage but without the watermark or a file. The caller owns the
         * returned bitmap and must recycle it.
         */
        public Bitmap renderBitmap() {
            int arraySize = CollageBitmapUtils.getMaxSize(appContext, maxBitmapSize);

            float offsetXValue, offsetYValue;
            float xScale;
            Bitmap externalBitmap;
            Canvas canvas;
            Matrix backAllocation;

            if (selectedIndex == -1) {
                float saveWidth = originalBitmap2.getWidth();
                float storeHeight = originalBitmap2.getHeight();

                float scaleFactor;
                if (fitsHeight(originalBitmap2)) {
                    scaleFactor = baseWidth / originalBitmap2.getWidth();
                    offsetXValue = (int) ((screenWidth - cropWidth) / 2.0f);
                } else {
                    scaleFactor = fitHeight / originalBitmap2.getHeight();
                    offsetXValue = screenWidth / 2.0f - originalBitmap2.getWidth() * scaleFactor / 2.0f;
                }
                offsetYValue = (screenHeight + getVerticalOffset(FrameEditorActivity.this)) / 2.0f
                        - originalBitmap2.getHeight() * scaleFactor / 2.0f;

                int widthRify = (int) (saveWidth * scaleFactor);
                int heightRify = (int) (storeHeight * scaleFactor);
                xScale = (float) arraySize / Math.max(heightRify, widthRify);

                int CF_NEW_WIDTH_1 = (int) (widthRify * xScale);
                int CF_NEW_HEIGHT_1 = (int) (heightRify * xScale);
                externalBitmap = Bitmap.createBitmap(CF_NEW_WIDTH_1 > 0 ? CF_NEW_WIDTH_1 : widthRify,
                        CF_NEW_HEIGHT_1 > 0 ? CF_NEW_HEIGHT_1 : heightRify, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(externalBitmap);
                backAllocation = new Matrix();
            } else {
                offsetXValue = offsetX;
                offsetYValue = bottomEdge;
                float saveWidth = maskBitmap.getWidth();
                float storeHeight = maskBitmap.getHeight();

                float scaleFactor;
                if (fitsHeight(maskBitmap)) {
                    scaleFactor = Math.min(cropWidth / saveWidth, maxWidth / storeHeight);
                } else {
                    scaleFactor = minScaleFactor;
                }

                int widthRify = (int) (saveWidth * scaleFactor);
                int heightRify = (int) (storeHeight * scaleFactor);
                xScale = (float) arraySize / Math.max(heightRify, widthRify);

                int CF_NEW_WIDTH_1 = (int) (widthRify * xScale);
                int CF_NEW_HEIGHT_1 = (int) (heightRify * xScale);
                externalBitmap = Bitmap.createBitmap(CF_NEW_WIDTH_1 > 0 ? CF_NEW_WIDTH_1 : widthRify,
                        CF_NEW_HEIGHT_1 > 0 ? CF_NEW_HEIGHT_1 : heightRify, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(externalBitmap);
                backAllocation = new Matrix();
            }

            backAllocation.reset();
            backAllocation.postTranslate(-offsetXValue, -offsetYValue);
            backAllocation.postScale(xScale, xScale);
            canvas.setMatrix(backAllocation);

            drawContent(canvas);

            canvas.save();

            for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                Matrix matrix1 = new Matrix();
                View child = stickerContainer.getChildAt(i);
                if (child instanceof StickerView) {
                    StickerView stickerView = (StickerView) child;
                    StickerData stickerData = stickerView.getStickerData();
                    matrix1.set(stickerData.getMatrix());
                    matrix1.postTranslate(-offsetXValue, -offsetYValue);
                    matrix1.postScale(xScale, xScale);
                    canvas.setMatrix(matrix1);
                    Bitmap externalBitmap2 = stickerView.getSavedStickerBitmap();
                    if (externalBitmap2 != null && !externalBitmap2.isRecycled())
                        canvas.drawBitmap(externalBitmap2, stickerData.posX, stickerData.posY, stickerView.stickerPaint);
                } else if (child instanceof TextStickerView) {
                    TextStickerView textView = (TextStickerView) child;
                    TextData data = textView.getTextData();
                    if (!data.isIdentity()) {
                        matrix1.set(data.getMatrix());
                    }
                    matrix1.postTranslate(-offsetXValue, -offsetYValue);
                    matrix1.postScale(xScale, xScale);
                    canvas.setMatrix(matrix1);
                    StickerController.drawText(canvas, data, screenWidth);
                }
            }
            canvas.restore();

            return externalBitmap;
        }
    }
}
