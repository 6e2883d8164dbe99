/*
 * Fills the subscription list rows from a cursor. newView inflates the row layout through the
 * parent class and caches its icon and three text views in a ViewHolder set as the view's tag;
 * bindView then reads that holder and fills it from the cursor's current row. The icon comes from
 * a blob column holding image bytes, or a fallback drawable when that column is null.
 */
package com.rensalio.mediaplayer.podcast;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.rensalio.mediaplayer.R;

import java.io.ByteArrayInputStream;

class SubscriptionAdapter extends ResourceCursorAdapter
{
	final PodcastListFragment	fragment;

	private Context		context;
	private Cursor		cursor;
	private int			titleIndex;
	private int			lastCheckedIndex;
	private int			latestShowTitleIndex;
	private int			iconIndex;

	private final LayoutInflater	inflater;

	private final int	layoutResId;

	public SubscriptionAdapter(PodcastListFragment fragment, Context context, Cursor c, int layout)
	{
		// The true argument asks the parent adapter to requery automatically when the cursor's
		// content changes.
		super(context, layout, c, true);
		this.fragment = fragment;
		cursor = c;
		this.context = context;
		inflater = LayoutInflater.from(this.context);

		layoutResId = layout;
	}

	/*
	 * binds a given view to the current row of the cursor
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		// The holder must have been set by newView, since every row view reaching here was created
		// there.
		ViewHolder holder = (ViewHolder) view.getTag();

		// save all the column indexes we will need when reading the row
		bindColumnIndices(cursor);

		// Column indices are looked up again for each bound row, so a cursor swapped in with
		// another column order still binds correctly.
		String title = cursor.getString(titleIndex);
		holder.title.setText(title);

		String lastChecked = cursor.getString(lastCheckedIndex);
		holder.lastChecked.setText(lastChecked);

		String latest = cursor.getString(latestShowTitleIndex);
		holder.latestShow.setText(latest);

		byte[] iconBytes = cursor.getBlob(iconIndex);

		// A null blob means no icon was stored for the subscription, so the generic
		// unknown-podcast drawable is shown.
		if (iconBytes != null)
		{
			Bitmap iconBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(iconBytes));
			BitmapDrawable icon = new BitmapDrawable(fragment.getActivity().getResources(), iconBitmap);
			holder.icon.setImageDrawable(icon);
		}
		else
		{
			Resources res = this.context.getResources();
			holder.icon.setImageDrawable(res.getDrawable(R.drawable.podcase_icon_unknown_list));
		}
	}

	/*
	 * updates the column indices for the given cursor
	 */
	private void bindColumnIndices(Cursor cursor)
	{
		// With a null cursor the indices keep their previous values.
		if (cursor != null)
		{
			titleIndex = cursor.getColumnIndexOrThrow("title");
			lastCheckedIndex = cursor.getColumnIndexOrThrow("last_checked");
			latestShowTitleIndex = cursor.getColumnIndexOrThrow("latest_show_title");
			iconIndex = cursor.getColumnIndexOrThrow("icon");
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		View view = super.newView(context, cursor, parent);

		ViewHolder holder = new ViewHolder(this);
		holder.icon = (ImageView) view.findViewById(R.id.icon);
		// Adds a one-pixel gap on the icon's right side.
		holder.icon.setPadding(0, 0, 1, 0);

		holder.title = (TextView) view.findViewById(R.id.list_podcasts_row_title);
		holder.lastChecked = (TextView) view.findViewById(R.id.list_podcasts_row_last_checked);
		holder.latestShow = (TextView) view.findViewById(R.id.list_podcasts_row_latest_show);
		view.setTag(holder);

		return view;
	}

}
