package com.evrabex.photo.main.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.evrabex.photo.main.collageFunction.textsticker.DecorateView;
import com.photo.frame.collageFunction.textsticker.BaseData;
import editorkit.core.app.image.effect.EffectListAdapter;
import editorkit.core.app.image.effect.EffectOptionAdapter;
import editorkit.core.app.image.frame.callback.EditorCallback;
import editorkit.core.app.image.frame.helper.FrameHelper;
import editorkit.core.app.layer.touch.TransformHelper;

import java.io.File;

@TargetApi(13)
public class FrameEditorActivity extends c.o.a.b_2 implements EditorCallback {
    public static final String TAG = FrameEditorActivity.class.getSimpleName();
    public int selectedIndex;
    public Bitmap frameBitmap;
    public Bitmap overlayBitmap;
    public Bitmap sourceBitmap;
    public Bitmap blurredBitmap;
    public RelativeLayout rootLayout;
    public Matrix imageMatrix;
    public Matrix displayMatrix;
    public FrameHelper frameHelper;
    public Matrix frameMatrix;
    public CanvasView canvasView;
    public TextView titleText;
    public RecyclerView recyclerView;
    public float bottomOffset;
    public LinearLayout toolsLayout;
    public EffectListAdapter effectListAdapter;
    public RelativeLayout contentLayout;
    public EffectOptionAdapter effectOptionAdapter;
    public LinearLayout bottomLayout;
    public LinearLayout optionLayout;
    public SeekBar alphaSeekBar;
    public SeekBar blurSeekBar;
    public SeekBar sizeSeekBar;
    public final float density;
    public final int toolEffect;
    public final int toolFrame;
    public final int toolCrop;
    public final int toolRotate;
    public final int toolBlur;
    public final int toolBrush;
    public final int toolEraser;
    public final int toolDispersion;
    public final int toolText;
    public final int toolSticker;
    public final int toolAdjust;
    public final int toolFilter;
    public final String outputFolder;
    public final int toolSave;
    public int selectedFrame;
    public int selectedEffect;
    public c.o.a.b_2 hostActivity;
    public Context appContext;
    public int displayMode;
    public final int maxImageSize;
    public Matrix tempMatrix;
    public int screenHeight;
    public int screenWidth;
    public int frameIndex;
    public int blurProgress;
    public int alphaProgress;

    /**
     * Lays out and draws the editor. imageMatrix places the source bitmap in view coordinates,
     * frameMatrix places the frame, and displayMatrix places the overlay-sized area at frameScale.
     */
    public class CanvasView extends View {
        public float availableHeight;
        public float imageScale;
        public float imageTop;
        public float imageLeft;
        public float lastTouchX;
        public float lastTouchY;
        public float baseX;
        public float baseY;
        public float bottomEdge;
        public float maxWidth;
        public float frameScale;
        public int maxBitmapSize = 1280;
        public RectF cropRect = new RectF();
        /**
         * -1 means no pointer is being tracked for dragging.
         */
        public int activePointerId = -1;
        public RectF frameBounds = new RectF();
        public float scaleStep = 0.05F;
        /**
         * 3 is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG, so scaled bitmaps are drawn smoothed.
         */
        public Paint bitmapPaint = new Paint(3);
        public Paint maskPaint = new Paint(3);
        public float[] centerPoint = new float[2];
        public RectF maskRect = new RectF();
        /**
         * Starts true, so a move event that arrives before any down event never drags the image.
         */
        public boolean touchOutside = true;
        public float[] matrixValues = new float[9];
        public Path borderPath = new Path();
        public Path clipPath = new Path();
        public boolean isDragging = false;
        public RectF imageBounds = new RectF();
        public float pinchDistance = 0.0F;
        public float maxZoom = 4.0F;
        public Matrix savedMatrix = new Matrix();
        public Paint guidePaint = new Paint();
        public int blurStrength = 0;
        public int rotationDegrees = 0;
        public float pivotX = 0.0F;
        public float pivotY = 0.0F;
        public Path centerVerticalLine = new Path();
        public Path centerHorizontalLine = new Path();
        public float availableWidth;
        public ScaleGestureDetector scaleDetector;
        public GestureDetector gestureDetector;
        public float imageWidth;
        public float imageHeight;
        public TransformHelper transformHelper;

