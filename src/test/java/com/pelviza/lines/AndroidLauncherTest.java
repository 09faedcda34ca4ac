/*
 * Starts the launcher activity under Robolectric and checks what the user first sees and the two
 * ad hooks. Each test gets a fresh activity from the field initialiser. @Before then lets the main
 * looper run for half a second, so the game draws its first frames before any assertion runs.
 */
package com.pelviza.lines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest
{
	/**
	 * setup() takes the activity through create, start and resume. JUnit makes a new instance for
	 * every test method, so each test starts from a new activity.
	 */
	AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

	@Before
	public void runFrames()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void startShowsMenuAndBanner()
	{
		Lines game = (Lines) launcher.getApplicationListener();
		assertEquals("menu", game.status);
		String labels = "";
		for (Actor actor : game.grpGame.getChildren()) {
			if (actor instanceof Label) labels += ((Label) actor).getText() + " ";
		}
		assertEquals("PLAY MODE CUSTOMIZE SCORES INFO ", labels);
		for (int i = 0; i < 5; i++) assertNotNull(game.stage.getRoot().findActor("bMenu" + i));
		// The banner is expected as the layout's last child, and shown once the start-up frames
		// have run.
		assertSame(launcher.adMob, launcher.layout.getChildAt(launcher.layout.getChildCount() - 1));
		assertTrue(launcher.adMob.isShown());
	}

	@Test
	public void adHooksShowAndHideBannerAndShowLoadedInterstitial()
	{
		// The looper is idled after each call so that any work ShowAds hands to the main thread
		// has run before the visibility is read.
		launcher.ShowAds(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, launcher.adMob.getVisibility());
		launcher.ShowAds(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, launcher.adMob.getVisibility());

		final int[] opened = new int[1];
		AdListener listener = new AdListener()
		{
			@Override
			public void onAdOpened()
			{
				opened[0]++;
			}
		};
		launcher.inter.setAdListener(listener);
		launcher.showInter();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, opened[0]);
		assertTrue(launcher.inter.isLoaded());

		// A fresh InterstitialAd has nothing loaded, so showInter must not open it: the count
		// stays at 1. The test still expects an ad to be loaded afterwards.
		launcher.inter = new InterstitialAd(launcher);
		launcher.inter.setAdListener(listener);
		launcher.showInter();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, opened[0]);
		assertTrue(launcher.inter.isLoaded());
	}
}
