/*
 * List adapter over the search fragment's results list; it holds the list it is given rather than
 * a copy. Each row shows a podcast's trackName and artistName and starts an ArtworkLoader thread
 * for its artwork. The row's ImageView is tagged with its position, so a late ArtworkUpdateTask
 * can tell whether a recycled view still shows that row. Loaded bitmaps go into a ThumbnailCache
 * keyed by position, which notifyDataSetChanged empties.
 */
package com.rensalio.mediaplayer.podcast;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalio.mediaplayer.R;

import java.util.ArrayList;

public class PodcastSearchAdapter extends BaseAdapter {

	/**
	 * Keyed by row position and filled by ArtworkLoader threads.
	 */
	ThumbnailCache bitmapCache;

	final PodcastSearchFragment fragment;
	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<ItunesPodcast> items;
	/**
	 * Created on the thread that builds the adapter, so posted artwork updates run on that thread.
	 */
	final Handler handler = new AdapterHandler(this);

	public PodcastSearchAdapter(PodcastSearchFragment fragment, Context context,
			ArrayList<ItunesPodcast> items) {
		this.fragment = fragment;
		this.context = context;
		layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;

		bitmapCache = new ThumbnailCache(this, 10 * 1024 * 1024, fragment); // 10MiB
	}

	private void loadThumbnail(String artworkUrl, int position, ImageView icon) {
		// Starts a new thread on each call, even when the bitmap is already cached; the cache
		// lookup happens on that thread.
		new ArtworkLoader(this, position, artworkUrl, icon).start();
	}

	public ItunesPodcast getPodcast(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getPodcast(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so the same podcast can get a different id after the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = layoutInflater.inflate(R.layout.gpodder_row_layout, parent, false);

		ItunesPodcast podcast = items.get(position);

		ImageView icon = (ImageView) convertView.findViewById(R.id.listview_content_thumbnail);
		// Cleared first so that a recycled view does not show the previous row's artwork while the
		// new one loads.
		icon.setImageBitmap(null);
		// The tag must be set before the loader starts, because ArtworkUpdateTask compares it with
		// the loader's position.
		icon.setTag(Integer.valueOf(position));

		TextView name = (TextView) convertView.findViewById(R.id.listview_content_name);
		name.setText(podcast.trackName);

		TextView description = (TextView) convertView.findViewById(R.id.listview_content_description);
		description.setText(podcast.artistName);

		loadThumbnail(podcast.artworkUrl, position, icon);

		convertView.setTag(position);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Positions are the cache keys, so each change to the list discards every cached bitmap
		// instead of letting an old one land on the wrong row.
		bitmapCache.evictAll();
	}
}
