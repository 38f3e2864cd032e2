package com.evrabex.photo.main.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import com.evrabex.photo.main.collageFunction.textsticker.DecorateView;
import com.evrabex.photo.main.cut.CutActivity;
import com.evrabex.photo.widgets.CircleSizePaint;
import com.photo.frame.collageFunction.helper.Parameter;
import com.photo.frame.collageFunction.textsticker.BaseData;

import app.effect.navigation.ActivityRouter;
import app.effect.ui.CropFragment;
import app.effect.ui.StickerPanel;
import app.effect.ui.BlendFragment;
import app.effect.ui.BrushFragment;
import app.effect.ui.AdjustFragment;
import app.effect.ui.ChildFragment;
import app.effect.ui.MotionFragment;
import app.effect.blur.EffectBlurFragment;
import app.effect.frame.common.CollageBitmapUtils;
import app.effect.frame.common.EventTracker;
import app.effect.frame.common.ShopSession;
import app.effect.frame.decorate.EraserView;
import app.effect.frame.decorate.FrameDecorateCallback;
import app.effect.frame.decorate.FrameDecorateController;
import app.effect.frame.decorate.Item;
import app.effect.frame.decorate.PipItemView;
import app.effect.frame.decorate.PipView;
import app.effect.frame.dispersion.DispersionFragment;
import app.effect.frame.splash.FrameHelper;
import app.effect.frame.text.StickerController;
import app.effect.layout.FrameSquareLayout;
import app.effect.processing.blur.BlurHelper;
import app.effect.shop.ShopData;
import base.ui.activity.AppBaseActivity;
import emoji.photo.editor.R;
import media.gallery.image.picker.ProgressDialog2;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

@TargetApi(13)
public class FrameEditorActivity extends AppBaseActivity implements FrameDecorateCallback {

    public static final String TAG = FrameEditorActivity.class.getSimpleName();
    public static final int[] DEFAULT_COLORS;

    // Id of the selected tool button, -1 when none is selected
    public int activeIndex;

    public final int cornerRadius;
    public final int maxScale;
    public final int defaultSize;
    public final int frameInnerPadding;
    public final int minScale;
    public final int itemMargin;
    public final String fontName;
    public ViewFlipper viewFlipper;
    public ImageButton backButton;
    public TextView titleText;
    public int borderWidth;
    public int containerId;
    public FrameSquareLayout squareLayout;
    public PipView currentFrame;
    public PipItemView currentPipView;
    public CircleSizePaint brushSizePaint;
    public Parameter parameter;
    public int canvasWidth, canvasHeight;
    public EditorCanvasView editorView;
    public float scaleFactor;
    // Set while an edit mode is active; only honoured when editModeEnabled is set
    public boolean isEditMode;
    public boolean pipViewOpen;
    public boolean stickerPanelOpen;
    public boolean eraserPanelOpen;
    public boolean brushOpen;
    public boolean blurOpen;
    public boolean editModeEnabled;
    public AdjustFragment adjustFragment;
    public EffectBlurFragment effectBlurFragment;
    public MotionFragment motionFragment;
    public h.a.a.a.a.a_2 eraserHelper;
    public CropFragment cropController;
    public FrameHelper colorSplashView;
    public ChildFragment childFragment;
    public DispersionFragment dispersionFragment;
    public BrushFragment brushPanel;
    public BlendFragment blendFragment;
    public FrameDecorateController frameDecorator;
    public BlurHelper adController;
    public ProgressDialog2 imagePicker;

    public RecyclerView hairColorList;
    public LinearLayout bottomLayout, eraserPanel, blurEditLayout;
    public TextView hardnessCountView;
    public StickerPanel adjustPanel2;
    public EraserView blurHelper;
    public PipView bitmapSticker;

    public ArrayList<View> pendingViews;
    public AppBaseActivity hostActivity;
    public StickerController eraserController;

    public FrameLayout stickerContainer, overlayContainer;

    public DispersionFragment.Listener dispersionListener;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public boolean bitmapFlag;
    public boolean frameChanged;
    public PipView.Listener pipViewListener;
    public BlendFragment.Callback blendCallback;
    public BrushFragment.Callback brushCallback;

    /**
     * Every child added to the watched group must be a DecorateView, because the cast fails
     * otherwise. On touch-up, the current transform matrix is applied to the decoration's data so
     * it follows the canvas.
     */
    public class DecorateChildListener implements ViewGroup.OnHierarchyChangeListener {

