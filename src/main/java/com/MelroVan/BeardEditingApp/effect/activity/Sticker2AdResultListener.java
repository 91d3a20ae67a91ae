/*
 * Adds the tab-two sticker once the user earns the reward. It clears the activity's rewardedAd and
 * fades out panel two. It takes the drawable id from the Sticker2ClickListener's list at the
 * stored position, the same list the grid's adapter shows, so the id matches the tapped cell.
 */
package com.MelroVan.BeardEditingApp.effect.activity;

import sticker.DrawableSticker;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

class Sticker2AdResultListener implements OnUserEarnedRewardListener {

    final Sticker2DialogClickListener dialogListener;

          Sticker2AdResultListener(final Sticker2DialogClickListener dialogListener) {
          this.dialogListener = dialogListener;
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {

          dialogListener.parent.activity.rewardedAd = null;

          dialogListener.parent.activity.animatePanel(dialogListener.parent.activity.stickerPanel2, dialogListener.parent.activity.stickerRecycler2, false);
          Resources res = dialogListener.parent.activity.getResources();
          Drawable drawable = res.getDrawable(
              (Integer) dialogListener.parent.stickerList.get(dialogListener.position));
          dialogListener.parent.activity.stickerView.addSticker(new DrawableSticker(drawable));
        }
      }
