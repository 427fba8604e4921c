/*
 * Loads the upload template as a map and overlays the given entries, so caller values replace
 * template values on matching keys.
 */
package com.cytera.client.utils;

import com.alibaba.fastjson.JSONObject;
import com.cytera.client.template.JsonTemplate;

import java.util.Map;

public class TemplateUtils {

    public Map<String,Object> merge(Map<String,Object> map){
        JsonTemplate jsonTemplate = new JsonTemplate();
        JSONObject jsonObject = jsonTemplate.json();
        Map<String,Object> mapTemplate = JSONObject.toJavaObject(jsonObject, Map.class);
        mapTemplate.putAll(map);
        return mapTemplate;
    }
}
