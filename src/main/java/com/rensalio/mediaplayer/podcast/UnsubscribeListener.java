/*
 * Confirm-button handler that deletes the subscription shown at the long-pressed row.
 */
package com.rensalio.mediaplayer.podcast;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.AdapterView;

class UnsubscribeListener implements DialogInterface.OnClickListener
{
	final PodcastListFragment				fragment;

	final AdapterView.AdapterContextMenuInfo	menuInfo;

	UnsubscribeListener(PodcastListFragment fragment, AdapterView.AdapterContextMenuInfo menuInfo)
	{
		this.fragment = fragment;
		this.menuInfo = menuInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The adapter's getItem moves its cursor to the row's position, so the wrapper reads that
		// row's id.
		Cursor cursor = (Cursor) fragment.adapter.getItem(menuInfo.position);
		SubscriptionCursor subscription = new SubscriptionCursor(cursor);
		fragment.getActivity().getContentResolver().delete(subscription.getUri(), null, null);
	}
}
