/*
 * Reads a text asset line by line, either plain or AES-decrypted as Constaint.MA_HOA selects, and
 * turns each semicolon-separated line into a DatamapDTO stored through Databasehandler.addSEARCH
 * under the given category. Both load and Secutiry.decryptDataAndExportToArray return every line
 * followed by one trailing null, which the loop bound in TxtToSQLite leaves out.
 */
package com.galridor.mapoffline.utils;

import android.content.Context;

import com.galridor.mapoffline.database.Databasehandler;
import com.galridor.mapoffline.model.DatamapDTO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LoadTextFiles {
    private Databasehandler dbHandler;

    /**
     * Get File From Asset
     * @param filename
     * @param context
     * @return
     */
    public ArrayList<String> load(String filename, Context context) {

        ArrayList<String> arr = new ArrayList<>();
        try {
            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(filename), "UTF-8"));
            // Every readLine result is added, including the final null that ends the loop, so a
            // file of n lines yields n + 1 entries; an IOException returns whatever was read so
            // far, possibly nothing.
            String line = rd.readLine();
            arr.add(line);
            while (line != null) {
                line = rd.readLine();
                arr.add(line);
            }
            rd.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * Classify Model to database sqlite
     * @param context
     * @param filename
     */
    public void TxtToSQLite(Context context, String filename, String Category) {
        // A new handler is built on every call and kept in the field.
        dbHandler = new Databasehandler(context);
        // Any exception, including a failed decryption, ends the import silently; rows already
        // added stay stored.
        try {
            int STT = 0;
            // load from assets and decrypt folder
            ArrayList<String> arr;
            if (Constaint.MA_HOA == true) {
                arr = Secutiry.decryptDataAndExportToArray(context, filename);
            } else {
                arr = load(filename, context);
            }

            // convert to string
            for (int i = 0; i < arr.size() - 1; i++) {
                String reprint = "";
                // Fields are 0 name, 1 address, 2 not read, 3 location, then optional 4 reprint
                // and 5 content; "A;B;x;-31.9,115.8" has four fields and gets empty reprint and
                // content. Lines with fewer than four fields, blank lines included, are skipped.
                String[] fields = arr.get(i).split(";");
                if (fields != null && fields.length >= 4) {
                    // STT counts only accepted rows, so ranks run 1, 2, 3 with no gaps from
                    // skipped lines.
                    STT++;
                    String name = fields[0], address = fields[1], rank = "" + STT, location = fields[3]
                            , content = "";
                    if (fields.length >= 5)
                        reprint = fields[4];
                    if (fields.length >= 6)
                        content = fields[5];
                    DatamapDTO obj = new DatamapDTO(name, address, rank, location, reprint, content, Category);
                    dbHandler.addSEARCH(context, obj);
                } else {
                    System.out.println("lv");
                }
            }
        } catch (Exception e) {
        }
    }
}
