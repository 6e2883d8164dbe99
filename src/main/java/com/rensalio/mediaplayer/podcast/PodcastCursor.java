/*
 * Wraps an episode cursor with typed, null-aware column getters and works out where each episode's
 * audio file lives on disk. Column indexes are looked up by name on first use and cached in the
 * Integer fields, so a missing column throws only when its getter is called. isDownloaded ties the
 * pieces together. It first moves a file out of the legacy shared folder, then compares the file
 * in the app's podcast folder against the stored file size.
 */
package com.rensalio.mediaplayer.podcast;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class PodcastCursor
{

	private Integer			idColumn					= null;
	private Integer			titleColumn					= null;
	private Integer			spareColumn					= null;
	private Integer			subscriptionTitleColumn		= null;
	private Integer			unusedColumn				= null;
	private Integer			urlColumn					= null;
	private Integer			fileSizeColumn				= null;
	private Integer			downloadIdColumn			= null;
	private Integer			descriptionColumn			= null;
	private Integer			subscriptionIdColumn		= null;
	private Cursor			cursor;


	/**
	 * A fresh non-empty cursor is moved to its first row. A cursor that is already positioned, as
	 * from a list click, stays where it is.
	 */
	public PodcastCursor(Cursor cursor)
	{
		this.cursor = cursor;
		if (this.cursor.getCount() != 0 && this.cursor.isBeforeFirst())
		{
			this.cursor.moveToFirst();
		}
	}

	/**
	 * Copy the contents into the destination directory, then delete the source file.
	 * @param src
	 * @param destDir
	 * @throws IOException
	 */
	private void copyThenDelete(File src, File destDir) throws IOException {
		// The copy keeps the source's file name, and FileOutputStream overwrites any existing file
		// of that name.
		File dest = new File(destDir,src.getName());
		
	    FileChannel source = null;
	    FileChannel destination = null;
	    try {
	        destination = new FileOutputStream(dest).getChannel();
	        source = new FileInputStream(src).getChannel();
	        // Copies the whole file from offset 0. The source is deleted only after this returns
	        // without throwing.
	        source.transferTo(0, source.size(), destination);
	        source.close();
	        src.delete();
	    } finally {
	        if(source != null) {
	            source.close();
	        }
	        if(destination != null) {
	            destination.close();
	        }
	    }
	}

	public static String getFileExtension(String url)
	{
		// For a/b/show.mp3?x=1 this takes show.mp3?x=1, drops the query to get show.mp3 and
		// returns mp3. A name with no dot, or whose only dot is its first character, gives an
		// empty string.
		String fileName = url.substring(url.lastIndexOf('/') + 1);

		int queryIndex = fileName.indexOf('?');
		if (queryIndex != -1)
		{
			fileName = fileName.substring(0, queryIndex);
		}
		int lastPeriodIndex = fileName.lastIndexOf('.');
		String extension = "";
		if (lastPeriodIndex > 0)
		{
			extension = fileName.substring(lastPeriodIndex + 1);
		}

		return extension;
	}

	public static String getPodcastDirectory(Context context)
	{
		// The app-specific external podcasts folder; it is created if absent and returned as a
		// path string.
		String mp3Path = context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS).getPath();
		
		File mp3Dir = new File(mp3Path);
		if (!mp3Dir.exists())
		{
			mp3Dir.mkdirs();
		}
		return mp3Path;
	}

	public long getId()
	{
		if (idColumn == null)
		{
			idColumn = cursor.getColumnIndexOrThrow("_id");
		}
		return cursor.getLong(idColumn);
	}

	public String getLocalPath(Context context)
	{
		return getPodcastDirectory(context) + "/" + getFileName(getUrl());
	}

	public String getFileName(String url)
	{
		String fileName = "";
		// A slash at index 0, or no slash at all, yields an empty name, so getLocalPath then ends
		// in the folder path plus a trailing slash.
		int lastSlash = url.lastIndexOf('/');
		if (lastSlash > 0)
		{
			fileName = url.substring(lastSlash + 1);
		}
		return fileName;
	}

	public String getTitle()
	{
		if (titleColumn == null)
		{
			titleColumn = cursor.getColumnIndexOrThrow("title");
		}
		return cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn);
	}

	public boolean isDownloaded(Context context)
	{
		boolean fileExists = false;
		// A null stored size means not downloaded, without checking the disk or the legacy folder.
		if (getFileSize() == null)
		{
			fileExists = false;
		}
		else
		{
			// A successful legacy move counts as downloaded without the size check below.
			if(migrateFromLegacyFolder(context))
			{
				return true;
			}
			
			File file = new File(getLocalPath(context));
			// The stored size must be non-zero and the on-disk length must equal it, so a partial
			// download reads as absent.
			if (file.exists() && (file.length() == getFileSize()) && (getFileSize() != 0))
			{
				fileExists = true;
			}
		}
		return fileExists;
	}

	public String getSubscriptionTitle()
	{
		if (subscriptionTitleColumn == null)
		{
			subscriptionTitleColumn = cursor.getColumnIndexOrThrow("subscriptionTitle");
		}
		return cursor.isNull(subscriptionTitleColumn) ? null : cursor.getString(subscriptionTitleColumn);
	}

	public String getUrl()
	{
		if (urlColumn == null)
		{
			urlColumn = cursor.getColumnIndexOrThrow("url");
		}
		return cursor.isNull(urlColumn) ? null : cursor.getString(urlColumn);
	}

	// Moves the show file from the old shared podcast folder into the app's podcast folder.
	public boolean migrateFromLegacyFolder(Context context)
	{
		String oldPodcastFolder = Environment.getExternalStorageDirectory().getPath() + "/Podcasts/Cutepod/";
		String oldPodcastFile = oldPodcastFolder + "/" + getFileName(getUrl());
		File file = new File(oldPodcastFile);
		if(file.exists())
		{
			try
			{
				copyThenDelete(file,new File(getPodcastDirectory(context)));
			}
			catch (IOException e)
			{
				// An IOException while copying reports false. The legacy file is deleted only
				// after the copy finishes, so it stays if the copy fails.
				return false;
			}
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public Integer getFileSize()
	{
		if (fileSizeColumn == null)
		{
			fileSizeColumn = cursor.getColumnIndexOrThrow("fileSize");
		}
		return cursor.isNull(fileSizeColumn) ? null : cursor.getInt(fileSizeColumn);
	}

	public String getDescription()
	{
		if (descriptionColumn == null)
		{
			descriptionColumn = cursor.getColumnIndexOrThrow("description");
		}
		return cursor.isNull(descriptionColumn) ? null : cursor.getString(descriptionColumn);
	}

	public Long getDownloadId()
	{
		if (downloadIdColumn == null)
		{
			downloadIdColumn = cursor.getColumnIndexOrThrow("downloadId");
		}
		return cursor.isNull(downloadIdColumn) ? null : cursor.getLong(downloadIdColumn);
	}

	public Long getSubscriptionId()
	{
		if (subscriptionIdColumn == null)
		{
			subscriptionIdColumn = cursor.getColumnIndexOrThrow("subscriptionId");
		}
		return cursor.isNull(subscriptionIdColumn) ? null : cursor.getLong(subscriptionIdColumn);
	}
}
