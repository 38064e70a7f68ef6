/*
 * Npc models a map character or object whose behaviour is chosen by an integer type. The
 * constructor fills in the dialog lines, styles and colors, the interaction range and an event
 * mask for that type, and for boss types it also takes a loot table from a Hud. interact checks
 * the event mask, the one-shot rule and the distance to the hero, then acts by type: it shows
 * dialog, heals, opens a menu or shop, or runs the task giver, and onLeave later finishes the task
 * giver's reward or new task. The static current field points at the NPC whose overlay paint
 * draws; onStateChange clears it when one of two key codes arrives. NPCs with flags 0 record their
 * type in a static list that save and load persist and that refreshVisits reapplies to npcGrid, so
 * those NPCs stay used after a reload.
 */
package unnamed;

import com.hf.base.GameMidlet;
import com.hf.base.Resources;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

public final class Npc extends Actor {
	/**
	 * Set to this by interact for types 2, 11, 14, 17, 31 and 70; reset to null by onStateChange,
	 * and by onLeave for type 70.
	 */
	public static Npc current = null;
	
	/**
	 * Grown five slots at a time by recordVisit; only the first savedCount entries are valid, and
	 * the same type may appear more than once.
	 */
	public static int[] savedTypes; // id действий NPC которые были произведены
	/**
	 * Number of valid entries in savedTypes, and the index where the next type is stored.
	 */
	public static int savedCount;
	
	/**
	 * refreshVisits walks this grid and skips null rows, but every element inside a non-null row
	 * must itself be non-null.
	 */
	public static Npc[][] npcGrid;
	
	private String[] lines; // массив строк основной индивидуальной текст
	/**
	 * Parallel to lines, one entry per line, and passed to Game.dialog.show with them; it may be
	 * null, as for types 50 to 58.
	 */
	private short[] styles;
	/**
	 * Parallel to lines and styles as RGB values; it is null for every type that does not set it.
	 */
	private int[] colors;
	
	/**
	 * Event mask tested by interact. A nonzero mask needs at least one shared bit with the event;
	 * the default 16416 (0x4020) accepts events with bit 5 or bit 14 set. A mask of 0 accepts any
	 * event but makes the NPC one-shot.
	 */
	private long flags;
	/**
	 * Compared squared against the squared distance to the hero. With the default 60, a hero 30 px
	 * across and 50 px down gives 900+2500=3400, which is within 3600.
	 */
	private short range; // дистанция интеракции
	
	/**
	 * For types 2 and 31, entry 0 is a heading and the rest is wrapped body text; for boss types
	 * 11, 14 and 17 it holds the wrapped loot-list title.
	 */
	private String[] wrappedLines;
	
	/**
	 * Types 2 and 31 use it as the wrap width. Boss types store the pixel width of the title line
	 * here and pass it to drawText.
	 */
	private int textWidth; // ширина текста (локальная)
	
	private static int animTick = 0; // счётчик анимации маркера задания
	
	private int[][] loot; // список добычи босса
	
	/**
	 * Created on the first loot paint and reused for every row by changing its kind.
	 */
	private Item icon; // иконка для отрисовки предметов добычи
	
	private int lootX = 0; // X-координата столбца добычи
	
	private Hud boss; // источник списка добычи
	/**
	 * Used only by type 7; it cycles through 0 to 3.
	 */
	private int cycle; // локальное состояние нулевое, первое, второе использование и т. д.
	
	/**
	 * Row index into TaskManager.taskRecords, not a task id; onLeave checks it before pendingTask.
	 */
	private int activeTask = -1; // индекс выполненного задания для выдачи награды
	private int pendingTask = -1; // номер нового задания для выдачи
	
