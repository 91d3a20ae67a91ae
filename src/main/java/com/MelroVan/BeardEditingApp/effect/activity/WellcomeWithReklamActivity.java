/*
 * The same four-page intro as the plain welcome pager, with Next and Skip buttons leading home,
 * plus a native ad shown in a template view in place of a placeholder text. onCreate starts the
 * mobile ads SDK. When the SDK reports ready, onCreate's callback builds an AdLoader for the
 * native ad unit id from resources. The pager is set up right away without waiting for the ad. The
 * loaded ad is kept in nativeAd so onDestroy can release it. The load callback releases the ad
 * itself when it arrives after the activity is gone.
 */
package com.MelroVan.BeardEditingApp.effect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.MelroVan.BeardEditingApp.effect.R;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import base.ActivityHelper;
import base.BaseActivity;

public class WellcomeWithReklamActivity extends BaseActivity {
    private ActivityHelper helper;
    private int[] layoutIds;
    private TextView nextButton;
    private LinearLayout dotsLayout;
    /**
     * Returns the current page plus one; the argument is not used.
     */
    private int getNextPageIndex(int diff) {
        return this.viewPager.getCurrentItem() + 1;
    }
    /**
     * finish keeps the intro off the back stack once home opens.
     */
    private void openHome() {
        startActivity(new Intent(this, HomeBeardMustacheActivity.class));
        finish();
    }

    private TextView skipButton;
    private ReklamPagerAdapter pagerAdapter;
    private ViewPager viewPager;



    /**
     * Pages are inflated when the pager requests them. The view itself serves as the page key,
     * matched by identity in isViewFromObject and removed in destroyItem.
     */
    public class ReklamPagerAdapter extends PagerAdapter {
        LayoutInflater inflater;

        @Override
        public void destroyItem(ViewGroup container, int i, Object obj) {
            container.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return WellcomeWithReklamActivity.this.layoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            this.inflater = (LayoutInflater) WellcomeWithReklamActivity.this.getSystemService("layout_inflater");
            View inflate = this.inflater.inflate(WellcomeWithReklamActivity.this.layoutIds[position], container, false);
            container.addView(inflate);
            return inflate;
        }
    }
    /**
     * Stays visible until a native ad loads, and remains visible if loading fails.
     */
    TextView placeholderText;
    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wellcome_reklam_beard_mustache);

        placeholderText = findViewById(R.id.placeholderText);
        this.helper = new ActivityHelper(this);

        // The initialization callback arrives later, so all ad loading happens inside it while the
        // rest of onCreate carries on with the pager.
        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                AdLoader.Builder builder = new AdLoader.Builder(
                        WellcomeWithReklamActivity.this, getString(R.string.admob_native_id)
                );

                builder.forNativeAd(
                        new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                // Stored first so that onDestroy can find the ad and release it.
                                WellcomeWithReklamActivity.this.nativeAd = nativeAd;
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

                                TemplateView template =
                                        WellcomeWithReklamActivity.this.findViewById(R.id.native_template);
                                // Uses the default template style, with no colors or fonts set.
                                template.setStyles(styles);
                                template.setNativeAd(nativeAd);
                                placeholderText.setVisibility(View.GONE);
                                template.setVisibility(View.VISIBLE);
                                // If the ad arrives after onDestroy has run, that method found no
                                // ad to release, so the ad is destroyed here instead.
                                if (isDestroyed()) {
                                    nativeAd.destroy();
                                }
                            }
                        }
                );

                AdLoader adLoader =
                        builder.withAdListener(
                                new AdListener() {
                                    // A failed load is ignored: the placeholder text stays and the
                                    // template is never shown.
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    }
                                }
                        ).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();


                // One request is made for each creation of the activity, with no retry after a
                // failure.
                adLoader.loadAd(new AdRequest.Builder().build());

            }


        });


                this.nextButton = findViewById(R.id.btn_next);
                this.skipButton =  findViewById(R.id.btn_skip);
                this.viewPager =  findViewById(R.id.view_pager);
                this.dotsLayout = findViewById(R.id.layoutDots);
                // Must be set before setAdapter below, because the adapter reads the array's
                // length and entries.
                this.layoutIds = new int[]{R.layout.activity_water_reklam_beard_mustache, R.layout.activity_sarees_reklam_beard_mustache,R.layout.activity_beard_reklam_beard_mustache, R.layout.activity_layout_home_rek};
                this.nextButton.setOnClickListener(view -> {
                    // From page 2 this moves to page 3. On page 3 the index 4 equals the length,
                    // so home opens.
                    int next = getNextPageIndex(1);
                    if (next < this.layoutIds.length) {
                        this.viewPager.setCurrentItem(next);
                    } else {
                        openHome();
                    }
                });
                this.skipButton.setOnClickListener(view -> {
                    int nextPageIndex = getNextPageIndex(1);
                    if (nextPageIndex < this.layoutIds.length) {
                        // ViewPager clamps indices past the end to the last page, so from page 0
                        // the target 4 shows page 3. On page 3 the next index 4 fails the check
                        // and home opens.
                        this.viewPager.setCurrentItem(nextPageIndex + 3);
                    } else {
                        openHome();
                    }
                });
                this.pagerAdapter = new ReklamPagerAdapter();
                this.viewPager.setAdapter(this.pagerAdapter);
                this.viewPager.addOnPageChangeListener(this.pageChangeListener);
    }

    @Override
    protected void onDestroy() {
        // Null when no ad has loaded yet or the load failed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            // START marks the last of the four pages, index 3; all other pages show NEXT.
            if (i == WellcomeWithReklamActivity.this.layoutIds.length - 1) {
                WellcomeWithReklamActivity.this.nextButton.setText("START");
            } else {
                WellcomeWithReklamActivity.this.nextButton.setText("NEXT");
            }
        }

        @Override
        public void onPageScrolled(int i, float offset, int i2) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

}
