package unnamed;

import com.hf.base.DataLoader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An animation read from a plain-text .anu file:
 * "image PATH COUNT" cuts COUNT images from PATH and adds them to the file's images;
 * "frame IMAGE DX DY BX BY BW BH" draws image IMAGE (-1 none) at DX, DY from the anchor point,
 * with the collision box BX, BY, BW, BH (BW 0 for none);
 * "action N F1 F2 ..." lists the frames of action N. An action not listed plays action 0.
 */
public final class ResourceLoader {
    private Image[] images;
    private int[][] frames;
    private int[][] actions;

    public static ResourceLoader load(String path, boolean flag, ImageLoader loader) throws Exception {
        String[][] rows = DataLoader.readRows(path);
        ResourceLoader res = new ResourceLoader();
        int frameCount = 0;
        int actionCount = 0;
        for (int i = 0; i < rows.length; i++) {
            if (rows[i][0].equals("frame")) {
                frameCount++;
            } else if (rows[i][0].equals("action")) {
                actionCount = Math.max(actionCount, Integer.parseInt(rows[i][1]) + 1);
            }
        }
        res.frames = new int[frameCount][];
        res.actions = new int[actionCount][];
        frameCount = 0;
        for (int i = 0; i < rows.length; i++) {
            String[] row = rows[i];
            if (row[0].equals("image")) {
                Image[] cut = loader.loadImages(row[1], Integer.parseInt(row[2]));
                if (cut == null) {
                    throw new Exception("no image for " + path);
                }
                Image[] all = new Image[(res.images == null ? 0 : res.images.length) + cut.length];
                if (res.images != null) {
                    System.arraycopy(res.images, 0, all, 0, res.images.length);
                }
                System.arraycopy(cut, 0, all, all.length - cut.length, cut.length);
                res.images = all;
            } else {
                int[] values = new int[row.length - 1];
                for (int j = 1; j < row.length; j++) {
                    values[j - 1] = Integer.parseInt(row[j]);
                }
                if (row[0].equals("frame")) {
                    res.frames[frameCount++] = values;
                } else {
                    int[] list = new int[values.length - 1];
                    System.arraycopy(values, 1, list, 0, list.length);
                    res.actions[values[0]] = list;
                }
            }
        }
        return res;
    }

    private int[] frame(int action, int index) {
        int[] list = action >= 0 && action < actions.length && actions[action] != null ? actions[action] : actions[0];
        return frames[list[index % list.length]];
    }

    public final int frameCount(int action) {
        return (action >= 0 && action < actions.length && actions[action] != null ? actions[action] : actions[0]).length;
    }

    /**
     * The box of a frame, mirrored for direction 1, or null when the frame has none.
     */
    public final int[] box(int action, int index, byte direction) {
        int[] f = frame(action, index);
        if (f[5] == 0) {
            return null;
        }
        return new int[]{direction == 1 ? -f[3] - f[5] : f[3], f[4], f[5], f[6]};
    }

    /**
     * Draws a frame at the point x, y, mirrored for direction 1.
     */
    public final void paint(Graphics g, int action, int index, int x, int y, byte direction) {
        int[] f = frame(action, index);
        if (f[0] < 0) {
            return;
        }
        Image image = images[f[0]];
        if (direction == 1) {
            g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_MIRROR, x - f[1] - image.getWidth(), y + f[2], Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(image, x + f[1], y + f[2], Graphics.TOP | Graphics.LEFT);
        }
    }
}
