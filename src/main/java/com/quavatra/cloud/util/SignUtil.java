package com.quavatra.cloud.util;

public class SignUtil {

	public static String sign(String obj, long timestamp){

        // The timestamp is passed as its decimal string, so 42 becomes "42".
        String result = MD5.encode(obj,  ""+timestamp, "UTF-8");

        return result;
	}
    	
}
