/*
 * Runs several kinds of animated game object, chosen by the kind byte given to the constructor.
 * These are an arcing shot that hurts the hero (3), a straight shot that hits the first
 * overlapping enemy or NPC (4), a trap (5), and a decoration that can also fire Game.spawnedShot
 * at the hero (6). The rest are effects that clear a global flag or change state when an animation
 * ends. update advances the animator before any kind logic, so its last-frame tests see the newly
 * advanced frame. setState restarts the animation, and launch computes the curve that kind 3
 * follows.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Bullet extends Actor implements Updatable {
    /**
     * Three slots allocated when the class loads; each starts null.
     */
    public static Bullet[] pool;
    public boolean visible;
    /**
     * Selects the branch taken in paint, act, update, getX and getY; it is private and set only in
     * the constructor, so it is fixed for the object's lifetime.
     */
    private byte kind;
    /**
     * Counts kind-6 paint calls toward the next shot at the hero; it goes back to 0 on reaching
     * 60.
     */
    private int timer;
    /**
     * Signed horizontal distance from launch point to landing point; launch makes it negative for
     * facing 0.
     */
    private int span;
    private int arcHeight;
    /**
     * Pixels added to posX on each kind-3 update; launch only flips its sign, so its magnitude
     * stays 5.
     */
    private int step;
    /**
     * Coefficients of the flight curve y = a*x*x + b*x + c, in the same coordinates as posX and
     * posY; set by launch.
     */
    private double a;
    private double b;
    private double c;
    /**
     * Set by act for kind 14: true while the animation is before its last frame, false on it.
     */
    boolean active;

    static {
        pool  = new Bullet[3];
    }

    /**
     * Kinds 3 and 4 begin in the state equal to their kind, which is the flying state their update
     * branches test; other kinds keep the state inherited from Actor.
     */
    public Bullet(byte kind) {
        this.span = 50;
        this.arcHeight = 100;
        this.step = 5;
        this.active = false;
        this.visible = true;
        this.kind = kind;
        switch(this.kind) {
            case 3:
                this.state = 3;
                return;
            case 4:
                this.state = 4;
        }
    }

    public final void reset() {
    }

    public final void paint(Graphics g) {
        switch(this.kind) {
            case 5: {
                this.animator.paint(g);
                break;
            }
            case 6: {
                // The loops below run only on levels 30 and 32, and their count is the level
                // number itself, so 30 or 32 copies are drawn.
                Level level = Game.level;
                byte count = level.number;
                int row = 0;
                if (level.number == 30) {
                    // Each copy moves Game.spawner to a slot, then advances and draws this
                    // object's animator; x steps 30 px from 12 and y = (row + 9) << 4, e.g. i = 5
                    // is in row 4, giving x = 162 and y = 208.
                    for(int i = 0; i < count; ++i) {
                        if (i >= 4) {
                            row = 4;
                        }

                        if (i >= 17) {
                            row = 7;
                        }

                        Game.spawner.setPosition(i * 30 + 12, row + 9 << 4);
                        this.animator.nextFrame();
                        this.animator.paint(g);
                    }
                }

                // rise carries over between iterations but only matters in layer 1, where it is
                // reassigned before use; layer 0 multiplies it by 0.
                int rise = 0;
                if (level.number == 32) {
                    for(int i = 0; i < count; ++i) {
                        int shift = 0;

                        // Two rows per index, with + binding tighter than <<: layer 0 sits at y =
                        // 27 << 4 = 432, and layer 1 is raised by rise and shifted per index band.
                        // For i = 10, layer 1 has rise -13 and shift 5, so x = 330 + 80 = 410 and
                        // y = 14 << 4 = 224.
                        for(int layer = 0; layer < 2; ++layer) {
                            if (layer == 0 && i >= 21) {
                                shift = 30;
                            }

                            if (layer == 1) {
                                rise = -17;
                                if (i >= 9) {
                                    rise = -13;
                                    shift = 5;
                                }

                                if (i >= 15) {
                                    rise = -8;
                                    shift = 11;
                                }

                                if (i >= 17) {
                                    shift = 30;
                                }
                            }

                            Game.spawner.setPosition(i * 30 + 30 + (shift << 4), 27 + layer * rise << 4);
                            this.animator.nextFrame();
                            this.animator.paint(g);
                        }
                    }
                }

                // This runs for every kind-6 object on any level. The shot timer advances only
                // while hazards are on, the hero lives, no blocking dialog shows and no Npc is
                // current; any of these pauses it without resetting it.
                if (Hud.hazardsOn && !Game.hero.dead) {
                    if (Game.dialog.visible && Game.dialog.isBlocking()) {
                        return;
                    }

                    if (Npc.current != null) {
                        return;
                    }

                    ++this.timer;
                    if (this.timer >= 60) {
                        this.timer = 0;
                        // The one Game.spawnedShot object is placed at the hero, put in state 3
                        // with this object's direction and added to the effect layer.
                        Game.spawnedShot.setPosition(Game.hero.posX, Game.hero.posY);
                        Game.spawnedShot.setState((byte)3, this.direction);
                        Game.effectLayer.add(Game.spawnedShot);
                        return;
                    }
                }
                break;
            }
            default:
                this.animator.paint(g);
        }
    }

    public final void act(Hud hud) {
        switch(this.kind) {
            case 14: {
                // A pending crit flag is consumed here, so each trigger restarts the animation in
                // state 37 once.
                if (hud.critTriggered) {
                    hud.critTriggered = false;
                    this.setState((byte)37, (byte)0);
                }

                System.out.println("Assistant.updateBaoJi()" + this.animator.getFrame());
                // On the last frame the object goes inactive, clears hud.critShowing and rewinds
                // to state 14; the frame advances after this check either way.
                if (this.animator.getFrame() == this.animator.getFrameCount() - 1) {
                    this.active = false;
                    hud.critShowing = false;
                    this.setState((byte)14, this.direction);
                } else {
                    this.active = true;
                }

                this.animator.nextFrame();
            }
            default:
        }
    }

    public final void update() {
        this.animator.nextFrame();
        switch(this.kind) {
            case 3: {
                // 沿抛物线飞行
                int y = (int)(this.a * this.posX * this.posX + this.b * this.posX + this.c);
                // y was computed from posX before this step, so posY trails posX by one step; with
                // the launch example below, the first update leaves posY at 100 and moves posX to
                // 5.
                this.posX += this.step;
                this.posY = y;
                switch(this.state) {
                    case 3:
                        // Overlap with the hero starts impact state 24; the shot keeps moving
                        // along its curve during the impact animation.
                        if (this.hitsPlayer(0, 0)) {
                            this.setState((byte)24, this.direction);
                            return;
                        }

                        return;
                    case 24:
                        // Damage and removal wait for the impact animation's last frame, and the
                        // state returns to 3 before the shot leaves the enemy layer.
                        if (this.animator.getFrame() == this.animator.getFrameCount() - 1) {
                            this.setState((byte)3, this.direction);
                            Game.hero.takeDamage(Hud.damageTable [7][0]);
                            Game.enemyLayer.members.removeElement(this);
                            return;
                        }
                    default:
                        return;
                }
            }
            case 4:
                // Direction 1 moves right and any other value left, 24 px per update in every
                // state, including impact.
                if (this.direction == 1) {
                    this.posX += 24;
                } else {
                    this.posX -= 24;
                }

                switch(this.state) {
                    case 4: {
                        // The search stops at the first Hud whose box 0 overlaps this shot's box
                        // 0, checking the enemy layer before the NPC layer; break check leaves
                        // with hit set to true.
                        int boxCount = this.animator.getBoxCount();
                        int[] box = this.animator.getBox(0);
                        boolean hit;
                        check:
                        {
                            // Only box 0 is compared. A candidate with no box is passed over.
                            if (boxCount == 0) {
                                hit = false;
                            } else if (box != null) {
                                int x = this.getX();
                                int y = this.getY();
                                Vector enemies = Game.enemyLayer.members;
                                int size = enemies.size();

                                for(int i = 0; i < size; ++i) {
                                    Object o = enemies.elementAt(i);
                                    if (o instanceof Hud) {
                                        Hud target = (Hud) o;
                                        int[] targetBox = target.animator.getBox(0);
                                        if (targetBox == null) {
                                            continue;
                                        }

                                        if (target.animator.getBoxCount() == 0) {
                                            continue;
                                        }

                                        if (Screen.intersects(target.getX() + targetBox[0], target.getY() + targetBox[1], targetBox[2], targetBox[3], x + box[0], y + box[1], box[2], box[3])) {
                                            // Kind 8 targets only switch to state 1 and pay a
                                            // reward; others pay the reward, take a hit and are
                                            // knocked back unless they are kind 11.
                                            if (target.kind == 8) {
                                                target.setState((byte)1, (byte)0);
                                                Game.hero.gainReward(target.rewardFor(Game.hero));
                                            } else {
                                                Game.hero.gainReward(target.rewardFor(Game.hero));
                                                target.takeHit();
                                                if (target.kind != 11) {
                                                    target.knockBack();
                                                }
                                            }

                                            hit = true;
                                            break check;
                                        }
                                    }
                                }

                                // Reached only when no enemy was hit; here kind 8 gives no reward,
                                // and other targets are always knocked back, with the reward taken
                                // after the hit.
                                Vector others = Game.npcLayer.members;
                                int otherCount = others.size();

                                for(int i = 0; i < otherCount; ++i) {
                                    Object o = others.elementAt(i);
                                    if (o instanceof Hud) {
                                        Hud target = (Hud) o;
                                        int[] targetBox = target.animator.getBox(0);
                                        if (targetBox == null) {
                                            continue;
                                        }

                                        if (target.animator.getBoxCount() == 0) {
                                            continue;
                                        }

                                        if (Screen.intersects(target.getX() + targetBox[0], target.getY() + targetBox[1], targetBox[2], targetBox[3], x + box[0], y + box[1], box[2], box[3])) {
                                            if (target.kind == 8) {
                                                target.setState((byte)1, (byte)0);
                                            } else {
                                                target.takeHit();
                                                target.knockBack();
                                                Game.hero.gainReward(target.rewardFor(Game.hero));
                                            }

                                            hit = true;
                                            break check;
                                        }
                                    }
                                }

                                hit = false;
                            } else {
                                hit = false;
                            }
                        }

                        // A hit starts impact state 24 with direction 0.
                        if (hit) {
                            this.setState((byte)24, (byte)0);
                        }
                        break;
                    }
                    case 24:
                        // When the impact animation ends, the shot returns to state 4, is made
                        // visible and leaves the enemy layer.
                        if (this.animator.getFrame() == this.animator.getFrameCount() - 1) {
                            this.setState((byte)4, this.direction);
                            this.visible = true;
                            Game.enemyLayer.members.removeElement(this);
                        }
                    default:
                        break;
                }

                // left and top place a screen-sized window centred on the hero, e.g. heroX 500 on
                // a 240-wide screen gives left 380; a shot that Screen.inRange rejects against it
                // is reset and removed, even mid-impact.
                int heroX = Game.hero.getX();
                int heroY = Game.hero.getY();
                int left = heroX - Screen.width / 2;
                int top = heroY - Screen.height / 2;
                if (!Screen.inRange(this.getX(), this.getY(), left, top, 0, 150)) {
                    this.visible = true;
                    this.setState((byte)4, this.direction);
                    Game.enemyLayer.members.removeElement(this);
                }
                break;
            case 5:
                switch(this.state) {
                    case 0:
                        // Damage repeats on every update while the trap's box overlaps the hero's,
                        // each time forcing the hero into state 10.
                        if (this.hitsPlayer(0, 0)) {
                            Game.hero.setState((byte)10, Game.hero.direction);
                            Game.hero.takeDamage(Hud.trapDamage);
                        }

                        // At its last frame the trap sets Game.spawner.timer to 0 and removes
                        // itself from the effect layer.
                        if (this.animator.getFrame() == this.animator.getFrameCount() - 1) {
                            Game.spawner.timer = 0;
                            Game.effectLayer.members.removeElement(this);
                            return;
                        }

                        return;
                    case 3:
                        // State 3 ends by resetting the spawner timer and putting Game.spawnedShot
                        // into state 0; no layer is changed here.
                        if (this.animator.getFrame() == this.animator.getFrameCount() - 1) {
                            Game.spawner.timer = 0;
                            Game.spawnedShot.setState((byte)0, this.direction);
                            return;
                        }
                    default:
                        return;
                }
            case 6:
                // A decoration removes itself from the effect layer once the level has no decor.
                if (!Game.level.hasDecor) {
                    Game.effectLayer.members.removeElement(this);
                    return;
                }
                break;
            // Kinds 9 and 15 clear their global flag (Hud.flashActive, Hero.auraActive) on their
            // last frame and are not removed here.
            case 9:
                if (this.animator.getFrame() == this.animator.getFrameCount() - 1) {
                    Hud.flashActive = false;
                    return;
                }
                break;
            case 14:
            // Kinds 14 and 37 get only the frame advance done above; act drives kind 14.
            case 37:
                return;
            case 15:
                if (this.animator.getFrame() == this.animator.getFrameCount() - 1) {
                    Hero.auraActive = false;
                    return;
                }
                break;
            case 39:
                // In state 40 this object waits until Hero.companion's animation is on its last
                // frame, then returns to state 39.
                if (this.state == 40 && Hero.companion.animator.getFrame() == Hero.companion.animator.getFrameCount() - 1) {
                    this.setState((byte)39, this.direction);
                    return;
                }
        }

    }

    /**
     * Because the frame is forced to 0, every state change, even to the current state, restarts
     * the sequence from its first frame.
     */
    public final void setState(byte newState, byte newDirection) {
        this.animator.setAction(newState);
        this.state = newState;
        this.direction = newDirection;
        this.animator.setFrame(0);
    }

    /**
     * An exception from building the animator or selecting the sequence is printed and swallowed;
     * posX and posY are then left unchanged.
     */
    public final void initAnimation(int x, int y, int sequence, int unused, ResourceLoader loader) {
        try {
            this.animator = new Animator(loader, this);
            this.animator.setAction(sequence);
            this.posX = x;
            this.posY = y;
            this.animator.setFrame(0);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Facing values other than 0 and 1 keep the previous step and span.
     */
    public final void launch(int x, int y, int distance, int facing) {
        switch(facing) {
            case 0:
                this.step = -Math.abs(this.step);
                this.span = -distance;
                break;
            case 1:
                this.step = Math.abs(this.step);
                this.span = distance;
        }

        this.posX = x;
        this.posY = y;
        // 由起点、顶点、落点三点求抛物线系数
        int x0 = this.posX;
        int y0 = this.posY;
        int x1 = this.posX + this.span / 2;
        int y1 = this.posY - this.arcHeight;
        int x2 = this.posX + this.span;
        int y2 = this.posY;
        // Subtracting the three point equations removes c, and eliminating a from the two
        // differences gives b. The products are int arithmetic, and only the final divisions are
        // done in double. A zero denominator becomes 1, e.g. start x -12 with distance 48 gives
        // apex x 12 and x0*x0 - x1*x1 = 0.
        int denom1 = 1;
        if (x0 * x0 - x1 * x1 != 0) {
            denom1 = x0 * x0 - x1 * x1;
        }

        int denom2 = 1;
        if ((x0 - x2) * denom1 - (x0 - x1) * (x0 * x0 - x2 * x2) != 0) {
            denom2 = (x0 - x2) * denom1 - (x0 - x1) * (x0 * x0 - x2 * x2);
        }

        // Start (0, 100), distance 50, facing 1 gives apex (25, 0) and landing (50, 100). Then
        // denom1 = -625, denom2 = -31250, b = 250000 / -31250 = -8, a = (100 - 200) / -625 = 0.16
        // and c = 100; the curve gives 0 at x 25 and 100 at x 50.
        this.b = (double) ((y0 - y2) * denom1 - (y0 - y1) * (x0 * x0 - x2 * x2)) / denom2;
        this.a = (y0 - y1 - this.b * (x0 - x1)) / denom1;
        this.c = y0 - this.a * x0 * x0 - this.b * x0;
    }

    /**
     * Kind 8 reports its raw position; every other kind adds the level offset, and the hit tests
     * compare these values with the hero's getX and getY.
     */
    public final int getX() {
        int x = 0;
        switch(this.kind) {
            case 8:
                x = this.posX;
                break;
            default:
                x = this.posX + Game.level.getOffsetX();
                break;
        }

        return x;
    }

    public final int getY() {
        int y = 0;
        switch(this.kind) {
            case 8:
                y = this.posY;
                break;
            default:
                y = this.posY + Game.level.getOffsetY();
                break;
        }

        return y;
    }

    public final byte getDirection() {
        return this.direction;
    }

    public final void move(int dx, int dy) {
        this.posX += dx;
        this.posY += dy;
    }

    public final void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * False when either side has no boxes or a null box 0; otherwise box entries 0 and 1 are
     * offsets added to each position, and entries 2 and 3 pass to Screen.intersects as the size.
     */
    private boolean hitsPlayer(int dx, int dy) {
        Hero hero = Game.hero;
        int heroBoxCount = hero.animator.getBoxCount();
        int boxCount = this.animator.getBoxCount();
        int[] heroBox = hero.animator.getBox(0);
        int[] box = this.animator.getBox(0);
        if (heroBoxCount == 0 && boxCount == 0) {
            return false;
        } else if (heroBoxCount == 0) {
            return false;
        } else if (boxCount == 0) {
            return false;
        } else if (heroBox == null) {
            return false;
        } else if (box == null) {
            return false;
        } else {
            int heroX = hero.getX();
            int heroY = hero.getY();
            int x = this.getX();
            int y = this.getY();
            return Screen.intersects(heroX + heroBox[0], heroY + heroBox[1], heroBox[2], heroBox[3], x + box[0], y + box[1], box[2], box[3]);
        }
    }
}
