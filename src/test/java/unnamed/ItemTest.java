/*
 * JUnit tests of items: buying in the shop, picking up ground items, weapon levels and their
 * notice, and the saved pickup records. Each test starts a new game through Driver and sets gold,
 * position or equipment directly. It then drives keys and ticks and reads the bag in
 * Game.lootGroup, hero gold, item levels and message icons. Private fields are read through
 * reflection.
 */
package unnamed;

import static com.hf.base.Driver.*;
import static org.junit.Assert.*;

import com.hf.base.GameMidlet;
import com.hf.base.Resources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class ItemTest {

    /**
     * First bag entry of the kind, or null.
     */
    private static Item bagged(int kind) {
        for (int i = 0; i < Game.lootGroup.items.size(); i++) {
            Item item = (Item) Game.lootGroup.items.elementAt(i);
            if (item.kind == kind) {
                return item;
            }
        }
        return null;
    }

    /**
     * Icon frame of the newest message, read by reflection from Hud.messages[messageCount - 1].
     */
    private static short[] lastMessageFrame() throws Exception {
        return (short[]) get(Hud.messages[Hud.messageCount - 1], "frame");
    }

    @Test
    public void shopBuysStacksBundlesAndGearAndRefusesShortGold() throws Exception {
        stage(0);
        // Saved NPC data is cleared, gold set to 10000, and the hero put on NPC 6. With NPC 51
        // marked visited, fire there makes the shop current.
        Npc.savedTypes = null;
        Npc.savedCount = 0;
        Game.lootGroup.items.removeAllElements();
        Game.hero.gold = 10000;
        Game.hero.posX = npc(6).posX;
        npc(51).visits = 1;
        press(FIRE);
        assertSame(GameMidlet.engine.shop, current());
        // Two buys of slot 0 stack as one kind 0 entry with count 2, at 50 gold each.
        press(FIRE);
        press(FIRE);
        assertEquals(2, bagged(0).count);
        assertEquals(10000 - 2 * 50, Game.hero.gold);
        for (int i = 0; i < 5; i++) {
            press(DOWN);
        }
        // Five downs reach slot 5, kind 13, a bundle that bags 10 of kind 1 and 2 of kind 6.
        press(FIRE);
        assertEquals(13, Item.shopSlots[5].kind);
        assertEquals(10, bagged(1).count);
        assertEquals(2, bagged(6).count);
        press(DOWN);
        press(FIRE);
        // Slot 5 costs 1399 and slot 6, kind 14, costs 1599, which bags 10 of kind 4.
        assertEquals("bundle 14 costs its own price", 10000 - 100 - 1399 - 1599, Game.hero.gold);
        assertEquals(10, bagged(4).count);
        press(DOWN);
        press(DOWN);
        // Two more downs reach slot 8, kind 17. Two buys give two separate entries, and the last
        // message shows itemFrames[27].
        press(FIRE);
        press(FIRE);
        int swords = 0;
        for (int i = 0; i < Game.lootGroup.items.size(); i++) {
            swords += ((Item) Game.lootGroup.items.elementAt(i)).kind == 17 ? 1 : 0;
        }
        assertEquals("gear never stacks", 2, swords);
        assertSame(Resources.itemFrames[27], lastMessageFrame());

        // With 10 gold the buy is refused: gold and bag stay the same and the message shows
        // itemFrames[38].
        Game.hero.gold = 10;
        int entries = Game.lootGroup.items.size();
        press(FIRE);
        assertEquals(10, Game.hero.gold);
        assertEquals(entries, Game.lootGroup.items.size());
        assertSame(Resources.itemFrames[38], lastMessageFrame());
        press(BACK);
        assertSame(GameMidlet.engine.session, current());
    }

    @Test
    public void groundItemsArePickedUpOnce() throws Exception {
        newGame();
        Npc.npcGrid[0][0].visits = 1;
        int gold = Game.hero.gold;
        // The first ground item is kind -126, worth 30 gold. Stepping on it removes it from
        // instances, and the next item goes into the bag.
        Item money = (Item) Item.instances.elementAt(0);
        assertEquals(-126, money.kind);
        Game.hero.posX = money.posX;
        ticks(1);
        assertEquals(gold + 30, Game.hero.gold);
        assertFalse(Item.instances.contains(money));
        Item potion = (Item) Item.instances.elementAt(0);
        Game.hero.posX = potion.posX;
        ticks(1);
        assertTrue(Game.lootGroup.items.contains(potion));

        // Restarting the level brings back neither taken item. The saved records begin with a
        // short count of at least 2.
        Level.start(Game.level);
        assertEquals("taken items do not come back", 0, Item.instances.size());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Item.save(new DataOutputStream(bytes));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertTrue(in.readShort() >= 2);
    }

    @Test
    public void weaponLevelUpShowsTheNoticeOnce() throws Exception {
        newGame();
        // Kind -1 given one tickInterval of reward reaches level 2 and shows the notice, setting
        // savedStats[0] to 1 and [1] to 25. Fire hides the notice and resets [0] to 0.
        Item weapon = Item.equipped[0] = new Item((byte) -1);
        Game.savedStats[0] = 0;
        Game.hero.gainReward(weapon.tickInterval);
        assertEquals(2, weapon.level);
        Game session = GameMidlet.engine.session;
        assertTrue(session.notice);
        assertEquals(1, Game.savedStats[0]);
        assertEquals(25, Game.savedStats[1]);
        ticks(1);
        press(FIRE);
        assertFalse(session.notice);
        assertEquals(0, Game.savedStats[0]);

        // While transitioning is 1, a level-up leaves the notice off and sets pendingState to -4;
        // the notice shows after one tick.
        GameMidlet.engine.transitioning = 1;
        Game.hero.gainReward(weapon.tickInterval);
        assertFalse(session.notice);
        assertEquals(-4, Game.pendingState);
        ticks(1);
        assertTrue("shown after the switch's first frame", session.notice);
    }

    @Test
    public void levelsKeepTheirRangeClampsAndOvershoot() throws Exception {
        newGame();
        Item sickle = new Item((byte) 20);
        // setLevel refuses 0 and 21 and keeps level 1. Kind 20 accepts 10 but refuses 11, and kind
        // -1 asked for 15 clamps to 10.
        assertFalse(sickle.setLevel(0));
        assertFalse(sickle.setLevel(21));
        assertEquals(1, sickle.level);
        assertTrue(sickle.setLevel(10));
        assertFalse("kind 20 stops at 10", sickle.setLevel(11));
        assertEquals(10, sickle.level);
        Item start = new Item((byte) -1);
        start.setLevel(15);
        assertEquals(10, start.level);

        Item weapon = Item.equipped[0] = new Item((byte) 21);
        Game.savedStats[0] = 0;
        // Kind 21 needs 81 for level 2, so 100 leaves tick 19. Adding 548 makes 567 = 192 + 375,
        // reaching level 4 with tick 0. savedStats[0] stays 1 across several levels.
        weapon.advance(81 + 19);
        assertEquals(2, weapon.level);
        assertEquals(19, weapon.tick);
        weapon.advance(192 - 19 + 375);
        assertEquals(4, weapon.level);
        assertEquals("the first snapshot is kept", 1, Game.savedStats[0]);

        Hud.difficulty = 0;
        weapon.setLevel(10);
        // At difficulty 0, two intervals of progress past level 10 still leave it at 10.
        weapon.advance(weapon.tickInterval * 2);
        assertEquals("normal mode caps at 10", 10, weapon.level);
    }

    @Test
    public void pickupRecordsGrowAndSurviveARoundTrip() throws Exception {
        newGame();
        ByteArrayOutputStream before = new ByteArrayOutputStream();
        Item.save(new DataOutputStream(before));
        for (int i = 0; i < 6; i++) {
            // Six records at x 500..505 on map 13 are saved, read back and loaded. Items created
            // at 505 and 600 are then matched against them, and only the one at 600 stays.
            Item.addRecord(13, 13, 500 + i, 280, 0);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Item.save(new DataOutputStream(bytes));
        int count = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())).readShort();
        Item.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        Item.instances.removeAllElements();
        Item.create((byte) 0, 505, 280, 13);
        Item.create((byte) 0, 600, 280, 13);
        Item.removeMatchingRecords();
        assertEquals(1, Item.instances.size());
        assertEquals(600, ((Item) Item.instances.elementAt(0)).posX);
        assertTrue(count >= 6);
    }
}
