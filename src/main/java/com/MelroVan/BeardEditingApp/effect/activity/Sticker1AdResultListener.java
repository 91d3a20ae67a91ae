/*
 * Adds the tab-one sticker once the user earns the rewarded ad's reward, reaching the activity
 * through the dialog listener's parent. It clears the activity's rewardedAd and fades out sticker
 * panel one. It then looks the drawable id up in the activity's stickerIds at the stored position,
 * so that list must still match the grid. rewardedAdLoaded is left to the activity's own ad
 * callbacks.
 */
package com.MelroVan.BeardEditingApp.effect.activity;

import sticker.DrawableSticker;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

class Sticker1AdResultListener implements OnUserEarnedRewardListener {

        final Sticker1DialogClickListener dialogListener;

        Sticker1AdResultListener(final Sticker1DialogClickListener dialogListener) {
          this.dialogListener = dialogListener;
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {

          dialogListener.parent.activity.rewardedAd = null;

          dialogListener.parent.activity.animatePanel(dialogListener.parent.activity.stickerPanel1, dialogListener.parent.activity.stickerRecycler1, false);
          Resources res = dialogListener.parent.activity.getResources();
          Drawable drawable = res.getDrawable(
              (Integer) dialogListener.parent.activity.stickerIds.get(dialogListener.position));
          dialogListener.parent.activity.stickerView.addSticker(new DrawableSticker(drawable));
        }
      }
