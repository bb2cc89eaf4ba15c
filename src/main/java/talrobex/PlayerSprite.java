/*
 * Holds the player plane's position, lives and drawing state, and paints it by clipping one frame
 * out of a horizontal image strip. Normally it draws from `image`, which is treated as two frames
 * side by side, and after reset or a respawn it blinks by drawing only on even counts of
 * blinkTimer. While `animating`, it instead steps through four frames of animFrames, one per draw
 * call, then respawns and loses a life. Each draw call advances these counters, so it must be
 * called once per frame.
 */
package talrobex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayerSprite {
	Image animFrames; // 飞机战机爆炸的精灵素材

	int frameOffset;// 绘制时当前帧在素材中的横向偏移（帧序号）

	boolean animating; // 是否处于动画效果

	int frameIndex; // 在动画情况下，所选用第几帧

	int cooldown;
	int lives = 6;
	int frameCount = 4;

	boolean dead;

	int hitCount;

	boolean blinking;

	/**
	 * Centre point used for both the clip and the image placement.
	 */
	int centerX;
	int centerY;

	int frameWidth;
	int frameHeight;

	int spacing;
	int scale;

	Image image;

	int imageWidth;
	int imageHeight;

	int blinkTimer;

	/**
	 * Puts the plane near the bottom centre and turns on blinking; lives and animating are left as
	 * they were.
	 */
	public void reset() {
		// 人物变量赋值
		centerX = 89;
		centerY = 167;
		frameCount = 4;
		cooldown = 30;
		blinking = true;
		hitCount = 0;
	}

	public void releaseImages() {
		if (image != null) {
			image = null;
		}
		if (animFrames != null) {
			animFrames = null;
		}
	}

	/**
	 * Unlike setImage, this takes the frame width as the full sx instead of half.
	 */
	public void setSize(int sx, int sy, int sp) {
		imageWidth = sx;
		imageHeight = sy;
		frameWidth = sx;
		frameHeight = sy;
		spacing = sp;
	}

	public void draw(Graphics g) {
		// The caller's clip is saved here and restored at the end, so other drawing is not cut to
		// the plane's frame.
		int x0 = g.getClipX();
		int y0 = g.getClipY();
		int height = g.getClipHeight();
		int width = g.getClipWidth();

		if (!animating) { // 非动画模式
			if (blinking) {
				blinkTimer++;
				if (blinkTimer > 20) {
					blinkTimer = 0;
					blinking = false;
				}
				// 闪烁：隔帧绘制
				if (blinkTimer % 2 == 0) {
					g.setClip(centerX - frameWidth / 2, centerY - frameHeight
							/ 2, frameWidth, frameHeight);
					// The image is shifted left by frameOffset frames so that the clip shows only
					// that frame; with frameWidth 30, centerX 89 and frameOffset 1, the image
					// starts at x=44 and the clip 74..104 shows the second frame.
					g.drawImage(image, centerX - frameOffset * frameWidth
							- frameWidth / 2, centerY - frameHeight / 2,
							Graphics.LEFT | Graphics.TOP);
					frameOffset = 0;
				}

			} else {
				g.setClip(centerX - frameWidth / 2, centerY - frameHeight / 2,
						frameWidth, frameHeight);

				g.drawImage(image, centerX - frameOffset * frameWidth
						- frameWidth / 2, centerY - frameHeight / 2,
						Graphics.LEFT | Graphics.TOP);
				frameOffset = 0;

			}
		} else { // 处于动画模式中

			// animFrames is split into four equal-width frames, and frameIndex picks which one the
			// clip reveals.
			g.setClip(centerX - animFrames.getWidth() / 4 / 2, centerY
					- animFrames.getHeight() / 2, animFrames.getWidth() / 4,
					animFrames.getHeight());
			g.drawImage(animFrames, centerX - frameIndex
					* (animFrames.getWidth() / 4) - animFrames.getWidth() / 4
					/ 2, centerY - animFrames.getHeight() / 2,
					Graphics.LEFT | Graphics.TOP);
			// 动画播放完毕后，重置参数，回到初始的可操控飞机界面
			if (++frameIndex > 3) {
				animating = false;
				frameIndex = 0;
				cooldown = 30;

				frameCount = 4;
				hitCount = 0;
				blinking = true;
				lives--;
			}
		}
		g.setClip(x0, y0, width, height);

	}

	public void update() {

	}

	public void setImage(Image img) {
		if (image == null && img != null) {
			image = img;
		}
		// img must be non-null, because its size is read even when image is already set. Only
		// the first image is kept, and it is split into two frames side by side.
		imageWidth = img.getWidth();
		imageHeight = img.getHeight();
		frameWidth = imageWidth / 2;
		frameHeight = imageHeight;
	}

	// direc：±1 为水平方向，±2 为垂直方向
	public void move(int direc) {
		// Direction 2 moves up and -2 down by 4 pixels, 1 moves left and -1 right by 3 pixels, and
		// other values do nothing; the position is not bounded here.
		switch (direc) {
		case 2:
			centerY -= 4;
			break;

		case -1:
			centerX += 3;
			break;

		case 1:
			centerX -= 3;
			break;
		case -2:
			centerY += 4;
			break;
		}

	}

}
