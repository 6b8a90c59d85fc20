/*
 * Signs a user id and timestamp through MD5.encode.
 */
package com.quavatra.cloud.util;

public class SignUtil {

	public static String sign(String uid, long timestamp){

        return MD5.encode(uid,  ""+timestamp, "UTF-8");
	}
    	
}
