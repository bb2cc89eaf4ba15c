/*
 * Checks MenuCanvas navigation on the one MIDlet of this JVM. press sends keys one by one and
 * asserts a value after each, reading the private cursor by reflection.
 */
package talrobex;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

// 按名称顺序：启动画面只在刚启动时出现，退出结束MIDlet
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuCanvasTest extends HeadlessPhone {

	private void press(int[] keys, Callable<Integer> value, int... expected)
			throws Exception {
		for (int i = 0; i < keys.length; i++) {
			midlet.menu.keyPressed(keys[i]);
			assertEquals("key " + keys[i], expected[i], (int) value.call());
		}
	}

	@Test
	public void test1StartRunsSplashLogoTitleThenAnyKeyOpensTheMenu()
			throws Exception {
		MenuCanvas menu = midlet.menu;
		assertEquals(menu.stateSplash, menu.screen);
		waitFor(() -> menu.screen == menu.stateLogo);
		waitFor(() -> menu.screen == menu.stateTitle);
		menu.keyPressed(Canvas.KEY_NUM1);
		assertEquals(menu.stateMenu, menu.screen);
	}

	@Test
	public void test2MenuHighlightMovesAndWrapsBothWays() throws Exception {
		MenuCanvas menu = midlet.menu;
		midlet.showMenu(menu.stateMenu);
		Field cursor = MenuCanvas.class.getDeclaredField("cursor");
		cursor.setAccessible(true);
		// Four items wrap both ways: -2 and KEY_NUM8 go down 0, 1, 2, 3 and back to 0, while -1
		// goes up from 0 to 3 and KEY_NUM2 from 3 to 2.
		press(new int[] { -2, Canvas.KEY_NUM8, -2, -2, -1, Canvas.KEY_NUM2 },
				() -> cursor.getInt(menu), 1, 2, 3, 0, 3, 2);
		// 高亮在“帮助”，选中的也是帮助
		menu.keyPressed(-5);
		assertEquals(menu.stateHelp, menu.screen);
	}

	@Test
	public void test3HelpOpensOnItsPageTurnsBothWaysAndReturns()
			throws Exception {
		MenuCanvas menu = midlet.menu;
		midlet.showMenu(menu.stateMenu);
		menu.keyPressed(-2);
		menu.keyPressed(Canvas.KEY_NUM8);
		menu.keyPressed(Canvas.KEY_NUM5);
		assertEquals(menu.stateHelp, menu.screen);
		assertEquals(0, menu.pageIndex);
		press(new int[] { -2, Canvas.KEY_NUM8, Canvas.KEY_NUM5, -7, -1,
				Canvas.KEY_NUM2 }, () -> menu.pageIndex, 1, 2, 0, 1, 0, 2);
		menu.keyPressed(-6);
		assertEquals(menu.stateMenu, menu.screen);
	}

	@Test
	public void test4ExitEndsTheMidlet() throws Exception {
		midlet.showMenu(midlet.menu.stateMenu);
		// -1 wraps the highlight to the last item, expected to be Exit; notifyDestroyed then makes
		// the emulator drop this MIDlet.
		midlet.menu.keyPressed(-1);
		midlet.menu.keyPressed(-5);
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
