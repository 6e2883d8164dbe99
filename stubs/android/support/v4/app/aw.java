// Stand-in for the support library's list fragment under its obfuscated name. It hands its work
// to android.app.ListFragment and calls the obfuscated lifecycle and callback methods from the
// platform's ones.
package android.support.v4.app;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class aw extends ListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        e(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        s();
    }

    @Override
    public void onPause() {
        super.onPause();
        t();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        u();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return b(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        a(listView, view, position, id);
    }

    @Override
    public LoaderManager getLoaderManager() {
        return new LoaderManager(super.getLoaderManager());
    }

    public void a(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void d(Bundle savedInstanceState) {
    }

    public void e(Bundle outState) {
    }

    public void s() {
    }

    public void t() {
    }

    public void u() {
    }

    public boolean b(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    public void a(Menu menu, MenuInflater inflater) {
    }

    public void a(ListView listView, View view, int position, long id) {
    }

    public Activity i() {
        return getActivity();
    }

    public y k() {
        return new y(getFragmentManager());
    }

    public LoaderManager q() {
        return getLoaderManager();
    }

    public ListAdapter O() {
        return getListAdapter();
    }

    public ListView a() {
        return getListView();
    }

    public void a(ListAdapter adapter) {
        setListAdapter(adapter);
    }

    public void a(View view) {
        registerForContextMenu(view);
    }

    public String a(int resId) {
        return getString(resId);
    }

    public void d(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public int g() {
        return getId();
    }

    public void g(Bundle args) {
        setArguments(args);
    }
}
