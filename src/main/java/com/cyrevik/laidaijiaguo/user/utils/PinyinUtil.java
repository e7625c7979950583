/*
 * Converts each character of a name with pinyin4j, using lowercase, no tone marks and v for ü, and
 * joins the results. A null name fails at toCharArray.
 */
package com.cyrevik.laidaijiaguo.user.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PinyinUtil {

	/**
	 * 把姓名转成拼音(小写、无声调)，非汉字原样保留。
	 * 
	 * @param name
	 * @return 拼音，名字为空时返回"#"
	 */
	public static String getPinYin(String name) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// 多音字取第一个读音
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0]);
			} else {
				// Characters with no reading, such as Latin letters or digits, are kept unchanged.
				// So are characters whose lookup hit the format exception and left pinyins null.
				sb.append(c);
			}
		}
		// Every character appends either pinyin or itself, so only an empty name reaches here with
		// nothing appended.
		if (sb.length() == 0) {
			return "#";
		}
		return sb.toString();
	}
}
