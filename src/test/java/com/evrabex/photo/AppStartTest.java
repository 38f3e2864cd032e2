/*
 * Drives the launcher activity under Robolectric. A tap on an entry starts a gallery pick, the
 * test answers it with a photo file URI, and the launcher's next started activity is checked to be
 * the frame editor carrying its extras. The second test also builds the editor from that intent
 * and checks that the colour-splash entry opens it with the blur fragment added and the colour
 * button visible.
 */
package com.evrabex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.view.View;

import com.evrabex.photo.main.MainActivity;
import com.evrabex.photo.main.activity.FrameEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import emoji.photo.editor.R;

/** The application starts and the launcher hands a picked photo to the editor, plainly or in a start mode. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** Taps the launcher's entry, answers the gallery with photo and returns the editor intent it starts. */
    private static Intent pick(int entry, File photo) {
        // setup() runs create, start and resume, so the entry's click listener is bound before the
        // click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        // The pick request is taken off the shadow's queue; checking GET_CONTENT shows the entry
        // asked for content from a gallery and not another action.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // receiveResult routes the OK result back through the launcher's result handling, with the
        // file URI as the data.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void launcherOpensPickedPhotoInEditor() throws Exception {
        Host.prepare();
        assertSame(RuntimeEnvironment.getApplication(), AppController.getInstance());
        File photo = Host.photo(RuntimeEnvironment.getApplication().getCacheDir(), 40, 20, Color.RED);
        Intent editor = pick(R.id.main_pick_photo, photo);
        assertEquals(FrameEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(0, editor.getIntExtra("orientationImage", -1));
        // The launcher passes 1280 as MAX_SIZE, while the helpers in these tests open the editor
        // with 600.
        assertEquals(1280, editor.getIntExtra("MAX_SIZE", 0));
        // Comparing lengths instead of paths lets the editor's path name a different file,
        // provided its bytes match the photo in size.
        assertEquals(photo.length(), new File(editor.getStringExtra("selectedImagePath")).length());
    }

    @Test
    public void colourSplashEntryOpensEditorWithItsTool() throws Exception {
        File photo = Host.photo(Host.prepare().getCacheDir(), 40, 20, Color.RED);
        Intent intent = pick(R.id.main_color_splash, photo);
        FrameEditorActivity editor = Robolectric.buildActivity(FrameEditorActivity.class, intent).setup().get();
        // Idling runs posted work so the start mode's fragment is added before it is looked up by
        // tag.
        ShadowLooper.idleMainLooper();
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("blur_fragment"));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.button_pip_color).getVisibility());
    }
}
