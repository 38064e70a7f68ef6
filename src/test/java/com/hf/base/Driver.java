package com.hf.base;

import java.lang.reflect.Field;

import org.microemu.app.Headless;

import unnamed.Game;
import unnamed.MenuScreen;
import unnamed.Npc;

/**
 * Starts the MIDlet in the in-process headless emulator, stops its loop and runs its ticks and
 * key presses one by one.
 */
public final class Driver {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, YES = -6, BACK = -7;

    public static GameCanvas boot() throws Exception {
        if (GameMidlet.engine == null) {
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "com.hf.base.GameMidlet"});
            while (GameMidlet.engine == null) {
                Thread.sleep(20);
            }
        }
        GameMidlet.engine.running = false;
        Thread.sleep(200);
        return GameMidlet.engine;
    }

    public static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            GameMidlet.engine.tick();
        }
    }

    /**
     * Waits out the keys a state change ignores, then presses and runs one tick.
     */
    public static void press(int keyCode) {
        ticks(9);
        tap(keyCode);
    }

    /**
     * Presses and runs one tick at once.
     */
    public static void tap(int keyCode) {
        GameMidlet.engine.keyPressed(keyCode);
        GameMidlet.engine.tick();
    }

    public static void digit(int n) {
        press(GameCanvas.KEY_NUM0 + n);
    }

    /**
     * Through the splash, sound off, into the main menu.
     */
    public static MenuScreen toMenu() throws Exception {
        boot().switchScreen((byte) 1);
        ticks(20);
        press(BACK);
        ticks(21);
        return GameMidlet.engine.menu;
    }

    /**
     * A new game from an empty store: the intro skipped, the loading screen run into stage 13.
     */
    public static Game newGame() throws Exception {
        MenuScreen menu = toMenu();
        Storage.open(1).clear();
        menu.selection = 0;
        press(FIRE);
        press(BACK);
        ticks(100);
        return GameMidlet.engine.session;
    }

    /**
     * A new game, then the stage the stage-select entry leads to, through MenuScreen.startGame.
     */
    public static Game stage(int entry) throws Exception {
        Game session = newGame();
        GameMidlet.engine.menu.selection = (byte) entry;
        GameMidlet.engine.menu.startGame();
        return session;
    }

    /**
     * The first NPC of the current map of the type.
     */
    public static Npc npc(int type) {
        for (int i = 0; i < Npc.npcGrid[0].length; i++) {
            if (Npc.npcGrid[0][i].type == type) {
                return Npc.npcGrid[0][i];
            }
        }
        return null;
    }

    public static Object current() throws Exception {
        return get(GameMidlet.engine, "current");
    }

    public static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    public static Object get(Object owner, String name) throws Exception {
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }
}
