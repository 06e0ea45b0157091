package com.ixdefen.textviewgroup;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The button TagButtonLayout shows for one Tag: its title between its left and right drawables,
 * on its background, selected when the tag is checked. In delete mode the title ends with "×".
 */
public class TagButton extends TextView {
    final Tag tag;

    TagButton(Context context, Tag tag, boolean deleteMode) {
        super(context);
        this.tag = tag;
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        setGravity(Gravity.CENTER);
        setText(deleteMode ? tag.getTitle() + " ×" : tag.getTitle());
        setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);
        if (tag.getBackgroundResId() != 0) {
            setBackgroundResource(tag.getBackgroundResId());
        }
        setSelected(tag.isChecked());
    }
}
