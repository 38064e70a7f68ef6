/*
 * Owns the single canvas. The first startApp builds it and opens the splash (screen 1), and later
 * calls reuse it and start its loop again. pauseApp and destroyApp end the loop, and destroyApp
 * also closes the music.
 */
package com.hf.base;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Game;

/**
 * Точка входа MIDlet: показывает холст и запускает его цикл.
 */
public final class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    public static GameCanvas engine;

    public GameMidlet() {
        instance = this;
    }

    protected void startApp() {
        if (engine == null) {
            engine = new GameCanvas();
            engine.switchScreen((byte) 1);
        }
        Display.getDisplay(this).setCurrent(engine);
        engine.start();
    }

    protected void pauseApp() {
        engine.running = false;
    }

    public void destroyApp(boolean unconditional) {
        if (engine != null) {
            engine.running = false;
        }
        Game.audio.stop();
    }
}
