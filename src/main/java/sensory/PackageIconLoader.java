/*
 * A Picasso request handler that turns app-icon: uris into the named package's application icon as
 * a bitmap. A BitmapDrawable icon is used directly; on API 26 and up an adaptive icon is drawn
 * onto a new ARGB_8888 bitmap at its intrinsic size. Any other drawable, or a package that is not
 * installed, gives a result with a null bitmap, always marked as loaded from disk.
 */
package sensory;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

public final class PackageIconLoader extends RequestHandler {
    private PackageManager packageManager;

    public PackageIconLoader(Context context) {
        this.packageManager = context.getPackageManager();
    }

    @Override
    public final boolean canHandleRequest(Request request) {
        String scheme = request.uri.getScheme();
        // Matching is on the uri scheme, so app-icon:com.example.app is handled and other schemes
        // go to Picasso's other handlers.
        return "app-icon".equals(scheme);
    }

    @Override
    public final RequestHandler.Result load(Request request) {
        Bitmap bitmap = null;
        RequestHandler.Result result;
        PackageManager manager = this.packageManager;
        String packageName = request.uri.toString();
        // Stripping the scheme prefix leaves the package name, e.g. app-icon:com.example.app gives
        // com.example.app.
        packageName = packageName.replace("app-icon:", "");

        try {
            Drawable icon = manager.getApplicationIcon(packageName);
            if (icon != null) {
                if (icon instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) icon).getBitmap();
                } else {
                    // Adaptive icons exist from API 26 on
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 && icon instanceof AdaptiveIconDrawable) {
                        AdaptiveIconDrawable adaptiveIcon = (AdaptiveIconDrawable) icon;
                        Drawable background = adaptiveIcon.getBackground();
                        Drawable foreground = adaptiveIcon.getForeground();
                        // The background is drawn first and the foreground over it.
                        Drawable[] layers = new Drawable[]{background, foreground};
                        LayerDrawable layerDrawable = new LayerDrawable(layers);
                        int width = layerDrawable.getIntrinsicWidth();
                        int height = layerDrawable.getIntrinsicHeight();
                        Bitmap.Config config = Bitmap.Config.ARGB_8888;
                        bitmap = Bitmap.createBitmap(width, height, config);
                        Canvas canvas = new Canvas(bitmap);
                        int origin = 0;
                        int canvasWidth = canvas.getWidth();
                        int canvasHeight = canvas.getHeight();
                        // Bounds match the canvas, which was created at the drawable's intrinsic
                        // size, so the layers fill the bitmap.
                        layerDrawable.setBounds(origin, origin, canvasWidth, canvasHeight);
                        layerDrawable.draw(canvas);
                    }
                }
            }
            result = new RequestHandler.Result(bitmap, Picasso.LoadedFrom.DISK);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is not an error to Picasso; it gets the same result with a null
            // bitmap.
            result = new RequestHandler.Result(bitmap, Picasso.LoadedFrom.DISK);
        }
        return result;
    }
}
