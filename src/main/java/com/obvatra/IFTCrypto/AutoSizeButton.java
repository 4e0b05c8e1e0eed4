/*
 * A Button that lowers its text size one pixel at a time until the text fits on a single line in
 * the width left after padding and side drawables. The text to measure is captured at construction
 * and replaced in onTextChanged. A refit runs when the view's size changes and when an edit's
 * removed and inserted character counts differ. minTextSize sets the lowest size the loop will try
 * and starts at 0.
 */
package com.obvatra.IFTCrypto;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.Button;

public class AutoSizeButton extends Button{

	private float minTextSize;
	private CharSequence text = "";
	private float currentTextSize;

	
	public AutoSizeButton(Context context) {
		super(context);
		captureText();
	}
    
    public float getMinTextSize() {
		return minTextSize;
	}
        
	/**
	 * Starts from the current size in pixels and builds a StaticLayout at the given width for each
	 * try, stepping down by 1 until the text takes one line. For example, if text at 40px wraps
	 * and first fits at 36px, it tries 40, 39, 38, 37 and stops at 36. The loop also ends when the
	 * size reaches 0 or drops below minTextSize, and the last size tried is applied even if it
	 * still wraps.
	 */
	private void fitTextToWidth(int width) {
		
		// Width is zero or negative before layout, or when padding and drawables use all the room,
		// and there is nothing to fit into.
		if(width <= 0) {return;}
		
		currentTextSize = getTextSize();
	    
		boolean done = false;
	    TextPaint textPaint = getPaint();
	    
	    while(!done && currentTextSize > 0 && currentTextSize >= minTextSize) {
	        
	    	textPaint.setTextSize(currentTextSize);
	        
	        StaticLayout staticLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_CENTER,
	                                                     0, (float) 0.0, true);
	        
	        if(staticLayout.getLineCount() <= 1) {done = true;} 
	        
	        else {currentTextSize -= 1;}
	    }
	    
	    // getTextSize returns pixels, so the pixel unit is needed here; the default scaled unit
	    // would resize the result again.
	    setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
	}
    
    /**
     * Uses the transformation method's output when one is set, so the measured text matches what
     * is drawn rather than the raw text.
     */
    private void captureText() {
        if(getText() != null) {
        	text = getText();

        	if(getTransformationMethod() != null) {text = getTransformationMethod().getTransformation(getText(), this);}
        }
        
        currentTextSize = getTextSize();
    }
    
    /**
     * Indexes 0 and 2 of getCompoundDrawables are the left and right drawables. Example: measured
     * width 300, padding 16 and 16, left drawable 24 wide with drawable padding 8, gives 300 - 32
     * - 32 = 236.
     */
    private int availableTextWidth() {
    	
        Drawable[] compoundDrawables = getCompoundDrawables();
        
        Drawable leftDrawable = compoundDrawables[0];
        Drawable rightDrawable = compoundDrawables[2];
        
        int leftWidth = 0, rightWidth = 0;
        
        if (leftDrawable != null) {leftWidth = leftDrawable.getMinimumWidth() + getCompoundDrawablePadding();}
        if (rightDrawable != null) {rightWidth = rightDrawable.getMinimumWidth() + getCompoundDrawablePadding();}

        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - leftWidth - rightWidth;
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitTextToWidth(availableTextWidth());
    }
    
    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        
        // The new text is stored before refitting so the fit measures it, but unlike captureText
        // it is not passed through the transformation method.
        this.text = text;
        
        // Same-length replacements skip the refit.
        if (before != after) {fitTextToWidth(availableTextWidth());}
    }
    
}
