/*
 * Photo helpers. getExifRotation reads how far the EXIF orientation says to turn the picture, in
 * the same degrees that decodeRotatedBitmap takes. decodeRotatedBitmap decodes the whole file and
 * applies that turn.
 */
package com.pelralia.hdg.linkhome.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class ImageUtils {

    /**
     * The clockwise rotation in degrees (0, 90, 180 or 270) that the photo's EXIF orientation asks
     * for; 0 when there is none or the file cannot be read.
     */
    public static int getExifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag counts as normal, and mirrored orientations also fall through to 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Decodes the image file and turns it by the given degrees clockwise.
     */
    public static Bitmap decodeRotatedBitmap(File file, int rotation) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // A file that cannot be decoded gives null, and a zero turn returns the decoded bitmap as
        // it is.
        if (bitmap == null || rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // Makes a new bitmap whose width and height swap for 90 or 270 degrees; filtering smooths
        // the turned pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
