package editor.base.app.image.permission;

import android.content.pm.PackageManager;

import com.evrabex.photo.main.activity.FrameEditorActivity;

/** Finishes the storage-permission request made by ActivityRouter.openPicker. */
public class PermissionHelper {
    public static final int REQUEST_STORAGE = 7;
    /** The save action code waiting for the permission. */
    public static Integer pendingActionCode;

    public static void handleResult(FrameEditorActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE || pendingActionCode == null) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            activity.onSaveClicked(pendingActionCode);
        }
        pendingActionCode = null;
    }
}
