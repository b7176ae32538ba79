/*
 * Holds the web-service base path as a shared static string.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate.json;

public class URLS {
    
		public static String webservice_path="http://app-backend.example/Android_App/QuestionBook/Horror_Image2/Horror2_PHP/";
    
}
