/*
 * Carries either one gallery image path or a gallery folder's name, a sample image path and its
 * image count in public fields.
 */
package com.midevex.piclocker.utils;

/** A gallery image path, or a gallery folder with its name, a sample image path and its count. */
public class PhotoItem {

    public String file, filepath;
    /**
     * Image count of a folder entry; 0 when the item is a single image.
     */
    public int no;

    public String getFile() {
        return file;
    }

    public String getFilepath() {
        return filepath;
    }

    public int getNo() {
        return no;
    }
}
