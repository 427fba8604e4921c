package com.cytera.client;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytera.client.functions.Download;
import com.cytera.client.functions.Login;

import java.io.IOException;
import java.net.Socket;

/**
 * Starts the service's stand-in, stubs/esb_server.py, once for the test run, on the port that
 * login.properties names.
 */
public final class StubServer {

    public static final String URL = "http://127.0.0.1:18080";

    private static Process process;


    public static synchronized void start() throws Exception {
        if (process != null) {
            return;
        }
        process = new ProcessBuilder("python3", "stubs/esb_server.py", "18080").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", 18080)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the stand-in did not start");
    }


    /**
     * Points the client at the stand-in as clientId and logs in.
     */
    public static String logIn(String clientId) {
        EsbClient client = EsbClient.getInstance();
        client.setUrl(URL);
        client.setClientId(clientId);
        new Login().login();
        return clientId;
    }


    /**
     * The records pending for the client, as a download gives them.
     */
    public static JSONArray pendingData() {
        return JSONObject.parseObject(new Download().download()).getJSONArray("data");
    }
}
