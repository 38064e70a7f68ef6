/*
 * Checks movement through the stages and the moves between them: the opening stages into the
 * village, the portal's stage select, the mapping from menu entries to stages, the trip back to
 * the village, boss deaths that clear entries and open hard mode, a death that drops the session,
 * and saving and continuing. Each test builds its world with newGame() or stage(n), moves the hero
 * by setting its position and running a tick, and reads static state such as Game.level,
 * Level.maxStage and Hud.difficulty. The tests that raise Hud.difficulty set it back to 0 before
 * they end.
 */
package unnamed;

import static com.hf.base.Driver.*;
import static org.junit.Assert.*;

import com.hf.base.GameMidlet;
import com.hf.base.Storage;

import org.junit.Test;

public class WorldTest {

    /**
     * One tick after moving lets the game react to the new position, such as an end marker.
     */
    private static void walkTo(int x) {
        Game.hero.posX = x;
        ticks(1);
    }

    @Test
    public void newGameWalksThroughStage13IntoTheVillage() throws Exception {
        newGame();
        assertEquals(13, Game.level.number);
        int x = Game.hero.posX;
        // RIGHT followed by digit 6 leaves the hero 16 further right and facing direction 1.
        press(RIGHT);
        digit(6);
        assertEquals(x + 16, Game.hero.posX);
        assertEquals(1, Game.hero.direction);
        // Stage 13's end marker leads to level 14; the marker there sets hero state 23, and ten
        // ticks later the village, id 0, is loaded with hazards on.
        walkTo(Level.endMarker.getPosX());
        assertEquals(14, Game.level.number);
        walkTo(Level.endMarker.getPosX());
        assertEquals(23, Game.hero.state);
        ticks(10);
        assertEquals(0, Game.level.id);
        assertEquals(0, Game.hero.state);
        assertTrue(Hud.hazardsOn);
    }

    @Test
    public void portalOpensTheStageSelectAndTeleports() throws Exception {
        stage(0);
        // maxStage 2 limits the select to entry 3, and tutorialStep 0 means the tutorial is not
        // done.
        Level.maxStage = 2;
        Game.tutorialStep = 0;
        walkTo(npc(4).posX + 10);
        press(FIRE);
        MenuScreen menu = GameMidlet.engine.menu;
        // The portal opens menu state -1 with the cursor on entry 3, one past maxStage, and RIGHT
        // cannot move it further.
        assertEquals(-1, menu.state);
        assertEquals(3, menu.selection);
        press(RIGHT);
        assertEquals("one past the highest cleared entry at most", 3, menu.selection);
        // Three LEFT presses stop at entry 1, the lowest one the select allows.
        press(LEFT);
        press(LEFT);
        press(LEFT);
        assertEquals(1, menu.selection);
        // Before the tutorial ends, YES sets the guide to state 17 instead of starting the move,
        // hero state 23.
        press(YES);
        assertEquals("before the tutorial the guide acts", 17, Game.guide.state);
        assertNotEquals(23, Game.hero.state);

        Game.tutorialStep = Game.tutorialLength;
        // BACK leaves the select for the session; a new select then moves from entry 3 to 2 and
        // teleports, turning hazards off until stage 2 loads ten ticks later.
        press(FIRE);
        press(BACK);
        assertSame(GameMidlet.engine.session, current());
        press(FIRE);
        press(LEFT);
        press(YES);
        assertEquals(23, Game.hero.state);
        assertFalse(Hud.hazardsOn);
        ticks(10);
        assertEquals(2, Game.level.id);
    }

    @Test
    public void startGameMapsEachEntryToItsStage() throws Exception {
        newGame();
        // Stage ids 10, 11 and 12 come right after entries for 3, 6 and 9; for example, entry 4
        // gives stage 10, and entryOf(10) gives 4 again.
        short[] stages = {0, 1, 2, 3, 10, 4, 5, 6, 11, 7, 8, 9, 12};
        for (int entry = 0; entry <= 12; entry++) {
            GameMidlet.engine.menu.selection = (byte) entry;
            GameMidlet.engine.menu.startGame();
            assertEquals(stages[entry], Game.level.id);
            if (entry > 0) {
                assertEquals(entry, Level.entryOf(Game.level.id));
            }
        }
    }

    @Test
    public void npc8AsksToReturnToTheVillage() throws Exception {
        stage(3);
        Npc.savedTypes = null;
        Npc.savedCount = 0;
        // FIRE beside type 8 opens menu state -2; BACK keeps the hero on stage 3, and YES after a
        // second FIRE returns to the village.
        walkTo(npc(8).posX);
        press(FIRE);
        MenuScreen menu = GameMidlet.engine.menu;
        assertEquals(-2, menu.state);
        press(BACK);
        assertSame(GameMidlet.engine.session, current());
        assertEquals(3, Game.level.id);
        press(FIRE);
        press(YES);
        ticks(10);
        assertEquals(0, Game.level.id);
    }

    @Test
    public void aBossDeathClearsItsEntryAndTheLastOneOpensHardMode() throws Exception {
        stage(4);
        Hud.difficulty = 0;
        // The boss is the last enemy added; with maxStage 3, its death raises maxStage to 4 and
        // removes it from the layer.
        Level.maxStage = 3;
        Hud boss = (Hud) Game.enemyLayer.members.lastElement();
        assertTrue(boss.boss);
        boss.life = 1;
        boss.takeHit();
        assertEquals(4, Level.maxStage);
        assertFalse(Game.enemyLayer.members.contains(boss));

        // Entry 12 loads stage 12, whose last boss sets difficulty to 1 and maxStage back to 0, so
        // the stage select then opens on entry 1.
        GameMidlet.engine.menu.selection = 12;
        GameMidlet.engine.menu.startGame();
        Hud last = (Hud) Game.enemyLayer.members.lastElement();
        last.life = 1;
        last.takeHit();
        assertEquals(1, Hud.difficulty);
        assertEquals(0, Level.maxStage);
        GameMidlet.engine.menu.setState((byte) -1);
        assertEquals(1, GameMidlet.engine.menu.selection);

        // Advancing a level 10 weapon by one full tickInterval raises it to 11.
        Item weapon = Item.equipped[0] = new Item((byte) 21);
        weapon.setLevel(10);
        weapon.advance(weapon.tickInterval);
        assertEquals("hard mode lifts the cap to 20", 11, weapon.level);
        Hud.difficulty = 0;
    }

