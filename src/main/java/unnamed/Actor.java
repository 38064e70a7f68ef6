package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of everything placed in the world: position, action, facing and the item stats.
 */
public abstract class Actor {
    public int posX;
    public int posY;
    public byte state;
    public byte direction;
    public Animator animator;
    public int type;
    public int visits;
    public int mapId;
    public byte category;
    public int price;
    public int attack;
    public int armor;
    public int mana;
    public int healAmount;
    public int duration;
    public int durability;
    public int accuracy;
    public int critChance;
    public int level;
    public int tick;
    public int tickInterval;
    public long timeLimit;

    /**
     * Screen x: the position plus the level's offset.
     */
    public int getX() {
        return posX + Game.level.getOffsetX();
    }

    public int getY() {
        return posY + Game.level.getOffsetY();
    }

    public void paint(Graphics g) {
        animator.paint(g);
    }
}
