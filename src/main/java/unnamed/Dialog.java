/*
 * Shows a list of lines one at a time, each with a speaker style and a text colour. show loads
 * them. handleKeys steps on key 5, fire or either soft key, and after the last line hides the box
 * and calls onLeave on the current NPC, if there is one. paint draws the box, the speaker square
 * and the wrapped line.
 */
package unnamed;

import com.hf.base.GameMidlet;

import javax.microedition.lcdui.Graphics;

/**
 * The talk box of the world: a line at a time, fire or a soft key goes on.
 */
public final class Dialog {
    /**
     * Box colour per speaker style: -1 the other side, 0 the hero, 1..3 bosses, 4 the guide, 5
     * the task giver.
     */
    private static final int[] LOOKS = {0x603030, 0x203070, 0x506020, 0x602060, 0x700000, 0x206050, 0x605020};
    public boolean visible;
    private String[] lines;
    private short[] styles;
    private int[] colors;
    private int index;
    private String[] wrapped;

    public final boolean isBlocking() {
        return visible && index < lines.length;
    }

    public final void show(String[] lines, short[] styles, int[] colors) {
        this.lines = lines;
        this.styles = styles;
        this.colors = colors;
        this.index = 0;
        this.wrapped = null;
        this.visible = lines != null && lines.length > 0;
    }

    /**
     * NPC 8: the menu scene's "return?" over the game.
     */
    public final void showPrompt(byte prompt, int unused) {
        GameMidlet.engine.switchScreen((byte) 2);
        GameMidlet.engine.menu.setState((byte) -2);
    }

    public final void handleKeys() {
        if ((KeyInput.keyCode & (32 | 16384 | 32768 | 65536)) == 0) {
            return;
        }
        if (Game.guideTalk) {
            // Each line of the guide's talk advances tutorialStep by one.
            Game.tutorialStep++;
        }
        // The wrapped text is cached per line, so it must be cleared whenever the line changes.
        wrapped = null;
        if (++index >= lines.length) {
            visible = false;
            Game.guideTalk = false;
            if (Npc.current != null) {
                Npc.current.onLeave();
            }
        }
    }

    public final void paint(Graphics g) {
        int style = styles != null && index < styles.length ? styles[index] : 0;
        // The box takes the bottom quarter of the screen above a 4 pixel margin: on a 320 pixel
        // screen h is 80 and y is 236.
        int h = Screen.height / 4;
        int y = Screen.height - h - 4;
        Screen.drawFrame(g, 4, y, Screen.width - 8, h);
        int face = style == 0 ? 8 : Screen.width - 40;
        // The style plus one indexes LOOKS, so style -1 gets the first colour and style 5 the
        // last.
        g.setColor(LOOKS[style + 1]);
        g.fillRect(face, y + 4, 32, 32);
        if (wrapped == null) {
            wrapped = TextWrapper.wrapText(Screen.font, lines[index], Screen.width - 60);
        }
        Screen.drawTextColored(g, wrapped, style == 0 ? 44 : 10, y + 4, Screen.width - 56, h - 8, 0,
                colors != null && index < colors.length ? colors[index] : 0xFFFFFF, Graphics.TOP | Graphics.LEFT);
    }
}
