package com.cytera.client.utils;

import lombok.Data;

/**
 * The service's answer to an upload.
 */
@Data
public class Result {

    private Boolean success;
    private String message;

}
