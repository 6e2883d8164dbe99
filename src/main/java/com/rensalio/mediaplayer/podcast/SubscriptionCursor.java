/*
 * Wraps a subscription cursor row with typed getters for id, url, last-modified date and eTag.
 * Each column index is looked up on first use and cached, a null Integer meaning not yet looked
 * up. Getters read whatever row the cursor is on and return null for SQL NULL values.
 */
package com.rensalio.mediaplayer.podcast;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import java.util.Date;

public class SubscriptionCursor
{
	private Cursor	cursor				= null;

	private Integer	idColumnIndex		= null;
	private Integer	titleColumnIndex	= null;
	private Integer	urlColumnIndex		= null;
	private Integer	lastModifiedColumnIndex	= null;
	private Integer	eTagColumnIndex	= null;

	public SubscriptionCursor(Cursor cursor)
	{
		// A cursor already past its last row is not kept, so the field stays null.
		if (!cursor.isAfterLast())
		{
			this.cursor = cursor;
		}
	}

	public Uri getUri()
	{
		// Example: an id of 7 gives the provider's content URI with /7 appended; a null id gives a
		// null URI.
		return getId() == null ? null : ContentUris.withAppendedId(SubscriptionProvider.CONTENT_URI, getId());
	}

	public Long getId()
	{
		if (idColumnIndex == null)
		{
			idColumnIndex = cursor.getColumnIndexOrThrow("_id");
		}

		return cursor.isNull(idColumnIndex) ? null : cursor.getLong(idColumnIndex);
	}

	public String getUrl()
	{
		if (urlColumnIndex == null)
		{
			urlColumnIndex = cursor.getColumnIndexOrThrow("url");
		}

		return cursor.isNull(urlColumnIndex) ? null : cursor.getString(urlColumnIndex);
	}

	public Date getLastModified()
	{
		if (lastModifiedColumnIndex == null)
		{
			lastModifiedColumnIndex = cursor.getColumnIndexOrThrow("lastModified");
		}

		// stored in seconds
		return cursor.isNull(lastModifiedColumnIndex) ? null : new Date(cursor.getLong(lastModifiedColumnIndex) * 1000);
	}

	public String getETag()
	{
		if (eTagColumnIndex == null)
		{
			eTagColumnIndex = cursor.getColumnIndexOrThrow("eTag");
		}

		return cursor.isNull(eTagColumnIndex) ? null : cursor.getString(eTagColumnIndex);
	}

}
