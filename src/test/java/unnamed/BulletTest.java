/*
 * JUnit tests of shots, thrown bombs, traps, boss kills and timed effects, run through the
 * headless Driver. Most tests enter a stage and arrange members of Game.enemyLayer by hand. They
 * then run ticks and check life, position, experience and layer membership. shotAt fires with key
 * 9 after muting NPCs, dialogs and hazards. untilGone ticks until a member has left both the enemy
 * and effect layers, or until a tick limit runs out.
 */
package unnamed;

import static com.hf.base.Driver.*;
import static org.junit.Assert.*;

import com.hf.base.Core;
import com.hf.base.GameMidlet;

import java.util.Random;

import org.junit.Test;

public class BulletTest {

    /**
     * Returns the first Hud of the kind in the enemy layer, or null. Members that are not Hud,
     * such as shots, are skipped.
     */
    private static Hud enemy(int kind) {
        for (int i = 0; i < Game.enemyLayer.members.size(); i++) {
            Object o = Game.enemyLayer.members.elementAt(i);
            if (o instanceof Hud && ((Hud) o).kind == kind) {
                return (Hud) o;
            }
        }
        return null;
    }

    /**
     * Before the press it marks every NPC visited, clears the current NPC, hides the dialog and
     * turns hazards off. It faces the hero right (1) when the target lies right of heroX, else
     * left (0), and fills mana. The shot is taken to be the last member added to the enemy layer.
     */
    private static Bullet shotAt(Hud target, int heroX) {
        for (int i = 0; i < Npc.npcGrid[0].length; i++) {
            Npc.npcGrid[0][i].visits = 1;
        }
        Npc.current = null;
        Game.dialog.visible = false;
        Hud.hazardsOn = false;
        Game.hero.posX = heroX;
        Game.hero.direction = (byte) (target.posX > heroX ? 1 : 0);
        Game.hero.mana = Hero.MAX_MANA;
        digit(9);
        return (Bullet) Game.enemyLayer.members.lastElement();
    }

    /**
     * The loop stops as soon as the member is in neither layer. most caps the wait, so a member
     * that never leaves ends the loop and the caller's asserts report it.
     */
    private static void untilGone(Object member, int most) {
        for (int i = 0; i < most && (Game.enemyLayer.members.contains(member) || Game.effectLayer.members.contains(member)); i++) {
            ticks(1);
        }
    }

    @Test
    public void shotHitsKnocksBackRewardsAndLeaves() throws Exception {
        stage(3);
        Hud target = enemy(3);
        int life = target.life;
        Bullet shot = shotAt(target, target.posX - 60);
        // From full mana a shot leaves MAX_MANA minus SHOT_MANA.
        assertEquals(Hero.MAX_MANA - Hero.SHOT_MANA, Game.hero.mana);
        int experience = Game.hero.experience;
        int x = target.posX;
        untilGone(shot, 20);
        assertFalse(Game.enemyLayer.members.contains(shot));
        // The hit removes exactly the equipped weapon's attack. Because the hero fired from 60
        // pixels to the left, the target is pushed more than 10 pixels right.
        assertEquals(life - Item.equipped[0].attack, target.life);
        assertTrue("knocked back", target.posX > x + 10);
        assertEquals(experience + target.rewardFor(Game.hero), Game.hero.experience);

        Bullet away = shotAt(target, target.posX - 60);
        // Direction 0 sends the second shot left, away from the target, so it can only go by
        // leaving the view.
        away.direction = 0;
        untilGone(away, 20);
        assertFalse("a shot leaving the view is removed", Game.enemyLayer.members.contains(away));
    }

    @Test
    public void shotOpensChestsAndDoesNotKnockBackKind11() throws Exception {
        stage(3);
        // A kind 8 member animated with the chest resource; the shot's hit sets its state to 1.
        Hud chest = new Hud(8);
        chest.posX = 300;
        chest.posY = 280;
        chest.animator = new Animator(Game.chestResource, chest);
        Game.enemyLayer.add(chest);
        Bullet shot = shotAt(chest, 240);
        untilGone(shot, 20);
        assertEquals(1, chest.state);

        Hud boss = enemy(9);
        boss.posX = 300;
        Hud same = new Hud(11);
        same.posX = 300;
        same.posY = 280;
        same.animator = new Animator(Game.boss3Anim, same);
        // The layer is emptied so the kind 11 member is the only thing the shot can meet. Its life
        // drops while posX stays at 300.
        Game.enemyLayer.members.removeAllElements();
        Game.enemyLayer.add(same);
        int life = same.life;
        shot = shotAt(same, 240);
        untilGone(shot, 20);
        assertTrue(same.life < life);
        assertEquals("kind 11 is not knocked back", 300, same.posX);
    }

