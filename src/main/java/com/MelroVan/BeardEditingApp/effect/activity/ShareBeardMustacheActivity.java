/*
 * Shows one saved image, passed as a URI string in the "uriImage" extra, plays a zoom animation on
 * it, and offers share, back and home buttons. onCreate calls showImage first because showImage
 * sets imageUri. shareApp later hands that URI to ShareUtils, together with a message made from a
 * string resource and a store address built from the package name.
 */
package com.MelroVan.BeardEditingApp.effect.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.MelroVan.BeardEditingApp.effect.R;
import com.bumptech.glide.Glide;

import animation.BounceEffectInterpolator;
import base.BaseActivity;
import util.ShareUtils;

public class ShareBeardMustacheActivity extends BaseActivity {

    Uri imageUri;
    ImageView imageView;
    private void shareApp() {
        String str = getString(R.string.g_messages_text) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
        ShareUtils.shareImage(this, str,this.imageUri);
    }
    public void showImage() {
        this.imageView = findViewById(R.id.previewImage);
        String stringExtra = getIntent().getStringExtra("uriImage");
        // Uri.parse needs the extra to be present; if it is missing, parsing throws.
        this.imageUri = Uri.parse(stringExtra);
        setupTopBar(findViewById(R.id.topBar));
        // Glide loads the image asynchronously, so the zoom animation can start before the picture
        // appears.
        Glide.with(this).asDrawable().load(this.imageUri).into(this.imageView);
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        loadAnimation.setInterpolator(new BounceEffectInterpolator(0.2d, 20.0d));
        this.imageView.startAnimation(loadAnimation);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share_beard_mustache);
        showImage();
        findViewById(R.id.cv_home).setOnClickListener(view -> {
            Intent intent = new Intent(ShareBeardMustacheActivity.this, HomeBeardMustacheActivity.class);
            // CLEAR_TOP removes any screens stacked above an existing home screen, so the new one
            // does not land on top of them.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });
        findViewById(R.id.cv_back).setOnClickListener(view -> {
            onBackPressed();
        });
        findViewById(R.id.cv_share).setOnClickListener(view -> {
            shareApp();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up button behaves like back, and the event still reaches the superclass afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
