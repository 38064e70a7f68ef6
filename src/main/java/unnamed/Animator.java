/*
 * Keeps the current action and frame of one Actor and asks its ResourceLoader for frame counts,
 * the collision box and painting, passing the owner's screen position and direction. setAction
 * restarts at frame 0, and nextFrame wraps to 0 after the last frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Plays the actions of a ResourceLoader for one actor.
 */
public final class Animator {
    private final ResourceLoader loader;
    private final Actor owner;
    private int action;
    private int frame;

    public Animator(ResourceLoader loader, Actor owner) {
        this.loader = loader;
        this.owner = owner;
    }

    public final void setAction(int action) {
        this.action = action;
        this.frame = 0;
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    public final int getFrame() {
        return frame;
    }

    public final int getFrameCount() {
        return loader.frameCount(action);
    }

    public final void nextFrame() {
        frame = (frame + 1) % getFrameCount();
    }

    public final int getBoxCount() {
        // A frame has at most one box, so the count is 0 or 1 and getBox answers only for index 0.
        return loader.box(action, frame, owner.direction) == null ? 0 : 1;
    }

    /**
     * The collision box {x, y, w, h} relative to the owner, or null.
     */
    public final int[] getBox(int index) {
        return index == 0 ? loader.box(action, frame, owner.direction) : null;
    }

    public final void paint(Graphics g) {
        loader.paint(g, action, frame, owner.getX(), owner.getY(), owner.direction);
    }
}
