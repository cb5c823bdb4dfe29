/*
 * Caches a remote GIF as a local file, one file per URL, in a shared "GIFView" folder under the
 * app cache directory, so each URL is downloaded once. The constructor fixes the file name as the
 * hex MD5 of the URL. openStream downloads only when that file is missing, then returns a buffered
 * stream over it. The folder is resolved once per process from the first Context given.
 */
package coders.hub.daily_status.ui.view.gif;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GifCache {

	private final String url;
	private final File cacheFile;

	private static File cacheDir;
	private static final String gifDirName = File.separator + "GIFView";

	/**
	 * getCacheDir must run first, since it sets the static cacheDir used below. Any failure,
	 * including a folder that can't be created, surfaces as an IllegalStateException wrapping the
	 * cause.
	 */
	GifCache(Context context, String url) {
		this.url = url;
		try {
			if (!getCacheDir(context).exists()) {
				if (!cacheDir.mkdirs()) {
					throw new IOException("Cannot create directory " +
				        cacheDir.getAbsolutePath());
				}
			}

			cacheFile = new File(cacheDir.getAbsolutePath() + File.separator + toHex(md5(url)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Each byte gives two uppercase hex digits, high nibble first. For example, 0xAB gives "AB",
	 * and -1 is masked to 255 and gives "FF". The 16 MD5 bytes make a 32-character name.
	 */
	private static String toHex(byte[] md5msg) {
		final char[] hexDigits = "0123456789ABCDEF".toCharArray();
		final char[] output = new char[md5msg.length*2];
		int octet;
		for (int i = 0; i < md5msg.length; i++) {
	    	octet = md5msg[i] & 0xFF;
	    	output[i << 1] = hexDigits[octet >>> 4];
	    	output[(i << 1) + 1] = hexDigits[octet & 0xF];
		}
		return new String(output);
	}

	/**
	 * MD5 over all the UTF-8 bytes of the url, so urls that differ only in non-ASCII characters
	 * get different files.
	 */
	private static byte[] md5(String url) throws NoSuchAlgorithmException {

		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] bytes = url.getBytes(StandardCharsets.UTF_8);
	    digest.update(bytes, 0, bytes.length);
	    return digest.digest();
	}

	/**
	 * A download that fails midway deletes its partial file, so the next call downloads again
	 * instead of serving a truncated file.
	 */
	private void download() throws IOException {
		InputStream is = null;
		BufferedOutputStream os = null;
		boolean complete = false;
		try {
		    is = new URL(url).openStream();
		    os = new BufferedOutputStream(new FileOutputStream(cacheFile));

		    int read;
		    byte buffer[] = new byte[65536];
		    do {
		    	read = is.read(buffer);
		    	if (read != -1) {
		    		os.write(buffer, 0, read);
		    	}
		    } while (read != -1);
		    os.flush();
		    os.close();
		    // Nulling os after a successful close stops the finally block from closing it twice.
		    // complete is set only after that close, so a failed flush or close still deletes the
		    // file.
		    os = null;
		    complete = true;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} finally {
				if (!complete) {
					cacheFile.delete();
				}
			}
		}
	}

	/**
	 * Only the first call's Context is used; every later call returns the same File.
	 */
	public static File getCacheDir(Context context) {
		if (GifCache.cacheDir == null) {
			GifCache.cacheDir = new File(context.getCacheDir() + gifDirName);
		}
		return GifCache.cacheDir;
	}

	InputStream openStream() throws IOException {
		if (!cacheFile.exists()) {
			download();
		}
		return openCachedFile();
	}

	private InputStream openCachedFile() throws FileNotFoundException {
		return new BufferedInputStream(new FileInputStream(cacheFile));
	}
}
