/*
 * Stores a file's bytes XOR-ed with a fixed one-byte key under a marked sibling path, and reads
 * such a file back into memory with the bytes restored. toSuffixedName derives the marked path.
 * encryptFileInPlace writes the transformed copy there and then deletes the source.
 * readDecryptedBytes applies the same XOR again, because XOR with one key is its own inverse: (b ^
 * k) ^ k == b. Both methods must therefore keep the same key for a round trip to give back the
 * original bytes.
 */
package com.evdanix.duia_timetable.activity.opentext.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCrypt {

    /**
     * 新文件名称
     * @param filePath - path + filename + ".suffix"
     * @return path + filename + "_A_." + suffix
     */
    public static String toSuffixedName(String filePath){
        // A name without an extension gets the mark at its end.
        int dot = filePath.lastIndexOf(".") > filePath.lastIndexOf(File.separator) ? filePath.lastIndexOf(".") : filePath.length();
        // Example: "/sd/book.pdf" becomes "/sd/book_A_.pdf". In "/sd/v1.0/book" the last dot comes
        // before the last separator, so dot equals the length and the result is
        // "/sd/v1.0/book_A_".
        return filePath.substring(0, dot).concat("_A_").concat(filePath.substring(dot));
    }

    /**
     * 给文件内容加密 - 异或
     * 以新文件名返回
     */
    public static String encryptFileInPlace(String filePath){
        // The empty string is the result for a missing path, a missing file and any I/O error
        // alike, so callers cannot tell these cases apart.
        String _filePath = "";
        if (TextUtils.isEmpty(filePath)) return _filePath;//如果文件路径为空,则返回空
        File original = new File(filePath);
        if (!original.exists()) return _filePath;//如果文件不存在,则返回空
        _filePath = toSuffixedName(filePath);
        File encrypted = new File(_filePath);
        if (encrypted.exists()) encrypted.delete();
        try {

            InputStream inputStream = new FileInputStream(original);
            OutputStream outputStream = null;
            try {
            outputStream = new FileOutputStream(encrypted);
            byte[] buffer = new byte[1024];
            byte[] bufferObscured = new byte[1024];
            final byte two = 0x58;
            int length;
            // Each pass reads up to 1024 bytes. Only the first length bytes of bufferObscured are
            // written, so leftovers from an earlier, longer pass never reach the output.
            while ((length = inputStream.read(buffer)) > 0){
                for(int i = 0; i < length; i++) {
                    bufferObscured[i] = (byte)(buffer[i] ^ two);
                }
                outputStream.write(bufferObscured, 0, length);
                outputStream.flush();
            }

            } finally {
                // The nested finally closes the output stream even if closing the input stream
                // throws.
                try {
                    inputStream.close();
                } finally {
                    if (outputStream != null) outputStream.close();
                }
            }

            // This line is reached only when copying and closing finished without an exception. A
            // failed run skips it, keeps the source and returns empty.
            original.delete();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            _filePath = "";

        } catch (IOException e){
            e.printStackTrace();
            _filePath = "";
        }
        return _filePath;
    }

    /**
     * 给文件内容解密 - 异或
     */
    public static byte[] readDecryptedBytes(File encrypted){
        // Null means the file is missing or reading failed; an empty file gives a zero-length
        // array.
        byte[] results = null;
        if (!encrypted.exists()) return results;
        try {
            InputStream inputStream = new FileInputStream(encrypted);
            try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            byte[] bufferRestored = new byte[1024];
            final byte two = 0x58;
            int length;
            while (-1 != (length = inputStream.read(buffer))){
                for (int i = 0; i < length; i++){
                    bufferRestored[i] = (byte)(buffer[i] ^ two);
                }
                outputStream.write(bufferRestored, 0, length);
            }
            results = outputStream.toByteArray();
            } finally {
                inputStream.close();
            }


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }
        return results;
    }

}
