/*
 * Defines every kind of game item and what it does in the shop, the bag and the world. The
 * constructor runs setKind, whose switch fills in the name, price, sprites and stats for the kind
 * and then calls setLevel(1) to derive the level-scaled weapon stats and the level-up interval.
 * advance adds elapsed time and raises the level once that interval is reached. buy charges the
 * hero's gold and puts goods into Game.lootGroup in one of three ways: merging into a stack,
 * expanding a bundle, or adding one instance per unit. Ground items placed by create live in
 * instances. A record table of taken items, keyed by world, map, position and kind, filters them
 * through removeMatchingRecords and is written and read by save and load, so records must be
 * loaded or added before that filter runs.
 */
package unnamed;

import com.hf.base.GameMidlet;
import com.hf.base.Resources;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends Actor for the position, map, level, tick and stat fields that setKind, setLevel and
 * advance write, none of which are declared here.
 */
public final class Item extends Actor {

    /**
     * advance reads slot 0 to snapshot level, attack and duration into Game.savedStats before a
     * level-up.
     */
    public static Item[] equipped = new Item[5];

    public static Item[] shopSlots = new Item[10];

    /**
     * Holds the Item objects placed on the map by create. removeMatchingRecords removes any whose
     * world, map, position and kind match a record.
     */
    public static Vector instances = new Vector();

    // Each row: world id, map id, x, y and kind of an item taken from the ground
    private static int[][] records;

    /**
     * Counts the rows of records in use, while records.length is the capacity. A load restarts
     * this count at 0, and rows past it keep whatever they held before.
     */
    static short recordCount;

    /**
     * Each case that assigns one gives a distinct id, except kinds 11 and 12, which both use 9999.
     * Kinds -127, -126 and the default case leave the previous value.
     */
    public short itemId = 0;

    /**
     * The constructor sets the stack size to 1. buy adds to it for merged consumables, while gear
     * bought several at a time gets one instance per unit, each at 1.
     */
    public short count;

    /**
     * setKind sets this to true before its switch. Cases -5, -4, -1 and 17 to 25 set it back to
     * false, and all other kinds leave it true.
     */
    public boolean needsRedraw;

    public static byte kindLow;

    public static byte kindHigh;

    public static byte kindNone;

    public static byte kindMid;

    /**
     * bonusA, bonusB and bonusC are set only by the weapon kinds, and bonusA only by 17, 18, 19
     * and 21. setKind never clears them, so an item switched from a weapon to another kind keeps
     * the old bonuses.
     */
    public byte bonusA;

    public byte bonusB;

    public byte bonusC;

    public String name;

    public Image iconMain;

    /**
     * render draws with these frames whenever they are non-null, so a kind that sets no main
     * frames falls back to framesExtra and iconExtra.
     */
    public short[] framesMain;

    /**
     * Set to null at the start of each setKind call that passes the early return, so kinds that
     * assign none (-127, -126 and the default case) end up with null here.
     */
    public Image iconAlt;

    public short[] framesAlt;

    public Image iconExtra;

    public short[] framesExtra;

    /**
     * Set to true only by kinds 17 and 18 and never set back to false in this class.
     */
    public boolean special = false;

    public String description;

    public byte kind;

    static {
		kindLow = (byte)17;
		kindHigh = (byte)25;
		kindNone = (byte)0;
		kindMid = (byte)16;
	}

    /**
     * A new object reads kind as 0, so setKind's early return never fires here: for kind 0 it is
     * skipped by the newKind != 0 test, and for any other kind the values differ.
     */
    public Item(byte kind) {
		this.count = (short)1;
		setKind(kind);
	}

    public final void init() {
	}

    public final void reset() {
	}

