package com.squareup.picasso;

/**
 * Reaches Picasso's memory cache, which Picasso 2.4 keeps package-private (picasso.cache), so
 * the app can drop every cached bitmap on a hard reset.
 */
public final class PicassoCache {

    private PicassoCache() {
    }

    public static void clear(Picasso picasso) {
        picasso.cache.clear();
    }
}
