/*
 * Keeps string values in files under one directory, with each key mapped to a file named by the
 * hex MD5 digest of its UTF-8 bytes. A file holds the expiry time in milliseconds, one space, then
 * the value in UTF-8. getAsString parses that prefix and deletes the file once the time has
 * passed. After each successful put, trim adds up the directory's size and deletes the least
 * recently modified files until both limits hold. get shares one instance per absolute directory
 * path, and put, getAsString and remove lock on that instance, so they run one at a time on a
 * directory reached through get.
 */
package com.evdanix.qwcore.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A string cache on disk, one file per key, with an expiry per entry and limits on the total size
 * and the number of files (the oldest files go first).
 */
public class DiskCache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Only the first space is searched for, so the value itself may contain spaces.
     */
    private static final char SEPARATOR = ' ';
    /**
     * Keyed by absolute path, so two File objects naming the same directory share one cache.
     */
    private static final Map<String, DiskCache> INSTANCES = new HashMap<>();

    private final File dir;
    private final long maxBytes;
    private final int maxCount;

    private DiskCache(File dir, long maxBytes, int maxCount) {
        this.dir = dir;
        this.maxBytes = maxBytes;
        this.maxCount = maxCount;
        dir.mkdirs();
    }

    /**
     * The limits apply only when a directory's instance is first created. Later calls with other
     * limits get the existing instance unchanged, and the int maxBytes is widened to the long
     * field.
     */
    public static synchronized DiskCache get(File dir, int maxBytes, int maxCount) {
        String key = dir.getAbsolutePath();
        DiskCache cache = INSTANCES.get(key);
        if (cache == null) {
            cache = new DiskCache(dir, maxBytes, maxCount);
            INSTANCES.put(key, cache);
        }
        return cache;
    }

    /**
     * Stores value under key for the given number of seconds.
     */
    public synchronized void put(String key, String value, int seconds) {
        // The multiplication is done in long, so 86400 seconds adds 86,400,000 ms without int
        // overflow. With 0 seconds, a read in any later millisecond finds the entry expired.
        long expiry = System.currentTimeMillis() + seconds * 1000L;
        File file = fileOf(key);
        // Opening the stream truncates an existing file, so putting a key again replaces its value
        // and expiry and also renews its modification time for trim.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // With expiry 5000 and value "a b", the file text is "5000 a b".
            out.write((expiry + String.valueOf(SEPARATOR) + value).getBytes(UTF8));
        } catch (IOException e) {
            // The partly written file is removed so no read finds a cut-off prefix, and trim is
            // skipped on this path.
            file.delete();
            return;
        }
        trim();
    }

    /**
     * The stored value, or null when absent or expired (an expired entry is removed).
     */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        String content;
        try (FileInputStream in = new FileInputStream(file)) {
            // The array is sized from the file length. The loop repeats because one read may
            // return fewer bytes than asked, and it stops early at end of stream.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            content = new String(bytes, 0, read, UTF8);
        } catch (IOException e) {
            return null;
        }
        int sep = content.indexOf(SEPARATOR);
        long expiry;
        try {
            // A missing separator or a non-numeric prefix gives expiry 0, which is below the
            // current time, so such a file is deleted and null returned.
            expiry = sep < 0 ? 0 : Long.parseLong(content.substring(0, sep));
        } catch (NumberFormatException e) {
            expiry = 0;
        }
        // The test is strictly less-than, so an entry whose expiry equals the current millisecond
        // is still returned.
        if (expiry < System.currentTimeMillis()) {
            file.delete();
            return null;
        }
        // sep is at least 0 here, because sep < 0 gave expiry 0 and returned above. For "5000 a b"
        // this returns "a b".
        return content.substring(sep + 1);
    }

    /**
     * Returns false when no file exists for the key or the delete fails, and true for an expired
     * entry still on disk.
     */
    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }

    private File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0..255, giving two hex digits per byte and a
                // 32-character name.
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            // The fallback name comes from String.hashCode, which can be negative, so the name may
            // begin with "-".
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }

    private void trim() {
        // listFiles gives null if the directory is missing or cannot be read, and then nothing is
        // trimmed.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxBytes && files.length <= maxCount) {
            return;
        }
        // Oldest modification time first, so the file just written is the last candidate.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        int count = files.length;
        for (File f : files) {
            // Example: with maxBytes 100 and files of 60, 30 and 40 bytes from oldest to newest,
            // the total is 130, and deleting the 60-byte file leaves 70, so the loop stops. If the
            // new value alone exceeds maxBytes, every file is deleted, the new one included.
            if (total <= maxBytes && count <= maxCount) {
                break;
            }
            total -= f.length();
            count--;
            f.delete();
        }
    }
}
