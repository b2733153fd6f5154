/*
 * File helpers: one makes a directory, first deleting a plain file with the same name, and others
 * copy a stream to a file or to another stream in 4 KB chunks. The copy methods report failure as
 * false instead of throwing, and they close the streams they are given. The archive extension set
 * is filled once at class load.
 */
package com.brilaro.android.mottolocker.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public final class FileUtils {
    /**
     * Holds four compound extensions such as ".tar.gz", filled by the static block below.
     */
    private static final Set archiveExtensions;

    static {
        archiveExtensions = new HashSet();
        archiveExtensions.add(".tar.bz2");
        archiveExtensions.add(".tar.gz");
        archiveExtensions.add(".tar.xz");
        archiveExtensions.add(".tar.Z");
    }

    // Returns true only if the directory was newly created.
    public static boolean ensureDirectory(File dir) {
        boolean fileExists;
        // A plain file in the way is deleted; if deletion fails, fileExists stays true and the
        // method returns false without calling mkdirs.
        if ((fileExists = dir.exists()) && !dir.isDirectory()) {
            if (!dir.delete()) {
                fileExists = true;
            } else {
                fileExists = false;
            }
        }
        // An existing directory short-circuits to false without calling mkdirs; otherwise mkdirs'
        // result is returned, so creation failure is also false.
        return !(fileExists || !dir.mkdirs());
    }

    /**
     * Any exception, including failure to open the file, returns false. The input is closed on
     * every path.
     */
    public static boolean copyToFile(InputStream input, File file) {
        try {
            // copyStream closes both streams itself, on success and on failure.
            return copyStream(input, new FileOutputStream(file));
        } catch (Exception ex) {
            try {
                input.close();
            } catch (IOException ignored) {
            }
            return false;
        }
    }

    public static boolean copyStream(InputStream input, OutputStream output) {
        boolean success = true;
        try {
            byte[] buffer = new byte[1024 * 4];
            int count;

            // read returns -1 at end of stream; a partial read writes only count bytes, e.g. 1000
            // of the 4096-byte buffer.
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }

        } catch (IOException ex) {
            // This return still runs the finally block first, so both streams are closed before
            // false reaches the caller.
            return false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException closeError) {
                    // A failed close of the output turns the result false even if every write
                    // succeeded.
                    success = false;
                }
            }
        }

        return success;
    }
}
