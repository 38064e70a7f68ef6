/*
 * JUnit tests of the hero's key controls: jumps on 1, 2 and 3, the strike on fire or 5, the shield
 * on 7, and potions on star and pound or when life runs low. They also cover the map on 0 and the
 * hard-mode rule for leaving a stage. quietStage marks every NPC visited, turns hazards off and
 * empties the bag, so only the control under test changes the values checked.
 */
package unnamed;

import static com.hf.base.Driver.*;
import static org.junit.Assert.*;

import com.hf.base.GameCanvas;
import com.hf.base.GameMidlet;

import org.junit.Test;

public class ControlsTest {

    /**
     * The stage of the stage-select entry, its NPCs spent and the enemies standing still.
     */
    private static Hero quietStage(int entry) throws Exception {
        stage(entry);
        for (int i = 0; i < Npc.npcGrid[0].length; i++) {
            Npc.npcGrid[0][i].visits = 1;
        }
        Hud.hazardsOn = false;
        Game.lootGroup.items.removeAllElements();
        return Game.hero;
    }

    /**
     * Casts the enemy layer's first member to Hud.
     */
    private static Hud firstEnemy() {
        return (Hud) Game.enemyLayer.members.firstElement();
    }

    @Test
    public void keys123JumpAndKey2JumpsOnceMoreInTheAir() throws Exception {
        Hero hero = quietStage(1);
        int ground = Level.startMarker.getPosY();
        // Key 2 jumps, and a tap at once gives a second jump in the air (jumps 2). A third tap 7
        // ticks later leaves the hero falling. After 40 ticks she is back on the ground with jumps
        // reset to 0.
        digit(2);
        assertTrue(hero.posY < ground);
        tap(GameCanvas.KEY_NUM2);
        assertEquals(2, hero.jumps);
        ticks(7);
        int y = hero.posY;
        tap(GameCanvas.KEY_NUM2);
        assertTrue("no third jump: still falling", hero.posY > y);
        ticks(40);
        assertEquals(ground, hero.posY);
        assertEquals(0, hero.jumps);

        int x = hero.posX;
        // Key 3 jumps right, covering more than 40 pixels in 20 ticks and landing at ground
        // height. Key 1 then jumps left, and 3 pressed in the air neither adds a jump nor turns
        // her, so direction stays 0.
        digit(3);
        ticks(20);
        assertEquals(1, hero.direction);
        assertTrue(hero.posX > x + 40);
        assertEquals(ground, hero.posY);
        x = hero.posX;
        digit(1);
        digit(3);
        assertEquals("1 or 3 in the air is no second jump", 1, hero.jumps);
        ticks(20);
        assertEquals(0, hero.direction);
        assertTrue(hero.posX < x - 40);
        assertEquals(ground, hero.posY);
    }

    @Test
    public void strikeHitsTheNearestInFrontWithinReachForNoMana() throws Exception {
        Hero hero = quietStage(4);
        Hud enemy = firstEnemy();
        // The chest is the last npcLayer member. Facing it from 20 pixels left, fire sets its
        // state to 1 and adds 150 gold, while the enemy behind keeps its life.
        Hud chest = (Hud) Game.npcLayer.members.lastElement();
        int life = enemy.life;
        int gold = hero.gold;
        hero.posX = chest.posX - 20;
        hero.direction = 1;
        press(FIRE);
        assertEquals(1, chest.state);
        assertEquals(gold + 150, hero.gold);
        assertEquals("behind her", life, enemy.life);
        // At REACH + 8 pixels the strike misses.
        hero.posX = enemy.posX - Hero.REACH - 8;
        press(FIRE);
        assertEquals("out of reach", life, enemy.life);
        int experience = hero.experience;
        hero.posX = enemy.posX - 20;
        // From 20 pixels, key 5 takes the weapon's attack off life, adds the enemy's reward to
        // experience and leaves mana full. It pushes the enemy to 36 pixels right of the hero.
        digit(5);
        assertEquals(life - Item.equipped[0].attack, enemy.life);
        assertEquals(experience + enemy.reward, hero.experience);
        assertEquals(Hero.MAX_MANA, hero.mana);
        assertEquals("knocked back", hero.posX + 36, enemy.posX);
    }

