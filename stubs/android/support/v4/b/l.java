// Stand-in for the support library's CursorLoader under its obfuscated name: the platform's
// android.content.CursorLoader.
package android.support.v4.b;

import android.content.Context;
import android.net.Uri;

public class l extends android.content.CursorLoader implements s {

    public l(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }
}
