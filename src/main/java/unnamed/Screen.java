package unnamed;

import com.hf.base.Resources;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Screen size, font and the drawing helpers the scenes share.
 */
public final class Screen {
    public static int width = 240;
    public static int height = 320;
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /**
     * Whether x, y lies in the screen-sized view whose corner is left, top, widened by the
     * margins.
     */
    public static boolean inRange(int x, int y, int left, int top, int marginX, int marginY) {
        return x >= left - marginX && x <= left + width + marginX && y >= top - marginY && y <= top + height + marginY;
    }

    /**
     * Draws the region frame {x, y, w, h} of image.
     */
    public static void drawFrame(Graphics g, int x, int y, short[] frame, Image image, int anchor) {
        g.drawRegion(image, frame[0], frame[1], frame[2], frame[3], Sprite.TRANS_NONE, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }

    /**
     * A dialog box over the whole screen.
     */
    public static void drawFrame(Graphics g, int x, int y, int w, int h) {
        g.setClip(0, 0, width, height);
        g.setColor(0x101848);
        g.fillRect(x, y, w, h);
        g.setColor(0xA7B9F1);
        g.drawRect(x, y, w - 1, h - 1);
    }

    /**
     * White lines clipped to the box and moved by scrollY; the clip is restored after.
     */
    public static void drawText(Graphics g, String[] lines, int x, int y, int w, int h, int scrollY) {
        drawTextColored(g, lines, x, y, w, h, scrollY, 0xFFFFFF, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawTextColored(Graphics g, String[] lines, int x, int y, int w, int h, int scrollY, int color, int anchor) {
        g.setColor(color);
        drawLines(g, lines, (anchor & Graphics.HCENTER) != 0 ? x - w / 2 : x, y, w, h, scrollY, anchor);
    }

    private static void drawLines(Graphics g, String[] lines, int x, int y, int w, int h, int scrollY, int anchor) {
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.setClip(x, y, w, h);
        int lineX = (anchor & Graphics.HCENTER) != 0 ? x + w / 2 : x;
        for (int i = 0; lines != null && i < lines.length; i++) {
            g.drawString(lines[i], lineX, y + scrollY + i * font.getHeight(), (anchor & Graphics.HCENTER) | Graphics.TOP | ((anchor & Graphics.HCENTER) != 0 ? 0 : Graphics.LEFT));
        }
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * Draws value with the digit glyphs and returns the width drawn. Style 2 and below draws the
     * digits packed, higher styles leave a pixel between them.
     */
    public static int drawNumber(Graphics g, int value, int x, int y, int style, int anchor) {
        String digits = String.valueOf(Math.abs(value));
        int gap = style > 2 ? 1 : 0;
        int w = digits.length() * (Resources.digitFrames[0][2] + gap);
        int left = (anchor & Graphics.RIGHT) != 0 ? x - w : (anchor & Graphics.HCENTER) != 0 ? x - w / 2 : x;
        int vertical = anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.VCENTER);
        for (int i = 0; i < digits.length(); i++) {
            drawGlyph(g, left + i * (Resources.digitFrames[0][2] + gap), y, digits.charAt(i) - '0', Graphics.LEFT | (vertical == 0 ? Graphics.TOP : vertical));
        }
        return w;
    }

    public static void drawGlyph(Graphics g, int x, int y, int index, int anchor) {
        drawFrame(g, x, y, Resources.digitFrames[index], Resources.digitImage, anchor);
    }
}
