/*
 * Drives whole games through real touch and key events on the launcher's views, then reads the
 * game's public fields to check board, score, clock, ads and saved preferences. A frame is 16 ms
 * of main-looper time, the pace at which the GL view's renderer gets onDrawFrame, so waiting some
 * number of frames advances the game by that many draws. Boards are flat arrays of 81 cells, row
 * after row, with 0 for empty and a ball type otherwise. load() writes such a board to the
 * preferences and taps LOAD, so each test can start from an exact position.
 */
package com.pelviza.lines;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the game as a user does: taps on the game view and BACK, with frames run between. */
@RunWith(RobolectricTestRunner.class)
public class LinesTest
{
	AndroidLauncher launcher;
	Lines game;

	@Before
	public void start()
	{
		// Also called mid-test to rebuild the activity, which shows what survives a restart
		// through the preferences. The 20 frames let the renderer start and draw the menu.
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		frames(20);
		game = (Lines) launcher.getApplicationListener();
	}

	void frames(int count)
	{
		// One renderer frame is 16 ms, so frames(3) idles the looper for 48 ms and gives three
		// draws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16 * count));
	}

	void touch(int action, Vector2 at)
	{
		View view = launcher.layout.getChildAt(0);
		// Events go to the layout's first child. Stage y grows upward, so the touch y is taken as
		// game.H minus the stage y.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.x, game.H - at.y, 0));
		// One frame after each event lets the game handle it before the next event arrives.
		frames(1);
	}

	void tap(Actor actor)
	{
		// Uses the actor's centre in stage coordinates, so the tap lands inside it whatever its
		// parent's offset.
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		touch(MotionEvent.ACTION_DOWN, centre);
		touch(MotionEvent.ACTION_UP, centre);
	}

	void tap(String name)
	{
		tap(game.stage.getRoot().findActor(name));
	}

	void back()
	{
		View view = launcher.layout.getChildAt(0);
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(2);
	}

	static TextureRegion region(Actor image)
	{
		return ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion();
	}

	/** The game screen's button drawn from the given texture. */
	Actor button(Texture texture)
	{
		for (Actor actor : game.grpGame.getChildren()) {
			// Matching by texture finds a button without depending on its place among the
			// children.
			if (actor instanceof Image && region(actor).getTexture() == texture) return actor;
		}
		throw new AssertionError("no such button");
	}

