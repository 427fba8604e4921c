/*
 * Checks the lower-level rules: CURL header merging, method handling and response headers, the
 * TemplateUtils merge, and refusing an upload when no token is held. One client id is logged in
 * once for the class. The CURL tests build the Bearer header by hand from the token that the
 * singleton holds.
 */
package com.cytera.client;

import com.cytera.client.functions.Login;
import com.cytera.client.functions.Upload;
import com.cytera.client.utils.CURL;
import com.cytera.client.utils.TemplateUtils;

import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The rules that the jobs rest on: CURL, the template merge, and the token.
 */
public class RulesTest {

    private static final String ME = "rules-" + UUID.randomUUID();

    @BeforeClass
    public static void startService() throws Exception {
        StubServer.start();
        StubServer.logIn(ME);
    }

    @Test
    public void curlHeadersStartFromTheDefaultsAndTheCallersWin() {
        // The headers are given as a JSON string. Caller keys override the defaults and the other
        // defaults stay, such as charset UTF-8, while an empty string gives only the defaults.
        Map<String, String> headers = new CURL().setHeaders("{\"accept\":\"application/json\",\"X-Trace\":\"7\"}");
        assertEquals("application/json", headers.get("accept"));
        assertEquals("7", headers.get("X-Trace"));
        assertEquals("UTF-8", headers.get("charset"));
        assertEquals("*/*", new CURL().setHeaders("").get("accept"));
    }

    @Test
    public void curlSendsNothingForAModeOtherThanGetOrPost() {
        String url = StubServer.URL + "/api/edi/Download/";
        CURL curl = new CURL();
        curl.setHeaders("{\"Authorization\":\"Bearer " + EsbClient.getInstance().getToken() + "\"}");
        assertTrue(curl.execute(url, new HashMap<>(), "GET", "UTF-8", "JSON").contains("success"));
        // The mode is matched case-sensitively. "get" and "PUT" send no request and return an
        // empty string.
        assertEquals("", curl.execute(url, new HashMap<>(), "get", "UTF-8", "JSON"));
        assertEquals("", curl.execute(url, new HashMap<>(), "PUT", "UTF-8", "JSON"));
    }

    @Test
    public void curlKeepsTheResponseHeadersOfTheLastGet() {
        CURL curl = new CURL();
        curl.setHeaders("{\"Authorization\":\"Bearer " + EsbClient.getInstance().getToken() + "\"}");
        curl.execute(StubServer.URL + "/api/edi/Download/", new HashMap<>(), "GET", "UTF-8", "JSON");
        // getHeadersMap keeps each response header as a list of values. getHeadersString writes
        // each header as name:["value"] followed by a newline.
        assertEquals(Collections.singletonList("application/json;charset=UTF-8"), curl.getHeadersMap().get("Content-Type"));
        assertTrue(curl.getHeadersString().contains("Content-Type:[\"application/json;charset=UTF-8\"]\n"));
    }

    @Test
    public void templateMergeKeepsTheTemplateKeysAndTheCallersWin() {
        Map<String, Object> settings = new HashMap<>();
        settings.put("bill_no", "T-1");
        settings.put("update_status", 2);
        Map<String, Object> merged = new TemplateUtils().merge(settings);
        assertEquals("T-1", merged.get("bill_no"));
        // The caller's value keeps its Integer type, and bill_type_code comes from the template
        // because the caller did not give it.
        assertEquals(2, merged.get("update_status"));
        assertEquals("", merged.get("bill_type_code"));
    }

    @Test
    public void uploadWithoutATokenIsRefused() {
        Map<String, Object> settings = new HashMap<>();
        settings.put("to_client_id", ME);
        // Clearing the token makes the upload throw UncheckedIOException.
        EsbClient.getInstance().setToken(null);
        assertThrows(UncheckedIOException.class, () -> new Upload().upload(Collections.emptyList(), settings));
        // Logging in again restores the token for later tests in the same JVM and lets pendingData
        // show that the refused upload stored nothing.
        new Login().login();
        assertEquals(0, StubServer.pendingData().size());
    }
}
