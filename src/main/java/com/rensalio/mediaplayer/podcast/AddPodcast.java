package com.rensalio.mediaplayer.podcast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.EditText;

import com.rensalio.mediaplayer.R;

/**
 * Adds a podcast: a feed URL subscribes to it, other text searches the catalog and shows the
 * results below the form.
 */
public class AddPodcast extends Activity
{
	PodcastSearchFragment	searchFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_podcast);
		findViewById(R.id.AddPodcastButton).setOnClickListener(new AddPodcastClickListener(this));
	}

	boolean isNetworkAvailable()
	{
		NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/**
	 * Tells that there is no network; the dialog's button closes the screen.
	 */
	void showNetworkError()
	{
		new AlertDialog.Builder(this).setMessage(R.string.network_error)
				.setPositiveButton(R.string.ok, new FinishOnClickListener(this)).show();
	}

	static void resetForm(AddPodcast podcast)
	{
		((EditText) podcast.findViewById(R.id.AddPodcastUrl)).setText("");
	}
}