    @Test
    public void shieldTakesHitsOffManaFirst() throws Exception {
        Hero hero = quietStage(1);
        digit(7);
        assertTrue(hero.shieldUp);
        // With the shield up, damage comes off mana first. 10 from full mana costs 10 mana. At 4
        // mana, 4 is absorbed and 6 reaches life. With the shield down, a hit of 10 leaves mana at
        // 50 and costs 10 life, 16 below max in total.
        hero.takeDamage(10);
        assertEquals(Hero.MAX_MANA - 10, hero.mana);
        assertEquals(Hero.MAX_LIFE, hero.life);
        hero.mana = 4;
        hero.takeDamage(10);
        assertEquals(0, hero.mana);
        assertEquals(Hero.MAX_LIFE - 6, hero.life);
        digit(7);
        assertFalse(hero.shieldUp);
        hero.mana = 50;
        hero.takeDamage(10);
        assertEquals(50, hero.mana);
        assertEquals(Hero.MAX_LIFE - 16, hero.life);
    }

    @Test
    public void starAndPoundDrinkOnePotionFromTheBag() throws Exception {
        Hero hero = quietStage(1);
        hero.life = 50;
        // Star with an empty bag changes nothing. With potions bagged, star drinks one kind 0 (50
        // to 100 life, count 2 to 1). Pound drinks the kind 3 (10 to 50 mana) and removes its
        // emptied entry.
        press(GameCanvas.KEY_STAR);
        assertEquals("none in the bag", 50, hero.life);
        Game.lootGroup.addUnits((byte) 0, (short) 2);
        Game.lootGroup.addUnits((byte) 3, (short) 1);
        press(GameCanvas.KEY_STAR);
        assertEquals(100, hero.life);
        assertEquals(1, ((Item) Game.lootGroup.items.elementAt(0)).count);
        hero.mana = 10;
        press(GameCanvas.KEY_POUND);
        assertEquals(50, hero.mana);
        assertEquals("the emptied entry leaves", 1, Game.lootGroup.items.size());
    }

    @Test
    public void belowThirtyPercentAPotionIsDrunkIfTheBagHoldsOne() throws Exception {
        Hero hero = quietStage(1);
        // Dropping below 30 drinks a kind 0 from the bag if there is one. 40 - 15 = 25 with an
        // empty bag stays 25. 40 - 5 = 35 is not below 30. 35 - 10 = 25 drinks it, giving 75.
        hero.life = 40;
        hero.takeDamage(15);
        assertEquals("empty bag", 25, hero.life);
        Game.lootGroup.addUnits((byte) 0, (short) 1);
        hero.life = 40;
        hero.takeDamage(5);
        assertEquals("35 is not below 30", 35, hero.life);
        hero.takeDamage(10);
        assertEquals(75, hero.life);
        assertEquals(0, Game.lootGroup.items.size());

        Game.lootGroup.addUnits((byte) 3, (short) 1);
        hero.mana = 33;
        // The shot's mana cost also brings the kind 3 to be drunk on its own, adding 40.
        digit(9);
        assertEquals(33 - Hero.SHOT_MANA + 40, hero.mana);
        assertEquals(0, Game.lootGroup.items.size());
    }

    @Test
    public void key0ShowsTheMapWithABlinkingHero() throws Exception {
        quietStage(1);
        // Key 0 toggles mapShown. While shown, blinkFrame steps by 1 modulo 6 each tick; once
        // hidden it stays put.
        digit(0);
        assertTrue(GameMidlet.engine.session.mapShown);
        int blink = Game.blinkFrame;
        ticks(1);
        assertEquals((blink + 1) % 6, Game.blinkFrame);
        digit(0);
        assertFalse(GameMidlet.engine.session.mapShown);
        blink = Game.blinkFrame;
        ticks(1);
        assertEquals(blink, Game.blinkFrame);
    }

    @Test
    public void inHardModeTheEndLeadsOnOnlyWithNoEnemyLeft() throws Exception {
        Hero hero = quietStage(1);
        // At difficulty 0, reaching the end marker moves to level 30 on the next tick.
        hero.posX = Level.endMarker.getPosX();
        Hud.difficulty = 0;
        ticks(1);
        assertEquals("normal mode", 30, Game.level.number);

        quietStage(1);
        Hud.difficulty = 1;
        Game.hero.posX = Level.endMarker.getPosX();
        ticks(1);
        // At difficulty 1 the level stays 1 while any enemy remains; the tick after the layer is
        // emptied moves to 30.
        assertEquals(1, Game.level.number);
        while (Game.enemyLayer.members.size() > 0) {
            Game.enemyLayer.members.removeElementAt(0);
        }
        ticks(1);
        // Difficulty is static, so it is reset to normal for later tests.
        Hud.difficulty = 0;
        assertEquals(30, Game.level.number);
    }
}
