/*
 * Runs one round of the shooter on a full-screen canvas. showNotify starts a thread that calls
 * tick every 70 ms while state is 2, then paints synchronously, so a pause freezes the world but
 * keeps drawing. tick spawns falling enemies and moves bombs up. It removes each bomb together
 * with one enemy it overlaps for 100 points, and sets player.animating when an enemy touches the
 * plane. When player.lives reaches 0 the loop stops and a PlayScreen records score. loadLevel must
 * run first, since tick and paint read images and player.
 */
package talrobex;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameWorld extends FullCanvas implements Runnable {

	private MainMID midlet;// 主midlet对象

	Thread gameThread;// 游戏线程，显示时运行

	int state;// 2为游戏中，其他值为暂停

	Image[] images = new Image[4];// 0飞机 1爆炸 2零式敌机 3炸弹，images[0]最后载入

	PlayerSprite player;// 玩家飞机

	Vector enemies = new Vector();// 敌机左上角坐标 int[]{x, y}

	Vector bombs = new Vector();// 炸弹左上角坐标 int[]{x, y}

	int score;// 得分

	private Random random = new Random();

	public GameWorld(MainMID m) {
		midlet = m;
	}

	// 加载关卡资源，开始新的一局
	public void loadLevel() {
		// Cleared first and set only after every load succeeds, so a null images[0] means loading
		// has not finished or has failed.
		images[0] = null;
		try {
			images[1] = Image.createImage("/pic/boom.png");
			images[2] = Image.createImage("/pic/enemy.png");
			images[3] = Image.createImage("/pic/bomb.png");
			player = new PlayerSprite();
			player.reset();
			player.setImage(Image.createImage("/pic/plane.png"));
			player.animFrames = images[1];
			enemies.removeAllElements();
			bombs.removeAllElements();
			score = 0;
			images[0] = player.image;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 矩形相交
	private boolean hit(int[] a, Image ia, int x, int y, int w, int h) {
		// Half-open overlap test of a's image box against (x, y, w, h), so boxes that only touch
		// do not hit: a at x 0 with width 10 against x 10 gives 10 < 10, false.
		return a[0] < x + w && x < a[0] + ia.getWidth() && a[1] < y + h
				&& y < a[1] + ia.getHeight();
	}

	// 游戏中每一帧的推进
	void tick() {
		// About one enemy in 20 ticks; x keeps it within the 176-pixel width and y starts it just
		// above the top edge.
		if (random.nextInt(20) == 0) {
			enemies.addElement(new int[] {
					random.nextInt(176 - images[2].getWidth()),
					-images[2].getHeight() });
		}
		for (int i = bombs.size() - 1; i >= 0; i--) {
			int[] b = (int[]) bombs.elementAt(i);
			b[1] -= 8;
			boolean gone = b[1] < -images[3].getHeight();
			// The !gone test ends the scan after the first hit, so one bomb removes at most one
			// enemy; it also skips bombs already off the top.
			for (int j = enemies.size() - 1; j >= 0 && !gone; j--) {
				int[] e = (int[]) enemies.elementAt(j);
				if (hit(b, images[3], e[0], e[1], images[2].getWidth(),
						images[2].getHeight())) {
					enemies.removeElementAt(j);
					score += 100;
					gone = true;
				}
			}
			if (gone)
				bombs.removeElementAt(i);
		}
		for (int i = enemies.size() - 1; i >= 0; i--) {
			int[] e = (int[]) enemies.elementAt(i);
			// Enemies fall 3 per tick and vanish past y 220. An enemy touches the plane only while
			// the plane is neither exploding nor blinking, tested against a frame-sized box
			// centred on centerX, centerY.
			e[1] += 3;
			if (e[1] > 220) {
				enemies.removeElementAt(i);
			} else if (!player.animating
					&& !player.blinking
					&& hit(e, images[2], player.centerX - player.frameWidth / 2,
							player.centerY - player.frameHeight / 2,
							player.frameWidth, player.frameHeight)) {
				// 撞上玩家：敌机消失，玩家飞机爆炸，动画播完扣一条命
				enemies.removeElementAt(i);
				player.animating = true;
			}
		}
	}

	private void drawAll(Graphics g, Vector v, Image img) {
		for (int i = 0; i < v.size(); i++) {
			int[] p = (int[]) v.elementAt(i);
			g.drawImage(img, p[0], p[1], Graphics.TOP | Graphics.LEFT);
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0x1e6eb4);
		g.fillRect(0, 0, 176, 220);
		drawAll(g, enemies, images[2]);
		drawAll(g, bombs, images[3]);
		player.draw(g);
		g.setColor(0xffffff);
		g.drawString("分数 " + score, 2, 2, Graphics.TOP | Graphics.LEFT);
		g.drawString("生命 " + player.lives, 174, 2, Graphics.TOP
				| Graphics.RIGHT);
		if (state != 2) {
			g.drawString("暂停", 88, 100, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Movement, bombs and help work only while playing. -6 reaches the menu only when paused, and
	 * -7 is checked after the switch so it toggles in either state.
	 */
	public void keyPressed(int keyCode) {
		if (state == 2) {
			switch (keyCode) {
			case -1:
			case Canvas.KEY_NUM2:
				player.move(2);
				break;
			case -2:
			case Canvas.KEY_NUM8:
				player.move(-2);
				break;
			case -3:
			case Canvas.KEY_NUM4:
				player.move(1);
				break;
			case -4:
			case Canvas.KEY_NUM6:
				player.move(-1);
				break;
			case -5:
			case Canvas.KEY_NUM5:
				// 炸弹从机头飞出，本次绘制显示飞机第二帧
				bombs.addElement(new int[] { player.centerX - 2,
						player.centerY - player.frameHeight / 2
								- images[3].getHeight() });
				player.frameOffset = 1;
				break;
			case Canvas.KEY_POUND:
				midlet.showMenu(midlet.menu.stateHelp);
				break;
			}
		} else if (keyCode == -6) {
			midlet.showMenu(midlet.menu.stateMenu);
		}
		// 右功能键暂停/返回游戏
		if (keyCode == -7) {
			state = state == 2 ? 1 : 2;
		}
	}

	public void run() {
		Thread t = Thread.currentThread();
		while (t == gameThread) {
			if (state == 2) {
				tick();
			}
			repaint();
			serviceRepaints();
			// Checked after the frame is drawn. Clearing gameThread ends this loop after the
			// sleep, and init runs before setCurrent so the ranking already holds this score when
			// first shown.
			if (player.lives == 0) {
				// 生命用完，游戏结束，成绩进入排行榜
				player.dead = true;
				gameThread = null;
				PlayScreen playScreen = new PlayScreen(midlet, true);
				playScreen.init();
				midlet.display.setCurrent(playScreen);
				playScreen.show();
			}
			try {
				Thread.sleep(70);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	protected void showNotify() {
		gameThread = new Thread(this);
		gameThread.start();
	}

	protected void hideNotify() {
		gameThread = null;
	}
}
