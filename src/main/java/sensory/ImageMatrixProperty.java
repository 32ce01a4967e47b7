/*
 * Exposes an ImageView's image matrix as an animatable Property named "imageMatrixProperty". set
 * installs the given matrix, and get copies the current one into a reused Matrix.
 */
package sensory;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

public final class ImageMatrixProperty extends Property {
    private final Matrix matrix;

    @Override
    public Object get(Object object) {
        ImageView imageView = (ImageView) object;
        // Every get returns the same Matrix instance, so a caller must copy it to keep a value.
        matrix.set(imageView.getImageMatrix());
        return matrix;
    }

    @Override
    public void set(Object object, Object value) {
        ImageView imageView = (ImageView) object;
        imageView.setImageMatrix((Matrix) value);
    }

    public ImageMatrixProperty() {
        super(Matrix.class, "imageMatrixProperty");
        this.matrix = new Matrix();
    }
}
