/*
 * Binds episode rows for EpisodeListFragment. newView inflates a row and attaches a
 * PodcastRowHolder as its tag; bindView then reads the title, show date and file size from the
 * cursor and fills the holder's views. Dates stored either as formatted text or as epoch
 * milliseconds are shown in the same yyyy-MM-dd HH:mm:ss form. Sizes are scaled to the largest
 * binary unit they reach.
 */
package com.rensalio.mediaplayer.podcast;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.rensalio.mediaplayer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class PodcastListAdapter extends ResourceCursorAdapter
{

	private int				titleColumn;
	private int				showDateColumn;
	private int				urlColumn;
	private int				fileSizeColumn;
	private long			currentFileSize;
	private final int		layoutResId;
	private Cursor			cursor;
	private final LayoutInflater	inflater;
	final EpisodeListFragment		fragment;

	public PodcastListAdapter(EpisodeListFragment fragment, Context context, Cursor c, int layoutResId)
	{
		super(context, R.layout.list_show_row, c, true);
		this.fragment = fragment;
		cursor = c;
		this.inflater = LayoutInflater.from(context);
		this.layoutResId = layoutResId;
	}

	/**
	 * A divisor of 1 or less skips division, so 512 bytes prints as 512.0 B. The decimal separator
	 * follows the default locale.
	 */
	private String formatSizeFraction(long divided, long divisor, String postFix)
	{
		float value = divided;
		if (divisor > 1)
		{
			value = (float) divided / divisor;
		}
		return String.format("%.1f %s", value, postFix);
	}

	private String formatDate(Date date)
	{
		String dateString = null;
		String dateFormat = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		if (date != null)
		{
			dateString = sdf.format(date);
		}
		return dateString;
	}

	private void cacheColumnIndexes(Cursor cursor)
	{
		if (cursor != null)
		{
			titleColumn = cursor.getColumnIndexOrThrow("title");
			showDateColumn = cursor.getColumnIndexOrThrow("show_date");
			urlColumn = cursor.getColumnIndexOrThrow("url");
			fileSizeColumn = cursor.getColumnIndexOrThrow("fileSize");
		}
	}

	/**
	 * Tries divisors from TB down to bytes and uses the first one the size reaches. For 1536 it
	 * skips TB, GB and MB, then 1536 ≥ 1024 gives 1.5 KB. Sizes below 1 throw.
	 */
	public String formatFileSize(long fileSize)
	{
		long[] conversions = { 1024l * 1024 * 1024 * 1024, 1024l * 1024 * 1024, 1024l * 1024, 1024, 1 };

		String[] postFix = { "TB", "GB", "MB", "KB", "B" };
		if (fileSize < 1)
		{
			throw new IllegalArgumentException("Invalid file size: " + fileSize);
		}

		for (int counter = 0; counter < conversions.length; counter++)
		{
			long conversion = conversions[counter];
			if (fileSize >= conversion)
			{
				return formatSizeFraction(fileSize, conversion, postFix[counter]);
			}
		}

		return null;
	}

	public boolean isDateString(String test)
	{
		boolean isDate = false;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
		// over.
		dateFormat.setLenient(false);
		try
		{
			dateFormat.parse(test.trim());
			isDate = true;
		}
		catch (ParseException pe)
		{
		}
		return isDate;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		PodcastRowHolder holder = (PodcastRowHolder) view.getTag();
		// Indexes are recomputed for each row from the cursor passed in, so a swapped cursor with
		// a different column order still binds correctly.
		cacheColumnIndexes(cursor);

		String title = cursor.getString(titleColumn);
		holder.titleView.setText(title);
		
		String dateString = cursor.getString(showDateColumn);
		if (isDateString(dateString))
		{
			holder.dateView.setText(dateString);
		}
		else
		{
			// Any value not in the text format is read as epoch milliseconds; a value that is
			// neither throws NumberFormatException.
			Date date = new Date(Long.parseLong(dateString));
			dateString = formatDate(date);
			holder.dateView.setText(dateString);
		}
		
		currentFileSize = cursor.getLong(fileSizeColumn);
		// formatFileSize throws below 1, so only positive sizes are formatted; a recycled row's
		// size is cleared otherwise.
		if (currentFileSize > 0)
		{
			holder.fileSizeView.setText(formatFileSize(currentFileSize));
		}
		else
		{
			holder.fileSizeView.setText("");
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// The superclass inflates the layout given to its constructor, and bindView relies on the
		// holder tag set here.
		View view = super.newView(context, cursor, parent);
		
		PodcastRowHolder holder = new PodcastRowHolder(this);
		holder.titleView = (TextView) view.findViewById(R.id.line1);
		holder.dateView = (TextView) view.findViewById(R.id.line2);
		holder.playIndicator = (ImageView) view.findViewById(R.id.play_indicator);
		holder.fileSizeView = (TextView) view.findViewById(R.id.file_size);
		view.setTag(holder);
		return view;
	}

}
