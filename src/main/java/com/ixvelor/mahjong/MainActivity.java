/*
 * Hosts the libGDX game on Android: it starts MyGame with an AndroidDoodleHelper and forwards
 * lifecycle events to the DoodleAds, Facebook and Flurry libraries. It also supplies the ads
 * library with its ad unit lists and receives that library's callbacks. On create and on
 * reconnection() it asks DDHelper for server time, and the shared listener records the outcome in
 * isLogin and Data.instance.login_time. A closed video ad is reported to MyGame.currentScreen, the
 * screen last passed to MyGame.setScreen.
 */
package com.ixvelor.mahjong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.BannerSize;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DDHelper;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.doodlemobile.helper.time.GetServerTimeListener;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends AndroidApplication implements DoodleAdsListener {
	public int API_LEVEL;
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		
		// When the launcher starts the activity again inside a task that already holds it, this
		// copy finishes so the running game is shown instead of a second instance.
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction!= null && intentAction.equals(Intent.ACTION_MAIN)) {
			 	finish();
			 	return;
			}
		}
	    
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		
		// MyGame's constructor hands the helper to PlatformManager and FlurryManager before create
		// runs.
		initialize(new MyGame(new AndroidDoodleHelper()), config);
			DoodleAds.onCreate(this, this);
		FacebookSdk.sdkInitialize(this.getApplicationContext());
		AppEventsLogger.activateApp(this);

		FlurryManager.instance.log(FlurryManager.TIME, "servertime", "get");
		// The answer arrives later through serverTimeListener; until then isLogin stays false.
		DDHelper.fetchServerTime(true, serverTimeListener);
	}
	
	/**
	 * Shared by onCreate and reconnection(), so every fetch updates the same isLogin flag.
	 */
	private final GetServerTimeListener serverTimeListener = new GetServerTimeListener() {
			
			@Override
			public void onServerTimeRecived(long time) {
				// -1 means the fetch failed; any other value is multiplied by 1000 before it is
				// stored.
				if(time!=-1){
					System.out.println("servertime: success "+time);
					FlurryManager.instance.log(FlurryManager.TIME, "servertime", "success");
					isLogin=true;
				Data.instance.login_time=time*1000;
				}
				else {
					System.out.println("servertime: failed");
					isLogin=false;
				}
				
			}
		};

	    @Override
	public Activity getActivity() {
	    	
		return this;
	}
	    
	    
	    /**
	     * False until a fetch succeeds, and set back to false by any later failure.
	     */
	    private boolean isLogin=false;
	    public boolean isLogin(){
	    	return isLogin;
	    }
	    
	    @Override
	    protected void onStart() {
	    	super.onStart();
	    	
	        // Flurry sessions follow onStart and onStop, so each visible period counts as one
	        // session.
	        FlurryAgent.onStartSession(this, FLURRY_ID);
	    	
	    }
	    
	    @Override
	    protected void onStop() {
	    	super.onStop();
	        FlurryAgent.onEndSession(this);
	    }
	    
	    private static final String FLURRY_ID = "00000000000000000000";
	    
	    /**
	     * One worker thread runs the extra frame, so onPause never waits out the 100 ms sleep.
	     */
	    private final ExecutorService exec = Executors.newSingleThreadExecutor();
		// Draws one more frame shortly after the activity is paused
		private final Runnable forcePause = new Runnable() {
			@Override
			public void run() {
	                try {
	                    Thread.sleep(100L);
	                } catch (final InterruptedException ex) {
	                }    
	                try {
	                    // The frame is drawn on the worker thread, not the GL thread; an
	                    // interrupted sleep or a failed draw is ignored.
	                    graphics.onDrawFrame(null);
	                } catch (Exception ex) {
	                    }
	        }
		};
		@Override
		protected void onPause() {
	        
			exec.submit(forcePause);
				
			super.onPause();
			
			DoodleAds.onPause();
		}

		@Override
		protected void onResume() {
			super.onResume();
			
			DoodleAds.onResume();
		}

		@Override
	protected void onDestroy() {
		super.onDestroy();
		DoodleAds.onDestroy();
		// Ends the worker thread once a frame still queued from onPause has run.
		exec.shutdown();
		}

	    /**
	     * Left empty so Back never finishes the activity; MyGame catches the key itself.
	     */
	    @Override
	    public void onBackPressed() {
	        
	        
	    }

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Input.Keys.BACK has the same value as Android's back key code. The GL view is given
			// focus again, and any failure is only printed.
			if(keyCode==Input.Keys.BACK)
				try {
					((AndroidGraphics)Gdx.graphics).getView().setFocusable(true);
					((AndroidGraphics)Gdx.graphics).getView().setFocusableInTouchMode(true);
					((AndroidGraphics)Gdx.graphics).getView().requestFocus();
				} catch (java.lang.Exception e) {
					e.printStackTrace();
				}
		return super.onKeyDown(keyCode, event);
		}

		@Override
		public void onInterstitialAdLoaded() {
			
		}

		@Override
		public void onInterstitialAdClosed() {
			
		}

		@Override
		public DAdsConfig[] getInterstitialConfigs() {
	 		// This list, the video list and the banner list are read by DoodleAds, which gets this
	 		// activity as its listener in onCreate.
	 		return new DAdsConfig[]{
	 				new DAdsConfig(AdsType.Facebook,"0000000000000000000000000000000"),
	 				new DAdsConfig(AdsType.Admob,"ca-app-pub-0000000000000000/0000000001"),
	 				new DAdsConfig(AdsType.Facebook,"0000000000000000000000000000000"),
	 				new DAdsConfig(AdsType.Admob,"ca-app-pub-0000000000000000/0000000002"),
	 				new DAdsConfig(AdsType.Facebook,"0000000000000000000000000000000"),
	 				new DAdsConfig(AdsType.Admob,"ca-app-pub-0000000000000000/0000000003"),
	 				};
	 		
 		}

		@Override
		public DAdsConfig[] getVideoAdsConfigs() {
			return new DAdsConfig[]{
	 				new DAdsConfig(AdsType.Facebook,"0000000000000000000000000000000"),
	 				new DAdsConfig(AdsType.Admob,"ca-app-pub-0000000000000000/0000000004"),
	 				new DAdsConfig(AdsType.UnityAds,"0000000","rewardedVideo"),
	 				};
			
			
		}

		@Override
		public void onVideoAdsSkipped(AdsType type) {
			
		}

		@Override
		public void onVideoAdsClosed(AdsType type) {
			// currentScreen is static and stays null until the first setScreen, hence the check.
			if (MyGame.currentScreen != null) {
				MyGame.currentScreen.videoCallBack();
			}
			
		}

		@Override
		public void onVideoAdsReady(AdsType type) {
			
		}

		@Override
		public BannerConfig[] getAdmobBannerConfigs() {
			return new BannerConfig[]{
	 				new BannerConfig(AdsType.Admob,"ca-app-pub-0000000000000000/0000000005",true,BannerSize.BANNER),
	 				new BannerConfig(AdsType.Admob,"ca-app-pub-0000000000000000/0000000006",true,BannerSize.BANNER),
	 				};
		}

		@Override
		public void onVideoShowStart(AdsType type) {

		}

		/**
		 * Repeats the server-time request with the same listener, so a later success sets isLogin
		 * to true.
		 */
		public void reconnection() {
			DDHelper.fetchServerTime(true, serverTimeListener);
		}
}
