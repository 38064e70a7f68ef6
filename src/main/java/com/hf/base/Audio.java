/*
 * Plays one looping MIDI tune at a time. load builds and realizes a player for /sound/<tune>.mid,
 * and play marks the music as wanted. update starts or stops that player so it runs only while it
 * is wanted, the static enabled flag is on, Hero.musicOn is set and a player exists.
 * GameCanvas.tick calls update every frame, so changing either flag takes effect on the next tick.
 * stop closes the player and forgets both the wish and the started state.
 */
package com.hf.base;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import unnamed.Hero;

/**
 * Background music through a MIDP media player. Plays only while audio is enabled and
 * Hero.musicOn is set.
 */
public final class Audio {
    private static boolean enabled = true;
    public byte volume = 3;
    private Player player;
    private boolean wanted;
    private boolean started;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public byte getVolume() {
        return volume;
    }

    public void setVolume(byte value) {
        // Clamps to 0..5 and scales by 20 onto the control's 0..100 level: 3 gives 60, and 9 is
        // stored as 5, which gives 100.
        volume = value < 0 ? 0 : value > 5 ? 5 : value;
        try {
            if (player != null) {
                ((VolumeControl) player.getControl("VolumeControl")).setLevel(volume * 20);
            }
        } catch (Exception e) {
            System.out.println("volume: " + e);
        }
    }

    public void load(byte tune) {
        stop();
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/sound/" + tune + ".mid"), "audio/midi");
            player.realize();
            player.setLoopCount(-1);
            setVolume(volume);
        } catch (Throwable e) {
            System.out.println("music " + tune + " cannot load: " + e);
            player = null;
        }
    }

    public void play(byte tune) {
        wanted = true;
        update();
    }

    /**
     * Starts or stops the loaded tune as the enabled flag and Hero.musicOn change.
     */
    public void update() {
        boolean on = wanted && enabled && Hero.musicOn && player != null;
        if (on == started) {
            return;
        }
        try {
            if (on) {
                player.start();
            } else {
                player.stop();
            }
            started = on;
        } catch (Throwable e) {
            System.out.println("music cannot start: " + e);
            player = null;
        }
    }

    public void stop() {
        wanted = false;
        started = false;
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
