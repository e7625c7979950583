/*
 * Holds two public empty string constants, IP and WEBURL, and nothing else.
 */
package com.cyrevik.app.config;

public class ServerConfig {
	public final static String IP ="";
	public final static String WEBURL ="" ; 
}
