/*
 * Writes a directory tree into a caller-owned ZipOutputStream, one entry per regular file,
 * recursing into subdirectories.
 */
package com.motorola.notification.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Utility Class for Zipping
 *
 */
public final class ZipUtils {

	/**
	 * Recursively adds the files under the given folder to the zip stream,
	 * prefixing each entry name with folderPam.
	 */
	public static void addDirectoryToZip(String inputFolderPath,
			ZipOutputStream out, String folderPam) throws IOException {
		File fd = new File(inputFolderPath);
		String[] allFiles = fd.list();
		// list returns null when the path is not a directory or cannot be read.
		if (allFiles == null) {
			throw new IOException("Cannot list directory: " + fd.getPath());
		}
		File temp = null;
		int buffSize = 2156;
		byte data[] = new byte[buffSize];

		for (int i = 0; i < allFiles.length; i++) {
			temp = new File(fd, allFiles[i]);

			if (temp.isDirectory()) {

				// The prefix grows by the subfolder name and a slash, so with folderPam logs/ a
				// file a.txt in sub becomes logs/sub/a.txt.
				addDirectoryToZip(temp.getPath(), out, folderPam +temp.getName() + "/");

			} else {

				FileInputStream fi = new FileInputStream(temp);
				try {

					ZipEntry entry = new ZipEntry(folderPam + temp.getName());
					// The zip stream is left open; the caller finishes and closes it.
					out.putNextEntry(entry);

					int count = fi.read(data);
					while (count != -1) {
						out.write(data, 0, count);
						count = fi.read(data);
					}
				} finally {

					fi.close();
				}

			}
		}
	}
}
