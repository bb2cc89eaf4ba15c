/*
 * Runs the game's front-end screens on a full-screen canvas: startRefresh launches a thread that
 * repaints every 70 ms and moves the splash to the logo and then the title on timers, while
 * keyPressed changes `screen` between title, menu and help, and paint reads `screen` to choose
 * what to draw. Starting a game sets a loading screen and loads the GameWorld level on its own
 * thread. The refresh thread grows the progress bar and, once the bar is full and the world's
 * first image exists, stops itself and shows the world.
 */
package talrobex;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas extends FullCanvas implements Runnable {

	/**
	 * The loop in run() keeps going only while this field still points at the thread that is
	 * running it.
	 */
	Thread refreshThread;// 界面刷新线程
	private Display display;// 显示Display
	/**
	 * Holds one of the state constants below or loadingState (10).
	 */
	int screen;// 当前进入的界面
	private int selected = 3;// 选择的项目,3为开始游戏，2为排行榜，1为帮助，0为退出

	private int splashDelay;// 闪屏启动延时时间
	private int logoDelay;// 进入动画启动延时时间
	private int spare;// 备用值

	public final short stateSplash = 0;// 闪屏画面
	public final short stateLogo = 1;// 进入动画画面
	public final short stateTitle = 2;// 标题画面
	public final short stateMenu = 3;// 主菜单画面
	public final short stateHelp = 4;// 帮助画面
	public final short stateAbout = 5; // 简介画面

	private int screenWidth;// 屏幕宽度
	private int screenHeight;// 屏幕高度

	private MainMID midlet;// 主midlet对象

	GameWorld world;

	/**
	 * Ranges over 0..maxPage and indexes both the title and the help arrays; it is not reset when
	 * help is left, so help reopens on the last page viewed.
	 */
	int pageIndex = 0; // 页计数
	int maxPage = 2;

	private int cursor; // 方向键上下时的光标高亮实现
	private final int loadingState = 10;

	/**
	 * Width and height are fixed at 176x220, and every layout value in paint is derived from them.
	 */
	public MenuCanvas(MainMID m) {
		midlet = m;

		screenWidth = 176;
		screenHeight = 220;
		if (world == null) {
			world = new GameWorld(midlet);
		}
	}

	// 绘制标题
	public void drawTitle(Graphics g) {
		String[] tit = new String[] { "＝游戏描述＝", "＝操作说明＝", "＝产品信息＝" };
		g.setColor(0x000);
		g.drawString(tit[pageIndex], screenWidth / 2, 2, Graphics.TOP
				| Graphics.HCENTER);
	}

	private void drawHelp(Graphics g) {
		String[][] help = new String[][] {
				{ "1942，你驾驶着", "美国战机从大黄蜂号", "航母上起飞，攻击中", "途岛海域的日本联合",
						"舰队，迎战著名零式", " 战斗机，日本航空母", "舰将是你终极标杆！" },
				{ "上下左右和2468键", "控制飞机,数字5键", "和确定键释放炸弹,", "#键查看帮助,",
						"功能右键", "暂停/返回游戏,在暂停", "时左功能键退出游戏" },
				{ "版权所属：", "示例游戏工作室", "客服电话：000-00000000", " Email：support@studio.example",
						"游戏版本： Ver 1.0.0", "" } };
		g.setColor(0x000);
		// Lines step 18 pixels from y=20, so the seven lines of page 0 end at y=128, above the
		// buttons at y=150.
		for (int i = 0; i < help[pageIndex].length; i++) {
			g.drawString(help[pageIndex][i], 30, 20 + i * 18,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		// The loading screen paints black over the white clear, then draws an outline 162 wide
		// from x=9 and a fill from x=10 whose width is loadProgress.
		if (screen == loadingState) {
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setColor(0xffffff);
			g.drawString("加载关卡资源..", 34, 67,
					Graphics.TOP | Graphics.LEFT);

			g.setColor(0x999999);
			g.drawRect(9, 99, progressBarWidth, 21);

			g.setColor(0x86909C);
			g.fillRect(10, 100, loadProgress, 20);

		} else {
			try {
				switch (screen) {
				// //////闪屏//////////////
				case stateSplash:
					// Each paint loads its image from the resource again.
					Image img = Image.createImage("/pic/splash_1_2.png");
					g.drawImage(img, screenWidth / 2, screenHeight / 2,
							Graphics.VCENTER | Graphics.HCENTER);
					break;
				// ///////////////进入动画/////////////
				case stateLogo:
					img = Image.createImage("/pic/bbox50.png");
					g.drawImage(img, screenWidth / 2, screenHeight / 2,
							Graphics.VCENTER | Graphics.HCENTER);
					break;
				// //////////////标题画面///////////////////
				case stateTitle:
					g.setColor(0x000000);
					g.fillRect(0, 0, screenWidth, screenHeight);
					img = Image.createImage("/pic/1942.png");
					g.drawImage(img, screenWidth / 2, screenHeight / 2,
							Graphics.VCENTER | Graphics.HCENTER);

					break;
				// //////////////主菜单///////////////////
				case stateMenu:
					g.setColor(0x000000);
					g.fillRect(0, 0, screenWidth, screenHeight);
					// 绘制背景框
					g.setColor(0x999999);
					// With 176x220 the box starts at (25,48) and is 126 wide and 117 tall.
					g.drawRect(screenWidth / 7, screenHeight / 4 - 7,
							screenWidth - 50, 4 * screenHeight / 7 - 8);
					g.setColor(0x333333);
					g.fillRect(screenWidth / 7 + 1, screenHeight / 4 - 7 + 1,
							screenWidth - 50 - 1, 4 * screenHeight / 7 - 8 - 1);

					// 实现随上下方向键的光标实现
					g.setColor(0x666666);
					// The highlight row sits at y = 49 + cursor*29, while the text rows below sit
					// at y = 55 + row*31, so cursor 2 gives a highlight at 107 and text at 117.
					g.fillRect(screenWidth / 7,
							screenHeight / 4 - 7 + 1 + cursor
									* ((screenHeight / 7) - 2), screenWidth
									- 50, screenHeight / 7 - 2);

					if (cursor == 0) {
						g.setColor(0xffffff);
					} else
						g.setColor(0x999999);
					g.drawString("开始", screenWidth / 3 + 15, screenHeight / 4
							+ 0 * (screenHeight / 7),
							Graphics.TOP | Graphics.LEFT);

					if (cursor == 1) {
						g.setColor(0xffffff);
					} else
						g.setColor(0x999999);
					g.drawString("排行榜", screenWidth / 3 + 15, screenHeight / 4
							+ 1 * (screenHeight / 7),
							Graphics.TOP | Graphics.LEFT);

					if (cursor == 2) {
						g.setColor(0xffffff);
					} else
						g.setColor(0x999999);
					g.drawString("帮助", screenWidth / 3 + 15, screenHeight / 4
							+ 2 * screenHeight / 7,
							Graphics.TOP | Graphics.LEFT);

					if (cursor == 3) {
						g.setColor(0xffffff);
					} else
						g.setColor(0x999999);
					g.drawString("退出", screenWidth / 3 + 15, screenHeight / 4
							+ 3 * screenHeight / 7 - 1,
							Graphics.TOP | Graphics.LEFT);

					break;
				// ////////////帮助画面//////////////////////
				case stateHelp:

					g.setColor(0x7a7a7a);
					g.fillRect(0, 0, screenWidth, screenHeight);
					drawTitle(g);
					drawHelp(g);
					g.setColor(0x0000ff);
					g.drawString("返回", 30, 150, Graphics.TOP | Graphics.LEFT);

					g.setColor(0x0000ff);
					g.drawString("翻页", 135, 150, Graphics.TOP | Graphics.LEFT);
					break;
				}

			} catch (IOException e) {
				// On IOException the frame keeps whatever was drawn before the failure.
				e.printStackTrace();
			}
		}
	}

	// 按键Key Press 处理函数（负值为设备方向键/功能键的键码）
	public void keyPressed(int keyCode) {
		// The order of these blocks matters. The help block is an else branch, so the key that
		// chooses help in the menu does not also turn its page. -6 in help returns to the menu
		// after the menu block has already run.
		if (screen == stateMenu) {
			// Up and down move cursor and selected in opposite directions with wrap-around, so
			// after startRefresh (selected 3, cursor 0) their sum stays 3, and the highlighted row
			// always matches the item activated.
			switch (keyCode) {
			case -2:
			case Canvas.KEY_NUM8:
				selected--;
				if (selected < 0)
					selected = 3;
				cursor++;
				if (cursor > 3)
					cursor = 0;
				break;
			case -1:
			case Canvas.KEY_NUM2:
				selected++;
				if (selected > 3)
					selected = 0;
				cursor--;
				if (cursor < 0)
					cursor = 3;
				break;
			case -5:
			case Canvas.KEY_NUM5:
				activateItem(selected);
				break;

			}
		} else if (screen == stateHelp) {
			switch (keyCode) {
			case -7:
			case -2:
			case Canvas.KEY_NUM5:
			case Canvas.KEY_NUM8:
				// Pages wrap, so forward from page 2 goes to 0 and back from 0 goes to 2.
				if (pageIndex == maxPage)
					pageIndex = 0;
				else
					pageIndex++;

				break;
			case -1:
			case Canvas.KEY_NUM2:
				if (pageIndex == 0)
					pageIndex = maxPage;
				else
					pageIndex--;
				break;
			case -6:
				screen = stateMenu;
				break;
			}
		}
		// On the title screen any key, of any code, opens the menu; splash and logo ignore keys.
		if (screen == stateTitle) {
			screen = stateMenu;
		}
	}

	// 菜单项目选择
	private void activateItem(int n) {
		switch (n) {
		case 0:
			midlet.exitGame();
			break;
		case 1:
			screen = stateHelp;

			break;
		case 2:
			// Clearing refreshThread makes run() leave its loop before PlayScreen takes the display.
			refreshThread = null;
			PlayScreen playScreen = new PlayScreen(midlet, false);
			playScreen.init();
			midlet.display.setCurrent(playScreen);
			playScreen.show();

			break;
		case 3:
			// Loading runs on a separate thread so this key handler returns at once, and run()
			// watches world.images[0] to know when the level is ready.
			screen = loadingState;
			Thread t = new Thread() {
				public void run() {
					world.loadLevel();
				}
			};
			t.start();

			break;

		}

	}

	int loadProgress;
	int progressBarWidth = 160;

	// 启动界面刷新线程
	public void startRefresh() {
		// Resetting loadProgress lets a later load animate from empty, and assigning a new thread
		// makes any older refresh loop end.
		loadProgress = 0;
		refreshThread = new Thread(this);
		refreshThread.start();
		selected = 3;
		cursor = 0;
	}

	// 屏幕刷新线程，加载时推进进度条动画
	public void run() {
		Thread t = Thread.currentThread();
		// Assigning a new thread, or null, to refreshThread ends this loop after the current pass.
		while (t == refreshThread) {
			if (screen == loadingState) {
				// The bar grows 3 per pass while at most 160, so it reaches 162 after 54 passes,
				// about 3.8 seconds.
				if (loadProgress <= progressBarWidth)
					loadProgress += 3;
				try {
					if (loadProgress >= progressBarWidth) {
						// 已经加载完，将守护线程设为null，world显示
						if (world != null && world.images[0] != null) {
							refreshThread = null;
							midlet.display.setCurrent(world);

							world.state = 2;

						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// splashDelay is tested before it is incremented, so the splash gives way on the tenth
			// pass, and the logo then lasts until logoDelay passes 3, about five more passes.
			if (screen == stateSplash && splashDelay++ > 8)
				screen = stateLogo;
			if (screen == stateLogo && logoDelay++ > 3)
				screen = stateTitle;

			System.gc();

			try {
				repaint();
				// serviceRepaints waits for paint to finish, so each pass draws exactly one frame
				// before the 70 ms sleep.
				serviceRepaints();
				Thread.sleep(70);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}

		}

	}

	/**
	 * Nothing is paused on hide, so the refresh thread keeps running until refreshThread changes.
	 */
	protected void hideNotify() {

	}

	protected void showNotify() {

	}

}
