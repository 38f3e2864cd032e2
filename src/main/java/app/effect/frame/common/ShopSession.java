/*
 * Keeps one shop catalogue for the whole process in a static field, and builds catalogues from a
 * bundled text asset. load only returns what it built, so a caller has to assign the result to
 * current before ShopActivity can list it.
 */
package app.effect.frame.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.effect.shop.ShopData;

/** The shop catalogue loaded in this process, or null while none is loaded. */
public class ShopSession {
    /**
     * Static and unsynchronised, so every reader sees whatever was last assigned. load never
     * assigns it.
     */
    public static ShopData current;

    /**
     * Reads the catalogue shipped in assets/shop/shop.txt: one category a line, its sticker asset
     * paths separated by commas. Null when the file cannot be read.
     */
    public static ShopData load(Context context) {
        List<List<String>> categories = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("shop/shop.txt")))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    // Blank lines are skipped. The regex also removes the spaces around each
                    // comma, so "a.png , b.png" becomes [a.png, b.png]. Arrays.asList gives lists
                    // of fixed size.
                    categories.add(Arrays.asList(line.trim().split("\\s*,\\s*")));
                }
            }
        } catch (IOException e) {
            // Any read failure discards the categories already read, not just the rest of the
            // file.
            return null;
        }
        return new ShopData(categories);
    }
}
