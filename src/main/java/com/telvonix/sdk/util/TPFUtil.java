/*
 * Small helpers: reading an asset as text and looking a name up in a list.
 */
package com.telvonix.sdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class TPFUtil {

    /**
     * The asset's text, or null when it cannot be read.
     */
    public static String getAssetPropContent(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            TPFLog.e("TPF.UTIL", "read asset fail:" + name);
            return null;
        }
    }

    public static boolean contain(String[] array, String value) {
        return Arrays.asList(array).contains(value);
    }
}
