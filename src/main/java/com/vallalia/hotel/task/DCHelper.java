/*
 * Keeps API results as files under an rcache folder in the app's external files directory. Each
 * object is turned into JSON with fastjson, passed through Twoeggs.ea and written under its key,
 * and it is read back by reversing these steps with Twoeggs.da. checkDCVersion wipes the folder
 * when the stored cache version is older than DC_VERSION. The Safe variants turn failures into
 * null or false, and hashKeyForDisk turns any string into a key that is usable as a file name.
 */
package com.vallalia.hotel.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.utils.AppCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.Vallalia.sdk.pay.utils.CompatUtil;
import qunar.lego.utils.Twoeggs;
import qunar.lego.utils.ObjectEmptyUtils;

public class DCHelper {

    public static final String KEY_DC_VERSION = "version.dc.key.chaos";
    // 缓存版本号 高于已保存的版本号时清空缓存
    public static final int DC_VERSION = 3;
	
    
    public static void checkDCVersion() {
    	// Example: on a first run nothing is stored, so 0 is read, 3 > 0 clears the cache, and 3
    	// is saved; later runs read 3 and keep the files.
    	int dcc_version = AppCache.getInt(KEY_DC_VERSION, 0);
    	if(DC_VERSION > dcc_version) {
    		delAllCache();
    	} else {
    		ElapsedClock.constantZero2();
    	}
    	AppCache.putInt(KEY_DC_VERSION, DC_VERSION);
    }
    
    /**
     * 获取外部存储上的应用files目录
     *
     */
    @TargetApi(8)
    public static File getExternalFilesDir(Context context) {
    	File extCacheDir = null;
    	// FROYO is API level 8; older devices get the same layout, built by hand from the external
    	// storage root plus /Android/data/<package>/files/.
    	if (CompatUtil.getSdkInt() >= android.os.Build.VERSION_CODES.FROYO) {
            extCacheDir = context.getExternalFilesDir(null);
        } else {
        	String cacheDir = "/Android/data/" + context.getPackageName() + "/files/";
    		extCacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
        }
        return extCacheDir;
    }
    
    public static BaseResult getDataWithCacheKeySafe(String key, Class<? extends BaseResult> clazz) {
    	try {
			BaseResult result = getDataWithCacheKey(key, clazz);
			return result;
		} catch (Exception e) {
			return null;
		}
    }
    
    public static boolean putDataToDiskSafe(String key, BaseResult data) {
		try {
			return putDataToDisk(key, data);
		} catch (IOException e) {
			new StringBuilder("put data To disk failure ... ").append(e.getMessage());
			ElapsedClock.constantZero8();
			return false;
		}
    }
    
    
    /**
     * 获取指定key的硬盘缓存
     * @return 如果不存在 返回null
     */
    public static BaseResult getDataWithCacheKey(String key, Class<? extends BaseResult> clazz) throws IOException {
    	String cacheDir = getDiskCacheDir();
		if (cacheDir != null) {
			File cacheFile = new File(join(cacheDir, key));
			if (cacheFile.exists()) {
				// The lines are joined with no separator, so any
				// line breaks in the stored text are dropped.
				BufferedReader bufferedReader = new BufferedReader(new FileReader(cacheFile));
				StringBuilder stringBuilder = new StringBuilder();
				try {
					String line;
					while ((line = bufferedReader.readLine()) != null) {
						stringBuilder.append(line);
					}
				} finally {
					bufferedReader.close();
				}
				String data = Twoeggs.da(stringBuilder.toString());
				BaseResult queryResult = JSONObject.parseObject(data, clazz);
				return queryResult;
			}
		}
		return null;
    }
    
    /**
     * 将数据加密后写入硬盘缓存
     * 
     * @param data
     * @throws IOException
     * @return 始终为false
     */
    public static boolean putDataToDisk(String key, BaseResult data) throws IOException {
    	String cacheDir = getDiskCacheDir();
		if (cacheDir != null) {
			File cacheFile = new File(join(cacheDir, key));
			// If an old file exists and cannot be deleted, nothing is written and the old file
			// stays.
			if (cacheFile.exists() && !cacheFile.delete()) {
				ElapsedClock.constantZero8();
			} else {
				String queryResultString = JSONObject.toJSONString(data);
				queryResultString = Twoeggs.ea(queryResultString);
				FileWriter fileWriter = new FileWriter(cacheFile, false);
				fileWriter.write(queryResultString);
				fileWriter.flush();
				fileWriter.close();
			}
		}
		return false;
    }
    
    public static void delAllCache() {
    	try {
    		String cachePath = getDiskCacheDir();
	    	if (ObjectEmptyUtils.isEmpty2(cachePath)) {
	    		return;
	    	}
	    	File cacheDir = new File(cachePath);
	    	if (cacheDir.exists()) {
	    		// Only direct entries are removed; File.delete fails on a non-empty subfolder,
	    		// which is then left in place.
	    		File[] files = cacheDir.listFiles();
	    		if (ObjectEmptyUtils.isEmpty2(files)) {
	    			return;
	    		}
	    		for (File file : files) {
	    			file.delete();
	    		}
	    	}
    	} catch (Exception e) {
    		// Any error stops the clearing silently, and the caller is not told.
    		ElapsedClock.noop4();
    	}
    }
    
    /**
     * 指定硬盘缓存目录
     */
    public static String getDiskCacheDir() {
    	try {
	    	// getExternalFilesDir can return null when storage is unavailable; the resulting
	    	// exception is caught below and null is returned.
	    	File extCacheDir = getExternalFilesDir(QunarApp.getContext());
	    	if (!extCacheDir.exists()) {
	    		extCacheDir.mkdirs();
			}
	    	String cacheDir = join(extCacheDir.getAbsolutePath(), "rcache");
	    	if (!ObjectEmptyUtils.isEmpty2(cacheDir)) {
	    		File file = new File(cacheDir);
	    		if (!file.exists()) {
	    			file.mkdirs();
	    		}
	    		return cacheDir;
	    	}
    	} catch(Exception e) {
    		new StringBuilder("create file error ").append(e.getMessage());
    		ElapsedClock.constantZero8();
    	}
    	return null;
    }
    
    public static String join(String root, String dir) {
		// Puts one slash at the seam when each side has at most one there: "a/" + "/b", "a/" +
		// "b", "a" + "/b" and "a" + "b" all give "a/b".
		if (root == null || dir == null) {
			throw new IllegalArgumentException("root or dir is null...");
		}
		final boolean rootEnd = root.endsWith("/");
		final boolean dirStart = dir.startsWith("/");
		if (rootEnd && dirStart) {
			return root + dir.substring(1, dir.length());
		}
		if (rootEnd || dirStart) {
			return root + dir;
		}
		return root + "/" + dir;
    }
    
    public static String hashKeyForDisk(String key) {
    	String cacheKey;
    	if (key == null) {
    		return null;
    	}
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text may hash differently
            // under another default.
            digest.update(key.getBytes());
            cacheKey = bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // MD5 is normally present; if it is not, the decimal String.hashCode, which may be
            // negative, is used instead.
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }
	
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte into 0–255, so -1 becomes 255, "ff"; a
            // one-digit result such as "a" for 10 is padded to "0a", so each byte gives two
            // characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

}
