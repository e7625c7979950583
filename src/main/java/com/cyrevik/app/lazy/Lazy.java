/*
 * Binds an Activity's layout and view fields by reflection. init first applies the layout id from
 * a class-level ContentView annotation, then checks each field declared directly on the activity's
 * class. For every field annotated with AXML, it finds the view with that id and assigns it to the
 * field.
 */
package com.cyrevik.app.lazy;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * View的反射，能够讲一个或者xml文件读取内的类根据规则来进行反射。
 *
 */
public class Lazy {
    public static <T extends Activity> void init(T t) {
        //我们先获得注解ContentView的ID
        ContentView cv = t.getClass().getAnnotation(ContentView.class);
        if (cv != null) {
            // Without ContentView the activity must already have set its layout, or every
            // findViewById below returns null.
            t.setContentView(cv.value());
        }
        //获得字段属性
        Field[] fields = t.getClass().getDeclaredFields();
        if (fields != null && fields.length > 0) {
            //遍历所有字段
            for (Field field : fields) {
                //通过注解获得相应控件的ID
                AXML axml = field.getAnnotation(com.cyrevik.app.lazy.AXML.class);
                if (axml != null) {
                    //获得ID
                    int viewId = axml.value();
                    //设置访问权限
                    field.setAccessible(true);
                    //获取指定控件
                    View view = t.findViewById(viewId);
                    // A field whose id is not in the layout keeps its old value, and only its name
                    // and a message are printed.
                    if (view == null) {
                        System.out.println("==" + field.getName() + "==");
                        System.out.println("==视图为空==");
                    } else {
                        try {
                            field.set(t, view);
                        } catch (Exception e) {
                            System.out.println("==字段赋值异常==");
                        }
                    }
                }
            }
        }
    }
}
