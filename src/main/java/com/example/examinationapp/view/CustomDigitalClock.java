/*
 * Counts down to endTime by posting one runnable on the view every second. setEndTime and
 * attaching restart it, detaching removes it, and reaching zero stops it.
 */
package com.example.examinationapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时：setEndTime后每秒显示距结束时间还剩多久
 */
public class CustomDigitalClock extends TextView {
	private long endTime;
	private Runnable ticker = new Runnable() {
		@Override
		public void run() {
			// Whole seconds; e.g. 90061 seconds left shows 1天01:01:01.
			long left = (endTime - System.currentTimeMillis()) / 1000;
			if (left <= 0) {
				setText("已结束");
				return;
			}
			setText(String.format("%d天%02d:%02d:%02d", left / 86400, left % 86400 / 3600, left % 3600 / 60, left % 60));
			postDelayed(this, 1000);
		}
	};

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 结束时间（毫秒） */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
		// Removing first keeps only one pending tick, so repeated calls don't make the clock run
		// faster.
		removeCallbacks(ticker);
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(ticker);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// An end time of 0 means setEndTime was never called, so no countdown starts on attach.
		if (endTime != 0) {
			removeCallbacks(ticker);
			ticker.run();
		}
	}
}