        /**
         * Replaces the source bitmap with the given region, reapplies the current adjustment and
         * effect, then lays everything out again.
         */
        public void cropImage(int left, int top, int right, int bottom) {
            FrameEditorActivity activity = FrameEditorActivity.this;
            Bitmap oldBitmap = activity.sourceBitmap;
            float maxRight = imageWidth;
            // Right and bottom are clamped to the current image size. For example, right 1200 on a
            // 1000-wide image becomes 1000.
            if (right > maxRight) {
                right = (int) maxRight;
            }
            float bottomValue = bottom;
            float maxBottom = imageHeight;
            if (bottomValue > maxBottom) {
                bottom = (int) maxBottom;
            }
            int cropWidth = right - left;
            // An empty or inverted rectangle leaves the image unchanged.
            if (cropWidth > 0) {
                int cropHeight = bottom - top;
                if (cropHeight > 0) {
                    activity.sourceBitmap = Bitmap.createBitmap(oldBitmap, left, top, cropWidth, cropHeight);
                    // Blur restarts from the cropped image.
                    activity.blurredBitmap = activity.sourceBitmap;
                    // The renderer must get the new bitmap before the adjustment and effect are
                    // reapplied, so that they act on the crop.
                    FrameEditorActivity.accessEffectRenderer(activity).setSourceBitmap(FrameEditorActivity.this.sourceBitmap);
                    // Brightness and contrast are reapplied only when one of them is non-zero. The
                    // selected effect is always reapplied.
                    if (FrameEditorActivity.accessParameter(FrameEditorActivity.this).brightness != 0
                            || FrameEditorActivity.accessParameter(FrameEditorActivity.this).contrast != 0) {
                        FrameEditorActivity.accessEffectRenderer(FrameEditorActivity.this)
                                .applyAdjustment(FrameEditorActivity.accessParameter(FrameEditorActivity.this));
                    }
                    FrameEditorActivity.accessEffectRenderer(FrameEditorActivity.this)
                            .applyEffectAt(FrameEditorActivity.accessEffectIndex(FrameEditorActivity.this),
                            FrameEditorActivity.accessParameter(FrameEditorActivity.this));
                    activity.canvasView.bitmapPaint.setAlpha(FrameEditorActivity.accessImageAlpha(activity));
                    // createBitmap may return its source when the region covers the whole bitmap.
                    // Recycling it in that case would destroy the current image.
                    if (oldBitmap != FrameEditorActivity.this.sourceBitmap) {
                        oldBitmap.recycle();
                    }
                    // The size must be updated before updateBounds and drawGuides, which read
                    // imageWidth and imageHeight.
                    imageHeight = FrameEditorActivity.this.sourceBitmap.getHeight();
                    float width = imageWidth = FrameEditorActivity.this.sourceBitmap.getWidth();
                    imageBounds.set(0.0F, 0.0F, width, imageHeight);
                    updateBounds();
                    drawGuides();
                    setScaleMatrix(0);
                }
            }
        }

