/*
 * Exercises GameWorld inside the headless MIDlet while its game thread runs. Tests change fields
 * or send keys directly, then wait on conditions instead of counting frames.
 */
package talrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameWorldTest extends HeadlessPhone {

	// 从主菜单选“开始”，等到游戏世界显示并进入游戏状态
	private GameWorld play() throws Exception {
		MenuCanvas menu = midlet.menu;
		// Lets the start-up screens reach at least the title before the menu is forced.
		waitFor(() -> menu.screen >= menu.stateTitle);
		midlet.showMenu(menu.stateMenu);
		waitFor(() -> midlet.display.getCurrent() == menu);
		menu.keyPressed(-5);
		GameWorld world = menu.world;
		waitFor(() -> midlet.display.getCurrent() == world && world.state == 2);
		return world;
	}

	// 放一架正压在飞机上的敌机
	private int[] fighterOnThePlane(GameWorld world) {
		// Offset 10 up and left of the centre, the fighter's box overlaps the plane's box.
		int[] fighter = { world.player.centerX - 10, world.player.centerY - 10 };
		world.enemies.addElement(fighter);
		return fighter;
	}

	@Test
	public void startShowsTheLoadingBarThenTheLoadedWorldPlays()
			throws Exception {
		GameWorld world = play();
		assertTrue(midlet.menu.loadProgress >= midlet.menu.progressBarWidth);
		for (int i = 0; i < world.images.length; i++) {
			assertNotNull(world.images[i]);
		}
		assertEquals(6, world.player.lives);
		assertEquals(0, world.score);
	}

	@Test
	public void keysMoveThePlaneAndPoundShowsTheHelp() throws Exception {
		GameWorld world = play();
		PlayerSprite plane = world.player;
		int x = plane.centerX, y = plane.centerY;
		world.keyPressed(-3);
		world.keyPressed(Canvas.KEY_NUM2);
		// -3 and KEY_NUM2 call move(1) and move(2). The test expects steps of 3 in x and 4 in y,
		// undone by KEY_NUM6 and -2.
		assertEquals(x - 3, plane.centerX);
		assertEquals(y - 4, plane.centerY);
		world.keyPressed(Canvas.KEY_NUM6);
		world.keyPressed(-2);
		assertEquals(x, plane.centerX);
		assertEquals(y, plane.centerY);
		world.keyPressed(Canvas.KEY_POUND);
		waitFor(() -> midlet.display.getCurrent() == midlet.menu);
		assertEquals(midlet.menu.stateHelp, midlet.menu.screen);
	}

	@Test
	public void bombThatMeetsAFighterRemovesItAndScores() throws Exception {
		GameWorld world = play();
		// Placed 80 above the plane, so the bomb rising 8 per tick meets the fighter falling 3 per
		// tick before the fighter reaches the plane.
		int[] fighter = { world.player.centerX - 10, world.player.centerY - 80 };
		world.enemies.addElement(fighter);
		world.keyPressed(Canvas.KEY_NUM5);
		waitFor(() -> !world.enemies.contains(fighter));
		assertEquals(100, world.score);
		assertTrue(world.bombs.isEmpty());
	}

	@Test
	public void fighterHitCostsOneLifeAfterTheExplosionButNoneWhileBlinking()
			throws Exception {
		GameWorld world = play();
		PlayerSprite plane = world.player;
		// A new plane starts out blinking, so this first fighter falls through it without a hit.
		assertTrue(plane.blinking);
		int[] fighter = fighterOnThePlane(world);
		waitFor(() -> fighter[1] > plane.centerY + plane.frameHeight / 2);
		assertFalse(plane.animating);
		assertEquals(6, plane.lives);

		waitFor(() -> !plane.blinking);
		fighterOnThePlane(world);
		waitFor(() -> plane.animating);
		assertEquals(6, plane.lives);
		waitFor(() -> !plane.animating);
		assertEquals(5, plane.lives);
	}

	@Test
	public void pauseStopsTheFightersAndLeftSoftKeyLeavesForTheMenu()
			throws Exception {
		GameWorld world = play();
		world.keyPressed(-7);
		// The pause lets a tick already under way finish, so the fighter added afterwards must
		// stay at y 40 until -7 resumes play.
		Thread.sleep(100);
		int[] fighter = { 50, 40 };
		world.enemies.addElement(fighter);
		Thread.sleep(300);
		assertEquals(40, fighter[1]);
		world.keyPressed(-7);
		waitFor(() -> fighter[1] > 40);
		// Paused again because -6 is only handled outside state 2.
		world.keyPressed(-7);
		world.keyPressed(-6);
		waitFor(() -> midlet.display.getCurrent() == midlet.menu);
		assertEquals(midlet.menu.stateMenu, midlet.menu.screen);
	}

	@Test
	public void lastLifeLostEndsTheGameAndItsScoreGoesToTheRanking()
			throws Exception {
		GameWorld world = play();
		PlayerSprite plane = world.player;
		// One life and a known score: the next collision ends the game, and the in-memory ranking
		// of this JVM should list 700 first.
		plane.lives = 1;
		world.score = 700;
		waitFor(() -> !plane.blinking);
		fighterOnThePlane(world);
		waitFor(() -> midlet.display.getCurrent() instanceof PlayScreen);
		assertTrue(plane.dead);
		assertEquals(700, ((PlayScreen) midlet.display.getCurrent()).scores[0]);
		// 下一局重新有6条命
		assertEquals(6, play().player.lives);
	}
}
