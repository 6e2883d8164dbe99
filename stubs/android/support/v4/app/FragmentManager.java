// Stand-in for the support library's FragmentManager, handing on to android.app.FragmentManager.
package android.support.v4.app;

import android.app.Fragment;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Returns a platform Fragment, not the support library's Fragment.
     */
    public Fragment findFragmentById(int id) {
        return manager.findFragmentById(id);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
