/*
 * Runs Login, Upload and Download against the stub server, which is started once for the class.
 * Before each test, the client logs in as a fresh random id that the shared EsbClient singleton
 * then holds. Every upload names that id as to_client_id, so StubServer.pendingData, which
 * downloads for the current client, sees only this test's records. The helpers build the settings
 * and rows, and assertArrives checks what reached the queue.
 */
package com.cytera.client;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytera.client.functions.Download;
import com.cytera.client.functions.Login;
import com.cytera.client.functions.Upload;
import com.cytera.client.utils.Result;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Each job as a caller runs it against the stand-in; every test uploads to its own client id.
 */
public class JobsTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own UUID-based id
     * and starts with an empty queue; assertArrives relies on this when it expects exactly one
     * record.
     */
    private final String me = "jobs-" + UUID.randomUUID();

    @BeforeClass
    public static void startService() throws Exception {
        StubServer.start();
    }

    /**
     * Logging in before every test is needed because EsbClient is a singleton whose clientId and
     * token other test classes change.
     */
    @Before
    public void logIn() {
        StubServer.logIn(me);
    }

    @Test
    public void logInStoresTheTokenThatLaterCallsSend() {
        String answer = new Login().login();
        // The token EsbClient keeps must be the access_token field of the login answer's JSON
        // body.
        assertEquals(JSONObject.parseObject(answer).getString("access_token"), EsbClient.getInstance().getToken());
        assertNotNull(StubServer.pendingData());
    }

    @Test
    public void uploadsSettingsGivenAsMap() {
        assertArrives(new Upload().upload(rows(), settings("M-1")), "M-1");
    }

    @Test
    public void uploadsSettingsGivenAsJSONObject() {
        // Wrapping the same map in a JSONObject checks that Upload accepts this form and yields
        // the same body.
        assertArrives(new Upload().upload(rows(), new JSONObject(settings("J-1"))), "J-1");
    }

    @Test
    public void uploadsSettingsGivenAsParamsConfig() {
        // The test expects setBillNo to arrive in the body under the key bill_no.
        ParamsConfig settings = new ParamsConfig();
        settings.setToClientId(me);
        settings.setBillNo("P-1");
        assertArrives(new Upload().upload(rows(), settings), "P-1");
    }

    @Test
    public void downloadsAllOrById() {
        upload("D-1");
        upload("D-2");
        JSONArray all = StubServer.pendingData();
        assertEquals(2, all.size());
        // Index 1 is the second upload, D-2. Downloading by its id must give that one record as
        // the data object.
        String id = all.getJSONObject(1).getString("id");
        JSONObject one = JSONObject.parseObject(new Download().download(id)).getJSONObject("data");
        assertEquals(all.getJSONObject(1), one);
        // A download with no id and a download with an empty id must give the same answer.
        assertEquals(new Download().download(), new Download().download(""));
    }

    @Test
    public void downloadsForAClientIdWithReservedCharactersAndKeepsItsText() {
        // The characters &, +, space and = are reserved in form and query encoding, and the bill
        // number has non-ASCII text. The test checks that both survive the upload and the download
        // unchanged.
        String client = StubServer.logIn("a&b+c d=" + UUID.randomUUID());
        Map<String, Object> settings = settings("Bestellung-ü-订单");
        settings.put("to_client_id", client);
        assertTrue(new Upload().upload(rows(), settings).getSuccess());
        assertEquals("Bestellung-ü-订单", StubServer.pendingData().getJSONObject(0).getJSONObject("body").getString("bill_no"));
    }

    @Test
    public void confirmingFalseLeavesTheRecordAndTrueTakesItOff() {
        upload("C-1");
        String id = StubServer.pendingData().getJSONObject(0).getString("id");
        Download download = new Download();
        // Confirming with false answers success but leaves the record pending. Only true removes
        // it, which drops the count from 1 to 0.
        assertTrue(JSONObject.parseObject(download.downloadResponse(id, false, "not yet")).getBoolean("success"));
        assertEquals(1, StubServer.pendingData().size());
        assertTrue(JSONObject.parseObject(download.downloadResponse(id, true, "done")).getBoolean("success"));
        assertEquals(0, StubServer.pendingData().size());
    }

    private void upload(String billNo) {
        assertTrue(new Upload().upload(rows(), settings(billNo)).getSuccess());
    }

    private Map<String, Object> settings(String billNo) {
        Map<String, Object> settings = new HashMap<>();
        settings.put("to_client_id", me);
        settings.put("bill_no", billNo);
        return settings;
    }

    private static List<Map> rows() {
        return Collections.singletonList(Collections.singletonMap("item", "pen"));
    }

    /**
     * Expects exactly one pending record, so it holds only for a client id that no other test
     * uploads to.
     */
    private static void assertArrives(Result result, String billNo) {
        assertTrue(result.getSuccess());
        JSONArray pending = StubServer.pendingData();
        assertEquals(1, pending.size());
        JSONObject body = pending.getJSONObject(0).getJSONObject("body");
        assertEquals(billNo, body.getString("bill_no"));
        assertEquals("pen", body.getJSONArray("bill_data").getJSONObject(0).getString("item"));
        // keys that the caller left out come from template/upload.json
        assertEquals("", body.getString("bill_type_code"));
        assertEquals(Integer.valueOf(0), body.getInteger("update_status"));
    }
}
