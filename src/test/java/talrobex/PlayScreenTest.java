/*
 * Checks the ranking screen against the emulator's in-memory store, deleting the store before each
 * test so every test starts with no scores.
 */
package talrobex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Before;
import org.junit.Test;

public class PlayScreenTest extends HeadlessPhone {

	@Before
	public void emptyRanking() throws Exception {
		try {
			RecordStore.deleteRecordStore("ranking");
		} catch (RecordStoreNotFoundException e) {
		}
	}

	@Test
	public void rankingFromTheMenuStartsEmptyAndAKeyReturns() throws Exception {
		MenuCanvas menu = midlet.menu;
		waitFor(() -> menu.screen >= menu.stateTitle);
		midlet.showMenu(menu.stateMenu);
		menu.keyPressed(Canvas.KEY_NUM8);
		menu.keyPressed(Canvas.KEY_NUM5);
		waitFor(() -> midlet.display.getCurrent() instanceof PlayScreen);
		PlayScreen ranking = (PlayScreen) midlet.display.getCurrent();
		assertEquals(0, ranking.scores.length);
		// While the ranking shows, the menu's refresh thread is cleared, and showMenu starts it
		// again on return.
		assertNull(menu.refreshThread);
		ranking.keyPressed(Canvas.KEY_NUM1);
		waitFor(() -> midlet.display.getCurrent() == menu
				&& menu.refreshThread.isAlive());
		assertEquals(menu.stateMenu, menu.screen);
	}

	@Test
	public void rankingKeepsTheBestFiveHighestFirst() {
		for (int score : new int[] { 300, 100, 500, 200, 400, 600, 50 }) {
			midlet.menu.world.score = score;
			// The sixth game, 600, pushes 100 out of the stored five, and 50 sorts last and is
			// never written, leaving 600 down to 200.
			new PlayScreen(midlet, true).init();
		}
		PlayScreen ranking = new PlayScreen(midlet, false);
		ranking.init();
		assertArrayEquals(new int[] { 600, 500, 400, 300, 200 }, ranking.scores);
	}
}
