/*
 * Starts the rewarded ad from the reward dialog's button. It closes the dialog, then shows the
 * activity's rewardedAd with a Sticker1AdResultListener holding this object, so the clicked
 * position reaches the reward callback. No sticker is added unless the reward is earned.
 */
package com.MelroVan.BeardEditingApp.effect.activity;

import android.app.Dialog;
import android.view.View;

class Sticker1DialogClickListener implements View.OnClickListener {

    final Dialog dialog;
    final int position;
    final Sticker1ClickListener parent;

        Sticker1DialogClickListener(final Sticker1ClickListener parent,
                                               Dialog dialog,
                                               int position) {
          this.parent = parent;
          this.dialog = dialog;
          this.position = position;
        }

        @Override
        public void onClick(View v) {
          dialog.dismiss();
          parent.activity.rewardedAd.show(
              parent.activity,
              new Sticker1AdResultListener(this));
        }
      }
