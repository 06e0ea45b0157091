/*
 * A serializable value holding one tag's id, title, checked flag, left, right and background
 * resource ids, and an attached ClassifNameListDataBean. Every field has a plain getter and
 * setter, and the resource ids stay 0 until set.
 */
package com.ixdefen.textviewgroup;

import com.galrelin.ixdefen.entity.ClassifNameListDataBean;

import java.io.Serializable;

/**
 * Tag bean
 */
public class Tag implements Serializable {
    /**
     * A fixed serialVersionUID lets stored Tags still deserialize after compatible changes to this
     * class.
     */
    private static final long serialVersionUID = 1840170859588711525L;
    private int id;
    private String title;
    private boolean isChecked;
    private int leftDrawableResId;
    private int rightDrawableResId;
    private int backgroundResId;
    /**
     * Serializing a Tag also serializes this bean, so its class must be Serializable when the bean
     * is non-null.
     */
    private ClassifNameListDataBean bean;

    /**
     * Leaves title and bean null, ids 0 and isChecked false.
     */
    public  Tag(){};

    public Tag(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getId() {
        return id;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return rightDrawableResId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeftDrawableResId(int leftDrawableResId) {
        this.leftDrawableResId = leftDrawableResId;
    }

    public void setRightDrawableResId(int rightDrawableResId) {
        this.rightDrawableResId = rightDrawableResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ClassifNameListDataBean getBean() {
        return bean;
    }

    public void setBean(ClassifNameListDataBean bean) {
        this.bean = bean;
    }
}
