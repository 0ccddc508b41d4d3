/*
 * Switches an ImageView between a dimmed look and its normal look by setting or clearing a color
 * filter and the image alpha.
 */
package com.pelralia.hdg.linkhome.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class ImageGrayUtil {
    public static void applyGrayState(boolean isGray, ImageView imageView){

        // Passing false removes all saturation and halves opacity; passing true clears the filter
        // and restores full color and opacity.
        if(!isGray){
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            imageView.setImageAlpha(128);
        }else{
            imageView.setColorFilter(null);
            imageView.setImageAlpha(255);
        }

    }
}
