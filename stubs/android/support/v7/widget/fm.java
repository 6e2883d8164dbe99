// Stand-in for the support library's SearchView.OnQueryTextListener under its obfuscated name:
// a(query) on submit, b(text) on each text change, called through the platform's listener.
package android.support.v7.widget;

public interface fm extends android.widget.SearchView.OnQueryTextListener {

    boolean a(String query);

    boolean b(String newText);

    @Override
    default boolean onQueryTextSubmit(String query) {
        return a(query);
    }

    @Override
    default boolean onQueryTextChange(String newText) {
        return b(newText);
    }
}
