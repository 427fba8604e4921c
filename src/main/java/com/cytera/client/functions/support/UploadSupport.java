/*
 * Pluggable source of upload input; UploadService loads it by class name.
 */
package com.cytera.client.functions.support;

import java.util.Map;

public interface UploadSupport {


    Map<String, Object> resource();


}
