/*
 * Runs the start-up screens as a state machine shared by update, paint and handleKeys. State 0
 * shows a centred logo on white for 20 updates, and state 1 is a sound prompt that waits for one
 * of two keys. State 2 shows a second logo for 20 updates, then state 4 asks the owner canvas to
 * switch to screen 2. The constructor loads menu images into MenuScreen.images for later screens,
 * and loadResources loads both logos plus the sprite, animation and chest data. paint dereferences
 * the logos in states 0 and 2, so loadResources must have succeeded before those states are drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Logo屏
 */
public final class SplashScreen implements Scene {
    /**
     * Canvas that is asked to switch screens when the sequence ends.
     */
    private com.hf.base.GameCanvas owner;
    private byte state;
    /**
     * Update count within states 0 and 2; it is reset to 0 on each move to the next state.
     */
    private int timer;
    private Image logoImage;
    private Image logo1Image;
    /**
     * Filled by loadResources for static access elsewhere; null until then.
     */
    public static byte[][] spriteData = null;
    public static byte[][] animData = null;

    public SplashScreen(com.hf.base.GameCanvas owner) {
        this.timer = 0;
        this.state = 0;
        this.logoImage = null;
        this.logo1Image = null;
        this.owner = owner;

        try {
            // 尝试加载资源
            Image[] images = new Image[12];
            // Slots 0 and 1 are whole backgrounds, 2 and 3 the two 16 x 14 cells of the arrow
            // sheet, 4 to 9 six 47 x 12 strips stacked 12 px apart in the text sheet, and 10 and
            // 11 the top and bottom halves of the load sheet.
            images[0]  = Image.createImage("/menuBack.png");
            images[1]  = Image.createImage("/mainMenuBack1.png");
            Image arrowSheet = Image.createImage("/mainMenuJiantou.png");
            images[2]  = Image.createImage(arrowSheet, 0, 0, 16, 14, Sprite.TRANS_NONE);
            images[3]  = Image.createImage(arrowSheet, 16, 0, 16, 14, Sprite.TRANS_NONE);
            Image textSheet = Image.createImage("/mainMenuZi.png");

            for(int i = 0; i < 6; ++i) {
                images[i + 4]  = Image.createImage(textSheet, 0, 12 * i, 47, 12, Sprite.TRANS_NONE);
            }

            Image loadSheet = Image.createImage("/load.png");
            images[10]  = Image.createImage(loadSheet, 0, 0, loadSheet.getWidth(), loadSheet.getHeight() >> 1, Sprite.TRANS_NONE);
            images[11]  = Image.createImage(loadSheet, 0, loadSheet.getHeight() >> 1, loadSheet.getWidth(), loadSheet.getHeight() >> 1, Sprite.TRANS_NONE);
            // Assigned only after every image loads; any failure is swallowed and leaves
            // MenuScreen.images as it was.
            MenuScreen.images  = images;
        } catch (Exception e) {
        }
    }

    public final void loadResources() {
        try {
            // A failure prints one message and skips the remaining loads, e.g. a missing logo1
            // leaves both data tables and the chest resource unassigned.
            this.logoImage  = Image.createImage("/logo/logo.png");
            this.logo1Image  = Image.createImage("/logo/logo1.png");
            spriteData  = com.hf.base.DataLoader.loadSpriteData();
            animData  = com.hf.base.DataLoader.loadAnimData();
            Game.chestResource  = ResourceLoader.load("/enemy/baoxiang.anu", false, com.hf.base.Resources.loader());
        } catch (Exception e) {
            System.out.println("logo加载资源出错...");
        }
    }

    public final void update(long time) {
        switch(this.state) {
            case 0:
                ++this.timer;
                // After 20 updates on the first logo, the sound prompt follows with the timer back
                // at 0.
                if (this.timer >= 20) {
                    this.timer = 0;
                    this.state = 1;
                    return;
                }
                break;
            // The prompt state is left only through handleKeys.
            case 1:
                return;
            case 2:
                ++this.timer;
                if (this.timer >= 20) {
                    this.timer = 0;
                    this.state = 4;
                    return;
                }
                break;
            case 3:
                return;
            case 4:
                this.owner.switchScreen((byte)2);
            default:
        }
    }

    public final void paint(Graphics graphics) {
        switch(this.state) {
            case 0:
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, Screen.width, Screen.height);
                // The shift applies after the subtraction, so the logo is centred: a 240-wide
                // screen and a 100-wide logo give x = 70.
                int x = Screen.width - this.logoImage.getWidth() >> 1;
                int y = Screen.height - this.logoImage.getHeight() >> 1;
                graphics.drawImage(this.logoImage, x, y, 0);
                return;
            case 1:
                // White text on black: the two prompt lines are anchored bottom and top at
                // mid-height so they sit either side of the centre line, and the two answers go in
                // the bottom-left and bottom-right corners.
                graphics.setColor(0);
                graphics.fillRect(0, 0, Screen.width, Screen.height);
                graphics.setColor(16777215);
                graphics.drawString("Нужен", 40, Screen.height / 2, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawString("Звук?", 40, Screen.height / 2, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("Да", 10, Screen.height - 10, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawString("Нет", Screen.width - 10, Screen.height - 10, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            case 2:
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, Screen.width, Screen.height);
                int x1 = Screen.width - this.logo1Image.getWidth() >> 1;
                int y1 = Screen.height - this.logo1Image.getHeight() >> 1;
                graphics.drawImage(this.logo1Image, x1, y1, 0);
                return;
            case 3:
            case 4:
                // States 3 and 4 draw the menu background from MenuScreen.images, which needs the
                // constructor's loading to have succeeded.
                graphics.drawImage(MenuScreen.images [0], 0, 0, 0);
            default:
        }
    }

    public final void handleKeys() {
        switch(this.state) {
            case 0:
                return;
            case 1:
                // One key code loads and plays sound 3 and the other disables audio; both move on
                // to the second logo, and any other key keeps the prompt.
                if (KeyInput.keyCode == 32768) {
                    this.state = 2;
                    Game.audio.load((byte)3);
                    Game.audio.play((byte)3);
                    return;
                }

                if (KeyInput.keyCode == 65536) {
                    this.state = 2;
                    com.hf.base.Audio.setEnabled(false);
                    return;
                }
            default:
        }
    }
}
