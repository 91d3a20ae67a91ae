/*
 * Handles a click in the first sticker grid. While the activity's static rewardedAdLoaded flag is
 * set, it opens a full-screen reward dialog whose watch button gets a Sticker1DialogClickListener
 * carrying the clicked position. Otherwise it fades out panel one and adds the sticker at once.
 * Ids come from the activity's stickerIds field, so positions must follow the order
 * loadSticker1Grid built.
 */
package com.MelroVan.BeardEditingApp.effect.activity;

import listener.OnItemClickListener;
import sticker.DrawableSticker;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.MelroVan.BeardEditingApp.effect.R;

class Sticker1ClickListener implements OnItemClickListener {

        final NeonBeardMustacheActivity activity;

      Sticker1ClickListener( NeonBeardMustacheActivity activity) {
        this.activity = activity;
      }

      @Override
      public void onItemClick(View view, int position) {
        if (NeonBeardMustacheActivity.rewardedAdLoaded) {
          View view1 = activity.getLayoutInflater().inflate(R.layout.dialog_reward, null);
          Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
          dialog.setContentView(view1);
          Button button = dialog.findViewById(R.id.btn_watch_ad);
          button.setOnClickListener(new Sticker1DialogClickListener(this, dialog, position));
          dialog.show();
        } else {
          activity.animatePanel(activity.stickerPanel1, activity.stickerRecycler1, false);
          Drawable drawable = activity.getResources().getDrawable(
              (Integer) activity.stickerIds.get(position));
          activity.stickerView.addSticker(new DrawableSticker(drawable));
        }
      }
    }
