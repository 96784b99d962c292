/*
 * Copies one zip entry into a file through a fixed-size buffer. UpZipFile takes an open archive
 * and entry and lets IOException escape. UpZip opens the archive by path, looks the entry up by
 * name and returns false on failure. Both close their streams and the archive before returning.
 */
package com.elravel.tkgame.game;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ResourceManager {
	/**
	 * This also closes the caller's ZipFile, so the archive cannot be read again afterwards.
	 * bufferSize must be positive for the read loop to advance.
	 */
	public static void UpZipFile(ZipFile zipFile, ZipEntry zipEntry, File distFile, int bufferSize) throws IOException {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			inputStream = zipFile.getInputStream(zipEntry);
			fileOutputStream = new FileOutputStream(distFile);
			byte[] buffer = new byte[bufferSize];
			int byteread = 0;
			// read returns -1 only at the end of the entry, and each write copies just the bytes
			// read, which may be fewer than the buffer holds.
			while ((byteread = inputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, byteread);
			}
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Implemented in the native game library.
	 */
	public static native boolean loadResAndStore(String srcFilePath, String distFilePath);

	public static boolean UpZip(String zipPath, String zipRoot, String fileFullPath, int bufferSize) {
		InputStream inputStream = null;
		ZipFile zipFile = null;
		FileOutputStream fileOutputStream = null;
		try {
			zipFile = new ZipFile(zipPath);
			ZipEntry zipEntry = zipFile.getEntry(zipRoot);
			// A missing entry becomes a FileNotFoundException so it takes the same catch path and
			// yields false.
			if (zipEntry == null) {
				throw new FileNotFoundException(zipRoot);
			}
			inputStream = zipFile.getInputStream(zipEntry);
			fileOutputStream = new FileOutputStream(fileFullPath);
			byte[] buffer = new byte[bufferSize];
			int byteread = 0;
			while ((byteread = inputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, byteread);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return true;
	}

}
