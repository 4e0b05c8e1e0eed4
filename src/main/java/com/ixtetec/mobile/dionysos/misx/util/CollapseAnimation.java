/*
 * Slides a LinearLayout panel with a translate animation that starts as soon as it is constructed.
 * The constructor sets the timing to 400 ms with an accelerate-decelerate curve and no fill-after,
 * so the view returns to its layout position when done. It then zeroes the panel's left and right
 * margins and starts itself on the panel.
 */
package com.ixtetec.mobile.dionysos.misx.util;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class CollapseAnimation extends TranslateAnimation implements Animation.AnimationListener {
    private LinearLayout slidingLayout;
    int panelWidth = 0;

    public CollapseAnimation(LinearLayout slid, int pwidth, int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        this.slidingLayout = slid;
        panelWidth = pwidth;
        setDuration(400);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);

        // This cast requires the panel's layout params to be FrameLayout params, so the panel must
        // sit in a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.slidingLayout.getLayoutParams();
        params.rightMargin = 0;
        params.leftMargin = 0;
        this.slidingLayout.setLayoutParams(params);
        this.slidingLayout.requestLayout();
        this.slidingLayout.startAnimation(this);
    }
    @Override
    public void onAnimationEnd(Animation arg0) {
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }
}
