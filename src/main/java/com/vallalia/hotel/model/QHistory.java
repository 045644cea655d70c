/*
 * Static helpers that persist IHistory objects as app-private files named by getHistoryName. Each
 * file holds a 4-byte big-endian version header followed by the object's JSON, passed through
 * StringCodec. Loading always starts from a fresh default instance and only replaces it when
 * parsing succeeds. A missing file leaves the default in place, and read or cast failures delete
 * the file. loadHistoryByVersion also skips stored data whose version is lower than the class
 * version.
 */
package com.vallalia.hotel.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.utils.codec.StringCodec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class QHistory {

	/**
	 * 不允许实例化任何对象。
	 */
	private QHistory() {
		super();
	}

	/**
	 * 保存历史记录：先写入4字节版本号，再写入编码后的JSON
	 * 
	 * @param history
	 */
	public static void saveHistory(IHistory<?> history) {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			fos = QunarApp.getContext().openFileOutput(history.getHistoryName(),
					Context.MODE_PRIVATE);
			bos = new BufferedOutputStream(fos);
			// Writes the header first, so every loader must read exactly four bytes before the
			// body.
			bos.write(intToByteArray(history.getHistoryVersion()));
			bos.write(StringCodec.encode(JSON.toJSONString(history).getBytes())
					.getBytes());
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			// Deleting after a failed write stops the next load from reading a half-written file.
			QunarApp.getContext().deleteFile(history.getHistoryName());
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public static <E extends IHistory<?>> E loadHistory(Class<E> clazz)
			throws IllegalAccessException, InstantiationException {
		// This default object, made with the no-arg constructor, is returned when the file is
		// missing or cannot be parsed.
		E history = clazz.newInstance();
		FileInputStream bais = null;
		BufferedInputStream bis = null;
		try {
			bais = QunarApp.getContext().openFileInput(history.getHistoryName());
			bis = new BufferedInputStream(bais);
			// 第一位存储版本号，直接读取忽略
			bis.read(new byte[4], 0, 4);
			// Reads all remaining bytes in one buffer sized by available(), which treats the rest
			// of the file as the body.
			byte[] bExtras = new byte[bis.available()];
			bis.read(bExtras);
			String compactedStr = new String(bExtras);
			IHistory<?> tmpHistory = JSON.parseObject(new String(
					StringCodec.decode(compactedStr)), clazz);
			// If parsing returns null, the empty default is kept.
			if (tmpHistory != null) {
				history = (E) tmpHistory;
			}

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			QunarApp.getContext().deleteFile(history.getHistoryName());
		} catch (ClassCastException e) {
			QunarApp.getContext().deleteFile(history.getHistoryName());
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (bais != null) {
					bais.close();
				}
			} catch (IOException e) {
			}
		}
		return history;
	}

	public static <E extends IHistory<?>> E loadHistoryByVersion(Class<E> clazz)
			throws IllegalAccessException, InstantiationException {
		IHistory<?> tmpHistory = null;
		E history = clazz.newInstance();
		FileInputStream bais = null;
		BufferedInputStream bis = null;
		try {
			bais = QunarApp.getContext().openFileInput(history.getHistoryName());
			bis = new BufferedInputStream(bais);
			// 第一位存储版本号, 若是数据版本号大于等于类的版本号就需要读取赋值，否则不赋值给历史记录
			byte[] bytes = new byte[4];
			bis.read(bytes, 0, 4);
			int version = byteArrayToInt(bytes);
			// Data written under an older version is left unread and the default is returned.
			// Stored 1 against class 2 skips it; stored 2 against class 1 still reads it.
			if (version >= history.getHistoryVersion()) {
				byte[] bExtras = new byte[bis.available()];
				bis.read(bExtras);
				String compactedStr = new String(bExtras);

				tmpHistory = JSON.parseObject(new String(StringCodec.decode(compactedStr)), clazz);
			}
			if (tmpHistory != null) {
				history = (E) tmpHistory;
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			QunarApp.getContext().deleteFile(history.getHistoryName());
		} catch (ClassCastException e) {
			QunarApp.getContext().deleteFile(history.getHistoryName());
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (bais != null) {
					bais.close();
				}
			} catch (IOException e) {
			}
		}
		return history;
	}

	/**
	 * 高字节保存在bytes数组的起始位，即第一位，低字节则在尾部
	 * 
	 * @param value
	 * @return
	 */
	private static byte[] intToByteArray(int value) {
		byte[] ret = new byte[4];
		// Big-endian: the value 1 becomes {0, 0, 0, 1}.
		ret[3] = (byte) (value & 0xFF);
		ret[2] = (byte) ((value >> 8) & 0xFF);
		ret[1] = (byte) ((value >> 16) & 0xFF);
		ret[0] = (byte) ((value >> 24) & 0xFF);
		return ret;
	}

	/**
	 * 将byte数组bytes的前4位转换为一个整数
	 * 
	 * @param bytes
	 * @return 返回的是10进制的int值
	 */
	protected static int byteArrayToInt(byte[] bytes) {
		// Reverses intToByteArray by treating each byte as unsigned. For {0, 0, 1, 2}:
		// ((0*256+0)*256+1)*256+2 = 258. A byte of -1 is counted as 255.
		int rtn = 0;
		int bLen = 4;
		for (int i = 0; i < bLen - 1; i++) {
			if (bytes[i] >= 0) {
				rtn += bytes[i];
			} else {
				rtn += 256;
				rtn += bytes[i];
			}

			rtn *= 256;
		}

		if (bytes[bLen - 1] >= 0) {
			rtn += bytes[bLen - 1];
		} else {
			rtn += 256;
			rtn += bytes[bLen - 1];
		}
		return rtn;
	}
}
