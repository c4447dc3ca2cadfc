/*
 * Turns an encoded file back into plain bytes in a file beside it, whose name is marked with
 * "_A_". getOutputPath derives that name. decryptFile streams the input through a byte-wise XOR
 * into the new file, then deletes the input.
 */
package com.evdanix.tool_core.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePathUtils {

    public static String getOutputPath(String encrypt_path) {
        // A name without an extension gets the mark at its end.
        int dot = encrypt_path.lastIndexOf(".") > encrypt_path.lastIndexOf(File.separator) ? encrypt_path.lastIndexOf(".") : encrypt_path.length();
        String s_top = encrypt_path.substring(0, dot);
        String s_tail = encrypt_path.substring(dot);
        encrypt_path = s_top + "_A_" + s_tail;
        return encrypt_path;
    }

    /**
     * @param inputFilepath 加密文件路径
     * @return 解密后的输出文件路径
     */
    public static String decryptFile(String inputFilepath) {
        String outputFilepath = "";
        if(TextUtils.isEmpty(inputFilepath)){
            return outputFilepath;
        }
        File inFile = new File(inputFilepath);
        // An empty path or a missing input returns "" without touching any file; the empty result
        // marks failure.
        if(!inFile.exists()){
            return outputFilepath;
        }
        outputFilepath = getOutputPath(inputFilepath);
        File outFile = new File(outputFilepath);
        if (outFile.exists()) {
            outFile.delete();
        }

        try {
            InputStream in = new FileInputStream(inFile);      // 加密后的文件输入。

            OutputStream out = new FileOutputStream(outFile);  // 解密后的文件输出。

            byte[] buf = new byte[1024];
            byte[] b = new byte[1024];
            /**
             * 方法是将加密时的操作再反过来做一下。'^'会将某个数字从一个值转变成另一个值，而在做第二次'^'操作时，又会变回原来的数值。
             */
            int len;
            while ((len = in.read(buf)) > 0) {
                for (int i = 0; i < len; i++) {
                    // Only the first len bytes of each 1024-byte read are transformed and written.
                    b[i] = (byte) (buf[i] ^ 0x58);
                }
                out.write(b, 0, len);
                out.flush();
            }

            in.close();
            out.close();
            // The input is deleted only after both streams close without error; on an IOException
            // the result is "" and the input stays.
            inFile.delete();

        } catch (FileNotFoundException e) {
            outputFilepath = "";
            e.printStackTrace();
        } catch (IOException e) {
            outputFilepath = "";
            e.printStackTrace();
        }

        return outputFilepath;
    }
}
