/*
 * Runs the game from a thread that calls tick about every 66 ms. Each tick hands the last key to
 * the current scene as a bit in KeyInput.keyCode, lets the scene handle keys and update, updates
 * the music and paints through refresh. switchScreen picks the scene by number and marks a
 * transition; refresh clears the mark after the new scene's first frame and then runs any
 * Game.pendingState switch. save and load write and read the whole game state in one fixed order
 * that both must keep.
 */
package com.hf.base;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Game;
import unnamed.Hero;
import unnamed.Hud;
import unnamed.Item;
import unnamed.ItemGroup;
import unnamed.KeyInput;
import unnamed.Level;
import unnamed.MenuScreen;
import unnamed.Npc;
import unnamed.Scene;
import unnamed.Screen;
import unnamed.ShopScreen;
import unnamed.SplashScreen;
import unnamed.TaskManager;

/**
 * The full-screen canvas: runs the loop (keys, update, paint at about 15 frames a second) and
 * switches between the scenes.
 */
public final class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Runnable {
    public MenuScreen menu;
    public ShopScreen shop;
    /**
     * The running world scene, null when none.
     */
    public Game session;
    /**
     * Non-zero from a switchScreen until the new scene's first frame is painted.
     */
    public byte transitioning;
    volatile boolean running;
    private Scene current;
    private int pressed;
    private Thread thread;

    public GameCanvas() {
        super(false);
        setFullScreenMode(true);
        Screen.width = getWidth();
        Screen.height = getHeight();
        menu = new MenuScreen();
        shop = new ShopScreen();
    }

    protected void sizeChanged(int w, int h) {
        Screen.width = w;
        Screen.height = h;
    }

