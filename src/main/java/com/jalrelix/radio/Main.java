/*
 * Runs the radio player screen and keeps it in step with PlayService. Play starts and binds the
 * service, and every message sent carries mMessenger as replyTo, so the service's status replies
 * reach IncomingHandler on the main thread. There they update the status text and the play/pause
 * icon, and status 1 tears the service down. While the activity is resumed, a Timer fires every 40
 * seconds and starts a thread that reads ICY stream metadata from the configured URL, then posts
 * the song text back to the UI thread. A ViewFlipper holds three pages (news, player, schedule)
 * switched by a three-button bar, and banner and interstitial ads load alongside.
 */
package com.jalrelix.radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jalrelix.main.R;

import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class Main extends Activity  {
	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected; sendMessageToService and
	 * doUnbindService send nothing while it is null.
	 */
	public Messenger mService               =  null;
	private Intent serviceIntent ;
	private Timer timer;
	public ProgressDialog progressDialog;
	/**
	 * Set to true by doBindService as soon as the bind is requested, before any connection exists.
	 * Cleared by destroyService and by a successful doUnbindService. playService uses it to skip
	 * starting and binding a second time.
	 */
	boolean mIsBound;

	/**
	 * Handed to the service as replyTo so its replies land in IncomingHandler, which runs on the
	 * looper of the thread that built the activity.
	 */
	final Messenger mMessenger = new Messenger(new IncomingHandler());

	public ViewFlipper viewFlipper;
	private View newsView;
	private View playerView;
	private View scheduleView;

	private NewsViewController newsViewController;
	private PlayerViewController playerViewController;
	private ScheduleViewController scheduleViewController;

	public ButtonThreeTextAlert buttonThreeTextAlert;

	//INTERCAMBIO DE MENSAGENS COM SERVIÇO DE COMUNICAÇÃO DE DADOS
	class IncomingHandler extends Handler{
		@Override
		public void handleMessage (Message msg) {
			// The status text and icon are updated before teardown, so for status 1 the stopped
			// icon and any error toast still appear; destroyService then overwrites the status
			// text.
			updateCurrentStatusTextView(msg.what, msg);

			// 1: servico parado
			if(msg.what == 1){
				destroyService();
			}
		}
	}

	private class MyCustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in this same WebView and returning true keeps navigation inside the
			// WebView instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The binder is wrapped in a Messenger, so all later traffic to the service is Message
			// objects.
			mService = new Messenger(service);
			try {
				//MESSAGEM INICIAL GERAL
				Message msg = Message.obtain(null, 0);
				// Without replyTo the service would have no Messenger to send status updates back
				// to.
				msg.replyTo = mMessenger;
				mService.send(msg);
			} catch (RemoteException e) {
				Log.e("SERVICECONNECTION", "Register failed.", e);
			}
		}
		public void onServiceDisconnected(ComponentName className) {
			mService = null;
		}
	};


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById below, or those lookups find nothing.
		this.setContentView(R.layout.main);
		addMapToAnalytics("MAIN");
		// imageId holds the station logo's drawable, set by the launcher; with the default of 0
		// no logo is shown.
		try{
			((ImageView)findViewById(R.id.playerview_main_image)).setImageResource(ParamGeralMemory.getInstance().imageId);
		}catch(Exception e){
			e.printStackTrace();
		}

		//CARREGA ADS
		try{
			// Any Exception or Error here is only printed, so the screen still builds if the ad
			// view or ads library fails.
			AdView adView = findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
					.addTestDevice("F45128D1D54CBF06E44291D7C9C8ED68")
					.addTestDevice("92325D6A7B23CDF8A89F5C1B79BC6446")
					.addTestDevice("F7E773754865557B2649ECAF879E3813")
					.addTestDevice("460FDC49399B8F7FF6C8F5C17F4931D3")
					.build();
			// Loading or opening the ad hides the placeholder layout and shows the ad view, which
			// reverses what loadDumpAd sets up.
			adView.setAdListener(new com.google.android.gms.ads.AdListener(){
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();

					try{
						findViewById(R.id.admobLoadingLayout).setVisibility(View.GONE);
						findViewById(R.id.adView).setVisibility(View.VISIBLE);
					}catch(Exception e){
						e.printStackTrace();
					}catch(Error e){
						e.printStackTrace();
					}
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();

					try{
						findViewById(R.id.admobLoadingLayout).setVisibility(View.GONE);
						findViewById(R.id.adView).setVisibility(View.VISIBLE);
					}catch(Exception e){
						e.printStackTrace();
					}catch(Error e){
						e.printStackTrace();
					}
				}

				@Override
				public void onAdFailedToLoad(int error){
					super.onAdFailedToLoad(error);
					// This first listener retries for every error code. The listener installed by
					// reloadAdmob stops on ERROR_CODE_INVALID_REQUEST.
					Main.this.reloadAdmob();		   }
			});
			adView.loadAd(adRequest);
			// Runs right after loadAd returns, so the placeholder shows until the asynchronous
			// onAdLoaded callback swaps it out.
			loadDumpAd();
		}catch(Exception e){
			e.printStackTrace();
		}catch(Error e){
			e.printStackTrace();
		}

		/*LISTENER BOTOES*/
		//verifica se tem internet disponível
		boolean isOnline = InternetUtil.isOnline(this);
		if (isOnline==false) {
			// The dialog does not block, so onCreate goes on wiring the screen while it is shown.
			validateInternetEnabled();
		}

		// The two listeners are instance fields, so they are already initialised when onCreate
		// runs.
		findViewById(R.id.layoutMainImagePlay).setOnClickListener(btnStartListener);
		findViewById(R.id.layoutMainImageStop).setOnClickListener(btnStopListener);

		findViewById(R.id.imgRadioBox).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				carregaRadioBox(v);
			}
		});
		/*FIM LISTENER*/

		//VERIFICA O ESTADO ANTERIOR
		restoreMe(savedInstanceState);

		//RECUPERA INFO DO SERVICO
		CheckIfServiceIsRunning();

		LinearLayout mainLL = findViewById(R.id.mainLL);
		// The click handlers are given in the order news, player, schedule, matching the labels
		// and the flipper indexes 0, 1 and 2.
		buttonThreeTextAlert = new ButtonThreeTextAlert(this, mainLL, 1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNews();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPlayer();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadSchedule();
			}
		}, "Not\u00edcias", "Player", "Programa\u00e7\u00e3o");


		/* ViewFlipper */
		viewFlipper = this.findViewById(R.id.mainViewFlipper);
		LayoutInflater inflater = LayoutInflater.from(this);
		newsView = inflater.inflate(R.layout.news_listview, null);
		playerView = inflater.inflate(R.layout.playermain, null);
		scheduleView = inflater.inflate(R.layout.schedule_listview, null);


		// These indexes are the ones loadNews, loadPlayer and loadSchedule pass to
		// setDisplayedChild, so the order must stay in step.
		viewFlipper.addView(newsView, 0);
		viewFlipper.addView(playerView, 1);
		viewFlipper.addView(scheduleView, 2);

		newsViewController = new NewsViewController(this, newsView);
		playerViewController = new PlayerViewController(this, playerView);
		scheduleViewController = new ScheduleViewController(this, scheduleView);

		// bind looks up each page's views, so it needs the inflated views above. It must also run
		// before any load call uses those views.
		newsViewController.bind();
		playerViewController.bind();
		scheduleViewController.bind();
		/* End ViewFlipper */

		loadPlayer();
	}

	public void loadNews() {
		// Shows page 0 and reloads its content on every switch. loadPlayer only flips pages,
		// because the player page is bound once in onCreate.
		viewFlipper.setDisplayedChild(0);
		newsViewController.load();
	}

	public void loadPlayer() {
		viewFlipper.setDisplayedChild(1);
	}

	public void loadSchedule() {
		viewFlipper.setDisplayedChild(2);
		scheduleViewController.load();
	}

	public void addMapToAnalytics(String screenName) {
	}

	/**
	 * Builds the same banner request as onCreate. Its listener returns on
	 * ERROR_CODE_INVALID_REQUEST and otherwise calls reloadAdmob again, so each other failure
	 * starts a new load from inside the failure callback.
	 */
	public void reloadAdmob(){
		try{
			AdView adView = findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
					.addTestDevice("F45128D1D54CBF06E44291D7C9C8ED68")
					.addTestDevice("92325D6A7B23CDF8A89F5C1B79BC6446")
					.addTestDevice("F7E773754865557B2649ECAF879E3813")
					.addTestDevice("460FDC49399B8F7FF6C8F5C17F4931D3")
					.build();
			adView.setAdListener(new com.google.android.gms.ads.AdListener(){
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();

					try{
						findViewById(R.id.admobLoadingLayout).setVisibility(View.GONE);
						findViewById(R.id.adView).setVisibility(View.VISIBLE);
					}catch(Exception e){
						e.printStackTrace();
					}catch(Error e){
						e.printStackTrace();
					}
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();

					try{
						findViewById(R.id.admobLoadingLayout).setVisibility(View.GONE);
						findViewById(R.id.adView).setVisibility(View.VISIBLE);
					}catch(Exception e){
						e.printStackTrace();
					}catch(Error e){
						e.printStackTrace();
					}
				}

				@Override
				public void onAdFailedToLoad(int error){
					super.onAdFailedToLoad(error);
					if(error==AdRequest.ERROR_CODE_INVALID_REQUEST){
						return;
					}

					Main.this.reloadAdmob();
				}
			});
			adView.loadAd(adRequest);
			loadDumpAd();
		}catch(Exception e){
			e.printStackTrace();
		}catch(Error e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows the loading placeholder in place of the banner and hides the ad view. Unlike the
	 * ad-loading blocks, it catches Exception but not Error.
	 */
	public void loadDumpAd()
	{
		try {
			LinearLayout admobLoading = findViewById(R.id.admobLoadingLayout);
			admobLoading.setVisibility(View.VISIBLE);
			admobLoading.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addMapToAnalytics("INDICATION ADS OPEN");
				}
			});
			findViewById(R.id.adView).setVisibility(View.GONE);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismiss(){

		// The text is cleared through runOnUiThread, so dismiss can be called from a background
		// thread; the dialog dismiss and showMessage below still run on the calling thread.
		Main.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((EditText) findViewById(R.id.textSuggest)).setText("");
			}
		});

		if(progressDialog!=null){
			try{
				progressDialog.dismiss();
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		showMessage(getResources().getString(R.string.sugestao_enviada_sucesso));
	}

	@Override
	protected void onPause() {
		super.onPause();
		try{
			// Stops metadata polling while the activity is not in the foreground. Nulling the
			// field leaves onResume to build a new Timer.
			timer.cancel();
			timer.purge();
			timer=null;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try{
			// A cancelled java.util.Timer cannot schedule tasks again, so each resume creates a
			// new one.
			timer = new Timer();
			// The first delay of 0 fetches metadata right after resume, then again every 40000 ms
			// (40 s) at a fixed rate.
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					onTimerTick();
				}
			}, 0l, 40000l);
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	private void restoreMe(Bundle state) {
		// state is null on a fresh launch, so nothing is restored. Each text view sits in its own
		// try, so one failure does not skip the others.
		if (state!=null){
			try {
				((TextView) findViewById(R.id.layoutMainTextViewStatus)).setText(state.getString("radioStatus"));
			} catch (Exception e) {
			}

			try {
				((TextView) findViewById(R.id.layoutMainTextViewCurrentStatus)).setText(state.getString("currentStatus"));
			} catch (Exception e) {
			}

			try {
				((TextView)findViewById(R.id.layoutMainTextViewMusicaAtual)).setText(state.getString("currentMusic"));
			} catch (Exception e) {
			}


		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the three texts under the keys restoreMe reads back after recreation.
		TextView radioStatus = findViewById(R.id.layoutMainTextViewStatus);
		TextView currentStatus = findViewById(R.id.layoutMainTextViewCurrentStatus);
		TextView currentMusic = findViewById(R.id.layoutMainTextViewMusicaAtual);

		outState.putString("radioStatus", radioStatus.getText().toString());
		outState.putString("currentStatus", currentStatus.getText().toString());
		outState.putString("currentMusic", currentMusic.getText().toString());

		try {
			System.out.println("stop timer tick");
			timer.cancel();
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	private void CheckIfServiceIsRunning() {
		//If the service is running when the activity starts, we want to automatically bind to it.
		if (PlayService.isRunning()) {
			doBindService();
		}
	}

	//METADADOS
	private void onTimerTick() {
		// Runs on the Timer's thread and hands the network read to a new thread, so a slow
		// metadata fetch does not delay later ticks.
		Log.i("TimerTick", "Timer doing work.");
		try {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						IcyStreamMeta icy = new IcyStreamMeta(new URL(ParamGeralMemory.getInstance().radioURL));

						String artista = icy.getArtist();
						String musica = icy.getTitle();
						// If both fields are empty the last shown song stays. For title "Song" and
						// empty artist the text becomes "Song - ".
						if (musica.equals("") && artista.equals("")) {
							return;
						}

						showCurrentMusic(musica + " - " + artista);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}};

			new Thread(runnable).start();
		} catch (Throwable t) {
			Log.e("TimerTick", "Timer Tick Failed.", t);
		}
	}

	public void showCurrentMusic(String src){
		// Metadata arrives on a worker thread, so the TextView update is posted to the UI thread.
		runOnUiThread(new MyUiRunnable(src));
	}

	private class MyUiRunnable implements Runnable{

		private String src;
		public MyUiRunnable(String src){
			this.src = src;
		}

		@Override
		public void run() {
			try{
				if(src != null){
					((TextView)findViewById(R.id.layoutMainTextViewStatus)).setText("On-line");
					TextView tv = findViewById(R.id.layoutMainTextViewMusicaAtual);
					// Only a changed title is set again, so the text is not reset on every 40 s
					// tick.
					if(!tv.getText().equals(src)){
						tv.setText(src);
						// The marquee scrolls only when the TextView is selected, single-line and
						// ellipsized with MARQUEE, so all three are set.
						tv.setSelected(true);
						tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						tv.setSingleLine(true);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}

		}

	}

	//ENVIA MENSAGEM PARA (ENTER/LEAVE) SERVICE
	private void sendMessageToService(int intvaluetosend) {
		// Sends nothing while unbound or while mService is still null. A RemoteException is
		// ignored.
		if (mIsBound) {
			if (mService != null) {
				try {
					// The message uses what 0 with the passed value in arg1.
					Message msg = Message.obtain(null, 0, intvaluetosend, 0);
					msg.replyTo = mMessenger;
					mService.send(msg);
				} catch (RemoteException e) {
				}
			}
		}
	}

	/**
	 * Switches the icon to pause first. Then, if not yet bound, it shows the initializing text,
	 * starts the service with startService and binds to it. Started this way, the service's life
	 * is not tied only to the binding.
	 */
	public void playService(){
		setPlayImageAsync(R.drawable.pause32);
		if (!mIsBound) {
			TextView tv = findViewById(R.id.layoutMainTextViewCurrentStatus);
			tv.setText(getResources().getString(R.string.inicializando));
			serviceIntent = new Intent(this, PlayService.class);
			startService(serviceIntent);
			doBindService();
			sendMessageToService(1);
			addMapToAnalytics("PLAY");
		}
	}

	public void setPlayImageAsync(final Integer imageId){
		// Posting through runOnUiThread lets callers on any thread change the icon.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((ImageView)findViewById(R.id.layoutMainImagePlay)).setImageResource(imageId);
			}
		});
	}

	// status: 0 tocando, 1 parado, 2 buffering, 6 erro
	public void updateCurrentStatusTextView(int status, Message msg){
		// Status 2 reads the "percent" string: "0" shows the initializing text, and "45" shows the
		// buffering text followed by "45%". Status 1 builds a toast from the optional int extras
		// "what" and "extra". Statuses not handled below change nothing.
		TextView currentStatusTextView = findViewById(R.id.layoutMainTextViewCurrentStatus);
		Integer idImagem = R.drawable.pause32;

		if (status == 2) {
			String porcento = msg.getData().getString("percent");
			if (porcento.equals("0")){
				currentStatusTextView.setText(getResources().getString(R.string.inicializando));
			}else{
				currentStatusTextView.setText(getResources().getString(R.string.buffering)+porcento+"%");
			}
			setPlayImageAsync(idImagem);
		}
		else if (status == 0) {
			currentStatusTextView.setText(getResources().getString(R.string.tocando));
			setPlayImageAsync(idImagem);
		}
		else if(status == 1){
			currentStatusTextView.setText(getResources().getString(R.string.parado));
			setPlayImageAsync(R.drawable.play_32_white);

			if(msg.getData()!=null){
				Bundle vars = msg.getData();
				String erro = "";
				boolean errorExist = false;
				String what = "";
				String extra = "";

				if(vars.containsKey("what")){
					what = String.valueOf(vars.getInt("what"));
					errorExist = true;
				}

				if(vars.containsKey("extra")){
					extra =  String.valueOf(vars.getInt("extra"));
					errorExist = true;
				}

				// Error text is chosen from fixed codes. For what=100 and extra=-110 the toast
				// shows the server-connection line, a newline, then the timeout line.
				if(what.equals("1"))
					erro = getResources().getString(R.string.erro_desconhecido_midia);
				else if(what.equals("100"))
					erro = getResources().getString(R.string.erro_conexao_servidor);

				// The newline is always added, so an unmatched "what" leaves the toast starting
				// with a blank line.
				erro+="\n";

				if(extra.equals("-1004"))
					erro += getResources().getString(R.string.erro_conexao);
				else if(extra.equals("-1007"))
					erro+=getResources().getString(R.string.formado_midia_invalido);
				else if(extra.equals("-1010"))
					erro+=getResources().getString(R.string.framework_nao_suporte_midia);
				else if(extra.equals("-110"))
					erro+=getResources().getString(R.string.tempo_espera_limite_atingido);

				// The toast appears only if the bundle holds "what" or "extra"; a plain stop
				// message shows none.
				if(errorExist){
					Toast.makeText(this, erro, Toast.LENGTH_LONG).show();
				}
			}
		}else if (status == 6) {
			if(msg.getData()!=null){
				// Status 6 shows the service's "msg" text and leaves the pause icon in place.
				Toast.makeText(this, "Erro:"+msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
			}
			setPlayImageAsync(idImagem);
		}
	}

	//INICIA (BIND) SERVICE
	void doBindService() {
		if(!mIsBound){
			// BIND_AUTO_CREATE creates the service if it is not running. mIsBound is set at once,
			// so a second call only logs.
			bindService(new Intent(this, PlayService.class), mConnection, Context.BIND_AUTO_CREATE);
			mIsBound = true;
		}else{
			Log.i("Main", "SERVICE STARTED");
		}
	}

	//DESTROI SERVICE
	void destroyService() {
		try{
			// unbindService throws if the connection is not bound, so failure is printed and the
			// stop still goes ahead.
			unbindService(mConnection);
		}catch(Exception e){
			e.printStackTrace();
		}
		mIsBound = false;
		// stopService also stops a service left running by startService in playService.
		stopService(new Intent(Main.this,PlayService.class));
		TextView currentStatusTextView = findViewById(R.id.layoutMainTextViewCurrentStatus);
		currentStatusTextView.setText("Parado");
	}

	//DESVINCULA
	void doUnbindService() {
		// Sends what=1 with replyTo. It clears mIsBound only when the send succeeds and does not
		// call unbindService itself.
		if (mService != null) {
			try {
				Message msg = Message.obtain(null, 1);
				msg.replyTo = mMessenger;
				mService.send(msg);
				mIsBound = false;
			} catch (RemoteException e) {
				Log.e("UNBIND", "Unbind failed.", e);
			}
		}
	}

	private void validateInternetEnabled() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be dismissed by touching outside or pressing back; one of its two
		// buttons must be chosen.
		builder.setMessage(getResources().getString(R.string.internet_desativada_gostaria_ativar))
		.setCancelable(false)
		.setPositiveButton(getResources().getString(R.string.configuracoes), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				try {
					Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
					startActivity(intent);
				}catch(Exception ex) {
					showMessage("Unable to open Internet settings. Enable manually!");
				}
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
				// Cancel also closes the activity through voltar.
				voltar();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void showMessage(String message){
		MessageUtil.message(this, message);
	}

	@Override
	protected void onDestroy() {
		// Sends the what=1 message first, then unbinds and stops the service, so leaving the
		// activity for good stops the service.
		doUnbindService();
		destroyService();
		stopService(new Intent(Main.this,PlayService.class));
		super.onDestroy();
	}

	private void voltar(){
		finish();
	}

	public void carregaRadioBox(View v){
		Intent it = new Intent(Intent.ACTION_VIEW);
		// Opens a store listing by package id through the market scheme; startActivity throws if
		// nothing handles it.
		it.setData(Uri.parse("market://details?id=com.manhattan.radiobox"));
		startActivity(it);
	}

	//ADMOB
	public InterstitialAd interstitialAds;

	public void onAdLoaded()
	{
		// The interstitial shows as soon as it loads, so each load request ends in a shown ad when
		// it succeeds.
		if(interstitialAds.isLoaded())
			interstitialAds.show();
		else{
			System.out.print("ERROR");
		}
	}

	public void onAdClosed()
	{
	}

	public void onAdFailedToLoad(int errorCode)
	{
		// Retries for any failure code except ERROR_CODE_INVALID_REQUEST.
		if(errorCode==AdRequest.ERROR_CODE_INVALID_REQUEST){
			return;
		}
		loadInterstitial();
	}

	public void onAdLeftApplication()
	{
	}

	public void onAdOpened()
	{
	}

	public void loadInterstitial(){
		// The interstitial is created and loaded on the UI thread, as the ads library requires.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				interstitialAds = new InterstitialAd(Main.this);
				interstitialAds.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				// Forwards each callback to the activity's methods of the same name, where the
				// show and retry rules live.
				interstitialAds.setAdListener(new com.google.android.gms.ads.AdListener(){
					@Override
					public void onAdLoaded() {
						Main.this.onAdLoaded();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						Main.this.onAdFailedToLoad(errorCode);
					}

					@Override
					public void onAdOpened() {
						Main.this.onAdOpened();
					}

					@Override
					public void onAdClosed() {
						Main.this.onAdClosed();
					}

					@Override
					public void onAdLeftApplication() {
						Main.this.onAdLeftApplication();
					}
				});
				try{
					AdRequest adRequest = new AdRequest.Builder()
							.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
							.addTestDevice("F45128D1D54CBF06E44291D7C9C8ED68")
							.addTestDevice("92325D6A7B23CDF8A89F5C1B79BC6446")
							.addTestDevice("F7E773754865557B2649ECAF879E3813")
							.addTestDevice("460FDC49399B8F7FF6C8F5C17F4931D3")
							.build();
					interstitialAds.loadAd(adRequest);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	//Click Play
	private View.OnClickListener btnStartListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The counter lives in the singleton and is raised before the check. Clicks 3, 6 and 9
			// load an interstitial, and clicks 1 and 2 do not.
			ParamGeralMemory.getInstance().playCount++;
			playService();
			if(ParamGeralMemory.getInstance().playCount % 3 == 0){
				loadInterstitial();
			}
		}
	};

	//Click Stop
	private View.OnClickListener btnStopListener = new View.OnClickListener() {
		public void onClick(View v) {
			setPlayImageAsync(R.drawable.play_32_white);
			addMapToAnalytics("STOP");
			doUnbindService();

			// serviceIntent is set only after playService has started the service in this
			// instance. Both branches name PlayService, so either one stops the same service.
			if (serviceIntent != null){
				Log.i("Controller", "Stopping current");
				stopService(serviceIntent);
			}else{
				Log.i("Controller", "Stopping new");
				stopService(new Intent(Main.this,PlayService.class));
			}

			TextView currentStatusTextView = findViewById(R.id.layoutMainTextViewCurrentStatus);
			currentStatusTextView.setText(getResources().getString(R.string.parado));
		}
	};
}
