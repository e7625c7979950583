package com.cyrevik.app.json;

import android.util.Log;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the subclass's own declared fields from JSON by field name; inherited fields such as uuid
 * are never read here.
 */
public abstract class JsonEntity implements JsonInterface {
    /**
     * 将json反射成 对象
     *
     * @param json
     */
    @Override
    public void readFromJson(String json) {
        // getDeclaredFields covers only this concrete class, so a field declared in a superclass
        // is not populated.
        Field[] fields = getClass().getDeclaredFields();
        try {
            JSONObject jo = new JSONObject(json);
            for (Field field : fields) {
                try {
                    NotJsonField njf = field
                            .getAnnotation(NotJsonField.class);
                    if (njf != null) {
                        continue;
                    }
                    // CREATOR is skipped by name so the static Parcelable factory field is never
                    // assigned from JSON.
                    if (field.getName().equals("CREATOR")) {
                        continue;
                    }
                    field.setAccessible(true);
                    // A missing key or a JSON null reads as null.
                    Object obj = jo.isNull(field.getName()) ? null : jo.get(field.getName());
                    if (field.getType().equals(boolean.class)) {
                        if (obj == null) {
                            field.set(this, false);
                        } else {
                            field.set(this, obj);
                        }
                    } else {
                        Log.e("lanlong", field.getName());
                        // The raw JSON value is assigned as is; a value the field cannot take, such
                        // as null for an int or a Double for an int, throws IllegalArgumentException
                        // and leaves only this field unset.
                        field.set(this, obj);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将json对象反射成 对象
     *
     * @param jo
     */
    @Override
    public void readFromJson(JSONObject jo) {
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                NotJsonField njf = field
                        .getAnnotation(NotJsonField.class);
                if (njf != null) {
                    continue;
                }
                if (field.getName().equals("CREATOR")) {
                    continue;
                }
                field.setAccessible(true);
                // A missing key or a JSON null reads as null, so the defaults below apply to both.
                Object obj = jo.isNull(field.getName()) ? null : jo.get(field.getName());
                if (obj == null) {
                    Log.e("lanlong", field.getName() + "...null");
                }
                if (field.getType().equals(boolean.class)) {
                    if (obj == null) {
                        field.set(this, false);
                    } else {
                        field.set(this, obj);
                    }
                } else {
                    // String fields fall back to "" and boolean fields to false, as the String
                    // overload does only for booleans. A value another field cannot take leaves
                    // only that field unset.
                    if (field.getType().equals(String.class)) {
                        if (obj == null) {
                            field.set(this, "");
                        } else {
                            field.set(this, obj);
                        }
                    } else {
                        field.set(this, obj);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
