/*
 * Holds one stored hidden image: the path it came from and the path it was moved to, with an id
 * that is known only for rows read back from the database.
 */
package com.midevex.piclocker.utils;

/** A row of ContactDatabase: a hidden image's original path and the path it was moved to. */
public class HiddenImageRecord {

    private int id;
    private String name, image;

    /**
     * Used before inserting; the id stays 0 because SQLite assigns it.
     */
    public HiddenImageRecord(String originalPath, String hiddenPath) {
        this.name = originalPath;
        this.image = hiddenPath;
    }

    public HiddenImageRecord(int id, String originalPath, String hiddenPath) {
        this(originalPath, hiddenPath);
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
