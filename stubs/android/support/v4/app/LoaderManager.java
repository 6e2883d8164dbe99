// Stand-in for the support library's LoaderManager, handing on to android.app.LoaderManager.
package android.support.v4.app;

import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class LoaderManager extends android.app.LoaderManager {
    private final android.app.LoaderManager manager;

    /**
     * The support library's callbacks, whose loaders are the support Loader type.
     */
    public interface LoaderCallbacks<D> {
        android.support.v4.content.Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(android.support.v4.content.Loader<D> loader, D data);

        void onLoaderReset(android.support.v4.content.Loader<D> loader);
    }

    LoaderManager(android.app.LoaderManager manager) {
        this.manager = manager;
    }

    /**
     * Returns nothing, unlike the support library's initLoader, which returns the loader; the
     * loader made by onCreateLoader must be a platform android.content.Loader, or the cast in
     * platformCallbacks throws ClassCastException.
     */
    public void initLoader(int id, Bundle args, LoaderCallbacks<?> callbacks) {
        manager.initLoader(id, args, platformCallbacks(callbacks));
    }

    /**
     * Also returns nothing, where the support library's restartLoader returns the new loader.
     */
    public void restartLoader(int id, Bundle args, LoaderCallbacks<?> callbacks) {
        manager.restartLoader(id, args, platformCallbacks(callbacks));
    }

    /**
     * The support callbacks as the platform's, whose loaders are the support Loader type too.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static android.app.LoaderManager.LoaderCallbacks<Object> platformCallbacks(
            final LoaderCallbacks callbacks) {
        return new android.app.LoaderManager.LoaderCallbacks<Object>() {
            @Override
            public android.content.Loader<Object> onCreateLoader(int loaderId, Bundle loaderArgs) {
                return (android.content.Loader<Object>) callbacks.onCreateLoader(loaderId, loaderArgs);
            }

            @Override
            public void onLoadFinished(android.content.Loader<Object> loader, Object data) {
                callbacks.onLoadFinished((android.support.v4.content.Loader) loader, data);
            }

            @Override
            public void onLoaderReset(android.content.Loader<Object> loader) {
                callbacks.onLoaderReset((android.support.v4.content.Loader) loader);
            }
        };
    }

    @Override
    public <D> android.content.Loader<D> initLoader(int id, Bundle args,
            android.app.LoaderManager.LoaderCallbacks<D> callbacks) {
        return manager.initLoader(id, args, callbacks);
    }

    @Override
    public <D> android.content.Loader<D> restartLoader(int id, Bundle args,
            android.app.LoaderManager.LoaderCallbacks<D> callbacks) {
        return manager.restartLoader(id, args, callbacks);
    }

    @Override
    public void destroyLoader(int id) {
        manager.destroyLoader(id);
    }

    @Override
    public <D> android.content.Loader<D> getLoader(int id) {
        return manager.getLoader(id);
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        manager.dump(prefix, fd, writer, args);
    }
}
