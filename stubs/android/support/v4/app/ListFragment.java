// Stand-in for the support library's ListFragment: the platform's android.app.ListFragment, whose
// loader manager takes the support library's loader callbacks.
package android.support.v4.app;

public class ListFragment extends android.app.ListFragment {

    @Override
    public LoaderManager getLoaderManager() {
        return new LoaderManager(super.getLoaderManager());
    }
}
