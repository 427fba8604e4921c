/*
 * Uploads bill data to the remote upload endpoint. The ParamsConfig overload converts to a
 * JSONObject, the JSONObject overload converts to a Map, and the Map overload adds the records
 * under bill_data. uploadCore then merges the map through TemplateUtils, posts it as JSON with the
 * shared bearer token, and parses the reply into a Result.
 */
package com.cytera.client.functions;

import com.alibaba.fastjson.JSONObject;
import com.cytera.api.UploadRequest;
import com.cytera.client.EsbClient;
import com.cytera.client.ParamsConfig;
import com.cytera.client.utils.CURL;
import com.cytera.client.utils.Result;
import com.cytera.client.utils.TemplateUtils;

import java.util.List;
import java.util.Map;

public class Upload implements UploadRequest {

    private String uploadApi = "/api/edi/Upload";


    @Override
    public Result upload(List<Map> billData, Map<String, Object> paramsConfig) {

        // This writes into the caller's map, so the caller sees the added bill_data entry
        // afterwards.
        paramsConfig.put("bill_data", billData);
        return uploadCore(paramsConfig);
    }


    @Override
    public Result upload(List<Map> billData, JSONObject paramsConfig) {
        Map map = JSONObject.toJavaObject(paramsConfig, Map.class);
        return upload(billData, map);
    }

    @Override
    public Result upload(List<Map> billData, ParamsConfig paramsConfig) {
        // Round-trips through JSON so the keys follow the @JSONField names, for example
        // billTypeCode becomes bill_type_code. fastjson omits null fields by default.
        JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(paramsConfig));
        return upload(billData, jsonObject);
    }


    private Result uploadCore(Map<String, Object> paramsConfig) {
        CURL curl = new CURL();
        Map<String, Object> merge = new TemplateUtils().merge(paramsConfig);
        EsbClient client = EsbClient.getInstance();
        String url = client.getUrl() + uploadApi;
        String headerJson = "{\"Authorization\":\"Bearer " + client.getToken() + "\"}";
        curl.setHeaders(headerJson);
        String result = curl.execute(url, merge, "POST", "UTF-8", "JSON");
        return JSONObject.parseObject(result, Result.class);

    }

}
