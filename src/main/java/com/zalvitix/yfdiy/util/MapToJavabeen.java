/*
 * Converts a map to a bean by writing the map as JSON with Gson and reading that JSON back into
 * the given class.
 */
package com.zalvitix.yfdiy.util;

import com.google.gson.Gson;

import java.util.Map;

/**
 * 键值对转为JavaBean：键为字段名，字符串值按字段类型转换（如 "1" 转 int）
 */
public class MapToJavabeen {

    public static <T> T mapToBean(Map<String, Object> map, Class<T> clazz) throws Exception {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(map), clazz);
    }
}
