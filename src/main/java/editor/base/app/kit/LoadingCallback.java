package editor.base.app.kit;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A loading indicator: a small spinning ProgressBar centred over the activity's content.
 */
public class LoadingCallback {

    private final Activity activity;
    private ProgressBar progressBar;

    public LoadingCallback(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (progressBar == null) {
            progressBar = new ProgressBar(activity);
            progressBar.setIndeterminate(true);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(progressBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();
    }

    public void hide() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
