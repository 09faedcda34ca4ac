package com.pelviza.lines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest
{
	@Test
	public void startShowsMenuAndBanner()
	{
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Lines game = (Lines) launcher.getApplicationListener();
		assertEquals("menu", game.status);
		for (int i = 0; i < 5; i++) assertNotNull(game.stage.getRoot().findActor("bMenu" + i));
		assertSame(launcher.adMob, launcher.layout.getChildAt(launcher.layout.getChildCount() - 1));
		assertEquals(View.VISIBLE, launcher.adMob.getVisibility());
	}
}
