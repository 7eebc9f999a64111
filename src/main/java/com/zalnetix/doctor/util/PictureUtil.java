/*
 * Turns a Uri into a decoded Bitmap or into a file-system path, going through the ContentResolver
 * except for file: Uris.
 */
package com.zalnetix.doctor.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

public class PictureUtil {

    /** null when the Uri can't be read as an image. */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // Any exception, such as a Uri with no readable content, gives null instead of
            // reaching the caller.
            return null;
        }
    }

    /** A file: Uri gives its path, a content: Uri the MediaStore data column. */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no DATA column; that
                // exception is not caught here and reaches the caller.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        // null when the query returns no cursor or no rows; a file: Uri returned earlier without a
        // query.
        return path;
    }
}
