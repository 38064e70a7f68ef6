package unnamed;

/**
 * Key bits: 1 << n for phone key n, 1 << 10..13 up, down, left, right, 1 << 14 fire, 1 << 15 the
 * left soft key, 1 << 16 the right one, 1 << 17 the key *, 1 << 18 the key #.
 */
public final class KeyInput {
    /**
     * The key pressed since the last tick; cleared after it.
     */
    public static int keyCode;
}
