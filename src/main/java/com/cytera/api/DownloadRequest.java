package com.cytera.api;

/**
 * Contract for fetching pending data, optionally by id, and confirming it afterwards.
 */
public interface DownloadRequest {

    /**
     * 下载
     */
    String download();

    /**
     * 按 id 下载
     *
     * @param id
     */
    String download(String id);


    /**
     * 下载确认
     *
     * @param id
     * @param success true 标识业务处理  false 为未处理
     * @param message
     */
    String downloadResponse(String id, Boolean success, String message);
}
