package com.evrabex.photo.main.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.evrabex.photo.main.collageFunction.textsticker.DecorateView;
import com.evrabex.photo.widgets.CircleSizePaint;
import com.photo.frame.collageFunction.textsticker.BaseData;

import editor.core.app.ui.collage.sticker.EditorCallback;
import editor.core.app.ui.collage.sticker.Item;
import editor.core.app.ui.collage.sticker.StickerView;
import editor.core.app.ui.collage.util.CollageBitmapUtils;
import editor.core.app.ui.color.adapter.BlurHelper;
import editor.core.app.ui.effect.EffectFragment;
import editor.core.app.ui.effect.FilterFragment;
import editor.core.app.ui.effect.PipEffectFragment;
import editor.core.app.ui.frame.FrameAdapter;
import editor.core.app.util.PathUtils;
import editor.core.app.video.player.EffectPlayer;
import emoji.photo.editor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@TargetApi(13)
public class FrameEditorActivity extends c.o.a.b_2 implements EditorCallback {
    public static final String TAG = FrameEditorActivity.class.getSimpleName();
    public static final int[] defaultToolIcons;
    public static final int[] DEFAULT_COLORS;
    public CircleSizePaint cutSizePaint;
    public ImageButton backButton;
    public h.a.a.a.a.a_2 animHelper1;
    public LinearLayout bottomToolsContainer;
    public LinearLayout layoutToolbarTop;
    public Bitmap tempBitmap;
    public Bitmap originalBitmap;
    public LinearLayout layoutToolbarBottom;
    public String[] cutAssetNames;
    public Bitmap maskBitmap;
    public ImageButton backButton2;
    public ImageView btnBack3;
    public Bitmap originBitmap;
    public ImageButton buttonEraserRedo;
    public ImageButton buttonBlurTool;
    public Bitmap effectBitmap;
    public Matrix baseMatrix;
    public h.a.a.a.a.a_2 eraserHelper;
    public EditorCanvasView editorCanvas;
    public Animation myFadeInAnimation;
    public Animation myFadeOutAnimation;
    public Animation stickerBottomSlideIn;
    public Animation rightOutAnim;
    public Button[] toolButtons;
    public FrameLayout decoratePane;
    public LinearLayout secondaryLayout;
    public EffectFragment effectFragment;
    public TextView infoText;
    public FrameAdapter frameAdapter;
    public RecyclerView optionList;
    public FrameLayout frameLayoutSticker;
    public ViewFlipper viewFlipper;
    public FrameLayout blurContainer;
    public HorizontalScrollView toolScroll;
    public LinearLayout eraserPanel;
    public LinearLayout bottomPanel;
    public RelativeLayout bottomBar2;
    public PipEffectFragment childFragment;
    public LinearLayout focalControls;
    public LinearLayout bottomLayout;
    public BlurHelper adController;
    public SeekBar opacitySeekBar;
    public EffectPlayer blurEffectView;
    /**
     * Set by pausePlayerIfPlaying when it had to start the player. pausePlayer reads it to decide
     * whether to stop the player again.
     */
    public boolean isDirty;
    public LinearLayout blurEditLayout;
    public SeekBar eraserSizeSeekBar;
    public SeekBar blurSeekBar;
    public SeekBar hardnessSeekBar;
    public TextView sizeLabel;
    public TextView hardnessCountView;
    public final int padding;
    public final int defaultPadding;
    public final int borderWidth;
    public final int borderHeight;
    public final int bottomMargin;
    public final int fitPadding;
    public int canvasWidth;
    public int canvasHeight;
    public Context appContext;
    public Matrix transformMatrix;
    public Matrix decorMatrix;
    public int currentOptionId;
    /**
     * -1 means no frame is applied. Otherwise it holds the clamped index passed to
     * setFrameBitmaps.
     */
    public int selectedFrameIndex;
    /**
     * Index into toolButtons of the highlighted tool, or -1 when none is highlighted.
     */
    public int currentToolIndex2;
    public boolean isSaving;
    public boolean isStickerEditVisible;
    public FilterFragment.Listener filterListener;
    public EffectFragment.Listener effectListener;

    /**
     * Every child added to the watched group is cast to DecorateView. Adding any other view type
     * there throws a ClassCastException.
     */
    public class DecorateChildListener implements ViewGroup.OnHierarchyChangeListener {
        @Override
        public void onChildViewAdded(View parent, View child) {
            ((DecorateView) child).setOnDecorateViewTouchUp(new DecorateView.OnTouchUpListener() {
                @Override
                public void onTouchUp(BaseData baseData) {
                    // Runs when a touch on the decoration ends, applying whatever transform is
                    // current at that moment to the item's data.
                    baseData.applyMatrix(FrameEditorActivity.this.getTransformMatrix());
                }
            });
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    }

