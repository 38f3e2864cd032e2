/*
 * Runs a photo-effect panel where the user picks an overlay, a texture or a filter, and hands the
 * rendered preview bitmap to a BitmapListener. The chosen overlay and texture indexes live in
 * currentParameter. Changes go through refreshEffects or refreshPreview, after which renderPreview
 * copies sourceBitmap into previewBitmap and applyEffects blends the overlay (or a pattern
 * resource) and then the texture onto it. Filters from EffectRegistry take a separate path:
 * picking one clears the overlay and texture and sends a filtered copy through onPreviewUpdated.
 * defaultParameter holds the last committed state, so cancel and back can roll currentParameter
 * back. onActivityCreated must run before the buttons or seek bars are used, because it creates
 * the parameter, builds the adapters and looks up the views.
 */
package app.effect.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.photo.frame.collageFunction.helper.Parameter;

import app.imaging.filters.EffectRegistry;
import app.imaging.filters.processors.Effect;
import app.imaging.filters.processors.options.EffectOption;
import app.photo.collage.ItemStore;
import app.photo.collage.listener.ItemSelectListener;
import app.photo.collage.model.StoreItem;
import app.photo.collage.ui.adapter.ThumbnailAdapter;
import app.photo.collage.ui.adapter.filter.FilterListAdapter;
import app.photo.collage.ui.util.filter.FilterConfig;
import editor.base.app.image.collage.bitmap.CollageBitmapUtils;
import emoji.photo.editor.R;

import java.util.ArrayList;
import java.util.List;

public class EffectFragment extends Fragment {

    /**
     * Static, so all instances share it; initPaints rebuilds it each time onActivityCreated runs.
     */
    public static Paint grayscalePaint;
    /**
     * Read only in onCreate, where true triggers FilterConfig.initialize; setDebugEnabled does not
     * change this flag.
     */
    public static boolean debugEnabled;
    public static Paint sepiaPaint;
    /**
     * Set in onAttach, onActivityCreated or attachActivity; the effect registry and layout
     * managers are built from it.
     */
    public Context context;

    /**
     * switchPanel shows child 0, which holds the control panels; closing a panel shows child 1,
     * and dismissPanelIfShown treats child 0 as an open panel.
     */
    public ViewSwitcher viewSwitcher;
    /**
     * Its children 0 to 5 are picked by switchPanel; tabs 4 and 6 to 12 all share child 4.
     */
    public ViewFlipper controlFlipper;
    public TextView labelText;
    public SeekBar transparencySeekBar, beautySeekBar;
    /**
     * The four animations are loaded in onActivityCreated, and switchPanel pairs one in-animation
     * with one out-animation per move.
     */
    public Animation slideInAnimation;
    public Animation slideOutAnimation;
    public Animation backInAnimation;
    public Animation backOutAnimation;
    public ThumbnailAdapter textureAdapter;
    public ThumbnailAdapter overlayAdapter;
    public Button[] tabButtons;

    /**
     * Every render starts from this image; renderPreview redraws it into previewBitmap before
     * blending.
     */
    public Bitmap sourceBitmap;
    /**
     * Recycled and cleared only by replaceBitmap.
     */
    public Bitmap cachedBitmap;
    /**
     * Mutable ARGB_8888 copy of sourceBitmap, created lazily; setSourceBitmap nulls it so the next
     * render allocates one at the new size.
     */
    public Bitmap previewBitmap;

    /**
     * Snapshot of currentParameter taken by panel buttons other than cancel and by
     * keepAndHidePanel; restoreDefault copies it back.
     */
    public Parameter defaultParameter = new Parameter();
    /**
     * Null until onActivityCreated or attachActivity runs, and most methods here dereference it.
     */
    public Parameter currentParameter;
    /**
     * Stays true until the end of onActivityCreated, so the first switchPanel call does not notify
     * switchCallback.
     */
    public boolean initializing = true;
    public int initialTab = 0;
    public int animDuration = 1000;
    /**
     * Keeps the transparency alpha between renders; blendOverlay only changes its xfermode and
     * filtering.
     */
    public Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Cached by setSourceBitmap for loadPattern's orientation test; both stay 0 until a source is
     * set, and then no pattern is rotated.
     */
    public int bitmapWidth;
    /**
     * Read only in onCreateView, so it must be set before the view is created.
     */
    public boolean showNavigation;
    /**
     * True stretches the overlay to the target on each axis; false scales it uniformly by the
     * larger factor.
     */
    public boolean fitMode;
    public Button styleButton;
    public RelativeLayout styleLayout;
    public View transparentLayout;
    /**
     * Lets only the first opening of the light panel preselect overlay 1.
     */
    public boolean firstVisit = true;
    public Activity activity;
    public int thumbSize;
    public Paint texturePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public BitmapListener bitmapListener;
    public int bitmapHeight;
    /**
     * Lets loading and rendering go ahead while the fragment is not added; each guard proceeds
     * when isAdded() or this flag is true.
     */
    public boolean canRender;

