/*
 * Draws a figure at its subclass's world position shifted by the level offset. Each paint then
 * moves to the next frame of the action and wraps to 0 after the last, so the animation runs at
 * the paint rate.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An animated figure that keeps its own action and frame; the subclass holds the position.
 */
public abstract class Entity {
    private final ResourceLoader loader;
    private int action;
    private int frame;
    private byte direction;

    public Entity(ResourceLoader loader) {
        this.loader = loader;
    }

    public final void setAction(int action) {
        this.action = action;
        this.frame = 0;
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    public final void setDirection(int direction) {
        this.direction = (byte) direction;
    }

    public abstract int getPosX();

    public abstract int getPosY();

    public final void paint(Graphics g) {
        loader.paint(g, action, frame, getPosX() + Game.level.getOffsetX(), getPosY() + Game.level.getOffsetY(), direction);
        frame = (frame + 1) % loader.frameCount(action);
    }
}
