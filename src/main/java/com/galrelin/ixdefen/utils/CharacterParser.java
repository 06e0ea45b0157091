/*
 * Turns Chinese text into toneless lowercase pinyin through pinyin4j, using one lazily created
 * shared instance whose output format is fixed once in the private constructor.
 */
package com.galrelin.ixdefen.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音，用于A-Z排序的列表。
 */
public class CharacterParser {

	private static CharacterParser instance;

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 gives "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * Synchronized so two threads can never create two instances.
	 */
	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * 把汉字转为小写拼音(多音字取第一个读音)，其他字符原样保留。如"张三" -> "zhangsan"。
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String[] pinyin = null;
			try {
				// A character that is not Chinese returns null, and an exception from the format
				// is swallowed; in both cases the character is kept as it is.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
			}
			sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
		}
		return sb.toString();
	}
}
