package com.rensalio.mediaplayer.podcast;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one episode at a time with MediaPlayer, taking audio focus when it plays. Its binder is
 * PodcastPlaybackServiceBinder. Left idle and unbound, it stops itself after IDLE_DELAY.
 */
public class PodcastPlaybackService extends Service
{
	private static final int	IDLE_DELAY		= 60000;

	final Handler				focusHandler	= new PlaybackFocusHandler(this);

	private final Handler		stopHandler		= new StopServiceHandler(this);

	/**
	 * Message 1: the episode ended, so stop later if left idle. 2: release the wake lock taken at
	 * its end. 3: open the episode again in the player that replaced the one whose media server
	 * died.
	 */
	final Handler				playbackHandler	= new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				stopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
				break;
			case 2:
				wakeLock.release();
				break;
			case 3:
				setDataSource(url);
				break;
			}
		}
	};

	private final IBinder		binder			= new PodcastPlaybackServiceBinder(this);

	private final AudioManager.OnAudioFocusChangeListener	focusListener	= new AudioFocusListener(this);

	private AudioManager		audioManager;
	PowerManager.WakeLock		wakeLock;
	MediaPlayer					player;
	boolean						prepared;
	boolean						resumeAfterFocusLoss;
	boolean						isBound;
	int							startId;

	// the episode's URL or local path, and its show id
	private String				url;
	private long				showId			= -1;

	@Override
	public void onCreate()
	{
		super.onCreate();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PodcastPlaybackService");
		player = new MediaPlayer();
		player.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		this.startId = startId;
		stopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		isBound = true;
		return binder;
	}

	@Override
	public void onRebind(Intent intent)
	{
		isBound = true;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		isBound = false;
		stopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
		return true;
	}

	@Override
	public void onDestroy()
	{
		player.release();
		super.onDestroy();
	}

	/**
	 * Leaves the player without an episode and gives up audio focus.
	 */
	void releasePlayer()
	{
		player.reset();
		prepared = false;
		url = null;
		audioManager.abandonAudioFocus(focusListener);
	}

	void setVolume(float volume)
	{
		player.setVolume(volume, volume);
	}

	/**
	 * Opens the episode at url, a web address or a local path, ready to play.
	 */
	public void setDataSource(String url)
	{
		this.url = url;
		prepared = false;
		player.reset();
		player.setOnCompletionListener(new PlaybackCompletionListener(this));
		player.setOnErrorListener(new PlaybackErrorListener(this));
		try
		{
			player.setDataSource(url);
			player.prepare();
			prepared = true;
		}
		catch (IOException e)
		{
			Log.w("PodcastPlaybackService", "cannot open " + url + ": " + e);
		}
	}

	public void setNowPlaying(long showId, long subscriptionId)
	{
		this.showId = showId;
	}

	/**
	 * The titles of the episode and its podcast. Nothing in this service shows them.
	 */
	public void setTitles(String title, String subscriptionTitle)
	{
	}

	public boolean isPlaying()
	{
		return player.isPlaying();
	}

	/**
	 * Starts or resumes the episode with audio focus, fading the volume in.
	 */
	public void play()
	{
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		if (prepared)
		{
			player.start();
			focusHandler.removeMessages(5);
			focusHandler.sendEmptyMessage(6);
		}
	}

	/**
	 * The same as play(): PodcastView and the focus handler start playback with it.
	 */
	public void start()
	{
		play();
	}

	public void pause()
	{
		if (isPlaying())
		{
			player.pause();
		}
		stopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
	}

	public long getPosition()
	{
		return prepared ? player.getCurrentPosition() : -1;
	}

	public long getDuration()
	{
		return prepared ? player.getDuration() : -1;
	}

	/**
	 * Seeks to position, in milliseconds, and returns it.
	 */
	public long seekTo(long position)
	{
		if (prepared)
		{
			player.seekTo((int) position);
		}
		return position;
	}

	public String getDataSource()
	{
		return url;
	}

	public long getCurrentShowId()
	{
		return showId;
	}
}