	/**
	 * Defaults come first and each case overrides them. A type with no case keeps range 60, the
	 * 16416 mask and null lines, so interact's default branch reports it as not performed.
	 */
	public Npc(int type, int posX, int posY) {
		this.type = type;
		lines = null;
		styles = null;
		colors = null;
		this.range = 60;
		this.flags = 16416L;
		// visits starts at 0 so the one-shot check in interact lets the first interaction through.
		this.visits = 0;
		
		switch(type) {
			case 0: {
				this.type = 0;
			} break;
			case 1: {
				this.range = 30;
				this.flags = 0;
			} break;
			case 2: {
				this.flags = 0;
				String text = "Так удивительно, что вы на самом деле прошли испытания жестком режиме \n то же время Спасибо за вашу поддержку в этой игре ваша поддержка нашей мотивации развивать лучшую работу мы будем любить, чтобы поблагодарить!";
				// Wrap width is the 3/4-width panel less 20 px; on a 240 px wide screen that is
				// 180-20=160.
				this.textWidth = Screen.width*3/4-20;
				this.wrappedLines = TextWrapper.wrapText(Screen.font, text, textWidth);
				// The heading is put in front of the wrapped body, so drawDialog can draw entry 0
				// as a centred title and entries from 1 as body text.
				String[] old = wrappedLines;
				wrappedLines = new String[old.length+1];
				wrappedLines[0] = "Поздравляем оформление";
				System.arraycopy(old, 0, wrappedLines, 1, old.length);
			} break;
			case 7: {
				this.flags = 0;
			} break;
			case 8: {
				this.lines = new String[]{
						"В Деревню?"
				};
				this.styles = null;
			} break;
			case 9: {
				this.flags = 0;
				this.range = 100;
				this.lines = new String[]{
					"Саммаэль: Мессия?!, что ты тут делаешь?",
							"Угадайте ... ...",
							"Саммаэль: ... ... ... ...",
							"Саммаэль: Ну, конечно, вас послали чтобы убить меня!",
							"хех, а теперь к делу, сам умрешь или помочь?",
							"Саммаэль: сейчас я тебя прикончу!"
				};
				// Each style of -1 in this file is paired with a colors array of the same length
				// as lines; here both have six entries.
				this.styles = new short[]{-1, 0, -1, -1, 0, -1};
				this.colors = new int[] {0xB0B0B0, 0xA7B9F1, 0xB0B0B0, 0xB0B0B0, 0xA7B9F1, 0xB0B0B0};
			} break;
			case 10: {
				this.range = 200;
				this.flags = 0;
				this.lines = new String[]{
					"Леви Атон: Я не рад вашему присутствию здесь, Мессия",
							"Я вижу, вы здесь, я могу пойти?",
							"Леви Атон: Я слышал, ты убила Саммаэля, очень впечатляет",
							"Ах, ах, так как вы все знаете, а затем ждать, чтобы поцеловать мой благородный лодыжки его \n \n",
							"Леви Атон: Увидим..."
				};
				this.styles = new short[]{-1, 0, -1, 0, -1};
				this.colors = new int[] {0xB0B0B0, 0xA7B9F1, 0xB0B0B0, 0xA7B9F1, 0xB0B0B0};
			} break;
			case 11: {
				this.range = 300;
				this.flags = 0;
				this.lines = new String[]{
					"Беру, я вижу что тебе не здоровиться",
							"Беру: Ах, как я люблю этот фантастический аромат пищи",
							"Таким образом вы самые отвратительные существа на земле...",
							"Я так хочу тебя убить и сжечь!",
							"Сейчас я тебя разорву!"
				};
				this.styles = new short[]{0, 1, 0, 0, 1};
				// The title is wrapped to the panel width; paint uses the number of wrapped lines
				// to size and centre the loot block.
				this.wrappedLines = TextWrapper.wrapText(Screen.font, "Список падения лутов с Босса",Screen.width*3/4);
				this.boss = new Hud(9);
				// Selects table 2 before boss.loot is read, so loot reflects that selection.
				// textWidth below is the width of the title line only.
				if(Hud.difficulty>0) {
					boss.select(2);
				}
				// loot refers to the Hud's own array, because assigning an array in Java does not
				// copy it.
				loot=boss.loot;
				this.textWidth = Screen.font.stringWidth(wrappedLines[0]);
			} break;
			case 12: {
				this.range = 100;
				this.flags = 0;
				this.lines = new String[]{
					"Филлис, вот ты где!",
							"Филлис: Мессия, вы пришли за смертью?",
							"Как ты могла предать нас, уйдя на сторону тьмы...",
							"Филлис: Мессия, вы послушайте меня ... ... ... ...",
							"Да сейчас прямо и начнем"
				};
				this.styles = new short[]{0, -1, 0, -1, 0};
				this.colors = new int[] {0xA7B9F1, 0xB0B0B0, 0xA7B9F1, 0xB0B0B0, 0xA7B9F1};
			} break;
			case 13: {
				this.range = 200;
				this.flags = 0;
				this.lines = new String[]{
					"Маммона: Как? как вы здесь оказались!",
							"Маммона: Мессия, лучше уходи иначе...",
							"Хм, угроза? Таких как ты мне много пришлось повидать, не пытайся меня запугать",
							"Маммона: Смело... Очень смело, но твоя же храбрось тебя же и загубит!",
							"Возможно, жаль что тебя к этому времени не будет!"
				};
				this.styles = new short[]{0, -1, 0, -1, 0};
				this.colors = new int[] {0xA7B9F1, 0xB0B0B0, 0xA7B9F1, 0xB0B0B0, 0xA7B9F1};
			} break;
			case 14: {
				this.range = 32;
				this.flags = 0;
				this.lines = new String[]{
					"Я пришел к вам Ванла",
							"Железный Феникс ... ...",
							"Что ты сказал?",
							"Нет ... нет ...",
							"Я не знаю ...",
							"За кого вы меня принемаете? Я поубивала ваших последователей пришло время твоей очереди",
							"Хехехе, она думает что освободит мир ото зла (бормоча тихо)",
							"Ну ка осмелись сказать вслух?",
							"Мессия, не думайте что я как остальные которые боятся тебя, я тебя не боюсь",
							"Сопротивление бесполезно!"
				};
				this.styles = new short[]{0, 2, 0, 2, 2, 0, 2, 0, 2, 0};
				this.wrappedLines = TextWrapper.wrapText(Screen.font, "Список падения лутов с Босса",Screen.width*3/4);
				this.boss = new Hud(10);
				if(Hud.difficulty>0) {
					boss.select(2);
				}
				// As in type 11, difficulty above 0 selects table 2 before loot is read.
				loot=boss.loot;
				this.textWidth = Screen.font.stringWidth(wrappedLines[0]);
			} break;
			case 15: {
				this.range = 200;
				this.flags = 0;
				this.lines = new String[]{
					"Джанни, почему каждый раз, когда я вижу вас тварей у меня происходит чувство отвращения?",
							"Джанни: Мессия, почему вы не присоединитесь к нам на сторону тьмы? Ведь править миром так приятно!",
							"У тебя в крови быть злой, если не то точно есть кому вас наказать за твои заслуги",
							"Джанни: Зря ты так..."
				};
				this.styles = new short[]{0, -1, 0, -1};
				this.colors = new int[] {0xA7B9F1, 0xB0B0B0, 0xA7B9F1, 0xB0B0B0};
			} break;
			case 16: {
				this.range = 100;
				this.flags = 0;
				this.lines = new String[]{
						"Арнольд: Мессия, почему ты одна?",
								"У меня хватит сил чтобы тебя отправить в небеса",
								"Арнольд: А ты не слишком далеко зашла? Я же тебя одним взмахом убью...",
								"Ты убил миллионы невинных людей, тебя ждет кровавая участь!",
								"Арнольд: ах-ха-ха-ха-ха, это шутка? Ты наверное не понимаешь что такое смерть!",
								"Смерть настигнет тебя"
				};
				this.styles = new short[]{-1, 0, -1, 0, -1, 0};
				this.colors = new int[] {0xB0B0B0, 0xA7B9F1, 0xB0B0B0, 0xA7B9F1, 0xB0B0B0, 0xA7B9F1};
			} break;
			case 17: {
				this.range = 300;
				this.flags = 0;
				this.lines = new String[]{
					"Мессия, наконец ты здесь",
							"Я тоже рада нашей встрече",
							"Ты сделала много ошибок в этой жизни",
							"Да? Да кто ты такой чтобы указывать на мои ошибки?",
							"Я помогу тебе, я убью тебя!",
							"Сейчас тебе настанет конец!"
				};
				this.styles = new short[]{3, 0, 3, 0, 3, 0};
				this.wrappedLines = TextWrapper.wrapText(Screen.font, "Список падения лутов с Босса",Screen.width*3/4);
				this.boss = new Hud(11);
				if(Hud.difficulty>0) {
					boss.select(2);
				}
				loot=boss.loot;
				this.textWidth = Screen.font.stringWidth(wrappedLines[0]);
			} break;
			case 18: {
				this.range = 100;
				this.flags = 0;
				this.lines = new String[]{
						"Нажмите клавишу 7, чтобы использовать щит, чтобы выключить нажмите еще раз 7, щит- защищает от большинтсва ударов."
				};
			} break;
			case 19: {
				this.flags = 0;
				this.lines = new String[]{
						"Крис, в чем дело, я же просила, не тревожить меня пару дней ...",
						"Королева Мессия, не злитесь, у нас не так много времени",
						"Ну же",
						"Наш мир снова пришел бог тьмы из глубин ада ...",
						"Опять он, как это ему удалось?",
						"Незнаю... Но на этот раз он стал еще могущественнее",
						"Ну что тут сказать, снова убивать этих злобных тварей! Как же это скучно!",
						"Я дам тебе немного необходимых эликсиров, они помогут тебе в бою",
						"Ок, я поняла, спасибо",
						"Если ты ранена или тебе нужна мана, востановить ее можно у Источника Жизни, так же используй портал, что бы мгновенно попасть в нужное место",
						"Ладно, ладно, я уже хочу их поубивать всех!",
						"Что бы использовать портал нажимайте 5",
						"Линия линии, вы знаете, вас из-за способа его",
						"...",
						"Врата Ада открыты! Саммаэль вернулся! Иди и останови его, он находяться в темной таинственной пещере!"
				};
				// Fifteen styles, one for each of the fifteen lines.
				this.styles = new short[]{0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 4};
			} break;
			case 20: {
				this.flags = 0;
				this.lines = new String[] {
					"Леви Атон скрывается в канализациях!"
				};
				this.styles = new short[] {4};
			}break;
			case 21: {
				this.flags = 0;
				this.lines = new String[] {
					"Монтис... Он обитает в Храме Боли"
				};
				this.styles = new short[] {4};
			}break;
			case 22: {
				this.flags = 0;
				this.lines = new String[] {
					"Будьте осторожны при схватке с Беру"
				};
				this.styles = new short[] {4};
			}break;
			case 23: {
				this.flags = 0;
				this.lines = new String[] {
					"Филлис... вот кто следующий противник!"
				};
				this.styles = new short[] {4};
			}break;
			case 24: {
				this.flags = 0;
				this.lines = new String[] {
					"Дальше тебя ждет коварная Маммона, она известна тем что грабит церкви и не щядит служащих!"
				};
				this.styles = new short[] {4};
			}break;
			case 25: {
				this.flags = 0;
				this.lines = new String[] {
					"Беру мертв, но его последователи до сих пор сопротивляются"
				};
				this.styles = new short[] {4};
			}break;
			case 26: {
				this.flags = 0;
				this.lines = new String[] {
					"Далее идет один из владык ада Ванла, будь осторожны! Ванла не один, у него много своих последователей, так что ждите отчаянного сопротивления!"
				};
				this.styles = new short[] {4};
			}break;
			case 27: {
				this.flags = 0;
				this.lines = new String[] {
					"Джанни находиться в церкви, иди и убей ее!"
				};
				this.styles = new short[] {4};
			}break;
			case 28: {
				this.flags = 0;
				this.lines = new String[] {
					"Следующий враг это Властелин Ада Арнольд!"
				};
				this.styles = new short[] {4};
			}break;
			case 29: {
				this.flags = 0;
				this.lines = new String[] {
					"У входа в тюрьму, находиться Ад, там вы найдете Миноса!"
				};
				this.styles = new short[] {4};
			}break;
			case 30: {
				this.flags = 0;
				this.lines = new String[] {
					"Это ваша последние задание, убейте зло, самого Миноса!"
				};
				this.styles = new short[] {4};
			}break;
			case 31: {
				this.flags = 0;
				this.lines = new String[] {
						"Уважаемая Королева Мессия, вы очистили этот мир от зла, теперь люди наконец то будут спокойны",
						"Открылся Сложный Режим. Теперь портал работает по Сложному Режиму!",
						"Сложный Режим. Саммаэль обитает в темной таинственной пещере!"
				};
				this.styles = new short[] {4, 4, 4};
				String text = "Игра еще далека от завершения, возможно, просто новое начало. В трудные режиме дальнейшего повышения их способности удовлетворять большую проблему!";
				this.textWidth = Screen.width*3/4-20;
				this.wrappedLines = TextWrapper.wrapText(Screen.font, text, textWidth);
				String[] old = wrappedLines;
				wrappedLines = new String[old.length+1];
				wrappedLines[0] = "Жесткий режим на";
				System.arraycopy(old, 0, wrappedLines, 1, old.length);
			}break;
			case 32: {
				this.flags = 0;
				this.lines = new String[] {
					"Сложный Режим. Леви Атон находиться в темных канализациях"
				};
				this.styles = new short[] {4};
			}break;
			case 33: {
				this.flags = 0;
				this.lines = new String[] {
					"Сложный Режим. Монтих скрывается в Храме Боли"
				};
				this.styles = new short[] {4};
			}break;
			case 34: {
				this.flags = 0;
				this.lines = new String[] {
					"Разве трудно модели перед Господом * * * Беру ад * Пожалуйста, будьте осторожны игры! Беру перед расы, пожалуйста, будьте осторожны"
				};
				this.styles = new short[] {4};
			}break;
			case 35: {
				this.flags = 0;
				this.lines = new String[] {
					"Сложный Режим. Следующий враг это предатель Филлис!"
				};
				this.styles = new short[] {4};
			}break;
			case 36: {
				this.flags = 0;
				this.lines = new String[] {
					"Сложный Режим. Жадная Маммона обитает в церкви!"
				};
				this.styles = new short[] {4};
			}break;
			case 37: {
				this.flags = 0;
				this.lines = new String[] {
					"Сложный Режим. Тебя ждут последователи Беру!"
				};
				this.styles = new short[] {4};
			}break;
			case 38: {
				this.flags = 0;
				this.lines = new String[] {
					"Далее идет Господь ада * * Жесткий режим * Монтис * Пожалуйста, будьте осторожны! Монтис последователи убили более половины, но она все еще привел своих последователей делать окончательные отчаянное сопротивление!"
				};
				this.styles = new short[] {4};
			}break;
			case 39: {
				this.flags = 0;
				this.lines = new String[] {
					"Сложный Режим. Грешный Джании живет в Храме"
				};
				this.styles = new short[] {4};
			}break;
			case 40: {
				this.flags = 0;
				this.lines = new String[] {
					"Убейте злого и беспощядного Арнольда!"
				};
				this.styles = new short[] {4};
			}break;
			case 41: {
				this.flags = 0;
				this.lines = new String[] {
					"Сложный режим. Минос ждет вас у входа в ад!"
				};
				this.styles = new short[] {4};
			}break;
			case 42: {
				this.flags = 0;
				this.lines = new String[] {
					"Будьте осторожны, Дьявол Минос очень силен!"
				};
				this.styles = new short[] {4};
			}break;
			case 50: {
				this.flags = 0;
				// Types 50 to 58 set lines only, so dialog.show gets null styles and colors for
				// them.
				this.lines = new String[] {
						"Постоянный в источник жизни могут продолжать восстановление ценности жизни и маны"
				};
			}break;
			case 51: {
				this.flags = 0;
				this.lines = new String[] {
						"Тут находиться лавка артефактов, жми клавишу 5 для входа"
				};
			}break;
			case 52: {
				this.flags = 0;
				this.lines = new String[] {
						"Используйте портал, чтобы мгновенно попасть в нужное место"
				};
			}break;
			case 53: {
				this.flags = 0;
				this.lines = new String[] {
						"Нажми клавишу 0, чтобы открыть карту"
				};
			}break;
			case 54: {
				this.flags = 0;
				this.lines = new String[] {
						"Жесткий режим, нужно убить всех монстров, прежде чем они могут переключиться небольшой карте"
				};
			}break;
			case 55: {
				this.flags = 0;
				
				this.lines = new String[] {
						"...",
								"Монтис: Я высший бог, как ты посмела прийти в мои владения??",
								"Бог? Ах-ха-ха, очень смешно, что уже змея может быть Богом!",
								"Монтис: Как верховный бог запрещаю вам клеветать меня, вам придется заплатить за свои слова!",
								"Слишком много лишних почестей, сейчас ты отправишься обратно, откуда попал в этот мир!"
				};
				this.styles = new short[] {0, -1, 0, -1, 0};
			}break;
			case 56: {
				this.flags = 0;
				
				this.lines = new String[] {
						"...",
								"Мясник: Ты жива, как так??",
								"Твой дружок Беру мертв ...",
								"Мясник: Нет! Это невозможно, Беру непобедим!",
								"Однако он умер",
								"Мясник: Вы ... Вы убили Беру, я должен отомстить за его смерть!"
				};
				this.styles = new short[] {0, -1, 0, -1, 0, -1};
			}break;
			case 57: {
				this.flags = 0;
				
				this.lines = new String[] {
						"Другой один из способов как?",
								"Злые духи: Мессия, возращайтесь обратно, мы не позволим вам пройти",
								"Прочь с дороги, либо я вас поубиваю!",
								"Злые Духи: Мессия, не надо нас злить",
								"Я спешу, хотя во всяком случае ты уже мертв!"
				};
				this.styles = new short[] {0, -1, 0, -1, 0};
			}break;
			case 58: {
				this.flags = 0;
				this.lines = new String[] {
						"Вы нашли новое оружие, он может увеличивать ваши характеристики, при раскачке."
				};
			}break;
			case 60: {
				this.flags = 0;
				this.lines = new String[] {
						"Крис, я не понимаю, как этот кусок змеи мог уйти?",
						"Я должен вам был это сказать, это часть хитрости этой змеи, и она скрывается в траве",
						"И что мне делать",
						"Если она вдруг исчезнет в бою, посмотрите вокруг, вы найдете ее"
				};
				this.styles = new short[] {0, 4, 0, 4};
			}break;
		}
		// A negative coordinate on either axis skips both assignments and leaves the position
		// inherited from Actor.
		if(posX>=0&&posY>=0) {
			this.posX=posX;
			this.posY=posY;
		}
	}
	
	
	/**
	 * For the dialog and loot types, only the two listed KeyInput.keyCode values close the view by
	 * clearing current.
	 */
	public final void onStateChange() {
		switch(type) {
		case 2:
		case 31: {
			// Any other key code leaves current unchanged, so the overlay stays open.
			switch(KeyInput.keyCode) {
			case 32768:
			case 65536: {
				current = null;
			} break;
			}
		} break;
		case 11:
		case 17: {
			switch(KeyInput.keyCode) {
			case 32768:
			case 65536: {
				current = null;
			} break;
			}
		} break;
		case 14: {
			switch(KeyInput.keyCode) {
			case 32768:
			case 65536: {
				current = null;
			} break;
			}
		} break;
		}
	}
	
