/*
 * Builds year, month and day wheels from the constructor's date, keeps the day wheel's range in
 * step with the chosen year and month, and on confirm turns the wheel indexes back into strings
 * for the listener. The wheels hold indexes: the year is startYear plus its index, and month and
 * day are their index plus one. Setup order matters: the day wheel needs its adapter before its
 * current item, and the change listeners are attached only after the first items are set, so setup
 * fires none of them.
 */
package com.bm.tasknet.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.tasknet.R;

import java.util.Calendar;

/**
 * 日期选择对话框：年、月、日三个滚轮，确定后把所选日期回调给 PriorityListener
 * （年为4位，月、日补足2位，如 "2016"、"03"、"05"），然后关闭。
 */
public class DateDialog extends Dialog {
	// 年份滚轮为传入年份的前后 YEAR_RANGE 年
	private static final int YEAR_RANGE = 10;

	private PriorityListener listener;
	private int curYear, curMonth, curDay;
	private int width, height;
	private String title;
	/**
	 * Needed to turn the year wheel's index back into a year.
	 */
	private int startYear;

	private WheelView wvYear, wvMonth, wvDay;

	/**
	 * @param month 1~12
	 * @param width 对话框宽度（屏幕宽度）
	 * @param height 屏幕高度，滚轮区域占三分之一
	 * @param title 年份一栏的标题
	 */
	public DateDialog(Context context, PriorityListener listener, int year, int month, int day,
			int width, int height, String title) {
		super(context, R.style.transparentFrameWindowStyle);
		this.listener = listener;
		this.curYear = year;
		this.curMonth = month;
		this.curDay = day;
		this.width = width;
		this.height = height;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_select_wheel);
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView tvTitle = (TextView) findViewById(R.id.diaolog_title_tv);
		tvTitle.setText(title);
		LinearLayout dateLayout = (LinearLayout) findViewById(R.id.date_selelct_layout);
		dateLayout.getLayoutParams().height = height / 3;

		wvYear = (WheelView) findViewById(R.id.year);
		wvMonth = (WheelView) findViewById(R.id.month);
		wvDay = (WheelView) findViewById(R.id.day);

		startYear = curYear - YEAR_RANGE;
		// For 2016 the wheel runs 2006 to 2026, 21 items, with 2016 at index 10.
		wvYear.setAdapter(new NumericAdapter(startYear, curYear + YEAR_RANGE, "%d"));
		wvYear.setCurrentItem(curYear - startYear);
		wvMonth.setAdapter(new NumericAdapter(1, 12, "%02d"));
		wvMonth.setCyclic(true);
		wvMonth.setCurrentItem(curMonth - 1);
		wvDay.setCyclic(true);
		// Must come first: WheelView.setCurrentItem does nothing while wvDay has no adapter.
		updateDays();
		wvDay.setCurrentItem(curDay - 1);

		// 年或月改变时，日的范围跟着改变
		OnWheelChangedListener dateListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wvYear.addChangingListener(dateListener);
		wvMonth.addChangingListener(dateListener);

		Button btnConfirm = (Button) findViewById(R.id.confirm_btn);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Year index 10 with startYear 2006 gives "2016"; month index 2 gives "03".
				listener.refreshPriorityUI(String.valueOf(startYear + wvYear.getCurrentItem()),
						String.format("%02d", wvMonth.getCurrentItem() + 1),
						String.format("%02d", wvDay.getCurrentItem() + 1));
				dismiss();
			}
		});
	}

	/**
	 * 按所选年月设置日的滚轮（1 到当月天数），原来的日超过当月天数时选最后一天。
	 */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// Without clear() today's day stays set, so asking for February on the 31st would roll
		// into March and give 31 days.
		calendar.clear();
		calendar.set(Calendar.YEAR, startYear + wvYear.getCurrentItem());
		// The month index is already 0-based like Calendar.MONTH; index 1 in 2016 gives 29 days.
		calendar.set(Calendar.MONTH, wvMonth.getCurrentItem());
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		wvDay.setAdapter(new NumericAdapter(1, maxDay, "%02d"));
		// The day wheel keeps its old index across the new adapter, so the 31st (index 30) is
		// pulled back to the 29th (index 28) for February 2016.
		if (wvDay.getCurrentItem() > maxDay - 1) {
			wvDay.setCurrentItem(maxDay - 1);
		}
	}

	public interface PriorityListener {
		/**
		 * @param year 年，如 "2016"
		 * @param month 月，两位，如 "03"
		 * @param day 日，两位，如 "05"
		 */
		void refreshPriorityUI(String year, String month, String day);
	}

	/**
	 * 从 minValue 到 maxValue 的整数
	 */
	private static class NumericAdapter implements WheelAdapter {
		private int minValue;
		private int maxValue;
		private String format;

		NumericAdapter(int minValue, int maxValue, String format) {
			this.minValue = minValue;
			this.maxValue = maxValue;
			this.format = format;
		}

		@Override
		public int getItemsCount() {
			return maxValue - minValue + 1;
		}

		@Override
		public String getItem(int index) {
			if (index >= 0 && index < getItemsCount()) {
				return String.format(format, minValue + index);
			}
			// WheelView.onDraw skips the null.
			return null;
		}

		@Override
		public int getMaximumLength() {
			// Feeds WheelView.onMeasure's width; "%02d" over 1 to 31 gives 2.
			return Math.max(String.format(format, minValue).length(), String.format(format, maxValue).length());
		}
	}
}
