package com.vallalia.hotel.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;
import com.vallalia.hotel.storage.CacheDirUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Picasso's downloader with a disk cache: each image fetched over HTTP is kept in the "images"
 * cache folder under the MD5 of its URL and read from there the next time.
 */
final class ImageCache implements Downloader {

	private final File dir;

	private ImageCache(File dir) {
		this.dir = dir;
	}

	/**
	 * Null when the cache folder can't be made.
	 */
	static ImageCache create(Context context) {
		File dir = CacheDirUtils.getCacheDir(context, "images");
		// isDirectory is tested first, because mkdirs returns false for a folder that already
		// exists.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		return new ImageCache(dir);
	}

	/** A URL with nothing to fetch (none given). */
	boolean isExcluded(String url) {
		return TextUtils.isEmpty(url);
	}

	boolean contains(String url) {
		return !isExcluded(url) && fileOf(url).isFile();
	}

	private File fileOf(String url) {
		// The hash gives a fixed-length file name with none of the URL's slashes.
		return new File(dir, ImageLoader.md5(url));
	}

	@Override
	public Response load(Uri uri, int networkPolicy) throws IOException {
		String url = uri.toString();
		File file = fileOf(url);
		// A stored file is used only when the policy allows reading the disk.
		if (file.isFile() && NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
			return new Response(new FileInputStream(file), true, file.length());
		}
		if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
			// 504, like an HTTP only-if-cached miss, when the policy forbids the network and no
			// file exists.
			throw new ResponseException("not in the cache: " + url, networkPolicy, 504);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			int code = conn.getResponseCode();
			// Any 3xx that HttpURLConnection leaves unfollowed fails here too.
			if (code >= 300) {
				throw new ResponseException(code + " " + conn.getResponseMessage(), networkPolicy, code);
			}
			InputStream in = conn.getInputStream();
			// The download goes to a ".part" file first, so a broken download never leaves a
			// partial image under the real name.
			File part = new File(dir, file.getName() + ".part");
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
				// Opened before the delete; on Android's Linux file system an open stream still
				// reads a deleted file.
				InputStream stream = new FileInputStream(part);
				part.delete();
				return new Response(stream, false);
			}
			// On failure the partial file is removed so it isn't left behind.
			if (!part.renameTo(file)) {
				part.delete();
				throw new IOException("can't store " + file);
			}
			return new Response(new FileInputStream(file), false, file.length());
		} finally {
			conn.disconnect();
		}
	}

	@Override
	public void shutdown() {
	}
}