	/**
	 * Draws the overlay only for the dialog types 2 and 31 and the loot types 11, 14 and 17; other
	 * types draw nothing here.
	 */
	public final void paint(Graphics g) {
		switch(type) {
		case 2:
		case 31: {
			drawDialog(g);
		} break;
		
		case 11:
		case 14:
		case 17: {
			// The panel is centred and covers 3/4 of the screen; on 240x320 it sits at (30,40)
			// with size 180x240.
			Screen.drawFrame(g, Screen.width/8, Screen.height/8, (Screen.width*3)/4, (Screen.height*3)/4);
			
			if(lootX==0) {
				lootX=
						Screen.font.stringWidth(loot[0][2]+"%")+
						Resources.slotFrames[1][2]+Resources.iconFrames[11][2]+4;
			}
			// Loot icons start 10 px inside the panel's left edge, which is x=40 on a 240 px wide
			// screen.
			lootX=Screen.width/8+10;
			// Block height is the title lines times the font height plus one slot height for every
			// loot row, empty rows included.
			int totalHeight = Screen.font.getHeight()*wrappedLines.length + Resources.slotFrames[1][3]*loot.length;
			
			// Centres the block vertically: with a 240 px panel at y=40 and a 100 px block, y =
			// 40+(240-100)/2 = 110.
			int y = Screen.height/8+((Screen.height*3/4-totalHeight)/2);
			
			// These offsets centre the orb frame and the digits inside a row of slot height.
			int orbOffsetY = (Resources.slotFrames[1][3]-Resources.orbFrames[6][3])/2;
			int numOffsetY = (Resources.slotFrames[1][3]-Resources.digitImage.getHeight())/2;
			
			int lastRowY;
			
			Screen.drawText(g, wrappedLines,((Screen.width-Screen.font.stringWidth(wrappedLines[0]))/2), y, textWidth, Screen.font.getHeight()*wrappedLines.length, 0);
			// Restores a full-screen clip so the dividers and rows drawn after the title are not
			// cut by any clip left on g.
			g.setClip(0, 0, Screen.width, Screen.height);
			
			lastRowY = y+Screen.font.getHeight()*wrappedLines.length;
			
			// The two decor halves meet at the screen centre, one anchored by its right edge and
			// one by its left, forming a divider under the title.
			Screen.drawFrame(g, Screen.width/2, lastRowY, Resources.decorFrames[27], Resources.decorImage, Graphics.BOTTOM|Graphics.RIGHT);
			Screen.drawFrame(g, Screen.width/2, lastRowY, Resources.decorFrames[28], Resources.decorImage, Graphics.BOTTOM|Graphics.LEFT);
			lastRowY+=2;
			
			if(icon==null) {
				// A placeholder kind is used once; each row then changes it through setKind.
				icon = new Item((byte)-127);
			}
			for(int i = 0; loot!=null&&i<loot.length; i++) {
				// -126 обозначает пустую ячейку добычи
				if(loot[i][0]==-126) {
					continue;
				}
				
				// Column 0 holds the item kind and column 2 the number printed; column 1 is not
				// read here.
				icon.setKind((byte)loot[i][0]);
				Screen.drawFrame(g, lootX, lastRowY, icon.framesAlt, icon.iconAlt,0);
				Screen.drawFrame(g, lootX+icon.framesAlt[2]+2, lastRowY+orbOffsetY, icon.framesMain, icon.iconMain, 0);
				
				// The value drawNumber returns is added as the x offset, so glyph 10 is drawn
				// right after the digits.
				int offsetX = Screen.drawNumber(g, loot[i][2], lootX+icon.framesAlt[2]+Resources.orbFrames[1][2]+4, lastRowY+numOffsetY, 5, 0);
				Screen.drawGlyph(g, lootX+icon.framesAlt[2]+Resources.orbFrames[1][2]+4+offsetX, lastRowY+numOffsetY, 10, 0);
				
				// Rows step by the height of the alternate icon frame.
				lastRowY+=icon.framesAlt[3];
			}
			lastRowY+=5;
			Screen.drawFrame(g, Screen.width/2, lastRowY, Resources.decorFrames[27], Resources.decorImage, Graphics.BOTTOM|Graphics.RIGHT);
			Screen.drawFrame(g, Screen.width/2, lastRowY, Resources.decorFrames[28], Resources.decorImage, Graphics.BOTTOM|Graphics.LEFT);
			
			// The soft-key frames sit 5 px inside the panel's bottom-left and bottom-right
			// corners, the same places drawDialog uses.
			Screen.drawFrame(g, Screen.width/8 + 5, Screen.height/8 + Screen.height*3/4 - 5, Resources.softKeyFrames[9], Resources.softKeyImage, Graphics.BOTTOM|Graphics.LEFT);
			Screen.drawFrame(g, Screen.width/8 + Screen.width*3/4 - 5, Screen.height/8 + Screen.height*3/4 - 5, Resources.softKeyFrames[10], Resources.softKeyImage, Graphics.BOTTOM|Graphics.RIGHT);
		} break;
		}
	}
	
