/*
 * Saves and restores the game through MIDP record stores named store<number>. write serializes
 * GameCanvas.save into memory, deletes the store and adds the bytes as its only record. read feeds
 * the first record to GameCanvas.load. Each opened store is closed after use, and errors are only
 * printed.
 */
package com.hf.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * One record store per number; a save is a single record.
 */
public final class Storage {
    private final String name;

    private Storage(String name) {
        this.name = name;
    }

    public static Storage open(int number) {
        return new Storage("store" + number);
    }

    public int recordCount() {
        RecordStore rs = null;
        try {
            // Opening with create set turns a missing store into an empty one, so the count is 0
            // rather than an error.
            rs = RecordStore.openRecordStore(name, true);
            return rs.getNumRecords();
        } catch (Exception e) {
            System.out.println("RMS " + name + ": " + e);
            return 0;
        } finally {
            close(rs);
        }
    }

    public void clear() {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
            // the store did not exist
        }
    }

    public void write(GameCanvas canvas) {
        RecordStore rs = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            canvas.save(new DataOutputStream(bytes));
            byte[] data = bytes.toByteArray();
            // The old store is deleted only after save has produced all its bytes, so a failing
            // save leaves the previous record in place.
            clear();
            rs = RecordStore.openRecordStore(name, true);
            rs.addRecord(data, 0, data.length);
        } catch (Exception e) {
            System.out.println("RMS write " + name + ": " + e);
        } finally {
            close(rs);
        }
    }

    /**
     * Does nothing when the store is empty.
     */
    public void read(GameCanvas canvas) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, true);
            if (rs.getNumRecords() == 0) {
                return;
            }
            byte[] data = rs.enumerateRecords(null, null, false).nextRecord();
            // If load fails partway, the fields it has already set keep their new values; the
            // error is only printed.
            canvas.load(new DataInputStream(new ByteArrayInputStream(data)));
        } catch (Exception e) {
            System.out.println("RMS read " + name + ": " + e);
        } finally {
            close(rs);
        }
    }

    private static void close(RecordStore rs) {
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            // already closed
        }
    }
}
