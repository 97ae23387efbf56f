/*
 * Shows a four-page swipeable guide with a row of dot indicators. initPageViews inflates the
 * pages, and initDots adds one grey dot per page plus the listeners that move the white lightDot.
 * Only after both run is the pager given its adapter. The dots and pages stay in step because both
 * counts come from pageViews.
 */
package com.belribex.pins;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belribex.pintu.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    public List<View> pageViews;
    public int currentPage;
    public ViewPager viewPager;
    public ImageView lightDot;
    public LinearLayout backDotsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4);
        // Must run before initDots, which uses backDotsContainer, lightDot and viewPager.
        ButterKnife.bind(this);
        initPageViews();
        initDots();
        viewPager.setAdapter(new GuidePagerAdapter(this.pageViews));
    }

    public void initPageViews() {
        this.pageViews = new ArrayList<>();
        getLayoutInflater();
        LayoutInflater mInflater = LayoutInflater.from(this);
        View view1 = mInflater.inflate(R.layout.bv, null);
        View view2 = mInflater.inflate(R.layout.bw, null);
        View view3 = mInflater.inflate(R.layout.bx, null);
        View view4 = mInflater.inflate(R.layout.by, null);
        this.pageViews.add(view1);
        this.pageViews.add(view2);
        this.pageViews.add(view3);
        this.pageViews.add(view4);
    }

    public void initDots() {
        int i;
        ImageView mImageView;
        // -2 is WRAP_CONTENT for both sides. The 40 px right margin spaces the dots apart.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        mLayoutParams.setMargins(0, 0, 40, 0);
        // One dot per page, so adding a page layout adds a dot.
        for (i = 0; i < this.pageViews.size(); i++) {
            mImageView = new ImageView(this);
            ViewStyle shapeBuilder = AdTracker.createRequest();
            shapeBuilder.shape = 1;
            shapeBuilder.setColor("#808080");
            shapeBuilder.setSize(AdTracker.dpToPx(this, 8.0f), AdTracker.dpToPx(this, 8.0f));
            AdTracker.setBackgroundCompat(mImageView, shapeBuilder.build());
            // Each dot gets its own index i, captured in its DotClickListener.
            mImageView.setOnClickListener(new DotClickListener(this, i));
            this.backDotsContainer.addView(mImageView, mLayoutParams);
        }
        ViewStyle shapeBuilder1 = AdTracker.createRequest();
        shapeBuilder1.shape = 1;
        shapeBuilder1.setColor("#ffffff");
        shapeBuilder1.applyTo(this.lightDot);
        // A global layout listener runs after layout, when the dots' measured positions are
        // available.
        this.lightDot.getViewTreeObserver().addOnGlobalLayoutListener(new DotSpacingListener(this));
        this.viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));
    }
}
