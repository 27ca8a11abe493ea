/*
 * Turns a Uri into a File. A file Uri uses its own path; other Uris query the content resolver for
 * the _data column. The KitKat variant handles document Uris: it splits the document id at the
 * colon and routes on the provider authority to external storage, downloads or the media tables.
 * Non-document Uris fall back to the plain variant. Query failures are caught in dataColumn and
 * yield null.
 */
package com.eldero.android.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/** The file behind a picked Uri (file://, a media content:// Uri, or from KitKat on a document Uri). */
public class FileUtil {

    public static File changeTheUri2File(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // No selection is given: the Uri itself names the row, and the _data of the first row is
        // returned.
        String path = dataColumn(context, uri, null, null);
        return path == null ? null : new File(path);
    }

    public static File changeTheUri2FileKITKAT(Context context, Uri uri) {
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return changeTheUri2File(context, uri);
        }
        // An id such as "primary:DCIM/a.jpg" splits into ["primary", "DCIM/a.jpg"]; an id without
        // a colon yields a single element.
        String[] id = DocumentsContract.getDocumentId(uri).split(":");
        switch (uri.getAuthority()) {
            case "com.android.externalstorage.documents":
                // Only the primary volume maps to a path, resolved relative to the external
                // storage root; any other volume gives null.
                return "primary".equalsIgnoreCase(id[0]) ? new File(Environment.getExternalStorageDirectory(), id[1]) : null;
            case "com.android.providers.downloads.documents":
                if (id.length > 1) {
                    return "raw".equals(id[0]) ? new File(id[1]) : null;
                }
                Uri download = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id[0]));
                String d = dataColumn(context, download, null, null);
                return d == null ? null : new File(d);
            case "com.android.providers.media.documents":
                // The type prefix picks the media table, and unknown types fall back to the
                // external files table. For example, "image:31" queries the Images table with
                // _id=31.
                Uri content = "image".equals(id[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(id[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(id[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Files.getContentUri("external");
                String m = dataColumn(context, content, "_id=?", new String[]{id[1]});
                return m == null ? null : new File(m);
            default:
                return null;
        }
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        String[] column = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor. A null cursor or an empty result falls through to
        // null, and any query exception is printed and also gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, column, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