    /**
     * Pages 0 to 7 map to tool buttons 0 to 7, and page 8 shows the flipper with no tool
     * highlighted. Other values are ignored. Animations are only set when the page actually
     * changes, so re-selecting the current page neither animates nor flips.
     */
    public void showOptionPage(int i) {
        if (this.viewFlipper == null) {
            return;
        }
        int currentDisplayedChild = this.viewFlipper.getDisplayedChild();
        if (i == 0) {
            highlightTool(0);
            if (currentDisplayedChild != 0) {
                this.viewFlipper.setInAnimation(this.myFadeInAnimation);
                this.viewFlipper.setOutAnimation(this.rightOutAnim);
                this.viewFlipper.setDisplayedChild(0);
            }
        } else if (i == 1) {
            highlightTool(1);
            if (currentDisplayedChild != 1) {
                // Coming from page 0 slides the page in from below. Any other origin fades it in.
                if (currentDisplayedChild == 0) {
                    this.viewFlipper.setInAnimation(this.stickerBottomSlideIn);
                    this.viewFlipper.setOutAnimation(this.myFadeOutAnimation);
                } else {
                    this.viewFlipper.setInAnimation(this.myFadeInAnimation);
                    this.viewFlipper.setOutAnimation(this.rightOutAnim);
                }
                this.viewFlipper.setDisplayedChild(1);
            }
        } else if (i == 2) {
            highlightTool(2);
            if (currentDisplayedChild != 2) {
                // Pages 2 to 7 fade in when leaving page 8 and slide in from every other page.
                if (currentDisplayedChild == 8) {
                    this.viewFlipper.setInAnimation(this.myFadeInAnimation);
                    this.viewFlipper.setOutAnimation(this.rightOutAnim);
                } else {
                    this.viewFlipper.setInAnimation(this.stickerBottomSlideIn);
                    this.viewFlipper.setOutAnimation(this.myFadeOutAnimation);
                }
                this.viewFlipper.setDisplayedChild(2);
            }
        } else if (i == 3) {
            highlightTool(3);
            if (currentDisplayedChild != 3) {
                if (currentDisplayedChild == 8) {
                    this.viewFlipper.setInAnimation(this.myFadeInAnimation);
                    this.viewFlipper.setOutAnimation(this.rightOutAnim);
                } else {
                    this.viewFlipper.setInAnimation(this.stickerBottomSlideIn);
                    this.viewFlipper.setOutAnimation(this.myFadeOutAnimation);
                }
                this.viewFlipper.setDisplayedChild(3);
            }
        } else if (i == 4) {
            highlightTool(4);
            if (currentDisplayedChild != 4) {
                if (currentDisplayedChild == 8) {
                    this.viewFlipper.setInAnimation(this.myFadeInAnimation);
                    this.viewFlipper.setOutAnimation(this.rightOutAnim);
                } else {
                    this.viewFlipper.setInAnimation(this.stickerBottomSlideIn);
                    this.viewFlipper.setOutAnimation(this.myFadeOutAnimation);
                }
                this.viewFlipper.setDisplayedChild(4);
            }
        } else if (i == 5) {
            highlightTool(5);
            if (currentDisplayedChild != 5) {
                if (currentDisplayedChild == 8) {
                    this.viewFlipper.setInAnimation(this.myFadeInAnimation);
                    this.viewFlipper.setOutAnimation(this.rightOutAnim);
                } else {
                    this.viewFlipper.setInAnimation(this.stickerBottomSlideIn);
                    this.viewFlipper.setOutAnimation(this.myFadeOutAnimation);
                }
                this.viewFlipper.setDisplayedChild(5);
            }
        } else if (i == 6) {
            highlightTool(6);
            if (currentDisplayedChild != 6) {
                if (currentDisplayedChild == 8) {
                    this.viewFlipper.setInAnimation(this.myFadeInAnimation);
                    this.viewFlipper.setOutAnimation(this.rightOutAnim);
                } else {
                    this.viewFlipper.setInAnimation(this.stickerBottomSlideIn);
                    this.viewFlipper.setOutAnimation(this.myFadeOutAnimation);
                }
                this.viewFlipper.setDisplayedChild(6);
            }
        } else if (i == 7) {
            highlightTool(7);
            if (currentDisplayedChild != 7) {
                if (currentDisplayedChild == 8) {
                    this.viewFlipper.setInAnimation(this.myFadeInAnimation);
                    this.viewFlipper.setOutAnimation(this.rightOutAnim);
                } else {
                    this.viewFlipper.setInAnimation(this.stickerBottomSlideIn);
                    this.viewFlipper.setOutAnimation(this.myFadeOutAnimation);
                }
                this.viewFlipper.setDisplayedChild(7);
            }
        } else if (i == 8) {
            highlightTool(-1);
            if (currentDisplayedChild != 8) {
                this.viewFlipper.setInAnimation(this.stickerBottomSlideIn);
                this.viewFlipper.setOutAnimation(this.myFadeOutAnimation);
                this.viewFlipper.setDisplayedChild(8);
            }
        }
    }

