/*
 * Creates files together with their parent directories, copies bytes from files, arrays or streams
 * to a target path, splits paths, and reads text from assets or raw resources. Both public
 * createFile variants go through one private helper, and copyFile and saveData2File wrap their
 * source in a stream for saveStream2File. The create and read helpers catch exceptions and report
 * failure through their return value, while the copy helpers throw IOException.
 */
package com.galtevio.goodcraftsman.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class FileUtil {

    // region File相关操作类

    /**
     * 创建文件，若文件、文件目录都未创建，则创建该文件所在目录以及文件本文
     *
     * @param fullFileName 文件全名（包括路径）
     * @return File
     */
    public static File createFile(String fullFileName) {
        // Null is returned both for an empty name and when creation fails, so callers must check
        // for null.
        File dest = null;
        if (!TextUtils.isEmpty(fullFileName)) {
            dest = new File(fullFileName);
            if (!createFile(dest.getParentFile(), dest))
                dest = null;
        }
        return dest;
    }

    /**
     * 创建文件，若文件、文件目录都未创建，则创建该文件所在目录以及文件本文；已存在的文件会被删除后重建
     *
     * @param file 目标文件
     * @return boolean，true-创建成功，false-创建失败
     */
    public static boolean createFile(File file) {
        // A path without a parent, such as new File("a.txt"), has a null parent file and so
        // returns false.
        return file != null ? createFile(file.getParentFile(), file) : false;
    }

    private static boolean createFile(File parent, File file) {
        if (parent == null || file == null) {
            return false;
        } else {
            if (!parent.exists()) {
                // The mkdirs result is not checked; if the directories cannot be made,
                // createNewFile below throws and the method returns false.
                parent.mkdirs();
            }
            if (file.exists()) {
                // Deleting first lets createNewFile return true for a path that already existed,
                // which leaves an empty file in place of the old content.
                file.delete();
            }
            boolean result = false;
            try {
                result = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public static void copyFile(String filePath, String targetPath) throws IOException {
        // saveStream2File closes the stream opened here and so takes ownership of it.
        InputStream is = new FileInputStream(filePath);
        saveStream2File(is, targetPath);
    }

    public static void saveData2File(byte[] data, String targetPath) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        saveStream2File(bais, targetPath);
    }

    public static void saveStream2File(InputStream is, String targetPath) throws IOException {
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            inBuff = new BufferedInputStream(is);
            // FileOutputStream truncates an existing target and throws if its directory does not
            // exist, so a caller may need createFile first.
            outBuff = new BufferedOutputStream(new FileOutputStream(targetPath));
            // Only len bytes of each 8192-byte chunk are written, so a short final read of 100
            // bytes writes exactly 100.
            byte[] b = new byte[1024 * 8];
            int len;
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            outBuff.flush();
        } finally {
            if (inBuff != null) {
                inBuff.close();
            }
            if (outBuff != null) {
                outBuff.close();
            }
            // The caller's stream is closed as well and cannot be reused after this call.
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * 从文件全路径中提取文件名
     *
     * @param fullFileName 文件全路径
     * @return 文件名
     */
    public static String extractFileName(String fullFileName) {
        return TextUtils.isEmpty(fullFileName) ? "" : new File(fullFileName).getName();
    }

    /**
     * 从文件全路径中提取文件父目录
     *
     * @param fullFileName 文件全路径
     * @return 文件父目录
     */
    public static String extractFileDir(String fullFileName) {
        // For a bare name such as "a.txt", getParent returns null, whereas an empty input returns
        // "".
        return TextUtils.isEmpty(fullFileName) ? "" : new File(fullFileName).getParent();
    }

    /**
     * 指定的文件是否存在
     *
     * @param filePath 文件路径
     * @return boolean, true-存在，false-不存在
     */
    public static boolean exist(String filePath) {
        return TextUtils.isEmpty(filePath) ? false : new File(filePath).exists();
    }

    /**
     * 从Asset中读取文本文件内容
     *
     * @param fileName 文件名
     * @param context  Context
     */
    public static String readFromAsset(String fileName, Context context) {
        String res = "";
        try {

            InputStream in = context.getAssets().open(fileName);
            // The buffer is sized from available() and decoded as UTF-8; any exception is printed
            // and "" is returned.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 从raw资源中读取文本文件内容
     *
     * @param fileInRaw 资源ID
     * @param context   Context
     */
    public static String readFromRaw(int fileInRaw, Context context) {
        String res = "";
        try {

            InputStream in = context.getResources().openRawResource(fileInRaw);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    // endregion
}
