/*
 * Produces bitmaps and drawables for the layout: a RenderScript blur, one bitmap centred over
 * another, circular and top-rounded masks, coloured circle icons with a plus or minus glyph, a
 * rounded solid-colour shape and a centre-crop scale. The masks share one technique: draw an
 * opaque white shape on a transparent ARGB_8888 canvas, then draw the source with SRC_IN so only
 * pixels under the shape remain. The icon and dot builders fill a square with colour and hand it
 * to getCroppedBitmap for that circle mask. getRoundedCornerBitmap also recycles the bitmap it is
 * given.
 */
package com.norrinex.vtexmobilelayout.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

public class HelperImages {

    /**
     * Wraps the input in a RenderScript allocation, runs the blur intrinsic into a second
     * allocation backed by a fresh bitmap of the same size and config, and copies the pixels back;
     * each call creates and destroys its own RenderScript context.
     */
    public static Bitmap BlurImage(Activity context, Bitmap input) {

        RenderScript rsScript = RenderScript.create(context);
        Allocation alloc = Allocation.createFromBitmap(rsScript, input);

        // The U8_4 element means four bytes per pixel, so the input should be an ARGB_8888 bitmap.
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rsScript, Element.U8_4(rsScript));

        // ScriptIntrinsicBlur accepts radii up to 25 pixels, so 24 is close to the strongest blur
        // it allows.
        blur.setRadius(24f);

        blur.setInput(alloc);

        Bitmap result = Bitmap.createBitmap(input.getWidth(), input.getHeight(),
                input.getConfig());

        Allocation outAlloc = Allocation.createFromBitmap(rsScript, result);

        blur.forEach(outAlloc);
        // forEach writes only into the allocation; copyTo is what moves the blurred pixels into
        // the result bitmap.
        outAlloc.copyTo(result);

        rsScript.destroy();

