// Stand-in for the Dropbox client's API: uploads and downloads go to a store in a folder on this
// machine (system property "dropbox.dir", default "dropbox-store" in the temp folder), one file
// per path.
package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.dropbox.client2.session.AccessTokenPair;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DropboxAPI {

	private final AndroidAuthSession session;

	public DropboxAPI(AndroidAuthSession session) {
		this.session = session;
	}

	/** Returns the session. */
	public AndroidAuthSession getSession() {
		return session;
	}

	/**
	 * Stores length bytes from in under path, replacing what was there. The bytes go to a part
	 * file first, so a failed upload leaves the old content in place.
	 */
	public void putFileOverwrite(String path, InputStream in, long length) throws DropboxException {
		File target = storeFile(path);
		File parent = target.getParentFile();
		if (!parent.isDirectory() && !parent.mkdirs()) {
			throw new DropboxException("cannot create store folder " + parent);
		}
		File part = new File(parent, target.getName() + ".part");
		OutputStream out = null;
		try {
			out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			long left = length;
			while (left > 0) {
				int count = in.read(buffer, 0, (int) Math.min(buffer.length, left));
				if (count < 0) {
					throw new DropboxException("stream ended before " + length + " bytes");
				}
				out.write(buffer, 0, count);
				left -= count;
			}
			out.close();
			out = null;
			if (target.exists() && !target.delete()) {
				throw new DropboxException("cannot replace " + target);
			}
			if (!part.renameTo(target)) {
				throw new DropboxException("cannot store " + target);
			}
		} catch (IOException e) {
			throw new DropboxException("upload failed: " + path, e);
		} finally {
			close(out);
			part.delete();
		}
	}

	/** Writes the bytes stored under path to out. */
	public void getFile(String path, OutputStream out) throws DropboxException {
		File source = storeFile(path);
		if (!source.isFile()) {
			throw new DropboxException("not found: " + path);
		}
		InputStream in = null;
		try {
			in = new FileInputStream(source);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			out.flush();
		} catch (IOException e) {
			throw new DropboxException("download failed: " + path, e);
		} finally {
			close(in);
		}
	}

	private File storeFile(String path) throws DropboxException {
		AccessTokenPair tokens = session.getAccessTokenPair();
		if (tokens == null || tokens.key == null || tokens.key.length() == 0 || tokens.secret == null || tokens.secret.length() == 0) {
			throw new DropboxUnlinkedException("session is not linked");
		}
		String name = path;
		while (name.startsWith("/")) {
			name = name.substring(1);
		}
		if (name.length() == 0 || name.contains("..")) {
			throw new DropboxException("bad path: " + path);
		}
		return new File(storeFolder(), name);
	}

	private static File storeFolder() {
		String dir = System.getProperty("dropbox.dir");
		if (dir != null && dir.length() > 0) {
			return new File(dir);
		}
		return new File(System.getProperty("java.io.tmpdir"), "dropbox-store");
	}

	private static void close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}
}
