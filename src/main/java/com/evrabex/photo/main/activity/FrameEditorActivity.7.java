package com.evrabex.photo.main.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import c.o.a.b_2;
import c.w.c.c_2;
import com.evrabex.photo.main.collageFunction.textsticker.DecorateView;
import com.google.android.gms.ads.AdSize;
import com.photo.frame.collageFunction.helper.Parameter;
import com.photo.frame.collageFunction.textsticker.BaseData;
import editor.helper.base.ads.CloseAdHelper;
import editor.helper.base.task.WatermarkConfig;
import editor.photo.app.data.EditorData;
import editor.photo.app.dialog.LoadingCallback;
import editor.photo.app.display.ScreenUtils;
import editor.photo.app.res.font.FontManager;
import editor.photo.app.ui.adapter.AdjustPanel;
import editor.photo.app.ui.blur.EffectBlurFragment;
import editor.photo.app.ui.cartoon.CartoonAdapter;
import editor.photo.app.ui.cartoon.CartoonFilters;
import editor.photo.app.ui.collage.control.ControlPanel;
import editor.photo.app.ui.collage.device.TabletUtils;
import editor.photo.app.ui.collage.frame.DecorateController;
import editor.photo.app.ui.collage.frame.EditorCallback;
import editor.photo.app.ui.collage.frame.FrameStyle;
import editor.photo.app.ui.collage.frame.Item;
import editor.photo.app.ui.collage.frame.StickerView;
import editor.photo.app.ui.collage.sticker.StickerController;
import editor.photo.app.ui.collage.util.CollageBitmapUtils;
import editor.photo.app.ui.collage.util.PremiumUtils;
import editor.photo.app.ui.fragment.AdjustFragment;
import editor.photo.app.ui.fragment.BlendFragment;
import editor.photo.app.ui.fragment.BlurFragment;
import app.effect.ui.EffectFragment;
import editor.photo.app.ui.fragment.MotionFragment;
import editor.photo.app.ui.watermark.WatermarkAdapter;
import editor.photo.app.ui.watermark.WatermarkLoader;
import emoji.photo.editor.R;
import h.a.a.a.a.a_2;
import h.a.a.a.a.k_2;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

@TargetApi(13)
public class FrameEditorActivity extends b_2 implements EditorCallback {
    public static final String TAG = FrameEditorActivity.class.getSimpleName();
    public static final int[] PRESET_VALUES;
    public int currentToolIndex;
    public int fromFrame;
    public LinearLayout footerLayout;
    public Bitmap cachedBitmap;
    public LinearLayout menuLayout;
    public ImageView backButton3;
    public Bitmap originalBitmap2;
    public ImageButton buttonEraserRedo;
    public StickerView currentFrame;
    public Bitmap blurredBitmap;
    public FrameStyle frameStyle;
    public View addTextWatermarkView;
    public View bottomView;
    public RelativeLayout editorLayout;
    public int orientation;
    public LoadingCallback adHelper;
    public Matrix touchMatrix;
    public Matrix savedMatrix;
    public a_2 gpuImage;
    public int selectedIndex;
    public EditorCanvasView editorView;
    public TextView titleText;
    public AdjustFragment adjustFragment;
    public float bannerSize;
    public EffectBlurFragment effectBlurFragment;
    public Animation animFadeIn;
    public Animation animFadeOut;
    public Animation animSlideIn;
    public MotionFragment motionFragment;
    public Animation animSlideOut;
    public DecorateController frameDecorator;
    public BlendFragment blendFragment;
    public Parameter parameter;
    public FrameLayout stickerContainer;
    public LinearLayout layoutPipPanel;
    public FrameLayout overlayContainer;
    public TextView statusText;
    public AdjustPanel frameAdapter;
    public StickerController eraserController;
    public float scaleFactor;
    public FrameLayout frameContainer;
    public ViewFlipper viewFlipper;
    public HorizontalScrollView toolScroll;
    public BlurFragment blurFragment;
    public LinearLayout sliderLayout;
    public EffectFragment pipMenu;
    public LinearLayout bottomLayout;
    public List<Item> frameItems;
    public RelativeLayout motionBlurPanel;
    public LinearLayout blurEditLayout;
    public SeekBar seekBarPipAlpha;
    public RelativeLayout focalZoomPanel;
    public SeekBar motionDistanceSeek;
    public SeekBar alphaSeekBar;
    public SeekBar blurSeekBar;
    public SeekBar blurSeekBar2;
    public SeekBar focalVerticalSeek;
    public final int defaultBottomMargin;
    public final int borderWidth;
    public final int borderHeight;
    public final int defaultSize;
    public final int defaultBrushSize;
    public final int defaultBrushHardness;
    public final int defaultAlpha;
    public final int cornerRadius;
    public final int maxProgress;
    public final String fontName;
    public final int baseDimension;
    public final int maxOffset;
    public int maxSize;
    public final int maxBlurKernel;
    public b_2 hostActivity;
    public Context appContext;
    public int imageIndex;
    public int screenHeight;
    public int screenWidth;
    public int selectedTab;
    public int currentMode;
    public int containerId;
    public int currentIndex;
    public AdjustPanel blurMask;
    public boolean imageLoaded;
    public ControlPanel.Callback controlCallback;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public int activeIndex;
    public boolean bitmapFlag;
    public ArrayList<View> stickerViews;
    public MotionFragment.Listener blurFragmentListener;
    public BlendFragment.Callback blurCallback;

