/*
 * Logs in by posting every configured property as a form, including the url entry itself. It then
 * reads access_token from the JSON reply and stores it on the EsbClient singleton, so that later
 * requests send it as a bearer header.
 */
package com.cytera.client.functions;

import com.alibaba.fastjson.JSONObject;
import com.cytera.api.LoginRequest;
import com.cytera.client.EsbClient;
import com.cytera.client.utils.CURL;
import com.cytera.client.utils.ConfigTemplate;

import java.util.Map;

public class Login implements LoginRequest {


    @Override
    public String login() {
        CURL curl = new CURL();
        Map<String, Object> map = ConfigTemplate.getInstance().getProperties();
        String url = map.get("url").toString();
        String result = curl.execute(url, map, "POST", "UTF-8", "FORM");
        // The raw reply is still returned even after the token is extracted.
        JSONObject jsonObject = JSONObject.parseObject(result);
        String token = jsonObject.getString("access_token");
        EsbClient client = EsbClient.getInstance();
        client.setToken(token);
        return result;
    }
}
