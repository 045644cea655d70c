/*
 * Checks identity-card numbers and mobile numbers. validateIdCard tests a card's length, digits,
 * birth date and, for 18 characters, its check digit, in that order, and returns the code of the
 * first test that fails. isValidIdCard accepts only code 0.
 */
package com.Vallalia.sdk.pay.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qunar.lego.utils.DateTimeUtils;

public final class IdCardValidator {
	public static boolean isValidIdCard(String idcard) {
		return validateIdCard(idcard) == 0;
	}

	/**
	 * Codes are 0 for valid, 1 for null or a length other than 15 or 18, 5 for a non-digit, 2 for
	 * a bad birth date, 3 for a wrong check digit and 4 for any exception.
	 */
	private static int validateIdCard(String idcard) {
		try {
			if (idcard == null || (idcard.length() != 15 && idcard.length() != 18)) {
				return 1;
			}
			String year;
			String month;
			String day;
			if (idcard.length() == 15) {
				if (!isNumeric(idcard)) {
					return 5;
				}
				// The 15-character form stores a two-digit year, which is read as 19xx.
				year = "19" + idcard.substring(6, 8);
				month = idcard.substring(8, 10);
				day = idcard.substring(10, 12);
				if (!isValidDate(year, month, day)) {
					return 2;
				}
			}
			if (idcard.length() == 18) {
				// Only the first 17 characters must be digits; the last may be x, which
				// verifyCheckDigit settles.
				if (!isNumeric(idcard.substring(0, 17))) {
					return 5;
				}
				year = idcard.substring(6, 10);
				month = idcard.substring(10, 12);
				day = idcard.substring(12, 14);
				if (!isValidDate(year, month, day)) {
					return 2;
				}
				if (!verifyCheckDigit(idcard)) {
					return 3;
				}
			}
		} catch (Exception e) {
			return 4;
		}
		return 0;
	}

	/**
	 * Strict parsing rejects dates such as month 13 or February 30. The year must then lie between
	 * 1850 and the current year, and the date must be before now.
	 */
	private static boolean isValidDate(String year, String month, String day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
				CashierApp
						.getInstance()
						.getmApplicationContext()
						.getResources()
						.getConfiguration().locale);
		try {
			String datetime = year + month + day;
			sdf.setLenient(false);
			sdf.parse(datetime);
		} catch (ParseException e) {
			return false;
		}
		int y = Integer.parseInt(year);
		if (y < 1850 || y > DateTimeUtils.getCurrentDateTime().get(Calendar.YEAR)) {
			return false;
		}
		return DateTimeUtils.getCalendar(year + "-" + month + "-" + day)
				.before(DateTimeUtils.getCurrentDateTime());
	}

	/**
	 * Weights the first 17 digits and uses the sum mod 11 as an index into codes. The input is
	 * lowercased before the compare, so X matches x. Seventeen 1s sum to 100, 100 % 11 = 1, so the
	 * check character is 0.
	 */
	private static boolean verifyCheckDigit(String idcard) {
		String temp17 = idcard.substring(0, 17);
		String confirmCode;
		String codes[] = { "1", "0", "x", "9", "8", "7", "6", "5", "4", "3", "2" };
		int w[] = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum = sum
					+ (Integer.parseInt(temp17.substring(i, i + 1)) * w[i]);
		}
		int modXResult = sum % 11;
		confirmCode = codes[modXResult];
		confirmCode = temp17 + confirmCode;
		return idcard.toLowerCase(
				CashierApp.getInstance().getmApplicationContext()
						.getResources().getConfiguration().locale).equals(
				confirmCode);
	}

	private static boolean isNumeric(String str) {
		boolean isNumeric = false;
		try {
			Long.parseLong(str);
			isNumeric = true;
		} catch (NumberFormatException ex) {
		}
		return isNumeric;
	}

	public static boolean isValidPhone(String phone) {
		// Exactly 11 digits with a leading 1; matches() needs the whole string to fit.
		Matcher m = Pattern.compile("1\\d{10}").matcher(phone);
		boolean b = m.matches();
		return b;
	}
}
