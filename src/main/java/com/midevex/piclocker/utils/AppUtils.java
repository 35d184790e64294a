/*
 * Keeps static state that the screens share through the process: the display size, the hidden
 * albums with their image lists, and the album, image and gallery path that were picked last. It
 * also offers helpers for decoding images at a reduced size, choosing a name that does not
 * overwrite a file, and converting dp to pixels. folderEntries and folderImages are parallel
 * lists, so an index into one must be used for the other.
 */
package com.midevex.piclocker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * State shared by the screens: the display size, the hidden albums and their images, and the
 * album, image and gallery path that were tapped last.
 */
public class AppUtils {

    public static int screenWidth, screenHeight;
    /** Index of the opened hidden album in folderEntries and folderImages. */
    public static int currentFolder;
    /** Index of the tapped image in the opened hidden album. */
    public static int imageIndex;
    /** Folder name of the opened hidden album, with its leading dot. */
    public static String folderName;
    /** Path of the gallery image shown in LockActivity. */
    public static String selectedImagePath;
    public static ArrayList<String> installedApps;
    /** The folders under .MySafeGallery and, at the same index, their images. */
    public static ArrayList<FolderEntry> folderEntries = new ArrayList<>();
    public static ArrayList<ArrayList<ImageEntry>> folderImages = new ArrayList<>();

    /** Decodes with a power-of-two sample size, so both sides stay at 300 px or more. */
    public static Bitmap decodeFile(File file) {
        // Example: a 1000 x 800 image gives scale 2, because 500 x 400 both stay at 300 or more
        // while 250 x 200 would not, so it decodes at 500 x 400.
        final int requiredSize = 300;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int scale = 1;
        // An image smaller than 600 px on either side keeps scale 1 and decodes at full size.
        while (bounds.outWidth / (scale * 2) >= requiredSize && bounds.outHeight / (scale * 2) >= requiredSize) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * The name a moved file takes in dir: its own, or, when a file of that name is already there,
     * the time stamp before it, so that no file is overwritten.
     */
    public static String unusedName(File dir, String name) {
        if (!new File(dir, name).exists()) {
            return name;
        }
        // The prefix has one-second resolution, so the returned name is checked against nothing
        // again.
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_" + name;
    }

    public static int dpToPx(int dp, Context context) {
        // Example: 16 dp at density 2.0 gives 32 px; Math.round rounds half values up.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public class FolderEntry {
        public String name, path;
    }

    public class ImageEntry {
        public int index;
        public String path;
        public Bitmap bitmap;
        public String filePath;
    }
}
