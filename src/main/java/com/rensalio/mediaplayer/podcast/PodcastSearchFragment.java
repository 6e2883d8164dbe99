package com.rensalio.mediaplayer.podcast;

import android.app.ListFragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rensalio.mediaplayer.R;

import java.util.ArrayList;

/**
 * Lists search results. The search runs on a background thread, and results reach the list only
 * through handler on the main thread.
 */
public class PodcastSearchFragment extends ListFragment {
	ArrayList<ItunesPodcast> results;
	PodcastSearchAdapter adapter;
	private String url;
	boolean loading = false;

	private LayoutInflater layoutInflater;

	Handler handler = new SearchResultHandler(this);

	ListView listView;
	View footerView;

	/**
	 * Allows one search at a time and returns false while loading is set.
	 */
	private boolean startSearch(String url) {
		if (!loading) {
			new Thread(new SearchTask(this, url)).start();
			return true;
		}
		else
			return false;
	}

	/**
	 * The search address is the setting "pref.searchurl", by default the iTunes one.
	 */
	private String searchUrl(String query) {
		return PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getString("pref.searchurl", "https://itunes.apple.com/search") + "?term=" + Uri.encode(query) + "&media=podcast";
	}

	public void search(String query) {
		// The query is escaped into the term parameter, so characters such as & stay in the term.
		this.url = searchUrl(query);
		// Old rows are cleared before the new search so the list does not mix results.
		results.clear();
		startSearch(url);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The argument named url holds the search term, not a URL. A missing key searches for an
		// empty term.
		String query = getArguments().getString("url", "");

		url = searchUrl(query);
		// A recreated fragment reruns the search it last showed.
		if (savedInstanceState != null) {
			url = savedInstanceState.getString("url", url);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// results is created here, so search() must not run before the view exists.
		results = new ArrayList<ItunesPodcast>();

		layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.gpodder_main, container, false);
		listView = (ListView) view.findViewById(android.R.id.list);
		// The footer stays visible until SearchResultHandler receives the done message. It takes no
		// taps, as it has no result behind it.
		footerView = layoutInflater.inflate(R.layout.gpodder_footer, null);
		listView.addFooterView(footerView, null, false);
		adapter = new PodcastSearchAdapter(this, getActivity(), results);
		listView.setAdapter(adapter);
		startSearch(url);
		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		ItunesPodcast podcast = results.get(position);

		// Subscribes to the chosen result's feed URL and closes the hosting activity.
		PodcastUpdateService.subscribe(getActivity(), podcast.feedUrl);
		getActivity().finish();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("url", url);
		super.onSaveInstanceState(outState);
	}

}
