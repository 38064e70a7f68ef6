/*
 * Declares one method that loads a given count of images from a path.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * 图片加载接口
 */
public interface ImageLoader {
    Image[] loadImages(String path, int count);
}