	/**
	 * Only type 70 draws a marker; every other type draws nothing.
	 */
	public final void paintMarker(Graphics g) {
		switch(type) {
		case 70: {
			// animTick is static, so all markers share one phase. It runs 0 to 5 and gives offsets
			// 0,0,2,2,4,4, lifting the marker up to 4 px above its base 60 px over the NPC.
			animTick=(animTick+1)%6;
			int offset = (animTick/2)<<1;
			
			int x = posX+Game.level.getOffsetX();
			int y = posY+Game.level.getOffsetY()-60-offset;
			
			// No marker is drawn once highestTask reaches taskTexts.length-1.
			if(TaskManager.highestTask<TaskManager.taskTexts.length-1) {
				// Frame 2 is shown when there are no records or row 0 has an id below 0. Otherwise
				// frame 0 shows when row 0's column 2 is 0, and frame 1 when it is nonzero, which
				// is the case interact treats as a reward to give.
				if(TaskManager.taskRecords==null||TaskManager.taskRecords[0][0]<0) {
					if(TaskManager.highestTask<TaskManager.taskTexts.length) {
						Screen.drawFrame(g, x, y, Resources.markerFrames[2], Resources.markerImage, Graphics.BOTTOM|Graphics.HCENTER);
					}
				}
				else if (TaskManager.taskRecords[0][2]==0) {
					Screen.drawFrame(g, x, y, Resources.markerFrames[0], Resources.markerImage, Graphics.BOTTOM|Graphics.HCENTER);
				}
				else {
					Screen.drawFrame(g, x, y, Resources.markerFrames[1], Resources.markerImage, Graphics.BOTTOM|Graphics.HCENTER);
				}
			}
		} break;
		}
	}
	
