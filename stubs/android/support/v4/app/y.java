// Stand-in for the support library's FragmentManager under its obfuscated name, handing on to
// android.app.FragmentManager.
package android.support.v4.app;

import android.app.Fragment;
import android.app.FragmentManager;

public class y {
    private final FragmentManager manager;

    public y(FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment a(int id) {
        return manager.findFragmentById(id);
    }

    public FragmentTransaction a() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public void a(String name, int flags) {
        manager.popBackStack(name, flags);
    }
}
