package sensory;

import android.animation.TypeEvaluator;

/**
 * This evaluator can be used to perform type interpolation between integer
 * values that represent ARGB colors.
 */
public final class ArgbEvaluator implements TypeEvaluator {

    private static final ArgbEvaluator INSTANCE = new ArgbEvaluator();

    /**
     * This function returns the calculated in-between value for a color
     * interpolation between two endpoints.
     *
     * @param fraction   The value indicating how far along the interpolation
     *                   has progressed.
     * @param startValue The value to use at fraction=0.0. Should be an ARGB
     *                   color int.
     * @param endValue   The value to use at fraction=1.0. Should be an ARGB
     *                   color int.
     */
    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        // An arithmetic shift and then a mask pull out each 8-bit channel, even when alpha makes
        // the int negative. Each channel is scaled to 0..1.
        float startA = ((startInt >> 24) & 0xff) / 255.0f;
        float startR = ((startInt >> 16) & 0xff) / 255.0f;
        float startG = ((startInt >> 8) & 0xff) / 255.0f;
        float startB = (startInt & 0xff) / 255.0f;

        int endInt = (Integer) endValue;
        float endA = ((endInt >> 24) & 0xff) / 255.0f;
        float endR = ((endInt >> 16) & 0xff) / 255.0f;
        float endG = ((endInt >> 8) & 0xff) / 255.0f;
        float endB = (endInt & 0xff) / 255.0f;

        // convert from sRGB to linear
        startR = (float) Math.pow(startR, 2.2);
        startG = (float) Math.pow(startG, 2.2);
        startB = (float) Math.pow(startB, 2.2);

        endR = (float) Math.pow(endR, 2.2);
        endG = (float) Math.pow(endG, 2.2);
        endB = (float) Math.pow(endB, 2.2);

        // compute the interpolated color in linear space
        float a = startA + fraction * (endA - startA);
        float r = startR + fraction * (endR - startR);
        float g = startG + fraction * (endG - startG);
        float b = startB + fraction * (endB - startB);

        // convert back to sRGB in the [0..255] range
        a = a * 255.0f;
        // Alpha is interpolated without gamma. Example: black to white at fraction 0.5 gives
        // linear 0.5, then 0.5^(1/2.2) × 255 ≈ 186, so the result is 0xFFBABABA, not 0xFF808080.
        r = (float) Math.pow(r, 1.0 / 2.2) * 255.0f;
        g = (float) Math.pow(g, 1.0 / 2.2) * 255.0f;
        b = (float) Math.pow(b, 1.0 / 2.2) * 255.0f;

        // Math.round of a float returns an int. An alpha of 255 shifted by 24 gives a negative
        // int, which is still the correct ARGB value.
        return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }

    /**
     * Gets the shared instance of this evaluator.
     *
     * @return The shared instance of this evaluator.
     */
    public static ArgbEvaluator getInstance() {
        return INSTANCE;
    }
}
