/*
 * Holds one contact and orders contacts by initial letter ignoring case, then by name with case.
 * compareTo needs both fields to be non-null.
 */
package com.cyrevik.laidaijiaguo.user.fragments.adapters;

/**
 * 通讯录联系人，按拼音首字母再按姓名排序。
 */
public class PhoneBook implements Comparable<PhoneBook> {

	/** 姓名拼音的首字母 */
	public String firstpinyin;
	public String name;
	public String phone;

	public String getFirstpinyin() {
		return firstpinyin;
	}

	@Override
	public int compareTo(PhoneBook another) {
		int result = firstpinyin.compareToIgnoreCase(another.firstpinyin);
		if (result == 0) {
			result = name.compareTo(another.name);
		}
		return result;
	}
}
