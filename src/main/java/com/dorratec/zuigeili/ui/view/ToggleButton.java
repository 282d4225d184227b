/*
 * Draws a pill-shaped switch and flips it on click. When on, the whole pill is filled with
 * onColor. When off, an offBorderColor pill is covered by an offColor pill inset by borderWidth. A
 * spotColor circle sits at the right end when on and at the left end when off.
 */
package com.dorratec.zuigeili.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorratec.zuigeili.R;

/**
 * 开关按钮: 点击切换开关状态并通知监听
 */
public class ToggleButton extends View {

	private int borderWidth = 2;
	private int offBorderColor = Color.parseColor("#dadbda");
	private int offColor = Color.WHITE;
	private int onColor = Color.parseColor("#4ebb7f");
	private int spotColor = Color.WHITE;

	private boolean toggleOn;
	private OnToggleChanged listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
		// Each attribute falls back to the field's initial value. The default borderWidth of 2 is
		// in pixels, not dp.
		borderWidth = typedArray.getDimensionPixelSize(R.styleable.ToggleButton_borderWidth, borderWidth);
		offBorderColor = typedArray.getColor(R.styleable.ToggleButton_offBorderColor, offBorderColor);
		offColor = typedArray.getColor(R.styleable.ToggleButton_offColor, offColor);
		onColor = typedArray.getColor(R.styleable.ToggleButton_onColor, onColor);
		spotColor = typedArray.getColor(R.styleable.ToggleButton_spotColor, spotColor);
		typedArray.recycle();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	public void toggle() {
		toggleOn = !toggleOn;
		invalidate();
		if (listener != null) {
			// Only toggle notifies the listener; setToggleOn and setToggleOff change the state
			// silently.
			listener.onToggle(toggleOn);
		}
	}

	public void setToggleOn() {
		toggleOn = true;
		invalidate();
	}

	public void setToggleOff() {
		toggleOn = false;
		invalidate();
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		listener = onToggleChanged;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 2f;
		// rect is reset on every draw because the inset below shrinks it in place.
		rect.set(0, 0, getWidth(), getHeight());
		paint.setColor(toggleOn ? onColor : offBorderColor);
		canvas.drawRoundRect(rect, radius, radius, paint);
		if (!toggleOn) {
			rect.inset(borderWidth, borderWidth);
			paint.setColor(offColor);
			canvas.drawRoundRect(rect, radius - borderWidth, radius - borderWidth, paint);
		}
		paint.setColor(spotColor);
		// Example: a 100x40 view gives radius 20. The spot is centered at x 80 when on or x 20
		// when off, with radius 18 for a 2 px border.
		float spotX = toggleOn ? getWidth() - radius : radius;
		canvas.drawCircle(spotX, radius, radius - borderWidth, paint);
	}

	public interface OnToggleChanged {
		public void onToggle(boolean on);
	}
}
