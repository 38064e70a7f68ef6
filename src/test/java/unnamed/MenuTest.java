/*
 * Drives the splash and menu screens through the test driver. Each test boots or starts a game,
 * sends key presses and ticks, then checks the menu's state and selection numbers, audio flags,
 * the records in store 1, and private fields read or written by name through get and set. The
 * state codes checked here must match the menu's state machine: 12 is the main menu, 2 settings, 3
 * help, 5 the exit question, 125 the overwrite question, -3 the intro pages and -127 loading. The
 * last test checks line wrapping on its own, against a monospaced font.
 */
package unnamed;

import static com.hf.base.Driver.*;
import static org.junit.Assert.*;

import com.hf.base.Audio;
import com.hf.base.GameMidlet;
import com.hf.base.Storage;

import org.junit.Test;

public class MenuTest {

    @Test
    public void splashAsksForSoundThenOpensTheMainMenu() throws Exception {
        boot();
        Audio.setEnabled(true);
        // Screen code 1 opens the splash, and twenty ticks bring it to state 1, where it waits for
        // the sound answer.
        GameMidlet.engine.switchScreen((byte) 1);
        Object splash = current();
        ticks(20);
        assertEquals((byte) 1, get(splash, "state"));
        press(YES);
        // YES moves the splash to state 2 and turns sound on; 21 more ticks then hand over to the
        // main menu.
        assertEquals((byte) 2, get(splash, "state"));
        assertEquals(Boolean.TRUE, get(Audio.class, "enabled"));
        ticks(21);
        assertSame(GameMidlet.engine.menu, current());
        assertEquals(12, GameMidlet.engine.menu.state);

        // A second run answers BACK, which turns sound off even though the first run left it on.
        GameMidlet.engine.switchScreen((byte) 1);
        ticks(20);
        press(BACK);
        assertEquals(Boolean.FALSE, get(Audio.class, "enabled"));
    }

    @Test
    public void mainMenuWrapsAroundAndFireOpensTheItem() throws Exception {
        MenuScreen menu = toMenu();
        // There are six items, 0 to 5: LEFT from 0 wraps to 5, and three RIGHT presses go 5, 0, 1,
        // 2.
        menu.selection = 0;
        press(LEFT);
        assertEquals(5, menu.selection);
        press(RIGHT);
        press(RIGHT);
        press(RIGHT);
        assertEquals(2, menu.selection);
        press(FIRE);
        assertEquals(2, menu.state);
    }

    @Test
    public void settingsChangeVolumeMusicAndEffects() throws Exception {
        MenuScreen menu = toMenu();
        // Row 0 is volume, and each DOWN press moves one row, to music and then to effects.
        menu.setState((byte) 2);
        menu.selection = 0;
        // From 4, two RIGHT presses end at 5, not 6.
        Game.audio.setVolume((byte) 4);
        press(RIGHT);
        press(RIGHT);
        assertEquals(5, Game.audio.getVolume());
        press(DOWN);
        boolean music = Hero.musicOn;
        // On a flag row, LEFT and RIGHT both flip the flag, so the test only checks that it
        // changed.
        press(LEFT);
        assertEquals(!music, Hero.musicOn);
        press(DOWN);
        boolean effects = Level.effectsOn;
        press(RIGHT);
        assertEquals(!effects, Level.effectsOn);
        press(UP);
        assertEquals(1, menu.selection);
        press(BACK);
        assertEquals(12, menu.state);
    }

    @Test
    public void helpScrollsBetweenItsLimits() throws Exception {
        MenuScreen menu = toMenu();
        menu.setState((byte) 3);
        // With the default text, which fits the box, DOWN leaves scrollY at 0.
        int box = (Integer) get(menu, "textBlockHeight");
        press(DOWN);
        assertEquals("a text that fits does not scroll", 0, get(menu, "scrollY"));
        set(menu, "textHeight", box + 45);
        int floor = -45;
        for (int i = 0; i < 40; i++) {
            press(DOWN);
        }
        assertEquals(floor, get(menu, "scrollY"));
        // UP moves 10 back, from -45 to -35, and LEFT also scrolls up until the top limit of 0.
        press(UP);
        assertEquals(floor + 10, get(menu, "scrollY"));
        for (int i = 0; i < 40; i++) {
            press(LEFT);
        }
        assertEquals(0, get(menu, "scrollY"));
        press(BACK);
        assertEquals(12, menu.state);
    }

