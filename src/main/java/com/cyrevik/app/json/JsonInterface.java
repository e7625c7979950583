package com.cyrevik.app.json;

import org.json.JSONObject;

/**
 * Two entry points for the same reflective fill, one taking raw text and one an already parsed
 * object.
 */
public interface JsonInterface {

    /**
     * 将json串解析成对象
     *
     * @param json
     */
    public abstract void readFromJson(String json);

    /**
     * 将json对象解析成对象
     *
     * @param jo
     */
    public abstract void readFromJson(JSONObject jo);
}
