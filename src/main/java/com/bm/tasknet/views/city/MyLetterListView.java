/*
 * Splits its height into 27 equal rows, one per index entry, and draws each label. It maps the
 * touch position to a row and reports the label each time the touched row changes. While touched
 * it shades its background and highlights the row; release clears both.
 */
package com.bm.tasknet.views.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引。按下或滑过某个字母时回调该字母，
 * 字母与城市的排序首字母一致："GPS"（定位行）和"A"~"Z"。
 */
public class MyLetterListView extends View {

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private String[] letters = { "GPS", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	// 当前按住的字母，-1 为没有
	private int choose = -1;
	private Paint paint = new Paint();
	private boolean showBkg = false;

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBkg) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int height = getHeight();
		int width = getWidth();
		// Row height; for example, 540 pixels gives 20 per row.
		float singleHeight = (float) height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setAntiAlias(true);
			paint.setTextSize(singleHeight * 0.6f);
			paint.setColor(i == choose ? Color.parseColor("#3F7FBF") : Color.parseColor("#666666"));
			// "GPS" 较宽，缩到列宽以内
			float textWidth = paint.measureText(letters[i]);
			if (textWidth > width) {
				// Scales the size by width/textWidth so the label just fits the column.
				paint.setTextSize(paint.getTextSize() * width / textWidth);
				textWidth = paint.measureText(letters[i]);
			}
			float xPos = width / 2f - textWidth / 2f;
			// Baseline sits at 80% of the row, with the text at 60% of the row height.
			float yPos = singleHeight * i + singleHeight * 0.8f;
			canvas.drawText(letters[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		// Row under the finger: y 45 in a 540-pixel view gives 2.25, so row 2, "B". Positions
		// below the view give 27 or more and are ignored below. The cast truncates toward zero, so
		// up to one row above the top still gives row 0.
		final int c = (int) (y / getHeight() * letters.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			showBkg = true;
			// Only a change of row calls back, so sliding within one row reports its letter once.
			if (c != choose && c >= 0 && c < letters.length) {
				choose = c;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showBkg = false;
			choose = -1;
			invalidate();
			break;
		}
		// Returns true so move and up events keep coming.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}
}
