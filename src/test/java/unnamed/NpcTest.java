/*
 * Checks the non-player characters: one-shot talks and their dialog, the distance and flag checks
 * of interact, the saved record of used characters, loot and end-of-game panels, the healing
 * spring, a weapon gift, and the task giver with its task records. The helpers clear the static
 * visit record, move the hero and run one tick so the game sees the new position, and press FIRE
 * until a dialog hides. Most tests load a stage with stage(n) and find a character by its type
 * with npc(type). Hud.difficulty is static, and the tests that raise it set it back to 0 before
 * they end.
 */
package unnamed;

import static com.hf.base.Driver.*;
import static org.junit.Assert.*;

import com.hf.base.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class NpcTest {

    /**
     * savedTypes and savedCount are static, so they outlive each test and must be cleared before
     * any test that needs its characters unused.
     */
    private static void forgetVisits() {
        Npc.savedTypes = null;
        Npc.savedCount = 0;
    }

    /**
     * Setting posX moves the hero at once; the tick that follows lets the game react to the new
     * position.
     */
    private static void walkTo(int x) {
        Game.hero.posX = x;
        ticks(1);
    }

    /**
     * Each FIRE press shows the next line or ends the talk, so the loop stops once the last line
     * is passed.
     */
    private static void closeDialog() {
        while (Game.dialog.visible) {
            press(FIRE);
        }
    }

    /**
     * The colour in the middle of the speaker's face box on the right of the dialog.
     */
    private static int faceColour() {
        Image shot = Image.createImage(Screen.width, Screen.height);
        Game.dialog.paint(shot.getGraphics());
        int[] pixel = new int[1];
        // The sample point is 24 pixels in from the right edge and 16 below the top of the
        // screen's bottom quarter.
        shot.getRGB(pixel, 0, 1, Screen.width - 24, Screen.height - Screen.height / 4 + 16, 1, 1);
        return pixel[0];
    }

    @Test
    public void bossTalkShowsEachLineInItsColourAndOnlyOnce() throws Exception {
        stage(1);
        forgetVisits();
        // The talk with type 9 starts when the hero stands 100 to its left, and it blocks other
        // input.
        walkTo(Level.endMarker.getPosX());
        Npc talk = npc(9);
        walkTo(talk.posX - 100);
        assertTrue(Game.dialog.isBlocking());
        // The dialog uses the character's own colour array, not a copy, so each line is drawn in
        // its speaker's colour.
        assertSame(get(talk, "colors"), get(Game.dialog, "colors"));
        // Each FIRE press steps index from 1 to 5; BACK then ends the talk, and type 9 becomes the
        // first saved visit.
        for (int line = 1; line < 6; line++) {
            press(FIRE);
            assertEquals(line, get(Game.dialog, "index"));
        }
        press(BACK);
        assertFalse(Game.dialog.visible);
        assertEquals(9, Npc.savedTypes[0]);
        walkTo(talk.posX);
        assertFalse("a one-shot talk is not shown again", Game.dialog.visible);
    }

    @Test
    public void interactNeedsTheFlagsAndTheRange() throws Exception {
        newGame();
        forgetVisits();
        // Type 18 acts without a key, while type 4 waits for fire; the argument 0 passes no keys.
        Npc hint = new Npc(18, 1000, 1000);
        Npc portal = new Npc(4, 2000, 2000);
        Game.hero.posX = 2000 + 36;
        Game.hero.posY = 2000 + 48;
        assertEquals("without fire the portal waits", 0, portal.interact(0));
        // An offset of 101 across is just out of range, while 60 across and 80 down is exactly 100
        // away (the square root of 3600 plus 6400), which counts.
        Game.hero.posX = 1000 + 101;
        Game.hero.posY = 1000;
        assertEquals("one past the range", 0, hint.interact(0));
        Game.hero.posX = 1000 + 60;
        Game.hero.posY = 1000 + 80;
        assertEquals("the range's edge counts", 18, hint.interact(0));
        // A second call returns 0 and savedCount stays 1, so each character acts and is recorded
        // once.
        assertEquals("once only", 0, hint.interact(0));
        assertEquals(1, Npc.savedCount);
    }

    @Test
    public void usedNpcsStayUsedAfterLoading() throws Exception {
        newGame();
        forgetVisits();
        // The stage's grid is replaced by one row of types 20 and 21 at the origin, where the hero
        // stands.
        Npc.npcGrid = new Npc[][]{{new Npc(20, 0, 0), new Npc(21, 0, 0)}};
        Game.hero.posX = 0;
        Game.hero.posY = 0;
        Npc.npcGrid[0][0].interact(0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Npc.save(new DataOutputStream(bytes));
        // The visit record is wiped and the grid rebuilt before loading, so only load can mark
        // type 20 as used.
        forgetVisits();
        Npc.npcGrid = new Npc[][]{{new Npc(20, 0, 0), new Npc(21, 0, 0)}};
        Npc.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(1, Npc.npcGrid[0][0].visits);
        assertEquals(0, Npc.npcGrid[0][1].visits);
        // Each pass resets visits to 0 so type 21 acts again; six records plus the loaded one make
        // 7, past the first five slots.
        for (int i = 0; i < 6; i++) {
            Npc.npcGrid[0][1].visits = 0;
            Npc.npcGrid[0][1].interact(0);
        }
        assertEquals("grows past its first five slots", 7, Npc.savedCount);
    }

    @Test
    public void bossLootPanelListsTheLootOfItsTable() throws Exception {
        stage(4);
        forgetVisits();
        Npc talk = npc(11);
        // Standing 250 to the left of type 11 starts its talk, and when the talk closes its loot
        // panel becomes the current one.
        walkTo(talk.posX - 250);
        closeDialog();
        assertSame(talk, Npc.current);
        ticks(1);
        // A Hud built for type 9 holds the normal loot table that the panel of type 11 shows.
        Hud normal = new Hud(9);
        assertArrayEquals(normal.loot, (int[][]) get(talk, "loot"));
        press(RIGHT);
        assertSame("other keys leave the panel open", talk, Npc.current);
        press(BACK);
        assertNull(Npc.current);

        // In hard mode, difficulty 1, the panel of type 17 shows the table of a type 11 Hud after
        // select(2).
        Hud.difficulty = 1;
        Npc hard = new Npc(17, 0, 0);
        Hud boss = new Hud(11);
        boss.select(2);
        assertArrayEquals(boss.loot, (int[][]) get(hard, "loot"));
        Hud.difficulty = 0;
    }

    @Test
    public void congratulationAndHardModePanels() throws Exception {
        stage(12);
        forgetVisits();
        Hud.difficulty = 1;
        // Marking type 17 as visited, with hard mode on, lets the guide, type 31, reach its end
        // panel.
        npc(17).visits = 1;
        walkTo(npc(31).posX);
        // The face colour is sampled on the first line and again after two FIRE presses, on the
        // third line.
        int first = faceColour();
        press(FIRE);
        press(FIRE);
        assertEquals("the guide speaks the third line too", first, faceColour());
        closeDialog();
        assertSame(npc(31), Npc.current);
        ticks(1);
        // The guide's panel closes with YES; type 2's panel, reached next, closes with BACK.
        press(YES);
        assertNull(Npc.current);
        walkTo(npc(2).posX);
        assertSame(npc(2), Npc.current);
        ticks(1);
        press(BACK);
        assertNull(Npc.current);

        Hud.difficulty = 0;
        forgetVisits();
        // Back in normal mode, startGame reloads the stage, and the same talk ends in the main
        // menu instead of the session.
        GameMidlet.engine.menu.startGame();
        npc(17).visits = 1;
        walkTo(npc(31).posX);
        closeDialog();
        assertEquals("in normal mode the talk ends in the menu", 12, GameMidlet.engine.menu.state);
        assertNotSame(GameMidlet.engine.session, current());
    }

    @Test
    public void springAlternatesHealingAndMana() throws Exception {
        stage(0);
        forgetVisits();
        Game.hero.life = 50;
        Game.hero.mana = 50;
        Npc spring = npc(7);
        // Each four ticks beside the spring add 8 life and 12 mana: from 50 to 58 and 62, then to
        // 66 and 74.
        Game.hero.posX = spring.posX + 30;
        ticks(4);
        assertEquals(58, Game.hero.life);
        assertEquals(62, Game.hero.mana);
        ticks(4);
        assertEquals(66, Game.hero.life);
        assertEquals(74, Game.hero.mana);
        // The aura only has to be on when effects are enabled.
        assertTrue(Hero.auraActive || !Level.effectsOn);
    }

    @Test
    public void weaponGiftEquipsKind21() throws Exception {
        newGame();
        forgetVisits();
        walkTo(Level.endMarker.getPosX());
        Item old = Item.equipped[0];
        walkTo(npc(1).posX);
        closeDialog();
        // The gift equips a kind 21 weapon in slot 0, moves the old one into the loot group, and
        // leaves following false.
        assertEquals(21, Item.equipped[0].kind);
        assertTrue(Game.lootGroup.items.contains(old));
        assertFalse(Game.level.following);
    }

    @Test
    public void tasksAreOfferedCompletedAndRewarded() throws Exception {
        stage(0);
        forgetVisits();
        // With no records and highestTask at -1, task 0 is the next one offered.
        TaskManager.taskRecords = null;
        TaskManager.highestTask = -1;
        Npc giver = npc(70);
        walkTo(giver.posX);
        // FIRE beside type 70 shows task 0's text; after one tick, a second FIRE accepts it into
        // record 0, whose first field is the task number, and closes the panel.
        press(FIRE);
        assertEquals(TaskManager.taskTexts[0], ((String[]) get(Game.dialog, "lines"))[0]);
        ticks(1);
        press(FIRE);
        assertEquals(0, TaskManager.taskRecords[0][0]);
        assertNull(Npc.current);

        // Task 0 counts only stage 1's boss, so target 2 adds nothing, while target 1 adds 1 to
        // the progress field.
        TaskManager.updateTasks(0, 1, 2);
        assertEquals("another stage's boss does not count", 0, TaskManager.taskRecords[0][2]);
        TaskManager.updateTasks(0, 1, 1);
        assertEquals(1, TaskManager.taskRecords[0][2]);

        int gold = Game.hero.gold;
        int experience = Game.hero.experience;
        // With the task done, FIRE shows the reward text; the next FIRE pays 40 gold and 200
        // experience, frees the record with -1, raises highestTask to 0 and adds one message.
        press(FIRE);
        assertEquals(TaskManager.rewardTexts[0], ((String[]) get(Game.dialog, "lines"))[0]);
        press(FIRE);
        assertEquals(gold + 40, Game.hero.gold);
        assertEquals(experience + 200, Game.hero.experience);
        assertEquals(-1, TaskManager.taskRecords[0][0]);
        assertEquals(0, TaskManager.highestTask);
        assertEquals(1, Hud.messageCount);
        ticks(1);

        // The next offer is task 1, and it fills the freed record instead of growing the array.
        press(FIRE);
        assertEquals(TaskManager.taskTexts[1], ((String[]) get(Game.dialog, "lines"))[0]);
        press(FIRE);
        assertEquals("the free slot is reused", 1, TaskManager.taskRecords.length);
        assertEquals(1, TaskManager.taskRecords[0][0]);

        // With highestTask at 11, the last task number, nothing is left to offer, so the refusal
        // line is shown and taskRecords stays null.
        TaskManager.highestTask = 11;
        TaskManager.taskRecords = null;
        press(FIRE);
        assertEquals("Нет, какие задачи, чтобы дать вам", ((String[]) get(Game.dialog, "lines"))[0]);
        press(FIRE);
        assertNull(TaskManager.taskRecords);
    }

    @Test
    public void taskRulesAndTheirRoundTrip() throws Exception {
        newGame();
        TaskManager.taskRecords = null;
        // targets[n] is the stage id whose boss kill counts for task n.
        int[] targets = {1, 2, 3, 10, 4, 5, 6, 11, 7, 8, 9, 12};
        for (int task = 0; task < 12; task++) {
            assertTrue(TaskManager.addTask(task));
        }
        // Tasks 0 to 11 fit, and task 12 is refused.
        assertFalse(TaskManager.addTask(12));
        for (int task = 0; task < 12; task++) {
            TaskManager.updateTasks(0, 1, targets[task]);
            assertEquals(1, TaskManager.taskRecords[task][2]);
        }
        TaskManager.highestTask = 5;
        TaskManager.applyReward(3);
        assertEquals("never decreases", 5, TaskManager.highestTask);
        // Both statics are wiped between save and load, so highestTask, all 12 records and the
        // last record's task number 11 can only come back from the stream.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        TaskManager.saveTasks(new DataOutputStream(bytes));
        TaskManager.taskRecords = null;
        TaskManager.highestTask = -1;
        TaskManager.loadTasks(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(5, TaskManager.highestTask);
        assertEquals(12, TaskManager.taskRecords.length);
        assertEquals(11, TaskManager.taskRecords[11][0]);
    }
}
