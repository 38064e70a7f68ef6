/*
 * Loads every shared interface image once, in the static initializer, and cuts each sheet into
 * frame rectangles with strip. The stage pictures are instead split into separate images through
 * loadImages. The class is also the game's ImageLoader, handed out by loader(). All loading sits
 * in one try block, so the first failing image stops the rest, leaves every later field null and
 * only prints a message.
 */
package com.hf.base;

import javax.microedition.lcdui.Image;

import unnamed.ImageLoader;

/**
 * The shared images and their frame tables. A frame is a row {x, y, w, h} of its sheet; the
 * sheets are strips of equal cells.
 */
public final class Resources implements ImageLoader {
    /**
     * Static initializers run in text order, so this instance exists before the static block below
     * calls loadImages on it.
     */
    private static final Resources LOADER = new Resources();

    public static Image itemSheet, itemAltSheet, gearSheet, gearAltSheet, iconSheet, upgradeSheet;
    public static short[][] itemFrames, itemAltFrames, gearFrames, gearAltFrames, iconFrames, upgradeFrames;
    public static Image softKeyImage, stageTitleImage, stageStatusImage, arrowImage, labelImage;
    public static short[][] softKeyFrames, stageTitleFrames, stageStatusFrames, arrowFrames, labelFrames;
    public static Image settingArrowImage, scrollArrowImage, promptImage, decorImage, markerImage;
    public static short[][] settingArrowFrames, scrollArrowFrames, promptFrames, decorFrames, markerFrames;
    /**
     * Digits 0..9, glyph 10 is '%', 15 the experience label.
     */
    public static Image digitImage;
    public static short[][] digitFrames;
    /**
     * Sizes only: the loot panel's slot and orb cells.
     */
    public static short[][] slotFrames, orbFrames;
    /**
     * 0 is the stage-select background, 1..12 the stage pictures.
     */
    public static Image[] stageImages;

    static {
        try {
            itemSheet = Image.createImage("/ui/item.png");
            itemFrames = strip(itemSheet, 51);
            itemAltSheet = Image.createImage("/ui/itemAlt.png");
            itemAltFrames = strip(itemAltSheet, 17);
            gearSheet = Image.createImage("/ui/gear.png");
            gearFrames = strip(gearSheet, 15);
            gearAltSheet = Image.createImage("/ui/gearAlt.png");
            gearAltFrames = strip(gearAltSheet, 12);
            iconSheet = Image.createImage("/ui/icon.png");
            iconFrames = strip(iconSheet, 17);
            upgradeSheet = Image.createImage("/ui/upgrade.png");
            upgradeFrames = strip(upgradeSheet, 2);
            softKeyImage = Image.createImage("/ui/softKey.png");
            softKeyFrames = strip(softKeyImage, 12);
            stageTitleImage = Image.createImage("/stage/title.png");
            stageTitleFrames = strip(stageTitleImage, 13);
            stageStatusImage = Image.createImage("/stage/status.png");
            stageStatusFrames = strip(stageStatusImage, 2);
            arrowImage = Image.createImage("/ui/arrow.png");
            arrowFrames = strip(arrowImage, 14);
            labelImage = Image.createImage("/ui/label.png");
            labelFrames = strip(labelImage, 47);
            settingArrowImage = Image.createImage("/ui/settingArrow.png");
            settingArrowFrames = strip(settingArrowImage, 13);
            scrollArrowImage = Image.createImage("/ui/scrollArrow.png");
            scrollArrowFrames = strip(scrollArrowImage, 2);
            promptImage = Image.createImage("/ui/prompt.png");
            promptFrames = strip(promptImage, 3);
            decorImage = Image.createImage("/ui/decor.png");
            decorFrames = strip(decorImage, 29);
            markerImage = Image.createImage("/ui/marker.png");
            markerFrames = strip(markerImage, 3);
            digitImage = Image.createImage("/ui/digit.png");
            digitFrames = strip(digitImage, 16);
            slotFrames = new short[][]{{0, 0, 20, 20}, {0, 0, 20, 20}};
            orbFrames = new short[][]{{0, 0, 16, 16}, {0, 0, 16, 16}, {0, 0, 16, 16}, {0, 0, 16, 16}, {0, 0, 16, 16}, {0, 0, 16, 16}, {0, 0, 16, 16}};
            stageImages = new Image[13];
            stageImages[0] = Image.createImage("/stage/back.png");
            // Pictures 1..12 come from one strip. If loadImages fails it returns null, arraycopy
            // then throws NullPointerException, and the catch below ends the loading.
            System.arraycopy(LOADER.loadImages("/stage/stages.png", 12), 0, stageImages, 1, 12);
        } catch (Exception e) {
            System.out.println("resources: " + e);
        }
    }

    /**
     * The one image loader of the game.
     */
    public static ImageLoader loader() {
        return LOADER;
    }

    private static short[][] strip(Image sheet, int count) {
        short[][] frames = new short[count][];
        // Integer division gives equal cell widths and drops any leftover columns at the right. A
        // 160 pixel digit sheet with 16 cells gives width 10, so frame 3 is {30, 0, 10, h}; a 165
        // pixel sheet also gives width 10 and leaves 5 columns unused.
        int w = sheet.getWidth() / count;
        for (int i = 0; i < count; i++) {
            frames[i] = new short[]{(short) (i * w), 0, (short) w, (short) sheet.getHeight()};
        }
        return frames;
    }

    /**
     * Cuts count equal images side by side from the PNG at path.
     */
    public Image[] loadImages(String path, int count) {
        try {
            Image sheet = Image.createImage(path);
            Image[] images = new Image[count];
            int w = sheet.getWidth() / count;
            for (int i = 0; i < count; i++) {
                // Transform 0 copies each region unchanged into a new immutable image.
                images[i] = Image.createImage(sheet, i * w, 0, w, sheet.getHeight(), 0);
            }
            return images;
        } catch (Exception e) {
            // Any error is printed and gives null rather than a partial array.
            System.out.println("image " + path + ": " + e);
            return null;
        }
    }
}
