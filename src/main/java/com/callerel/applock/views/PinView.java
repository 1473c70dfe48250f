/*
 * A numeric keypad that inflates one of two layouts according to a styled boolean, collects ten
 * digit buttons and a back button, and routes their presses through one shared listener to a
 * PinCallback delegate. The digit a button reports is parsed from its label, so fillKeypad, which
 * writes those labels (optionally shuffled), decides what each button sends. With no delegate set,
 * presses are ignored. The top margin is a percentage converted to pixels for the current
 * orientation; it is applied when the view is attached and whenever the percentage setter is
 * called.
 */
package com.callerel.applock.views;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import app.databinding.CircleViewStyleables;

import app.support.Utils;

import com.callerel.applock.R;

import java.util.Arrays;
import java.util.Collections;

public class PinView extends LinearLayout {
	public Button[] digitButtons = new Button[10];
	public PinCallback delegate;
	public AppCompatImageButton backButton;
	public boolean useAppLockLayout;
	public int marginTopPercent = 0;

	public PinView(Context context) {
		this(context, null);
	}

	public final void applyTopMargin() {
		int orientation = getResources().getConfiguration().orientation;
		boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
		// The pixel value depends on the orientation flag, so a rotation needs this method to run
		// again to keep the margin right.
		int marginsPix = Utils.percentToPx(marginTopPercent,isPortrait);

		// The cast needs the parent to supply MarginLayoutParams; the margins are then written
		// back so the change takes effect.
		MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
		params.setMargins(0,marginsPix,0,0);
		setLayoutParams(params);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		applyTopMargin();
	}

	public PinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a =
				context.obtainStyledAttributes(attrs, CircleViewStyleables.PinView);
		// Indices 0 and 1 are positions in the CircleViewStyleables.PinView attribute array; an
		// absent attribute gives false and a 0 percent margin.
		useAppLockLayout = a.getBoolean(0, false);
		marginTopPercent = a.getInteger(1,0);
		// The TypedArray must be recycled once both values are read.
		a.recycle();

		setOrientation(VERTICAL);
		if(useAppLockLayout)
			LinearLayout.inflate(getContext(),R.layout.pin_view_applock,this);
		else
			LinearLayout.inflate(getContext(),R.layout.pin_view,this);

		// Slot i holds the button with id btn_i, but the digit it reports comes from its text, not
		// from this index.
		digitButtons[0] = (Button)findViewById(R.id.view_lock_btn_0);
		digitButtons[1] = (Button)findViewById(R.id.view_lock_btn_1);
		digitButtons[2] = (Button)findViewById(R.id.view_lock_btn_2);
		digitButtons[3] = (Button)findViewById(R.id.view_lock_btn_3);
		digitButtons[4] = (Button)findViewById(R.id.view_lock_btn_4);
		digitButtons[5] = (Button)findViewById(R.id.view_lock_btn_5);
		digitButtons[6] = (Button)findViewById(R.id.view_lock_btn_6);
		digitButtons[7] = (Button)findViewById(R.id.view_lock_btn_7);
		digitButtons[8] = (Button)findViewById(R.id.view_lock_btn_8);
		digitButtons[9] = (Button)findViewById(R.id.view_lock_btn_9);

		KeyClickListener keyClickListener = new KeyClickListener();
		backButton = (AppCompatImageButton)findViewById(R.id.view_lock_btn_pin_back);

		// Only the back button gets a long-click handler, so a long press on a digit does nothing
		// special.
		backButton.setOnClickListener(keyClickListener);
		backButton.setOnLongClickListener(keyClickListener);

		for (Button digitButton : digitButtons) {
			digitButton.setOnClickListener(keyClickListener);
		}
	}

	public void setButtonTextColor(int color) {
		backButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		for (Button digitButton : digitButtons)
			digitButton.setTextColor(color);
	}

	public void setButtonTextSize(float size) {
		for (Button digitButton : digitButtons)
			digitButton.setTextSize(size);
	}

	public void setDelegate(PinCallback delegate) {
		this.delegate = delegate;
	}

	/**
	 * @param marginTopPercent margin top in percent of the height
	 */
	public void setMarginTopPercentAccToHeight(final int marginTopPercent) {
		this.marginTopPercent = marginTopPercent;
		applyTopMargin();
	}

	public class KeyClickListener implements OnClickListener, OnLongClickListener {


		@Override
		public void onClick(View v) {
			if (delegate == null) {
				return;
			}

			if (v.getId() == R.id.view_lock_btn_pin_back) {
				delegate.onBackspace();
			} else {
				// Labels must parse as plain integers once whitespace is trimmed; fillKeypad
				// writes exactly such labels.
				String buttonText = ((Button) v).getText().toString().trim();
				delegate.onDigitSelected(Integer.parseInt(buttonText));
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (delegate == null) {
				// The long press is consumed even when no delegate is set.
				return true;
			}

			if (v.getId() == R.id.view_lock_btn_pin_back) {
				delegate.onClearRequested();
			}
			return true;
		}
	}

	public void fillKeypad(boolean isRandom) {
		// An Integer[] is used because Arrays.asList over it is backed by the array, so shuffling
		// the list reorders references itself; an int[] would become a one-element list.
		Integer[] references = new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

		if (isRandom)
			Collections.shuffle(Arrays.asList(references));

		// With isRandom false, button i shows "i", for example slot 7 shows "7" and reports 7 when
		// tapped.
		for (int i = 0; i < digitButtons.length; i++) {
			digitButtons[i].setText(String.valueOf(references[i]));
		}
	}

	public interface PinCallback {
		void onDigitSelected(int digit);

		void onBackspace();

		void onClearRequested();
	}
}
