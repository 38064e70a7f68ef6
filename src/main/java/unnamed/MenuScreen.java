/*
 * Drives the menu scene's screens outside gameplay. The state byte selects which branch
 * handleKeys, paint and update run. setState is the only method that prepares the text layout a
 * state's paint relies on (lines, textX/textY, widths, heights), so every state change must go
 * through it. Main-menu items double as state numbers, so firing item N calls setState(N). New
 * game and continue both reach the loading state, where update advances a counter once per call,
 * loads animations at fixed counts, builds the world through initWorld and switches to screen 3.
 * Store 1 holds the saved game: setState reads it, saveProgress writes it and the overwrite prompt
 * clears it.
 */
package unnamed;

import com.hf.base.Core;
import com.hf.base.GameMidlet;
import com.hf.base.Resources;
import com.hf.base.Storage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu scene covering the main menu, settings, help, about, exit dialog, intro, stage select,
 * overwrite prompt and loading screen. The state field picks the branch in handleKeys, paint, update
 * and setState.
 */
public final class MenuScreen implements Scene {
    // Текущая стадия игрового процесса
    private static short stage = 0;
    // Изображения меню и экрана загрузки
    public static Image[] images = null;
    // Число шагов загрузки
    private static short loadTotal = 100;

    // Пункты меню
    private final String[] menuItems = {"Новая игра ", // 0
            "Чтобы продолжить игру ", // 1
            "Настройки игры ", // 2
            "Игра Помощь ", // 3
            "Об игре ", // 4
            "Из игры "}; // 5
    // Позиция текстового поля
    private int textX;
    /**
     * Top edge of the text block. Help, about, intro and stage select each set it in setState;
     * stage select also uses textX and textY to place the description under the stage picture.
     */
    private int textY;
    // Прокрутка текста
    private int scrollY = 0;
    // Высота текстовой области
    private int textHeight;
    // Ширина текстового блока
    private int textWidth;
    // Высота текстового блока
    private int textBlockHeight;
    // Текст построчно
    private String[] lines = null;
    // Выбранный пункт меню
    public byte           selection;
    // Текущее состояние меню
    public byte           state;
    // Переменные для загрузки
    private static int loadCount;
    /**
     * Frame counter shared by two animations. The menu title slide resets it to 0 on each move and
     * counts up in paint, while stage select cycles it through 0..9 to move its arrows.
     */
    private byte          animFrame = 0;
    /**
     * Linear term of the slide offset, in pixels per frame.
     */
    private int           slideSpeed = 1;
    /**
     * Slide direction: 1 after a move to the previous item, -1 after a move to the next, and 0
     * when no slide is running. Paint sets it back to 0 once the slide finishes.
     */
    private byte          slideDirection = 0;
    /**
     * Quadratic term of the slide offset. With speed 1, the offset after n frames is 3*n*n/2 + n
     * in integer arithmetic.
     */
    private int           slideAccel = 3;
    /**
     * Phase of the menu arrows, 0..4, advanced on every menu paint. Each arrow is pushed outward
     * by twice this value.
     */
    private byte          arrowPhase = 0;
    /**
     * Set after the first complete load. Later loads jump straight to step 90, so the animations
     * already held in Game are not loaded again.
     */
    private static boolean loadLocked = false;

    /**
     * Вход в главное меню
     */
    public final void enter() {
        // setState(12) below replaces this value with the previous state when that state is 0..5,
        // and with 1 otherwise.
        selection = 1;
        setState((byte) 12);
    }

