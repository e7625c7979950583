package com.cyrevik.laidaijiaguo.user.fragments.adapters;

import static org.junit.Assert.assertEquals;

import com.cyrevik.laidaijiaguo.user.utils.PinyinUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhoneBookTest {

	/**
	 * 联系人列表按拼音首字母排序：汉字名按拼音，英文名按本身的首字母，同一字母的排在一起。
	 */
	@Test
	public void sortsChineseAndLatinNamesByFirstLetter() {
		String[] names = { "张三", "Bob", "李四", "alice", "Zoe", "陈明", "ben" };
		List<PhoneBook> list = new ArrayList<PhoneBook>();
		for (String name : names) {
			PhoneBook pb = new PhoneBook();
			// 与PhoneBookChooseActivity相同：取拼音的第一个字符
			pb.firstpinyin = PinyinUtil.getPinYin(name).charAt(0) + "";
			pb.name = name;
			list.add(pb);
		}
		Collections.sort(list);

		StringBuilder letters = new StringBuilder();
		StringBuilder order = new StringBuilder();
		for (PhoneBook pb : list) {
			letters.append(pb.getFirstpinyin().toUpperCase());
			order.append(pb.name).append(',');
		}
		assertEquals("ABBCLZZ", letters.toString());
		assertEquals("alice,Bob,ben,陈明,李四,Zoe,张三,", order.toString());
	}
}
