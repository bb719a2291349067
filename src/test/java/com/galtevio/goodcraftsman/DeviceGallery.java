package com.galtevio.goodcraftsman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.galtevio.goodcraftsman.model.ImageBean;
import com.galtevio.goodcraftsman.ui.activity.project.PoPictureChangeIconActivity;
import com.galtevio.goodcraftsman.ui.view.PhotoSelectActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The device's picture gallery: mounted external storage holding picture files, and the media
 * store's image rows (_data, mime_type, date_modified) that name them, answered through the
 * content resolver the way PhotoSelectActivity queries it; and the steps of choosing pictures.
 */
public class DeviceGallery extends ContentProvider {
    /**
     * Order is fixed: insert writes and query reads rows by these positions, with mime type at 2
     * and date_modified at 3.
     */
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED};
    /**
     * Guarded by the synchronized insert and query.
     */
    private final List<Object[]> rows = new ArrayList<>();

    /** Mounts the external storage and registers the media store. */
    public static void install() {
        // Without a mounted state, external storage reads as unavailable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers this provider under the media authority, so MediaStore image uris resolve
        // here.
        Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
    }

    /** Writes a small JPEG under the folder of the external storage and adds its media row; returns its path. */
    public static String addPicture(String folder, String name, int color) throws Exception {
        // The folder is relative to the external storage root, so "DCIM/Camera" gives that folder
        // under the root.
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        writePicture(file, color);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The file time is in milliseconds; the media column holds seconds.
        row.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getAbsolutePath();
    }

    /** Writes a small JPEG of one colour into the file, as a camera writes its photo. */
    public static void writePicture(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        // An 8x8 picture keeps the file small.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Taps the view that opens the picture chooser (PoPictureChangeIconActivity) and chooses the source there. */
    public static void choose(Activity screen, Runnable tap, int source) {
        // The tap opens the chooser; its start intent is then caught rather than launched for
        // real.
        tap.run();
        Intent chooserIntent = TestSupport.waitForNextStarted(screen);
        // The chooser runs as its own activity with the caught intent.
        PoPictureChangeIconActivity chooser = TestSupport.start(PoPictureChangeIconActivity.class, chooserIntent);
        chooser.findViewById(source).performClick();
        ShadowActivity result = shadowOf(chooser);
        // Hands the chooser's result code and intent back to the screen, as when the chooser
        // finishes and returns.
        shadowOf(screen).receiveResult(chooserIntent, result.getResultCode(), result.getResultIntent());
    }

    /**
     * Chooses the gallery, opens the folder in PhotoSelectActivity's folder menu, ticks the
     * pictures and completes.
     */
    public static void pick(Activity screen, Runnable tap, String folder, String... paths) {
        choose(screen, tap, R.id.change_icon_native);
        PhotoSelectActivity select = TestSupport.follow(screen, PhotoSelectActivity.class);
        GridView menu = select.findViewById(R.id.menu_grid);
        // Waits until the folder list has loaded into the menu.
        TestSupport.waitFor(() -> menu.getAdapter() != null);
        select.findViewById(R.id.textview_title).performClick();
        // Waits until every menu entry has a child view, so getChildAt(i) matches adapter position
        // i.
        TestSupport.waitFor(() -> menu.getChildCount() == menu.getAdapter().getCount());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((ImageBean) menu.getAdapter().getItem(i)).getFolderName().equals(folder)) {
                // Folder names must match exactly; a folder not in the menu is left to the title
                // check below.
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        GridView grid = select.findViewById(R.id.child_grid);
        TestSupport.waitFor(() -> grid.getChildCount() == grid.getAdapter().getCount());
        for (String path : paths) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // Grid items are paths; a path not in the folder is skipped without error.
                if (grid.getAdapter().getItem(i).equals(path)) {
                    grid.getChildAt(i).performClick();
                }
            }
        }
        // The title shows the opened folder, so it must equal folder after the menu click.
        if (!folder.equals(((TextView) select.findViewById(R.id.textview_title)).getText().toString())) {
            throw new AssertionError("folder " + folder + " not opened");
        }
        select.findViewById(R.id.complete).performClick();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // Ids start at 1 and never repeat, since rows are never removed.
        long id = rows.size() + 1;
        // date_modified must be present: a missing value is stored as null and the sort in query
        // fails unboxing it.
        rows.add(new Object[]{id, values.getAsString(COLUMNS[1]), values.getAsString(COLUMNS[2]), values.getAsLong(COLUMNS[3])});
        return ContentUris.withAppendedId(uri, id);
    }

    /** Rows whose mime type is one of the selection's arguments (all without a selection), sorted by date_modified. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] row : rows) {
            // Only selectionArgs filter, taken as mime types; the selection text, projection and
            // sortOrder are ignored.
            if (selectionArgs == null || Arrays.asList(selectionArgs).contains(row[2])) {
                found.add(row);
            }
        }
        // Oldest first by date_modified; rows with equal times keep insertion order, since
        // List.sort is stable.
        found.sort(Comparator.comparingLong(r -> (Long) r[3]));
        // The cursor always has all four columns, whatever projection asked for.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : found) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The same type for every uri.
        return "vnd.android.cursor.dir/image";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Rows are never removed or changed; both report 0 rows affected.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
