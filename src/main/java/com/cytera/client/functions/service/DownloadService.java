/*
 * Eagerly created singleton that runs one download without an id and logs the raw reply at info
 * level.
 */
package com.cytera.client.functions.service;

import com.cytera.api.DownloadRequest;
import com.cytera.client.functions.Download;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DownloadService {
    private final static Logger log = LoggerFactory.getLogger(DownloadService.class);

    private static DownloadService instance = new DownloadService();


    private DownloadService() {
    }


    public static DownloadService getInstance() {
        return instance;
    }


    public void download() {
        // A new Download is built for each call, and it keeps no state between calls.
        DownloadRequest download = new Download();
        log.info(download.download());
    }

}