	/**
	 * Draws only when wrappedLines holds a heading at entry 0, which only types 2 and 31 set up.
	 */
	private void drawDialog(Graphics g) {
		Screen.drawFrame(g, Screen.width/8, Screen.height/8, (Screen.width*3)/4, (Screen.height*3)/4);
		
		int y = Screen.height/8 + 30;
		
		g.setColor(0xA7B9F1);
		// The heading is bottom-anchored 2 px above the divider line at y.
		g.drawString(wrappedLines[0], Screen.width/2, y-2, Graphics.BOTTOM|Graphics.HCENTER);
		
		Screen.drawFrame(g, Screen.width/2, y, Resources.decorFrames[27], Resources.decorImage, Graphics.BOTTOM|Graphics.RIGHT);
		Screen.drawFrame(g, Screen.width/2, y, Resources.decorFrames[28], Resources.decorImage, Graphics.BOTTOM|Graphics.LEFT);
		
		for(int i = 1; i<wrappedLines.length; i++) {
			// Every body line starts at the x that centres wrappedLines[1], so all body lines
			// share one left edge. Line i is top-anchored at y+fontHeight*(i-1), so the first body
			// line starts right at the divider.
			g.drawString(wrappedLines[i], ((Screen.width-Screen.font.stringWidth(wrappedLines[1]))/2), y+(Screen.font.getHeight()*(i-1)), Graphics.TOP|Graphics.LEFT);
		}
		
		Screen.drawFrame(g, Screen.width/8 + 5, Screen.height/8 + Screen.height*3/4 - 5, Resources.softKeyFrames[9], Resources.softKeyImage, Graphics.BOTTOM|Graphics.LEFT);
		Screen.drawFrame(g, Screen.width/8 + Screen.width*3/4 - 5, Screen.height/8 + Screen.height*3/4 - 5, Resources.softKeyFrames[10], Resources.softKeyImage, Graphics.BOTTOM|Graphics.RIGHT);
	}
	
