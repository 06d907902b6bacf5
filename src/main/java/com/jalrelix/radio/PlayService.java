/*
 * Plays the station stream and pushes its state to clients over Messengers. A client binds, takes
 * mMessenger's binder and sends what 0 with its own Messenger as replyTo. It gets the current
 * status at once and each later change after that. Every change passes through setStatus, which
 * stores status and statusData before sending them, so a client that registers late still sees the
 * last state.
 */
package com.jalrelix.radio;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Plays the stream at ParamGeralMemory's radioURL and reports its status to every registered
 * client. Status: 0 tocando, 1 parado, 2 buffering, 6 erro.
 */
public class PlayService extends Service {
	/**
	 * Set in onCreate and cleared in onDestroy; read through isRunning.
	 */
	private static boolean running = false;

	private final ArrayList<Messenger> mClients = new ArrayList<Messenger>();
	final Messenger mMessenger = new Messenger(new IncomingHandler());

	private MediaPlayer mediaPlayer;
	private int status = 1;
	private Bundle statusData = new Bundle();

	//MENSAGENS DE Main: 0 registra o cliente, 1 libera o cliente
	class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Registering twice keeps a single entry, but the reply with the current state is sent
			// each time.
			if (msg.what == 0) {
				if (!mClients.contains(msg.replyTo)) {
					mClients.add(msg.replyTo);
				}
				send(msg.replyTo);
			} else if (msg.what == 1) {
				mClients.remove(msg.replyTo);
			}
		}
	}

	public static boolean isRunning() {
		return running;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start while a player exists does nothing, so repeated start intents never open a
		// second stream.
		if (mediaPlayer == null) {
			play();
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mMessenger.getBinder();
	}

	private void play() {
		// Clients see status 2 with percent "0" before the player is even created.
		setBuffering(0);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				setStatus(0, new Bundle());
			}
		});
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				setBuffering(percent);
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// reset returns the player to idle. Clients get status 1 carrying what and extra,
				// and returning true keeps MediaPlayer from also calling a completion listener.
				mp.reset();
				Bundle data = new Bundle();
				data.putInt("what", what);
				data.putInt("extra", extra);
				setStatus(1, data);
				return true;
			}
		});
		try {
			mediaPlayer.setDataSource(ParamGeralMemory.getInstance().radioURL);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Bundle data = new Bundle();
			data.putString("msg", e.getMessage());
			setStatus(6, data);
		}
	}

	private void setBuffering(int percent) {
		Bundle data = new Bundle();
		// The percent travels as a string: 45 becomes "45" under status 2.
		data.putString("percent", String.valueOf(percent));
		setStatus(2, data);
	}

	private void setStatus(int status, Bundle data) {
		this.status = status;
		this.statusData = data;
		// Walks backwards because send removes a client whose Messenger fails; a removal at index
		// i leaves the lower indices still to visit unchanged.
		for (int i = mClients.size() - 1; i >= 0; i--) {
			send(mClients.get(i));
		}
	}

	private void send(Messenger client) {
		try {
			// what carries the status code, and the data is the shared statusData bundle.
			Message msg = Message.obtain(null, status);
			msg.setData(statusData);
			client.send(msg);
		} catch (RemoteException e) {
			// The client is gone; it gets no more messages.
			mClients.remove(client);
		}
	}

	@Override
	public void onDestroy() {
		running = false;
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
}
