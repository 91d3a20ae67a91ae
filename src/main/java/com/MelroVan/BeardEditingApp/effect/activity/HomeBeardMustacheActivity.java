/*
 * Home screen with two buttons. One starts the system picker for an image; the other opens
 * MyCreatePhotosActivity. A picked image is decoded into a full bitmap, handed to
 * NeonBeardMustacheActivity through its static setter, and then that screen is started.
 */
package com.MelroVan.BeardEditingApp.effect.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.MelroVan.BeardEditingApp.effect.R;

import java.io.IOException;
import java.io.InputStream;

import base.BaseActivity;

/**
 * Home: picks a photo and opens the editor on it, or opens the saved photos.
 */
public class HomeBeardMustacheActivity extends BaseActivity {
    /**
     * Request code that picks out this screen's image result in onActivityResult.
     */
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home_beard_mustache);
        findViewById(R.id.btn_edit_photo).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_PHOTO);
        });
        findViewById(R.id.btn_my_photos).setOnClickListener(view ->
                startActivity(new Intent(this, MyCreatePhotosActivity.class)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a Uri stop here and do nothing.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data that is not a decodable image, and the editor is
            // then not opened.
            if (bitmap == null) {
                return;
            }
            // The bitmap travels through a static field, not the Intent, so it must be set before
            // the editor starts.
            NeonBeardMustacheActivity.setSourceBitmap(bitmap);
            startActivity(new Intent(this, NeonBeardMustacheActivity.class));
        } catch (IOException e) {
            Log.w("HomeActivity", "Can't read the picked photo", e);
        }
    }
}
