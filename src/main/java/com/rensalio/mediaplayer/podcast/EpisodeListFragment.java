/*
 * Shows the episodes of one subscription in a list and lets the user refresh them. onCreate
 * resolves the subscription id, starts loader 0 and registers a DownloadStatusReceiver. The loader
 * callbacks then feed episode cursors into a PodcastListAdapter and reapply the title. Refresh
 * swaps the menu item for a progress bar and asks PodcastUpdateService to update, and the receiver
 * later reads optionsMenu to remove that bar. Tapping a row opens PodcastView for that episode.
 */
package com.rensalio.mediaplayer.podcast;

import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.rensalio.mediaplayer.AdHelper;
import com.rensalio.mediaplayer.R;

import java.io.ByteArrayInputStream;

public class EpisodeListFragment extends ListFragment implements LoaderCallbacks<Cursor>
{
	private long				subscriptionId		= 0;
	private PodcastListAdapter	adapter				= null;
	CharSequence				title				= null;
	Menu						optionsMenu;
	DownloadStatusReceiver		receiver;

	/**
	 * Reapplies the cached activity title and reads the subscription's icon blob from
	 * SubscriptionProvider; it returns true.
	 */
	public boolean loadIcon()
	{
		if (title == null)
		{
			// Captured only once, so the first title seen is reapplied on every later cursor
			// update.
			title = getActivity().getTitle();
		}
		getActivity().setTitle(title);
		
		String[] projection = new String[] { "_id", "title", "icon" };

		String selection = "_id = " + subscriptionId;
		 
		Cursor cursor = getActivity().getContentResolver().query(SubscriptionProvider.CONTENT_URI, projection,
				selection, null, null);
		// An empty result leaves the blob null and skips decoding.
		byte[] blobImage = cursor.moveToFirst() ? cursor.getBlob(cursor.getColumnIndexOrThrow("icon")) : null;
		cursor.close();
		if (blobImage != null)
		{
			Bitmap icon = BitmapFactory.decodeStream(new ByteArrayInputStream(blobImage));

			BitmapDrawable drawable = new BitmapDrawable(getActivity().getResources(), icon);
		}

		return true;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle)
	{
		// For subscriptionId 5 this queries the subscription content URI with id 5 appended,
		// followed by the path segment podcasts.
		Uri uri = Uri.withAppendedPath(ContentUris.withAppendedId(SubscriptionProvider.CONTENT_URI, subscriptionId),
				"podcasts");

		String[] columns = new String[] { "_id", "title", "url", "fileSize", "show_date" };

		return new CursorLoader(getActivity(), uri, columns, null, null, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.view_podcast, container,false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The activity intent takes precedence, and a missing extra reads as 0. The arguments are
		// consulted only in that case, and only that path sets the title.
		subscriptionId = getActivity().getIntent().getLongExtra("com.rensalio.mediaplayer.podcast.subscriptionId", 0);
		if (subscriptionId == 0)
		{
			subscriptionId = getArguments().getLong("com.rensalio.mediaplayer.podcast.subscriptionId", 0);
			title = getArguments().getString("com.rensalio.mediaplayer.podcast.title", "Podcast");
		}
		
		// Id 0 is this fragment's only loader, and onCreateLoader builds its query.
		getLoaderManager().initLoader(0, null, this);
		
		adapter = new PodcastListAdapter(this, getActivity(), null, R.layout.list_show_row);
		setListAdapter(adapter);
		setHasOptionsMenu(true);
		
        // The action and category must match what PodcastStatusBroadcaster sends. This
        // registration pairs with the unregistration in onDestroy.
        IntentFilter statusFilter = new IntentFilter("com.rensalio.mediaplayer.podcast.BROADCAST");
        statusFilter.addCategory(Intent.CATEGORY_DEFAULT);
        receiver = new DownloadStatusReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,statusFilter);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
		adapter.changeCursor(null);
		loadIcon();
	}

	/**
	 * Returns early once the fragment is detached, because loadIcon needs getActivity().
	 */
	public void updateCursor(Loader<Cursor> loader, Cursor cursor)
	{
		if(getActivity()==null)
		{
			return;
		}
		adapter.changeCursor(cursor);
		loadIcon();
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
	{
		updateCursor(loader, cursor);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Kept for DownloadStatusReceiver, which cannot reach the refresh item until this runs.
		optionsMenu = menu;
		// Cleared first so this fragment's menu replaces any items already present.
		optionsMenu.clear();
		inflater.inflate(R.menu.podcast_list, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id)
	{
		// This is the adapter's cursor moved to the tapped row. PodcastCursor keeps that position
		// because the cursor is not before the first row.
		Cursor cursor = (Cursor) list.getItemAtPosition(position);
		PodcastCursor podcastCursor = new PodcastCursor(cursor);
		Intent intent = new Intent(getActivity(), PodcastView.class);
		intent.putExtra("PodcastId", podcastCursor.getId());
		intent.putExtra("subscriptionId", subscriptionId);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.refresh:
			// The progress bar stays until a status-2 broadcast reaches DownloadStatusReceiver.
			item.setActionView(new ProgressBar(getActivity()));
			PodcastUpdateService.updateSubscription(getActivity(), subscriptionId);
			return true;
		}
		return true;
	}

	@Override
	public void onActivityCreated(Bundle bundle)
	{
	    super.onActivityCreated(bundle);
		AdHelper.loadBanner(getActivity(), R.id.linearLayout_view_podcast,R.string.admob_ban_id1);
	}
	
	@Override
	public void onResume()
	{
	    AdHelper.resume();
		super.onResume();
	}

	@Override
	public void onPause()
	{
	    AdHelper.pause();
		super.onPause();
	}

    @Override
	public void onDestroy()
	{
		// The null check and the reset mean a repeated call does not unregister twice.
		if(receiver!=null)
		{
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
			receiver=null;
		}
	    AdHelper.destroy();
		super.onDestroy();
	}

}
