/*
 * Decrypts a text asset with AES, keyed by the bytes of Constaint.KEY_PASS, and returns its lines
 * as a list for LoadTextFiles.TxtToSQLite. Decryption happens as BufferedReader pulls bytes
 * through CipherInputStream, and any failure propagates to the caller.
 */
package com.galridor.mapoffline.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/*
    DECRYPT FILE
 */
public class Secutiry {
    public static ArrayList<String> decryptDataAndExportToArray(Context context, String file_name_key) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Instantiate and Intialize the Cipher object
        // to decrypt the file data
        ArrayList<String> arr = new ArrayList<>();
        InputStream openFileInput = context.getAssets().open(file_name_key);
        // The key must be 16, 24 or 32 bytes long or init throws InvalidKeyException; "AES" alone
        // takes the provider's default mode and padding, so the asset must have been encrypted
        // with the same defaults.
        SecretKeySpec secretKeySpec = new SecretKeySpec(Constaint.KEY_PASS.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        CipherInputStream cipherInputStream = new CipherInputStream(openFileInput, cipher);
        BufferedReader rd = new BufferedReader(
                new InputStreamReader(cipherInputStream));
        // As in LoadTextFiles.load, the terminating null is added too, so n lines give n + 1
        // entries; the reader decodes with the platform default charset.
        String line = rd.readLine();
        arr.add(line);
        while (line != null) {
            line = rd.readLine();
            arr.add(line);
        }
        rd.close();
        cipherInputStream.close();
        return arr;
    }
}
