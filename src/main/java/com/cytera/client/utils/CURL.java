/*
 * Sends HTTP GET or POST requests through URLConnection and returns the response body as one
 * string. execute picks the method from the request mode: GET appends URL-encoded parameters to
 * the query string, and POST writes them as a form-style or JSON body, depending on requestType.
 * Headers_Maps holds the outgoing request headers. setHeaders fills it, and it is applied to both
 * GET and POST requests, so call setHeaders before execute. Headers holds the response headers
 * captured by the latest GET, which getHeadersMap and getHeadersString read back.
 */
package com.cytera.client.utils;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CURL {

    /**
     * Response headers from the most recent GET. Each GET replaces this with a fresh map, while
     * POST leaves it untouched, so after a POST it still shows the previous GET's headers.
     */
    Map<String, List<String>> Headers = new HashMap<String, List<String>>();
    /**
     * Request headers sent on every GET and POST. setHeaders only adds or overwrites entries and
     * never removes them, so values build up across calls.
     */
    Map<String, String> Headers_Maps = new HashMap<String, String>();

    /**
     * requestMode is matched case-sensitively, and any value other than GET or POST returns an
     * empty string without opening a connection.
     */
    public String execute(String url, Map<String, Object> parameters, String requestMode, String requestCharSet, String requestType) {

        String result = "";

        if ("GET".equals(requestMode)) {
            result = GET(url, parameters, requestCharSet);
        } else if ("POST".equals(requestMode)) {
            result = POST(url, parameters, requestCharSet, requestType);
        } else if ("PUT".equals(requestMode)) {
        }
        return result;
    }

    /**
     * GET方法
     */
    protected String GET(String urlStr, Map<String, Object> parameters, String requestCharSet) {

        String rets = "", tempParameters = "";
        // Reset first so that headers from an earlier call don't mix with this response's headers.
        Headers = new HashMap();

        // parameters must not be null; an empty map leaves the URL unchanged.
        if (!parameters.isEmpty()) {
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                tempParameters += ("&" + encode(entry.getKey(), requestCharSet) + "=" + encode(entry.getValue(), requestCharSet));
            }
            // Keys and values are URL-encoded in requestCharSet and the leading '&' is dropped,
            // e.g. {a=1, b=2} gives "?a=1&b=2" in map order.
            urlStr += ("?" + tempParameters.substring(1));
        }
        try {
            URL url = new URL(urlStr);
            URLConnection connection = url.openConnection();
            // Request properties must be set before connect(), because they can't be changed once
            // the connection is open.
            for (Map.Entry<String, String> header : Headers_Maps.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.connect();
            // For HTTP, the status line appears in this map under a null key, and it is copied
            // into Headers too.
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            for (String key : headerFields.keySet()) {
                Headers.put(key, headerFields.get(key));
            }
            // Decoded with requestCharSet.
            BufferedReader BR_In = new BufferedReader(new InputStreamReader(connection.getInputStream(), requestCharSet));
            String tempLines;
            // readLine strips line terminators, so a body with several lines comes back joined
            // without newlines.
            while ((tempLines = BR_In.readLine()) != null) {
                rets += tempLines;
            }
            BR_In.close();
        } catch (IOException e) {
            // On failure the trace is printed and whatever text was read so far, possibly empty,
            // is returned.
            e.printStackTrace();
        }
        return rets;
    }


    /**
     * POST方法
     */
    protected String POST(String urlStr, Map<String, Object> parameters, String requestCharSet, String requestType) {

        String rets = "", tempParameters = "";

        // KV and FORM build the same url-encoded body. They differ only in the Accept and
        // Content-Type values set below: KV falls to the text/html branch.
        if ("KV".equals(requestType) || "FORM".equals(requestType)) {
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                tempParameters += ("&" + encode(entry.getKey(), requestCharSet) + "=" + encode(entry.getValue(), requestCharSet));
            }
            // Keys and values are URL-encoded in requestCharSet. An empty map yields an empty body;
            // request types other than KV, FORM or JSON also send an empty body.
            tempParameters = (tempParameters.isEmpty()) ? "" : tempParameters.substring(1);
        } else if ("JSON".equals(requestType)) {
            // The whole parameter map becomes a single JSON object, and its values keep their JSON
            // types instead of being turned into strings.
            tempParameters = JSONObject.toJSONString(parameters);
        }

        try {
            URL url = new URL(urlStr);
            URLConnection connection = url.openConnection();
            for (Map.Entry<String, String> header : Headers_Maps.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }

            // These are set after Headers_Maps, so they replace any Accept or Content-Type that
            // setHeaders supplied.
            if ("JSON".equals(requestType)) {
                connection.setRequestProperty("Accept", "application/json;");
                connection.setRequestProperty("Content-Type", "application/json;");
            } else if ("FORM".equals(requestType)) {
                connection.setRequestProperty("Accept", "application/x-www-form-urlencoded;");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
            } else {
                connection.setRequestProperty("Accept", "text/html;");
                connection.setRequestProperty("Content-Type", "text/html;");
            }

            // setDoOutput must be set before getOutputStream, and for HTTP it makes URLConnection
            // send a POST instead of a GET.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // The body is encoded in requestCharSet. The writer is closed before getInputStream,
            // which completes the request and reads the reply.
            OutputStreamWriter OSW_Out = new OutputStreamWriter(connection.getOutputStream(), requestCharSet);
            OSW_Out.write(tempParameters);
            OSW_Out.flush();
            OSW_Out.close();
            BufferedReader BR_In = new BufferedReader(new InputStreamReader(connection.getInputStream(), requestCharSet));
            String tempLines;
            while ((tempLines = BR_In.readLine()) != null) {
                rets += tempLines;
            }
            BR_In.close();
        } catch (IOException e) {
            // An unreachable server or an HTTP error status reaches the caller, not an empty answer.
            throw new UncheckedIOException(e);
        }
        return rets;
    }


    /**
     * String.valueOf turns a null value into the text "null" instead of failing, and an unknown
     * charset name is rethrown as an unchecked exception.
     */
    private static String encode(Object value, String requestCharSet) {
        try {
            return URLEncoder.encode(String.valueOf(value), requestCharSet);
        } catch (UnsupportedEncodingException e) {
            throw new UncheckedIOException(e);
        }
    }


    //获取–Headers
    public Map<String, List<String>> getHeadersMap() {
        return Headers;
    }

    //获取–String
    public String getHeadersString() {
        // Each header becomes name:JSON array of values plus a newline, e.g.
        // Content-Type:["text/html"]. The null status-line key prints as null:[...].
        String rets = "";

        for (Map.Entry<String, List<String>> entrys : Headers.entrySet()) {
            rets += (entrys.getKey() + ":");
            rets += JSONObject.toJSONString(entrys.getValue());
            rets += "\n";
        }
        return rets;
    }

    //设置--Headers
    public Map<String, String> setHeaders(String json) {
        // Defaults are written into Headers_Maps first and the caller's JSON second, so a caller
        // key with the exact same text wins.
        String temps = "{\n" +
                "    \"accept\":\"*/*\",\n" +
                "    \"connection\":\"Keep-Alive\",\n" +
                "    \"accept-language\":\"zh-CN,zh;q=0.9\",\n" +
                "    \"Cookie\":\"\",\n" +
                "    \"charset\":\"UTF-8\",\n" +
                "    \"user-agent\":\"Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3314.0 Safari/537.36 SE 2.X MetaSr 1.0\"\n" +
                "}";
        Map<String, Object> Headers_Temps = JSONObject.parseObject(temps, Map.class);
        // A null or empty argument is treated as {}, so only the defaults are applied.
        Map<String, Object> Headers_Object = JSONObject.parseObject((StringUtils.isEmpty(json)) ? "{}" : json, Map.class);

        for (Map.Entry<String, Object> entry : Headers_Temps.entrySet()) {
            // Values are stored as their toString form, so numbers or nested objects are sent as
            // text.
            Headers_Maps.put(entry.getKey(), entry.getValue().toString());
        }

        for (Map.Entry<String, Object> entrys : Headers_Object.entrySet()) {
            Headers_Maps.put(entrys.getKey(), entrys.getValue().toString());
        }
        // Returns the field itself, so any change the caller makes to it affects later requests.
        return Headers_Maps;
    }
}
