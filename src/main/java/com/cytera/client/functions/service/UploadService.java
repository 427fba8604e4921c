/*
 * Eagerly created singleton that loads the UploadSupport class named by the EsbClient driver
 * setting, reads its config entry, and uploads using those settings.
 */
package com.cytera.client.functions.service;

import com.cytera.api.UploadRequest;
import com.cytera.client.EsbClient;
import com.cytera.client.functions.Upload;
import com.cytera.client.functions.support.UploadSupport;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadService {
    private final static Logger log = LoggerFactory.getLogger(UploadService.class);

    private static UploadService instance = new UploadService();


    private UploadService() {
    }


    public static UploadService getInstance() {
        return instance;
    }


    public void upload() {
        // Any failure, including reflection errors, is logged here rather than rethrown.
        try {
            // The driver class needs a public no-argument constructor. A missing class or a failed
            // cast lands in the catch below.
            UploadSupport uploadSupport = (UploadSupport) Class.forName(EsbClient.getInstance().getDriver()).getConstructor().newInstance();
            Map<String, Object> resource = uploadSupport.resource();


            UploadRequest upload = new Upload();
            upload.upload(null, (Map) resource.get("config"));
        } catch (Exception e) {
            log.error("upload failed", e);
        }

    }

}
