package com.galtevio.goodcraftsman.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照、相册选图的辅助方法
 */
public class SelectPicUitls {

    /**
     * A name from the current time, for example "IMG_20240305_142530.jpg".
     */
    public static String getPhotoFileName() {
        // Second resolution: two calls within the same second return the same name.
        return "IMG_" + DateFormatUtil.customDateTime("yyyyMMdd_HHmmss") + ".jpg";
    }

    /**
     * Camera intent that writes the photo into the given file.
     */
    public static Intent getTakePickIntent(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the photo into this file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /**
     * Copies the picture behind the content uri into the file at path, replacing its contents.
     */
    public static void savaPhotoFromUriToFile(Context context, Uri uri, String path) throws IOException {
        InputStream is = context.getContentResolver().openInputStream(uri);
        // openInputStream can return null for some providers; that becomes an IOException so
        // callers handle one failure path.
        if (is == null) {
            throw new IOException("cannot open " + uri);
        }
        FileUtil.saveStream2File(is, path);
    }
}
