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
 * The launcher: picks a photo, takes a file path for it (PathUtils) and opens it in the editor.
 */
public class MainActivity extends Activity {

    public interface OnAppListener {
    }

    private static final int REQUEST_PICK_PHOTO = 1;
    private static final int MAX_SIZE = 1280;

    private final OnAppListener appListener = new OnAppListener() {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((AppController) getApplication()).setListener(appListener);
        findViewById(R.id.main_pick_photo).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = PathUtils.getPath(this, data.getData());
        try {
            if (path == null) {
                throw new IOException("unreadable photo");
            }
            Intent intent = new Intent(this, FrameEditorActivity.class);
            intent.putExtra("selectedImagePath", path);
            intent.putExtra("orientationImage", CollageBitmapUtils.readRotation(path));
            intent.putExtra("MAX_SIZE", MAX_SIZE);
            startActivity(intent);
        } catch (IOException e) {
            Toast.makeText(this, "Cannot open this photo", Toast.LENGTH_SHORT).show();
        }
    }
}
