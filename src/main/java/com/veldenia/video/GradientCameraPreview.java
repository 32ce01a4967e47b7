/*
 * Shows a full-size gradient image over the camera preview and, optionally, a solid tinted layer
 * over that. On every size change it looks in the app cache for a PNG named after the two colors
 * and the new size. When no such file exists it asks ImageUtils to write one, then decodes the
 * file into the image view and recycles the previous bitmap. The color setters only store values,
 * so a new gradient, center or overlay color shows up only when onSizeChanged next runs.
 */
package com.veldenia.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldenia.smma.ImageUtils;

import java.io.File;

import org.slf4j.LoggerFactory;

public class GradientCameraPreview extends CameraPreview
{

    /**
     * Holds the decoded gradient; it is recycled before each replacement and when the view leaves
     * the window.
     */
    Bitmap gradientBitmap;
    int gradientColor = Color.BLACK;
    int overlayColor = 0;
    int centerColor = 0;
    ImageView gradientView;
    FrameLayout overlay;

    public GradientCameraPreview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        gradientView = new ImageView(getContext());
        addView(gradientView);
    }

    public int getGradientColor()
    {
        return gradientColor;
    }

    public void setGradientColor(int gradientColor)
    {
        this.gradientColor = gradientColor;
        // The background takes the color at once, unlike the gradient image, which picks it up
        // only at the next size change.
        setBackgroundColor(gradientColor);
    }

    public int getOverlayColor()
    {
        return overlayColor;
    }

    public void setOverlayColor(int overlayColor)
    {
        this.overlayColor = overlayColor;
    }

    public int getCenterColor()
    {
        return centerColor;
    }

    public void setCenterColor(int centerColor)
    {
        this.centerColor = centerColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        try
        {
            // Cache key example: gradient Color.BLACK (0xff000000), center 0 and size 1080x1920
            // give gradient_0xff000000_0x0_1080x1920.png, so each color pair and size has its own
            // file and later runs reuse it.
            File gradientFile = new File(getContext().getCacheDir(),
                    String.format("gradient_0x%x_0x%x_%dx%d.png", gradientColor, centerColor, w, h));
            if (!gradientFile.exists())
            {
                // Height is passed before width in this call.
                ImageUtils.makeCenterGradientImage(h, w, gradientColor, centerColor, gradientFile.toString());
            }
            // The old bitmap's pixels are released before the new decode allocates.
            if (gradientBitmap != null)
                gradientBitmap.recycle();
            gradientBitmap = BitmapFactory.decodeFile(gradientFile.toString());
            gradientView.setImageBitmap(gradientBitmap);
        }
        catch (OutOfMemoryError e)
        {
            // A failed allocation logs and shows no gradient; the overlay step below still runs.
            LoggerFactory.getLogger(getClass()).error("{}", e);
            gradientView.setImageBitmap(null);
        }

        // An overlay color of 0 means no overlay view is added; one is added at most once.
        if (overlayColor != 0 && overlay == null)
        {
            // The overlay's color is fixed when it is created; later setOverlayColor calls do not
            // repaint an existing overlay.
            overlay = new FrameLayout(getContext());
            overlay.setForeground(new ColorDrawable(overlayColor));
            addView(overlay);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (gradientBitmap != null)
            gradientBitmap.recycle();
        gradientView.setImageBitmap(null);
    }
}
