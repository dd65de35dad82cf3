/*
 * Checks a mobile number against a regular expression; a null argument throws
 * NullPointerException.
 */
package com.example.examinationapp.utils;

/**
 * 输入校验
 */
public class ValidateUtil {

	/** 大陆手机号：1开头，第二位3-9，共11位 */
	public static boolean isMobile(String mobile) {
		return mobile.matches("^1[3-9]\\d{9}$");
	}
}
