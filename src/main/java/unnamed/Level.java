package unnamed;

import com.hf.base.DataLoader;

import java.util.Vector;

/**
 * A stage read from /stage/N.txt: its maps, each opened by "map NUMBER WIDTH [HEIGHT]" and followed by
 * "npc TYPE X Y", "enemy KIND X Y", "boss KIND X Y", "chest X Y GOLD", "item KIND X Y [COUNT]",
 * "guide X Y", "start X Y" and "end X Y" (the way to the next map). Y is where the feet stand.
 */
public final class Level {
    public static boolean effectsOn = true;
    /**
     * The highest stage-select entry cleared.
     */
    public static int maxStage = 0;
    /**
     * Records kept across saves: the opened chests.
     */
    public static int[] savedData;
    public static int savedCount;
    public static Marker startMarker;
    public static Marker endMarker;
    public final short id;
    public byte number;
    public boolean hasDecor;
    public boolean following = true;
    public int width;
    public int height;
    private final String[][][] maps;
    private int index;
    private int offsetX;
    private int offsetY;

    public Level(short stage) {
        id = stage;
        String[][] rows;
        try {
            rows = DataLoader.readRows("/stage/" + stage + ".txt");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        Vector starts = new Vector();
        for (int i = 0; i < rows.length; i++) {
            if (rows[i][0].equals("map")) {
                starts.addElement(new Integer(i));
            }
        }
        maps = new String[starts.size()][][];
        for (int m = 0; m < maps.length; m++) {
            int from = ((Integer) starts.elementAt(m)).intValue();
            int to = m + 1 < maps.length ? ((Integer) starts.elementAt(m + 1)).intValue() : rows.length;
            maps[m] = new String[to - from][];
            System.arraycopy(rows, from, maps[m], 0, to - from);
        }
        enter(0);
    }

    private void enter(int map) {
        index = map;
        number = (byte) Integer.parseInt(maps[map][0][1]);
        width = Integer.parseInt(maps[map][0][2]);
        height = maps[map][0].length > 3 ? Integer.parseInt(maps[map][0][3]) : Screen.height;
        hasDecor = number == 30 || number == 32;
    }

    /**
     * Moves to the stage's next map; false on the last one.
     */
    public final boolean nextMap() {
        if (index + 1 >= maps.length) {
            return false;
        }
        enter(index + 1);
        return true;
    }

    /**
     * While following, the view keeps the hero centred inside the map.
     */
    public final int getOffsetX() {
        if (following && Game.hero != null) {
            int offset = Screen.width / 2 - Game.hero.posX;
            offsetX = offset > 0 ? 0 : offset < Screen.width - width ? Screen.width - width : offset;
        }
        return offsetX;
    }

    /**
     * On a map taller than the screen the hero's feet stay three quarters down the view.
     */
    public final int getOffsetY() {
        if (following && Game.hero != null) {
            int offset = Screen.height * 3 / 4 - Game.hero.posY;
            offsetY = offset > 0 ? 0 : offset < Screen.height - height ? Screen.height - height : offset;
        }
        return offsetY;
    }

    /**
     * Fills the layers, the NPCs and the ground items of the current map and places the hero.
     */
    public static void start(Level level) {
        Game.enemyLayer.members.removeAllElements();
        Game.npcLayer.members.removeAllElements();
        Item.instances.removeAllElements();
        Npc.current = null;
        if (!Hero.ready) {
            Game.hero = new Hero();
            Hero.ready = true;
            Game.tutorialStep = 0;
            Item.equipped[0] = new Item((byte) -1);
        }
        Hero hero = Game.hero;
        hero.animator = new Animator(Game.roleAnim, hero);
        hero.setState((byte) 0, (byte) 1);
        if (Hero.companion == null) {
            Hero.companion = new Bullet((byte) 14);
            Hero.companion.initAnimation(0, 0, 14, 0, Game.roleAnim);
            Hero.follower = new Bullet((byte) 39);
            Hero.follower.initAnimation(0, 0, 39, 0, Game.roleAnim);
        }
        if (!Game.effectLayer.members.contains(Hero.companion)) {
            Game.effectLayer.add(Hero.companion);
            Game.effectLayer.add(Hero.follower);
        }
        endMarker.setPosX(-1000);
        Vector npcs = new Vector();
        String[][] rows = level.maps[level.index];
        for (int i = 1; i < rows.length; i++) {
            String tag = rows[i][0];
            int[] v = new int[4];
            for (int j = 1; j < rows[i].length; j++) {
                v[j - 1] = Integer.parseInt(rows[i][j]);
            }
            if (tag.equals("npc")) {
                npcs.addElement(new Npc(v[0], v[1], v[2]));
            } else if (tag.equals("enemy") || tag.equals("boss")) {
                Hud enemy = place(new Hud(v[0]), v[1], v[2], level);
                enemy.boss = tag.equals("boss");
                if (Hud.difficulty > 0 && v[0] >= 9) {
                    enemy.select(2);
                }
                Game.enemyLayer.add(enemy);
            } else if (tag.equals("chest")) {
                Hud chest = place(new Hud(8), v[0], v[1], level);
                chest.reward = v[2];
                if (hasRecord(chestKey(chest))) {
                    chest.setState((byte) 1, (byte) 0);
                    chest.paid = true;
                }
                Game.npcLayer.add(chest);
            } else if (tag.equals("item")) {
                Item.create((byte) v[0], v[1], v[2], level.number).count = (short) (v[3] > 0 ? v[3] : 1);
            } else if (tag.equals("guide")) {
                Game.guide = new Hero();
                Game.guide.animator = new Animator(Game.roleAnim, Game.guide);
                Game.guide.posX = v[0];
                Game.guide.posY = v[1];
                Game.npcLayer.add(Game.guide);
            } else if (tag.equals("start")) {
                hero.posX = v[0];
                hero.posY = v[1];
                moveMarker(startMarker, v[0], v[1]);
            } else if (tag.equals("end")) {
                moveMarker(endMarker, v[0], v[1]);
            }
        }
        Npc.npcGrid = new Npc[1][npcs.size()];
        npcs.copyInto(Npc.npcGrid[0]);
        Npc.refreshVisits();
        Item.removeMatchingRecords();
        level.following = true;
        Hud.hazardsOn = true;
        if (level.hasDecor && !Game.effectLayer.members.contains(Game.spawner)) {
            if (Game.spawner == null) {
                Game.spawner = new Bullet((byte) 6);
                Game.spawner.initAnimation(0, 0, 6, 0, Game.caoAnim);
                Game.spawnedShot = new Bullet((byte) 5);
                Game.spawnedShot.initAnimation(0, 0, 3, 0, Game.caoAnim);
            }
            Game.effectLayer.add(Game.spawner);
        }
    }

    private static Hud place(Hud actor, int x, int y, Level level) {
        actor.posX = x;
        actor.posY = y;
        actor.mapId = level.number;
        ResourceLoader[] anims = {null, Game.enemy1Anim, Game.enemy2Anim, Game.enemy3Anim, Game.enemy4Anim, Game.enemy5Anim,
                Game.enemy6Anim, Game.enemy7Anim, Game.chestResource, Game.boss1Anim, Game.boss2Anim, Game.boss3Anim};
        actor.animator = new Animator(anims[actor.kind], actor);
        return actor;
    }

    private static void moveMarker(Marker marker, int x, int y) {
        marker.setPosX(x);
        marker.translate(0, y - marker.getPosY());
    }

    static int chestKey(Hud chest) {
        return Game.level.id * 1000000 + chest.mapId * 10000 + chest.posX;
    }

    private static boolean hasRecord(int key) {
        for (int i = 0; i < savedCount; i++) {
            if (savedData[i] == key) {
                return true;
            }
        }
        return false;
    }

    /**
     * Grows by 5 as Npc.savedTypes does.
     */
    public static void saveRecord(int key) {
        if (savedData == null) {
            savedData = new int[5];
        }
        if (savedCount == savedData.length) {
            int[] grown = new int[savedCount + 5];
            System.arraycopy(savedData, 0, grown, 0, savedCount);
            savedData = grown;
        }
        savedData[savedCount++] = key;
    }

    /**
     * The stage-select entry of a stage, the inverse of MenuScreen.startGame's mapping.
     */
    static int entryOf(int stage) {
        return stage >= 10 ? (stage - 9) * 4 : stage + (stage - 1) / 3;
    }

    /**
     * A stage's boss died: its entry counts as cleared. The last one, in normal mode, opens hard
     * mode and the stage select starts again.
     */
    static void clearStage(int stage) {
        int entry = entryOf(stage);
        maxStage = Math.max(maxStage, entry);
        if (entry == 12 && Hud.difficulty == 0) {
            Hud.difficulty = 1;
            maxStage = 0;
        }
    }
}
