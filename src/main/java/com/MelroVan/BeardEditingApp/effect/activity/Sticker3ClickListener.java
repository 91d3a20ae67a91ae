/*
 * Handles a click in the third sticker grid using the list loadSticker3Grid passes in, which is
 * also the adapter's list. While the static rewardedAdLoaded flag is set, a tap opens a
 * full-screen reward dialog whose watch button gets a Sticker3DialogClickListener with the
 * position. Otherwise panel three fades out and the sticker is added to stickerView at once. The
 * constructor replaces the field's initial empty list.
 */
package com.MelroVan.BeardEditingApp.effect.activity;

import listener.OnItemClickListener;
import sticker.DrawableSticker;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.MelroVan.BeardEditingApp.effect.R;

import java.util.ArrayList;

class Sticker3ClickListener implements OnItemClickListener {
    final NeonBeardMustacheActivity activity;

    ArrayList stickerList = new ArrayList<>();

      Sticker3ClickListener( NeonBeardMustacheActivity activity,
                            ArrayList stickerList) {
        this.activity = activity;
        this.stickerList = stickerList;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (NeonBeardMustacheActivity.rewardedAdLoaded) {
          View view1 = activity.getLayoutInflater().inflate(R.layout.dialog_reward, null);
          Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
          dialog.setContentView(view1);
          Button button = dialog.findViewById(R.id.btn_watch_ad);
          button.setOnClickListener(new Sticker3DialogClickListener(this, dialog, position));
          dialog.show();
        } else {
          activity.animatePanel(activity.stickerPanel3, activity.stickerRecycler3, false);
          Drawable drawable = activity.getResources().getDrawable(
              (Integer) stickerList.get(position));
          activity.stickerView.addSticker(new DrawableSticker(drawable));
        }
    }
}