    /**
     * Обработка ввода в текущем состоянии
     */
    public final void handleKeys() {
        // Each branch reads KeyInput.keyCode or the Game key helpers for the current state only. A
        // state change made here takes effect on the next call.
        switch (state) {
            // Главное меню
            case 12:
                // Arrows wrap around the six items. Adding length - 1 instead of subtracting 1
                // keeps the operand non-negative, so from item 0 the previous item is (0 + 5) % 6
                // = 5.
                int length = this.menuItems.length;
                // A key code of 0 means no key this call, so idle calls change nothing.
                if (KeyInput.keyCode != 0) {
                    if (Game.isPrevPressed()) {
                        this.selection = (byte) ((this.selection + length - 1) % length);
                        // Setting the direction and resetting animFrame together makes paint
                        // restart the title slide from frame 0.
                        this.slideDirection = 1;
                        this.animFrame = 0;
                    } else {
                        if (Game.isNextPressed()) {
                            this.selection = (byte) ((this.selection + 1) % length);
                            this.slideDirection = -1;
                            this.animFrame = 0;
                        } else {
                            if (Game.isFirePressed()) {
                                // Номер пункта меню совпадает с номером состояния
                                this.setState(this.selection);
                                // Items other than the last set selection to 0, the first row of
                                // the screen just opened. The exit item keeps 5, so the exit
                                // dialog still paints the exit title behind it.
                                if (this.selection != length - 1) {
                                    this.selection = 0;
                                }
                            }
                        }
                    }
                }
                return;
            // Настройки
            case 2: {
                // Key codes are paired by empty cases that fall through, so each pair shares one
                // action: move up, decrease, toggle, move down, increase, or leave.
                switch (KeyInput.keyCode) {
                    case 1024: {
                    }
                    case 4: {
                        // The three rows (volume, music, effects) wrap around. Moving up from row
                        // 0 gives (0 - 1 + 3) % 3 = 2.
                        this.selection = (byte) ((this.selection - 1 + 3) % 3);
                        break;
                    }
                    case 4096: {
                    }
                    case 16: {
                        // On the music and effects rows, both left and right just toggle the flag;
                        // only the volume row has a direction.
                        switch (this.selection) {
                            case 0: {
                                // The volume is passed one lower; any limit on its range is left
                                // to the audio setter.
                                Game.audio.setVolume((byte) (Game.audio.getVolume() - 1));
                                break;
                            }
                            case 1: {
                                Hero.musicOn = !Hero.musicOn;
                                break;
                            }
                            case 2: {
                                Level.effectsOn = !Level.effectsOn;
                                break;
                            }
                        }
                        break;
                    }
                    case 2048: {
                    }
                    case 256: {
                        this.selection = (byte) ((this.selection + 1) % 3);
                        break;
                    }
                    case 8192: {
                    }
                    case 64: {
                        switch (this.selection) {
                            case 0: {
                                Game.audio.setVolume((byte) (Game.audio.getVolume() + 1));
                                break;
                            }
                            case 1: {
                                Hero.musicOn = !Hero.musicOn;
                                break;
                            }
                            case 2: {
                                Level.effectsOn = !Level.effectsOn;
                                break;
                            }
                        }
                        break;
                    }
                    case 0x10000: {
                    }
                    case 0x8000: {
                        // Leaving goes through setState(12), which reads the old state, so the
                        // menu cursor lands back on item 2, the settings entry.
                        this.setState((byte) 12);
                        break;
                    }
                }
                break;
            }
            // Помощь
            case 3: {
                // Help and about share the same scroll rules: scrollY stays at or below 0 and is
                // the offset passed to Screen.drawText.
                if (Game.isBackPressed()) {
                    this.setState((byte) 12);
                } else {
                    // Scrolling down lowers scrollY by 10 but not past textBlockHeight -
                    // textHeight. With a 240 px box and 300 px of text it stops at -60; text that
                    // fits inside the box keeps scrollY at 0.
                    if (Game.isNextPressed() || Game.isDownPressed()) {
                        // Прокрутка вниз
                        this.scrollY = this.textBlockHeight > this.textHeight ? 0 : (this.scrollY - 10 > this.textBlockHeight - this.textHeight ? this.scrollY - 10 : this.textBlockHeight - this.textHeight);
                    } else {
                        // Scrolling up adds 10 and clamps at 0, so -5 becomes 0 and -30 becomes
                        // -20.
                        if (Game.isPrevPressed() || Game.isUpPressed()) {
                            // Прокрутка вверх
                            this.scrollY = (this.scrollY + 10 > 0) ? 0 : (this.scrollY + 10);
                        }
                    }
                }
                break;
            }
            // Об игре
            case 4: {
                if (Game.isBackPressed()) {
                    // Назад в меню
                    this.setState((byte) 12);
                    break;
                }
                // Same clamping as help, using the heights measured for the about text in
                // setState(4).
                if (Game.isNextPressed() || Game.isDownPressed()) {
                    // Прокрутка вниз
                    this.scrollY = this.textBlockHeight > this.textHeight ? 0 : (this.scrollY - 10 > this.textBlockHeight - this.textHeight ? this.scrollY - 10 : this.textBlockHeight - this.textHeight);
                } else {
                    if (Game.isPrevPressed() || Game.isUpPressed()) {
                        // Прокрутка вверх
                        this.scrollY = (this.scrollY + 10 > 0) ? 0 : (this.scrollY + 10);
                    }
                }
                break;
            }
            // Подтверждение выхода
            case 5: {
                // In the exit dialog, 0x8000 ends the MIDlet and 0x10000 returns to the menu with
                // the cursor on the exit item; every other key is ignored.
                switch (KeyInput.keyCode) {
                    case 0x8000: {
                        // destroyApp runs before notifyDestroyed, so the MIDlet's own shutdown
                        // code runs before the platform is told the application has ended.
                        GameMidlet.instance.destroyApp(true);
                        GameMidlet.instance.notifyDestroyed();
                        return;
                    }
                    case 0x10000: {
                        // Назад в меню
                        this.setState((byte) 12);
                        return;
                    }
                }
                return;
            }
            // States 0 and 1 take no input here. setState normally redirects them elsewhere, and
            // state 1 stays set only after a running session was resumed on screen 3.
            case 0:

            case 1: {
                break;
            }
            // Вступительный текст
            case -3: {
                // Each press turns an intro page. selection counts the pages, so pages 1..4 show
                // texts 18..21 (selection + 17).
                switch (KeyInput.keyCode) {
                    case 32:
                    case 0x4000: {
                        this.selection++;
                        // When selection reaches 5 there is no break, so control falls into the
                        // 0x10000 branch and the intro ends the same way as a skip.
                        if (this.selection < 5) {
                            this.lines = TextWrapper.wrapText(Screen.font, MenuScreen.getHelpText(this.selection + 17), this.textWidth);
                            break;
                        }
                    }
                    case 0x10000: {
                        // Сброс данных перед новой игрой
                        if (GameMidlet.engine != null) {
                            GameMidlet.engine.session = null;
                        }
                        // All run state is cleared here, so the next load builds a fresh hero,
                        // item lists, messages, tasks and level progress instead of reusing the
                        // previous game's.
                        Game.level = null;
                        Hero.ready = false;
                        Game.hero = null;
                        Npc.savedTypes = null;
                        Npc.savedCount = 0;
                        if (Game.lootGroup != null) {
                            Game.lootGroup.items.removeAllElements();
                        }
                        System.out.println("Пустой элемент ");
                        if (Item.instances != null) {
                            Item.instances.removeAllElements();
                        }
                        Item.recordCount = 0;
                        Hud.messages = null;
                        Hud.messageCount = 0;
                        Hud.messageTimer = 0;
                        TaskManager.taskRecords = null;
                        TaskManager.highestTask = -1;
                        Level.maxStage = 0;
                        Level.savedData = null;
                        Level.savedCount = 0;
                        // Game.level was just cleared, so initWorld will build stage 13 during
                        // loading.
                        MenuScreen.stage = 13;
                        // Because loading is entered from state -3, setState picks text 32 as the
                        // loading caption.
                        this.setState((byte) -127);
                        System.out.println("Загрузите игру для завершения ");
                        return;
                    }
                }
                return;
            }
            // Выбор стадии
            case -1: {
                // The stage cursor runs from 1 up to one past the highest cleared stage.
                switch (KeyInput.keyCode) {
                    case 16:
                    case 0x1000: {
                        // Moving back stops at 1. The description is rewrapped for text selection
                        // + 4, so stage 1 shows text 5.
                        this.selection = this.selection > 1 ? (byte) (this.selection - 1) : this.selection;
                        this.lines = TextWrapper.wrapText(Screen.font, MenuScreen.getHelpText(this.selection + 4), this.textWidth);
                        break;
                    }
                    case 32:
                    case 0x8000:
                    case 0x4000: {
                        // Confirming switches to screen 3 and then starts a character action. The
                        // guide gets state 17 while the tutorial is unfinished and a stage above 0
                        // is selected; otherwise the hero gets state 23 with its current
                        // direction.
                        GameMidlet.engine.switchScreen((byte) 3);
                        if (Game.tutorialStep < Game.tutorialLength) {
                            if (this.selection > 0) {
                                Game.guide.setState((byte) 17, (byte) 0);
                                break;
                            }
                        }
                        Game.hero.setState((byte) 23, Game.hero.direction);
                        break;
                    }
                    case 8192:
                    case 64: {
                        // The upper bound is maxStage + 1, limited to the last title-frame index.
                        // With maxStage 3 and 13 title frames, the cursor stops at 4.
                        int stageCheck = Level.maxStage + 1 < Resources.stageTitleFrames.length - 1 ? Level.maxStage + 1 : Resources.stageTitleFrames.length - 1;
                        this.selection = this.selection < stageCheck ? (byte) (this.selection + 1) : this.selection;
                        this.lines = TextWrapper.wrapText(Screen.font, MenuScreen.getHelpText(this.selection + 4), this.textWidth);
                        break;
                    }
                    case 0x10000: {
                        // Back goes through setState(1), which resumes the session, loads the save
                        // or starts the intro, rather than returning to the main menu.
                        this.setState((byte) 1);
                        break;
                    }
                }
                break;
            }
            case -2: {
                switch (KeyInput.keyCode) {
                    case 32: {
                    }
                    case 0x8000: {
                        // State -2 resumes the same way as stage select, but without the tutorial
                        // check.
                        GameMidlet.engine.switchScreen((byte) 3);
                        Game.hero.setState((byte) 23, Game.hero.direction);
                        break;
                    }
                    case 0x10000: {
                        this.setState((byte) 1);
                        break;
                    }
                }
                break;
            }
            // Вопрос о перезаписи сохранения
            case 125: {
                // At the overwrite prompt, 0x8000 clears store 1 and drops the session before the
                // intro starts. 0x10000 returns to the menu, and any other key is ignored.
                if (KeyInput.keyCode == 0x8000) {
                    // Стереть сохранение и начать новую игру
                    Storage.open(1).clear();
                    GameMidlet.engine.session = null;
                    setState((byte) -3);
                    return;
                } else if (KeyInput.keyCode != 0x10000) {
                    return;
                }
                // Назад в меню
                this.setState((byte) 12);
                return;
            }
        }
    }

