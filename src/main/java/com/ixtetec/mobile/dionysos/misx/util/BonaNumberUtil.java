package com.ixtetec.mobile.dionysos.misx.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;

/**
 * Number text for display and amount text to numbers.
 */
public class BonaNumberUtil {

	/**
	 * Groups the whole part by thousands and keeps any fraction as written: "1234567" gives
	 * "1,234,567", "-1234.50" gives "-1,234.50". Text that is not a plain number, including "",
	 * comes back unchanged.
	 */
	public static String stringToStringComma(String str) {
		String num = str.trim();
		int dot = num.indexOf(".");
		try {
			new BigDecimal(num);
			String intPart = (dot < 0) ? num : num.substring(0, dot);
			String fraction = (dot < 0) ? "" : num.substring(dot);
			String sign = intPart.startsWith("-") ? "-" : "";
			return sign + new DecimalFormat("#,##0").format(new BigInteger(intPart).abs()) + fraction;
		} catch (NumberFormatException e) {
			return str;
		}
	}

	/**
	 * 1234567 gives "1,234,567" and -1234 gives "-1,234".
	 */
	public static String longToStringComma(long value) {
		return new DecimalFormat("#,##0").format(value);
	}

	/**
	 * Same rules as BonaJsonObject.getLong: commas are removed and decimals are rounded half-even
	 * ("2.5" gives 2, "3.5" gives 4). "", null and non-numbers give 0.
	 */
	public static long toInteger(String str) {
		try {
			String num = str.replace(",", "").trim();
			if (num.indexOf(".") > -1) {
				DecimalFormat df = new DecimalFormat("#");	// 지수로 표기되는 것을 방지
				return Long.parseLong(df.format(Double.parseDouble(num)));
			}
			return Long.parseLong(num);
		} catch (NullPointerException e) {
			return 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
