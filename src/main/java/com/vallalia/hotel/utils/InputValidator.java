package com.vallalia.hotel.utils;

import android.text.TextUtils;

import com.vallalia.hotel.model.response.LoginResult;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

/**
 * Checks of what the user types (mobile numbers, e-mail, ID card numbers, name lengths) and the
 * small text formats the booking screens share (prices, rule texts, phone URIs, the before-dawn
 * window).
 */
public final class InputValidator {

	/** A mainland mobile number: 11 digits starting with 1. */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** Weights of the first 17 digits of an 18-digit ID card number, and the check characters. */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECKS = "10X98765432";

	/** The placeholders a server rule text may hold, in the order formatAmount takes the values. */
	private static final String[] AMOUNT_KEYS = { "{amount}", "{totalPrize}", "{prepayAmount}",
			"{overagePrice}" };

	private InputValidator() {
	}

	public static boolean isValidPhone(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * A resident ID card number: 18 characters (17 digits and a check digit or X, with a real
	 * birth date not in the future) or the old 15-digit form (with a real birth date in 19xx).
	 */
	public static boolean isValidIdCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		String id = idCard.toUpperCase();
		if (id.length() == 15) {
			// The old form holds yymmdd at positions 6 to 11, read as 19yy; e.g. "850312" gives
			// "19850312".
			return id.matches("\\d{15}") && isBirthDate("19" + id.substring(6, 12));
		}
		// Only the last character may be X; the toUpperCase above lets a lower-case x pass.
		if (id.length() != 18 || !id.matches("\\d{17}[\\dX]") || !isBirthDate(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// E.g. a sum of 123: 123 % 11 = 2, so the check character must be 'X'.
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return id.charAt(17) == ID_CHECKS.charAt(sum % 11);
	}

	/** yyyyMMdd names a real day between 1900 and today. */
	private static boolean isBirthDate(String yyyyMMdd) {
		// Only digit strings reach here, so parseInt can't fail.
		int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
		int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
		int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
		if (year < 1900 || month < 1 || month > 12 || day < 1) {
			return false;
		}
		// The calendar is built on day 1 so getActualMaximum knows the month's length, instead of
		// rolling 31 February into March; e.g. 19000229 fails, since 1900 had no 29 February.
		Calendar birth = new GregorianCalendar(year, month - 1, 1);
		if (day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		birth.set(Calendar.DAY_OF_MONTH, day);
		// Compared with the current moment, so a birth date of today passes.
		return !birth.after(Calendar.getInstance());
	}

	/**
	 * Length of a name or address as the forms limit it: a Chinese (any non-ASCII) character
	 * counts 2, any other character 1.
	 */
	public static int getLength(String text) {
		if (text == null) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < text.length(); i++) {
			// Counts chars, not code points: a character outside the BMP is two chars and counts
			// 4.
			len += text.charAt(i) > 0x7F ? 2 : 1;
		}
		return len;
	}

	/**
	 * Fills a server rule text: "{amount}", "{totalPrize}", "{prepayAmount}" and "{overagePrice}"
	 * take the given values in that order (a missing or null value leaves ""). A null text gives
	 * "".
	 */
	public static String formatAmount(String template, String... values) {
		if (template == null) {
			return "";
		}
		String text = template;
		for (int i = 0; i < AMOUNT_KEYS.length; i++) {
			// Values after the fourth are ignored.
			String value = values != null && i < values.length && values[i] != null ? values[i] : "";
			// Every occurrence of the placeholder is replaced.
			text = text.replace(AMOUNT_KEYS[i], value);
		}
		return text;
	}

	/**
	 * A price as shown: at most two decimals and no trailing zeros (310.0 gives "310", 99.5 gives
	 * "99.5").
	 */
	public static String formatPrice(double price) {
		// valueOf uses the double's shortest decimal text, so 0.1 stays 0.1; HALF_UP turns 2.345
		// into 2.35.
		BigDecimal value = BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP);
		// Zero is handled apart so it always prints as "0", whatever its scale.
		return value.compareTo(BigDecimal.ZERO) == 0 ? "0" : value.stripTrailingZeros().toPlainString();
	}

	/**
	 * A "tel:" URI for a shown phone number: spaces and dashes go, an extension after "转" is
	 * dialled after a pause.
	 */
	public static String toTelUri(String phone) {
		if (phone == null) {
			return "tel:";
		}
		// A comma is a dialling pause; e.g. "010-1234 转 56" gives "tel:0101234,56".
		String number = phone.replace('转', ',').replaceAll("[^0-9+,#*]", "");
		return "tel:" + number;
	}

	/**
	 * Whether the before-dawn window the server sent at start (flag 1, start and end as "HH:mm")
	 * holds now: a stay booked then still counts as the previous night.
	 */
	public static boolean isBeforeDawnEnabled() {
		// Null until the start-up reply has filled it in.
		LoginResult.Dawn dawn = LoginResult.LoginData.dawn;
		if (dawn == null || dawn.flag != 1 || TextUtils.isEmpty(dawn.start) || TextUtils.isEmpty(dawn.end)) {
			return false;
		}
		int start = toMinutes(dawn.start);
		int end = toMinutes(dawn.end);
		if (start < 0 || end < 0) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		// The end is exclusive. A window that crosses midnight (start after end) never holds.
		return minute >= start && minute < end;
	}

	/** "HH:mm" as minutes of the day, -1 when it isn't that form. */
	private static int toMinutes(String hhmm) {
		String[] parts = hhmm.trim().split(":");
		try {
			int h = Integer.parseInt(parts[0]);
			// "7" alone means 07:00, and extra fields after the minutes are ignored. Hour 24 is
			// accepted, giving 1440, so an end of "24:00" runs up to midnight.
			int m = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
			return h >= 0 && h <= 24 && m >= 0 && m < 60 ? h * 60 + m : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
