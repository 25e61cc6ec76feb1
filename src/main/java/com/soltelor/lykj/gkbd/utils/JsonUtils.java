/*
 * Parses JSON strings into a single object or a list, using one shared Gson instance. Empty input
 * and parse failures become null instead of an exception, so callers have to check for null.
 */
package com.soltelor.lykj.gkbd.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 解析工具。解析不了的输入返回 null，不抛异常。
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    private JsonUtils() {
    }

    /**
     * 把 JSON 对象字符串解析成 clazz；空串或格式不对时返回 null。
     */
    public static <T> T getObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把 JSON 数组字符串解析成 clazz 的列表；空串或格式不对时返回 null。
     */
    public static <T> List<T> getListObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Each array element is parsed on its own with the Class token, so no TypeToken for
            // the generic list type is needed.
            JsonElement element = JsonParser.parseString(json);
            // A JSON object or primitive at the top level gives null rather than a one-item list;
            // an empty array gives an empty list.
            if (!element.isJsonArray()) {
                return null;
            }
            JsonArray array = element.getAsJsonArray();
            List<T> list = new ArrayList<>();
            for (JsonElement item : array) {
                // A JSON null element adds a null entry. If any element fails to parse, the whole
                // result is null, not a partial list.
                list.add(gson.fromJson(item, clazz));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
