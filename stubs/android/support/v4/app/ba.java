// Stand-in for the support library's loader callbacks under their obfuscated name; the platform's
// LoaderManager calls them through the default methods below.
package android.support.v4.app;

import android.content.Loader;
import android.os.Bundle;
import android.support.v4.b.s;

public interface ba extends android.app.LoaderManager.LoaderCallbacks<Object> {

    s a(int id, Bundle args);

    void a(s loader, Object data);

    void a(s loader);

    @Override
    @SuppressWarnings("unchecked")
    default Loader<Object> onCreateLoader(int id, Bundle args) {
        return (Loader<Object>) a(id, args);
    }

    @Override
    default void onLoadFinished(Loader<Object> loader, Object data) {
        a((s) loader, data);
    }

    @Override
    default void onLoaderReset(Loader<Object> loader) {
        a((s) loader);
    }
}