    @Test
    public void exitAsksAndNoReturns() throws Exception {
        MenuScreen menu = toMenu();
        // Item 5 asks before leaving: FIRE opens state 5, one tick passes, and BACK answers no.
        menu.selection = 5;
        press(FIRE);
        assertEquals(5, menu.state);
        ticks(1);
        press(BACK);
        assertEquals(12, menu.state);
    }

    @Test
    public void newGameWithASaveAsksToOverwrite() throws Exception {
        // newGame leaves one record in store 1, so New Game on item 0 asks first, in state 125.
        newGame();
        Game.showMenu();
        MenuScreen menu = GameMidlet.engine.menu;
        assertEquals(1, Storage.open(1).recordCount());
        menu.selection = 0;
        press(FIRE);
        assertEquals(125, menu.state);
        // BACK keeps the record; the second try answers YES, which clears store 1, drops the
        // session and opens the intro pages.
        press(BACK);
        assertEquals(12, menu.state);
        assertEquals(1, Storage.open(1).recordCount());
        menu.selection = 0;
        press(FIRE);
        press(YES);
        assertEquals(0, Storage.open(1).recordCount());
        assertNull(GameMidlet.engine.session);
        assertEquals(-3, menu.state);
    }

    @Test
    public void introPagesLeadThroughLoadingIntoTheGame() throws Exception {
        MenuScreen menu = toMenu();
        // With no save and no session, item 0 goes straight to the intro, without the overwrite
        // question.
        Storage.open(1).clear();
        GameMidlet.engine.session = null;
        menu.selection = 0;
        press(FIRE);
        // Four FIRE presses page through the intro while the state stays -3; the fifth starts
        // loading, and 100 ticks end in level 13 with a hero.
        for (int page = 0; page < 4; page++) {
            press(FIRE);
            assertEquals(-3, menu.state);
        }
        press(FIRE);
        assertEquals(-127, menu.state);
        ticks(100);
        assertNotNull(GameMidlet.engine.session);
        assertSame(GameMidlet.engine.session, current());
        assertEquals(13, Game.level.id);
        assertNotNull(Game.hero);
    }

    @Test
    public void continueReturnsLoadsOrStartsTheIntro() throws Exception {
        // Continue on item 1 has three cases: a live session is shown again as it is, a save alone
        // is loaded, and with neither the intro starts.
        Game session = newGame();
        MenuScreen menu = GameMidlet.engine.menu;
        Game.hero.gold = 77;
        Game.showMenu();
        menu.selection = 1;
        press(FIRE);
        assertSame(session, current());

        GameMidlet.engine.session = null;
        Game.hero.gold = 0;
        // Screen code 2 brings back the menu without a session.
        GameMidlet.engine.switchScreen((byte) 2);
        menu.selection = 1;
        press(FIRE);
        assertEquals(-127, menu.state);
        // Gold reads 77 again right after FIRE, before any loading tick, so the saved hero is read
        // when loading starts.
        assertEquals(77, Game.hero.getGold());
        ticks(20);
        assertNotNull(GameMidlet.engine.session);

        Storage.open(1).clear();
        GameMidlet.engine.session = null;
        GameMidlet.engine.switchScreen((byte) 2);
        menu.selection = 1;
        press(FIRE);
        assertEquals(-3, menu.state);
    }

    @Test
    public void textWrapperBreaksAtNewlinesSpacesOrHard() throws Exception {
        boot();
        javax.microedition.lcdui.Font font = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_MONOSPACE,
                javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_SMALL);
        // Every width is a whole number of character widths, so each limit fits an exact count of
        // letters.
        int w = font.charWidth('a');
        assertEquals(0, TextWrapper.wrapText(font, "", 100).length);
        assertEquals(0, TextWrapper.wrapText(font, null, 100).length);
        assertArrayEquals(new String[]{"ab", "cd"}, TextWrapper.wrapText(font, "ab\ncd", 100 * w));
        // A backslash followed by n in the text breaks the line just as a real newline does.
        assertArrayEquals(new String[]{"ab", "cd"}, TextWrapper.wrapText(font, "ab\\ncd", 100 * w));
        // With five letters of room, the break comes after the space, and the space stays at the
        // end of the first line.
        assertArrayEquals(new String[]{"ab ", "cdef"}, TextWrapper.wrapText(font, "ab cdef", 5 * w));
        assertArrayEquals("the hard break keeps the last character", new String[]{"aa", "a"}, TextWrapper.wrapText(font, "aaa", 2 * w));
        // The six c's after the newline have no space to break at, so they split hard at four
        // letters.
        assertArrayEquals("a space before a newline is no break point after it", new String[]{"a b", "cccc", "cc"},
                TextWrapper.wrapText(font, "a b\ncccccc", 4 * w));
    }
}
