/*
 * Orders SortModel entries by sort letter: "@" sorts first, "#" sorts last, and all other letters
 * compare as plain strings.
 */
package com.galrelin.ixdefen.utils;

import com.galrelin.ixdefen.entity.SortModel;

import java.util.Comparator;

public class LetterCompare implements Comparator<SortModel> {

	@Override
	public int compare(SortModel s1, SortModel s2) {
		// 这里主要是用来对ListView里面的数据根据ABCDEFG...进行排序
		if (s1.getSortLetter().equals(s2.getSortLetter())) {
			return 0;
		} else if (s1.getSortLetter().equals("@")
				|| s2.getSortLetter().equals("#")) {
			return -1;
		} else if (s1.getSortLetter().equals("#")
				|| s2.getSortLetter().equals("@")) {
			return 1;
		} else {
			return s1.getSortLetter().compareTo(s2.getSortLetter());
		}
	}
}
