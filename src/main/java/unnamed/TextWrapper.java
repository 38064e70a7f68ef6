/*
 * Splits text into lines whose summed character widths, from font.charWidth, fit maxWidth. A first
 * pass records in a Vector the index of the last character of each line and counts lines, and a
 * second pass turns neighbouring entries into substrings. Real newlines and the two-character
 * sequence backslash n force breaks. An over-wide line breaks after the last space, hyphen, tab or
 * character above 0xFF seen on it, or before the current character if none. Null font or text, or
 * empty text, gives an empty array, and an exception yields a one-element array holding its
 * message.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * 字符串换行工具类
 * 将长文本按屏幕宽度自动换行
 */
public final class TextWrapper {
    static {
        // Requests a small monospace font when the class loads; the result is not stored.
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * 将长文本按指定宽度分行
     * @param font 字体
     * @param text 原始文本
     * @param maxWidth 每行最大宽度
     * @return 分行后的字符串数组
     */
    public static String[] wrapText(Font font, String text, int maxWidth) {
        if (font != null && text != null && !text.equals("")) {
            try {
                int start;
                Vector breaks = new Vector();
                breaks.addElement(new Integer(0));
                int lineWidth = 0;
                int lineCount = 1;
                char[] chars = text.toCharArray();
                int breakIndex = 0;
                // breakIndex is the last break candidate on the current line and breakWidth the
                // line width up to and including it; breakWidth 0 means none.
                int breakWidth = 0;

                for(int i = 0; i < chars.length; ++i) {
                    int charWidth = font.charWidth(chars[i]);
                    if (chars[i] == '\n') {
                        // Storing i - 1 ends the line before the newline; the second pass then
                        // skips the newline at the next line's start.
                        breaks.addElement(new Integer(i - 1));
                        lineWidth = 0;
                        breakWidth = 0;
                        ++lineCount;
                        breakIndex = i + 1;
                    } else if (chars[i] == '\\' && i + 1 < chars.length && chars[i + 1] == 'n') {
                        // 文本中的字面量 \\n 也当作换行
                        breaks.addElement(new Integer(i - 1));
                        lineWidth = 0;
                        breakWidth = 0;
                        ++lineCount;
                        // Skips the n so it is not measured; the next line starts at the
                        // backslash, which the second pass steps over.
                        ++i;
                        breakIndex = i + 1;
                    } else if (lineWidth + charWidth > maxWidth) {
                        // The break goes after the candidate, which stays at the end of the old
                        // line, and the rest of the width carries over. With 6-px characters,
                        // maxWidth 30 and "ab cde", the space sets breakWidth 18 and e overflows
                        // at 36, giving "ab " and "cde" with width 18.
                        if (breakWidth > 0) {
                            breaks.addElement(new Integer(breakIndex));
                            lineWidth = lineWidth + charWidth - breakWidth;
                            breakWidth = 0;
                        } else {
                            // Hard break: the line ends before character i, and the next line
                            // starts at i with its width.
                            breaks.addElement(new Integer(i - 1));
                            // A character wider than maxWidth at index 0 stores -1 here, so the
                            // first line comes out empty.
                            lineWidth = charWidth;
                            breakWidth = 0;
                            breakIndex = i;
                        }

                        ++lineCount;
                    } else {
                        // 记录可断行的位置（双字节字符、空格、连字符、制表符）
                        if (((chars[i] & 0xff00) > 0 || chars[i] == ' ' || chars[i] == '-' || chars[i] == '\t') && i != 0) {
                            breakIndex = i;
                            breakWidth = lineWidth + charWidth;
                        }

                        lineWidth += charWidth;
                    }
                }

                // The final entry ends the last line at the text's end.
                breaks.addElement(new Integer(text.length() - 1));
                String[] lines = new String[lineCount];

                for(int n = 0; n < lines.length; ++n) {
                    int end;
                    if (n < lines.length - 1) {
                        end = ((Integer) breaks.elementAt(n + 1)).intValue();
                    } else {
                        // The last line always ends at the text's last index.
                        end = text.length() - 1;
                    }

                    if (n > 0) {
                        start = ((Integer) breaks.elementAt(n)).intValue() + 1;
                    } else {
                        start = 0;
                    }

                    // Skips a newline or backslash n left at a line's start; for text ending in a
                    // newline, the last line starts past its end and comes out empty.
                    if (chars[start] == '\n') {
                        ++start;
                    } else if (chars[start] == '\\' && start + 1 < chars.length && chars[start + 1] == 'n') {
                        start += 2;
                    }

                    if (start > end) {
                        lines[n] = "";
                    } else {
                        lines[n] = text.substring(start, end + 1);
                    }
                }

                return lines;
            } catch (Exception e) {
                return new String[]{e.getMessage()};
            }
        } else {
            return new String[0];
        }
    }
}