    void start() {
        // A new thread is made only when none is alive, so repeated startApp calls do not start a
        // second loop.
        if (thread == null || !thread.isAlive()) {
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    public void run() {
        while (running) {
            long begin = System.currentTimeMillis();
            tick();
            // Aims at a 66 ms frame, about 15 a second, and always sleeps at least 5 ms: a 20 ms
            // tick sleeps 46 ms, and an 80 ms tick sleeps 5.
            long rest = 66 - (System.currentTimeMillis() - begin);
            try {
                Thread.sleep(rest > 5 ? rest : 5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * One frame: the key pressed since the last tick, the scene's keys and update, then paint.
     */
    public synchronized void tick() {
        // Dropping the key here, before it is published, makes each of the n ticks set by
        // Core.reset see keyCode 0.
        if (Core.ignoreTicks > 0) {
            Core.ignoreTicks--;
            pressed = 0;
        }
        // The key is visible to the scene only during handleKeys and update and is cleared
        // afterwards, so painting and the next tick never see a stale press.
        KeyInput.keyCode = pressed;
        pressed = 0;
        Scene scene = current;
        scene.handleKeys();
        scene.update(System.currentTimeMillis());
        KeyInput.keyCode = 0;
        Game.audio.update();
        refresh(0);
    }

    public void refresh(int unused) {
        Graphics g = getGraphics();
        g.setClip(0, 0, Screen.width, Screen.height);
        g.setFont(Screen.font);
        Scene painted = current;
        painted.paint(g);
        flushGraphics();
        // The check on current keeps the flag when the painted scene was replaced in the meantime,
        // so a chained Game.pendingState switch waits for the newer scene's first frame.
        if (transitioning != 0 && painted == current) {
            transitioning = 0;
            if (Game.pendingState != 0) {
                byte next = Game.pendingState;
                Game.pendingState = 0;
                switchScreen(next);
            }
        }
    }

    /**
     * Numbers not listed in the switch only set transitioning and leave the scene unchanged.
     */
    public void switchScreen(byte screen) {
        transitioning = 1;
        switch (screen) {
            case 1: {
                SplashScreen splash = new SplashScreen(this);
                splash.loadResources();
                current = splash;
                break;
            }
            case 2:
                current = menu;
                menu.enter();
                break;
            case 3:
                // The world session is built once and kept, so coming back from the menu or shop
                // resumes it; Game.update sets session to null on death, so the next entry starts
                // a new one.
                if (session == null) {
                    session = new Game();
                    Level.start(Game.level);
                }
                current = session;
                break;
            case 4:
                current = shop;
                break;
            case -4:
                // the weapon level-up notice, drawn over the world
                session.notice = true;
                current = session;
                break;
        }
    }

    /**
     * Empties the layers, the open NPC and the dialog before a stage is built.
     */
    public void reset() {
        Game.enemyLayer.members.removeAllElements();
        Game.npcLayer.members.removeAllElements();
        Game.effectLayer.members.removeAllElements();
        Npc.current = null;
        Game.dialog.visible = false;
    }

    protected void keyPressed(int code) {
        // Each key becomes one bit: digits 0..9 are bits 0..9, the directions 10..13, fire 14,
        // codes -6 and -7 bits 15 and 16, star 17 and pound 18. For example, key 5 is 32 and fire
        // is 16384, which Game.isFirePressed tests together.
        int bit = 0;
        if (code >= KEY_NUM0 && code <= KEY_NUM9) {
            bit = 1 << (code - KEY_NUM0);
        } else if (code == KEY_STAR) {
            bit = 1 << 17;
        } else if (code == KEY_POUND) {
            bit = 1 << 18;
        } else if (code == -6) {
            bit = 1 << 15;
        } else if (code == -7) {
            bit = 1 << 16;
        } else {
            switch (getGameAction(code)) {
                case Canvas.UP: bit = 1 << 10; break;
                case Canvas.DOWN: bit = 1 << 11; break;
                case Canvas.LEFT: bit = 1 << 12; break;
                case Canvas.RIGHT: bit = 1 << 13; break;
                case Canvas.FIRE: bit = 1 << 14; break;
            }
        }
        // Only the last recognised key before a tick is kept, since pressed holds one bit and is
        // overwritten; unknown codes leave it unchanged.
        if (bit != 0) {
            pressed = bit;
        }
    }

    protected void keyRepeated(int code) {
        keyPressed(code);
    }

    /**
     * The save: the hero, the bag, the equipped weapon, stage progress, then the task, ground
     * item and NPC records.
     */
    public void save(DataOutputStream out) throws IOException {
        Hero hero = Game.hero;
        out.writeInt(hero.life);
        out.writeInt(hero.mana);
        out.writeInt(hero.gold);
        out.writeInt(hero.experience);
        Vector bag = Game.lootGroup.items;
        // The bag is written as a count followed by that many entries of kind byte, count short
        // and level int, and load reads them back in this same order.
        out.writeInt(bag.size());
        for (int i = 0; i < bag.size(); i++) {
            Item item = (Item) bag.elementAt(i);
            out.writeByte(item.kind);
            out.writeShort(item.count);
            out.writeInt(item.level);
        }
        Item weapon = Item.equipped[0];
        out.writeByte(weapon.kind);
        out.writeInt(weapon.level);
        out.writeInt(weapon.tick);
        out.writeInt(Level.maxStage);
        out.writeByte(Hud.difficulty);
        out.writeInt(Level.savedCount);
        for (int i = 0; i < Level.savedCount; i++) {
            out.writeInt(Level.savedData[i]);
        }
        TaskManager.saveTasks(out);
        Item.save(out);
        Npc.save(out);
    }

    public void load(DataInputStream in) throws IOException {
        Hero hero = new Hero();
        hero.life = in.readInt();
        hero.mana = in.readInt();
        hero.gold = in.readInt();
        hero.experience = in.readInt();
        Game.hero = hero;
        Hero.ready = true;
        if (Game.lootGroup == null) {
            Game.lootGroup = new ItemGroup((byte) 4);
        }
        Game.lootGroup.items.removeAllElements();
        for (int n = in.readInt(); n > 0; n--) {
            Item item = new Item(in.readByte());
            item.count = in.readShort();
            item.setLevel(in.readInt());
            Game.lootGroup.addItem(item);
        }
        Item weapon = new Item(in.readByte());
        weapon.setLevel(in.readInt());
        weapon.tick = in.readInt();
        Item.equipped[0] = weapon;
        Level.maxStage = in.readInt();
        Hud.difficulty = in.readByte();
        // These are cleared before the saveRecord calls, in the same way as the task and NPC
        // records further down.
        Level.savedData = null;
        Level.savedCount = 0;
        for (int n = in.readInt(); n > 0; n--) {
            Level.saveRecord(in.readInt());
        }
        // the loads append, so what a finished game left is dropped first
        TaskManager.taskRecords = null;
        TaskManager.loadTasks(in);
        Item.load(in);
        Npc.savedTypes = null;
        Npc.savedCount = 0;
        Npc.load(in);
        // A saved NPC record of type 19 marks the guide's talk as done, so tutorialStep jumps to
        // tutorialLength; otherwise the tutorial restarts at 0.
        Game.tutorialStep = 0;
        for (int i = 0; i < Npc.savedCount; i++) {
            if (Npc.savedTypes[i] == 19) {
                Game.tutorialStep = Game.tutorialLength;
            }
        }
    }
}
