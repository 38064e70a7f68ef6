/*
 * Contract for a screen: timed update, painting, and key handling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Scene {
    void update(long time);

    void paint(Graphics graphics);

    void handleKeys();
}
