/*
 * A plain AppCompatTextView subclass. It has only the XML inflation constructor and adds no
 * behaviour.
 */
package com.MelroVan.BeardEditingApp.effect.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The label of an editor tab.
 */
public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
