package app.effect.frame.common;

import app.effect.shop.ShopData;

/** The shop catalogue loaded in this process, or null while none is loaded. */
public class ShopSession {
    public static ShopData current;
}
