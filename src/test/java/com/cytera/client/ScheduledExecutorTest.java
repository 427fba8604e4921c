/*
 * Runs ScheduledExecutor with a driver registered by class name on EsbClient and watches
 * System.err for its log output. The first test queues a record for its own id, waits for the
 * scheduled download to log it, then checks that the driver's bill reached RECEIVER. The second
 * test names a class that does not exist and expects the failure to be logged, not thrown. Both
 * tests swap System.err and restore it in finally.
 */
package com.cytera.client;

import com.cytera.client.functions.Download;
import com.cytera.client.functions.Upload;
import com.cytera.client.functions.service.UploadService;
import com.cytera.client.functions.support.UploadSupport;
import com.cytera.client.utils.ScheduledExecutor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class ScheduledExecutorTest {

    private static final String RECEIVER = "receiver-" + UUID.randomUUID();

    /**
     * The driver class: the scheduled upload sends its config entry.
     */
    public static class Driver implements UploadSupport {
        /**
         * The scheduled upload sends the config entry, so bill S-1 goes to RECEIVER.
         */
        @Override
        public Map<String, Object> resource() {
            Map<String, Object> config = new HashMap<>();
            config.put("to_client_id", RECEIVER);
            config.put("bill_no", "S-1");
            return Collections.<String, Object>singletonMap("config", config);
        }
    }

    @Test
    public void uploadsTheDriversConfigAndLogsThePendingData() throws Exception {
        // start returns at once if the server process is already running, so calling it from
        // several classes is harmless.
        StubServer.start();
        String me = StubServer.logIn("scheduled-" + UUID.randomUUID());
        Map<String, Object> settings = new HashMap<>();
        settings.put("to_client_id", me);
        settings.put("bill_no", "for-" + me);
        // This record for me is what the scheduled download must write to System.err.
        new Upload().upload(null, settings);
        EsbClient.getInstance().setDriver(Driver.class.getName());

        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Autoflush makes each logged line show up in log as soon as it is printed, so waitFor can
        // see it.
        System.setErr(new PrintStream(log, true));
        try {
            new ScheduledExecutor().execute();
            waitFor(() -> log.toString().contains("for-" + me));
        } finally {
            System.setErr(err);
        }
        // Download reads the queue of the shared clientId, so switching to RECEIVER reads the
        // queue that the driver's bill was sent to.
        EsbClient.getInstance().setClientId(RECEIVER);
        waitFor(() -> new Download().download().contains("S-1"));
    }

    @Test
    public void logsAnUploadThatFails() {
        String driver = EsbClient.getInstance().getDriver();
        EsbClient.getInstance().setDriver("com.cytera.client.NoSuchDriver");
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            // The test catches nothing here, so a thrown exception would fail it. The upload is
            // expected to catch the failure and log the class name.
            UploadService.getInstance().upload();
        } finally {
            System.setErr(err);
            EsbClient.getInstance().setDriver(driver);
        }
        assertTrue(log.toString().contains("NoSuchDriver"));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about 10 s, then asserts once more so that a timeout
        // fails the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