	static List<String> texts(Group group)
	{
		List<String> texts = new ArrayList<String>();
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Label) texts.add(((Label) actor).getText().toString());
		}
		return texts;
	}

	/** A 9x9 board, empty but for the given cell and ball type pairs. */
	static int[] cells(int... pairs)
	{
		int[] board = new int[81];
		// Pairs are (cell, type): cells(0, 1, 80, 2) puts type 1 in the first cell and type 2 in
		// the last. cells() is an empty board.
		for (int i = 0; i < pairs.length; i += 2) board[pairs[i]] = pairs[i + 1];
		return board;
	}

	/** Saves a game as the SAVE button would and taps LOAD. */
	void load(int[] board, int[] next, int score)
	{
		// Writes all 81 cells and all 81 previews plus the score. flush makes them readable before
		// LOAD is tapped.
		for (int i = 0; i < 81; i++) {
			game.prefs.putInteger("cell" + i, board[i]);
			game.prefs.putInteger("cellNext" + i, next[i]);
		}
		game.prefs.putInteger("score", score);
		game.prefs.flush();
		tap(button(game.imgButtonLoad));
	}

	void move(int from, int to)
	{
		tap(game.masField.get(from).img);

		tap(game.masField.get(to).img);
		// Waits while the ball travels, for at most 100 frames, so a move that never ends still
		// lets the test go on to its assertions.
		for (int i = 0; i < 100 && game.move; i++) frames(1);
	}

	int[] nextCells()
	{
		int[] next = new int[81];
		// Gives the previews in the same cell-to-type form as cells(), so they can be compared
		// with a loaded next array.
		for (GameObject ball : game.masBallsNext) next[ball.cell] = ball.type;
		return next;
	}

	@Test
	public void playStartsGameAndMovesBallAlongPath() throws Exception
	{
		// a second spent on the menu does not count on the game's clock
		Thread.sleep(1000);
		frames(1);
		tap("bMenu0");
		assertEquals("game", game.status);
		assertEquals(View.GONE, launcher.adMob.getVisibility());
		assertEquals(3, game.masBalls.size);
		assertEquals(3, game.masBallsNext.size);
		assertEquals(0, game.score);
		assertEquals("00:00:00", game.lblTime.getText().toString());

		// The ball starts at 0 and the previews at 80, 79 and 78. After the eight-step move along
		// the top row the three previews drop in, making 4 balls, and three new previews land on
		// empty cells.
		load(cells(0, 1), cells(80, 2, 79, 3, 78, 4), 0);
		tap(game.masField.get(0).img);
		assertTrue(game.masBalls.get(0).selected);
		move(0, 8);
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8]", game.masWay.toString());
		assertArrayEquals(cells(8, 1, 80, 2, 79, 3, 78, 4), game.mas);
		assertEquals(4, game.masBalls.size);
		assertEquals(3, game.masBallsNext.size);
		for (GameObject ball : game.masBallsNext) assertEquals(0, game.mas[ball.cell]);

		// a preview whose cell the moved ball takes drops somewhere else
		load(cells(8, 1), cells(10, 2, 20, 3, 30, 4), 0);
		move(8, 10);
		assertEquals(1, game.mas[10]);
		// The moved ball plus three dropped previews fill 4 cells.
		assertEquals(81 - 4, game.NumEmpty(game.mas));
	}

	@Test
	public void linesOfFiveOrMoreInAnyDirectionScoreTheSquare()
	{
		tap("bMenu0");
		// Each row holds (cell, type) pairs, then the from cell, the to cell and the expected
		// score. The score is the square of the balls removed: 5 give 25 and 6 give 36. The two
		// crossing lines share the ball at 40, so 4 + 1 + 4 = 9 balls give 81.
		int[][] cases = {
			// across, on the bottom row, with the ball moved in from above
			{76, 1, 77, 1, 78, 1, 79, 1, 71, 1, 71, 80, 25},
			// down, on the right-hand column
			{8, 2, 17, 2, 26, 2, 35, 2, 43, 2, 43, 44, 25},
			// diagonal down to the right, into the corner
			{40, 3, 50, 3, 60, 3, 70, 3, 79, 3, 79, 80, 25},
			// diagonal down to the left, into the corner
			{40, 4, 48, 4, 56, 4, 64, 4, 73, 4, 73, 72, 25},
			// six in a row, from the left-hand edge
			{0, 5, 1, 5, 2, 5, 3, 5, 5, 5, 13, 5, 13, 4, 36},
			// two lines meeting at the moved ball
			{36, 6, 37, 6, 38, 6, 39, 6, 49, 6, 58, 6, 67, 6, 76, 6, 80, 6, 80, 40, 81},
		};
		for (int[] c : cases) {
			int n = c.length;
			// copyOf drops the last three values, leaving only the pairs. With no previews loaded,
			// the cleared board is expected to stay empty.
			int[] board = cells(java.util.Arrays.copyOf(c, n - 3));
			load(board, cells(), 0);
			move(c[n - 3], c[n - 2]);
			assertEquals(c[n - 1], game.score);
			assertArrayEquals(cells(), game.mas);
			assertEquals(0, game.masBalls.size);
		}
		// one ball of another colour breaks the row
		load(cells(0, 1, 1, 1, 2, 2, 3, 1, 13, 1), cells(), 0);
		move(13, 4);
		assertEquals(0, game.score);
		assertEquals(5, game.masBalls.size);
	}

	@Test
	public void modeScreenChoiceIsSavedAndSetsTheRunLength()
	{
		tap("bMenu1");
		assertEquals("mode", game.status);
		assertEquals("[3 balls, 4 balls, 5 balls, 6 balls, 7 balls]", texts(game.grpGame).toString());
		assertEquals(256, region(game.stage.getRoot().findActor("mode2")).getRegionX());
		assertEquals(0, region(game.stage.getRoot().findActor("mode0")).getRegionX());
		tap("mode0");
		assertEquals("menu", game.status);
		// Tapping mode0 stores 3 under "mode". start() rebuilds the activity to show that the
		// value is read back.
		assertEquals(3, game.prefs.getInteger("mode"));

		start();
		assertEquals(3, game.mode);
		tap("bMenu0");
		load(cells(0, 7, 1, 7, 11, 7), cells(), 0);
		// In mode 3, cells 0, 1 and 2 of type 7 clear and score 3 × 3 = 9.
		move(11, 2);
		assertEquals(9, game.score);
		assertArrayEquals(cells(), game.mas);
	}

	@Test
	public void unreachableOrUnselectedTargetMovesNothing()
	{
		tap("bMenu0");
		// Cell 80 is boxed in by the balls at 79 and 71, so no path reaches it from 0.
		int[] board = cells(0, 1, 79, 2, 71, 3);
		int[] next = cells(40, 4, 41, 5, 42, 6);
		load(board, next, 0);
		// Tapping an empty cell with nothing selected must be ignored.
		tap(game.masField.get(30).img);
		move(0, 80);
		// Extra frames give a wrongly started move time to show up.
		frames(10);
		assertFalse(game.move);
		assertArrayEquals(board, game.mas);
		assertArrayEquals(next, nextCells());
		assertEquals(3, game.masBalls.size);

		// a ball selected in one game moves nothing in the next
		tap(game.masField.get(0).img);
		back();
		tap("bMenu0");
		// The new game's board is random, so it is copied and its first empty cell is found for
		// the tap.
		board = game.mas.clone();
		int empty = 0;
		while (board[empty] > 0) empty++;
		tap(game.masField.get(empty).img);
		frames(10);
		assertFalse(game.move);
		assertArrayEquals(board, game.mas);
	}

	@Test
	public void undoRestoresTheBoardBeforeTheLastMoveOnce()
	{
		tap("bMenu0");
		int[] board = cells(0, 1, 1, 1, 2, 1, 3, 1, 13, 1, 50, 2);
		int[] next = cells(80, 3, 79, 4, 78, 5);
		load(board, next, 0);
		// Moving 50 to 53 makes no line, so the state to undo back to is the loaded board,
		// previews included.
		move(50, 53);
		// the selection does not survive the undo
		tap(game.masField.get(53).img);
		// imgButtonRestart is the undo button. The tap on 60 that follows would move the ball if
		// it were still selected.
		tap(button(game.imgButtonRestart));
		tap(game.masField.get(60).img);
		frames(10);
		assertArrayEquals(board, game.mas);
		assertArrayEquals(next, nextCells());
		// Six balls: the five of type 1 and the type 2 ball back at 50.
		assertEquals(6, game.masBalls.size);

		move(13, 4);
		// Cells 0 to 4 make five of type 1, worth 25. Undo must restore both the board and the
		// score, and a second undo changes nothing.
		assertEquals(25, game.score);
		tap(button(game.imgButtonRestart));
		assertArrayEquals(board, game.mas);
		assertEquals(0, game.score);
		tap(button(game.imgButtonRestart));
		assertEquals(0, game.score);

		// right after a load, or before a new game's first move, there is nothing to undo
		load(board, next, 0);
		move(13, 4);
		// A load after a move leaves nothing to undo, so the loaded board and the score of 7 stay.
		load(cells(40, 2), next, 7);
		tap(button(game.imgButtonRestart));
		assertArrayEquals(cells(40, 2), game.mas);
		assertEquals(7, game.score);
		load(board, next, 0);
		move(13, 4);
		back();
		tap("bMenu0");
		board = game.mas.clone();
		tap(button(game.imgButtonRestart));
		assertArrayEquals(board, game.mas);
		assertEquals(0, game.score);
	}

	@Test
	public void saveAndLoadButtonsKeepTheGame()
	{
		tap("bMenu0");
		int[] board = game.mas.clone();
		tap(button(game.imgButtonLoad));
		assertArrayEquals(board, game.mas);

		load(cells(0, 1, 40, 2), cells(80, 3, 79, 4, 78, 5), 0);
		move(0, 8);
		board = game.mas.clone();
		int[] next = nextCells();
		// score and countMin are set directly so the save is seen to hold them. They are zeroed
		// afterwards to show that LOAD restores them.
		game.score = 42;
		game.countMin = 3;
		tap(button(game.imgButtonSave));
		move(8, 0);
		game.score = 0;
		game.countMin = 0;
		tap(button(game.imgButtonLoad));
		assertArrayEquals(board, game.mas);
		assertArrayEquals(next, nextCells());
		assertEquals(42, game.score);
		assertEquals(3, game.countMin);
	}

	@Test
	public void pauseFreezesMovesAndClockAndSoundToggles()
	{
		tap("bMenu0");
		load(cells(0, 1), cells(), 0);
		tap(game.btnPause);
		assertTrue(game.paused);
		// As the clock test shows, a low curFrame makes the clock tick within a few frames.
		// countSec staying at 0 therefore shows the pause holds the clock.
		game.curFrame = 5;
		move(0, 8);
		frames(20);
		assertEquals(1, game.mas[0]);
		assertEquals(0, game.countSec);
		tap(game.btnSound);
		assertTrue(game.soundPlay);

		tap(game.btnPause);
		assertFalse(game.paused);
		frames(20);
		assertEquals(1, game.mas[8]);
		assertEquals(1, game.countSec);
		tap(game.btnSound);
		assertFalse(game.soundPlay);
		tap(game.btnSound);
		assertTrue(game.soundPlay);
	}

	@Test
	public void fullBoardEndsTheGameAndCloseRecordsTheScore() throws Exception
	{
		final int[] opened = new int[1];
		launcher.inter.setAdListener(new com.google.android.gms.ads.AdListener()
		{
			@Override
			public void onAdOpened()
			{
				opened[0]++;
			}
		});
		tap("bMenu0");
		int[] board = new int[81];
		// Types cycle through 7, shifting by 1 across, 2 down, 3 down-right and 1 down-left. No
		// two neighbours share a type, so no line can form. Cells 0 and 80 are then emptied.
		for (int i = 0; i < 81; i++) board[i] = ((i % 9) + 2 * (i / 9)) % 7 + 1;
		board[80] = 0;
		board[0] = 0;
		// Previews sit at 0 and 71. Moving 71 to 80 frees 71, the previews fill 0 and 71, and the
		// full board ends the game with a score of 30.
		load(board, cells(0, 1, 71, 2), 30);
		move(71, 80);
		assertTrue(game.paused);
		assertEquals(1, opened[0]);
		// Sleeps and runs a frame up to 300 times, until the splash has children.
		for (int i = 0; i < 300 && game.grpSplash.getChildren().size == 0; i++) {
			Thread.sleep(10);
			frames(1);
		}
		assertTrue(texts(game.grpSplash).contains("Score: 30"));
		assertEquals(View.VISIBLE, launcher.adMob.getVisibility());

		// Tapping the splash's second child closes it. That records 30 as the best score and
		// starts a new game with 3 balls.
		tap(game.grpSplash.getChildren().get(1));
		assertEquals(30, game.masScores.get(0).score);
		assertFalse(game.splash);
		assertEquals(0, game.score);
		assertEquals(81 - 3, game.NumEmpty(game.mas));
	}

	@Test
	public void scoreTableKeepsTenBestFirstAndSurvivesRestart()
	{
		// Saves a table of ten scores: scores1 = 100 down to scores10 = 10.
		for (int i = 1; i <= 10; i++) game.prefs.putInteger("scores" + i, 110 - 10 * i);
		game.prefs.flush();
		start();
		int[] scores = {55, 50, 0};
		for (int k = 0; k < 3; k++) {
			tap("bMenu0");
			game.score = scores[k];
			// Each game's time differs in its last digit (00:00:10, 00:00:11, 00:00:12), so the
			// entries can be told apart.
			game.GameTime = "00:00:1" + k;
			tap(button(game.imgButtonMenu));
			assertEquals("menu", game.status);
		}
		assertEquals(10, game.masScores.size);
		start();
		StringBuilder table = new StringBuilder();
		for (GameObject entry : game.masScores) table.append(entry.score).append(' ').append(entry.textTime).append(',');
		// 55 and 50 push out 20 and 10, and the new 50 sits above the older 50. 0 does not enter.
		// The start() before this shows the table was saved.
		assertEquals("100 00:00:00,90 00:00:00,80 00:00:00,70 00:00:00,60 00:00:00,55 00:00:10,"
			+ "50 00:00:11,50 00:00:00,40 00:00:00,30 00:00:00,", table.toString());

		tap("bMenu3");
		assertEquals("scores", game.status);
		assertTrue(texts(game.grpGame).contains("55"));
	}

	@Test
	public void customizeSavesBackgroundAndBallSkin()
	{
		tap("bMenu2");
		assertEquals("select", game.status);
		tap("bg5");
		assertEquals("menu", game.status);
		tap("bMenu2");
		tap("ball3");
		start();
		// Background 5 is expected at (512, 1024) in its texture, and ball skin 3 at y = 3 × 64.
		assertEquals(512, region(game.actorBG).getRegionX());
		assertEquals(1024, region(game.actorBG).getRegionY());
		tap("bMenu0");
		for (GameObject ball : game.masBalls) assertEquals(3 * 64, region(ball.img).getRegionY());
	}

	@Test
	public void infoShowsHelpAndCredits()
	{
		tap("bMenu4");
		assertEquals("info", game.status);
		List<String> texts = texts(game.grpGame);
		assertTrue(texts.contains("Make lines of 5 and more."));
		assertTrue(texts.contains("Pavel Orlov (c) 2013"));
	}

	@Test
	public void backReturnsToMenuFromEveryScreen()
	{
		// Menu buttons 0 to 4 lead to game, mode, select, scores and info. BACK must rebuild the
		// menu from each of them.
		for (int i = 0; i < 5; i++) {
			tap("bMenu" + i);
			assertFalse(game.status.equals("menu"));
			back();
			assertEquals("menu", game.status);
			assertNotNull(game.stage.getRoot().findActor("bMenu0"));
		}
	}

	@Test
	public void clockCountsIntoMinutesAndHours()
	{
		tap("bMenu0");
		game.countSec = 8;
		// With curFrame at 1 the next frame ticks a second, so 8 becomes 9.
		game.curFrame = 1;
		frames(1);
		assertEquals("00:00:09", game.GameTime);
		game.countSec = 59;
		game.countMin = 59;
		game.curFrame = 1;
		// One more second after 00:59:59 carries into minutes and hours, giving 01:00:00 on the
		// label.
		frames(2);
		assertEquals("01:00:00", game.lblTime.getText().toString());
	}
}