    /**
     * Returns null when the asset cannot be opened or decoded. The stream is closed in every case.
     */
    public final Bitmap loadBitmapFromAsset(String path) {
        AssetManager assets = this.appContext.getAssets();
        InputStream stream = null;
        Bitmap bitmap = null;
        try {
            stream = assets.open(path);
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
     * The button array is built lazily on the first call with 11 entries. Index 8 of
     * showOptionPage passes -1 here, which resets the previous button and highlights none.
     */
    public final void highlightTool(int i) {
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
        // The previously highlighted button first gets its default icon and the black_30 text
        // colour back. A negative stored index means there is nothing to reset.
        if (this.currentToolIndex2 >= 0) {
            this.toolButtons[this.currentToolIndex2].setCompoundDrawablesWithIntrinsicBounds(null, c.j.e.a_2.d(this, defaultToolIcons[this.currentToolIndex2]), null, null);
            this.toolButtons[this.currentToolIndex2].setTextColor(c.j.e.a_2.b(this, R.color.black_30));
        }
        // The highlighted icon comes from DEFAULT_COLORS. Indexes outside that array only clear
        // the old highlight, but they are still stored as the current tool.
        if (i >= 0 && i < DEFAULT_COLORS.length) {
            this.toolButtons[i].setCompoundDrawablesWithIntrinsicBounds(null, c.j.e.a_2.d(this, DEFAULT_COLORS[i]), null, null);
        }
        this.currentToolIndex2 = i;
    }

    /**
     * Always returns baseMatrix's values. decorMatrix is reset to identity just before the concat,
     * so the product equals baseMatrix. The same instance is reused on every call, so callers must
     * not hold on to it across calls.
     */
    public Matrix getTransformMatrix() {
        this.transformMatrix.reset();
        this.decorMatrix.reset();
        this.transformMatrix.set(this.baseMatrix);
        this.transformMatrix.postConcat(this.decorMatrix);
        return this.transformMatrix;
    }

    /**
     * Only acts when the fragment's hidden or visible state differs from the request, so repeating
     * the same flag queues no new transaction. The container is brought to the front either way.
     */
    public void toggleEffectFragment(boolean z) {
        if (z && this.childFragment.isHidden()) {
            getSupportFragmentManager().a().q(this.childFragment).g();
        }
        if (!z && this.childFragment.isVisible()) {
            getSupportFragmentManager().a().l(this.childFragment).g();
        }
        findViewById(R.id.pip_effect_fragment_container).bringToFront();
    }

    public final List<Item> listCutItems(String str) {
        btnBack3.setVisibility(View.VISIBLE);
        List<Item> arrayList = new ArrayList<>();
        try {
            for (String str2 : getAssets().list("cut/" + str)) {
                Item item = new Item(-1, "cut/" + str + "/" + str2);
                item.setType(3);
                arrayList.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Affects StickerView children only. Other views in the pane keep animating.
     */
    public final void stopStickerAnimations() {
        for (int i = 0; i < this.decoratePane.getChildCount(); i++) {
            View childAt = this.decoratePane.getChildAt(i);
            if (childAt instanceof StickerView) {
                ((StickerView) childAt).stopAnimation();
            }
        }
    }

    @Override
    public void onItemChanged(Item item, int i) {
    }

    /**
     * A null uri or a failed read of the rotation both yield 0, so the image is then treated as
     * unrotated.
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
     * The negative button cancels the pending permission request instead of just closing the
     * dialog.
     */
    public void showPermissionDialog(final l.a.b_2 permissionRequest) {
        new c.b.k.b_2.a_2(this)
                .k(R.string.positive_dialog_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        permissionRequest.a();
                    }
                })
                .h(R.string.negative_dialog_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        permissionRequest.cancel();
                    }
                })
                .n(R.string.permission_education_title)
                .d(false)
                .g(R.string.permission_write_storage_rationale)
                .p();

    }

    /**
     * Hides the sub-folder back button and builds one item per folder under "cut", using the
     * folder's first file as its thumbnail. The folder names are kept in cutAssetNames. An empty
     * folder raises an index error that only the outer catch handles, which ends the loop and
     * returns the folders gathered so far.
     */
    public final List<Item> listCutFolders() {
        btnBack3.setVisibility(View.GONE);
        ArrayList<Item> arrayList = new ArrayList<>();
        try {
            this.cutAssetNames = getAssets().list("cut");
            if (this.cutAssetNames != null && this.cutAssetNames.length > 0) {
                for (int i = 0; i < this.cutAssetNames.length; i++) {
                    try {
                        Item item = new Item(-1, "cut/" + this.cutAssetNames[i] + "/" + getAssets().list("cut/" + this.cutAssetNames[i])[0]);
                        item.setType(3);
                        arrayList.add(item);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
        }
        return arrayList;
    }

    /**
     * Only acts while the panel is offset. It first snaps the panel to its full height with zero
     * duration, so the 200 ms slide always starts from fully hidden. The flipper slides back
     * alongside it.
     */
    public final void slideOptionsIn() {
        if (this.toolScroll.getTranslationY() != 0.0f) {
            this.toolScroll.animate().translationY((float) this.toolScroll.getHeight()).setDuration(0).start();
            this.toolScroll.animate().translationY(0.0f).setDuration(200).start();
            this.viewFlipper.animate().translationY(0.0f).setDuration(200).start();
            findViewById(R.id.rlt_pip_decoration_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only StickerView children count. Other decorations in the pane are ignored.
     */
    public final boolean hasStickerChildren() {
        for (int i = 0; i < this.decoratePane.getChildCount(); i++) {
            if (this.decoratePane.getChildAt(i) instanceof StickerView) {
                return true;
            }
        }
        return false;
    }

    public final void pausePlayer() {
        if (this.isDirty && this.blurEffectView != null) {
            this.blurEffectView.setPlaying(false);
        }
    }

    public final void resetStickers() {
        for (int i = 0; i < this.decoratePane.getChildCount(); i++) {
            View childAt = this.decoratePane.getChildAt(i);
            if (childAt instanceof StickerView) {
                ((StickerView) childAt).reset();
            }
        }
    }

    public final void setSourceBitmap(Bitmap bitmap) {
        this.originBitmap = Bitmap.createBitmap(bitmap);
        this.effectBitmap = Bitmap.createBitmap(bitmap);
    }

    /**
     * Starts playback when the player is idle and records that in isDirty. pausePlayer only stops
     * the player when isDirty is set, so together they stop only playback that this method
     * started.
     */
    public final void pausePlayerIfPlaying() {
        if (this.blurEffectView != null) {
            this.isDirty = !this.blurEffectView.isPlaying();
            if (this.isDirty) {
                this.blurEffectView.play();
            }
        }
    }

    /**
     * Takes ownership of both bitmaps when they are non-null: the previous mask and original are
     * recycled before being replaced, so a caller must not keep drawing with bitmaps it passed in
     * earlier. A negative index is clamped to 0. If either bitmap is null, the selection becomes
     * -1 and the canvas redraws, but the bitmaps already held are neither recycled nor replaced.
     */
    public final void setFrameBitmaps(int i, Bitmap bitmap, Bitmap bitmap2) {
        if (i < 0) {
            i = 0;
        }
        if (bitmap == null || bitmap2 == null) {
            this.selectedFrameIndex = -1;
            if (this.editorCanvas != null) {
                this.editorCanvas.updateFrame();
                this.editorCanvas.invalidate();
                return;
            }
            return;
        }
        this.selectedFrameIndex = i;
        if (this.maskBitmap != null) {
            this.maskBitmap.recycle();
        }
        this.maskBitmap = bitmap;
        if (this.originalBitmap != null) {
            this.originalBitmap.recycle();
        }
        this.originalBitmap = bitmap2;
        if (this.editorCanvas != null) {
            this.editorCanvas.updateFrame();
            this.editorCanvas.invalidate();
        }
        CollageBitmapUtils.refreshMedia(this.appContext);
    }

    /**
     * The flipper is moved by the tool strip's height, not its own. The sticker edit panel and the
     * decoration line are only hidden while sticker editing is visible.
     */
    public final void hideOptionPanel() {
        this.toolScroll.animate().translationY((float) this.toolScroll.getHeight()).setDuration(200).start();
        this.viewFlipper.animate().translationY((float) this.toolScroll.getHeight()).setDuration(200).start();
        if (this.isStickerEditVisible) {
            this.eraserPanel.animate().translationY((float) this.toolScroll.getHeight()).setDuration(200).start();
            findViewById(R.id.rlt_pip_decoration_line).setVisibility(View.GONE);
        }
    }

    public final void initHairColorPicker() {
        eraserHelper = new h.a.a.a.a.a_2(this);
        animHelper1 = new h.a.a.a.a.a_2(this);
        if (isSaving) {
            // isSaving is cleared only after originBitmap exists. If it is still null, the flag
            // stays set and the next call starts another thread.
            new Thread() {
                @Override
                public void run() {
                    FrameEditorActivity activity = FrameEditorActivity.this;
                    if (activity.originBitmap != null) {
                        FrameEditorActivity.getImageFilter(activity).o(FrameEditorActivity.this.originBitmap);
                        FrameEditorActivity.this.isSaving = false;
                    }
                }
            }.start();
        }
        RecyclerView hairColorList = (RecyclerView) findViewById(R.id.rcv_frame_hair_color);
        adController = new BlurHelper(this);
        adController.setSingleSelect(true);
        adController.setColorListener(new BlurHelper.ColorListener() {
            @Override
            public void onColorSelected(int index) {
                // The colour index is stored on the selected sticker before its tinted bitmap is
                // rebuilt from colorSource with that same index.
                FrameEditorActivity.getSelectedSticker(FrameEditorActivity.this).setColorStickerIndex(index);
                StickerView sticker = FrameEditorActivity.getSelectedSticker(FrameEditorActivity.this);
                FrameEditorActivity activity = FrameEditorActivity.this;
                sticker.setColorBitmap(activity.applyColorFilter(FrameEditorActivity.getSelectedSticker(activity).colorSource, index));
            }
        });
        hairColorList.setAdapter(adController);
        // The list scrolls horizontally (orientation 0), and over-scroll mode 2 turns off the
        // over-scroll glow.
        hairColorList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        hairColorList.setOverScrollMode(2);
        hairColorList.setVerticalFadingEdgeEnabled(true);
    }

    public final void bindStickerViews() {
        frameLayoutSticker = (FrameLayout) this.findViewById(R.id.fl_sticker_edit);
        blurContainer = (FrameLayout) this.findViewById(R.id.fl_eraser_sticker);
        eraserPanel = (LinearLayout) this.findViewById(R.id.ll_sticker_edit_option);
        bottomBar2 = (RelativeLayout) this.findViewById(R.id.ll_sticker_edit_eraser);
        focalControls = (LinearLayout) this.findViewById(R.id.ll_sticker_edit_transparent);
        bottomPanel = (LinearLayout) this.findViewById(R.id.ll_sticker_skew);
        blurEditLayout = (LinearLayout) this.findViewById(R.id.ll_sticker_edit_blur);
        bottomLayout = (LinearLayout) this.findViewById(R.id.ll_sticker_hair_color);
        sizeLabel = (TextView) this.findViewById(R.id.tvSizeCount);
        hardnessCountView = (TextView) this.findViewById(R.id.tvHardnessCount);
        eraserSizeSeekBar = (SeekBar) this.findViewById(R.id.seekbar_size_cut);
        hardnessSeekBar = (SeekBar) this.findViewById(R.id.seekbar_hardness_cut);
        // Initial eraser size and hardness are set before setupSeekBars runs. The eraser button
        // starts selected.
        eraserSizeSeekBar.setProgress(25);
        hardnessSeekBar.setProgress(75);
        opacitySeekBar = (SeekBar) this.findViewById(R.id.seekbar_sticker_opacity);
        blurSeekBar = (SeekBar) this.findViewById(R.id.seekbar_sticker_blur);
        cutSizePaint = (CircleSizePaint) findViewById(R.id.circleSize);
        cutSizePaint.setShow(false);

        backButton = (ImageButton) findViewById(R.id.btnBackEraser);
        bottomToolsContainer = (LinearLayout) findViewById(R.id.layout_eraser);
        layoutToolbarTop = (LinearLayout) findViewById(R.id.layout_redraw);
        layoutToolbarBottom = (LinearLayout) findViewById(R.id.layout_zoom);
        buttonBlurTool = (ImageButton) findViewById(R.id.btn_zoom_cut);
        backButton2 = (ImageButton) findViewById(R.id.btn_eraser_cut);
        backButton2.setSelected(true);
        buttonEraserRedo = (ImageButton) findViewById(R.id.btn_redraw_cut);

        this.setupSeekBars();
        this.bindClickListeners();

        CollageBitmapUtils.applyOpacityBar(this, this.opacitySeekBar);
    }

}