    public EffectCallbacks.PreviewCallback previewCallback;
    /**
     * When true, applyEffects blends the patternResId drawable instead of the overlay at
     * overlayIndex.
     */
    public boolean patternFromResource;
    public int patternResId;
    public EffectCallbacks.SwitchCallback switchCallback;
    /**
     * Receives the filter list position minus one, so the leading "None" entry reports -1.
     */
    public IndexListener selectionListener;

    /**
     * Gives 2 for index 2 and 1 for every other index, including 0 and negatives; blendOverlay
     * draws type 2 with plain alpha and type 1 with SCREEN.
     */
    public static int blendTypeFor(int index) {
        switch (index) {
            case 2:
                return 2;
            case 1:
                return 1;
            default:
                return 1;
        }
    }

    /**
     * Static accessors that the anonymous listeners use to reach fields of the enclosing fragment.
     */
    public static View transparentLayoutOf(EffectFragment fragment) {
        return fragment.transparentLayout;
    }

    public static Bitmap sourceBitmapOf(EffectFragment fragment) {
        return fragment.sourceBitmap;
    }

    /**
     * Both paints are static and replaced on every call, so any earlier reference keeps the old
     * Paint object.
     */
    public static void initPaints() {
        sepiaPaint = new Paint();
        ColorMatrix sepiaMatrix = new ColorMatrix();
        // ColorMatrix reads these 20 values as a row-major 4x5 matrix; the fourth row passes alpha
        // through unchanged, and no row adds an offset.
        sepiaMatrix.set(new float[]{0.393f, 0.769f, 0.189f, 0.0f, 0.0f, 0.349f, 0.686f, 0.168f, 0.0f, 0.0f, 0.272f, 0.534f, 0.131f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        sepiaPaint.setColorFilter(new ColorMatrixColorFilter(sepiaMatrix));
        grayscalePaint = new Paint();
        ColorMatrix grayscaleMatrix = new ColorMatrix();
        // Saturation 0 maps each pixel to a gray of its own luminance.
        grayscaleMatrix.setSaturation(0.0f);
        grayscalePaint.setColorFilter(new ColorMatrixColorFilter(grayscaleMatrix));
    }

    /**
     * Returns a new bitmap on each call, so the caller owns it; with alpha 128, each pixel keeps
     * about half its original opacity.
     */
    public Bitmap applyAlpha(Bitmap src, int alpha) {
        Bitmap transparentBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transparentBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(src, 0f, 0f, paint);
        return transparentBitmap;
    }

    /**
     * Dispatches on the clicked view id; unknown ids return without effect after the snapshot
     * step.
     */
    public void onButtonClicked(int buttonId) {
        // Every button but cancel commits the live parameters as the new rollback point before it
        // acts.
        if (buttonId != R.id.button_lib_cancel) {
            defaultParameter.set(currentParameter);
            // SeekBar calls its listener with fromUser false when this changes the value, so the
            // beauty preview is redrawn at full opacity.
            beautySeekBar.setProgress(255);
        }
        if (buttonId == R.id.button_light) {
            styleLayout.setVisibility(View.VISIBLE);
            switchPanel(2);
            // Only the first visit sets overlay 1 and renders; later visits keep whatever overlay
            // is selected.
            if (firstVisit) {
                currentParameter.overlayIndex = 1;
                refreshEffects();
            }
            firstVisit = false;
        } else if (buttonId == R.id.button_texture) {
            styleLayout.setVisibility(View.GONE);
            switchPanel(3);
            return;
        } else {
            if (buttonId == R.id.button_beauty_filter) {
                styleLayout.setVisibility(View.GONE);
                switchPanel(5);
                // Builds the filter list from the current source each time the beauty panel opens.
                loadFilters(sourceBitmap);
            } else if (buttonId == R.id.button_filter_reset) {
                resetFilters();
                beautySeekBar.setProgress(255);
                return;
            } else if (buttonId == R.id.button_lib_cancel) {
                // Rolls back to the last snapshot, which this button did not overwrite above.
                restoreDefault();
                viewSwitcher.setDisplayedChild(1);
                return;
            } else if (buttonId == R.id.button_lib_ok) {
                viewSwitcher.setDisplayedChild(1);
                return;
            } else if (buttonId == R.id.btn_filter_change_style) {
                // Toggles the overlay scaling mode, labels the button with the mode now active,
                // and re-renders.
                if (fitMode) {
                    fitMode = false;
                    styleButton.setText("Scale");
                } else {
                    fitMode = true;
                    styleButton.setText("Fit");
                }
                refreshEffects();
                return;
            } else {
                return;
            }
        }
        // Only the light and beauty-filter branches fall through to this line.
        Log.d("A123", "\u00e1d");
    }


    /**
     * Discards changes made since the last snapshot and closes the panel.
     */
    public void dismissPanel() {
        restoreDefault();
        viewSwitcher.setDisplayedChild(1);
    }

    /**
     * Commits the current changes as the new rollback point and closes the panel.
     */
    public void keepAndHidePanel() {
        defaultParameter.set(currentParameter);
        viewSwitcher.setDisplayedChild(1);
    }

    /**
     * Blends the overlay first and the texture second, so the texture sits on top of the overlay
     * result, then notifies the listener with previewBitmap.
     */
    public void applyEffects(Bitmap targetBitmap) {
        Bitmap loadedBitmap;
        if (patternFromResource) {
            loadedBitmap = loadPattern(patternResId);
        } else {
            loadedBitmap = loadOverlay(currentParameter.overlayIndex);
        }
        // The decoded overlay is used only if it exists and is not recycled; blendTypeFor returns
        // only 1 or 2, so the API-level test does not block it.
        if (loadedBitmap != null && !loadedBitmap.isRecycled() && (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 || blendTypeFor(overlayAdapter.getSelectedIndex()) != 0)) {
            blendOverlay(loadedBitmap, targetBitmap, blendTypeFor(currentParameter.overlayIndex), fitMode);
        }
        // Passes false, so the texture is decoded at half size when memory is low.
        applyTexture(targetBitmap, currentParameter.textureIndex, false);
        new Canvas(targetBitmap).drawBitmap(targetBitmap, 0.0f, 0.0f, new Paint());
        // Skips the notification when the fragment is not added and rendering was not enabled.
        if (!isAdded() && !canRender) {
            return;
        }
        bitmapListener.onPreviewReady(previewBitmap);
    }

    /**
     * Clears the parameters and re-renders the preview.
     */
    public void resetFilters() {
        currentParameter.reset();
        refreshEffects();
    }

    /**
     * Clears the parameters and syncs the adapters without rendering a new preview.
     */
    public void resetState() {
        currentParameter.reset();
        updateAdapters();
        onRefreshHook();
    }

    /**
     * Runs the hook first, then syncs the thumbnail selection, then renders, so the adapters show
     * the same indexes the preview uses.
     */
    public void refreshEffects() {
        onRefreshHook();
        updateAdapters();
        refreshPreview();
    }

    public void setSelectionListener(IndexListener listener) {
        selectionListener = listener;
    }

    /**
     * The next render allocates a new preview copy because previewBitmap is nulled here.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = sourceBitmap.getHeight();
        previewBitmap = null;
    }

    /**
     * Also recycles the cached bitmap, so the caller must not keep using the old cachedBitmap.
     */
    public void replaceBitmap(Bitmap newSourceBitmap) {
        setSourceBitmap(newSourceBitmap);
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;
    }

    public void setBitmapListener(BitmapListener bitmapListener) {
        this.bitmapListener = bitmapListener;
    }

    /**
     * Lets rendering run while the fragment is not attached to an activity.
     */
    public void setCanRender(boolean canRender) {
        this.canRender = canRender;
    }

    public void setPreviewCallback(EffectCallbacks.PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    public void setSwitchCallback(EffectCallbacks.SwitchCallback switchCallback) {
        this.switchCallback = switchCallback;
    }

    /**
     * fromResource true makes applyEffects use resId as the overlay; R.drawable.no_pattern_frame
     * gives no overlay.
     */
    public void setPattern(boolean fromResource, int resId) {
        patternFromResource = fromResource;
        patternResId = resId;
    }

    /**
     * Copies the values in, so later changes to the argument do not affect this fragment.
     */
    public void applyParameter(Parameter parameter) {
        currentParameter.set(parameter);
        refreshEffects();
    }

    /**
     * Empty here; refreshEffects and resetState call it before syncing adapters.
     */
    public void onRefreshHook() {
    }

    /**
     * Each adapter is updated only if setupAdapters has created it.
     */
    public void updateAdapters() {
        if (textureAdapter != null) {
            textureAdapter.setSelectedIndex(currentParameter.textureIndex);
        }
        if (overlayAdapter != null) {
            overlayAdapter.setSelectedIndex(currentParameter.overlayIndex);
        }
    }

    /**
     * Notifies switchCallback outside initialization, opens the control area, updates the label,
     * and animates controlFlipper only when the target child differs from the one shown.
     */
    public void switchPanel(int tabIndex) {
        if (!initializing && switchCallback != null) {
            switchCallback.onPanelSwitched(tabIndex);
        }
        // The label is updated in each branch below before the early return, so reopening the same
        // tab still refreshes it.
        viewSwitcher.setDisplayedChild(0);
        int currentChild = controlFlipper.getDisplayedChild();
        // Tab 0 and tab 2 take their title from the light button.
        if (tabIndex == 0) {
            updateLabel(0);
            if (currentChild == 0) {
                return;
            }
            controlFlipper.setInAnimation(slideInAnimation);
            controlFlipper.setOutAnimation(backOutAnimation);
            controlFlipper.setDisplayedChild(0);
        }
        // Tab 1 animates one way when leaving child 0 and the other way from any other child.
        if (tabIndex == 1) {
            updateLabel(1);
            if (currentChild == 1) {
                return;
            }
            if (currentChild == 0) {
                controlFlipper.setInAnimation(backInAnimation);
                controlFlipper.setOutAnimation(slideOutAnimation);
            } else {
                controlFlipper.setInAnimation(slideInAnimation);
                controlFlipper.setOutAnimation(backOutAnimation);
            }
            controlFlipper.setDisplayedChild(1);
        }
        // Coming from child 3 or 4 uses the slideIn and backOut pair; from 0, 1 or 5 it uses
        // backIn and slideOut.
        if (tabIndex == 2) {
            updateLabel(0);
            if (currentChild == 2) {
                return;
            }
            if (currentChild == 3 || currentChild == 4) {
                controlFlipper.setInAnimation(slideInAnimation);
                controlFlipper.setOutAnimation(backOutAnimation);
            } else {
                controlFlipper.setInAnimation(backInAnimation);
                controlFlipper.setOutAnimation(slideOutAnimation);
            }
            controlFlipper.setDisplayedChild(2);
        }
        // Tab 3 shows the texture button's title; only child 4 as origin selects the slideIn and
        // backOut pair.
        if (tabIndex == 3) {
            updateLabel(1);
            if (currentChild == 3) {
                return;
            }
            if (currentChild == 4) {
                controlFlipper.setInAnimation(slideInAnimation);
                controlFlipper.setOutAnimation(backOutAnimation);
            } else {
                controlFlipper.setInAnimation(backInAnimation);
                controlFlipper.setOutAnimation(slideOutAnimation);
            }
            controlFlipper.setDisplayedChild(3);
        }
        // The beauty-filter tab uses the third button's title, and any change to child 5 uses
        // backIn and slideOut.
        if (tabIndex == 5) {
            updateLabel(2);
            if (currentChild == 5) {
                return;
            }
            if (currentChild == 5) {
                controlFlipper.setInAnimation(slideInAnimation);
                controlFlipper.setOutAnimation(backOutAnimation);
            } else {
                controlFlipper.setInAnimation(backInAnimation);
                controlFlipper.setOutAnimation(slideOutAnimation);
            }
            controlFlipper.setDisplayedChild(5);
        }
        // All of these tab indexes share control child 4. No tab button opens them, so the label
        // shows the title getTabTitle gives them.
        if (tabIndex == 4 || tabIndex == 6 || tabIndex == 7 || tabIndex == 8 || tabIndex == 9 || tabIndex == 10 || tabIndex == 11 || tabIndex == 12) {
            labelText.setText(getTabTitle(tabIndex));
            if (currentChild == 4) {
                return;
            }
            controlFlipper.setInAnimation(backInAnimation);
            controlFlipper.setOutAnimation(slideOutAnimation);
            controlFlipper.setDisplayedChild(4);
        }
    }

    /**
     * Looks up the three tab buttons lazily on first use (light, texture, beauty filter at indexes
     * 0 to 2), so the fragment view must already exist.
     */
    public final void updateLabel(int buttonIndex) {
        if (tabButtons == null) {
            tabButtons = new Button[3];
            tabButtons[0] = getView().findViewById(R.id.button_light);
            tabButtons[1] = getView().findViewById(R.id.button_texture);
            tabButtons[2] = getView().findViewById(R.id.button_beauty_filter);
        }
        // A negative index leaves the label text as it is.
        if (buttonIndex >= 0) {
            labelText.setText(tabButtons[buttonIndex].getText());
        }
    }

    /**
     * The alpha set here is applied by overlayPaint when the overlay is blended. The seek bar
     * supplies values from 0 to 255.
     */
    public void setTransparency(int transparency) {
        // Re-renders at once so the new alpha shows in the preview.
        overlayPaint.setAlpha(transparency);
        refreshEffects();
    }

    /**
     * Takes effect only when called before onCreateView.
     */
    public void setNavigationVisible(boolean visible) {
        showNavigation = visible;
    }

    /**
     * Called when a locked thumbnail is clicked; it does nothing here.
     */
    public void onOverflow() {
    }

    /**
     * Returns true and rolls back when a panel is open, so back closes the panel first; returns
     * false when child 1 is already shown.
     */
    public boolean dismissPanelIfShown() {
        if (viewSwitcher.getDisplayedChild() != 0) {
            return false;
        }
        restoreDefault();
        viewSwitcher.setDisplayedChild(1);
        return true;
    }

    /**
     * Each adapter receives the new bitmap only if it exists.
     */
    public void updateAdapterBitmap(Bitmap bitmap) {
        if (overlayAdapter != null) {
            overlayAdapter.setSourceBitmap(bitmap);
        }
        if (textureAdapter != null) {
            textureAdapter.setSourceBitmap(bitmap);
        }
    }

    /**
     * Takes the selection from the adapters into the parameters and renders, without the refresh
     * hook.
     */
    public void syncParameterFromAdapters() {
        if (textureAdapter != null) {
            currentParameter.textureIndex = textureAdapter.getSelectedIndex();
        }
        if (overlayAdapter != null) {
            currentParameter.overlayIndex = overlayAdapter.getSelectedIndex();
        }
        refreshPreview();
    }

    /**
     * Applies a registry filter by index to the preview, but only when no overlay and no texture
     * is selected.
     */
    public void applyEffectAt(int effectIndex, Parameter parameter) {
        // Values below -1 are ignored; -1 means "None" and sends the unfiltered source.
        if (effectIndex < -1) {
            return;
        }
        if (parameter.overlayIndex != 0 || parameter.textureIndex != 0) {
            return;
        }
        if (effectIndex == -1) {
            bitmapListener.onPreviewUpdated(sourceBitmap);
            return;
        }
        // The copy is made only once per source, so later calls reuse the same preview buffer.
        if (previewBitmap == null) {
            previewBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Index 0 here is the registry's first effect, matching selectionListener's index, which
        // is already reduced by one.
        bitmapListener.onPreviewUpdated(EffectRegistry.getEffects(context).get(effectIndex).apply(previewBitmap));
    }

    /**
     * Draws overlayBitmap onto targetBitmap from its top-left corner, scaled by a matrix. With
     * target 1000x800 and overlay 500x500, fit mode scales 2 by 1.6; otherwise both axes scale by
     * 2, giving 1000x1000, and the bottom 200 rows fall outside the canvas.
     */
    @SuppressLint("NewApi")
    public void blendOverlay(Bitmap overlayBitmap, Bitmap targetBitmap, int blendType, boolean fitMode) {
        overlayPaint.setFilterBitmap(true);
        PorterDuffXfermode xfermode = null;
        // Type 0 would pick OVERLAY; blendTypeFor gives 1 or 2, so SCREEN is built.
        PorterDuffXfermode blendXfermode = new PorterDuffXfermode(blendType == 0 ? PorterDuff.Mode.OVERLAY : PorterDuff.Mode.SCREEN);
        // Type 2 clears the xfermode, so the overlay is drawn with ordinary alpha compositing
        // using overlayPaint's alpha.
        if (blendType != 2) {
            xfermode = blendXfermode;
        }
        overlayPaint.setXfermode(xfermode);
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) targetBitmap.getWidth()) / overlayBitmap.getWidth();
        float scaleHeight = ((float) targetBitmap.getHeight()) / overlayBitmap.getHeight();
        matrix.reset();
        Canvas canvas = new Canvas(targetBitmap);
        if (fitMode) {
            matrix.postScale(scaleWidth, scaleHeight);
        } else {
            // Taking the larger factor makes the overlay cover the whole target without
            // distortion.
            scaleWidth = Math.max(scaleWidth, scaleHeight);
            matrix.postScale(scaleWidth, scaleWidth);
        }
        canvas.drawBitmap(overlayBitmap, matrix, overlayPaint);
    }

    public boolean onBackPressed() {
        return dismissPanelIfShown();
    }

    /**
     * Posts the list build to the current thread's looper, so it runs after the current message
     * and needs the fragment view to exist by then.
     */
    public void loadFilters(Bitmap bitmap) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                List<Effect> effects = EffectRegistry.getEffects(context);
                Effect noneEffect = new Effect();
                noneEffect.setName("None");
                noneEffect.addOption(new EffectOption(0));
                // A "None" entry with option 0 is put first, so list positions are one higher than
                // registry indexes.
                effects.add(0, noneEffect);
                // ItemStore is static and cleared here, so the list reflects only the latest call.
                ItemStore.clear();
                if (effects.size() > 0) {
                    for (Effect filterItem : new ArrayList<>(effects)) {
                        StoreItem storeItem = new StoreItem();
                        // Every entry shares the same bitmap passed in.
                        storeItem.bitmap = bitmap;
                        storeItem.effect = filterItem;
                        ItemStore.add(storeItem);
                    }
                    List<StoreItem> storeItems = ItemStore.getItems(context);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    RecyclerView recyclerView = getView().findViewById(R.id.beauty_RecyclerView);
                    recyclerView.setLayoutManager(layoutManager);
                    ItemSelectListener itemSelectListener = new ItemSelectListener() {
                        @Override
                        public void onItemSelected(Effect filterItem, int index) {
                            // Any real filter clears the overlay and texture, because
                            // applyEffectAt and filters only combine with neither selected.
                            if (index != 0) {
                                currentParameter.overlayIndex = 0;
                                currentParameter.textureIndex = 0;
                                textureAdapter.setSelectedIndex(0);
                                overlayAdapter.setSelectedIndex(currentParameter.overlayIndex);
                            }
                            beautySeekBar.setProgress(255);
                            // A fresh copy of the source is made so the filter starts from the
                            // unmodified image, not from an earlier filter's output.
                            previewBitmap = sourceBitmapOf(EffectFragment.this).copy(Bitmap.Config.ARGB_8888, true);
                            bitmapListener.onPreviewUpdated(filterItem.apply(previewBitmap));
                            if (selectionListener != null) {
                                // Position 0 ("None") reports -1.
                                selectionListener.onSelected(index - 1);
                            }
                        }
                    };
                    FilterListAdapter filterListAdapter = new FilterListAdapter(storeItems, context, itemSelectListener);
                    recyclerView.setAdapter(filterListAdapter);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    filterListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Restores parameters from saved state first, then from arguments, falling back to a fresh
     * Parameter, then builds the adapters and views and opens initialTab.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                currentParameter = getArguments().getParcelable(getString(R.string.effect_parameter_bundle_name));
            }
        } else {
            currentParameter = savedInstanceState.getParcelable(getString(R.string.effect_parameter_bundle_name));
        }
        if (currentParameter == null) {
            currentParameter = new Parameter();
        }
        context = getActivity();
        activity = getActivity();
        initPaints();
        // Must follow the parameter setup, because the adapters take their selected indexes from
        // currentParameter; they are built with whatever sourceBitmap holds at this point.
        setupAdapters();
        viewSwitcher = getView().findViewById(R.id.viewswitcher);
        controlFlipper = getView().findViewById(R.id.control_container);
        slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_right_to_left_for_start);
        slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_right_to_left_for_exit);
        backInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_left_to_right_for_start);
        backOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_left_to_right_for_exit);
        labelText = getView().findViewById(R.id.lib_current_adjustmen_label);
        // Runs while initializing is true, so no switch callback fires, and fills tabButtons
        // before getTabTitle needs them for tabs 0 to 3 and 5.
        switchPanel(initialTab);
        // The control panel starts hidden even though switchPanel just opened it.
        viewSwitcher.setDisplayedChild(1);
        labelText.setText(getTabTitle(initialTab));
        initializing = false;
    }

    /**
     * Sets activity early, because onCreateView uses it to tint the seek bars.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
        this.activity = getActivity();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debugEnabled) {
            FilterConfig.initialize(getActivity());
        }
    }

    /**
     * Inflates the layout, applies showNavigation and fitMode, and wires both seek bars; the other
     * views are looked up later in onActivityCreated.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        thumbSize = (int) getResources().getDimension(R.dimen.thumb_save_size);
        View view = inflater.inflate(R.layout.horizontal_fragment_filter, container, false);
        LinearLayout bottomNavigation = view.findViewById(R.id.ll_fragment_effect_navigation);
        if (showNavigation) {
            bottomNavigation.setVisibility(View.VISIBLE);
        } else {
            bottomNavigation.setVisibility(View.GONE);
        }
        styleButton = view.findViewById(R.id.btn_filter_change_style);
        styleLayout = view.findViewById(R.id.rlt_filter_change_style);
        transparentLayout = view.findViewById(R.id.ll_filter_transparent);
        transparencySeekBar = view.findViewById(R.id.skb_filter_transparent);
        beautySeekBar = view.findViewById(R.id.beauty_filter_transparent);
        // The transparency bar drives overlayPaint's alpha through setTransparency on every
        // change.
        CollageBitmapUtils.tintSeekBar(activity, transparencySeekBar);
        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setTransparency(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        if (fitMode) {
            styleButton.setText("Fit");
        } else {
            styleButton.setText("Scale");
        }
        CollageBitmapUtils.tintSeekBar(activity, beautySeekBar);
        // The beauty bar draws a faded copy of previewBitmap with the bar value as alpha (0 to
        // 255) and allocates a new bitmap on each change.
        beautySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Until a preview is rendered from a new source, the bar fades a copy of that source.
                if (previewBitmap == null) {
                    previewBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                bitmapListener.onPreviewUpdated(applyAlpha(previewBitmap, progress));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Uses the same key that onActivityCreated reads, so the selection survives recreation.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(getString(R.string.effect_parameter_bundle_name), currentParameter);
        super.onSaveInstanceState(outState);
    }

    /**
     * Does nothing when the parameters already equal the snapshot; otherwise it needs both
     * adapters built.
     */
    public final void restoreDefault() {
        if (currentParameter.differsFrom(defaultParameter)) {
            currentParameter.set(defaultParameter);
            textureAdapter.setSelectedIndex(currentParameter.textureIndex);
            overlayAdapter.setSelectedIndex(currentParameter.overlayIndex);
            refreshPreview();
        }
    }

    /**
     * Reuses previewBitmap when it exists; only the first render or one after setSourceBitmap
     * allocates a copy.
     */
    public void renderPreview() {
        if (!isAdded() && !canRender) return;
        if (previewBitmap == null) {
            previewBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            // Redraws the source into the reused buffer so effects start from the original image
            // instead of piling onto the last render.
            new Canvas(previewBitmap).drawBitmap(sourceBitmap, 0.0f, 0.0f, new Paint());
        }
        if (isAdded() || canRender) {
            applyEffects(previewBitmap);
        }
    }

    public void refreshPreview() {
        renderPreview();
    }

    /**
     * Stretches the texture at textureIndex across the whole target with a blend mode taken from
     * FilterConfig; index 0 means no texture.
     */
    @SuppressLint("NewApi")
    public void applyTexture(Bitmap targetBitmap, int textureIndex, boolean fullResolution) {
        if (textureIndex == 0) {
            return;
        }
        if (isAdded() || canRender) {
            // Blend mode depends on the texture's configured blend type
            PorterDuff.Mode mode = PorterDuff.Mode.SCREEN;
            // Multiply-type textures use MULTIPLY; overlay-type ones use OVERLAY above API 10 and
            // MULTIPLY at or below it; all others keep SCREEN.
            if (FilterConfig.blendTypes[textureIndex] != FilterConfig.multiplyBlend) {
                if (FilterConfig.blendTypes[textureIndex] == FilterConfig.overlayBlend && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    mode = PorterDuff.Mode.OVERLAY;
                } else if (FilterConfig.blendTypes[textureIndex] == FilterConfig.overlayBlend && Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    mode = PorterDuff.Mode.MULTIPLY;
                }
            } else {
                mode = PorterDuff.Mode.MULTIPLY;
            }
            texturePaint.setXfermode(new PorterDuffXfermode(mode));
            Matrix matrix = new Matrix();
            Bitmap textureBitmap;
            float scaleWidth;
            float scaleHeight;

            if (fullResolution) {
                textureBitmap = BitmapFactory.decodeResource(activity.getResources(), FilterConfig.textureResources[textureIndex]);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 halves each dimension; the scale matrix below still stretches
                // the result to the target size.
                options.inSampleSize = FilterConfig.availableMemory() > 1.024E7d ? 1 : 2;
                textureBitmap = BitmapFactory.decodeResource(activity.getResources(), FilterConfig.textureResources[textureIndex], options);
            }
            // Scales each axis separately, so the texture is distorted when its aspect ratio
            // differs from the target's.
            scaleWidth = ((float) targetBitmap.getWidth()) / textureBitmap.getWidth();
            scaleHeight = ((float) targetBitmap.getHeight()) / textureBitmap.getHeight();
            matrix.reset();
            Canvas canvas = new Canvas(targetBitmap);
            matrix.postScale(scaleWidth, scaleHeight);
            canvas.drawBitmap(textureBitmap, matrix, texturePaint);
            // The decoded texture is released right after drawing, since it is decoded again on
            // each render.
            if (targetBitmap != textureBitmap) {
                textureBitmap.recycle();
            }
        }
    }

    /**
     * Positions 0 to 3 and 5 read text from tabButtons, so updateLabel must have filled the array
     * before these are asked for.
     */
    public String getTabTitle(int tabPosition) {
        if (tabPosition < 0 || tabPosition == 4 || tabPosition > 5) {
            return "Effect";
        }
        int buttonIndex;
        // Maps a tab to the button whose text titles it, as switchPanel does. A negative position,
        // and a tab that no button opens, returns the fixed title "Effect".
        if (tabPosition == 3) {
            buttonIndex = 1;
        } else if (tabPosition == 5) {
            buttonIndex = 2;
        } else if (tabPosition == 2) {
            buttonIndex = 0;
        } else {
            buttonIndex = tabPosition;
        }
        return tabButtons[buttonIndex].getText().toString();
    }

    /**
     * Returns null for the no-pattern drawable; otherwise it decodes the drawable as ARGB_8888,
     * downsampled by 2 when memory is low, and rotates it to match the source orientation.
     */
    public Bitmap loadPattern(int resourceId) {
        if (resourceId == R.drawable.no_pattern_frame) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // 10240000.0 equals the 1.024E7 threshold used in applyTexture and loadOverlay.
        options.inSampleSize = FilterConfig.availableMemory() > 10240000.0d ? 1 : 2;
        Bitmap decodedBitmap = BitmapFactory.decodeResource(activity.getResources(), resourceId, options);
        // A decode in another config is copied to ARGB_8888 and the original recycled, so blending
        // always works on one pixel format.
        if (decodedBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            Bitmap convertedBitmap = decodedBitmap.copy(Bitmap.Config.ARGB_8888, false);
            if (convertedBitmap != decodedBitmap) {
                decodedBitmap.recycle();
            }
            decodedBitmap = convertedBitmap;
        }
        int patternWidth = decodedBitmap.getWidth();
        int patternHeight = decodedBitmap.getHeight();
        // Rotate the pattern when its orientation differs from the source bitmap's
        if ((bitmapHeight <= bitmapWidth || patternHeight >= patternWidth) && (bitmapHeight >= bitmapWidth || patternHeight <= patternWidth)) {
            return decodedBitmap;
        }
        // A 600x800 source with a 1200x900 pattern is rotated 90 degrees here into 900x1200;
        // square sources or patterns are never rotated.
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postRotate(90.0f);
        Bitmap rotatedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), rotateMatrix, true);
        if (rotatedBitmap != decodedBitmap) {
            decodedBitmap.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * Decodes the overlay at overlayIndex as ARGB_8888; index 0, out-of-range indexes and a
     * fragment that is neither added nor allowed to render give null.
     */
    public Bitmap loadOverlay(int overlayIndex) {
        if ((!isAdded() && !canRender) || overlayIndex <= 0 || overlayIndex >= FilterConfig.overlayResources.length) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        if (FilterConfig.availableMemory() > 1.024E7d) {
            options.inSampleSize = 1;
        } else {
            options.inSampleSize = 2;
        }
        Bitmap overlayBitmap = BitmapFactory.decodeResource(activity.getResources(), FilterConfig.overlayResources[overlayIndex], options);
        // An ARGB_8888 decode is returned as is; any other config is copied and the original
        // recycled.
        if (overlayBitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return overlayBitmap;
        }
        Bitmap convertedBitmap = overlayBitmap.copy(Bitmap.Config.ARGB_8888, false);
        if (convertedBitmap != overlayBitmap) {
            overlayBitmap.recycle();
        }
        return convertedBitmap;
    }

    /**
     * Builds the texture and overlay thumbnail adapters over sourceBitmap and attaches them to two
     * horizontal lists; needs the fragment view and currentParameter.
     */
    public final void setupAdapters() {
        textureAdapter = new ThumbnailAdapter(sourceBitmap, FilterConfig.textureResources, new ThumbnailAdapter.ProgressListener() {
            @Override
            public void onItemClick(int position) {
                // Unless all items are unlocked, positions above freeLimit call onOverflow and
                // leave the preview unchanged.
                if (!FilterConfig.allUnlocked) {
                    if (position > textureAdapter.freeLimit) {
                        onOverflow();
                        return;
                    }
                }
                syncParameterFromAdapters();
            }
        }, R.color.white_fa, R.color.red_main, animDuration, FilterConfig.getThumbSize(activity), getContext(), 10);
        // Writes the selected index straight into the parameters without rendering.
        textureAdapter.setValueListener(new ThumbnailAdapter.ValueListener() {
            @Override
            public void onValueChanged(int value) {
                currentParameter.textureIndex = value;
            }
        });
        overlayAdapter = new ThumbnailAdapter(sourceBitmap, FilterConfig.overlayResources, new ThumbnailAdapter.ProgressListener() {
            @Override
            public void onItemClick(int position) {
                // Runs before the lock check, so the transparency controls appear for any overlay
                // except position 0.
                transparentLayoutOf(EffectFragment.this).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                if (!FilterConfig.allUnlocked) {
                    if (position > overlayAdapter.freeLimit) {
                        onOverflow();
                        return;
                    }
                }
                syncParameterFromAdapters();
            }
        }, R.color.white_fa, R.color.red_main, animDuration, FilterConfig.getThumbSize(activity), getContext(), 20);
        overlayAdapter.setValueListener(new ThumbnailAdapter.ValueListener() {
            @Override
            public void onValueChanged(int value) {
                currentParameter.overlayIndex = value;
            }
        });
        RecyclerView textureList = getView().findViewById(R.id.texture_RecyclerView);
        LinearLayoutManager textureLayoutManager = new LinearLayoutManager(context);
        textureLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        textureList.setLayoutManager(textureLayoutManager);
        textureList.setAdapter(textureAdapter);
        textureList.setItemAnimator(new DefaultItemAnimator());

        RecyclerView overlayList = getView().findViewById(R.id.overlay_RecyclerView);
        LinearLayoutManager overlayLayoutManager = new LinearLayoutManager(context);
        overlayLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        overlayList.setLayoutManager(overlayLayoutManager);
        overlayList.setAdapter(overlayAdapter);
        overlayList.setItemAnimator(new DefaultItemAnimator());
        // Selects the thumbnails that match the parameters restored in onActivityCreated.
        textureAdapter.setSelectedIndex(currentParameter.textureIndex);
        overlayAdapter.setSelectedIndex(currentParameter.overlayIndex);
    }

    /**
     * Replaces currentParameter with a fresh one, so any earlier selection is dropped.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        context = activity;
        currentParameter = new Parameter();
    }

    /**
     * Sets only FilterConfig.allUnlocked, which the thumbnail click handlers read.
     */
    public void setDebugEnabled(boolean enabled) {
        FilterConfig.allUnlocked = enabled;
    }

    /**
     * onPreviewReady receives the overlay and texture render; onPreviewUpdated receives filter
     * results, the beauty fade and the plain source.
     */
    public interface BitmapListener {
        void onPreviewReady(Bitmap bitmap);

        void onPreviewUpdated(Bitmap bitmap);
    }

    public interface IndexListener {
        void onSelected(int index);
    }
}