    public final void render(Graphics graphics) {
		// A ground item stands on its point; money has only its icon.
		if (this.framesMain != null) {
			Screen.drawFrame(graphics, getX(), getY(), this.framesMain, this.iconMain, Graphics.BOTTOM | Graphics.HCENTER);
		} else {
			Screen.drawFrame(graphics, getX(), getY(), this.framesExtra, this.iconExtra, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

    /**
     * Returns early only when the kind is unchanged and non-zero, so kind 0 is always initialised
     * again. Apart from needsRedraw and iconAlt, every field keeps its earlier value unless the
     * chosen case writes it. That includes the frames, bonuses, healAmount, mana, attack and
     * special.
     */
    public final void setKind(byte newKind) {
		if (this.kind == newKind && newKind != 0) {
			return;
		}
		this.needsRedraw = true;
		this.iconAlt = null;
		this.kind = newKind;
		switch (this.kind) {
			// The only case that sets category to -127. It leaves every icon and frame array as it
			// was.
			case -127:
				this.category = (byte)-127;
				this.name = "Пустые элементы типа ";
				this.description = null;
				break;

			// Money assigns no category, price or itemId, so a new money item keeps their initial
			// values.
			case -126:
				this.name = "Деньги ";
				this.iconExtra = Resources.iconSheet;
				this.framesExtra = Resources.iconFrames[16];
				this.description = null;
				break;

			// Kinds -5 and -4 cost 0, and buy has no branch for either, so buy does nothing when
			// asked for them.
			case -5:
				this.needsRedraw = false;
				this.category = (byte)9;
				this.price = (short)0;
				this.name = "Ожерелье 0 ";
				this.iconMain = Resources.gearSheet;
				this.framesMain = Resources.gearFrames[14];
				this.iconAlt = Resources.gearAltSheet;
				this.framesAlt = Resources.gearAltFrames[11];
				this.duration = (short)1;
				this.itemId = (short)603;
				this.description = "Broken ожерелье, из камня не знаю, что, казалось бы, не влияет ";
				break;

			case -4:
				this.needsRedraw = false;
				this.category = (byte)8;
				this.price = (short)0;
				this.name = "Черные одежды ";
				this.iconMain = Resources.gearSheet;
				this.framesMain = Resources.gearFrames[13];
				this.iconAlt = Resources.gearAltSheet;
				this.framesAlt = Resources.gearAltFrames[10];
				this.armor = (short)1;
				this.itemId = (short)503;
				this.description = "Лохмотья и, казалось, не влияет ";
				break;

			// Level-scaled stats for kind -1 come from setLevel, which caps its level at 10. Here
			// it only sets the price, sprites and bonusB and bonusC.
			case -1:
				this.needsRedraw = false;
				this.category = (byte)7;
				this.price = (short)4000;
				this.name = "Генеральный понять ";
				this.iconMain = Resources.gearSheet;
				this.framesMain = Resources.gearFrames[0];
				this.iconAlt = Resources.gearAltSheet;
				this.framesAlt = Resources.gearAltFrames[4];
				this.itemId = (short)401;
				this.bonusB = (byte)1;
				this.bonusC = (byte)24;
				this.description = "Первоначально построен Дьявол Darksteel магическое оружие, из-за вековых и обветшали ";
				break;

			// Kinds 0 to 2 are category 0 with healAmount, and kinds 3 to 5 are category 1 with
			// mana. buy merges purchases of these kinds into an existing stack of the same kind.
			case 0:
				this.category = (byte)0;
				this.price = (short)50;
				this.name = "Малой кровью ";
				this.iconMain = Resources.itemSheet;
				this.framesMain = Resources.itemFrames[12];
				this.iconAlt = Resources.itemAltSheet;
				this.framesAlt = Resources.itemAltFrames[0];
				this.iconExtra = Resources.iconSheet;
				this.framesExtra = Resources.iconFrames[8];
				this.healAmount = (short)50;
				this.itemId = (short)201;
				this.description = "Жизнь +50 ";
				break;

			case 1:
				this.category = (byte)0;
				this.price = (short)150;
				this.name = "В крови ";
				this.iconMain = Resources.itemSheet;
				this.framesMain = Resources.itemFrames[11];
				this.iconAlt = Resources.itemAltSheet;
				this.framesAlt = Resources.itemAltFrames[1];
				this.iconExtra = Resources.iconSheet;
				this.framesExtra = Resources.iconFrames[7];
				this.healAmount = (short)150;
				this.itemId = (short)203;
				this.description = "+150 Жизнь ";
				break;

			case 2:
				this.category = (byte)0;
				this.price = (short)260;
				this.name = "Большой крови ";
				this.iconMain = Resources.itemSheet;
				this.framesMain = Resources.itemFrames[10];
				this.iconAlt = Resources.itemAltSheet;
				this.framesAlt = Resources.itemAltFrames[2];
				this.iconExtra = Resources.iconSheet;
				this.framesExtra = Resources.iconFrames[6];
				this.healAmount = (short)350;
				this.itemId = (short)205;
				this.description = "+350 Ценности жизни ";
				break;

			case 3:
				this.category = (byte)1;
				this.price = (short)70;
				this.name = "Малый зелья ";
				this.iconMain = Resources.itemSheet;
				this.framesMain = Resources.itemFrames[15];
				this.iconAlt = Resources.itemAltSheet;
				this.framesAlt = Resources.itemAltFrames[3];
				this.iconExtra = Resources.iconSheet;
				this.framesExtra = Resources.iconFrames[11];
				this.mana = (short)40;
				this.itemId = (short)202;
				this.description = "Мана +40 ";
				break;

			case 4:
				this.category = (byte)1;
				this.price = (short)170;
				this.name = "Зелья ";
				this.iconMain = Resources.itemSheet;
				this.framesMain = Resources.itemFrames[14];
				this.iconAlt = Resources.itemAltSheet;
				this.framesAlt = Resources.itemAltFrames[4];
				this.iconExtra = Resources.iconSheet;
				this.framesExtra = Resources.iconFrames[10];
				this.mana = (short)260;
				this.itemId = (short)204;
				this.description = "+260 Маны ";
				break;

			case 5:
				this.category = (byte)1;
				this.price = (short)280;
				this.name = "Большой зелья ";
				this.iconMain = Resources.itemSheet;
				this.framesMain = Resources.itemFrames[13];
				this.iconAlt = Resources.itemAltSheet;
				this.framesAlt = Resources.itemAltFrames[5];
				this.iconExtra = Resources.iconSheet;
				this.framesExtra = Resources.iconFrames[9];
				this.mana = (short)560;
				this.itemId = (short)206;
				this.description = "Маны + 560";
				break;

			// Kinds 6 to 8 are category 2 with timeLimit 12000. Their attack and duration come
			// only from this switch, because setLevel's default case leaves them untouched.
			case 6:
				this.category = (byte)2;
				this.price = (short)150;
				this.name = "Малый медицины шторм ";
				this.iconMain = Resources.itemSheet;
				this.framesMain = Resources.itemFrames[18];
				this.iconAlt = Resources.itemAltSheet;
				this.framesAlt = Resources.itemAltFrames[6];
				this.attack = (short)10;
				this.duration = (short)50;
				this.timeLimit = 12000L;
				this.itemId = (short)101;
				this.description = "Увеличивает атаку +5 +10% крита на 20 минут ";
				break;

			case 7:
				this.category = (byte)2;
				this.price = (short)260;
				this.name = "Медицина в шторм ";
				this.iconMain = Resources.itemSheet;
				this.framesMain = Resources.itemFrames[17];
				this.iconAlt = Resources.itemAltSheet;
				this.framesAlt = Resources.itemAltFrames[7];
				this.attack = (short)20;
				this.duration = (short)100;
				this.timeLimit = 12000L;
				this.itemId = (short)103;
				this.description = "Увеличивает атаку +20% крит +10 до 20 минут ";
				break;

			case 8:
				this.category = (byte)2;
				this.price = (short)320;
				this.name = "Большие бури медицины ";
				this.iconMain = Resources.itemSheet;
				this.framesMain = Resources.itemFrames[16];
				this.iconAlt = Resources.itemAltSheet;
				this.framesAlt = Resources.itemAltFrames[8];
				this.attack = (short)50;
				this.duration = (short)200;
				this.timeLimit = 12000L;
				this.itemId = (short)105;
				this.description = "Повышение +50% крит + 20 атаки 20 минут ";
				break;

			// Kinds 9 and 10 take their main frames from upgradeSheet and set no extra icon, so a
			// new instance drawn on the ground uses these main frames.
			case 9:
				this.category = (byte)3;
				this.price = (short)1999;
				this.name = "Обновление роль медицины ";
				this.itemId = (short)109;
				this.iconAlt = Resources.itemAltSheet;
				this.framesAlt = Resources.itemAltFrames[15];
				this.iconMain = Resources.upgradeSheet;
				this.framesMain = Resources.upgradeFrames[0];
				this.description = "После использования для повышения уровня символа ";
				break;

			case 10:
				this.category = (byte)3;
				this.price = (short)2999;
				this.name = "Оружие модернизации медицины ";
				this.itemId = (short)110;
				this.iconAlt = Resources.itemAltSheet;
				this.framesAlt = Resources.itemAltFrames[16];
				this.iconMain = Resources.upgradeSheet;
				this.framesMain = Resources.upgradeFrames[1];
				this.description = "После использования для повышения нынешнего уровня использования оружейного ";
				break;

			// Kinds 11 and 12 are category 4 with timeLimit -1, and they add healAmount or mana of
			// 20 respectively.
			case 11:
				this.healAmount = (short)20;
				this.timeLimit = -1L;
				this.name = "Кристалл Жизни ";
				this.price = (short)200;
				this.itemId = (short)9999;
				this.iconExtra = Resources.iconSheet;
				this.framesExtra = Resources.iconFrames[13];
				this.iconAlt = Resources.itemAltSheet;
				this.framesAlt = Resources.itemAltFrames[13];
				this.iconMain = Resources.itemSheet;
				this.framesMain = Resources.itemFrames[49];
				this.category = (byte)4;
				this.description = "Crystal жизни эпических пропорций, богатый насыщенный сущность жизни. Постоянно увеличение максимального срока службы от 20 ";
				break;

			case 12:
				this.mana = (short)20;
				this.timeLimit = -1L;
				this.name = "Магический кристалл ";
				this.price = (short)260;
				this.itemId = (short)9999;
				this.iconExtra = Resources.iconSheet;
				this.framesExtra = Resources.iconFrames[14];
				this.iconAlt = Resources.itemAltSheet;
				this.framesAlt = Resources.itemAltFrames[14];
				this.iconMain = Resources.itemSheet;
				this.framesMain = Resources.itemFrames[50];
				this.category = (byte)4;
				this.description = "Crystal магия эпических пропорций, богатый насыщенный суть магии. Постоянное увеличение маны 20 ";
				break;

			// Kinds 13 to 15 set no name or category. Fresh instances keep a null name; purchases
			// of these kinds go through the bundle path in buy.
			case 13:
				this.price = (short)1399;
				this.iconAlt = Resources.itemAltSheet;
				this.framesAlt = Resources.itemAltFrames[9];
				this.iconMain = Resources.itemSheet;
				this.framesMain = Resources.itemFrames[19];
				this.itemId = (short)106;
				this.description = "В крови 10 малых насильственных наркотиков 2 ";
				break;

			case 14:
				this.price = (short)1599;
				this.iconAlt = Resources.itemAltSheet;
				this.framesAlt = Resources.itemAltFrames[10];
				this.iconMain = Resources.itemSheet;
				this.framesMain = Resources.itemFrames[20];
				this.itemId = (short)107;
				this.description = "В малых зелье насильственных наркотиков * 10 * 2 ";
				break;

			case 15:
				this.price = (short)4199;
				this.iconAlt = Resources.itemAltSheet;
				this.framesAlt = Resources.itemAltFrames[11];
				this.iconMain = Resources.itemSheet;
				this.framesMain = Resources.itemFrames[21];
				this.itemId = (short)108;
				this.description = "Большой зелья крови * 10 * 10 * 5 насильственных наркотиков ";
				break;

			case 16:
				this.category = (byte)6;
				this.price = (short)130;
				this.name = "Свиток Town Portal ";
				this.iconMain = Resources.itemSheet;
				this.framesMain = Resources.itemFrames[22];
				this.iconAlt = Resources.itemAltSheet;
				this.framesAlt = Resources.itemAltFrames[12];
				this.iconExtra = Resources.iconSheet;
				this.framesExtra = Resources.iconFrames[11];
				this.itemId = (short)301;
				this.description = "Используйте момент возвращения в село после ";
				break;

			// Kinds 17 to 21 set no attack, accuracy, critChance or mana here. Those come from
			// setLevel, which runs at the end of this method.
			case 17:
				this.special = true;
				this.needsRedraw = false;
				this.category = (byte)7;
				this.price = (short)1200;
				this.name = "Бог арестован ";
				this.iconMain = Resources.gearSheet;
				this.framesMain = Resources.gearFrames[1];
				this.iconAlt = Resources.gearAltSheet;
				this.framesAlt = Resources.gearAltFrames[6];
				this.bonusA = (byte)14;
				this.bonusB = (byte)2;
				this.bonusC = (byte)25;
				this.itemId = (short)403;
				this.description = "рук сатаны, считать, вы будете чувствовать себя кровь начинает кипеть, сильное желание ненормальным тела полный войны убийств. Что власти сатаны * навыки Навыки * Атака 120 ";
				break;

			case 18:
				this.special = true;
				this.needsRedraw = false;
				this.category = (byte)7;
				this.price = (short)3000;
				this.name = "Экскалибур ";
				this.iconMain = Resources.gearSheet;
				this.framesMain = Resources.gearFrames[2];
				this.iconAlt = Resources.gearAltSheet;
				this.framesAlt = Resources.gearAltFrames[8];
				this.bonusA = (byte)15;
				this.bonusB = (byte)3;
				this.bonusC = (byte)26;
				this.itemId = (short)404;
				this.description = "Люцифера падшие ангелы носить мечи, оставил я не знаю, почему этот момент, вы можете чувствовать нежные волны разрушения выходных который оставляет за ситуацию с судом навыки * навыки Люцифера * Атака 260 ";
				break;

			case 19:
				this.needsRedraw = false;
				this.category = (byte)7;
				this.price = (short)20000;
				this.name = "Бог арбалета ";
				this.iconAlt = Resources.gearAltSheet;
				this.framesAlt = Resources.gearAltFrames[9];
				this.iconMain = Resources.gearSheet;
				this.framesMain = Resources.gearFrames[5];
				this.bonusA = (byte)17;
				this.bonusB = (byte)6;
				this.bonusC = (byte)29;
				this.itemId = (short)406;
				this.description = "Увеличение с бивни древних животных сделаны из экзотических супер-технологический артефакт. Любой враг, прежде чем он станет чрезвычайно хрупким, уязвимым! Навыки с душой * * суд на 84 навыки атаки ";
				break;

			case 20:
				this.needsRedraw = false;
				this.category = (byte)7;
				this.price = (short)700;
				this.name = "Общие серп ";
				this.iconMain = Resources.gearSheet;
				this.framesMain = Resources.gearFrames[3];
				this.iconAlt = Resources.gearAltSheet;
				this.framesAlt = Resources.gearAltFrames[5];
				this.bonusB = (byte)4;
				this.bonusC = (byte)27;
				this.itemId = (short)402;
				this.description = "Fengshen Aieluosi оружие изначально, но когда Fengshen был убит, прилагаемый к оружию божественной души вместе с Aeolus разошлись, оставив лишь кусок железа ";
				break;

			case 21:
				this.needsRedraw = false;
				this.category = (byte)7;
				this.price = (short)5000;
				this.name = "Бог серп ";
				this.iconMain = Resources.gearSheet;
				this.framesMain = Resources.gearFrames[4];
				this.iconAlt = Resources.gearAltSheet;
				this.framesAlt = Resources.gearAltFrames[7];
				this.bonusA = (byte)16;
				this.bonusB = (byte)5;
				this.bonusC = (byte)28;
				this.itemId = (short)405;
				this.description = "Серп пережил много обычные убийства, кровь и питают душу живых существ, чтобы стать ненормальным ответвления он. Возьмите его, вы сможете найти новые навыки навыки понимания * * Конец навыки атаки Душа 320 ";
				break;

			// Kinds 22 to 25 have no setLevel case, so the armor or duration assigned here is
			// their final value at every level.
			case 22:
				this.needsRedraw = false;
				this.category = (byte)8;
				this.price = (short)1000;
				this.name = "Одежда 1 ";
				this.iconMain = Resources.gearSheet;
				this.framesMain = Resources.gearFrames[6];
				this.iconAlt = Resources.gearAltSheet;
				this.framesAlt = Resources.gearAltFrames[0];
				this.armor = (short)10;
				this.itemId = (short)501;
				this.description = "Fengshen Aieluosi рубашку, но был поражен после Aeolus, Бог придает одежде вместе с душой Aeolus разошлись, оставив только одежда ";
				break;

			case 23:
				this.needsRedraw = false;
				this.category = (byte)8;
				this.price = (short)6000;
				this.armor = (short)60;
				this.name = "Одежда 2 ";
				this.iconMain = Resources.gearSheet;
				this.framesMain = Resources.gearFrames[8];
				this.iconAlt = Resources.gearAltSheet;
				this.framesAlt = Resources.gearAltFrames[1];
				this.itemId = (short)502;
				this.description = "Обыкновенные одежды пережила слишком много убийств, крови и страдания души, кормит ее, чтобы она стала очень богато. ";
				break;

			case 24:
				this.needsRedraw = false;
				this.category = (byte)9;
				this.price = (short)1000;
				this.name = "Ожерелье 1 ";
				this.iconMain = Resources.gearSheet;
				this.framesMain = Resources.gearFrames[7];
				this.iconAlt = Resources.gearAltSheet;
				this.framesAlt = Resources.gearAltFrames[2];
				this.duration = (short)100;
				this.itemId = (short)601;
				this.description = "Fengshen Aieluosi ожерелье, но когда Fengshen был убит, прилагаемый к колье с божественным, как душа Aeolus разошлись, оставив только ожерелье ";
				break;

			case 25:
				this.needsRedraw = false;
				this.category = (byte)9;
				this.price = (short)6000;
				this.name = "Ожерелье 2 ";
				this.iconMain = Resources.gearSheet;
				this.framesMain = Resources.gearFrames[9];
				this.iconAlt = Resources.gearAltSheet;
				this.framesAlt = Resources.gearAltFrames[3];
				this.duration = (short)200;
				this.itemId = (short)602;
				this.description = "Ожерелье пережил слишком много обычного убийства, кровь и питают душу жизни, чтобы он стал очень красивым. ";
				break;

			default:
				this.name = "Пункт не существует ";
				break;
		}
		// Always resets the level to 1, tick to 0 and tickInterval to 81, even when only the kind
		// changed. A weapon switched to another kind therefore loses its level.
		setLevel(1);
	}

    /**
     * Rejects any level outside 1 to 20 with false, leaving every field untouched. Otherwise it
     * stores the level, restarts tick and recomputes the per-kind stats. Kinds without a case
     * change only level, tick and tickInterval.
     */
    public final boolean setLevel(int lvl) {
		int oldLevel = this.level;
		if (lvl <= 0 || lvl > 20) {
			return false;
		}
		this.level = lvl;
		this.tick = 0;
		// tickInterval is 3*(level+2)^3, so it is 81 at level 1, 192 at level 2, 5184 at level 10
		// and 31944 at level 20. advance compares tick against this value.
		this.tickInterval = (this.level + 2) * (this.level + 2) * (this.level + 2) * 3;
		switch (this.kind) {
			case 17:
				// Kind 17 at level 1 traces to attack 80, durability 120, accuracy 10, duration
				// 105 and mana 15.
				this.attack = this.level * 10 + 70;
				this.durability = this.attack * 15 / 10;
				this.accuracy = 10 + (this.level - 1) * 5;
				this.critChance = 0;
				this.duration = 100 + this.level * 5;
				this.mana = 10 + this.level * 5;
				break;

			case 18:
				this.attack = this.level * 10 + 120;
				this.durability = this.attack << 1;
				this.accuracy = 0;
				this.duration = 50 + (this.level << 1);
				this.critChance = 60 + (this.level - 1) * 5;
				this.mana = 15 + (this.level - 1) * 5;
				break;

			case 19:
				this.attack = this.level * 100 + 180;
				this.durability = this.attack / 10 * 3;
				this.accuracy = 0;
				this.critChance = 100 + (this.level - 1) * 5;
				// Integer division drops the fractional part of the growth, so mana is 2 at level
				// 1 and 2 at level 2 (5/10 is 0), and reaches 3 at level 3.
				this.mana = 2 + (this.level - 1) * 5 / 10;
				this.duration = 170 + (this.level << 3);
				break;

			case 20:
				// The cap applies after tickInterval has already used the requested level.
				// setLevel(15) on kind 20 therefore sets tickInterval to 14739 but stores level
				// 10.
				this.level = this.level > 10 ? 10 : this.level;
				this.attack = this.level * 7 + 40;
				this.duration = 20 + this.level;
				this.accuracy = 0;
				this.critChance = 0;
				break;

			case 21:
				this.attack = this.level * 20 + 140;
				this.durability = this.attack << 1;
				this.accuracy = 60 + (this.level - 1) * 5;
				this.critChance = 0;
				this.duration = 50 + this.level * 5;
				this.mana = 15 + (this.level - 1) * 5;
				break;

			case -1:
				this.level = this.level > 10 ? 10 : this.level;
				this.attack = this.level * 5 + 20;
				this.accuracy = 0;
				this.duration = 50 + (this.level << 1);
				this.critChance = 0;
				break;

			default:
				break;
		}
		// Compares the capped level with the previous one, so a call that changes nothing, such as
		// setLevel(11) on kind 20 at level 10, returns false. It still resets tick.
		return this.level > oldLevel;
	}

    /**
     * Charges Game.hero only when its gold covers price*count. It shows message frame 27 after a
     * purchase and frame 38 when gold is short, and kinds with no case here are ignored.
     */
    public static void buy(int itemType, int count) {
		switch (itemType) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 16:
				// Looks for an existing stack of the same kind. The break leaves i below size,
				// which is how the new-stack branch below knows a stack was found.
				int i = 0;
				while (i < Game.lootGroup.items.size()) {
				Item owned = (Item)Game.lootGroup.items.elementAt(i);
				if (owned.kind != itemType) {
					i++;
				} else {
				// The price comes from the owned instance, which is priced for its own kind.
				if (Game.hero.getGold() >= owned.price * count) {
					Game.hero.spend(owned.price * count);
					// The addition to the short count is narrowed back to short by the compound
					// assignment.
					owned.count += count;
					Game.dirty = true;
					Message.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemSheet, Resources.itemFrames[27], 0, Graphics.BOTTOM | Graphics.HCENTER);
				} else {
					Message.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemSheet, Resources.itemFrames[38], 0, Graphics.BOTTOM | Graphics.HCENTER);
				} 
				break;
				}
				} 
				// No stack of this kind is held, so a new Item carrying the whole count is added
				// to the bag.
				if (i == Game.lootGroup.items.size()) {
					Item bought = new Item((byte)itemType);
				if (Game.hero.getGold() >= bought.price * count) {
					Game.hero.spend(bought.price * count);
					bought.count = (short)count;
					Game.lootGroup.addItem(bought);
					Message.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemSheet, Resources.itemFrames[27], 0, Graphics.BOTTOM | Graphics.HCENTER);
					Game.dirty = true;
				} else {
					Message.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemSheet, Resources.itemFrames[38], 0, Graphics.BOTTOM | Graphics.HCENTER);
				} 
				} 
				// Runs after both the merge and the new-stack outcomes, including when gold was
				// short. The bundle and gear branches below do not make this call.
				GameMidlet.engine.refresh(-1);
				return;

