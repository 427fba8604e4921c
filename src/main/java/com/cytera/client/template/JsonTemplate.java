/*
 * Reads the classpath resource template/upload.json from its file path as UTF-8 text and parses it
 * into a JSON object; a failed read becomes an unchecked exception with a fixed message.
 */
package com.cytera.client.template;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

public class JsonTemplate {

    public JSONObject json(){
        URL url = getClass().getClassLoader().getResource("template/upload.json");
        try {
            String template = FileUtils.readFileToString(new File(url.getPath()), StandardCharsets.UTF_8);
            return JSONObject.parseObject(template);
        } catch (IOException e) {
            throw new RuntimeException("模板文件异常");
        }
    }
}
