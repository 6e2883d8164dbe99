// Stand-in for the support library's SearchView: the platform's android.widget.SearchView, made
// by the menu inflater as a search item's action view.
package android.support.v7.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }

    /**
     * The support library's listener, called as the platform's.
     */
    public interface OnQueryTextListener extends android.widget.SearchView.OnQueryTextListener {
    }
}