        return result;

    }

    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {

        // The output takes bmp1's size, so any part of bmp2 outside it is clipped: a 100x100 base
        // with a 40x40 top places the top at (30, 30), while a top larger than the base gets
        // negative offsets.
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());

        // offsets that center bmp2 over bmp1
        int leftSide = (bmp1.getWidth() - bmp2.getWidth()) / 2;
        int topSide = (bmp1.getHeight() - bmp2.getHeight()) / 2;

        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);

        canvas.drawBitmap(bmp2, leftSide, topSide, null);
        return bmOverlay;
    }


    /**
     * Masks the bitmap to a circle centred in it with radius half its width; for a 100x60 bitmap
     * the radius of 50 exceeds the 30-pixel half height, so the circle's top and bottom are cut
     * flat.
     */
    public static Bitmap getCroppedBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        // Clearing to fully transparent keeps everything outside the circle see-through in the
        // result.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                bitmap.getWidth() / 2, paint);
        // The transfer mode is set only after the circle is drawn, so the circle paints normally
        // and the bitmap then shows only where the circle has alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * The radio value serves as both width and height, so the resulting circle's diameter is radio
     * pixels.
     */
    public static Bitmap createCircleImage(int newColor, int radio) {

        Bitmap mutableBitmap = Bitmap.createBitmap(radio, radio, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(newColor);

        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawRect(0, 0, radio, radio, paint);

        Bitmap turnedto = getCroppedBitmap(mutableBitmap);

        return turnedto;

    }

    /**
     * All three gradient stops are the same colour, so the drawable paints a solid fill with
     * rounded corners of the given radius in pixels.
     */
    public static Drawable getShape(int color, int radius) {

        final int startColor = color;
        final int centerColor = color;
        final int endColor = color;

        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{startColor, centerColor, endColor});
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setCornerRadius(radius);
        gd.setGradientCenter(0f, 0.45f);

        return gd;
    }

    /**
     * Draws a white plus at text size radio on a coloured square, then masks it to a circle; x is
     * radio/2 with integer division and the baseline sits below centre, so for radio 30 it is
     * (int)(15 + 10.34) = 25.
     */
    public static Bitmap createImageIconMore(Activity activity, int newColor, int radio) {

        Bitmap mutableBitmap = Bitmap.createBitmap(radio, radio, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(newColor);

        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawRect(0, 0, radio, radio, paint);

        paint.setColor(Color.WHITE);

        paint.setTypeface(HelperFonts.getAppTypeFace(activity));

        paint.setTextAlign(Paint.Align.CENTER);


        paint.setTextSize(radio);

        // This second canvas draws into the same bitmap as the first, so the glyph lands on top of
        // the filled square.
        Canvas c = new Canvas(mutableBitmap);

        float centerX = radio/2;
        float centerY = (int) (radio/2 + radio / 2.9f);

        c.drawText("+", centerX, centerY, paint);

        Bitmap turnedto = getCroppedBitmap(mutableBitmap);

        return turnedto;
    }

    public static Bitmap createImageIconLess(Activity activity, int newColor, int radio) {

        Bitmap mutableBitmap = Bitmap.createBitmap(radio, radio, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(newColor);

        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawRect(0, 0, radio, radio, paint);

        paint.setColor(Color.WHITE);

        paint.setTypeface(HelperFonts.getAppTypeFace(activity));

        paint.setTextAlign(Paint.Align.CENTER);

        paint.setTextSize(radio);

        Canvas c = new Canvas(mutableBitmap);

        float centerX = radio/2;
        // Same layout as the plus icon but with divisor 3.1, so for radio 30 the baseline is
        // (int)(15 + 9.68) = 24.
        float centerY = (int) (radio/2 + radio / 3.1f);

        c.drawText("-", centerX, centerY, paint);

        Bitmap turnedto = getCroppedBitmap(mutableBitmap);

        return turnedto;
    }


    /**
     * Fills a 15x15 bitmap pixel by pixel with the colour, masks it to a circle and sets it on the
     * view; any exception is swallowed and the view is returned as it was.
     */
    public static ImageView convertImage(ImageView imageView, int newColor) {
        try {

            Bitmap mutableBitmap = Bitmap.createBitmap(15, 15, Bitmap.Config.ARGB_8888);

            for (int x = 0; x < mutableBitmap.getWidth(); x++) {
                for (int y = 0; y < mutableBitmap.getHeight(); y++) {
                        mutableBitmap.setPixel(x, y, newColor);
                }
            }
            Bitmap turnedto = getCroppedBitmap(mutableBitmap);

            imageView.setImageBitmap(turnedto);
        } catch (Exception up) {
        }
        return imageView;
    }

    /**
     * Same 15x15 coloured dot as the ImageView overload, but returned directly, or null when
     * creation throws.
     */
    public static Bitmap convertImage( int newColor) {
        try {
            Bitmap mutableBitmap = Bitmap.createBitmap(15, 15, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < mutableBitmap.getWidth(); x++) {
                for (int y = 0; y < mutableBitmap.getHeight(); y++) {
                    mutableBitmap.setPixel(x, y, newColor);
                }
            }
            Bitmap turnedto = getCroppedBitmap(mutableBitmap);
            return turnedto;
        } catch (Exception up) {
        }
        return null;
    }


    /**
     * Rounds only the top corners: the mask rectangle is 26 pixels taller than the bitmap, so its
     * bottom arcs fall outside and are clipped; a 200x100 bitmap uses a round rect from (0, 0) to
     * (200, 126).
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap
                .createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        int corner = 26;
        rectF.bottom =  rectF.bottom +corner;

        final float roundPx = corner;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // The input is recycled here, so callers must drop their reference and use only the
        // returned bitmap.
        bitmap.recycle();

        return output;
    }


    /**
     * The parameter order is height before width.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newHeight,
                                         int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width,
        // respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        // For a 400x200 source into 100x100, xScale is 0.25 and yScale 0.5; taking 0.5 gives
        // 200x100, left = -50 and top = 0, so 50 pixels are cut from each side.
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top
                + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our
        // new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight,
                source.getConfig());
        Canvas canvas = new Canvas(dest);
        // A null source rect draws the whole source; the parts of targetRect outside dest are
        // clipped.
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

}
