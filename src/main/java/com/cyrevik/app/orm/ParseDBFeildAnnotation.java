/*
 * A field maps to a table column unless it carries the NotDBFeild annotation.
 */
package com.cyrevik.app.orm;

import java.lang.reflect.Field;

/**
 * 解析字段DBField的注解，判断是否注解
 *
 *
 */
public class ParseDBFeildAnnotation {
	public static <T extends LazyEntity> boolean isDBFeild(Field f) {
		NotDBFeild ndbf = f.getAnnotation(NotDBFeild.class);
		if (ndbf == null) {
			return true;
		} else {
			return false;
		}

	}
}