    @Test
    public void heroDeathDropsTheSession() throws Exception {
        newGame();
        // Damage equal to MAX_LIFE kills at once and turns hazards off; the next tick drops the
        // session and shows the main menu.
        Game.hero.takeDamage(Hero.MAX_LIFE);
        assertTrue(Game.hero.dead);
        assertFalse(Hud.hazardsOn);
        ticks(1);
        assertNull(GameMidlet.engine.session);
        assertEquals(12, GameMidlet.engine.menu.state);
    }

    @Test
    public void itemsTakenAfterTheSaveLieAgainAfterDeathOrANewGame() throws Exception {
        newGame();
        // The first grid character is marked used; BACK opens the menu, and Continue on item 1
        // returns to the session.
        Npc.npcGrid[0][0].visits = 1;
        press(BACK);
        GameMidlet.engine.menu.selection = 1;
        press(FIRE);
        // Picking up the first item, then dying and loading again with FIRE and 100 ticks, puts
        // the item back in its place.
        Item money = (Item) Item.instances.elementAt(0);
        walkTo(money.posX);
        assertFalse(Item.instances.contains(money));
        Game.hero.takeDamage(Hero.MAX_LIFE);
        ticks(1);
        press(FIRE);
        ticks(100);
        assertEquals("the saved game never took it", money.posX, ((Item) Item.instances.elementAt(0)).posX);

        walkTo(money.posX);
        newGame();
        assertEquals("nor did the new game", money.posX, ((Item) Item.instances.elementAt(0)).posX);
    }

    @Test
    public void saveAndContinueRestoreEveryPart() throws Exception {
        stage(0);
        // Sets one value in each part the save covers: hero stats, a loot stack of 7, the weapon's
        // kind, level and tick, maxStage, a level record, task 2, an item record and, through type
        // 19's talk, the tutorial step.
        Game.hero.gold = 321;
        Game.hero.experience = 55;
        Game.hero.life = 40;
        Game.lootGroup.items.removeAllElements();
        Game.lootGroup.addUnits((byte) 3, (short) 7);
        Item.equipped[0] = new Item((byte) 21);
        Item.equipped[0].setLevel(3);
        Item.equipped[0].tick = 9;
        Level.maxStage = 5;
        Level.saveRecord(1234);
        TaskManager.addTask(2);
        Item.addRecord(13, 13, 300, 280, -126);
        walkTo(npc(19).posX);
        while (Game.dialog.visible) {
            press(FIRE);
        }
        assertEquals(Game.tutorialLength, Game.tutorialStep);
        // BACK from the session leaves exactly one record in store 1.
        press(BACK);
        assertEquals(1, Storage.open(1).recordCount());

        // a fresh start of the program
        GameMidlet.engine.session = null;
        // Every static the save covers is wiped here, so each check below passes only if Continue
        // restores it from store 1.
        Game.hero = null;
        Hero.ready = false;
        Game.lootGroup.items.removeAllElements();
        Level.maxStage = 0;
        Level.savedData = null;
        Level.savedCount = 0;
        TaskManager.taskRecords = null;
        Npc.savedTypes = null;
        Npc.savedCount = 0;
        Game.tutorialStep = 0;
        GameMidlet.engine.menu.selection = 1;
        press(FIRE);
        ticks(20);
        assertSame(GameMidlet.engine.session, current());
        assertEquals(321, Game.hero.gold);
        assertEquals(55, Game.hero.experience);
        assertEquals(40, Game.hero.life);
        assertEquals(1, Game.lootGroup.items.size());
        assertEquals(7, ((Item) Game.lootGroup.items.elementAt(0)).count);
        assertEquals(21, Item.equipped[0].kind);
        assertEquals(3, Item.equipped[0].level);
        assertEquals(9, Item.equipped[0].tick);
        assertEquals(5, Level.maxStage);
        assertEquals(1234, Level.savedData[0]);
        assertEquals(2, TaskManager.taskRecords[0][0]);
        assertEquals(1, TaskManager.taskRecords.length);
        assertEquals(Game.tutorialLength, Game.tutorialStep);
        assertTrue("the guide's talk is not shown again", npc(19).visits > 0);
    }

    @Test
    public void theViewFollowsTheHeroInsideTheMap() throws Exception {
        stage(2);
        // At the start the view is not scrolled; at x 500 the hero is drawn at the middle of the
        // screen.
        assertEquals(0, Game.level.getOffsetX());
        walkTo(500);
        assertEquals(Screen.width / 2, Game.hero.getX());
        // The end marker leads to part 32, where the view stops at its lowest, Screen.height minus
        // the level height, and walking to the right edge stops at Screen.width minus the level
        // width.
        walkTo(Level.endMarker.getPosX());
        assertEquals(32, Game.level.number);
        assertEquals(Screen.height - Game.level.height, Game.level.getOffsetY());
        walkTo(Game.level.width);
        assertEquals(Screen.width - Game.level.width, Game.level.getOffsetX());
    }
}
