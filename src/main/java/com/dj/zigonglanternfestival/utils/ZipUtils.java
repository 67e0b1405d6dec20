/*
 * Streams each entry of the archive to a file under the output folder, checking every entry's
 * canonical path first and creating missing parent folders. The first refused entry stops the run
 * with an IOException, and entries already written stay in place.
 */
package com.dj.zigonglanternfestival.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file into a folder.
 */
public class ZipUtils {

    /** Unpacks zipFileString into outPathString (made if missing); entries leaving it are refused. */
    public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
        File outDir = new File(outPathString);
        if (!outDir.exists()) outDir.mkdirs();
        // The trailing separator stops a sibling folder such as out2 from passing the prefix test
        // for out.
        String outCanonical = outDir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileString));
        try {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File f = new File(outDir, entry.getName());
                // For example, an entry named ../x resolves outside the folder and is refused; the
                // equals case lets through an entry that names the folder itself.
                if (!f.getCanonicalPath().startsWith(outCanonical) && !f.getCanonicalPath().equals(outDir.getCanonicalPath())) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                File parent = f.getParentFile();
                if (parent != null && !parent.exists()) parent.mkdirs();
                FileOutputStream out = new FileOutputStream(f);
                int n;
                while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
