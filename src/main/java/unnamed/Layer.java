/*
 * Holds an ordered list of actors that is ticked and drawn once per frame in insertion order. Both
 * passes walk a copy of the list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Layer {
    public Vector members = new Vector();

    public final void add(Object member) {
        members.addElement(member);
    }

    /**
     * Walks a copy, since members leave the layer while they update or paint.
     */
    private Object[] snapshot() {
        Object[] copy = new Object[members.size()];
        members.copyInto(copy);
        return copy;
    }

    public final void update() {
        Object[] copy = snapshot();
        for (int i = 0; i < copy.length; i++) {
            // Members that are not Updatable are drawn but never ticked.
            if (copy[i] instanceof Updatable) {
                ((Updatable) copy[i]).update();
            }
        }
    }

    public final void paint(Graphics g) {
        Object[] copy = snapshot();
        // Every member must be an Actor, or this cast throws.
        for (int i = 0; i < copy.length; i++) {
            ((Actor) copy[i]).paint(g);
        }
    }
}
