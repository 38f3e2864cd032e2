/*
 * Holds the category lists that ShopSession.load builds and ShopActivity reads, and hands back the
 * same list it was given, without copying it.
 */
package app.effect.shop;

import java.util.List;

/** The sticker shop catalogue: categories, each a list of sticker asset paths. */
public class ShopData {
    private final List<List<String>> categories;

    public ShopData(List<List<String>> categories) {
        this.categories = categories;
    }

    public List<List<String>> getCategories() {
        return categories;
    }
}
