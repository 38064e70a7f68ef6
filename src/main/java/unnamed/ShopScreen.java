/*
 * Runs the shop screen. start fills each empty shop slot with a new item of the KINDS entry at the
 * same index, sets the selection and switches the engine to screen 4. handleKeys moves the
 * selection with wrap-around, buys one of the selected kind on fire, and switches to screen 3 on
 * back. The selected slot's wrapped description is cached; it is cleared when the selection moves
 * or when update sees the game's dirty flag, so paint rewraps it only then.
 */
package unnamed;

import com.hf.base.GameMidlet;

import javax.microedition.lcdui.Graphics;

/**
 * The shop (NPC 6): up/down choose, fire buys one, the right soft key returns to the game.
 */
public final class ShopScreen implements Scene {
    private static final byte[] KINDS = {0, 1, 3, 4, 16, 13, 14, 15, 17, 22};
    private int selection;
    private String[] description;

    public final void start(byte first) {
        // KINDS is read at the same index as Item.shopSlots, so it needs at least as many entries
        // as there are slots.
        for (int i = 0; i < Item.shopSlots.length; i++) {
            if (Item.shopSlots[i] == null) {
                Item.shopSlots[i] = new Item(KINDS[i]);
            }
        }
        selection = first < 0 ? 0 : first;
        description = null;
        GameMidlet.engine.switchScreen((byte) 4);
    }

    public final void handleKeys() {
        if (Game.isUpPressed() || Game.isDownPressed()) {
            // Up adds length - 1, which wraps the same as subtracting one. With 10 slots, up from
            // 0 gives (0 + 9) % 10 = 9, and down from 9 gives 0.
            selection = (selection + (Game.isUpPressed() ? Item.shopSlots.length - 1 : 1)) % Item.shopSlots.length;
            description = null;
        } else if (Game.isFirePressed()) {
            Item.buy(Item.shopSlots[selection].kind, 1);
        } else if (Game.isBackPressed()) {
            GameMidlet.engine.switchScreen((byte) 3);
        }
    }

    public final void update(long time) {
        if (Game.dirty) {
            Game.dirty = false;
            description = null;
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Screen.width, Screen.height);
        g.setColor(0xF0D040);
        g.drawString("Золото " + Game.hero.getGold(), Screen.width - 4, 4, Graphics.TOP | Graphics.RIGHT);
        int rowHeight = 22;
        for (int i = 0; i < Item.shopSlots.length; i++) {
            Item item = Item.shopSlots[i];
            int y = 24 + i * rowHeight;
            if (i == selection) {
                g.setColor(0x303060);
                g.fillRect(0, y, Screen.width, rowHeight);
            }
            Screen.drawFrame(g, 4, y + 1, item.framesMain, item.iconMain, 0);
            g.setColor(0xFFFFFF);
            g.drawString(item.name != null ? item.name : "", 32, y + 3, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(item.price), Screen.width - 4, y + 3, Graphics.TOP | Graphics.RIGHT);
        }
        if (description == null) {
            description = TextWrapper.wrapText(Screen.font, Item.shopSlots[selection].description, Screen.width - 8);
        }
        // The description box starts just under the last 22-pixel row. With 10 slots on a 240x320
        // screen it starts at y 246 and is 320 - 48 - 220 = 52 pixels tall.
        Screen.drawTextColored(g, description, 4, 26 + Item.shopSlots.length * rowHeight, Screen.width - 8, Screen.height - 48 - Item.shopSlots.length * rowHeight, 0, 0xA7B9F1, Graphics.TOP | Graphics.LEFT);
        g.drawString("Назад ", Screen.width - 5, Screen.height - 5, Graphics.RIGHT | Graphics.BOTTOM);
        Message.paint(g);
    }
}
