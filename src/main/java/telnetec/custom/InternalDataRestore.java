/*
 * Unpacks the zip archive bundled as the resources.bin asset into the app's private data
 * directory. Entries whose target path already exists are skipped, so existing files are not
 * overwritten. Each file entry is streamed through a 2 KB buffer. An exception is printed and ends
 * the extraction, and files written before it stay in place.
 */
package telnetec.custom;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class InternalDataRestore {
	// Extracts the bundled asset archive into the app's data directory, skipping files that already exist.
	public static void TelnetecCustomInternalDataRestore(Context context)
	{
		String zipfile = "resources.bin";
		String separator = "/";
		AssetManager assetManager = context.getAssets();

		// The app's private data directory, as the system reports it for this user.
		String destPath=context.getApplicationInfo().dataDir+separator;

		InputStream ins;
		try {
			ins = assetManager.open(zipfile);
			ZipInputStream zipIs = new ZipInputStream(ins);
			ZipEntry zipEntry = null;
			while ((zipEntry = zipIs.getNextEntry()) != null) {
				// The entry name is joined to the data-directory path unchanged, so an entry named
				// lib/a.so becomes dataDir/lib/a.so.
				File file = new File(destPath + zipEntry.getName());
				if (!file.exists()) {
					if (zipEntry.isDirectory()) {
						if (!file.exists()) {
							file.mkdirs();
						}
						continue;
					}

					byte[] buffer = new byte[2048];
					// Creates the parent folders because the archive may list a file before its
					// directory entry, or without one.
					file.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(file);	
					BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length);
					int size = 0;
					// ZipInputStream returns -1 at the end of the current entry, not the whole
					// archive, so this loop copies only one file.
					while ((size = zipIs.read(buffer, 0, buffer.length)) != -1) {
						bos.write(buffer, 0, size);
					}
					bos.flush();
					bos.close();
				}
			}
			zipIs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
