/*
 * Closes the reward dialog and shows the activity's rewardedAd with a Sticker2AdResultListener
 * holding this object. The clicked position and the parent's list reach the reward callback that
 * way, and a sticker is added only if the reward is earned.
 */
package com.MelroVan.BeardEditingApp.effect.activity;

import android.app.Dialog;
import android.view.View;

class Sticker2DialogClickListener implements View.OnClickListener {

       private  final Dialog dialog;
        final int position;
        final Sticker2ClickListener parent;

          Sticker2DialogClickListener(final Sticker2ClickListener parent,
                                      Dialog dialog,int position) {
          this.parent = parent;
          this.dialog = dialog;
          this.position = position;
        }

        @Override
        public void onClick(View v) {
          dialog.dismiss();
          parent.activity.rewardedAd.show(
              parent.activity,
              new Sticker2AdResultListener(this));
        }
      }
