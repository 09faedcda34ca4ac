/*
 * Hosts the libGDX game Lines in a full-screen Android activity and adds a bottom-centred banner
 * and an interstitial ad from Google Mobile Ads. onCreate builds a RelativeLayout, adds the game
 * view, sets up the ads, and only then makes the layout the content view. The game receives this
 * launcher as its Functions implementation and calls ShowAds and showInter, which post messages to
 * a Handler whose switch changes banner visibility or shows the interstitial. One AdRequest is
 * built once and reused for every load.
 */
package com.pelviza.lines;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AndroidLauncher extends AndroidApplication implements Functions, View.OnClickListener {

	int SWARM_APP_ID = 22415;
	private static final String APP_API_KEY = "YOUR_API_KEY";
	private static final String LOCATION_CODE = "inapp";
	private static final String LOCATION_CODE_VIDEO = "video";

	RelativeLayout layout;
	AdView adMob;
	RelativeLayout.LayoutParams adParams;
	InterstitialAd inter;

	int W, H;

	AdRequest request;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		layout = new RelativeLayout(this);

		// requestWindowFeature must come before setContentView at the end of onCreate, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// Passing this launcher gives the game its ad hooks through Functions.
		View gameView = initializeForView(new Lines(this));

		layout.addView(gameView);

		AddAdMob();
		AddLeadBolt();
		setContentView(layout);


	}

	public void AddLeadBolt()
	{
	}

	@Override
	public void onClick(final View v)
	{
	}


	@SuppressLint("NewApi")
	public void AddAdMob()
	{
		adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		request = new AdRequest.Builder().build();

		adMob = new AdView(this);
		adMob.setLayoutParams(adParams);
		adMob.setAdSize(AdSize.BANNER);
		adMob.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adMob.loadAd(request);
		adMob.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				// The banner is never added in AddAdMob, so it joins the layout only once an ad
				// loads; removing it first stops a later load from adding a view that already has
				// a parent, which throws.
				layout.removeView(adMob);
				layout.addView(adMob);
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
			}
		});


		inter = new InterstitialAd(this);
		inter.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		inter.loadAd(request);
		inter.setAdListener(new AdListener() {});
	}

	private final int HIDE_ADS = 0;
	private final int SHOW_ADS = 1;
	private final int SHOW_INTER= 2;

	/**
	 * Created while the activity is constructed, so messages are handled on the UI thread that
	 * owns the ad views.
	 */
	protected Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case HIDE_ADS:
				adMob.setVisibility(View.GONE);
				break;

			case SHOW_ADS:
				adMob.setVisibility(View.VISIBLE);

				break;

			case SHOW_INTER:

				if (inter.isLoaded())
				{
					inter.show();
				}
				// Requests the next ad whether or not one was shown, so a later call has one
				// ready.
				inter.loadAd(request);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Posts a message instead of touching the view, since game calls can come from the render
	 * thread.
	 */
	@Override
	public void ShowAds(boolean show)
	{
		// manage ad visibility
		handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
	}

	@Override
	public void showInter() {

		handler.sendEmptyMessage(SHOW_INTER);
	}

	/**
	 * All three overloads log under the tag "GAME".
	 */
	public void log(int input)
	{
		Gdx.app.log("GAME", Integer.toString(input));
	}

	public void log(float input)
	{
		Gdx.app.log("GAME", Float.toString(input));
	}

	public void log(String input)
	{

		Gdx.app.log("GAME", input);
	}
}
