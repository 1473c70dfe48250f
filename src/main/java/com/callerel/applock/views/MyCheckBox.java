/*
 * Check box whose own touch handling is switched off, so only code changes its checked state; the
 * three constructors pass straight through to AppCompatCheckBox.
 */
package com.callerel.applock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box that is set from code only; its row takes the clicks (see SettingsFragment).
 */
public class MyCheckBox extends AppCompatCheckBox {

	public MyCheckBox(Context context) {
		super(context);
	}

	public MyCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	// Like UnClickAbleSwitch: the touch goes on to the parent row.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false reports the touch as unhandled, so the base class never toggles the box
		// and Android hands the event back up to the parent's handling.
		return false;
	}
}
