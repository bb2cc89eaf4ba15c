/*
 * init loads the stored ranking into scores, one decimal-string record per score. When built with
 * gameOver true, it also inserts the score of midlet.menu.world in order and writes the top five
 * back. init must run before show or paint, which draws at most five entries; any key returns to
 * the main menu.
 */
package talrobex;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

// 排行榜画面：记录存储中最好的5个成绩，从高到低
public class PlayScreen extends FullCanvas {

	private MainMID midlet;// 主midlet对象

	private boolean enterScore;// 是否录入刚结束一局的成绩

	int[] scores = new int[0];// 排行榜成绩，超出5个的不显示

	public PlayScreen(MainMID m, boolean gameOver) {
		midlet = m;
		enterScore = gameOver;
	}

	// 读取排行榜，需要时插入本局成绩，保留前5名写回
	public void init() {
		try {
			RecordStore rs = RecordStore.openRecordStore("ranking", true);
			int n = rs.getNumRecords();
			scores = new int[enterScore ? n + 1 : n];
			for (int i = 0; i < n; i++) {
				scores[i] = Integer.parseInt(new String(rs.getRecord(i + 1)));
			}
			if (enterScore) {
				int i = n;
				// Insertion step: lower scores move one place right, and a tie goes after the
				// equal score. With 500 and 300 stored, 400 lands at index 1 and 300 moves to
				// index 2.
				for (; i > 0 && scores[i - 1] < midlet.menu.world.score; i--) {
					scores[i] = scores[i - 1];
				}
				scores[i] = midlet.menu.world.score;
				for (i = 0; i < scores.length && i < 5; i++) {
					byte[] b = String.valueOf(scores[i]).getBytes();
					if (i < n)
						rs.setRecord(i + 1, b, 0, b.length);
					else
						rs.addRecord(b, 0, b.length);
				}
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 立即绘制
	public void show() {
		repaint();
		serviceRepaints();
	}

	protected void paint(Graphics g) {
		g.setColor(0x7a7a7a);
		g.fillRect(0, 0, 176, 220);
		g.setColor(0x000);
		g.drawString("＝排行榜＝", 88, 2, Graphics.TOP | Graphics.HCENTER);
		for (int i = 0; i < scores.length && i < 5; i++) {
			g.drawString((i + 1) + ". " + scores[i], 30, 20 + i * 18,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	// 任意键返回主菜单
	public void keyPressed(int keyCode) {
		midlet.showMenu(midlet.menu.stateMenu);
	}
}
