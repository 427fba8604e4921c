package com.cytera.example;

import com.alibaba.fastjson.JSONObject;
import com.cytera.client.EsbClient;
import com.cytera.client.ParamsConfig;
import com.cytera.client.functions.Download;
import com.cytera.client.functions.Login;
import com.cytera.client.functions.Upload;
import com.cytera.client.functions.support.UploadSupport;
import com.cytera.client.utils.ScheduledExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A caller's part: settings, log in, upload, download, confirm, then the scheduled jobs. This
 * client sends its bills to itself, so that it can download them again.
 */
public class Example {

    /**
     * The driver class: the scheduled upload sends the config entry of its resource.
     */
    public static class Driver implements UploadSupport {
        @Override
        public Map<String, Object> resource() {
            Map<String, Object> config = new HashMap<>();
            config.put("bill_type_code", "ORDER");
            config.put("bill_no", "SCHEDULED-" + System.currentTimeMillis());
            config.put("to_client_id", "example");
            Map<String, Object> resource = new HashMap<>();
            resource.put("config", config);
            return resource;
        }
    }

    public static void main(String[] args) {
        EsbClient client = EsbClient.getInstance();
        client.setUrl("http://127.0.0.1:18080");
        client.setClientId("example");
        client.setDriver(Driver.class.getName());

        System.out.println("login: " + new Login().login());

        List<Map> billData = new ArrayList<>();
        for (int line = 1; line <= 2; line++) {
            Map<String, Object> row = new HashMap<>();
            row.put("line", line);
            row.put("item", "item-" + line);
            billData.add(row);
        }
        ParamsConfig config = new ParamsConfig();
        config.setBillTypeCode("ORDER");
        config.setBillNo("EXAMPLE-1");
        config.setClientId("example");
        config.setToClientId("example");
        System.out.println("upload: " + new Upload().upload(billData, config));

        Download download = new Download();
        String pending = download.download();
        System.out.println("download: " + pending);
        String id = JSONObject.parseObject(pending).getJSONArray("data").getJSONObject(0).getString("id");
        System.out.println("confirm " + id + ": " + download.downloadResponse(id, true, "processed"));

        // Uploads and downloads every 10 s until the process is stopped.
        new ScheduledExecutor().execute();
    }
}
