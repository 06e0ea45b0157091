package com.galrelin.ixdefen.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. The current item sits between two lines in the middle, with
 * visibleItems rows in all; dragging moves the current item one row per item height, and the
 * changing listeners hear every change, also one made by setCurrentItem.
 */
public class WheelView extends View {
    private WheelViewAdapter viewAdapter;
    private View[] items = new View[0];
    private int visibleItems = 5;
    private int currentItem = 0;
    /** Pixels the rows are dragged off their rest position; positive means moved down. */
    private float scrollOffset;
    private float lastY;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint linePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xffcccccc);
        linePaint.setStrokeWidth(2);
    }

    /**
     * A current item past the end of the new items moves to the last one, without notice.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        items = new View[viewAdapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = viewAdapter.getItem(i, null, null);
        }
        currentItem = Math.max(0, Math.min(currentItem, items.length - 1));
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Ignored while there is no adapter or it is empty; an index out of range is clamped.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || items.length == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, items.length - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemHeight() {
        if (items.length == 0) {
            return (int) (40 * getResources().getDisplayMetrics().density);
        }
        items[0].measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return items[0].getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getItemHeight() * visibleItems;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float top = (getHeight() - itemHeight) / 2f;
        int around = visibleItems / 2 + 1;
        for (int i = currentItem - around; i <= currentItem + around; i++) {
            if (i < 0 || i >= items.length) {
                continue;
            }
            View item = items[i];
            item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, getWidth(), itemHeight);
            canvas.save();
            canvas.translate(0, top + (i - currentItem) * itemHeight + scrollOffset);
            item.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            dragBy(event.getY() - lastY);
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            scrollOffset = 0;
            invalidate();
            break;
        }
        return true;
    }

    /**
     * Moves the rows by dy pixels. Each half item height passed makes the next (dragging up) or
     * the previous (dragging down) item current; at either end the rows move at most half an
     * item further.
     */
    private void dragBy(float dy) {
        if (items.length == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        scrollOffset += dy;
        int steps = Math.round(-scrollOffset / itemHeight);
        int target = Math.max(0, Math.min(currentItem + steps, items.length - 1));
        scrollOffset += (target - currentItem) * itemHeight;
        setCurrentItem(target);
        scrollOffset = Math.max(-itemHeight / 2f, Math.min(scrollOffset, itemHeight / 2f));
        invalidate();
    }
}
