package com.cytera.client.functions.service;

/**
 * Eagerly created singleton, obtainable only through getInstance.
 */
public class DownloadService {

    private static DownloadService instance = new DownloadService();


    private DownloadService() {
    }


    public static DownloadService getInstance() {
        return instance;
    }


    public void download() {

    }

}
