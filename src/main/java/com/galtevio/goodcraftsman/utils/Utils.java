package com.galtevio.goodcraftsman.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevio.goodcraftsman.R;

import java.io.IOException;
import java.util.Date;

/**
 * 常用工具：提示、进度框、网络状态、日期和图片处理
 */
public class Utils {
    private static final String DATE_FORMAT = "yyyy/MM/dd";
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Gravity.NO_GRAVITY);
    }

    /**
     * Like showToast, but the toast stands in the middle of the screen.
     */
    public static void showOwerToast(Context context, String msg) {
        showToast(context, msg, Gravity.CENTER);
    }

    /**
     * Safe from any thread: off the main thread the toast is posted to the main looper.
     */
    private static void showToast(final Context context, final String msg, final int gravity) {
        // A null context drops the message without any notice.
        if (context == null) {
            return;
        }
        // A toast needs a looper thread; posting to the main looper reruns this method there,
        // where this check passes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, msg, gravity);
                }
            });
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // NO_GRAVITY keeps the system's default toast position.
        if (gravity != Gravity.NO_GRAVITY) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    /**
     * A borderless, dimming dialog with a spinner and, when msg is not empty, the text below it;
     * the caller shows and dismisses it.
     */
    public static Dialog getProgressDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp in pixels: at density 2.0 this is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(msg)) {
            TextView textView = new TextView(context);
            textView.setText(msg);
            layout.addView(textView);
        }
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(layout);
        // Taps outside do not close it; the back key still can, since cancelable stays on.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static boolean getNetWorkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean checkMobile(String mobile) {
        return PhoneUtils.isPhone(mobile);
    }

    /**
     * Hides the soft keyboard now and keeps it hidden when the screen opens.
     */
    public static void closeSoftInput(Activity activity) {
        // Only affects how the keyboard is shown when the window next gains focus; the call below
        // hides it now.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View focus = activity.getCurrentFocus();
        // Hiding needs a window token; with no focused view the keyboard is left as it is.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Whole days from date2 to date1, for example 2024/3/10 and 2024/3/1 give 9.
     */
    public static int differentDaysByMillisecond(Date date1, Date date2) {
        // Division truncates toward zero: 36 hours gives 1, and date1 before date2 gives a
        // negative count.
        return (int) ((date1.getTime() - date2.getTime()) / ONE_DAY);
    }

    /**
     * Milliseconds as "yyyy/MM/dd".
     */
    public static String formatDate(long millis) {
        return DateFormatUtil.customDateTime(DATE_FORMAT, millis);
    }

    /**
     * Parses a date such as "2024/3/5" (the date pickers' text) to milliseconds at local
     * midnight; 0 when the text is not such a date.
     */
    public static long parseDate(String date) {
        Date d = date == null ? null : DateFormatUtil.stringToDateTime(DATE_FORMAT, date);
        return d == null ? 0 : d.getTime();
    }

    /**
     * Decodes the picture scaled to about reqWidth by reqHeight (BitmapUtils.decodeFile) and turns
     * it upright as its EXIF orientation says; null when it cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFileAdjustOritation(String path, int reqWidth, int reqHeight) {
        // Sampling happens before rotation, so the request is compared against the stored,
        // unrotated sides.
        Bitmap bitmap = BitmapUtils.decodeFile(path, reqWidth, reqHeight);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                // Any other orientation value leaves degrees at 0.
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            // Unreadable EXIF leaves degrees at 0, so the picture is returned as decoded.
            e.printStackTrace();
        }
        // Upright pictures are returned without making a second bitmap.
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the rotated pixels; width and height swap for 90 and 270.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
