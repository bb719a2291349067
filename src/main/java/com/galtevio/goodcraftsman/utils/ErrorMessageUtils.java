/*
 * Maps numeric error codes, given as strings or ints, to localized messages from string resources.
 * Both string overloads parse the code and delegate to the int overload, and fall back to the
 * unknown-error text when parsing fails. The int overload maps each listed code to its own
 * resource and prefers the server-supplied text for any other code. Every lookup goes through
 * getResIdString, so a null Context yields null instead of text.
 */
package com.galtevio.goodcraftsman.utils;

import android.content.Context;

import com.galtevio.goodcraftsman.R;

public class ErrorMessageUtils {

	/**
	 * Passes an empty server message, so an unlisted code such as "42" returns "" from the default
	 * branch rather than the unknown-error text. A null or non-numeric code like "abc" makes
	 * parseInt throw and lands in the catch.
	 */
	public static String getErrorMessage(Context context, String errorCode) {
		String errMessage;
		try {
			errMessage = getErrorMessage(context, Integer.parseInt(errorCode), "");
		} catch (Exception e) {
			e.printStackTrace();
			errMessage = context.getResources().getString(R.string.error_code_message_unknown);
		}
		return errMessage;
	}

	/**
	 * Follows the same parsing path as the two-argument version, but the caller's serverMsg
	 * reaches the default branch; the Integer from valueOf is unboxed to select the int overload.
	 */
	public static String getErrorMessage(Context context, String errorCode, String serverMsg) {
		String errMessage;
		try {
			errMessage = getErrorMessage(context, Integer.valueOf(errorCode), serverMsg);
		} catch (Exception e) {
			e.printStackTrace();
			errMessage = getResIdString(context, R.string.error_code_message_unknown);
		}
		return errMessage;
	}

	public static String getErrorMessage(Context context, int errorCode, String serverMsg) {
		// Preset before the switch so that a lookup throwing inside the try still returns the
		// unknown-error text.
		String errMessage = getResIdString(context, R.string.error_code_message_unknown);
		try {
			switch (errorCode) {
				case 0:
					errMessage = getResIdString(context, R.string.error_code_message_0);
					break;
				case 1:
					errMessage = getResIdString(context, R.string.error_code_message_1);
					break;
				case 2:
					errMessage = getResIdString(context, R.string.error_code_message_2);
					break;
				case 3:
					errMessage = getResIdString(context, R.string.error_code_message_3);
					break;
				case 4:
					errMessage = getResIdString(context, R.string.error_code_message_4);
					break;
				case 5:
					errMessage = getResIdString(context, R.string.error_code_message_5);
					break;
				case 6:
					errMessage = getResIdString(context, R.string.error_code_message_6);
					break;
				case 7:
					errMessage = getResIdString(context, R.string.error_code_message_7);
					break;
				case 8:
					errMessage = getResIdString(context, R.string.error_code_message_8);
					break;
				case 9:
					errMessage = getResIdString(context, R.string.error_code_message_9);
					break;
				case 1001:
					errMessage = getResIdString(context, R.string.error_code_message_1001);
					break;
				case 1002:
					errMessage = getResIdString(context, R.string.error_code_message_1002);
					break;
				case 1009:
					errMessage = getResIdString(context, R.string.error_code_message_1009);
					break;
				case 1010:
					errMessage = getResIdString(context, R.string.error_code_message_1010);
					break;
				case 2001:
					errMessage = getResIdString(context, R.string.error_code_message_2001);
					break;
				case 2002:
					errMessage = getResIdString(context, R.string.error_code_message_2002);
					break;
				case 3001:
					errMessage = getResIdString(context, R.string.error_code_message_3001);
					break;
				case 3002:
					errMessage = getResIdString(context, R.string.error_code_message_3002);
					break;
				case 3003:
					errMessage = getResIdString(context, R.string.error_code_message_3003);
					break;
				case 3004:
					errMessage = getResIdString(context, R.string.error_code_message_3004);
					break;
				case 3005:
					errMessage = getResIdString(context, R.string.error_code_message_3005);
					break;
				case 3006:
					errMessage = getResIdString(context, R.string.error_code_message_3006);
					break;
				case 3007:
					errMessage = getResIdString(context, R.string.error_code_message_3007);
					break;
				case 3008:
					errMessage = getResIdString(context, R.string.error_code_message_3008);
					break;
				case 3009:
					errMessage = getResIdString(context, R.string.error_code_message_3009);
					break;
				case 3010:
					errMessage = getResIdString(context, R.string.error_code_message_3010);
					break;
				case 3011:
					errMessage = getResIdString(context, R.string.error_code_message_3011);
					break;
				case 3012:
					errMessage = getResIdString(context, R.string.error_code_message_3012);
					break;
				case 3013:
					errMessage = getResIdString(context, R.string.error_code_message_3013);
					break;
				// Listed explicitly so that -1 gets the unknown-error text even when a server
				// message is present.
				case (-1):
					errMessage = getResIdString(context, R.string.error_code_message_unknown);
					break;
				default:
					// 未知错误码：优先使用服务器返回的信息
					if (serverMsg != null) {
						errMessage = serverMsg;
					} else {
						errMessage = getResIdString(context, R.string.error_code_message_unknown);
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errMessage;
	}

	private static String getResIdString(Context context, int strResId) {
		// Returns null instead of throwing when no Context is given, and callers receive that null
		// as the message.
		if (context == null) {
			return null;
		}
		return context.getResources().getString(strResId);
	}
}
