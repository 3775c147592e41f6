package ixlarel.famouspicture.photoframe.photoeditor.photography;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Finds the file behind an image URI that the gallery hands back.
 */
public class ImageUriUtils {

    /**
     * A file: URI names its file by its path; for a content: URI the MediaStore DATA column of its
     * row holds the path.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // The path is taken as it stands, with no lookup.
            return new File(uri.getPath());
        }
        // Only the DATA column is asked for, so index 0 below is that column.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            // This assumes the URI has a row; with none, getString fails.
            cursor.moveToFirst();
            return new File(cursor.getString(0));
        } finally {
            // In finally, so the cursor is closed even when reading the path throws.
            cursor.close();
        }
    }
}
