/*
 * Renders the given strings as a black-on-white bitmap just large enough for them and adds it to
 * the device's image store under a time-stamped title. Callers use the single instance from
 * getInstance.
 */
package com.renlara.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;

/**
 * Saves lines of text (a guest's account and password) as a picture in the gallery.
 */
public class SaveToImageUtil {

    private static final SaveToImageUtil sInstance = new SaveToImageUtil();

    public static SaveToImageUtil getInstance() {
        return sInstance;
    }

    /**
     * Draws the lines black on white and inserts the picture into MediaStore.
     */
    public void saveToImage(Context context, String... lines) {
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(18 * density);
        float pad = 16 * density;
        float lineHeight = paint.getFontSpacing();
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        // The +1 on each side covers the fraction the int cast drops: at density 2 a widest line
        // of 200.5 px gives (int)(200.5 + 64) + 1 = 265 px. With no lines, only the padding
        // remains.
        Bitmap bitmap = Bitmap.createBitmap((int) (width + 2 * pad) + 1, (int) (lines.length * lineHeight + 2 * pad) + 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < lines.length; i++) {
            // Each baseline sits one descent above the bottom of its line's slot, so descenders
            // stay inside the slot.
            canvas.drawText(lines[i], pad, pad + (i + 1) * lineHeight - paint.descent(), paint);
        }
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "account_" + System.currentTimeMillis(), null);
    }
}
