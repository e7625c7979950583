package com.cyrevik.app.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * json概念字段不给予参与到数据反射
 *
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NotJsonField {

}
