// Stand-in for the support library's FragmentTransaction under its plain name: the obfuscated
// stand-in ao with the plain addToBackStack.
package android.support.v4.app;

public class FragmentTransaction extends ao {

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        super(transaction);
    }

    public FragmentTransaction addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }
}
