package unnamed;

import com.hf.base.Core;

/**
 * Enemies (kinds 1..7, 7 throws bombs), chests (8) and bosses (9..11), plus the statics of the
 * head-up display.
 */
public final class Hud extends Actor implements Updatable {
    /**
     * Hard mode: 0 normal, 1 hard.
     */
    public static byte difficulty = 0;
    /**
     * True while a map is played; off while the hero teleports or is dead.
     */
    public static boolean hazardsOn = false;
    public static boolean flashActive = false;
    public static int trapDamage = 2;
    /**
     * Per enemy kind: {its damage}; row 7, the bomb thrower, is also the bomb's.
     */
    public static int[][] damageTable = {{0}, {4}, {5}, {6}, {7}, {8}, {9}, {10}, {0}, {12}, {15}, {18}};
    public static Message[] messages;
    public static int messageCount;
    public static int messageTimer;
    private static Bullet flash;
    /**
     * Loot rows {item kind, count, percent} per boss, normal then hard mode.
     */
    private static final int[][][][] LOOT = {
            {{{0, 2, 60}, {3, 2, 60}, {17, 1, 20}}, {{1, 2, 60}, {4, 2, 60}, {18, 1, 20}}},
            {{{1, 2, 50}, {4, 2, 50}, {22, 1, 20}}, {{2, 2, 50}, {5, 2, 50}, {23, 1, 20}}},
            {{{2, 2, 50}, {5, 2, 50}, {24, 1, 20}}, {{2, 3, 80}, {5, 3, 80}, {19, 1, 10}}}};
    public final int kind;
    public int[][] loot;
    public boolean critTriggered;
    public boolean critShowing;
    /**
     * A stage's boss reports its death to the tasks and the stage select.
     */
    public boolean boss;
    /**
     * A chest's gold, an enemy's experience per hit.
     */
    public int reward;
    public int life;
    private int cooldown;
    boolean paid;

    public Hud(int kind) {
        this.kind = kind;
        if (kind >= 9) {
            life = 300 * (kind - 8);
            reward = 30;
            select(1);
        } else if (kind != 8) {
            life = 40 + kind * 10;
            reward = 2 * kind;
        }
    }

    /**
     * 1 the normal loot table, 2 the hard-mode one.
     */
    public final void select(int table) {
        loot = LOOT[kind - 9][table == 2 ? 1 : 0];
    }

    public final void setState(byte newState, byte newDirection) {
        animator.setAction(newState);
        state = newState;
        direction = newDirection;
    }

    public final void update() {
        animator.nextFrame();
        Hero hero = Game.hero;
        if (kind == 8) {
            if (state == 1 && !paid) {
                paid = true;
                hero.addGold(rewardFor(hero));
                Level.saveRecord(Level.chestKey(this));
            }
            return;
        }
        if (critShowing && Hero.companion != null) {
            Hero.companion.act(this);
        }
        if (!Hud.hazardsOn || !Screen.inRange(getX(), getY(), 0, 0, 0, 0)) {
            return;
        }
        int dx = hero.posX - posX;
        direction = (byte) (dx > 0 ? 1 : 0);
        if (dx > 24 || dx < -24) {
            posX += dx > 0 ? 2 : -2;
        } else if (++cooldown % 15 == 0 && !hero.dead) {
            hero.takeDamage(damageTable[kind][0]);
        }
        if (kind == 7 && Core.random.nextInt(30) == 0) {
            throwBomb(hero);
        }
    }

    /**
     * Launches a free bomb of Bullet.pool at the hero; one that flew out of view is free again.
     */
    private void throwBomb(Hero hero) {
        for (int i = 0; i < Bullet.pool.length; i++) {
            Bullet bomb = Bullet.pool[i];
            if (bomb == null) {
                bomb = Bullet.pool[i] = new Bullet((byte) 3);
            } else if (Game.enemyLayer.members.contains(bomb)) {
                if (Screen.inRange(bomb.getX(), bomb.getY(), 0, 0, 0, 0)) {
                    continue;
                }
                Game.enemyLayer.members.removeElement(bomb);
            }
            bomb.initAnimation(posX, posY - 30, 3, 0, Game.zhadanAnim);
            bomb.setState((byte) 3, direction);
            bomb.launch(posX, posY - 30, Math.abs(hero.posX - posX), direction);
            Game.enemyLayer.add(bomb);
            return;
        }
    }

    /**
     * Life minus the weapon's attack, doubled on a critical hit; at 0 it dies.
     */
    public final void takeHit() {
        int damage = Item.equipped[0].attack;
        if (Core.random.nextInt(100) < Item.equipped[0].critChance && Hero.companion != null) {
            damage <<= 1;
            critTriggered = true;
            critShowing = true;
            Hero.follower.setState((byte) 40, Hero.follower.direction);
            Hero.companion.act(this);
        }
        life -= damage;
        if (life <= 0) {
            die();
        }
    }

    private void die() {
        Game.enemyLayer.members.removeElement(this);
        Game.npcLayer.members.removeElement(this);
        for (int i = 0; loot != null && i < loot.length; i++) {
            if (loot[i][0] != -126 && Core.random.nextInt(100) < loot[i][2]) {
                Item.create((byte) loot[i][0], posX + i * 20, posY, mapId).count = (short) loot[i][1];
            }
        }
        if (!boss) {
            return;
        }
        if (!flashActive && Level.effectsOn) {
            flashActive = true;
            flash = Game.playEffect(flash, (byte) 9, posX, posY);
        }
        TaskManager.updateTasks(0, 1, Game.level.id);
        Level.clearStage(Game.level.id);
    }

    public final void knockBack() {
        posX += Game.hero.posX < posX ? 16 : -16;
    }

    /**
     * The experience of a hit, or a chest's gold.
     */
    public final int rewardFor(Hero hero) {
        return reward;
    }
}
