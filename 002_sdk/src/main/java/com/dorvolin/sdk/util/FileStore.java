/*
 * Both methods resolve relPath against Environment.getExternalStorageDirectory(). write() creates
 * the parent folders, then overwrites the file with the UTF-8 bytes of the value and only logs a
 * failure. read() loads the file with one buffer sized to its length.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Text files under the shared storage root, by relative path; "" when a file can't be read. */
public class FileStore {

    public static void write(Context context, String relPath, String value) {
        File file = new File(Environment.getExternalStorageDirectory(), relPath);
        // The parent folders must exist before the file is opened, or FileOutputStream fails with
        // FileNotFoundException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // String.valueOf makes a null value be stored as the text "null".
            out.write(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | SecurityException e) {
            Logger.w("FileStore write failed: " + e);
        }
    }

    public static String read(Context context, String relPath) {
        File file = new File(Environment.getExternalStorageDirectory(), relPath);
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int n = in.read(bytes);
            // An empty file makes read return -1, which is turned into "" as well.
            return n <= 0 ? "" : new String(bytes, 0, n, StandardCharsets.UTF_8);
        } catch (IOException | SecurityException e) {
            return "";
        }
    }
}
