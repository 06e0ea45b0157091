package com.ixdefen.textviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one TagButton per Tag, in rows that wrap at the layout's width. A tap on a button is
 * reported to the OnTagClickListener.
 */
public class TagButtonLayout extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(TagButton tagButton, Tag tag);
    }

    private final List<Tag> tags = new ArrayList<Tag>();
    private final int spacing;
    private boolean deleteMode;
    private OnTagClickListener onTagClickListener;
    private int contentWidth;

    public TagButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /**
     * The layout's own list, not a copy.
     */
    public List<Tag> getTags() {
        return tags;
    }

    /**
     * Replaces all tags with a copy of the given list, with a button for each.
     */
    public void setTags(List<Tag> list) {
        cleanTags();
        for (Tag tag : list) {
            tags.add(tag);
            final TagButton button = new TagButton(getContext(), tag, deleteMode);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(button, button.tag);
                    }
                }
            });
            addView(button);
        }
    }

    public void removeTag(Tag tag) {
        tags.remove(tag);
        for (int i = 0; i < getChildCount(); i++) {
            if (((TagButton) getChildAt(i)).tag == tag) {
                removeViewAt(i);
                break;
            }
        }
    }

    /**
     * Applies to the buttons of the next setTags.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void cleanTags() {
        tags.clear();
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        int height = flow(maxWidth, false) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Places the buttons left to right, starting a new row where one would pass maxWidth, and
     * returns the height they take. contentWidth is set to the widest row.
     */
    private int flow(int maxWidth, boolean layout) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (x > 0 && x + width > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + width, getPaddingTop() + y + height);
            }
            contentWidth = Math.max(contentWidth, x + width);
            x += width + spacing;
            rowHeight = Math.max(rowHeight, height);
        }
        return y + rowHeight;
    }
}