			// Bundle kinds only borrow the new Item's price and are never added to the bag. For
			// example, buying kind 15 with count 2 costs 8398 and adds 20 of kind 2, 20 of kind 5
			// and 10 of kind 8.
			case 13:
				Item smallBundle = new Item((byte)13);
				if (Game.hero.getGold() >= smallBundle.price * count) {
					Game.hero.spend(smallBundle.price * count);
					// This bundle is no item of its own; each unit bought adds 10 of kind 1 and 2 of
					// kind 6 to the bag.
					Game.lootGroup.addUnits((byte)1, (short)(count * 10));
					Game.lootGroup.addUnits((byte)6, (short)(count * 2));
					Message.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemSheet, Resources.itemFrames[27], 0, Graphics.BOTTOM | Graphics.HCENTER);
				} else {
					Message.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemSheet, Resources.itemFrames[38], 0, Graphics.BOTTOM | Graphics.HCENTER);
				} 
				return;

			case 14:
				Item mediumBundle = new Item((byte)14);
				if (Game.hero.getGold() >= mediumBundle.price * count) {
					Game.hero.spend(mediumBundle.price * count);
					Game.lootGroup.addUnits((byte)4, (short)(count * 10));
					Game.lootGroup.addUnits((byte)6, (short)(count * 2));
					Message.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemSheet, Resources.itemFrames[27], 0, Graphics.BOTTOM | Graphics.HCENTER);
				} else {
					Message.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemSheet, Resources.itemFrames[38], 0, Graphics.BOTTOM | Graphics.HCENTER);
				} 
				return;

			case 15:
				Item largeBundle = new Item((byte)15);
				if (Game.hero.getGold() >= largeBundle.price * count) {
					Game.hero.spend(largeBundle.price * count);
					Game.lootGroup.addUnits((byte)2, (short)(count * 10));
					Game.lootGroup.addUnits((byte)5, (short)(count * 10));
					Game.lootGroup.addUnits((byte)8, (short)(count * 5));
					Message.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemSheet, Resources.itemFrames[27], 0, Graphics.BOTTOM | Graphics.HCENTER);
				} else {
					Message.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemSheet, Resources.itemFrames[38], 0, Graphics.BOTTOM | Graphics.HCENTER);
				} 
				return;

			// Gear is never merged. Buying kind 22 with count 3 checks 3000 against gold once,
			// then adds three separate instances, each with count 1.
			case -1:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
				Item item = new Item((byte)itemType);
				if (Game.hero.getGold() >= item.price * count) {
					Game.hero.spend(item.price * count);
					Game.lootGroup.addItem(item);
					for (int unit = 1; unit < count; unit++) {
						Game.lootGroup.addItem(new Item((byte)itemType));
					} 
					Game.dirty = true;
					Message.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemSheet, Resources.itemFrames[27], 0, Graphics.BOTTOM | Graphics.HCENTER);
				} else {
					Message.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.itemSheet, Resources.itemFrames[38], 0, Graphics.BOTTOM | Graphics.HCENTER);
				} 
				return;
		} 
	}

    /**
     * Places a new item of the kind at the given position and map and registers it in instances,
     * where removeMatchingRecords can later filter it.
     */
    public static Item create(byte kind, int posX, int posY, int mapId) {
		Item item = new Item(kind);
		item.posX = posX;
		item.posY = posY;
		item.mapId = mapId;
		instances.addElement(item);
		return item;
	}

    /**
     * For each record, scans the ground items and removes those that match. Records are checked
     * only against the current world, Game.level.id, so rows for other worlds have no effect here.
     */
    public static void removeMatchingRecords() {
		for (int i = 0; i < recordCount; i++) {
			for (int j = 0; j < instances.size(); j++) {
				Item item = (Item)instances.elementAt(j);
				if ((records[i][0] == Game.level.id) && (records[i][1] == item.mapId) && (records[i][2] == item.posX) && (records[i][3] == item.posY) && (records[i][4] == item.kind)) {
					instances.removeElement(item);
				}
			}
		}
	}

    /**
     * Adds deltaTime to tick and, each time tick reaches tickInterval, raises the level by one and
     * triggers screen -4 or queues it as Game.pendingState. It ends by re-running itself on the
     * leftover time.
     */
    public final void advance(int deltaTime) {
		this.tick += deltaTime;
	if (this.tick >= this.tickInterval) {
		// Tick is pinned at exactly tickInterval and the overflow is kept in excess, so the
		// overflow survives setLevel resetting tick to 0.
		int excess = this.tick - this.tickInterval;
		this.tick -= excess;
		// Difficulty 0 caps the level at 10 and any other difficulty caps it at 20. At the cap the
		// excess is dropped and tick stays at the interval, so this check repeats on every later
		// call.
		if (Hud.difficulty == 0) {
			if (this.level >= 10) {
				return;
		} 
		} else if (this.level >= 20) {
			return;
		} 

		int snapshotTaken = 0;
		// A zero in savedStats[0] means no snapshot is held. Only then are the level, attack and
		// duration of equipped[0] copied before the raise.
		if (Game.savedStats[0] == 0) {
			snapshotTaken = 1;
			Game.savedStats[0] = Item.equipped[0].level;
			Game.savedStats[1] = Item.equipped[0].attack;
			Game.savedStats[2] = Item.equipped[0].duration;
		} 
		// When the raise fails and this call took the snapshot, the snapshot is discarded by
		// zeroing slot 0. In every other case, including a failed raise without a new snapshot,
		// control goes on to the screen switch.
		if (!setLevel(this.level + 1) && snapshotTaken != 0) {
			Game.savedStats[0] = 0;
		} else if (GameMidlet.engine.transitioning == 0) {
			GameMidlet.engine.switchScreen((byte)-4);
		} else {
			Game.pendingState = -4;
		} 
		System.out.println("Оружие обновления ");
		// After a successful raise tick is 0, so the leftover time is carried into the new level.
		// For example, at level 1 with tick 70 and deltaTime 100, excess is 89. The item reaches
		// level 2 with an interval of 192, and the recursive call leaves tick at 89.
		advance(excess);
	} 
	}

    /**
     * Appends one row of world id, map id, x, y and kind, allocating five rows on first use.
     * Duplicate rows are stored again.
     */
    public static void addRecord(int worldId, int mapId, int posX, int posY, int kind) {
		if (records == null) {
			records = new int[5][5];
		}
		if (recordCount == records.length) {
			// A full table grows by five rows, so the sixth record moves the data into a 10-row
			// table.
			int[][] grown = new int[recordCount + 5][5];
			// Only the row references are copied, so the new table shares the existing rows.
			System.arraycopy(records, 0, grown, 0, recordCount);
			records = grown;
		} 
		records[recordCount][0] = worldId;
		records[recordCount][1] = mapId;
		records[recordCount][2] = posX;
		records[recordCount][3] = posY;
		records[recordCount][4] = kind;
		recordCount = (short)(recordCount + 1);
	}

    /**
     * Writes the row count as a short, then five ints per row in column order, which is the layout
     * load reads back. An exception is only printed and can leave a partly written stream.
     */
    public static void save(DataOutputStream dos) {
		try {
			dos.writeShort(recordCount);
			for (int i = 0; i < recordCount; i++) {
				dos.writeInt(records[i][0]);
				dos.writeInt(records[i][1]);
				dos.writeInt(records[i][2]);
				dos.writeInt(records[i][3]);
				dos.writeInt(records[i][4]);
			}
			System.out.println("Сохранить на местах пунктов (максимум наркотиков) успешно ");
		} catch (Exception e) {
			System.out.println("Сохранить на местах пунктов (максимум наркотиков) ошибка ");
		} 
	}

    /**
     * Replaces the records already held. On a read error, the rows read so far are kept.
     */
    public static void load(DataInputStream dis) {
		// The count is restarted without dropping the array, so addRecord overwrites the old rows
		// in place and grows the table only when the stream holds more rows than it can take.
		recordCount = 0;
		try {
			short count = dis.readShort();
			for (int i = 0; i < count; i++) {
				// Java evaluates arguments left to right, so the five reads fill world id, map id,
				// x, y and kind in the same order save wrote them.
				addRecord(dis.readInt(), dis.readInt(), dis.readInt(), dis.readInt(), dis.readInt());
			}
			System.out.println("Читайте статьи на земле (максимум наркотиков) успешно ");
		} catch (Exception e) {
			System.out.println("Читайте статьи на земле (максимум наркотиков) ошибка ");
		} 
	}
}
