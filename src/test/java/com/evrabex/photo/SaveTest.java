/*
 * Covers saving from the editor. The first test walks the permission path: the permission is
 * denied, a rationale dialog appears, the positive button leads to the request, the grant is
 * delivered through the result callback, and the save runs. It then checks the written JPEG and
 * the share screen. The second test blocks the photo folder with a plain file and checks for an
 * error toast and an editor that stays open.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrabex.photo.main.activity.FrameEditorActivity;
import com.evrabex.photo.main.activity.SaveAndShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import emoji.photo.editor.R;

/**
 * The save button asks for the storage permission (rationale dialog, then the request), writes
 * the photo at export size as a JPEG and, as its action code says, opens SaveAndShareActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    @Test
    public void saveWritesPhotoAndOpensShareScreen() throws Exception {
        // A 60x40 photo with red on the left half, columns 0 to 30, and blue on the right.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(photo).drawRect(0, 0, 30, 40, red);
        FrameEditorActivity editor = EditorRun.open(photo);
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Denying the permission and asking for a rationale sends the click down the dialog
        // branch.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);

        editor.findViewById(R.id.button_save_pip_image).performClick();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.permission_write_storage_rationale), shadowOf(rationale).getMessage());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertEquals(storage, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // The test grants the permission in the shadow, then calls the result callback itself with
        // a granted result, standing in for the user's answer.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent share = EditorRun.awaitStarted(editor);
        assertEquals(SaveAndShareActivity.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("KEY_CHOOSE");
        assertTrue(path, path.startsWith(new File(Environment.getExternalStorageDirectory(), "PhotoEditor").getPath()));
        assertTrue(path, path.endsWith(".jpg"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // 60x40 scaled to a width of 1280 gives 1280*40/60 = 853.3, which the 852±1 check accepts.
        assertEquals(1280, saved.getWidth());
        assertEquals(852, saved.getHeight(), 1);
        // x=300 lies in the red left half and x=980 in the blue right half; the thresholds leave
        // room for JPEG error.
        assertTrue(Color.red(saved.getPixel(300, 400)) > 240 && Color.blue(saved.getPixel(300, 400)) < 15);
        assertTrue(Color.blue(saved.getPixel(980, 400)) > 240 && Color.red(saved.getPixel(980, 400)) < 15);

        // Starting the share screen with the same intent shows the saved bitmap as the first child
        // of its content view, at full 1280 width.
        SaveAndShareActivity screen = Robolectric.buildActivity(SaveAndShareActivity.class, share).setup().get();
        ImageView shown = (ImageView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1280, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndKeepsTheEditorOpen() throws Exception {
        FrameEditorActivity editor = EditorRun.open(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        // A file stands where the photo folder belongs, so the folder cannot be made.
        File folder = new File(Environment.getExternalStorageDirectory(), "PhotoEditor");
        // The parent is made first so that createNewFile can place the file where the folder would
        // go.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        editor.findViewById(R.id.button_save_pip_image).performClick();
        // A null result means no activity was started.
        assertNull(EditorRun.awaitStarted(editor));
        assertFalse(editor.isFinishing());
        assertEquals(editor.getString(R.string.save_image_error_message), ShadowToast.getTextOfLatestToast());
    }
}
