// Stand-in for the support library's FragmentTransaction under its obfuscated name, handing on
// to android.app.FragmentTransaction.
package android.support.v4.app;

import android.app.Fragment;

public class ao {
    final android.app.FragmentTransaction transaction;

    ao(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public ao a(int containerId, Fragment fragment) {
        transaction.add(containerId, fragment);
        return this;
    }

    public ao b(int containerId, Fragment fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    public ao a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public int a() {
        return transaction.commit();
    }
}