        /**
         * Rebuilds imageMatrix, displayMatrix and frameMatrix from the screen size and the
         * bitmaps. Without a source bitmap it does nothing. It also resets rotationDegrees to 0.
         */
        public void layoutImage() {
            if (FrameEditorActivity.this.sourceBitmap != null) {
                // Runs first because it sets maxWidth, which the wide branch reads for baseX.
                updateBounds();
                rotationDegrees = 0;
                FrameEditorActivity activity = FrameEditorActivity.this;
                availableWidth = activity.screenWidth;
                Bitmap frame = activity.frameBitmap;
                float targetWidth;
                Bitmap targetBitmap;
                if (frame == null) {
                    targetWidth = activity.sourceBitmap.getWidth();
                    targetBitmap = activity.sourceBitmap;
                } else {
                    targetWidth = frame.getWidth();
                    targetBitmap = activity.frameBitmap;
                }
                float targetHeight = targetBitmap.getHeight();
                float sourceWidth = activity.sourceBitmap.getWidth();
                float sourceHeight = activity.sourceBitmap.getHeight();
                // Cover scale of the source onto the frame. For example, a frame of 1000x1000 and
                // a source of 2000x1000 give max(0.5, 1) = 1.
                float max = Math.max(targetWidth / sourceWidth, targetHeight / sourceHeight);
                // A top bar height of zero falls back to the header height.
                float topBarHeight = FrameEditorActivity.accessTopBarHeight(activity) == 0
                        ? getResources().getDimension(emoji.photo.editor.R.dimen.header_height)
                        : FrameEditorActivity.accessTopBarHeight(activity);
                // Vertical space left after the padding, the top offset, the header and the top
                // bar.
                availableHeight = activity.screenHeight
                        - getResources().getDimension(emoji.photo.editor.R.dimen.frame_editor_padding_bitmap)
                        - FrameEditorActivity.accessTopOffset(activity)
                        - getResources().getDimension(emoji.photo.editor.R.dimen.header_height) - topBarHeight;
                Bitmap overlay = activity.overlayBitmap;
                boolean wide;
                int width;
                Bitmap measuredBitmap;
                // The layout is sized by the overlay when there is one, otherwise by the source.
                if (overlay == null) {
                    wide = isWideImage(activity.sourceBitmap);
                    width = activity.sourceBitmap.getWidth();
                    measuredBitmap = activity.sourceBitmap;
                } else {
                    wide = isWideImage(overlay);
                    width = activity.overlayBitmap.getWidth();
                    measuredBitmap = activity.overlayBitmap;
                }
                int height = measuredBitmap.getHeight();
                // A wide bitmap is fitted to the width, and baseX is 0 because updateBounds set
                // maxWidth to screenWidth. Otherwise the bitmap is fitted to the height and
                // centred. For example, availableHeight 1500 and height 1000 give frameScale 1.5.
                // A width of 800 on a 1080 screen then gives baseX = 540 - 600 = -60.
                if (wide) {
                    frameScale = availableWidth / width;
                    baseX = (int) ((activity.screenWidth - maxWidth) / 2.0F);
                } else {
                    float scale = frameScale = availableHeight / height;
                    baseX = activity.screenWidth / 2.0F - width * scale / 2.0F;
                }
                // Centred vertically on (screenHeight + top offset) / 2.
                baseY = (activity.screenHeight + FrameEditorActivity.accessTopOffset(activity)) / 2.0F - height * frameScale / 2.0F;
                // -1 means no frame is applied: the image itself is fitted to the view
                if (activity.frameIndex == -1) {
                    if (activity.imageMatrix == null) {
                        activity.imageMatrix = new Matrix();
                    }
                    activity.imageMatrix.reset();
                    if (isWideImage(activity.sourceBitmap)) {
                        imageScale = availableWidth / activity.sourceBitmap.getWidth();
                        imageLeft = (int) ((activity.screenWidth - maxWidth) / 2.0F);
                    } else {
                        imageScale = availableHeight / activity.sourceBitmap.getHeight();
                        imageLeft = activity.screenWidth / 2.0F - activity.sourceBitmap.getWidth() * imageScale / 2.0F;
                    }
                    float middleY = (activity.screenHeight + FrameEditorActivity.accessTopOffset(activity)) / 2.0F;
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
                    // With a frame, the source first covers the frame bitmap. frameScale is
                    // applied after this, so the total scale is max * frameScale.
                    activity.imageMatrix.postScale(max, max);
                }
                // These offsets centre the overflow. In the 2000x1000 example, offsetX = -(2000 -
                // 1000) / 2 = -500 and offsetY = 0.
                float offsetX = -(sourceWidth * max - targetWidth) / 2.0F;
                float offsetY = -(max * sourceHeight - targetHeight) / 2.0F;
                activity.displayMatrix = new Matrix();
                activity.displayMatrix.reset();
                Matrix matrix = activity.displayMatrix;
                float displayScale = frameScale;
                matrix.postScale(displayScale, displayScale);
                activity.displayMatrix.postTranslate(baseX, baseY);
                activity.frameMatrix = new Matrix();
                activity.frameMatrix.reset();
                Matrix frameMatrix = activity.frameMatrix;
                float frameMatrixScale = frameScale;
                frameMatrix.postScale(frameMatrixScale, frameMatrixScale);
                // In the -1 case imageMatrix is already in view coordinates, so frameScale is not
                // applied again.
                if (activity.frameIndex != -1) {
                    Matrix imageMatrix = activity.imageMatrix;
                    float imageMatrixScale = frameScale;
                    imageMatrix.postScale(imageMatrixScale, imageMatrixScale);
                }
                float left = baseX;
                float top = baseY;
                activity.frameMatrix.postTranslate(left, top);
                if (activity.frameIndex != -1) {
                    activity.imageMatrix.postTranslate(left + offsetX, top + offsetY);
                    // frameBounds holds the frame in view coordinates and is the hit area for the
                    // touch-down test. This needs frameBitmap to be non-null whenever frameIndex
                    // is not -1.
                    frameBounds.set(0.0F, 0.0F, activity.frameBitmap.getWidth(), activity.frameBitmap.getHeight());
                    activity.frameMatrix.mapRect(frameBounds);
                }
                // Keeps stickers aligned with the new transform.
                activity.updateStickerMatrix(activity.getTransformMatrix());
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            drawContent(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Both detectors receive every event before any early return, so scaling and scrolling
            // still work in those cases.
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            boolean loaded = FrameEditorActivity.accessIsLoaded(FrameEditorActivity.this);
            int newIndex = 0;
            // While loaded and dirty, the only thing recorded is the midpoint of two fingers.
            // ScaleListener uses it as the pinch pivot, and no drag happens.
            if (loaded && FrameEditorActivity.accessIsDirty(FrameEditorActivity.this)) {
                if (event.getPointerCount() == 2) {
                    pivotX = (event.getX(0) + event.getX(1)) / 2.0F;
                    pivotY = (event.getY(0) + event.getY(1)) / 2.0F;
                }
                return true;
            }
            transformHelper.handleTouch(event);
            int action = event.getAction();
            // Without a frame, only transformHelper handles touches. Returning false stops further
            // events of this gesture from reaching the view.
            if (FrameEditorActivity.this.frameIndex == -1) {
                return false;
            }
            // Masked actions: 0 down, 1 up, 2 move, 3 cancel, 6 pointer up.
            int actionMasked = action & 0xff;
            if (actionMasked != 0) {
                if (actionMasked != 1) {
                    if (actionMasked == 2) {
                        // Dragging happens only when the gesture started inside frameBounds.
                        if (touchOutside) {
                            return false;
                        }
                        int pointerIndex = event.findPointerIndex(activePointerId);
                        float x = event.getX(pointerIndex);
                        float y = event.getY(pointerIndex);
                        FrameEditorActivity.this.imageMatrix.postTranslate(x - lastTouchX, y - lastTouchY);
                        refreshBounds();
                        lastTouchX = x;
                        lastTouchY = y;
                        invalidate();
                    } else if (actionMasked != 3) {
                        if (actionMasked == 6) {
                            pinchDistance = 0.0F;
                            isDragging = false;
                            // Bits 8 to 15 hold the index of the lifted pointer. If that was the
                            // active pointer, tracking switches to the other of the first two
                            // pointers, so the drag does not jump.
                            int pointerIndex = (action & 0xff00) >> 8;
                            if (event.getPointerId(pointerIndex) == activePointerId) {
                                if (pointerIndex == 0) {
                                    newIndex = 1;
                                }
                                lastTouchX = event.getX(newIndex);
                                lastTouchY = event.getY(newIndex);
                                activePointerId = event.getPointerId(newIndex);
                            }
                        }
                    } else {
                        activePointerId = -1;
                        isDragging = false;
                    }
                } else {
                    activePointerId = -1;
                    isDragging = false;
                }
            } else {
                float x = event.getX();
                float y = event.getY();
                lastTouchX = x;
                lastTouchY = y;
                activePointerId = event.getPointerId(0);
                RectF bounds = frameBounds;
                // Points on the edges count as inside.
                if (x >= bounds.left && x <= bounds.right && y >= bounds.top && y <= bounds.bottom) {
                    touchOutside = false;
                } else {
                    touchOutside = true;
                }
            }
            FrameEditorActivity activity = FrameEditorActivity.this;
            activity.updateStickerMatrix(activity.getTransformMatrix());
            postInvalidate();
            return true;
        }

        /**
         * Resets mat to a cover scale of the bitmap, centred in the maxWidth x bottomEdge area
         * offset by baseX and baseY. For example, a 1080x1600 area and a 1000x1000 bitmap give
         * scale 1.6 and dx = baseX - 260.
         */
        public void calculateFitMatrix(Matrix mat, float bmpWidth, float bmpHeight) {
            mat.reset();
            float scale = Math.max(maxWidth / bmpWidth, bottomEdge / bmpHeight);
            float dx = baseX + (maxWidth - bmpWidth * scale) / 2.0F;
            float dy = baseY + (bottomEdge - bmpHeight * scale) / 2.0F;
            mat.postScale(scale, scale);
            mat.postTranslate(dx, dy);
        }

        /**
         * Both centre lines overshoot the image by a fifth on each end. With height 500, the
         * vertical line runs from -100 to 600.
         */
        public final void drawGuides() {
            centerVerticalLine.reset();
            centerHorizontalLine.reset();
            centerVerticalLine.moveTo(imageWidth / 2.0F, -imageHeight / 5.0F);
            centerVerticalLine.lineTo(imageWidth / 2.0F, imageHeight * 6.0F / 5.0F);
            centerHorizontalLine.moveTo(-imageWidth / 5.0F, imageHeight / 2.0F);
            centerHorizontalLine.lineTo(imageWidth * 6.0F / 5.0F, imageHeight / 2.0F);
        }

        public void saveMatrix() {
            savedMatrix.set(FrameEditorActivity.this.imageMatrix);
        }

        /**
         * The usable area is the full screen width, with the height reduced by bottomOffset.
         */
        public void updateBounds() {
            FrameEditorActivity activity = FrameEditorActivity.this;
            maxWidth = activity.screenWidth;
            bottomEdge = activity.screenHeight - activity.bottomOffset;
            drawGuides();
        }

        /**
         * Negative radii are treated as 0. The blur is recomputed only when the radius changes,
         * and always from the unblurred sourceBitmap. Because blurStrength starts at 0, an initial
         * radius of 0 does nothing.
         */
        public void setBlurBitmap(int radius) {
            if (radius < 0) {
                radius = 0;
            }
            if (blurStrength != radius) {
                h.b.a.a.b_2 factor = new h.b.a.a.b_2();
                factor.a = FrameEditorActivity.this.sourceBitmap.getWidth();
                factor.b = FrameEditorActivity.this.sourceBitmap.getHeight();
                factor.c = radius;
                FrameEditorActivity activity = FrameEditorActivity.this;
                activity.blurredBitmap = h.b.a.a.a_2.a(activity.appContext, activity.sourceBitmap, factor);
                blurStrength = radius;
                postInvalidate();
            }
        }

        /**
         * The previous source is not recycled here. setScaleMatrix(0) lays the new bitmap out from
         * scratch.
         */
        public void setBlurEraserBitmap(Bitmap bitmap) {
            FrameEditorActivity activity = FrameEditorActivity.this;
            activity.sourceBitmap = bitmap;
            FrameEditorActivity.accessEffectRenderer(activity).setSourceBitmap(FrameEditorActivity.this.sourceBitmap);
            FrameEditorActivity.accessEffectRenderer(FrameEditorActivity.this).refresh();
            imageHeight = FrameEditorActivity.this.sourceBitmap.getHeight();
            imageWidth = FrameEditorActivity.this.sourceBitmap.getWidth();
            setScaleMatrix(0);
        }

        /**
         * Same steps as setBlurEraserBitmap.
         */
        public void setBrushesBitmap(Bitmap bitmap) {
            FrameEditorActivity activity = FrameEditorActivity.this;
            activity.sourceBitmap = bitmap;
            FrameEditorActivity.accessEffectRenderer(activity).setSourceBitmap(FrameEditorActivity.this.sourceBitmap);
            FrameEditorActivity.accessEffectRenderer(FrameEditorActivity.this).refresh();
            imageHeight = FrameEditorActivity.this.sourceBitmap.getHeight();
            imageWidth = FrameEditorActivity.this.sourceBitmap.getWidth();
            setScaleMatrix(0);
        }

        /**
         * Same steps as setBlurEraserBitmap.
         */
        public void setDispersionBitmap(Bitmap bitmap) {
            FrameEditorActivity activity = FrameEditorActivity.this;
            activity.sourceBitmap = bitmap;
            FrameEditorActivity.accessEffectRenderer(activity).setSourceBitmap(FrameEditorActivity.this.sourceBitmap);
            FrameEditorActivity.accessEffectRenderer(FrameEditorActivity.this).refresh();
            imageHeight = FrameEditorActivity.this.sourceBitmap.getHeight();
            imageWidth = FrameEditorActivity.this.sourceBitmap.getWidth();
            setScaleMatrix(0);
        }

        // 0: fit, 1: fill frame, 2/3: rotate right/left, 4/5: flip horizontal/vertical
        public void setScaleMatrix(int type) {
            getCenterOfImage();
            Matrix matrix = new Matrix();
            if (type == 0) {
                if (FrameEditorActivity.accessRotatableLayer(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.accessRotatableLayer(FrameEditorActivity.this).rotate(-rotationDegrees);
                }
                layoutImage();
                FrameEditorActivity.accessLayerStack(FrameEditorActivity.this).refreshLayers();
            } else if (type == 1) {
                FrameEditorActivity activity = FrameEditorActivity.this;
                // Needs frameBitmap to be non-null.
                calculateFitMatrix(activity.imageMatrix, activity.frameBitmap.getWidth(), FrameEditorActivity.this.frameBitmap.getHeight());
            } else if (type == 3) {
                // The image and the rotatable layer turn in opposite directions. rotationDegrees
                // counts the image turns in steps of 90.
                rotationDegrees -= 90;
                // Rotations and flips pivot on the bitmap centre, in bitmap coordinates, before
                // transformImage.
                matrix.postRotate(-90.0F, FrameEditorActivity.this.sourceBitmap.getWidth() / 2.0F,
                        FrameEditorActivity.this.sourceBitmap.getHeight() / 2.0F);
                transformImage(matrix);
                if (FrameEditorActivity.accessRotatableLayer(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.accessRotatableLayer(FrameEditorActivity.this).rotate(90.0F);
                }
            } else if (type == 2) {
                rotationDegrees += 90;
                matrix.postRotate(90.0F, FrameEditorActivity.this.sourceBitmap.getWidth() / 2.0F,
                        FrameEditorActivity.this.sourceBitmap.getHeight() / 2.0F);
                transformImage(matrix);
                if (FrameEditorActivity.accessRotatableLayer(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.accessRotatableLayer(FrameEditorActivity.this).rotate(-90.0F);
                }
            } else if (type == 4) {
                matrix.postScale(-1.0F, 1.0F, FrameEditorActivity.this.sourceBitmap.getWidth() / 2.0F,
                        FrameEditorActivity.this.sourceBitmap.getHeight() / 2.0F);
                transformImage(matrix);
                if (FrameEditorActivity.accessRotatableLayer(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.accessRotatableLayer(FrameEditorActivity.this).flip();
                }
            } else if (type == 5) {
                matrix.postScale(1.0F, -1.0F, FrameEditorActivity.this.sourceBitmap.getWidth() / 2.0F,
                        FrameEditorActivity.this.sourceBitmap.getHeight() / 2.0F);
                transformImage(matrix);
                if (FrameEditorActivity.accessRotatableLayer(FrameEditorActivity.this) != null) {
                    FrameEditorActivity.accessRotatableLayer(FrameEditorActivity.this).flip();
                }
            }
            // Any other type value only refreshes the stickers and redraws.
            FrameEditorActivity activity = FrameEditorActivity.this;
            activity.updateStickerMatrix(activity.getTransformMatrix());
            postInvalidate();
        }

        public class GestureListener extends GestureDetector.SimpleOnGestureListener {
            public GestureListener() {}

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                return super.onDoubleTap(event);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distances are the previous position minus the current one, so they
                // are negated to follow the finger.
                FrameEditorActivity.this.imageMatrix.postTranslate(-distanceX, -distanceY);
                CanvasView.accessRefreshBounds(CanvasView.this);
                CanvasView.this.invalidate();
                return true;
            }
        }

        public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            public ScaleListener() {}

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // Scales about the pivot recorded in onTouchEvent.
                if (FrameEditorActivity.accessIsLoaded(FrameEditorActivity.this) && FrameEditorActivity.accessIsDirty(FrameEditorActivity.this)) {
                    CanvasView view = CanvasView.this;
                    FrameEditorActivity.this.imageMatrix.postScale(scaleFactor, scaleFactor,
                            CanvasView.accessPivotX(view), CanvasView.accessPivotY(CanvasView.this));
                } else {
                    float mScaleFactor;
                    Matrix matrix;
                    float px;
                    float py;
                    if (detector.isInProgress()) {
                        float[] position = CanvasView.this.getCenterOfMask();
                        // The factor is clamped to [0.1, 5] and applied about the mask centre.
                        // Both branches do the same thing.
                        mScaleFactor = Math.max(0.1F, Math.min(scaleFactor, 5.0F));
                        matrix = FrameEditorActivity.this.imageMatrix;
                        px = position[0];
                        py = position[1];
                    } else {
                        float[] position = CanvasView.this.getCenterOfMask();
                        mScaleFactor = Math.max(0.1F, Math.min(scaleFactor, 5.0F));
                        matrix = FrameEditorActivity.this.imageMatrix;
                        px = position[0];
                        py = position[1];
                    }
                    matrix.postScale(mScaleFactor, mScaleFactor, px, py);
                }
                CanvasView.accessRefreshBounds(CanvasView.this);
                CanvasView.this.invalidate();
                return true;
            }
        }
    }

    /**
     * Connects on construction, scans once connected and disconnects when the scan completes. Each
     * instance handles one file.
     */
    public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        public String mimeType;
        public String filePath;
        public MediaScannerConnection scanner;

        public MediaScanClient(Context context, File file, String type) {
            this.filePath = file.getAbsolutePath();
            this.scanner = new MediaScannerConnection(context, this);
            this.scanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            this.scanner.scanFile(this.filePath, this.mimeType);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            this.scanner.disconnect();
        }
    }

    public class DecorateChildListener implements ViewGroup.OnHierarchyChangeListener {
        @Override
        public void onChildViewAdded(View parent, View child) {
            ((DecorateView) child).setOnDecorateViewTouchUp(new DecorateView.DecorateViewTouchUpListener() {
                @Override
                public void onTouchUp(BaseData data) {
                    // On touch up, the sticker data takes the current transform, so its placement
                    // follows the image.
                    data.applyMatrix(FrameEditorActivity.this.getTransformMatrix());
                }
            });
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    }
}
