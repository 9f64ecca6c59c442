/*
 * Reads a text file from the app's assets and returns its contents as a UTF-8 string.
 */
package com.example.waterfertilizer.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class JsonFileReader {

    /** The text of the asset fileName (UTF-8); what was read so far if reading fails. */
    public static String getJson(Context context, String fileName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(fileName)) {
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, and n can be less than 4096, so only the first n
            // bytes are written.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bytes are decoded once, after the loop, so a multibyte character split across two
        // reads still decodes whole.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
