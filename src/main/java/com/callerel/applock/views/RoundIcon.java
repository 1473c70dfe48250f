/*
 * A circular badge whose background color, icon resource and icon size come from styled
 * attributes, with fallbacks for each. The constructor reads them and then calls buildIcon, which
 * tints a circle shape, lifts it with elevation and centers an ImageView sized from the stored
 * dimensions.
 */
package com.callerel.applock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import app.support.Utils;

import app.databinding.CircleViewStyleables;

import com.callerel.applock.R;

public class RoundIcon extends LinearLayout {

	public int iconResId;
	public float iconHeight, iconWidth;
	public int backgroundColor;

	public RoundIcon(Context context) {
		this(context, null);
	}

	public RoundIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a =
				context.obtainStyledAttributes(attrs, CircleViewStyleables.RoundIcon);
		// Attribute indices 0 to 3 refer to the CircleViewStyleables.RoundIcon array; an unset
		// color falls back to colorAccent and unset sizes fall back to 50dp.
		backgroundColor = a.getColor(0, ContextCompat.getColor(getContext(), R.color.colorAccent));
		iconResId = a.getResourceId(2,R.mipmap.white_lock);
		iconHeight = a.getDimension(1, Utils.dpToPx(50));
		iconWidth = a.getDimension(3, Utils.dpToPx(50));
		a.recycle();
		buildIcon();
	}

	/**
	 * Each call adds a new ImageView, so calling it again after changing the fields leaves the
	 * earlier icon in place as well.
	 */
	public final void buildIcon() {
		setBackgroundResource(R.drawable.shape_circle);
		Drawable backgroundDrawable = getBackground();
		backgroundDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_OVER);
		setClipToPadding(false);
		// Elevation exists only on API 21 and later, so older devices get no shadow.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			setElevation(Utils.dpToPx(10));
		setGravity(Gravity.CENTER);
		ImageView iconImg = new ImageView(getContext());
		iconImg.setImageResource(iconResId);
		// The float dimensions are truncated to whole pixels.
		LayoutParams layoutParams = new LayoutParams((int) iconWidth,(int)iconHeight);
		iconImg.setLayoutParams(layoutParams);
		addView(iconImg);
	}
}
