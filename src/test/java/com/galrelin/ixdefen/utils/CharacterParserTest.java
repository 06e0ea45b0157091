/*
 * Checks that CharacterParser.getSelling turns a Chinese name into lowercase pinyin, then sorts
 * mixed Chinese and Latin names by the first letter of that result.
 */
package com.galrelin.ixdefen.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CharacterParserTest {

	/** Names sort A-Z by the first letter of their pinyin, as the card list does. */
	@Test
	public void namesSortAToZByPinyin() {
		final CharacterParser parser = CharacterParser.getInstance();
		assertEquals("zhangsan", parser.getSelling("张三"));
		List<String> names = new ArrayList<String>(Arrays.asList("张三", "王五", "Bob", "李四", "陈明"));
		Collections.sort(names, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				// Only the first letter counts, and it is uppercased, so case plays no part; names
				// with the same initial would keep their input order, since Collections.sort is
				// stable.
				return parser.getSelling(a).substring(0, 1).toUpperCase()
						.compareTo(parser.getSelling(b).substring(0, 1).toUpperCase());
			}
		});
		assertEquals(Arrays.asList("Bob", "陈明", "李四", "王五", "张三"), names);
	}
}