    @Test
    public void aTargetWithoutABoxIsPassedOver() throws Exception {
        stage(3);
        // A kind 1 member animated by mapAnim is inserted at index 0, ahead of the real target.
        // The real target still losing life within 4 ticks shows the shot went past it.
        Hud ghost = new Hud(1);
        ghost.posX = 300;
        ghost.posY = 280;
        ghost.animator = new Animator(Game.mapAnim, ghost);
        Hud real = enemy(3);
        real.posX = 300;
        Game.enemyLayer.members.insertElementAt(ghost, 0);
        int life = real.life;
        shotAt(real, 240);
        ticks(4);
        assertTrue(real.life < life);
    }

    @Test
    public void bombThrowerHitsTheHeroOnAnArc() throws Exception {
        stage(2);
        Hud thrower = enemy(7);
        // A fixed seed makes the random draws repeatable between runs.
        Core.random = new Random(1);
        int life = 0;
        Bullet bomb = null;
        for (int i = 0; i < 600 && bomb == null; i++) {
            // Both positions are reset each tick, so the thrower stays 100 pixels right of the
            // hero until pool slot 0 enters the enemy layer.
            thrower.posX = 450;
            Game.hero.posX = 350;
            life = Game.hero.life;
            ticks(1);
            if (Bullet.pool[0] != null && Game.enemyLayer.members.contains(Bullet.pool[0])) {
                bomb = Bullet.pool[0];
            }
        }
        assertNotNull(bomb);
        int highest = bomb.posY;
        for (int i = 0; i < 60 && Game.enemyLayer.members.contains(bomb); i++) {
            thrower.posX = 450;
            ticks(1);
            // A smaller posY is higher on screen, so the minimum is the highest point of the
            // flight.
            highest = Math.min(highest, bomb.posY);
        }
        assertTrue("it flies on an arc", highest < 200);
        assertFalse(Game.enemyLayer.members.contains(bomb));
        assertEquals(life - Hud.damageTable[7][0], Game.hero.life);
    }

    @Test
    public void launchArcPassesStartApexAndLanding() throws Exception {
        newGame();
        Bullet bomb = new Bullet((byte) 3);
        // The fitted curve, read by reflection, must pass within 1 of (100, 200), (140, 100) and
        // (180, 200). These are the start, an apex 40 right and 100 up, and a landing 80 right.
        bomb.launch(100, 200, 80, 1);
        double a = (Double) get(bomb, "a"), b = (Double) get(bomb, "b"), c = (Double) get(bomb, "c");
        assertEquals(200, a * 100 * 100 + b * 100 + c, 1);
        assertEquals(100, a * 140 * 140 + b * 140 + c, 1);
        assertEquals(200, a * 180 * 180 + b * 180 + c, 1);
        // Starting at -20 puts the apex at 20, whose square equals the start's square, 400; a must
        // still come out finite.
        bomb.launch(-20, 200, 80, 1);
        a = (Double) get(bomb, "a");
        assertFalse("x0 squared equals x1 squared", Double.isInfinite(a) || Double.isNaN(a));
    }

    @Test
    public void inRangeWidensTheViewByItsMargins() throws Exception {
        boot();
        // The bounds are inclusive. With no margins the view spans x 0..240 and y 0..320, so 240
        // is in and 241 is out. Margins of 10 and 150 stretch it to x -10..250 and y -150..470.
        assertTrue(Screen.inRange(240, 320, 0, 0, 0, 0));
        assertFalse(Screen.inRange(241, 0, 0, 0, 0, 0));
        assertTrue(Screen.inRange(250, -150, 0, 0, 10, 150));
        assertFalse(Screen.inRange(0, -151, 0, 0, 10, 150));
    }

