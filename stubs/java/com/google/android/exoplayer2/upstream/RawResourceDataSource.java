/* Stand-in for ExoPlayer 2.11's RawResourceDataSource (no served ExoPlayer version has this API):
 * opens a raw resource named by a rawresource:///<id> URI through Resources.openRawResourceFd.
 * Nothing in the app reads through it, so it has no read(): open() checks the resource, keeps the URI
 * and its length, and closes the descriptor again. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class RawResourceDataSource {
    public static final String RAW_RESOURCE_SCHEME = "rawresource";

    /** A FileNotFoundException, so that the app's `catch (FileNotFoundException)` around open() takes it. */
    public static final class RawResourceDataSourceException extends FileNotFoundException {
        public RawResourceDataSourceException(String message) {
            super(message);
        }

        public RawResourceDataSourceException(Throwable cause) {
            super(String.valueOf(cause));
            initCause(cause);
        }
    }

    private final Resources resources;
    private Uri uri;

    public RawResourceDataSource(Context context) {
        resources = context.getResources();
    }

    public static Uri buildRawResourceUri(int rawResourceId) {
        return Uri.parse(RAW_RESOURCE_SCHEME + ":///" + rawResourceId);
    }

    /** Returns the resource's length in bytes. */
    public long open(DataSpec dataSpec) throws RawResourceDataSourceException {
        int id = resourceIdOf(dataSpec.uri);
        AssetFileDescriptor fd;
        try {
            fd = resources.openRawResourceFd(id);
        } catch (Resources.NotFoundException e) {
            throw new RawResourceDataSourceException(e);
        }
        long length = fd.getLength();
        try {
            fd.close();
        } catch (IOException e) {
            throw new RawResourceDataSourceException(e);
        }
        uri = dataSpec.uri;
        return length;
    }

    /** The URI last opened, or null. */
    public Uri getUri() {
        return uri;
    }

    static int resourceIdOf(Uri uri) throws RawResourceDataSourceException {
        if (!RAW_RESOURCE_SCHEME.equals(uri.getScheme())) {
            throw new RawResourceDataSourceException("URI must use scheme " + RAW_RESOURCE_SCHEME + ": " + uri);
        }
        try {
            return Integer.parseInt(uri.getLastPathSegment());
        } catch (NumberFormatException e) {
            throw new RawResourceDataSourceException("Resource identifier must be an integer: " + uri);
        }
    }
}
