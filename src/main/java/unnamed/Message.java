/*
 * Queues short on-screen notices in Hud.messages. show appends a notice, and paint, called once
 * per frame, draws only the oldest. After SHOWN_TICKS calls, paint drops that notice so the next
 * one shows, first in, first out.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A short notice queued in Hud.messages: type 1 shows a frame, type 0 the frame and a number.
 */
public final class Message {
    private static final int SHOWN_TICKS = 20;
    private int x, y, type, value, rise, anchor;
    private Image image;
    private short[] frame;

    public static void show(int x, int y, int type, int value, Image image, short[] frame, int rise, int anchor) {
        Message m = new Message();
        m.x = x;
        m.y = y;
        m.type = type;
        m.value = value;
        m.image = image;
        m.frame = frame;
        m.rise = rise;
        m.anchor = anchor;
        // When the array is full, or before the first notice, it grows by 5 slots and keeps the
        // queued ones.
        if (Hud.messages == null || Hud.messageCount == Hud.messages.length) {
            Message[] grown = new Message[Hud.messageCount + 5];
            if (Hud.messages != null) {
                System.arraycopy(Hud.messages, 0, grown, 0, Hud.messageCount);
            }
            Hud.messages = grown;
        }
        Hud.messages[Hud.messageCount++] = m;
    }

    /**
     * Draws the first queued message; after its ticks the next one follows.
     */
    public static void paint(Graphics g) {
        if (Hud.messageCount == 0) {
            return;
        }
        Message m = Hud.messages[0];
        // With rise 1 the notice climbs 2 pixels per tick. It is drawn 0 pixels above y on its
        // first tick and 38 above on its twentieth.
        int y = m.y - (m.rise == 1 ? Hud.messageTimer * 2 : 0);
        Screen.drawFrame(g, m.x, y, m.frame, m.image, m.anchor);
        if (m.type == 0) {
            Screen.drawNumber(g, m.value, m.x + m.frame[2] / 2 + 2, y, 5, Graphics.LEFT | Graphics.BOTTOM);
        }
        // The timer restarts at 0 for each new head. Shifting keeps the queue in order, and the
        // freed last slot is cleared.
        if (++Hud.messageTimer >= SHOWN_TICKS) {
            Hud.messageTimer = 0;
            Hud.messageCount--;
            System.arraycopy(Hud.messages, 1, Hud.messages, 0, Hud.messageCount);
            Hud.messages[Hud.messageCount] = null;
        }
    }
}
