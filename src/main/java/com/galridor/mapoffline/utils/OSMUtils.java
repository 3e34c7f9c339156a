/*
 * Copies the zipped map archive named by R.string.osm_file_name_zip from the app's assets to a
 * folder on external storage, once. getFileZip checks checkExists first, opens the asset and hands
 * the stream to saveFileToSDCard, which copies it in 4 KB chunks and closes both streams.
 * pathPicPicture builds that folder and creates it when absent, so all three methods use the same
 * target path.
 */
package com.galridor.mapoffline.utils;

import android.content.Context;
import android.os.Environment;

import com.galridor.mapoffline.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OSMUtils {
    /**
     * Get File act zip
     *
     * @param context
     */
    public static void getFileZip(final Context context) {
        // If the asset cannot be opened the stack trace is printed and nothing is copied; the
        // check runs again on the next call.
        InputStream myInput = null;
        if (!checkExists(context)) {
            try {
                myInput = context.getAssets().open(context.getString(R.string.osm_file_name_zip));
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (myInput != null)
                saveFileToSDCard(context, myInput);
        }
    }

    public static boolean checkExists(Context context) {
        // check exists osm file
        File filePath = pathPicPicture(context);
        // Existence is the only test, so a file of any size at this path counts as present.
        String path = filePath.getPath() + File.separator + context.getString(R.string.osm_file_name_zip);
        File file = new File(path);
        return file.exists();
    }

    public static void saveFileToSDCard(Context context, InputStream inputStream) {
        int size = 4096;
        byte[] buffer = new byte[size];
        File filePath = pathPicPicture(context);
        String path = filePath.getPath() + File.separator + context.getString(R.string.osm_file_name_zip);
        File mMapFile = new File(path);
        // An error ends the copy and deletes the partial file, so checkExists does not take it for
        // the archive and the next start copies again.
        OutputStream outputStream = null;
        try {
            // If the file already exists nothing is written, but the input stream is still closed
            // in finally.
            if (!mMapFile.exists()) {
                mMapFile.createNewFile();
                outputStream = new FileOutputStream(mMapFile);
                // read returns -1 at end of stream; each pass writes only the len bytes actually
                // read, since the last chunk is usually shorter than 4096.
                while (true) {
                    int len = inputStream.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
                // Closing here and again in finally is harmless, as a second close of a
                // FileOutputStream does nothing.
                outputStream.close();
            }
        } catch (Exception ignored) {
            mMapFile.delete();
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static File pathPicPicture(Context context) {
        String getStringPhotoAlbumFolder = context.getResources().getString(R.string.app_name);
        // This is the shared storage root, so writing there needs storage permission on the
        // device.
        String DCIMPath = Environment.getExternalStorageDirectory().toString();
        // The folder is app_name directly under the storage root.
        File photoFolder = new File(DCIMPath, getStringPhotoAlbumFolder);
        if (!photoFolder.exists()) {
            // mkdirs also creates missing parents; if it fails, createNewFile in saveFileToSDCard
            // throws and the partial-file cleanup runs.
            photoFolder.mkdirs();
        }
        return photoFolder;

    }
}