    public class BlurBitmapTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(Void... params) {
            // Runs on a worker thread and only renders. All view changes wait for onPostExecute on
            // the main thread.
            return editorView.renderBitmap();
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // On the main thread, in this order: stickers are removed, the current frame is
            // cleared, pending task results are applied, and only then does the rendered bitmap
            // become the blur eraser source.
            stickerContainer.removeAllViews();
            setCurrentFrame(FrameEditorActivity.this, null);
            if (!getTaskResults(FrameEditorActivity.this).isEmpty()) {
                applyCropResult(FrameEditorActivity.this);
            }
            editorView.setBlurEraserBitmap(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Every child added to the sticker container is cast to DecorateView, so adding any other view
     * type throws ClassCastException. Removal needs no handling.
     */
    public class DecorateChildListener implements ViewGroup.OnHierarchyChangeListener {
        @Override
        public void onChildViewAdded(View parent, View child) {
            ((DecorateView) child).setOnDecorateViewTouchUp(new DecorateView.OnTouchUpListener() {
                @Override
                public void onTouchUp(BaseData baseData) {
                    // When a sticker is released, its data stores the activity's current transform
                    // matrix.
                    baseData.setMatrix(getTransformMatrix());
                }
            });
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before any content is set, or
        // Android throws. Flag 1024 is FLAG_FULLSCREEN.
        requestWindowFeature(1);
        getWindow().addFlags(1024);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        // This is 140 dp in pixels; a density of 3.0 gives 420.
        scaleFactor = getResources().getDisplayMetrics().density * 140.0f;
        TextView textEraserSticker = (TextView) findViewById(R.id.textEraserSticker);
        textEraserSticker.setTypeface(FontManager.getInstance().typeface);


        this.motionBlurPanel = (RelativeLayout) findViewById(R.id.ll_sticker_edit_motion_blur);
        this.blurEditLayout = (LinearLayout) findViewById(R.id.ll_sticker_edit_blur);
        this.focalZoomPanel = (RelativeLayout) findViewById(R.id.ll_sticker_edit_focal_zoom);
        this.motionDistanceSeek = (SeekBar) findViewById(R.id.seekbar_sticker_motion_blur_distance);
        this.motionDistanceSeek.setOnSeekBarChangeListener(seekBarListener);
        this.alphaSeekBar = (SeekBar) findViewById(R.id.seekbar_sticker_motion_blur_angle);
        this.alphaSeekBar.setOnSeekBarChangeListener(seekBarListener);
        this.blurSeekBar2 = (SeekBar) findViewById(R.id.seekbar_sticker_focal_zoom_horizontal);
        this.blurSeekBar2.setOnSeekBarChangeListener(seekBarListener);
        this.focalVerticalSeek = (SeekBar) findViewById(R.id.seekbar_sticker_focal_zoom_vertical);
        this.focalVerticalSeek.setOnSeekBarChangeListener(seekBarListener);
        this.blurSeekBar = (SeekBar) findViewById(R.id.seekbar_sticker_blur);
        this.blurSeekBar.setOnSeekBarChangeListener(seekBarListener);
        this.bottomLayout = (LinearLayout) findViewById(R.id.ll_sticker_hair_color);

        findViewById(R.id.button_pip).setVisibility(View.GONE);
        backButton3 = (ImageView) findViewById(R.id.back_frame);
        backButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FrameEditorActivity activity = FrameEditorActivity.this;
                // bitmapFlag is set before the frame list is applied.
                activity.bitmapFlag = true;
                applyFrameList(activity, getFrameItems(activity), true);
            }
        });
        adHelper = new LoadingCallback(this);
        // The launching intent must carry extras. The image is decoded with MAX_SIZE and then
        // rotated by orientationImage.
        Bundle inData = getIntent().getExtras();
        String imgPath = inData.getString("selectedImagePath");
        orientation = inData.getInt("orientationImage");
        maxSize = inData.getInt("MAX_SIZE");
        try {
            // A failed decode is only logged. originalBitmap2 then stays null, unless a background
            // replaces it below, and the null check ends the activity.
            originalBitmap2 = CollageBitmapUtils.rotateBitmap(CollageBitmapUtils.decodeBitmap(imgPath, maxSize), orientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // cachedBitmap keeps the bitmap from selectedImagePath, even when fromFrame replaces
        // originalBitmap2 with the cut sticker (-3) or the "background" file. A fromFrame of 0,
        // the default, keeps the selected image.
        cachedBitmap = originalBitmap2;
        this.fromFrame = inData.getInt("fromFrame", 0);
        if (this.fromFrame != 0) {
            findViewById(R.id.button_pip).setVisibility(View.VISIBLE);
            if (this.fromFrame == -3) {
                originalBitmap2 = loadAssetBitmap(getCutSticker());
            } else {
                originalBitmap2 = BitmapFactory.decodeFile(inData.getString("background"));
                originalBitmap2 = CollageBitmapUtils.rotateBitmap(originalBitmap2, inData.getInt("orientationImage", 0));
            }
        }
        imageLoaded = true;
        findViewById(R.id.divider2).setVisibility(View.GONE);
        // With no bitmap, the activity shows an error, finishes and skips all remaining setup.
        // Gravity 17 is CENTER.
        if (originalBitmap2 == null) {
            Toast toast = Toast.makeText(appContext, getString(R.string.save_image_lib_loading_error_message), Toast.LENGTH_LONG);
            toast.setGravity(17, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
            finish();
        } else {
            onBitmapReady(originalBitmap2);
            WindowManager win = getWindowManager();
            // Display.getSize exists from API 13; older devices use getWidth and getHeight.
            if (Build.VERSION.SDK_INT >= 13) {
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
            bannerSize = AdSize.g.b(this);
            editorView = new EditorCanvasView(this);
            // Wrap content both ways. Rule 13 with -1 is CENTER_IN_PARENT set to true.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(13, -1);
            editorLayout.addView(editorView, params);

            viewFlipper = (ViewFlipper) findViewById(R.id.pip_view_flipper);
            animFadeIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_to_left_for_start);
            animFadeOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_to_left_for_exit);
            animSlideIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_to_right_for_start);
            animSlideOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_to_right_for_exit);
            showEffectFragment();
            // Premium users get no ad container; everyone else gets a banner in it.
            if (PremiumUtils.isPremium(appContext)) {
                FrameLayout adContainer = (FrameLayout) findViewById(R.id.fml_frame_sponsored);
                adContainer.setVisibility(View.GONE);
            } else {
                FrameLayout adContainer = (FrameLayout) findViewById(R.id.fml_frame_sponsored);
                CloseAdHelper.showBanner(this, adContainer, 1);
            }
            bindStickerViews();
            setupPatterns(listCutFolders(), true);
            this.stickerContainer = (FrameLayout) findViewById(R.id.sticker_view_container);
            this.stickerContainer.bringToFront();
            this.stickerContainer.setOnHierarchyChangeListener(new DecorateChildListener());
            this.overlayContainer = (FrameLayout) findViewById(R.id.watermark_view_container);
            this.overlayContainer.bringToFront();
            List<Item> packOverlayData = EditorData.overlayList;
            // Null and empty lists both count as no overlay data. Then the overlay button stays
            // hidden, and blurMask and layoutManager stay null, which the preselection code below
            // checks.
            boolean haveOverlayData = packOverlayData != null && packOverlayData.size() > 0;
            LinearLayoutManager layoutManager = null;
            if (haveOverlayData) {
                Button paperToggle = (Button) findViewById(R.id.button_frame_overlay);
                paperToggle.setVisibility(View.VISIBLE);
                blurMask = new AdjustPanel(packOverlayData, this, R.layout.item_overlay_pattern);
                blurMask.setShowSelection(false);
                blurMask.setShowBorder(true);
                blurMask.setOnItemClickListener(new AdjustPanel.OnItemClickListener() {
                    @Override
                    public void onItemClick(Item item, int position) {
                        // Tapping the overlay that is already selected does nothing, so it is not
                        // applied twice.
                        if (getStickerManager(FrameEditorActivity.this).getSelectedPosition() != position) {
                            getPipStyleFragment(FrameEditorActivity.this).setOverlay(true, item.overlayRes);
                            getPipStyleFragment(FrameEditorActivity.this).applyOverlay();
                            getStickerManager(FrameEditorActivity.this).setSelectedPosition(position);
                        }
                    }
                });
                layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                RecyclerView rcv = (RecyclerView) findViewById(R.id.rcv_frame_overlay_list);
                rcv.setLayoutManager(layoutManager);
                rcv.setAdapter(blurMask);
                SeekBar seekbar = (SeekBar) findViewById(R.id.skb_frame_overlay_transparent);
                CollageBitmapUtils.tintSeekBar(this, seekbar);
                seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    // Alpha is applied once, when the drag ends, not on every progress step.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        int progress = seekBar.getProgress();
                        getPipStyleFragment(FrameEditorActivity.this).setOverlayAlpha(progress);
                    }
                });
            }


            addTextWatermarkView = findViewById(R.id.addTextWaterMarkView);
            LinearLayoutManager layoutManagerPattern = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            ImageView imvNone = (ImageView) findViewById(R.id.imvNone);
            bottomView = findViewById(R.id.watermarkView);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView_Watermark);
            recyclerView.setLayoutManager(layoutManagerPattern);
            List<Item> watermarkData = WatermarkLoader.load(hostActivity);
            frameItems = watermarkData;
            WatermarkAdapter adapter = new WatermarkAdapter(watermarkData, this, R.layout.item_watermark);
            adapter.setShowSelection(true);
            adapter.setShowLock(false);
            adapter.setShowPremium(false);
            adapter.setSelectedPosition(0);
            adapter.setOnItemClickListener(new AdjustPanel.OnItemClickListener() {
                @Override
                public void onItemClick(Item item, int position) {
                    adapter.setSelectedPosition(position);
                    getPipHelper(FrameEditorActivity.this).setVisible(false);
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new c_2());
            refreshPreviewBitmap();
            imvNone.setOnClickListener(view3 -> {
                onColorResetClicked(adapter, view3);
            });
            final LinearLayoutManager cartoonManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            seekBarPipAlpha = (SeekBar) findViewById(R.id.cartoon_filter_transparent);
            LinearLayout seekBarLayout = findViewById(R.id.cartoon_seek_bar_view);
            RecyclerView listView = findViewById(R.id.recyclerView_cartoon);
            listView.setLayoutManager(cartoonManager);
            listView.setHasFixedSize(true);
            final List<Item> cartoonItems = new ArrayList<>();
            final ArrayList filters = CartoonFilters.getFilters();
            final CartoonAdapter adapter52 = new CartoonAdapter(cartoonItems, FrameEditorActivity.this, R.layout.item_cartoon);
            // Cartoon items load on a separate thread. The list stays empty until that thread
            // fills it and notifies the adapter.
            new Thread(new Runnable() {
                public void run() {
                    cartoonItems.addAll(CartoonFilters.getItems(hostActivity));
                    adapter52.setItems(cartoonItems);
                    adapter52.notifyDataSetChanged();
                }
            }).start();
            adapter52.setShowSelection(false);
            adapter52.setShowLock(false);
            adapter52.setShowPremium(false);
            adapter52.setSelectedPosition(0);
            adapter52.setOnItemClickListener(new AdjustPanel.OnItemClickListener() {
                // Each cartoon filter has its own strength range
                public final void setupMaxProgress(SeekBar seekBar, int n) {
                    switch (n) {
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
                    // Position 0 means no filter. The bar is hidden, any running filter task is
                    // cancelled, and the shown bitmap goes back to the unfiltered original.
                    if (position == 0) {
                        seekBarLayout.setVisibility(View.GONE);
                        adapter52.setSelectedPosition(position);
                        if (getWatermarkConfig(FrameEditorActivity.this) != null && originalBitmap2 != null) {
                            getWatermarkConfig(FrameEditorActivity.this).cancel(true);
                            blurredBitmap = originalBitmap2;
                            editorView.invalidate();
                        }
                        return;
                    }
                    setupMaxProgress(seekBarPipAlpha, position);
                    if (originalBitmap2 != null) {
                        if (seekBarLayout.getVisibility() == View.GONE) {
                            // The bar fades and slides into place first. It is marked VISIBLE only
                            // when the animation ends.
                            seekBarLayout.animate().translationY(0).alpha(1).setDuration(300L)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            seekBarLayout.setVisibility(View.VISIBLE);
                                        }
                                    });
                        }
                        adapter52.setSelectedPosition(position);
                    }
                    // The default strength is a third of the maximum; a maximum of 300 gives 100.
                    int n2 = seekBarPipAlpha.getMax() / 3;
                    seekBarPipAlpha.setProgress(n2);
                    // SeekBar only reports a change when its progress really changes. If the new
                    // default equals the value stored from the previous pick, the bar may already
                    // sit at n2, and setProgress(n2) would then start no filter. Setting n2 + 1
                    // forces a change, so the filter runs.
                    if (getEffectTypeValue(FrameEditorActivity.this) == n2) {
                        seekBarPipAlpha.setProgress(n2 + 1);
                    }
                    setEffectTypeValue(FrameEditorActivity.this, n2);
                }
            });
            listView.setAdapter(adapter52);
            listView.setItemAnimator(new c_2());
            seekBarPipAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int n, boolean bl) {
                    // Progress becomes a filter level by integer division by 10: 95 gives 9, and a
                    // maximum of 300 gives levels 0 to 30.
                    n = seekBar.getProgress();
                    n /= 10;
                    // Only programmatic changes start a filter here, such as the default set when
                    // a filter is picked. While the user drags, nothing runs until
                    // onStopTrackingTouch, so one drag gives one filter pass.
                    if (!bl) {
                        if (getWatermarkConfig(FrameEditorActivity.this) == null) {
                            // The selected adapter position indexes the filters list, so both
                            // lists must keep the same order and length.
                            setLoadTask(FrameEditorActivity.this, new CartoonFilterTask((k_2) filters.get(adapter52.getSelectedPosition()), null).start(n));
                        } else {
                            // Any running filter task is cancelled before a new one starts, so a
                            // result for an older level is not kept. If starting the new task
                            // throws, the old task is cancelled and released.
                            try {
                                getWatermarkConfig(FrameEditorActivity.this).cancel(true);
                                setLoadTask(FrameEditorActivity.this, new CartoonFilterTask((k_2) filters.get(adapter52.getSelectedPosition()), null).start(n));
                            } catch (Exception exception) {
                                getWatermarkConfig(FrameEditorActivity.this).cancel(true);
                                getWatermarkConfig(FrameEditorActivity.this).release();
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int n2 = seekBar.getProgress();
                    int n = n2 / 10;
                    if (getWatermarkConfig(FrameEditorActivity.this) == null) {
                        setLoadTask(FrameEditorActivity.this, new CartoonFilterTask((k_2) filters.get(adapter52.getSelectedPosition()), null).start(n));
                        return;
                    }
                    getWatermarkConfig(FrameEditorActivity.this).cancel(true);
                    setLoadTask(FrameEditorActivity.this, new CartoonFilterTask((k_2) filters.get(adapter52.getSelectedPosition()), null).start(n));
                }
            });
            FrameLayout parent = (FrameLayout) findViewById(R.id.fml_sticker_shop_container);
            ViewGroup.LayoutParams params1 = parent.getLayoutParams();
            params1.height = ScreenUtils.getPanelHeight();
            // -1 is MATCH_PARENT. The height comes from ScreenUtils.
            params1.width = -1;
            parent.setLayoutParams(params1);
            // bringToFront moves a view to the end of its parent's child list. Where these views
            // share a parent, the last call ends up on top, so their order matters.
            this.viewFlipper.bringToFront();
            findViewById(R.id.rlt_pip_decoration_line).bringToFront();
            this.toolScroll = (HorizontalScrollView) findViewById(R.id.pip_footer);
            this.toolScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so the footer height is read
                    // once, after layout has given it a size. removeOnGlobalLayoutListener exists
                    // from API 16; older versions use the earlier name.
                    if (Build.VERSION.SDK_INT >= 16) {
                        getToolScroll(FrameEditorActivity.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getToolScroll(FrameEditorActivity.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    int scrollHeight = getToolScroll(FrameEditorActivity.this).getHeight();
                    setPageIndex(FrameEditorActivity.this, scrollHeight);
                }
            });
            this.toolScroll.bringToFront();
            findViewById(R.id.pip_header).bringToFront();
            findViewById(R.id.rlt_collage_decoration).bringToFront();
            findViewById(this.containerId).bringToFront();
            this.eraserController = new StickerController();
            this.frameDecorator = new DecorateController();
            // Sticker and decoration state is restored only when the activity is recreated from
            // saved state.
            if (savedInstanceState != null) {
                if (this.eraserController != null) {
                    this.eraserController.restore(hostActivity, this.stickerContainer, this.containerId);
                }
                if (this.frameDecorator != null) {
                    this.frameDecorator.restore(hostActivity, this.stickerContainer);
                }
            }

            this.layoutPipPanel = (LinearLayout) findViewById(R.id.ll_frame_transparent_photo);
            this.statusText = (TextView) findViewById(R.id.txt_frame_transparent_frame);
            SeekBar seekBar = (SeekBar) findViewById(R.id.skb_pip_foreground);
            seekBar.setOnSeekBarChangeListener(this.seekBarListener);
            CollageBitmapUtils.tintSeekBar(this, seekBar);
            SeekBar seekBar2 = (SeekBar) findViewById(R.id.skb_pip_background);
            seekBar2.setOnSeekBarChangeListener(this.seekBarListener);
            CollageBitmapUtils.tintSeekBar(this, seekBar2);
            SeekBar seekBar3 = (SeekBar) findViewById(R.id.pip_blur_seek_bar);
            seekBar3.setOnSeekBarChangeListener(this.seekBarListener);
            CollageBitmapUtils.tintSeekBar(this, seekBar3);
            this.titleText = (TextView) findViewById(R.id.pip_blur_text_view);

            TextView textView = (TextView) findViewById(R.id.textView_header);
            textView.setTypeface(FontManager.getInstance().typeface);
            this.parameter = new Parameter();
            setupButtons();
            setupOptions();
            int showTabIndex = inData.getInt("OpenTab", -1);
            String selectedPackName = inData.getString("selectedSticker", null);
            int newPosition = 0;
            // A missing or empty sticker pack name selects a tool by tab. OpenTab values 1 to 5
            // each open one tool directly. Any other value falls back to selectedFrameType and
            // selectedPackFrame.
            if (selectedPackName == null || selectedPackName.equals("")) {
                if (showTabIndex == 1) {
                    findViewById(R.id.button_pip_motion).setVisibility(View.VISIBLE);
                    selectSticker();
                } else if (showTabIndex == 2) {
                    findViewById(R.id.button_pip_pip).setVisibility(View.VISIBLE);
                    showPipFragment();
                } else if (showTabIndex == 3) {
                    applyBlur();
                } else if (showTabIndex == 4) {
                    findViewById(R.id.button_pip_color).setVisibility(View.VISIBLE);
                    applyColorSplash();
                } else if (showTabIndex == 5) {
                    dismissPipTool();
                } else {

                    showTabIndex = inData.getInt("selectedFrameType", -1);
                    selectedPackName = inData.getString("selectedPackFrame", null);
                    if (showTabIndex == 0) {
                        newPosition = inData.getInt("selectedFrameRes", 0);
                        scrollToStickerItem(newPosition);
                        selectPip();
                        // Within this branch showTabIndex is 0, so currentToolIndex becomes -2.
                        if (showTabIndex == 1) {
                            currentToolIndex = -1;
                        } else if (showTabIndex == 0) {
                            currentToolIndex = -2;
                        }
                        try {
                            // temp.png is read from the app's private files. If it is missing, the
                            // exception is only logged and no frame is applied.
                            Bitmap bitmap = BitmapFactory.decodeStream(openFileInput("temp.png"));
                            Item overlayDrawable3 = new Item();
                            overlayDrawable3.setBitmap(bitmap);
                            overlayDrawable3.setType(3);
                            onFrameSelected(overlayDrawable3, 0);
                            currentFrame.update();
                        } catch (FileNotFoundException e3) {
                            e3.printStackTrace();
                        }
                    } else if (showTabIndex != 2) {
                        if (showTabIndex == -2) {
                            showOptionPage(8);

                            updateTransparentLabel(true);
                        } else {
                            scrollToStickerItem(0);
                            selectPip();
                        }
                    } else {
                        selectPip();
                    }
                }
            } else if (selectedPackName.equals("_default_overlay")) {
                showOptionPage(0);
                if (blurMask != null) {
                    newPosition = inData.getInt("selectedStickerPos", -1);
                    // The stored position is used only if it lies inside the overlay list; the
                    // default -1 skips preselection. blurMask is non-null only when overlay data
                    // exists.
                    if (newPosition >= 0 && packOverlayData != null && packOverlayData.size() > newPosition) {
                        Item item = packOverlayData.get(newPosition);
                        pipMenu.setOverlay(true, item.overlayRes);
                        pipMenu.applyOverlay();
                        blurMask.setSelectedPosition(newPosition);
                        if (layoutManager != null) {
                            layoutManager.x1(newPosition);
                        }
                    }
                }
            } else {
                selectPipSticker();
            }
            if (inData.getInt("ShowButton", -1) == 1) {
                findViewById(R.id.button_pip_brushes).setVisibility(View.VISIBLE);
            }
            // With no pattern list, the transparent label is updated just as in the -2 frame type
            // case.
            if (EditorData.patternList == null) {
                updateTransparentLabel(true);
            }
            // On tablets, after 500 ms the footer scrolls right by the width of its first child,
            // or of its second when there is no overlay data. After 1500 ms it returns to the left
            // edge; 17 is FOCUS_LEFT.
            if (TabletUtils.isTablet(this)) {
                final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.square_footer_inner_container);
                final boolean b6 = haveOverlayData;
                this.toolScroll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getToolScroll(FrameEditorActivity.this).scrollTo(linearLayout.getChildAt(b6 ? 0 : 1).getMeasuredWidth(), 0);
                    }
                }, 500L);
                this.toolScroll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getToolScroll(FrameEditorActivity.this).fullScroll(17);
                    }
                }, 1500L);
            }
            refreshEditor();


        }
    }
}
