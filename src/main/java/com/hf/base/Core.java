package com.hf.base;

import java.util.Random;

import unnamed.KeyInput;

public final class Core {
    public static Random random = new Random();
    /**
     * Ticks left during which key presses are dropped.
     */
    static byte ignoreTicks;

    /**
     * Clears the pressed key and ignores keys for n ticks, so the press that opened a state is
     * not read again by it.
     */
    public static void reset(byte n) {
        KeyInput.keyCode = 0;
        ignoreTicks = n;
    }
}
