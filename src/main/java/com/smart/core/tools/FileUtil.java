/*
 * File-system helpers that clear a directory tree, remove or test a single path, total the cache
 * directory's size into a readable string, and ask the media scanner to index a file. getCacheSize
 * walks the tree with getFolderSize and then formats the byte total with formatSize. deleteFile
 * and deleteRecursively use the same depth-first walk, handling children before their parent. No
 * method reports failure; a missing or unreadable path simply leads to less work being done.
 */
package com.smart.core.tools;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.smart.jixian.app.SmartContent;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * Asks the media scanner to index the file, so it shows in the gallery and the media store.
     */
    public static void MediaScanner(Context context, File file) {
        if (file == null) {
            return;
        }
        // The application context is used rather than the one given; no MIME type is passed and no
        // completion callback is registered.
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * Empties the directory at path: every file and sub-directory below it is deleted, the
     * directory itself stays. A plain file at path is deleted.
     */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles gives null when the directory cannot be read, and then nothing is removed.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        } else {
            file.delete();
        }
    }

    /**
     * Depth-first because File.delete fails on a directory that still has entries. Any file or
     * directory that cannot be deleted stays, and nothing reports it.
     */
    private static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Deletes the one file at path, if there is one.
     */
    public static void removeFile(String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        File file = new File(path);
        // isFile is false for directories and missing paths, so a directory path is left
        // untouched.
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * True for any existing path, file or directory. Null or empty gives false.
     */
    public static boolean fileIsExists(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * Size of everything under the app's cache directory (SmartContent.APP_CACHE_PATH). Nothing
     * there gives exactly "0M"; otherwise B, K, M or G with two decimals, e.g. "1.50M".
     */
    public static String getCacheSize() {
        return formatSize(getFolderSize(new File(SmartContent.APP_CACHE_PATH)));
    }

    /**
     * Sums file lengths recursively. A directory adds only what is below it, and one that cannot
     * be listed counts as zero.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String formatSize(long size) {
        // Zero, and any non-positive total, gives the fixed "0M" rather than "0B".
        if (size <= 0) {
            return "0M";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // Under 1024 bytes the plain count is shown without decimals, for example "512B". 1536
        // bytes is 1536/1024 = 1.5, which gives "1.50K".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "M";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "G";
    }
}
