/*
 * Draws the adapter's items around a centre row and turns vertical drags into changes of
 * currentItem. A drag accumulates pixels in scrollingOffset; each time it passes half a row, the
 * offset shifts back by a row and the current item moves by one, so listeners hear every step of a
 * drag. Cyclic wheels wrap indexes at both ends, and non-cyclic ones stop at the first and last
 * item. Row height starts from the text size and is reset in onMeasure from the measured height.
 */
package com.bm.tasknet.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动选择 WheelAdapter 中的一项，中间一行为当前项。
 * 当前项改变时通知 OnWheelChangedListener。
 */
public class WheelView extends View {
    /** 默认显示的行数 */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /** 文字大小（sp） */
    private static final int TEXT_SIZE = 18;

    private WheelAdapter adapter = null;
    /**
     * Index into the adapter, not a value; setAdapter leaves it unchanged, so callers clamp it
     * themselves, as DateDialog.updateDays does.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;

    private Paint itemPaint;
    private Paint valuePaint;
    private Paint linePaint;
    /**
     * Pixel height of one row: twice the text size until onMeasure divides the height by
     * visibleItems.
     */
    private int itemHeight;

    // 拖动
    private float lastTouchY;
    /**
     * Pixel shift of all rows from rest during a drag, kept within half a row by doScroll and
     * reset to 0 on release.
     */
    private int scrollingOffset;

    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE,
                getResources().getDisplayMetrics());
        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(Color.parseColor("#999999"));
        itemPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(textSize);
        valuePaint.setColor(Color.parseColor("#333333"));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#3F7FBF"));
        linePaint.setStrokeWidth(2);
        itemHeight = (int) (textSize * 2);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项。循环时越界的下标绕回，不循环时越界的下标不处理。
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            // Wraps into range: with 12 items, -1 becomes 11 and 13 becomes 1.
            if (isCyclic) {
                while (index < 0) {
                    index += count;
                }
                index %= count;
            } else {
                return;
            }
        }
        // Listeners fire only on a real change, after currentItem is updated.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Without an EXACTLY width, leaves room for the widest item plus two digits: a
            // 4-character year gives six widths of "0", and no adapter also gives six.
            int maxLength = adapter != null ? adapter.getMaximumLength() : -1;
            width = (int) (valuePaint.measureText("0") * (maxLength > 0 ? maxLength + 2 : 6));
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Five rows of twice the text size, matching the starting itemHeight.
            height = (int) (valuePaint.getTextSize() * 2) * visibleItems;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        // Kept at least 1 pixel even when the measured height is 0.
        itemHeight = Math.max(1, height / visibleItems);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // 文字基线相对行中心的偏移
        Paint.FontMetrics fm = valuePaint.getFontMetrics();
        // ascent is negative, so this moves the baseline down by half the text height, centring
        // each row on its y.
        float baseline = -(fm.ascent + fm.descent) / 2f;

        // With 5 visible rows, half is 3 and 7 rows are drawn: one extra above and one below, so a
        // row sliding in during a drag is already there.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                // Keeps the index positive: -2 with 12 items gives 10.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            canvas.drawText(text, centerX, y + baseline, i == 0 ? valuePaint : itemPaint);
        }
        // 中间选中行的上下两条线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                doScroll((int) (y - lastTouchY));
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手后停在最近的一项
                scrollingOffset = 0;
                // doScroll already moved currentItem whenever the offset passed half a row, so
                // dropping the leftover offset lands on the nearest item.
                invalidate();
                break;
        }
        // Returns true on every action, so the view keeps getting the rest of the gesture.
        return true;
    }

    /**
     * 手指下移（delta>0）时前一项移到中间，上移时后一项移到中间。
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int count = adapter.getItemsCount();
        // With itemHeight 100, offset 0 and delta 130: 130 > 50, so the offset becomes 30 and the
        // previous item moves to the centre.
        while (scrollingOffset > itemHeight / 2) {
            // At the first item of a non-cyclic wheel the offset is dropped, so dragging further
            // does nothing.
            if (!isCyclic && currentItem <= 0) {
                scrollingOffset = 0;
                break;
            }
            scrollingOffset -= itemHeight;
            setCurrentItem(currentItem - 1);
        }
        while (scrollingOffset < -itemHeight / 2) {
            if (!isCyclic && currentItem >= count - 1) {
                scrollingOffset = 0;
                break;
            }
            scrollingOffset += itemHeight;
            setCurrentItem(currentItem + 1);
        }
        invalidate();
    }
}
