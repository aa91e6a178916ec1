package com.velnedor.utils;

import java.text.NumberFormat;

/**
 * Number formatting
 * 
 * @category Utils
 */

public class NumberUtils {

	/**
	 * Shared and reconfigured on each call, so concurrent callers can interfere. For example, 2.5
	 * with 2 digits gives "2.50".
	 */
	private static NumberFormat numberFormat = NumberFormat.getInstance();

	public static String doubleFormater(Double value, int fractionDigits) {

		numberFormat.setMaximumFractionDigits(fractionDigits); // Max fraction digits
		numberFormat.setMinimumFractionDigits(fractionDigits); // Min fraction digits
		return numberFormat.format(value);
	}
}
