/*
 * Calls the remote download endpoints with a bearer token read from the shared EsbClient singleton
 * at call time, so the token set by Login is the one sent. Both download overloads go through
 * downloadCore, which appends the id to the path and sends client_id by GET. downloadResponse
 * posts a success flag and message back for one id. Replies are returned as raw strings.
 */
package com.cytera.client.functions;

import com.cytera.api.DownloadRequest;
import com.cytera.client.EsbClient;
import com.cytera.client.utils.CURL;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class Download implements DownloadRequest {
    private String downloadApi = "/api/edi/Download/";
    private String downloadResponseApi = "/api/edi/download_response/";

    @Override
    public String download() {
        // A null id is passed on, and downloadCore turns it into an empty path segment.
        return download(null);
    }

    @Override
    public String download(String id) {
        return downloadCore(id);
    }


    @Override
    public String downloadResponse(String id, Boolean success, String message) {
        CURL curl = new CURL();
        EsbClient client = EsbClient.getInstance();
        // The id goes in unencoded as the last path segment of the url.
        String url = client.getUrl() + downloadResponseApi + id;
        String headerJson = "{\"Authorization\":\"Bearer " + client.getToken() + "\"}";
        curl.setHeaders(headerJson);
        Map<String, Object> map = new HashMap<>(2);
        map.put("success", success);
        map.put("message", message);
        return curl.execute(url, map, "POST", "UTF-8", "JSON");
    }


    private String downloadCore(String id) {
        // A null or empty id becomes "", so the url ends at "/api/edi/Download/" rather than with
        // the text "null".
        if (StringUtils.isEmpty(id)) {
            id = "";
        }
        CURL curl = new CURL();
        EsbClient client = EsbClient.getInstance();
        String url = client.getUrl() + downloadApi + id;
        String headerJson = "{\"Authorization\":\"Bearer " + client.getToken() + "\"}";
        curl.setHeaders(headerJson);
        Map<String, Object> map = new HashMap<>(1);
        map.put("client_id", client.getClientId());
        return curl.execute(url, map, "GET", "UTF-8", "JSON");
    }


}
