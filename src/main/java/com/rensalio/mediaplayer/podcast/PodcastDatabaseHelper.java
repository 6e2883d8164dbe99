/*
 * Defines the version-2 SQLite schema for podcast subscriptions and their shows, and exposes the
 * table and column names as static fields so other code can build queries with them. onCreate
 * builds both tables and a unique index on the subscription url. onUpgrade brings a version-1
 * database to the same layout: it renames each table, creates the new one, copies the shared
 * columns across and drops the old copy.
 */
package com.rensalio.mediaplayer.podcast;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * Creates and manages the database.
 */
public class PodcastDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * podcastId and showId both name the BaseColumns._ID column; each of the two tables has its
	 * own.
	 */
	public static String podcastId = BaseColumns._ID;
	public static String podcastTitle = "title";
	public static String podcastDescription = "description";
	public static String podcastUrl = "url";
	public static String podcastIconUrl = "iconurl";
	public static String podcastIcon = "icon";
	public static String podcastLastChecked = "last_checked";
	public static String podcastLatestShowTitle = "latest_show_title";
	public static String podcastLatestShowId = "latest_show_id";

	public static String showId = BaseColumns._ID;
	public static String showTitle = "title";
	public static String showDescription = "description";
	public static String showUrl = "url";
	/**
	 * ShowInsertCallback fills this from its subscription id, and onUpgrade fills it from the old
	 * podcast column; the schema declares no foreign key on it.
	 */
	public static String showSubscriptionId = "subscriptionId";
	public static String showDate = "show_date";
	public static String showFileSize = "fileSize";
	public static String showType = "type";
	public static String showDownloadId = "downloadId";
	public static String showDuration = "duration";

	public static String podcastsTable = "podcasts";
	public static String showsTable = "shows";

	public PodcastDatabaseHelper(Context context) {
		// Version 2: a new database runs onCreate, and an older one runs onUpgrade.
		super(context, "podcastdata.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Rows with no last_checked get the current timestamp. The lastModified and eTag columns
		// have no constant in this class and are written by literal name.
		db.execSQL("create table " + PodcastDatabaseHelper.podcastsTable + " (" + podcastId + " integer primary key autoincrement, " + podcastTitle
				+ " text not null, " + podcastDescription + " text, " + podcastUrl + " text not null, " + podcastIconUrl + " text, " + podcastLastChecked
				+ " text not null default CURRENT_TIMESTAMP, " + podcastLatestShowId + " integer, " + podcastLatestShowTitle + " text, " + podcastIcon
				+ " blob, lastModified DATE, eTag VARCHAR " + ");");
		// The unique index rejects a second podcasts row with the same url.
		db.execSQL("CREATE UNIQUE INDEX subscription_url ON " + podcastsTable + "(" + podcastUrl + ")");

		// show_date defaults to the current timestamp and duration to 0; the link column has no
		// constant in this class.
		db.execSQL("create table " + PodcastDatabaseHelper.showsTable + " (" + showId + " integer primary key autoincrement, " + showSubscriptionId
				+ " integer not null, " + showTitle + " text not null, " + showDescription + " text, " + showUrl + " text not null, " + showFileSize
				+ " integer, " + showType + " text, " + showDate + " text not null default CURRENT_TIMESTAMP, " + showDownloadId + " INTEGER, " + showDuration
				+ " INTEGER DEFAULT 0, link VARCHAR " + ");");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any oldVersion below 2 takes this path, and a database already at 2 runs nothing.
		// SQLiteOpenHelper runs onUpgrade inside one transaction, so a failing statement leaves
		// the old tables as they were.
		if (oldVersion < 2) {
			// The shows table is rebuilt rather than altered: the old copy is renamed out of the
			// way so the new definition can take the name shows.
			db.execSQL("ALTER TABLE " + showsTable + " RENAME TO shows_old");

			db.execSQL("create table " + PodcastDatabaseHelper.showsTable + " (" + showId + " integer primary key autoincrement, " + showSubscriptionId
					+ " integer not null, " + showTitle + " text not null, " + showDescription + " text, " + showUrl + " text not null, " + showFileSize
					+ " integer, " + showType + " text, " + showDate + " text not null default CURRENT_TIMESTAMP, " + showDownloadId + " INTEGER, " + showDuration
					+ " INTEGER DEFAULT 0, link VARCHAR " + ");");

			// The old columns podcast and length map to subscriptionId and fileSize. downloadId
			// and link start as NULL and duration at its default 0. The _id values are kept so
			// references to existing shows stay valid.
			db.execSQL("INSERT INTO " + showsTable + "(_id, subscriptionId, title, description, url, fileSize, type, show_date" + ") SELECT _id, podcast, title, description, url, length, type, show_date" + " FROM shows_old");
			db.execSQL("DROP TABLE shows_old");
			
			// The podcasts table is rebuilt the same way; lastModified and eTag are not in the
			// column list, so every copied row has them as NULL.
			db.execSQL("ALTER TABLE " + podcastsTable + " RENAME TO podcasts_old");
			db.execSQL("create table " + PodcastDatabaseHelper.podcastsTable + " (" + podcastId + " integer primary key autoincrement, " + podcastTitle
					+ " text not null, " + podcastDescription + " text, " + podcastUrl + " text not null, " + podcastIconUrl + " text, " + podcastLastChecked
					+ " text not null default CURRENT_TIMESTAMP, " + podcastLatestShowId + " integer, " + podcastLatestShowTitle + " text, " + podcastIcon
					+ " blob, lastModified DATE, eTag VARCHAR " + ");");
			db.execSQL("INSERT INTO " + podcastsTable + "(_id, title, description, url, iconurl, last_checked, latest_show_id, latest_show_title, icon" +  ") SELECT _id, title, description, url, iconurl, last_checked, latest_show_id, latest_show_title, icon" + " FROM podcasts_old");
			db.execSQL("DROP TABLE podcasts_old");
			// Renaming a table carries its indexes with it, and dropping podcasts_old drops them,
			// so the unique url index must be created again on the new table.
			db.execSQL("CREATE UNIQUE INDEX subscription_url ON " + podcastsTable + "(" + podcastUrl + ")");

		}

	}

}
