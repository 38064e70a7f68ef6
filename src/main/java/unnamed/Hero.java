package unnamed;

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
    public int life = MAX_LIFE;
    public int mana = MAX_MANA;
    public int gold;
    public int experience;
    public boolean dead;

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
     * Key 9: a magic shot along the facing, for mana.
     */
    public final void shoot() {
        if (mana < SHOT_MANA) {
            return;
        }
        mana -= SHOT_MANA;
        Bullet shot = new Bullet((byte) 4);
        shot.initAnimation(posX, posY - 24, 4, 0, Game.roleAnim);
        shot.setState((byte) 4, direction);
        Game.enemyLayer.add(shot);
        setState((byte) 2, direction);
    }

    public final void takeDamage(int amount) {
        life -= amount;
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
