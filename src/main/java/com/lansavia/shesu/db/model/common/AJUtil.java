/*
 * Checks the check digit of 18-character identity numbers from a weighted digit sum taken modulo
 * 11.
 */
package com.lansavia.shesu.db.model.common;

/**
 * 案件相关的校验
 */
public class AJUtil {

	private static final int[] SFZHM_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String SFZHM_CHECK_CHARS = "10X98765432";

	/**
	 * 18位身份证号的校验位是否正确；15位号码没有校验位，视为正确；其他长度不正确
	 */
	public static boolean checksumSfzhm(String sfzhm) {
		if (sfzhm == null) {
			return false;
		}
		if (sfzhm.length() == 15) {
			return true;
		}
		if (sfzhm.length() != 18) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			char ch = sfzhm.charAt(i);
			if (ch < '0' || ch > '9') {
				return false;
			}
			sum += (ch - '0') * SFZHM_WEIGHTS[i];
		}
		// The weighted sum of the first 17 digits, taken modulo 11, indexes the check string: a
		// sum of 172 gives 7, whose character is '5'. toUpperCase lets a lowercase x match X.
		return Character.toUpperCase(sfzhm.charAt(17)) == SFZHM_CHECK_CHARS.charAt(sum % 11);
	}
}
