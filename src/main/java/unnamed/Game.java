/*
 * Runs the playing field: GameCanvas.tick calls handleKeys, then update, then paint, with the
 * current key as one bit in KeyInput.keyCode. handleKeys passes keys in priority order to the
 * weapon notice, the dialog, an open NPC and then the hero. update moves the layers and the hero,
 * picks up nearby items and handles death, stage end and map changes. paint draws the world, the
 * HUD and the overlays. The static fields hold state that the menu, shop, canvas and save code
 * share, so it outlives any one Game instance.
 */
package unnamed;

import com.hf.base.Audio;
import com.hf.base.GameMidlet;

import javax.microedition.lcdui.Graphics;

/**
 * The world scene (scene 3) and the statics the other scenes share.
 */
public final class Game implements Scene {
    public static Hero hero;
    /**
     * The guide beside the village portal.
     */
    public static Hero guide;
    public static Level level;
    public static Dialog dialog = new Dialog();
    public static Audio audio = new Audio();
    public static Layer enemyLayer = new Layer();
    public static Layer npcLayer = new Layer();
    public static Layer effectLayer = new Layer();
    public static Bullet spawner;
    public static Bullet spawnedShot;
    public static ItemGroup potionGroup, armorGroup, weaponGroup, quickGroup, lootGroup, accessoryGroup, characterGroup;
    public static ResourceLoader roleAnim, mapAnim, zhadanAnim, caoAnim, chestResource;
    public static ResourceLoader boss1Anim, boss2Anim, boss3Anim;
    public static ResourceLoader enemy1Anim, enemy2Anim, enemy3Anim, enemy4Anim, enemy5Anim, enemy6Anim, enemy7Anim;
    /**
     * The weapon's level, attack and duration before a level-up; 0 in slot 0 when none is held.
     */
    public static int[] savedStats = new int[3];
    /**
     * A scene number that GameCanvas.refresh switches to, resetting it to 0, once the current
     * transition's first frame has been painted.
     */
    public static byte pendingState;
    public static boolean dirty;
    public static int blinkFrame;
    public static int tutorialStep;
    /**
     * The lines of the guide's talk (NPC 19).
     */
    public static int tutorialLength = 15;
    static boolean guideTalk;
    /**
     * The weapon level-up notice is shown.
     */
    public boolean notice;
    /**
     * Key 0: the map of the current map is shown over play.
     */
    public boolean mapShown;
    /**
     * Sideways speed of a jump on key 1 or 3.
     */
    static final int JUMP_STEP = 4;

    /**
     * These bit tests follow GameCanvas.keyPressed: prev is key 4 or left, next is key 6 or right,
     * up is key 2 or up, down is key 8 or down, fire is key 5 or fire, and back is the key sending
     * code -7.
     */
    public static boolean isPrevPressed() {
        return (KeyInput.keyCode & (16 | 4096)) != 0;
    }

    public static boolean isNextPressed() {
        return (KeyInput.keyCode & (64 | 8192)) != 0;
    }

    public static boolean isUpPressed() {
        return (KeyInput.keyCode & (4 | 1024)) != 0;
    }

    public static boolean isDownPressed() {
        return (KeyInput.keyCode & (256 | 2048)) != 0;
    }

    public static boolean isFirePressed() {
        return (KeyInput.keyCode & (32 | 16384)) != 0;
    }

    public static boolean isBackPressed() {
        return (KeyInput.keyCode & 65536) != 0;
    }

    /**
     * Saves and opens the main menu, from which Continue comes back.
     */
    public static void showMenu() {
        MenuScreen.saveProgress();
        GameMidlet.engine.switchScreen((byte) 2);
    }

    /**
     * Restarts a one-instance effect of the heroine's animation (made on first use) at x, y in
     * the effect layer.
     */
    static Bullet playEffect(Bullet effect, byte kind, int x, int y) {
        // The effect is made only on first use; later calls move and restart the same object, and
        // the contains check keeps it from being added to the layer twice.
        if (effect == null) {
            effect = new Bullet(kind);
            effect.initAnimation(0, 0, kind, 0, roleAnim);
        }
        effect.setPosition(x, y);
        effect.setState(kind, (byte) 0);
        if (!effectLayer.members.contains(effect)) {
            effectLayer.add(effect);
        }
        return effect;
    }

