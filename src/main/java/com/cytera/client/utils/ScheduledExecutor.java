/*
 * Starts two recurring background jobs, both one second after execute is called. Upload runs at a
 * fixed rate of uploadRate seconds. Download waits downloadRate seconds between the end of one run
 * and the start of the next.
 */
package com.cytera.client.utils;

import com.cytera.client.functions.service.DownloadService;
import com.cytera.client.functions.service.UploadService;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduledExecutor {

    private int uploadRate = 10;
    private int downloadRate = 10;

    public void execute() {
        // Only this executor's thread factory is used, to build the threads of the scheduled pool.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());

        ScheduledExecutorService scheduledExecutorService = Executors
                .newScheduledThreadPool(10, threadPoolExecutor.getThreadFactory());
        scheduledExecutorService.scheduleAtFixedRate(() -> UploadService.getInstance().upload(),1, uploadRate, TimeUnit.SECONDS);
        scheduledExecutorService.scheduleWithFixedDelay(() -> DownloadService.getInstance().download(), 1, downloadRate, TimeUnit.SECONDS);
    }
}