	/**
	 * Finishes an interaction by type: types 4 and 14 do nothing, type 31 opens the menu only on
	 * difficulty 0, and type 70 settles the task giver's result.
	 */
	public final void onLeave() {
		switch(type) {
		case 4:
			{} break;
		
		case 14: {
			
		} break;
		
		case 31: {
			if(Hud.difficulty==0) {
				Game.showMenu();
			}
		} break;
		
		case 70: { 
			// A stored reward row takes precedence; the new task is added only when no reward was
			// stored.
			current = null;
			if(activeTask>=0) {
				// The row's task id in column 0 is passed to applyReward before the row is
				// cleared; clearing it first would pass -1. All three columns are then set to -1,
				// which paintMarker reads as an empty first row.
				TaskManager.applyReward(TaskManager.taskRecords[activeTask][0]);
				TaskManager.taskRecords[activeTask][0]=-1;
				TaskManager.taskRecords[activeTask][1]=-1;
				TaskManager.taskRecords[activeTask][2]=-1;
				
				activeTask = -1;
			}
			else if(pendingTask>=0) {
				TaskManager.addTask(pendingTask);
				pendingTask = -1;
			}
		} break;
		}
	}
	
	/**
	 * Returns the NPC's type when an action happened and 0 otherwise, so an NPC of type 0 always
	 * returns 0. The checks run in order: event mask, one-shot rule, then distance.
	 */
	public final int interact(int event){
			
			if((event & flags) == 0 && flags != 0) {
				return 0;
			}
			// With mask 0 the NPC acts once; after that visits is above 0 and this returns 0.
			if(flags == 0 && visits>0) {
				return 0;
			}
			
			// Squared distances are compared, so no square root is needed: range 30 allows
			// dx*dx+dy*dy up to 900.
			if(((posX-Game.hero.posX)*(posX-Game.hero.posX)+
					(posY-Game.hero.posY)*(posY-Game.hero.posY))>
			(range*range)) {
				return 0;
			}
			
			boolean performed = true;
			
			// visits is raised before the switch, so the one-shot record below sees it above 0. It
			// is raised even when the default branch ends up not performing anything.
			visits++;
			
			switch(type){
			case 1: {
				// The equipped item in slot 0 moves into the loot group before it is replaced with
				// a new kind-21 item.
				Game.lootGroup.addItem(Item.equipped[0]);
				Item.equipped[0] = new Item((byte)21);
				Game.level.following = false;
			} break;
			
			case 2: {
				current = this;
			} break;
			
			case 4: {
				GameMidlet.engine.switchScreen((byte)2);
				GameMidlet.engine.menu.setState((byte)-1);
			} break;
			
			case 6: {
				GameMidlet.engine.shop.start((byte)-1);
			} break;
			
			case 7: {
				// многоразовый: чередует два эффекта, повторное использование не блокируется
				if(cycle<2) {
					Game.hero.heal(4);
				}
				else {
					Game.hero.restoreMana(6);
				}
				// The cycle runs 0 and 1 for heals, then 2 and 3 for mana, and then repeats.
				cycle=(cycle+1)%4;
				// Undoing the increment keeps visits at 0, so with flags 0 neither the one-shot
				// check above nor recordVisit below ever applies to type 7.
				visits--;
			} break;
			
			case 8: {
				Game.dialog.showPrompt((byte)14, 0);
			} break;
			
			case 11:
			case 14:
			case 17:
			case 31: {
				// current is set so paint shows the loot or heading overlay while these lines play
				// in the dialog.
				current = this;
				Game.dialog.show(lines, styles, colors);
			} break;
			
			case 70: {
				current = this;	
				
				// The candidate is the next task after the highest one reached. A row already
				// holding it turns the candidate into -1, and the first row whose column 2 is
				// above 0 is taken as a finished task to reward, which stops the scan.
				int prospectiveTask = TaskManager.getHighestTask()+1;
				
				int i = 0;
				for(; TaskManager.taskRecords!=null && i<TaskManager.taskRecords.length; i++) {
					if(prospectiveTask==TaskManager.taskRecords[i][0]) {
						prospectiveTask = -1;
					}
					
					if(TaskManager.taskRecords[i][2]>0){
						lines = new String[]{TaskManager.rewardTexts[TaskManager.taskRecords[i][0]]};
						System.out.println("Выполните задание ID:"+TaskManager.taskRecords[i][0]);
						Game.dialog.show(lines, new short[]{5}, null);
						
						activeTask = i;
						break;
					}
				}
				
				// Reached only when no reward row was found. Example: highest 3 and rows [[4,x,0]]
				// give candidate 4; the row matches, so the candidate becomes -1, column 2 is 0 so
				// there is no break, and the else branch repeats taskTexts[4].
				if(TaskManager.taskRecords==null || i==TaskManager.taskRecords.length) {
					// Past the last task text there is nothing to give, so pendingTask is cleared.
					if(prospectiveTask>=TaskManager.taskTexts.length) {
						lines = new String[]{"Нет, какие задачи, чтобы дать вам"};
						pendingTask = -1;
						Game.dialog.show(lines, new short[]{5}, null);
					}
					else if(prospectiveTask>=0) {
						lines = new String[]{TaskManager.taskTexts[prospectiveTask]};
						Game.dialog.show(lines, new short[]{5}, null);
						pendingTask = prospectiveTask;
					}
					else {
						// This branch runs only after a row matched, so taskRecords is non-null
						// here.
						lines = new String[]{TaskManager.taskTexts[TaskManager.taskRecords[0][0]]};
						Game.dialog.show(lines, new short[]{5}, null);
					}
				}
			} break;
			
			default:
				// A type without lines counts as not performed: it returns 0 and is not recorded,
				// although visits was still raised.
				if(lines==null) {
					performed = false;
				}
				else {
					Game.dialog.show(lines, styles, colors);
				}
			}
			
			// разовые NPC запоминаются, чтобы не срабатывать повторно после загрузки
			if(performed && (flags == 0) && (visits > 0)) {
				recordVisit(type);
			}
			
			if(performed) {
				return type;
			}
			return 0;
	}
	