    public final void handleKeys() {
        if (notice) {
            // Any key closes the notice, and savedStats[0] goes back to 0, as when no level-up is
            // held.
            if (KeyInput.keyCode != 0) {
                notice = false;
                savedStats[0] = 0;
            }
            return;
        }
        if (dialog.visible) {
            dialog.handleKeys();
            return;
        }
        if (Npc.current != null) {
            Npc.current.onStateChange();
            return;
        }
        // A dead hero, or one in state 23 (which update sets when the new-game stage ends), takes
        // no keys.
        if (hero.dead || hero.state == 23) {
            return;
        }
        if (isBackPressed()) {
            showMenu();
            return;
        }
        if (isPrevPressed() || isNextPressed()) {
            hero.walk((byte) (isNextPressed() ? 1 : 0), level.width);
        } else {
            // Since pressed holds one bit, the switch compares whole values: 1 is key 0; 2, 4 and
            // 8 are keys 1, 2 and 3, which jump with sideways steps -4, 0 and 4; 128 is key 7, 512
            // is key 9, and bits 17 and 18 are star and pound.
            switch (KeyInput.keyCode) {
                case 1: mapShown = !mapShown; break;
                case 2: hero.jump(-JUMP_STEP); break;
                case 4: hero.jump(0); break;
                case 8: hero.jump(JUMP_STEP); break;
                case 128: hero.shieldUp = !hero.shieldUp; break;
                case 512: hero.shoot(); break;
                case 1 << 17: hero.drink((byte) 0); break;
                case 1 << 18: hero.drink((byte) 1); break;
            }
        }
        boolean opened = false;
        Npc[] npcs = Npc.npcGrid[0];
        // The loop stops once a dialog shows or an NPC becomes current; a non-zero return marks an
        // interaction, and 19 marks the guide, so the dialog counts tutorial steps.
        for (int i = 0; i < npcs.length && !dialog.visible && Npc.current == null; i++) {
            int type = npcs[i].interact(KeyInput.keyCode);
            if (type == 19) {
                guideTalk = true;
            }
            opened |= type != 0;
        }
        if (isFirePressed() && !opened && !dialog.visible && Npc.current == null) {
            hero.strike();
        }
    }

    /**
     * In hard mode a map's end leads on only when none of its enemies is left.
     */
    static boolean endOpen() {
        // With difficulty 0 the loop never runs, so the end is always open.
        for (int i = 0; Hud.difficulty > 0 && i < enemyLayer.members.size(); i++) {
            if (enemyLayer.members.elementAt(i) instanceof Hud) {
                return false;
            }
        }
        return true;
    }

    public final void update(long time) {
        if (notice) {
            return;
        }
        // Enemies and NPCs freeze while a dialog line is up or an NPC is open; effects and the
        // hero keep moving.
        if (!dialog.isBlocking() && Npc.current == null) {
            enemyLayer.update();
            npcLayer.update();
        }
        effectLayer.update();
        hero.update();
        // The two followers take x offsets -30 and -50 when direction is 1 and +30 and +50
        // otherwise, and sit 40 and 30 pixels higher.
        Hero.companion.setPosition(hero.posX + (hero.direction == 1 ? -30 : 30), hero.posY - 40);
        Hero.follower.setPosition(hero.posX + (hero.direction == 1 ? -50 : 50), hero.posY - 30);
        for (int i = Item.instances.size() - 1; i >= 0; i--) {
            Item item = (Item) Item.instances.elementAt(i);
            // An item is taken when it is within 16 pixels across and 40 up or down; kind -126
            // adds its count to the gold instead of going into the bag.
            if (Math.abs(item.posX - hero.posX) < 16 && Math.abs(item.posY - hero.posY) < 40) {
                Item.instances.removeElementAt(i);
                Item.addRecord(level.id, item.mapId, item.posX, item.posY, item.kind);
                if (item.kind == -126) {
                    hero.addGold(item.count);
                } else {
                    lootGroup.addItem(item);
                }
            }
        }
        if (hero.dead) {
            // Clearing the session makes the next switch to scene 3 build a fresh Game and restart
            // the level.
            GameMidlet.engine.session = null;
            GameMidlet.engine.switchScreen((byte) 2);
        } else if (hero.state == 23) {
            if (hero.animator.getFrame() == hero.animator.getFrameCount() - 1) {
                GameMidlet.engine.menu.startGame();
            }
        } else if (Math.abs(hero.posX - Level.endMarker.getPosX()) < 12 && endOpen()) {
            // The end marker counts as reached within 12 pixels. A true nextMap restarts the level
            // on its new map; otherwise only stage 13 leads on, by setting state 23 and waiting
            // for that animation's last frame.
            if (level.nextMap()) {
                Level.start(level);
            } else if (level.id == 13) {
                // the new-game stage leads to the village
                GameMidlet.engine.menu.selection = 0;
                hero.setState((byte) 23, hero.direction);
            }
        }
    }

