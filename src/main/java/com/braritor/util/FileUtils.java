/*
 * Stateless file helpers for the offline data. unZip walks every zip entry, making folders for
 * folder entries and streaming file entries into place under the target folder in 8 KB pieces.
 * deleteFile removes one path, and getSDFreeSize turns the external storage's free blocks into
 * whole megabytes.
 */
package com.braritor.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Files of the offline data: unpacking, deleting and the free space.
 */
public class FileUtils {

    /**
     * Unpacks a zip into a folder. A failure is logged and leaves what was unpacked so far.
     */
    public static void unZip(String zipPath, String directory) {
        File root = new File(directory);
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Each entry name is taken as a path below the target folder, so the zip's folder
                // layout is rebuilt there.
                File file = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    // A folder entry only creates the folder; there is nothing to copy for it.
                    file.mkdirs();
                    continue;
                }
                // The parent folders are created because a file entry may come before its folder's
                // entry or have none.
                file.getParentFile().mkdirs();
                // Both streams are closed after each entry, also when copying fails.
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies until read reports the end of the entry.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            LogUtil.e("unZip " + zipPath + ": " + e.getMessage());
        }
    }

    public static void deleteFile(String path) {
        // A missing path or a delete that fails goes unreported.
        new File(path).delete();
    }

    /** The free space of the external storage, in MB. */
    public static long getSDFreeSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The product is formed in long before dividing, and the division rounds down: 1000 free
        // blocks of 4096 bytes are 4,096,000 bytes, which gives 3 MB.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / (1024 * 1024);
    }
}
