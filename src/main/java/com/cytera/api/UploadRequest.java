/*
 * Contract for sending bill records together with per-call settings, which may be given as a plain
 * map, a fastjson object or a ParamsConfig.
 */
package com.cytera.api;

import com.alibaba.fastjson.JSONObject;
import com.cytera.client.ParamsConfig;
import com.cytera.client.utils.Result;

import java.util.List;
import java.util.Map;

public interface UploadRequest {

    Result upload(List<Map> billData, Map<String, Object> paramsConfig);

    Result upload(List<Map> billData, JSONObject paramsConfig);

    Result upload(List<Map> billData, ParamsConfig paramsConfig);

}
