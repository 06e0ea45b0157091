package com.baoyz.swipemenulistview;

/**
 * Stand-in for baoyz's SwipeMenuCreator: fills the menu of a new row.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
