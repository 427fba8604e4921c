package com.cytera.client;

import lombok.Data;

/**
 * Client settings shared by every call: the service's base address, this client's id, the class
 * name of the caller's UploadSupport, and the token stored by login.
 */
@Data
public class EsbClient {

    private static EsbClient instance = new EsbClient();

    private String url;
    private String clientId;
    private String driver;
    private String token;


    private EsbClient() {
    }


    public static EsbClient getInstance() {
        return instance;
    }

}
