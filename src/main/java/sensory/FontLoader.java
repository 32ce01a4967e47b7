package sensory;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the app's typefaces from the assets folder {@code fonts/} and keeps each one once loaded.
 */
public final class FontLoader {
    private static final Logger LOG = LoggerFactory.getLogger(FontLoader.class);
    private static final String FONT_DIR = "fonts/";
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private FontLoader() {
    }

    /**
     * Loads the app's default typeface, named by the font settings (a file name such as
     * "Roboto_Medium.ttf").
     */
    public static Typeface load(String fontName, Context context) {
        return getTypeface(fontName, context);
    }

    /**
     * Returns the typeface of the given font file. A font that cannot be read gives the default
     * typeface.
     */
    public static synchronized Typeface getTypeface(String fontName, Context context) {
        Typeface typeface = CACHE.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), FONT_DIR + fontName);
            } catch (RuntimeException e) {
                LOG.warn("Font {} not found in assets, using the default", fontName);
                typeface = Typeface.DEFAULT;
            }
            CACHE.put(fontName, typeface);
        }
        return typeface;
    }
}
