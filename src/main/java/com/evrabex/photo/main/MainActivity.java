/*
 * Each launcher button first records a start mode in two fields and then opens the system picker.
 * The result handler turns the picked content into a file path. It then starts FrameEditorActivity
 * with that path, the image's rotation, a size limit and the recorded mode extra. The mode lives
 * only in those fields between the tap and the result, and is read back after the picker returns.
 */
package com.evrabex.photo.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.evrabex.photo.AppController;
import com.evrabex.photo.main.activity.FrameEditorActivity;

import java.io.IOException;

import editor.base.app.image.collage.bitmap.CollageBitmapUtils;
import editor.core.app.util.PathUtils;
import emoji.photo.editor.R;

/**
 * The launcher: picks a photo, takes a file path for it (PathUtils) and opens it in the editor,
 * plainly or in one of the start modes that the editor reads (OpenTab, ShowButton).
 */
public class MainActivity extends Activity {

    public interface OnAppListener {
    }

    /**
     * onActivityResult handles only results that carry this code.
     */
    private static final int REQUEST_PICK_PHOTO = 1;
    private static final int MAX_SIZE = 1280;

    private final OnAppListener appListener = new OnAppListener() {
    };

    /** The start mode extra of the entry last tapped, or null for a plain start. */
    private String modeExtra;
    /**
     * The value sent under modeExtra. It is ignored when modeExtra is null.
     */
    private int modeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((AppController) getApplication()).setListener(appListener);
        setEntry(R.id.main_pick_photo, null, 0);
        // Three entries share the "OpenTab" extra and differ only in its value (1, 2 or 4). The
        // brushes entry sends "ShowButton" = 1 instead.
        setEntry(R.id.main_motion, "OpenTab", 1);
        setEntry(R.id.main_pip, "OpenTab", 2);
        setEntry(R.id.main_color_splash, "OpenTab", 4);
        setEntry(R.id.main_brushes, "ShowButton", 1);
    }

    /** The entry picks a photo; the editor then starts with the extra name = value (none when name is null). */
    private void setEntry(int id, String name, int value) {
        findViewById(id).setOnClickListener(view -> {
            modeExtra = name;
            modeValue = value;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a content URI all end quietly,
        // with no message.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // PathUtils may return no path for the URI. That case goes to the same toast as a read
        // failure.
        String path = PathUtils.getPath(this, data.getData());
        try {
            if (path == null) {
                // Thrown only to reach the shared toast in the catch below.
                throw new IOException("unreadable photo");
            }
            Intent intent = new Intent(this, FrameEditorActivity.class);
            intent.putExtra("selectedImagePath", path);
            intent.putExtra("orientationImage", CollageBitmapUtils.readRotation(path));
            intent.putExtra("MAX_SIZE", MAX_SIZE);
            if (modeExtra != null) {
                intent.putExtra(modeExtra, modeValue);
            }
            startActivity(intent);
        } catch (IOException e) {
            Toast.makeText(this, R.string.main_cannot_open_photo, Toast.LENGTH_SHORT).show();
        }
    }
}
