/*
 * Intro pager of four fixed layouts with Next and Skip buttons, leading to the home screen.
 * onCreate fills layoutIds before it attaches the adapter, because the adapter reads its length
 * for the page count and its entries for each page. Both buttons work from the page after the
 * current one. Next moves there, or opens home when that index is past the last page. Skip jumps
 * toward the end. The page-change listener labels Next as START on the final page.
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

import base.ActivityHelper;
import base.BaseActivity;

public class WellcomeActivity extends BaseActivity {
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
     * finish keeps the intro off the back stack, so back from the home screen does not return
     * here.
     */
    private void openHome() {
        startActivity(new Intent(this, HomeBeardMustacheActivity.class));
        finish();
    }

    private TextView skipButton;
    private WellcomeActivity.WellcomePagerAdapter pagerAdapter;
    private ViewPager viewPager;

    /**
     * Inflates each page when the pager asks for it and returns the view itself as the page key.
     * That is why isViewFromObject compares by identity and destroyItem removes that same view.
     */
    public class WellcomePagerAdapter extends PagerAdapter {
        LayoutInflater inflater;

        @Override
        public void destroyItem(ViewGroup container, int i, Object obj) {
            container.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return WellcomeActivity.this.layoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            this.inflater = (LayoutInflater) WellcomeActivity.this.getSystemService("layout_inflater");
            View inflate = this.inflater.inflate(WellcomeActivity.this.layoutIds[position], container, false);
            container.addView(inflate);
            return inflate;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wellcome_beard_mustache);
        this.helper = new ActivityHelper(this);
        this.nextButton = findViewById(R.id.btn_next);
        this.skipButton =  findViewById(R.id.btn_skip);
        this.viewPager =  findViewById(R.id.view_pager);
        this.dotsLayout = findViewById(R.id.layoutDots);
        this.layoutIds = new int[]{R.layout.activity_layout_water, R.layout.activity_layout_sarees,R.layout.activity_layout_beard, R.layout.activity_layout_home};
        // From page 2 this moves to page 3. From page 3 the next index is 4, equal to the length,
        // so home opens.
        this.nextButton.setOnClickListener(view -> {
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
                // ViewPager clamps an index past the end to the last page, so from page 0 the
                // target 4 lands on page 3. On page 3 the next index 4 fails the check and home
                // opens.
                this.viewPager.setCurrentItem(nextPageIndex + 3);
            } else {
                openHome();
            }
        });
        this.pagerAdapter = new WellcomePagerAdapter();
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            // With four layouts the last index is 3, which gets START; every other page shows
            // NEXT.
            if (i == WellcomeActivity.this.layoutIds.length - 1) {
                WellcomeActivity.this.nextButton.setText("START");
            } else {
                WellcomeActivity.this.nextButton.setText("NEXT");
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