    /**
     * The current map in small: the ground, the NPCs, the enemies, the end, and the heroine as a
     * blinking dot.
     */
    private void paintMap(Graphics g) {
        int w = Screen.width - 20;
        // Both axes use the scale w / level.width, which keeps proportions: with a 176 pixel
        // screen w is 156, and on a 1560 wide level a point at x 780 lands at 10 + 78.
        Screen.drawFrame(g, 6, 26, w + 8, w * level.height / level.width + 8);
        g.setColor(0x806040);
        g.drawLine(10, 30 + Level.startMarker.getPosY() * w / level.width, 10 + w, 30 + Level.startMarker.getPosY() * w / level.width);
        Npc[] npcs = Npc.npcGrid[0];
        for (int i = 0; i < npcs.length; i++) {
            mapDot(g, npcs[i].posX, npcs[i].posY, 0xB0B0B0);
        }
        for (int i = 0; i < enemyLayer.members.size(); i++) {
            if (enemyLayer.members.elementAt(i) instanceof Hud) {
                Hud enemy = (Hud) enemyLayer.members.elementAt(i);
                mapDot(g, enemy.posX, enemy.posY, 0xE02020);
            }
        }
        mapDot(g, Level.endMarker.getPosX(), Level.endMarker.getPosY(), 0x9040E0);
        // blinkFrame cycles through 0..5 and the dot shows on 0..2, so it is on for three paints
        // and off for three.
        blinkFrame = (blinkFrame + 1) % 6;
        if (blinkFrame < 3) {
            mapDot(g, hero.posX, hero.posY, 0xFFFFFF);
        }
    }

    private void mapDot(Graphics g, int x, int y, int color) {
        int w = Screen.width - 20;
        if (x >= 0) {
            g.setColor(color);
            g.fillRect(10 + x * w / level.width - 2, 30 + y * w / level.width - 4, 4, 4);
        }
    }

    public final void paint(Graphics g) {
        int offsetX = level.getOffsetX();
        int ground = Level.startMarker.getPosY() + level.getOffsetY();
        // Level 0 has a fixed colour; other ids add 0x0A0400 per id to a dark base, so id 3 gives
        // 0x3A2830.
        g.setColor(level.id == 0 ? 0x40608C : 0x1C1C30 + level.id * 0x0A0400);
        g.fillRect(0, 0, Screen.width, Screen.height);
        g.setColor(0x3A2A1A);
        g.fillRect(0, ground, Screen.width, Screen.height - ground);
        Level.startMarker.paint(g);
        Level.endMarker.paint(g);
        for (int i = 0; i < Item.instances.size(); i++) {
            ((Item) Item.instances.elementAt(i)).render(g);
        }
        Npc[] npcs = Npc.npcGrid[0];
        for (int i = 0; i < npcs.length; i++) {
            g.setColor(npcs[i].type == 4 ? 0x9040E0 : npcs[i].type == 6 ? 0xE0C040 : npcs[i].type == 7 ? 0x40E0E0 : 0xB0B0B0);
            g.fillRect(npcs[i].posX + offsetX - 8, npcs[i].posY + level.getOffsetY() - 32, 16, 32);
            npcs[i].paintMarker(g);
        }
        npcLayer.paint(g);
        enemyLayer.paint(g);
        hero.paint(g);
        effectLayer.paint(g);
        g.setColor(0x400000);
        g.fillRect(4, 4, Hero.MAX_LIFE, 6);
        g.fillRect(4, 12, Hero.MAX_MANA, 6);
        g.setColor(0xE02020);
        g.fillRect(4, 4, hero.life, 6);
        g.setColor(0x2060F0);
        g.fillRect(4, 12, hero.mana, 6);
        g.setColor(0xF0D040);
        g.drawString(String.valueOf(hero.gold), Screen.width - 4, 4, Graphics.TOP | Graphics.RIGHT);
        Message.paint(g);
        if (mapShown) {
            paintMap(g);
        }
        if (dialog.visible) {
            dialog.paint(g);
        } else if (Npc.current != null) {
            Npc.current.paint(g);
        }
        if (notice) {
            Item weapon = Item.equipped[0];
            Screen.drawFrame(g, Screen.width / 8, Screen.height / 3, Screen.width * 3 / 4, Screen.height / 3);
            g.setColor(0xFFFFFF);
            Screen.drawText(g, new String[]{"Оружие улучшено", "Уровень " + savedStats[0] + " > " + weapon.level,
                    "Атака " + savedStats[1] + " > " + weapon.attack, "Время " + savedStats[2] + " > " + weapon.duration},
                    Screen.width / 8 + 8, Screen.height / 3 + 8, Screen.width * 3 / 4 - 16, Screen.height / 3 - 16, 0);
        }
    }
}
