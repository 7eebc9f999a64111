/*
 * Holds mutable global switches and defaults. TEST decides which host API.getMainName picks.
 */
package com.zalnetix.doctor.constants;

public class Config {
	
	public static boolean DEBUG = true;
	
	public static String HOSPITAL_NAME = "示范诊所";
	
	public static boolean TEST = false;

	public static String HOSPITAL_ID = "8888";
}
