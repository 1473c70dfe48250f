/*
 * A SwitchCompat that can still be set from code while user touches are refused.
 */
package com.callerel.applock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.SwitchCompat;

public class UnClickAbleSwitch extends SwitchCompat {

	public UnClickAbleSwitch(Context context) {
		super(context);
	}

	public UnClickAbleSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UnClickAbleSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	// Ignores all touches so the user cannot toggle the switch
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the touch unconsumed, so it can go on to the parent view.
		return false;
	}
}
