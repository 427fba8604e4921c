/*
 * Contract for a single login call that returns the server's reply as a string.
 */
package com.cytera.api;

public interface LoginRequest {


    String login();

}
