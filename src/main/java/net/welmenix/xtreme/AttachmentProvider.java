/*
 * Exposes files in the app's cache directory to other apps by content URI, read-only: openFile
 * maps the URI's last path segment to a file of that name in the cache dir, and getType derives
 * the MIME type from that name's extension.
 */
package net.welmenix.xtreme;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the mail attachments that sendEmail copies to the cache dir, as
 * content://net.welmenix.xtremeslots.provider/&lt;file name&gt;, read-only.
 */
public class AttachmentProvider extends ContentProvider
{
    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        // The requested mode is not consulted, so the descriptor is always read-only; a missing
        // file surfaces as the FileNotFoundException thrown by ParcelFileDescriptor.open.
        File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri)
    {
        String name = uri.getLastPathSegment();
        // Takes the text after the last dot, e.g. "Xtreme Slots.jpg" gives "jpg" and so
        // "image/jpeg"; with no dot lastIndexOf is -1 and the whole name is looked up.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