    /**
     * Запуск выбранной стадии
     */
    public final void startGame() {
        // Номер стадии по номеру пункта выбора
        if (this.selection == 4) {
            // Selections 4, 8 and 12 map to stages 10, 11 and 12. The others shift down by how
            // many of those three they pass, so selection 6 gives stage 5 and selection 10 gives
            // stage 8.
            stage = 10;
        } else if (this.selection == 8) {
            stage = 11;
        } else if (this.selection == 12) {
            stage = 12;
        } else {
            if (this.selection > 8) {
                stage = (short) (this.selection - 2);
            } else if (this.selection > 4) {
                stage = (short) (this.selection - 1);
            } else {
                stage = this.selection;
            }
        }
        // The engine reset and the emptied item list come before the level rebuild, so no item
        // from the previous stage remains. Item.instances must be non-null here, because it is
        // emptied without a check.
        GameMidlet.engine.reset();
        Item.instances.removeAllElements();

        // Game.level must be null here, or initWorld keeps the old Level instead of building one
        // for the new stage.
        Game.level = null;
        System.out.println("Контрольно-пропускной пункт был отправиться в путь " + stage);
        this.initWorld();

        System.out.println("Загрузка карты завершен " + MenuScreen.stage);
        // Level.start runs only after the switch to screen 3, and with the level initWorld has
        // just built.
        GameMidlet.engine.switchScreen((byte) 3);
        Level.start(Game.level);
    }

