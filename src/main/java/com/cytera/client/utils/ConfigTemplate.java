package com.cytera.client.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Login settings read from login.properties on the class path: url is the token address, and
 * Login posts every entry to it as a form field.
 */
public class ConfigTemplate {

    private static ConfigTemplate instance = new ConfigTemplate();


    private ConfigTemplate() {
    }


    public static ConfigTemplate getInstance() {
        return instance;
    }


    public Map<String, Object> getProperties() {
        Properties properties = new Properties();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("login.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new RuntimeException("配置文件异常");
        }
        return new HashMap(properties);
    }
}
