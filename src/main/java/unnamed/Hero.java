package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The player's heroine, also used for the guide. Positions are world coordinates; the feet
 * stand at posY.
 */
public final class Hero extends Actor implements Updatable {
    public static boolean musicOn = true;
    /**
     * False: a new hero is built at the next level start.
     */
    public static boolean ready = false;
    public static boolean auraActive = false;
    /**
     * The assistant (Bullet kind 14) and its follower (kind 39).
     */
    public static Bullet companion;
    public static Bullet follower;
    private static Bullet aura;
    public static final int MAX_LIFE = 100;
    public static final int MAX_MANA = 100;
    static final int SHOT_MANA = 5;
    static final int JUMP_SPEED = 14;
    static final int GRAVITY = 2;
    /**
     * How far in front a strike (key 5 or fire) hits.
     */
    static final int REACH = 40;
    public int life = MAX_LIFE;
    public int mana = MAX_MANA;
    public int gold;
    public int experience;
    public boolean dead;
    /**
     * Key 7: while up, hits cost mana before life.
     */
    public boolean shieldUp;
    /**
     * 0 on the ground, else the jumps made since leaving it.
     */
    public int jumps;
    private int jumpSpeed;
    private int jumpStep;

    public final void setState(byte newState, byte newDirection) {
        animator.setAction(newState);
        state = newState;
        direction = newDirection;
        if (newState == 23) {
            Hud.hazardsOn = false;
        }
    }

    /**
     * Plays the action; a walk, hurt, cast or gesture returns to standing after its last frame.
     */
    public final void update() {
        if (jumps > 0) {
            posY -= jumpSpeed;
            jumpSpeed -= GRAVITY;
            posX = Math.max(0, Math.min(Game.level.width, posX + jumpStep));
            if (posY >= Level.startMarker.getPosY()) {
                posY = Level.startMarker.getPosY();
                jumps = 0;
            }
        }
        if (state != 0 && state != 23 && animator.getFrame() == animator.getFrameCount() - 1) {
            setState((byte) 0, direction);
            return;
        }
        animator.nextFrame();
    }

    public final void walk(byte facing, int mapWidth) {
        posX += facing == 1 ? 8 : -8;
        posX = posX < 0 ? 0 : posX > mapWidth ? mapWidth : posX;
        if (state != 1 || direction != facing) {
            setState((byte) 1, facing);
        }
    }

    /**
     * Keys 1, 2, 3: a jump up and to the left (step below 0), straight up or to the right; key 2
     * in the air jumps once more.
     */
    public final void jump(int step) {
        if (jumps == 0) {
            jumpStep = step;
            if (step != 0) {
                direction = (byte) (step > 0 ? 1 : 0);
            }
        } else if (jumps > 1 || step != 0) {
            return;
        }
        jumps++;
        jumpSpeed = JUMP_SPEED;
    }

    /**
     * Key 5 or fire: hits the nearest enemy or chest in front within reach, as the shot does.
     */
    public final void strike() {
        Hud target = null;
        int nearest = REACH + 1;
        Vector[] layers = {Game.enemyLayer.members, Game.npcLayer.members};
        for (int l = 0; l < layers.length; l++) {
            for (int i = 0; i < layers[l].size(); i++) {
                if (layers[l].elementAt(i) instanceof Hud) {
                    Hud hud = (Hud) layers[l].elementAt(i);
                    int ahead = direction == 1 ? hud.posX - posX : posX - hud.posX;
                    if (ahead >= 0 && ahead < nearest && Math.abs(hud.posY - posY) < 48) {
                        target = hud;
                        nearest = ahead;
                    }
                }
            }
        }
        setState((byte) 2, direction);
        if (target == null) {
            return;
        }
        if (target.kind == 8) {
            target.setState((byte) 1, (byte) 0);
        } else {
            gainReward(target.rewardFor(this));
            target.takeHit();
            if (target.kind != 11) {
                target.knockBack();
            }
        }
    }

    /**
     * Keys * and #: drinks one potion of the category (0 life, 1 mana) from the bag, if it holds one.
     */
    public final void drink(byte category) {
        Vector bag = Game.lootGroup.items;
        for (int i = 0; i < bag.size(); i++) {
            Item potion = (Item) bag.elementAt(i);
            if (potion.category == category && potion.count > 0) {
                if (category == 0) {
                    heal(potion.healAmount);
                } else {
                    restoreMana(potion.mana);
                }
                if (--potion.count == 0) {
                    bag.removeElementAt(i);
                }
                return;
            }
        }
    }

    /**
     * Below 30 % of life or of mana, one potion of that kind is drunk by itself.
     */
    private void drinkIfLow() {
        if (life * 10 < MAX_LIFE * 3) {
            drink((byte) 0);
        }
        if (mana * 10 < MAX_MANA * 3) {
            drink((byte) 1);
        }
    }

    /**
     * Key 9: a magic shot along the facing, for mana.
     */
    public final void shoot() {
        if (mana < SHOT_MANA) {
            return;
        }
        mana -= SHOT_MANA;
        drinkIfLow();
        Bullet shot = new Bullet((byte) 4);
        shot.initAnimation(posX, posY - 24, 4, 0, Game.roleAnim);
        shot.setState((byte) 4, direction);
        Game.enemyLayer.add(shot);
        setState((byte) 2, direction);
    }

    public final void takeDamage(int amount) {
        if (shieldUp) {
            int covered = Math.min(mana, amount);
            mana -= covered;
            amount -= covered;
        }
        life -= amount;
        drinkIfLow();
        if (life <= 0) {
            life = 0;
            dead = true;
            Hud.hazardsOn = false;
        }
    }

    public final void gainReward(int amount) {
        addExperience(amount);
        Item.equipped[0].advance(amount);
    }

    public final void heal(int amount) {
        life = Math.min(MAX_LIFE, life + amount);
        if (!auraActive && Level.effectsOn) {
            auraActive = true;
            aura = Game.playEffect(aura, (byte) 15, posX, posY);
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (shieldUp) {
            g.setColor(0x80C0FF);
            g.drawArc(getX() - 20, getY() - 54, 40, 60, 0, 360);
        }
    }

    public final void restoreMana(int amount) {
        mana = Math.min(MAX_MANA, mana + amount);
    }

    public final int getGold() {
        return gold;
    }

    public final void spend(int amount) {
        gold -= amount;
    }

    public final void addGold(int amount) {
        gold += amount;
    }

    public final void addExperience(int amount) {
        experience += amount;
    }
}