    /**
     * Отрисовка текущего состояния
     * @param g
     */
    public final void paint(Graphics g) {
        // Besides drawing the current state, paint advances arrowPhase, animFrame and
        // Game.blinkFrame, so these animations advance once per paint call.
        switch (this.state) {
            // Экран загрузки
            case -127: {
                g.setColor(0x00000000);
                g.fillRect(0, 0, Screen.width, Screen.height);
                // On the loading screen, the bar image is centred 60 px above its own height from
                // the bottom, and images[10] is drawn at the same anchor.
                int barWidth = MenuScreen.images[11].getWidth();
                int x = Screen.width / 2;
                int y = Screen.height - MenuScreen.images[11].getHeight() - 60;
                g.setColor(0x00FF6666);
                g.drawImage(MenuScreen.images[10], x, y, Graphics.HCENTER | Graphics.TOP);
                // Процент загрузки
                Screen.drawNumber(g, 100 * loadCount / loadTotal, x, y - 3, 5, Graphics.BOTTOM | Graphics.RIGHT);
                Screen.drawGlyph(g, x, y - 3, 10, Graphics.BOTTOM | Graphics.LEFT);
                // Заполненная часть полосы загрузки
                int filled = barWidth * loadCount / loadTotal;
                // The clip reveals only the left `filled` pixels of the centred bar: with a 200 px
                // bar and loadCount 45, 200 * 45 / 100 = 90 px show. Since loadTotal is 100, the
                // percentage drawn above equals loadCount.
                g.setClip(x - MenuScreen.images[11].getWidth() / 2, y, filled, MenuScreen.images[11].getHeight());
                g.drawImage(MenuScreen.images[11], x, y, Graphics.HCENTER | Graphics.TOP);
                // The caption wrapped in setState(-127) is centred horizontally, a third of the
                // way down the screen.
                Screen.drawText(g, this.lines, (Screen.width - this.textWidth) / 2, Screen.height / 3, this.textWidth, this.textBlockHeight, 0);
                break;
            }
            // Меню
            case 12:
            case 5:
                // The menu and the exit dialog share this branch, so the dialog is drawn over the
                // live menu.
                g.setColor(0x00FFFF00);
                g.drawImage(MenuScreen.images[0], 0, 0, 0);
                int titleWidth = g.getFont().stringWidth(this.menuItems[this.selection]);
                // Координаты стрелок
                int rowX = (Screen.width - MenuScreen.images[2].getWidth() * 2 - MenuScreen.images[4].getWidth()) / 2;
                int rowY = Screen.height - 50;
                g.drawImage(MenuScreen.images[1], 0, rowY, 0);
                // rowY moves down by half the height difference, which centres the arrows on the
                // images[1] strip.
                rowY += (MenuScreen.images[1].getHeight() - MenuScreen.images[2].getHeight()) / 2;
                g.drawImage(MenuScreen.images[2], rowX - (this.arrowPhase << 1), rowY, Graphics.TOP | Graphics.LEFT);// Стрелка влево
                g.drawImage(MenuScreen.images[3], rowX + (this.arrowPhase << 1) + MenuScreen.images[2].getWidth() + MenuScreen.images[4].getWidth(), rowY, Graphics.TOP | Graphics.LEFT);// Стрелка вправо
                // arrowPhase cycles 0..4, moving each arrow 0 to 8 px outward.
                this.arrowPhase = (byte) ((this.arrowPhase + 1) % 5);
                // Область названия пункта
                rowX += MenuScreen.images[2].getWidth();
                // Clipping to the title slot keeps the sliding titles inside it.
                g.setClip(rowX, rowY, MenuScreen.images[4].getWidth(), MenuScreen.images[4].getHeight());
                if (this.slideDirection != 0) {
                    // Сдвиг названий при смене пункта
                    this.animFrame++;
                    // The old item is found by stepping against the direction. After a move to the
                    // previous item (direction 1), the old item is selection + 1, wrapped by the
                    // item count.
                    int oldSelection = (this.selection + this.slideDirection + this.menuItems.length) % this.menuItems.length;
                    // Accelerating offset. With accel 3 and speed 1, frames 1..4 give 2, 8, 16 and
                    // 28 px, clamped to titleWidth.
                    int slide = this.slideAccel * this.animFrame * this.animFrame / 2 + this.slideSpeed * this.animFrame;

                    slide = slide > titleWidth ? titleWidth : slide;
                    g.drawImage(MenuScreen.images[oldSelection + 4], rowX + slide * this.slideDirection, rowY, Graphics.TOP | Graphics.LEFT);
                    // The new title trails the old one by titleWidth + 4 px, leaving a 4 px gap
                    // between them.
                    g.drawImage(MenuScreen.images[this.selection + 4], rowX + (slide - titleWidth - 4) * this.slideDirection, rowY, Graphics.TOP | Graphics.LEFT);
                    // Once slide + 4 reaches titleWidth the slide is over, and the next paint
                    // draws the selected title statically.
                    if (slide + 4 >= titleWidth) {
                        this.slideDirection = 0;
                    }
                } else {
                    g.drawImage(MenuScreen.images[this.selection + 4], rowX, rowY, Graphics.TOP | Graphics.LEFT);
                }
                if (this.state == 5) {
                    // Окно подтверждения выхода
                    short[] confirmKey = Resources.softKeyFrames[9];
                    short[] backKey = Resources.softKeyFrames[11];
                    // Координаты и размер окна
                    int bw = Screen.width * 3 / 4;
                    int bh = (this.lines.length + 2) * Screen.font.getHeight() + confirmKey[3];
                    int bx = Screen.width - bw >> 1;
                    int by = Screen.height - bh >> 1;
                    Screen.drawFrame(g, bx, by, bw, bh);
                    g.setClip(bx, by, bw, bh);
                    Screen.drawText(g, this.lines, bx + 5, by + 5, bw, bh, 0);
                    // The soft keys sit 5 px inside the box's bottom corners, confirm on the left
                    // and back on the right.
                    Screen.drawFrame(g, bx + 5, by - 5 + bh, confirmKey, Resources.softKeyImage, Graphics.BOTTOM | Graphics.LEFT);
                    Screen.drawFrame(g, bx + bw - 5, by - 5 + bh, backKey, Resources.softKeyImage, Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            // Помощь
            case 3: {
                g.setColor(0x00000000);
                g.fillRect(0, 0, Screen.width, Screen.height);
                g.setColor(0x00FFFF00);
                int x = Screen.width / 2;
                // blinkFrame cycles 0..5, and the arrow offset 4 * blinkFrame / 6 gives 0, 0, 1,
                // 2, 2, 3 px, which makes the arrows bob.
                Game.blinkFrame = (Game.blinkFrame + 1) % 6;
                // The up arrow shows whenever the text has been scrolled, and the down arrow shows
                // while scrollY is still above the clamp used in handleKeys.
                if (this.scrollY < 0) {
                    // Стрелка вверх
                    Screen.drawFrame(g, x, 10 - ((2 * Game.blinkFrame) << 1) / 6, Resources.scrollArrowFrames[0], Resources.scrollArrowImage, Graphics.HCENTER | Graphics.TOP);
                }
                if (this.scrollY > this.textBlockHeight - this.textHeight) {
                    // Стрелка вниз
                    Screen.drawFrame(g, x, Screen.height - 10 + ((2 * Game.blinkFrame) << 1) / 6, Resources.scrollArrowFrames[1], Resources.scrollArrowImage, Graphics.HCENTER | Graphics.BOTTOM);
                }

                Screen.drawText(g, this.lines, this.textX, this.textY, this.textWidth, this.textBlockHeight, this.scrollY);
                g.setColor(0x00A7B9F1);
                g.drawString("Назад ", Screen.width - 5, Screen.height - 5, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            }
            // Об игре
            case 4: {
                g.setColor(0x00000000);
                g.fillRect(0, 0, Screen.width, Screen.height);
                // The about text is centred on the middle of the screen and uses the same scroll
                // offset as help.
                Screen.drawTextColored(g, this.lines, Screen.width / 2, this.textY, this.textWidth, this.textBlockHeight, this.scrollY, 0x00A7B9F1, Graphics.HCENTER | Graphics.TOP);
                // Треугольники прокрутки
                int x = Screen.width / 2;
                int y = 0;

                // Same up and down tests as help. Each triangle is drawn as three lines and is 10
                // px wide and 10 px tall.
                if (this.scrollY < 0) {
                    g.drawLine(x, 5, x - 5, 15);
                    g.drawLine(x, 5, x + 5, 15);
                    g.drawLine(x - 5, 15, x + 5, 15);
                }
                if (this.scrollY > this.textBlockHeight - this.textHeight) {
                    y = Screen.height - 5;
                    g.drawLine(x, y, x - 5, y - 10);
                    g.drawLine(x, y, x + 5, y - 10);
                    g.drawLine(x - 5, y - 10, x + 5, y - 10);
                }

                g.setColor(0x00A7B9F1);
                g.drawString("Назад ", Screen.width - 5, Screen.height - 5, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            }

            // Вступительный текст
            case -3: {
                g.setColor(0x00000000);
                g.fillRect(0, 0, Screen.width, Screen.height);
                // The intro text uses the centred position computed in setState(-3) and is never
                // scrolled.
                Screen.drawText(g, this.lines, this.textX, this.textY, this.textWidth, this.textBlockHeight, 0);
                Screen.drawFrame(g, Screen.width / 2, Screen.height - 10 - Screen.font.getHeight(), Resources.promptFrames[2], Resources.promptImage, Graphics.HCENTER | Graphics.BOTTOM);
                g.setColor(0x00A7B9F1);
                g.drawString("Перейти ", Screen.width - 5, Screen.height - 5, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            }

            case -2: {
                // State -2 draws only its prompt at a fixed position and does not clear the screen
                // first.
                g.setColor(0x0000FF00);
                g.drawString("Возвратиться? ", 10, 100, 0);
                break;
            }

            // Выбор стадии
            case -1: {
                // The clip is reset to the full screen so that no smaller clip limits this screen.
                g.setClip(0, 0, Screen.width, Screen.height);
                g.drawImage(Resources.stageImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);

                this.animFrame = (byte) ((this.animFrame + 1) % 10);

                // The stage picture stageImages[selection] is centred 8 px from the top.
                // stageImages[0] is the backdrop, so stage pictures start at index 1.
                int cx = (Screen.width - Resources.stageImages[this.selection].getWidth()) / 2;
                g.drawImage(Resources.stageImages[this.selection], cx, 8, 0);
                // Both arrows move outward by 2 * animFrame, 0 to 18 px, from 20 px inside the
                // picture's edges.
                Screen.drawFrame(g, cx + 20 - (this.animFrame << 1), 13, Resources.arrowFrames[12], Resources.arrowImage, Graphics.TOP | Graphics.LEFT);// Стрелка влево
                Screen.drawFrame(g, cx - 20 + Resources.stageImages[this.selection].getWidth() + (this.animFrame << 1), 13, Resources.arrowFrames[13], Resources.arrowImage, Graphics.TOP | Graphics.RIGHT);// Стрелка вправо
                // Название стадии
                g.setColor(0xFF0000);
                Screen.drawFrame(g, Screen.width / 2, 13, Resources.stageTitleFrames[this.selection], Resources.stageTitleImage, Graphics.HCENTER | Graphics.TOP);
                // Отметка, пройдена ли стадия
                int status = Level.maxStage >= this.selection ? 0 : 1;
                Screen.drawFrame(g, cx + Resources.stageImages[this.selection].getWidth(), 13 + Resources.stageImages[this.selection].getHeight(), Resources.stageStatusFrames[status], Resources.stageStatusImage, Graphics.BOTTOM | Graphics.RIGHT);
                // The description box is as wide as its first wrapped line, and its height is the
                // space below the picture set in setState(-1).
                Screen.drawText(g, this.lines, this.textX, this.textY, g.getFont().stringWidth(this.lines[0]), this.textHeight, this.scrollY);
                short[] confirmKey = Resources.softKeyFrames[9];
                short[] backKey = Resources.softKeyFrames[11];
                Screen.drawFrame(g, 5, Screen.height - 5, confirmKey, Resources.softKeyImage, Graphics.BOTTOM | Graphics.LEFT);
                Screen.drawFrame(g, Screen.width - 5, Screen.height - 5, backKey, Resources.softKeyImage, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            }
            // Настройки
            case 2: {
                g.setColor(0x00000000);
                g.fillRect(0, 0, Screen.width, Screen.height);
                g.setColor(0x00FFFFFF);
                // x - центр экрана, step - шаг строк
                int x = Screen.width / 2;
                // The row step is entry 3 of label frame 23 plus 2 px.
                int step = Resources.labelFrames[23][3] + 2;
                // Top row position that centres four row steps; height 320 and step 20 give 120.
                // Rows are drawn bottom-anchored at top, top + step and top + 2 steps.
                int top = (Screen.height - (step << 2)) / 2;
                // cursor puts the arrow pair on the selected row, shifted by half the difference
                // between entry 3 of the arrow frame and of the label frame.
                int cursor = this.selection * step + (Resources.settingArrowFrames[11][3] - Resources.labelFrames[0][3]) / 2;
                Screen.drawFrame(g, x, top + cursor, Resources.settingArrowFrames[11], Resources.settingArrowImage, Graphics.BOTTOM | Graphics.LEFT);
                Screen.drawFrame(g, x + Resources.labelFrames[0][2] / 2 + Resources.settingArrowFrames[11][2], top + cursor, Resources.settingArrowFrames[12], Resources.settingArrowImage, Graphics.BOTTOM | Graphics.LEFT);
                // Each label has a plain frame and a highlighted frame, and the selected row uses
                // the highlighted one: 24 instead of 23, 26 instead of 25, 46 instead of 45.
                int index = (this.selection == 0) ? 24 : 23;
                Screen.drawFrame(g, x, top, Resources.labelFrames[index], Resources.labelImage, Graphics.BOTTOM | Graphics.RIGHT);
                index = (this.selection == 0) ? 2 : 5;
                // The volume number is drawn in style 2 when its row is selected and in style 5
                // otherwise.
                Screen.drawNumber(g, Game.audio.volume, x + 10 + Resources.settingArrowFrames[11][2], top, index, Graphics.BOTTOM | Graphics.LEFT);
                index = (this.selection == 1) ? 26 : 25;
                Screen.drawFrame(g, x, top + step, Resources.labelFrames[index], Resources.labelImage, Graphics.BOTTOM | Graphics.RIGHT);
                // On and off values use frames 32 and 33, or 34 and 35 when their row is selected.
                index = Hero.musicOn ? 32 : 33;
                index = (this.selection == 1) ? index + 2 : index;
                Screen.drawFrame(g, x + 2 + Resources.settingArrowFrames[11][2], top + step, Resources.labelFrames[index], Resources.labelImage, Graphics.BOTTOM | Graphics.LEFT);
                index = (this.selection == 2) ? 46 : 45;
                Screen.drawFrame(g, x, top + step + step, Resources.labelFrames[index], Resources.labelImage, Graphics.BOTTOM | Graphics.RIGHT);
                index = Level.effectsOn ? 32 : 33;
                index = (this.selection == 2) ? index + 2 : index;
                Screen.drawFrame(g, x + 2 + Resources.settingArrowFrames[11][2], top + step + step, Resources.labelFrames[index], Resources.labelImage, Graphics.BOTTOM | Graphics.LEFT);
                // Левая и правая команды
                short[] confirmKey = Resources.softKeyFrames[9];
                short[] backKey = Resources.softKeyFrames[10];
                Screen.drawFrame(g, 0, Screen.height, confirmKey, Resources.softKeyImage, Graphics.BOTTOM | Graphics.LEFT);
                Screen.drawFrame(g, Screen.width, Screen.height, backKey, Resources.softKeyImage, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            }
            // Вопрос о перезаписи сохранения
            case 125: {
                g.setColor(0x00000000);
                g.fillRect(0, 0, Screen.width, Screen.height);
                g.setColor(0x00FFFFFF);
                // The prompt is centred using the width of its first line and the height of its
                // whole block.
                int x = (Screen.width - Screen.font.stringWidth(this.lines[0])) / 2;
                int y = (Screen.height - this.textBlockHeight) / 2;
                Screen.drawText(g, this.lines, x, y, this.textWidth, this.textBlockHeight, 0);
                g.drawString("Да ", 10, Screen.height - 10, Graphics.BOTTOM | Graphics.LEFT);
                g.drawString("Нет ", Screen.width - 10, Screen.height - 10, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            }
        }
    }

    /**
     * Процесс загрузки
     */
    public final void update(long time) {
        // Only the loading state does work here. Each call adds one to loadCount, so a full load
        // takes 100 calls and each case below runs on exactly one of them.
        switch (state) {
            // Загрузка экрана
            case -127: {
                loadCount++;
                // Повторная загрузка пропускает загрузку ресурсов
                if (MenuScreen.loadLocked && loadCount < 90) {
                    loadCount = 90;
                }

                switch (loadCount) {
                    case 4: {
                        // Each loading step runs on its own call. A failed load is printed, the
                        // Game field it would set keeps its previous value, and loading continues.
                        this.loadRole();
                        break;
                    }

                    case 5: {
                        // Загрузка босса
                        try {
                            Game.boss1Anim = ResourceLoader.load("/enemy/boss1.anu", false, Resources.loader());
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                        break;
                    }
                    case 6: {
                        // Загрузка босса
                        try {
                            Game.boss2Anim = ResourceLoader.load("/enemy/boss2.anu", false, Resources.loader());
                            Game.caoAnim = ResourceLoader.load("/zhadan/cao.anu", false, Resources.loader());
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                        break;
                    }
                    case 7: {
                        // Загрузка босса
                        try {
                            Game.boss3Anim = ResourceLoader.load("/enemy/boss3.anu", false, Resources.loader());
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                        break;
                    }
                    // Counts 9, 12 and 15 do nothing; they only advance the bar.
                    case 9: {
                        break;
                    }
                    case 12: {
                        break;
                    }
                    case 15: {
                        break;
                    }

                    case 20: {
                        try {
                            Game.zhadanAnim = ResourceLoader.load("/zhadan/zhadan.anu", false, Resources.loader());
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                        break;
                    }
                    case 23: {
                        // Загрузка врагов
                        try {
                            Game.enemy1Anim = ResourceLoader.load("/enemy/enemy1.anu", false, Resources.loader());
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                        break;
                    }
                    case 24: {
                        try {
                            Game.enemy2Anim = ResourceLoader.load("/enemy/enemy2.anu", false, Resources.loader());
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                        break;
                    }
                    case 25: {
                        try {
                            Game.enemy3Anim = ResourceLoader.load("/enemy/enemy3.anu", false, Resources.loader());
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                        break;
                    }
                    case 26: {
                        try {
                            Game.enemy4Anim = ResourceLoader.load("/enemy/enemy4.anu", false, Resources.loader());
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                        break;
                    }
                    case 27: {
                        try {
                            Game.enemy5Anim = ResourceLoader.load("/enemy/enemy5.anu", false, Resources.loader());
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                        break;
                    }
                    case 28: {
                        try {
                            Game.enemy6Anim = ResourceLoader.load("/enemy/enemy6.anu", false, Resources.loader());
                            Game.enemy7Anim = ResourceLoader.load("/enemy/enemy7.anu", false, Resources.loader());
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                        break;
                    }
                    case 30: {
                        // Группы предметов создаются один раз
                        if (Game.potionGroup == null) {
                            // The null checks keep existing groups, and their contents, across
                            // repeated loads. The byte argument tells the seven groups apart.
                            Game.potionGroup = new ItemGroup((byte) 2);
                        }
                        if (Game.armorGroup == null) {
                            Game.armorGroup = new ItemGroup((byte) 0);
                        }
                        if (Game.weaponGroup == null) {
                            Game.weaponGroup = new ItemGroup((byte) 1);
                        }
                        if (Game.quickGroup == null) {
                            Game.quickGroup = new ItemGroup((byte) 3);
                        }
                        if (Game.lootGroup == null) {
                            Game.lootGroup = new ItemGroup((byte) 4);
                        }
                        if (Game.accessoryGroup == null) {
                            Game.accessoryGroup = new ItemGroup((byte) 6);
                        }
                        if (Game.characterGroup == null) {
                            Game.characterGroup = new ItemGroup((byte) 5);
                        }
                        break;
                    }
                    case 70: {
                        // Загрузка карты
                        try {
                            // The map animation must be loaded before step 90, because initWorld
                            // builds the level markers from Game.mapAnim.
                            Game.mapAnim = ResourceLoader.load("/map0/CunZhuang.anu", false, Resources.loader());
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                        break;
                    }
                    case 90: {
                        // Загрузка игрового мира
                        this.initWorld();
                        System.gc();
                        break;
                    }
                    case 100: {
                        // Resetting loadCount lets the next load start from 0, and loadLocked, set
                        // here, makes that next load skip ahead to 90.
                        loadCount = 0;
                        GameMidlet.engine.switchScreen((byte) 3);
                        MenuScreen.loadLocked = true;
                    }
                }
                break;
            }
            case 0: {

                return;
            }
        }
    }

    /**
     * Сохранить все меню
     */
    public static void saveMenus() {
        // Only writes a log line; nothing is stored.
        try {
            System.out.println("Меню успешно сохранены ");
        } catch (Exception error) {
            System.out.println("Меню для сохранения ошибке " + error);
        }
    }

    // Создание маркеров и уровня текущей стадии
    private static void initWorld() {
        // Markers are created once and then reused for every stage. Both use action 4 of the map
        // animation: the start marker is set to frame 0 and the end marker to direction 1.
        if (Level.startMarker == null) {
            Level.startMarker = new Marker(Game.mapAnim, 0, 0);
            Level.startMarker.setAction(4);
            Level.startMarker.setFrame(0);
        }
        if (Level.endMarker == null) {
            Level.endMarker = new Marker(Game.mapAnim, 0, 0);
            Level.endMarker.setAction(4);
            Level.endMarker.setDirection(1);

        }
        // Если уровень не загружен
        if (Game.level == null) {
            // A level is built from the static stage only when Game.level is null. startGame and
            // the new-game reset clear it first, so a new level is always made in those paths.
            System.out.println("Текущие " + MenuScreen.stage);
            Game.level = new Level(MenuScreen.stage);
        }
    }

    /**
     * Загрузка анимации героя
     */
    private static void loadRole() {
        // On failure the error is printed and Game.roleAnim keeps its previous value; the loading
        // sequence continues regardless.
        try {
            Game.roleAnim = ResourceLoader.load("/role/role.anu", false, Resources.loader());
        } catch (Exception error) {
            error.printStackTrace();

            return;
        }
    }

    /**
     * Переход в новое состояние
     * @param newState
     */
    public final void setState(byte newState) {
        // this.state is assigned only at the end, so inside the switch it still holds the previous
        // state; the -127 and 12 branches depend on that.
        Core.reset((byte) 8);
        switch (newState) {
            case 3: {
                // Помощь
                this.textX = 10;
                this.textY = Screen.height / 8;
                this.textWidth = Screen.width - (this.textX << 1);
                this.textBlockHeight = Screen.height - (this.textY << 1);
                this.lines = TextWrapper.wrapText(Screen.font, MenuScreen.getHelpText(4), this.textWidth);
                this.textHeight = this.lines.length * Screen.font.getHeight();
                break;
            }

            case 4: {
                // Об игре
                this.textX = 10;
                this.textY = Screen.height / 8;
                this.textWidth = Screen.width - (this.textX << 1);
                this.textBlockHeight = Screen.height - (this.textY << 1);
                // Same layout as help, using text 3.
                this.lines = TextWrapper.wrapText(Screen.font, MenuScreen.getHelpText(3), this.textWidth);
                this.textHeight = this.lines.length * Screen.font.getHeight();
                break;
            }

            case 5: {
                // The exit text width is the dialog width (three quarters of the screen) less 5 px
                // of padding on each side.
                this.textWidth = Screen.width * 3 / 4 - 10;
                this.lines = TextWrapper.wrapText(Screen.font, "Выйти? ", this.textWidth);
                this.textHeight = this.textBlockHeight = this.lines.length * Screen.font.getHeight();
                break;
            }

            case 1:
                // Continue resumes a running session on screen 3. Otherwise it loads the save when
                // store 1 has records, or starts the intro when the store is empty. The
                // redirecting calls return, so the inner call sets the state.
                if (GameMidlet.engine.session != null) {
                    // Возврат в начатую игру
                    GameMidlet.engine.switchScreen((byte) 3);
                } else {
                    // Продолжить сохранённую игру, если она есть
                    if (Storage.open(1).recordCount() > 0) {
                        this.setState((byte) -127);
                        return;
                    }
                    this.setState((byte) -3);
                    return;
                }
                break;
            case 125:
                this.textWidth = Screen.width - 20;
                // The prompt wraps text 50 to the screen width less 20 px.
                this.lines = TextWrapper.wrapText(Screen.font, MenuScreen.getHelpText(50), this.textWidth);
                this.textHeight = this.textBlockHeight = this.lines.length * Screen.font.getHeight();
                break;
            // Выбор стадии
            case -1: {
                // The cursor starts one past the highest cleared stage, capped at 12. With
                // maxStage 5 it starts at 6; with no stage cleared it starts at 1.
                this.selection = Level.maxStage > 0 ? (byte) (Level.maxStage + 1) : 1;
                this.selection = this.selection > 12 ? 12 : this.selection;
                this.textX = (Screen.width - Resources.stageImages[1].getWidth()) / 2;
                this.textY = 8 + Resources.stageImages[1].getHeight();
                this.textWidth = Screen.width - (this.textX << 1);
                this.lines = TextWrapper.wrapText(Screen.font, MenuScreen.getHelpText(4 + this.selection), this.textWidth);
                // textHeight here is the space from the top of the description to 10 px above the
                // bottom of the screen.
                this.textHeight = Screen.height - 10 - this.textY;
                break;
            }
            case 0: {
                // Если сохранение уже есть, спросить о перезаписи
                if (Storage.open(1).recordCount() > 0) {
                    this.setState((byte) 125);
                    return;
                }
                this.setState((byte) -3);
                return;
            }
            case -2: {
                this.selection = 0;
                break;
            }
            case -3: {
                // Intro page 0 is text 17, centred both ways in a box 20 px narrower than the
                // screen.
                this.selection = 0;
                this.textWidth = Screen.width - 20;
                this.textX = (Screen.width - this.textWidth) / 2;
                this.lines = TextWrapper.wrapText(Screen.font, MenuScreen.getHelpText(17), this.textWidth);
                this.textHeight = this.textBlockHeight = Screen.font.getHeight() * this.lines.length;
                this.textY = (Screen.height - this.textBlockHeight) / 2;
                break;
            }
            case -127: {
                // Экран загрузки
                // Store 1 is read into the engine before any loading step runs.
                Storage.open(1).read(GameMidlet.engine);
                // textId picks the loading caption: text 32 right after the intro, otherwise a
                // random tip.
                int textId = 0;

                // После вступления - свой текст, иначе случайная подсказка
                if (this.state == -3) {
                    textId = 32;
                } else {
                    // nextInt() % 11 lies in -10..10, and Math.abs turns that into 0..10, so the
                    // tip id is 22..32.
                    textId = Math.abs(Core.random.nextInt() % 11) + 22;
                }
                this.textWidth = Screen.width - 20;
                this.lines = TextWrapper.wrapText(Screen.font, MenuScreen.getHelpText(textId), this.textWidth);
                this.textBlockHeight = Screen.font.getHeight() * this.lines.length;
                break;
            }
            case 12: {
                // Returning to the menu drops the text layout and the scroll position, so help and
                // about start from the top next time.
                this.lines = null;
                this.textBlockHeight = 0;
                this.textWidth = 0;
                this.textHeight = 0;
                this.scrollY = 0;
                // Курсор на пункт, из которого вернулись
                this.selection = this.state;
                // States outside 0..5, such as 125 or -1, leave the cursor on item 1.
                if (this.selection < 0 || this.selection >= this.menuItems.length) {
                    this.selection = 1;
                }
                break;
            }
        }
        this.state = newState;
    }

    /**
     * Тексты меню и подсказок по номеру
     * @param id
     * @return
     */
    public static String getHelpText(int id) {
        // Ids 5..16 are the stage texts reached as selection + 4, 17..21 the intro pages, 22..32
        // the loading captions, and 50 the overwrite prompt. Ids 0..2 and every unlisted id return
        // null.
        String helpTxt = null;
        switch (id) {
            case 0:
            case 1:
            case 2: {

                break;
            }
            // Об игре
            case 3: {
                helpTxt = "Название игры \n Dark soul of the town of Redemption Song \n supplied by Orion \n Перевод от Nordlight \n Сайт nordlight.example \n ICQ 123456789";
                break;
            }
            // Управление
            case 4: {
                helpTxt = "Управление \n 1,2,3 - прыжок в разных направлениях. два раза 2 - двойной прыжок. 4 и 6 - перемещаться. 5 или джостик - атака. 9 - испольвать магию. 7 - использовать щит. * - лечение жизни, # - лечение маны. 0 - миникарта.";
                break;
            }
            case 5: {
                helpTxt = "САММАЭЛЬ";
                break;
            }
            case 6: {
                helpTxt = "ЛЕВИ АТОН";
                break;
            }
            case 7: {
                helpTxt = "МОНТИС";
                break;
            }
            case 8: {
                helpTxt = "БЕРУ";
                break;
            }
            case 9: {
                helpTxt = "ФИЛЛИС";
                break;
            }
            case 10: {
                helpTxt = "МАММОНА";
                break;
            }
            case 11: {
                helpTxt = "Как прожорливые, постоянно пожирает продовольственном фронте, стремились съесть все продовольствие мире, но конечный результат и прожорливые, как гастрошизисом умер ";
                break;
            }
            case 12: {
                helpTxt = "Бездна господин лидеры и одной из восьми, источник всех похоти. Любовь это великий человек свернул хвост, а затем сосать кровь его прекрасно! ";
                break;
            }
            case 13: {
                helpTxt = "Когда люди блуждают в конфликте, допрос веры правосудия, зло язычников продлит его злые когти, он будет тянуть в бесконечную тьму ... ... ";
                break;
            }
            case 14: {
                helpTxt = "Брат-близнец гнева, когда гнев по поводу критической точки, когда насилие рождается ";
                break;
            }
            case 15: {
                helpTxt = "Вход в ад, душа места испытаний грешника. Милош, охраняя царя ада, воздействие тиранов, здесь Есть много блуждающих душ зла ";
                break;
            }
            case 16: {
                helpTxt = "Господь пропасть восемь вождей, один из самых гигантских гор. Любовь это самый большой враг жестокости в его руках, а затем раздавить! ";
                break;
            }
            case 17: {
                helpTxt = "С момента создания материка, бог света и темноты Бог охраняют днем и ночью в людях, и люди были также верили в темных и светлых, надеюсь, что Бог дал им много еды и здоровое тело ";
                break;
            }
            case 18: {
                helpTxt = "Однако, согласно новым правилам Chuangshi Шен Ка ESI, континент только бог, чтобы охранять. Поэтому Бог должен иметь выход, но неудачников, которые бы сознательно ее продать? ";
                break;
            }
            case 19: {
                helpTxt = "Бог света решил нанести первый удар, он командовал свет на темную тайну верующих жестокие убийства последователей ... ... ";
                break;
            }
            case 20: {
                helpTxt = "Тьмы лично привел своих людей к сопротивлению, и послал секретное оружие, таинственной темной королевы";
                break;
            }
            case 21: {
                helpTxt = "Темная Королева вступила в войну вскоре закончился, и выиграл с трудом завоеванные права человека сейчас ... мир ... ";
                break;
            }
            case 22: {
                helpTxt = "Отключив звук, игра меньше тормозит";
                break;
            }
            case 23: {
                helpTxt = "Когда жизнь или мана меньше 30%, то автоматически будут использоваться эликсиры";
                break;
            }
            case 24: {
                helpTxt = "Чтобы использовать щит жми клавишу 7, при этом тратится мана а не жизнь";
                break;
            }
            case 25: {
                helpTxt = "Чтобы попасть в деревню используйте порт-свиток";
                break;
            }
            case 26: {
                helpTxt = "Закупайтесь в магазине чтобы быть сильным!";
                break;
            }
            case 27: {
                helpTxt = "Ищите драгоценные камни, они делают вас сильнее! ";
                break;
            }
            case 28: {
                helpTxt = "Использовав особые эликсиры, вы сможете быстрее убивать монстров!";
                break;
            }
            case 29: {
                helpTxt = "Дважды жмите 2 - двойной прыжок";
                break;
            }
            case 30: {
                helpTxt = "На миникарте мигающая точка это ваша позиция!";
                break;
            }
            case 31: {
                helpTxt = "Увеличивает защиту";
                break;
            }
            case 32: {
                helpTxt = "После опыта с двойным была эффективной (Молл наличии) ";
                break;
            }
            case 50: {
                helpTxt = "Начав новую игру, сохранения будут утеряны. \n Продолжить";
                break;
            }
        }
        return helpTxt;
    }

    /**
     * Сохранить текущий прогресс
     */
    public static void saveProgress() {
        // Writes the engine to store 1, the store setState(-127) reads, the continue and new-game
        // checks count, and the overwrite prompt clears.
        Storage.open(1).write(GameMidlet.engine);
    }

}