	/**
	 * Appends without checking for duplicates. When the array is full it grows by five: with count
	 * 5 and length 5, a length-10 array is made and the 5 entries are copied over.
	 */
	private static void recordVisit(int type) {
		if(savedTypes == null) {
			savedTypes = new int[5];
		}
		
		if(savedCount == savedTypes.length) {
			int[] newIds = new int[savedCount+5];
			System.arraycopy(savedTypes, 0, newIds, 0, savedCount);
			savedTypes = newIds;
		}
		
		savedTypes[savedCount] = type;
		savedCount++;
		
	}
	
	/**
	 * Each NPC whose type appears in the saved list has visits raised once; the break stops
	 * duplicates in the list from counting twice. This is enough for a flags-0 NPC to refuse
	 * further interaction.
	 */
	public static void refreshVisits() {
		for(int i = 0; npcGrid!=null&&i<npcGrid.length; i++) {
			for(int j = 0; npcGrid[i]!=null&&j<npcGrid[i].length; j++) {
				for(int k = 0; k<savedCount; k++) {
					if(npcGrid[i][j].type == savedTypes[k]) {
						npcGrid[i][j].visits++;
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Writes the count and then that many ints, the format load reads. Errors are caught and
	 * printed, not rethrown, so the caller gets no sign that writing failed.
	 */
	public static void save(DataOutputStream out) {
		try{
			out.writeInt(savedCount);
			for(int i=0; i<savedCount; i++) {
				out.writeInt(savedTypes[i]);
			}
			System.out.println("NPC Информация успешно сохранены"+savedCount);
		} catch(Exception e) {
			System.out.println("Сохранить информацию неправильно NPC"+e);
		}
	}
	
	public static void load(DataInputStream in) {
		try{
			// Entries are appended through recordVisit to whatever list is already in memory.
			int len = in.readInt();
			for(int i=0; i<len; i++) {
				recordVisit(in.readInt());
			}
			System.out.println("NPC записи успешно читать"+len);
		} catch(Exception e) {
			System.out.println("NPC записи ошибка чтения"+e);
		}
		// Runs even after a read error, so visits are applied for whatever types were read before
		// the failure.
		refreshVisits();
	}
}
