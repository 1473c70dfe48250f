/*
 * A ViewPager whose swiping can be turned off. While pagingEnabled is false, both touch hooks
 * return false without calling the superclass, so swipes are neither taken from child views nor
 * used to change pages.
 */
package com.callerel.applock.customPagers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager  extends ViewPager {

	public boolean pagingEnabled = true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onTouchEvent(event);
	}

	public void setPagingEnabled(boolean enabled){
		pagingEnabled = enabled;
	}

}
