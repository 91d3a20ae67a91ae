package com.MelroVan.BeardEditingApp.effect.color_splash_tool;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The colour splash tool's image view. currentScale is the image's zoom, which the brush preview
 * follows.
 */
public class TouchImageView extends AppCompatImageView {
    public static float currentScale = 1.0f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
