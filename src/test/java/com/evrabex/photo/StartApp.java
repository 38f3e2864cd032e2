/*
 * Drives the app from its main screen to the frame editor under Robolectric and writes a PNG of
 * the editor window. The main activity's pick button starts an activity for a result, and the test
 * answers that request with the file named by the "photo" system property. Whatever activity the
 * main screen then starts is built as FrameEditorActivity. The editor's decor view is drawn into a
 * bitmap and written to the path in the "out" property.
 */
package com.evrabex.photo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.evrabex.photo.main.MainActivity;
import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import emoji.photo.editor.R;

/**
 * Starts the app as a user does, from the launcher, with Robolectric as the device:
 * mvn -q test -Dtest=StartApp -Dphoto=PHOTO_FILE -Dout=SCREEN.png
 * The photo pick is answered with PHOTO_FILE and the editor screen is written to SCREEN.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Host.prepare runs before any activity is built, so what it sets up is in place when
        // MainActivity starts.
        Host.prepare();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_pick_photo).performClick();
        // The pick intent is kept because receiveResult must be given that same intent to route
        // the answer back to its request.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri photo = Uri.fromFile(new File(System.getProperty("photo")));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        FrameEditorActivity editor = Robolectric.buildActivity(FrameEditorActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Runs the work the editor posted during setup, so its window is complete before it is
        // drawn.
        ShadowLooper.idleMainLooper();
        View screen = editor.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height here would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("out"))) {
            // PNG is lossless, so the quality argument has no effect on the written pixels.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
