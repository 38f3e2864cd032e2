/*
 * Sets up the Robolectric application the way a device would: it reports a GL ES version, grants
 * both storage permissions, and writes plain-colour PNG photos for the activities to open. Tests
 * call prepare before building an activity that needs these.
 */
package com.evrabex.photo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The host's part of a run: what a device would provide to the app. */
public final class Host {
    private Host() {
    }

    /** Reports OpenGL ES 2 so that GPUImage constructs, and grants the storage permission. */
    public static Application prepare() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo info = new ConfigurationInfo();
        // The upper 16 bits hold the major version and the lower 16 the minor, so 0x20000 reads as
        // 2.0.
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return app;
    }

    /** Writes a photo file of one colour, as a camera or gallery would hold it. */
    public static File photo(File dir, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The name depends only on the size, so a second call with the same size in the same
        // folder overwrites the earlier file.
        File file = new File(dir, "photo_" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality hint, so the decoded pixels equal the given
            // colour exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
