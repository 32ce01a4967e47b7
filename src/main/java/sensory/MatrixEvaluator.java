/*
 * Interpolates each of the nine values of two Matrix objects linearly by the animation fraction
 * and writes them into one shared result matrix.
 */
package sensory;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

/**
 * Use with ObjectAnimator and TypeEvaluator to interpolate between two Matrices for e.g.
 * Translate, Scale, Rotation.
 */

public final class MatrixEvaluator implements TypeEvaluator {

    private final float[] startValues = new float[9];
    private final float[] endValues = new float[9];
    /**
     * The same Matrix is returned from every call, so a caller that keeps a result sees it change
     * on the next evaluate.
     */
    private final Matrix resultMatrix = new Matrix();

    @Override
    public final Object evaluate( float fraction, Object startValue, Object endValue ) {
        Matrix startMatrix = (Matrix) startValue;
        Matrix endMatrix = (Matrix) endValue;

        startMatrix.getValues(startValues);
        endMatrix.getValues(endValues);

        for (int i = 0; i < 9; ++i) {
            float diff = endValues[i] - startValues[i];
            // Linear blend per cell, written back into endValues; for example, start 2, end 10 and
            // fraction 0.25 give 2 + 8 * 0.25 = 4.
            endValues[i] = startValues[i] +  diff * fraction;
        }

        resultMatrix.setValues( endValues );
        return resultMatrix;
    }
}
