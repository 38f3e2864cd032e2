package editor.helper.app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A small AsyncTask: doInBackground runs on one shared background thread, the other callbacks
 * run on the main thread. A cancelled task gets onCancelled instead of onPostExecute; a task
 * cancelled before its turn came is dropped without callbacks.
 */
public abstract class WatermarkConfig<Params, Progress, Result> {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private Future<?> future;

    protected abstract Result doInBackground(Params... params);

    public void onPreExecute() {
    }

    public void onPostExecute(Result result) {
    }

    public void onProgressUpdate(Progress... values) {
    }

    public void onCancelled() {
    }

    public boolean isCancelled() {
        return cancelled;
    }

    // Calls onProgressUpdate (with no values) on the main thread, unless the task is cancelled.
    public void publishResult() {
        mainHandler.post(() -> {
            if (!cancelled) {
                onProgressUpdate();
            }
        });
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return future == null || future.cancel(mayInterruptIfRunning);
    }

    // Cancels the task and drops what it holds.
    public void release() {
        cancel(true);
        future = null;
    }

    // onPreExecute runs on the calling thread before the background work is queued.
    @SafeVarargs
    public final WatermarkConfig<Params, Progress, Result> execute(Params... params) {
        onPreExecute();
        future = EXECUTOR.submit(() -> {
            Result result = cancelled ? null : doInBackground(params);
            mainHandler.post(() -> {
                if (cancelled) {
                    onCancelled();
                } else {
                    onPostExecute(result);
                }
            });
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public WatermarkConfig<Params, Progress, Result> start(int level) {
        return execute((Params) Integer.valueOf(level));
    }
}