    @Test
    public void trapsStrikeEverySixtyFramesAndPauseForDialogs() throws Exception {
        stage(1);
        // Reaching the end marker moves the hero to level 30, where the spawner joins the effect
        // layer.
        Game.hero.posX = Level.endMarker.getPosX();
        ticks(1);
        assertEquals(30, Game.level.number);
        assertTrue(Game.effectLayer.members.contains(Game.spawner));
        Game.hero.posX = 100;
        ticks(58);
        assertFalse(Game.effectLayer.members.contains(Game.spawnedShot));
        Game.dialog.show(new String[]{"..."}, null, null);
        // Ticks under a visible dialog do not count. With the level-change tick and the 58 before,
        // the tick after hiding the dialog is the 60th counted one, and the shot appears.
        ticks(10);
        assertFalse("paused while a dialog blocks", Game.effectLayer.members.contains(Game.spawnedShot));
        Game.dialog.visible = false;
        ticks(1);
        assertTrue(Game.effectLayer.members.contains(Game.spawnedShot));
        int life = Game.hero.life;
        boolean hurt = false;
        for (int i = 0; i < 30 && Game.effectLayer.members.contains(Game.spawnedShot); i++) {
            ticks(1);
            // Notes whether the hero was in state 10 on any tick while the shot flew.
            hurt |= Game.hero.state == 10;
        }
        assertTrue(hurt);
        assertTrue(Game.hero.life < life);
        // The life lost must be a whole multiple of trapDamage, which allows more than one hit.
        assertEquals(0, (life - Game.hero.life) % Hud.trapDamage);

        Game.hero.life = 1;
        // At life 1 the next trap hit ends the session; the loop stops once session is null.
        for (int i = 0; i < 80 && GameMidlet.engine.session != null; i++) {
            ticks(1);
        }
        assertNull("the hero's death ends the session", GameMidlet.engine.session);
        assertFalse(Hud.hazardsOn);

        // With hasDecor false, one direct update takes the spawner out of the effect layer.
        Game.level.hasDecor = false;
        Game.spawner.update();
        assertFalse(Game.effectLayer.members.contains(Game.spawner));
    }

    @Test
    public void bossKilledByTheShotFlashesReportsAndDropsLoot() throws Exception {
        stage(1);
        Game.hero.posX = Level.endMarker.getPosX();
        ticks(1);
        // Task 0 is recorded fresh, maxStage is 0, the flash is off and effects are on, so each
        // result of the kill can be checked. The Random subclass returns 0 from every nextInt.
        TaskManager.taskRecords = null;
        TaskManager.addTask(0);
        Level.maxStage = 0;
        Hud.flashActive = false;
        Level.effectsOn = true;
        Core.random = new Random() {
            public int nextInt(int bound) {
                return 0;
            }
        };
        Hud boss = enemy(9);
        boss.life = 1;
        Bullet shot = shotAt(boss, boss.posX - 60);
        // Waits on the boss rather than the shot, since the boss leaving the layer is what the
        // kill's effects follow.
        untilGone(boss, 20);
        assertFalse(Game.enemyLayer.members.contains(boss));
        assertEquals(1, Level.maxStage);
        assertEquals(1, TaskManager.taskRecords[0][2]);
        // The kill sets maxStage to 1, writes 1 into task 0's third field, and adds one item
        // instance per loot entry.
        assertEquals(boss.loot.length, Item.instances.size());
        assertTrue(Hud.flashActive);
        for (int i = 0; i < 10 && Hud.flashActive; i++) {
            ticks(1);
        }
        assertFalse("the flash ends on its last frame", Hud.flashActive);
        // Restores an unseeded Random for the tests that follow.
        Core.random = new Random();
    }

    @Test
    public void critShowsOnTheCompanionAndItsFollower() throws Exception {
        stage(3);
        // Weapon kind 19 is equipped. The target's life of 10000 keeps it alive while the crit
        // shows.
        Item.equipped[0] = new Item((byte) 19);
        Hud target = enemy(3);
        target.life = 10000;
        shotAt(target, target.posX - 60);
        for (int i = 0; i < 10 && !target.critShowing; i++) {
            ticks(1);
        }
        assertTrue(target.critShowing);
        // While the crit shows, the follower is in state 40 and the companion in 37. Afterwards
        // the companion is at 14 at once, and the follower reaches 39 four ticks later.
        assertEquals(40, Hero.follower.state);
        assertEquals(37, Hero.companion.state);
        for (int i = 0; i < 10 && target.critShowing; i++) {
            ticks(1);
        }
        assertFalse(target.critShowing);
        assertEquals(14, Hero.companion.state);
        ticks(4);
        assertEquals(39, Hero.follower.state);
    }

    @Test
    public void auraStartsAtTheSpringAndEnds() throws Exception {
        stage(0);
        Hero.auraActive = false;
        Level.effectsOn = true;
        // heal(4) with effects on starts the aura, which ends within 10 ticks.
        Game.hero.heal(4);
        assertTrue(Hero.auraActive);
        for (int i = 0; i < 10 && Hero.auraActive; i++) {
            ticks(1);
        }
        assertFalse(Hero.auraActive);
    }
}
