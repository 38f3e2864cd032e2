/*
 * Two entry points that start work from FrameEditorActivity. One runs the editor's save with an
 * action code, first getting the write-storage permission through the standard runtime-permission
 * flow. The other launches the system content chooser for an image. Both return their outcome to
 * the activity later: the permission result arrives under PermissionHelper.REQUEST_STORAGE, and
 * the picked image arrives under the given request code.
 */
package app.effect.navigation;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evrabex.photo.main.activity.FrameEditorActivity;

import editor.base.app.image.permission.PermissionHelper;
import permissions.dispatcher.PermissionRequest;

public class ActivityRouter {

    /** Saves with the action code once the storage permission is granted (asking for it if needed). */
    public static void openPicker(final FrameEditorActivity activity, Integer actionCode) {
        final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            activity.onSaveClicked(actionCode);
            return;
        }
        // Stored before asking, because the permission result does not carry the action code and
        // needs it later.
        PermissionHelper.pendingActionCode = actionCode;
        // True after an earlier denial. In that case the activity's dialog is shown first, and the
        // system prompt appears only when the user proceeds.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            activity.showPermissionDialog(new PermissionRequest() {
                @Override
                public void proceed() {
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, PermissionHelper.REQUEST_STORAGE);
                }

                @Override
                public void cancel() {
                }
            });
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, PermissionHelper.REQUEST_STORAGE);
        }
    }

    /** Lets the user pick an image; the result comes to onActivityResult under requestCode. */
    public static void openCutter(FrameEditorActivity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "Select picture"), requestCode);
    }
}
