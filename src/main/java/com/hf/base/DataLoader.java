/*
 * Turns the bundled text tables into arrays. readRows loads a resource as UTF-8 and splits it into
 * rows of whitespace-separated fields. toBytes parses each field as an int and narrows it to a
 * byte for the sprite and animation tables.
 */
package com.hf.base;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Reads the shipped plain-text data files: a row a line, fields split by spaces, # starts a
 * comment.
 */
public final class DataLoader {

    public static byte[][] loadSpriteData() throws Exception {
        return toBytes(readRows("/data/sprite.txt"));
    }

    public static byte[][] loadAnimData() throws Exception {
        return toBytes(readRows("/data/anim.txt"));
    }

    private static byte[][] toBytes(String[][] rows) {
        byte[][] data = new byte[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            data[i] = new byte[rows[i].length];
            for (int j = 0; j < rows[i].length; j++) {
                // The cast keeps only the low 8 bits, so 200 is stored as -56; a field that is not
                // an integer throws NumberFormatException to the caller.
                data[i][j] = (byte) Integer.parseInt(rows[i][j]);
            }
        }
        return data;
    }

    public static String[][] readRows(String path) throws Exception {
        InputStream in = DataLoader.class.getResourceAsStream(path);
        if (in == null) {
            throw new Exception("missing " + path);
        }
        InputStreamReader reader = new InputStreamReader(in, "UTF-8");
        StringBuffer text = new StringBuffer();
        for (int c = reader.read(); c >= 0; c = reader.read()) {
            text.append((char) c);
        }
        reader.close();
        Vector rows = new Vector();
        Vector fields = new Vector();
        StringBuffer field = new StringBuffer();
        boolean comment = false;
        // The added newline makes the last line flush its field and row even when the file does
        // not end with one.
        text.append('\n');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A # ends the field in progress only at the next whitespace, so "12#x 3" yields the
            // field 12 and drops the rest of the line; blank and comment-only lines give no row.
            if (c == '#') {
                comment = true;
            }
            if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
                if (field.length() > 0) {
                    fields.addElement(field.toString());
                    field.setLength(0);
                }
                if (c == '\n') {
                    comment = false;
                    if (fields.size() > 0) {
                        String[] row = new String[fields.size()];
                        fields.copyInto(row);
                        rows.addElement(row);
                        fields.removeAllElements();
                    }
                }
            } else if (!comment) {
                field.append(c);
            }
        }
        String[][] result = new String[rows.size()][];
        rows.copyInto(result);
        return result;
    }
}