        @Override
        public void onChildViewAdded(View parent, View child) {
            DecorateView decorateView = (DecorateView) child;
            decorateView.setOnDecorateViewTouchUp(new DecorateView.DecorateViewTouchUpListener() {
                @Override
                public void onDecorateViewTouchUp(BaseData onDecorateView) {
                    onDecorateView.applyMatrix(getTransformMatrix());
                }
            });
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    }

    /**
     * Tapping the already active button toggles it off. The option flipper goes back to page 8,
     * which back handling treats as the resting page, and activeIndex returns to -1.
     */
    public void myClickHandler(View view) {
        dismissPipSticker(false);

        if(bitmapSticker!=null)
        {
            bitmapSticker.setViewSelected(false);
        }
        int viewId = view.getId();
        String event = null;
        // Only branches that fall through to the end log their event. Branches that return early
        // log nothing, except the pip sticker branch, which logs on its own.
        if (activeIndex == viewId) {
            showOptionPage(8);
            activeIndex = -1;
        } else {
            if (viewId == R.id.button_frame_overlay) {
                showOptionPage(0);
                activeIndex = viewId;
                event = "Frame-Overlay";
            }
            else if (viewId == R.id.button_pip_sticker) {
                // Frame bitmaps are cleared and the current matrix is saved before the sticker
                // page opens. This branch returns, so it bypasses the shared logging at the end.
                setFrameBitmaps(0,null,null);
                showOptionPage(3);
                activeIndex = viewId;
                EventTracker.logEvent(FrameEditorActivity.this, "Frame-Sticker");
                editorView.saveMatrix();
                return;
            } else if (viewId == R.id.button_pip_text) { // for Add Text
                showOptionPage(8);

                if(eraserController!=null) {
                    eraserController.attach(hostActivity, stickerContainer, containerId);
                }
                activeIndex = -1;
                event = "Frame-Text";
            } else if (viewId == R.id.button_pip_adj) {
                showOptionPage(8);

                updateStickerLayer();

                activeIndex = -1;
                event = "Frame-Adjustment";
            } else if (viewId == R.id.button_pip) {
                showOptionPage(1);
                activeIndex = viewId;
                event = "Frame-FrameBtn";
            } else if (viewId == R.id.button_save_pip_image) {

                // isEditMode counts only when editModeEnabled is set. Otherwise it is forced
                // false, and save goes straight to the picker and cancel goes straight to the
                // discard dialog.
                if (!editModeEnabled)
                    isEditMode = false;
                if (isEditMode) {
                    // Confirming an edit resets the matrix and leaves edit mode before the old
                    // decorators are removed and the blur is applied.
                    editorView.resetMatrix();
                    isEditMode = false;
                    removeOldDecorators();

                    applyBlurEffect(true);
                } else {
                    // Canvas width is passed boxed as the picker's argument.
                    ActivityRouter.openPicker(this, Integer.valueOf(canvasWidth));
                }
                return;
            } else if (viewId == R.id.button_cancel_pip_image) {
                if (!editModeEnabled)
                    isEditMode = false;
                if (isEditMode) {
                    editorView.resetMatrix();
                    hideEditPanel();
                } else {
                    showDiscardDialog();
                }
                return;
            } else if (viewId == R.id.button_pip_layout) {
                showOptionPage(2);
                activeIndex = viewId;
                event = "Frame-Tool";
            }else if (viewId == R.id.button_straighten_rotate_left) {
                // The straighten buttons map to setScaleMatrix codes: rotate left 3, rotate right
                // 2, flip horizontal 4, flip vertical 5, and centre 0.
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
                showOptionPage(8);
                showCropFragment();
                activeIndex = -1;
                event = "Frame-Crop";
            } else if (viewId == R.id.button_pip_blur) {
                applyBlur();
                return;
            } else if (viewId == R.id.button_pip_brushes) {
                showOptionPage(8);
                showBrushesFragment();
                activeIndex = -1;
                event = "Frame-Brushes";
            } else if (viewId == R.id.button_pip_blender) {
                showOptionPage(4);
                activeIndex = viewId;
                return;
            } else if (viewId == R.id.btn_sticker_shop) {
                // The shop opens only when the network is up and shop data with categories is
                // loaded. In every other case a connection error toast is shown. The result comes
                // back under request code 2311.
                if (CollageBitmapUtils.isNetworkAvailable(this)) {
                    ShopData shopData = ShopSession.current;
                    if (shopData != null && shopData.getCategories() != null) {
                        Intent intent = new Intent(this, ShopActivity.class);
                        intent.putExtra("is_frame_shop", false);

                        startActivityForResult(intent, 2311);
                        return;
                    }
                }
                Toast.makeText(this, getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                return;
            } else if (viewId == R.id.button_pip_cut) {
                showOptionPage(10);
                activeIndex = -1;
                // Starts the cut flow. Request 9 runs the picker, which opens CutActivity under
                // request 10, and request 10 reads the cut image back.
                ActivityRouter.openCutter(this, 9);
                return;
            } else if (viewId == R.id.button_pip_dispersion) {
                showOptionPage(11);
                activeIndex = -1;
                showDispersionFragment();
                return;
            } else if (viewId == R.id.button_pip_motion) {
                selectSticker();
                return;
            } else if (viewId == R.id.button_pip_watermark) {
                showOptionPage(6);
                activeIndex = viewId;
                return;
            } else if (viewId == R.id.button_pip_cartoon) {
                showOptionPage(7);
                activeIndex = viewId;
                return;
            } else if (viewId == R.id.button_pip_pip) {

                showPipFragment();
                return;
            } else if (viewId == R.id.button_pip_glitch) {
                showGlitchFragment();
                return;
            } else if (viewId == R.id.button_pip_color) {
                applyColorSplash();
                return;
            } else if (viewId == R.id.button_pip_effect_blur) {
                dismissPipTool();
                return;
            } else {
                // Unmatched ids go to the child fragment only while it is visible. Otherwise the
                // tap is ignored.
                if (childFragment != null && childFragment.isVisible()) {
                    childFragment.myClickHandler(view);
                }
                return;
            }
            // Only branches that assign event reach this line, so event is never null here.
            EventTracker.logEvent(this, event);
        }
    }

    /**
     * Connects on construction, scans the file once the connection is up, and disconnects when the
     * scan completes. A single instance handles one file.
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
        public void onScanCompleted(String s, Uri uri) {
            scanner.disconnect();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of -1 is Activity.RESULT_OK.
        if (requestCode == 2311) {
            if (resultCode == -1 && data != null) {
                String selectedStickerPath = data.getStringExtra("is_use_sticker");
                boolean isDownloaded = data.getBooleanExtra("is_download_completed", false);
                // The index is looked up before reload() so that the same sticker can be selected
                // again in the refreshed list. An empty or null path adds nothing.
                if (isDownloaded) {
                    if (adjustPanel2 != null) {
                        int stickerPosition = adjustPanel2.indexOf(selectedStickerPath);
                        adjustPanel2.reload();
                        adjustPanel2.select(stickerPosition);
                    }
                }else if (selectedStickerPath != null && !selectedStickerPath.equals("")) {
                    if (adjustPanel2 != null)
                    adjustPanel2.addSticker(selectedStickerPath);

                }
            }
        }
        else if (requestCode == 9) {
            if (resultCode == -1) {
                // On success, data is assumed to be non-null. The rotation is read before picking
                // so it can travel to CutActivity together with the path and a "from" value of -2.
                final int orientation = getImageRotation(data.getData());
                final ProgressDialog2 picker = new ProgressDialog2(this);
                picker.setListener(new ProgressDialog2.Listener() {
                    @Override
                    public void onPicked() {
                        Intent targetIntent = new Intent(getApplicationContext(), CutActivity.class);
                        targetIntent.putExtra("path", picker.imagePath);
                        targetIntent.putExtra("orientationImage", orientation);
                        targetIntent.putExtra("from", -2);
                        startActivityForResult(targetIntent, 10);

                    }

                    @Override
                    public void onStartLoading() {
                        // The loading indicator is shown and hidden around the pick.
                        getDataStore(FrameEditorActivity.this).show();
                    }

                    @Override
                    public void onStopLoading() {
                        getDataStore(FrameEditorActivity.this).hide();
                    }

                });
                picker.startPick(data, 9);
            }
        } else if (requestCode == 10) {
            if (resultCode == -1) {
                try {
                    // The cut result is read from the app-private file temp.png. It is added at
                    // position 0 as an Item of type 3, and then the frame is refreshed. If the
                    // file is missing, only the stack trace is printed and nothing is added.
                    Bitmap b = BitmapFactory.decodeStream(openFileInput("temp.png"));
                    Item nail = new Item();
                    nail.setBitmap(b);
                    nail.setType(3);
                     addDecorateItem(nail, 0);
                    currentFrame.refresh();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == 1 && resultCode == -1) {
            // Gallery result from request 1 is handed to the shared picker.
            this.imagePicker.startPick(data, 1);

        }
    }

    @Override
    public void onBackPressed() {
        // With edit mode disabled, isEditMode is forced false. The first open panel is closed,
        // checked in the order pip, sticker, eraser, brush, blur, and that consumes the press. If
        // no panel is open, control falls to the non-edit branch below.
        if (!editModeEnabled) {
            isEditMode = false;
            if (pipViewOpen) {
                if(currentPipView!=null) {
                    removeCurrentPipView(false);
                }
                return;
            } else if (stickerPanelOpen) {
                stickerPanelOpen = false;
                if(blurHelper!=null)
                dismissPipSticker(false);
                return;
            } else if (eraserPanelOpen) {
                eraserPanelOpen = false;
                hideEraserPanel();
                return;
            } else if (brushOpen) {
                brushOpen = false;
                hideOpacityPanel();
                return;
            } else if (blurOpen) {
                blurOpen = false;
                hideBlurSeekBar();
                return;
            }
        }
        // In edit mode the matrix is reset first. Then one open panel is closed, or the edit panel
        // is hidden if none is open.
        if (isEditMode) {
            editorView.resetMatrix();
            if (stickerPanelOpen) {
                stickerPanelOpen = false;
                dismissPipSticker(false);
            } else if (pipViewOpen) {
                removeCurrentPipView(false);
            } else if (eraserPanelOpen) {
                eraserPanelOpen = false;
                hideEraserPanel();
            } else if (brushOpen) {
                brushOpen = false;
                hideOpacityPanel();
            } else if (blurOpen) {
                blurOpen = false;
                hideBlurSeekBar();
            } else {
                hideEditPanel();
            }
        } else {
            // Both controllers are created on demand. From here on eraserController is never null,
            // so its checks below always pass.
            if(frameDecorator == null){
                frameDecorator = new FrameDecorateController();
            }
            if(eraserController==null){
                eraserController=new StickerController();
            }
            // Each press closes only the first visible fragment, in this priority order.
            if (colorSplashView != null && colorSplashView.isVisible()) {
                colorSplashView.dismiss();
            } else if (motionFragment != null && motionFragment.isVisible()) {
                motionFragment.hide();
            } else if (cropController != null && cropController.isVisible()) {
                cropController.hide();
            } else if (adjustFragment != null && adjustFragment.isVisible()) {
                adjustFragment.hide();
            } else if (effectBlurFragment != null && effectBlurFragment.isVisible()) {
                effectBlurFragment.dismiss();
            } else if (dispersionFragment != null && dispersionFragment.isVisible()) {
                dispersionFragment.dismiss();
            } else if (blendFragment != null && blendFragment.isVisible()) {
                blendFragment.hide();
            } else if (brushPanel != null && brushPanel.isVisible()) {
                brushPanel.hide();
            } else if(eraserController!=null && eraserController.handleBackPress(hostActivity)){

            } else if (childFragment != null && childFragment.isVisible()) {
                // When canClose() returns false, the activity hides the effect fragment itself.
                // Otherwise this press does nothing further.
                if (!childFragment.canClose()) {
                    toggleEffectFragment(false);
                }
            } else if (viewFlipper.getDisplayedChild() != 8) {
                showOptionPage(8);
                activeIndex = -1;
            }
            else
            {
                // On the resting page, a dismissed sticker view or an active decorator edit
                // swallows the press. While a frame is attached to the sticker container, the
                // press only hides the eraser panel. The discard dialog appears only when none of
                // these apply.
                if(eraserController!=null&&eraserController.dismissIfShown(hostActivity)){

                }
               else if (frameDecorator != null && frameDecorator.isEditing()) {

                } else {
                    if ((eraserController != null) && (stickerContainer != null) && (StickerController.isFrameAttached(stickerContainer))) {

                        if (eraserPanel.getVisibility() == View.VISIBLE) {
                            eraserPanel.setVisibility(View.GONE);
                        }
                    } else {
                        showDiscardDialog();
                    }
                }
            }

        }
    }

}
