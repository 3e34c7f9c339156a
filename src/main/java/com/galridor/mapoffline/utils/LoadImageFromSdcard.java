/*
 * Lists the picture files of one photo folder. The static folder method builds the folder's path
 * and is also used by MapViewFragment to create folders for new photos. getFilePaths reads the
 * folder as it is at the time of the call.
 */
package com.galridor.mapoffline.utils;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The pictures of one photo folder under external storage + Constaint.PHOTO_ALBUM_FOLDER.
 */
public class LoadImageFromSdcard {
    private Activity activity;
    private String folderName;

    public LoadImageFromSdcard(Activity activity, String folderName) {
        this.activity = activity;
        this.folderName = folderName;
    }

    public static File folder(String folderName) {
        // The path is built by plain string concatenation, so PHOTO_ALBUM_FOLDER must supply the
        // separators around folderName.
        return new File(Environment.getExternalStorageDirectory() + Constaint.PHOTO_ALBUM_FOLDER + folderName);
    }

    /** The files whose extension is in Constaint.FILE_EXTN, by name; empty when there are none. */
    public ArrayList<String> getFilePaths() {
        ArrayList<String> filePaths = new ArrayList<String>();
        File[] files = folder(folderName).listFiles();
        // listFiles gives null when the folder does not exist or cannot be read, and that case
        // returns the empty list.
        if (files == null) {
            return filePaths;
        }
        // File compares by path, so the list is ordered by name and its first entry is the same on
        // every call.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            // A name with no dot gives index -1 + 1 = 0, so the whole name is tested as the
            // extension. Example: photo.JPG gives jpg.
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
            if (Constaint.FILE_EXTN.contains(extension)) {
                filePaths.add(file.getAbsolutePath());
            }
        }
        return filePaths;
    }

    public int getScreenWidth() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
