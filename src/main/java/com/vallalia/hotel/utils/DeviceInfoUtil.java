package com.vallalia.hotel.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.vallalia.hotel.log.ElapsedClock;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Operator codes of the phone and a way to run a shell command.
 */
public final class DeviceInfoUtil {

	private DeviceInfoUtil() {
	}

	/**
	 * MCC+MNC of the network the phone is registered on (e.g. "46000"), or "" when unknown.
	 */
	public static String getMobileOperator(Context context) {
		try {
			// Any failure here, such as a missing telephony service, gives the fallback instead of
			// an exception.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = tm == null ? null : tm.getNetworkOperator();
			// Never null, unlike getSimOperator.
			return operator == null ? "" : operator;
		} catch (Exception e) {
			ElapsedClock.noop4();
			return "";
		}
	}

	/**
	 * MCC+MNC of the SIM card's operator, or null when there is no SIM or no telephony.
	 */
	public static String getSimOperator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// May return null; callers must check.
			return tm == null ? null : tm.getSimOperator();
		} catch (Exception e) {
			ElapsedClock.noop4();
			return null;
		}
	}

	/**
	 * Runs the command and returns what it printed, or "" when it could not be run.
	 */
	public static String execCommand(String[] command) {
		StringBuilder out = new StringBuilder();
		try {
			// Stderr is merged into stdout so one reader drains both and the process can't stall
			// on a full error pipe.
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					out.append(line).append('\n');
				}
			} finally {
				reader.close();
			}
			// Waits only after the output ends; the exit code is ignored.
			process.waitFor();
		} catch (Exception e) {
			// Whatever was read before a failure is still returned.
			ElapsedClock.noop4();
		}
		return out.toString();
	}
}
