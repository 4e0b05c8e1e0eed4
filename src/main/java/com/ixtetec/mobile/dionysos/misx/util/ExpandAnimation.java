package com.ixtetec.mobile.dionysos.misx.util;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The opening counterpart of CollapseAnimation: a 400 ms ease-in/ease-out translate on the given
 * panel, which starts itself as soon as it is constructed.
 */
public class ExpandAnimation extends TranslateAnimation implements Animation.AnimationListener {
    private LinearLayout slidingLayout;
    int panelWidth = 0;

    public ExpandAnimation(LinearLayout slid, int pwidth, int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        this.slidingLayout = slid;
        panelWidth = pwidth;
        setDuration(400);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);
        this.slidingLayout.startAnimation(this);
    }
    @Override
    public void onAnimationEnd(Animation arg0) {
        // With setFillAfter(false) the drawing snaps back to the laid-out place, so the panel is
        // moved there by its margins to stay open. CollapseAnimation zeroes them again. The
        // parent must be a FrameLayout for this cast.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.slidingLayout.getLayoutParams();
        params.leftMargin = panelWidth;
        params.rightMargin = -panelWidth;
        this.slidingLayout.setLayoutParams(params);
        this.slidingLayout.requestLayout();
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }
}
