/*
 * Entry point: startApp builds the only MenuCanvas and shows it. Every other screen returns
 * through showMenu, which sets the menu's screen first, then shows it and restarts its refresh.
 */
package talrobex;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMID extends MIDlet {

	Display display;// 显示Display

	MenuCanvas menu;// 唯一的菜单画面

	protected void startApp() {
		display = Display.getDisplay(this);
		menu = new MenuCanvas(this);
		display.setCurrent(menu);
		menu.startRefresh();
	}

	// 回到菜单画面的某个界面（主菜单或帮助）
	void showMenu(int screen) {
		menu.screen = screen;
		display.setCurrent(menu);
		menu.startRefresh();
	}

	// 菜单“退出”项：结束MIDlet
	public void exitGame() {
		notifyDestroyed();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
