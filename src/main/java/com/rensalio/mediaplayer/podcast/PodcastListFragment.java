package com.rensalio.mediaplayer.podcast;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rensalio.mediaplayer.AdHelper;
import com.rensalio.mediaplayer.R;

/**
 * Lists subscriptions from a CursorLoader. Tapping a row opens EpisodeListFragment for it;
 * long-pressing offers unsubscribe.
 */
public class PodcastListFragment extends ListFragment implements LoaderManager.LoaderCallbacks
{
	SubscriptionAdapter	adapter	= null;

	private Cursor		cursor;

	// save information for the context menu selected item
	private long		contextSubscriptionId;

	private String		contextSubscriptionTitle;

	@Override
	public Loader onCreateLoader(int id, Bundle bundle)
	{
		// These columns must cover everything SubscriptionAdapter.bindColumnIndices and
		// onCreateContextMenu read, or getColumnIndexOrThrow fails.
		String[] projection = { "_id", "title", "last_checked", "latest_show_title", "icon" };
		return new CursorLoader(getActivity(), SubscriptionProvider.CONTENT_URI, projection, null, null, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.podcast_main, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onLoaderReset(Loader loader)
	{
		// Detaches the cursor from the adapter before the loader releases it.
		adapter.changeCursor(null);
	}

	/**
	 * keeps the loaded cursor for the context menu and shows it in the list
	 */
	public void showCursor(Loader loader, Cursor cursor)
	{
		// only while attached to an activity
		if (getActivity() != null)
		{
			// The field holds the same cursor the adapter shows, so the context menu can read the
			// long-pressed row.
			this.cursor = cursor;
			adapter.changeCursor(cursor);
		}
	}

	@Override
	public void onLoadFinished(Loader loader, Object data)
	{
		showCursor(loader, (Cursor) data);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id)
	{
		// find the correct subscription to display details for
		Cursor subscription = (Cursor) getListAdapter().getItem(position);

		if (subscription != null)
		{
			// read the subscription id and title
			long subscriptionId = subscription.getLong(subscription.getColumnIndex("_id"));
			String title = subscription.getString(subscription.getColumnIndex("title"));

			// now setup the bundle and attach
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Bundle args = new Bundle();

			EpisodeListFragment episodes = new EpisodeListFragment();
			// These keys carry the selected subscription's id and title; the receiving fragment
			// must read the same strings.
			args.putLong("com.rensalio.mediaplayer.podcast.subscriptionId", subscriptionId);
			args.putString("com.rensalio.mediaplayer.podcast.title", title);
			episodes.setArguments(args);

			ft.replace(getId(), episodes);
			// Added to the back stack so going back returns to this list.
			ft.addToBackStack("tag_subfragment");
			ft.commit();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean result = false;

		switch (item.getItemId())
		{
		case R.id.delete_podcast:
			// contextSubscriptionTitle was saved by onCreateContextMenu when the menu opened.
			String dialogText = String.format(getString(R.string.delete_podcast_desc), contextSubscriptionTitle);

			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
			// UnsubscribeListener deletes by this row position, not by contextSubscriptionId.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

			// set message and button text
			dialog.setMessage(dialogText);
			// if ok is clicked delete podcast
			dialog.setPositiveButton(R.string.ok, new UnsubscribeListener(this, info));
			// if cancel is clicked just cancel
			dialog.setNegativeButton(R.string.cancel, new CancelListener(this));

			// create and show the alert dialog
			AlertDialog prompt = dialog.create();
			prompt.show();

			// Reports the item as handled; other ids fall through to the superclass.
			result = true;
			break;
		default:
			result = super.onContextItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Starts with no cursor; rows appear once the loader delivers one to onLoadFinished.
		adapter = new SubscriptionAdapter(this, getActivity(), null, R.layout.list_podcasts_row);

		setListAdapter(adapter);

		// Loader id 0, the same id passed to destroyLoader in onDestroy().
		getLoaderManager().initLoader(0, null, this);

		registerForContextMenu(getListView());

		// admob banner ad
		AdHelper.loadBanner(getActivity(), R.id.linearLayout_podcast_main, R.string.admob_ban_id1);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		// No menu is built until a cursor has loaded.
		if (cursor != null)
		{
			AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;

			menu.add(0, R.id.delete_podcast, 0, R.string.delete_podcast);

			// Moves the same cursor object the adapter holds to the pressed row before reading it.
			cursor.moveToPosition(acmi.position);

			try
			{
				int co = cursor.getColumnIndexOrThrow("_id");
				contextSubscriptionId = cursor.getLong(co);
			}
			catch (Exception e)
			{
				// use the adapterview id if the cursor can't find subscription ID
				contextSubscriptionId = acmi.id;
			}

			// Unlike the id above, a missing title column is not caught and throws here.
			contextSubscriptionTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			menu.setHeaderTitle(contextSubscriptionTitle);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		getActivity().setTitle(R.string.podcast_title);
		AdHelper.resume();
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
		getLoaderManager().destroyLoader(0);
		AdHelper.destroy();
		super.onDestroy();
	}
}
