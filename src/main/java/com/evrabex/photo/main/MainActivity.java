package com.evrabex.photo.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.evrabex.photo.AppController;
import com.evrabex.photo.main.activity.FrameEditorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import editor.base.app.image.collage.bitmap.CollageBitmapUtils;
import emoji.photo.editor.R;

/**
 * The launcher: picks a photo, copies it to the cache and opens it in the editor.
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
        File file = new File(getCacheDir(), "picked_photo");
        try {
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            Intent intent = new Intent(this, FrameEditorActivity.class);
            intent.putExtra("selectedImagePath", file.getAbsolutePath());
            intent.putExtra("orientationImage", CollageBitmapUtils.readRotation(file.getAbsolutePath()));
            intent.putExtra("MAX_SIZE", MAX_SIZE);
            startActivity(intent);
        } catch (IOException e) {
            Toast.makeText(this, "Cannot open this photo", Toast.LENGTH_SHORT).show();
        }
    }
}
