/*
 * Sets a WifiGroup's icon in an ImageView, trying the same sources in order as the device loader:
 * the home icon when the group has no image name, then FileStorage's cached drawable, then a
 * Picasso download from ApiService.UPLOADED_FILE_URL that is saved back to FileStorage. Offline
 * groups are greyed through setOnlineState on the first and download paths. The cached path
 * applies no filter and sets a transparent background instead.
 */
package com.pelralia.hdg.linkhome.ui.image;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.network.api.ApiService;
import com.pelralia.hdg.linkhome.storage.dao.FileStorage;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;

public class GroupIconLoader {

    // Picasso holds targets weakly, so pending ones are kept here until they finish.
    private static final Set<Target> sPendingTargets = new HashSet<>();

    /**
     * group must not be null; it is read before any check.
     */
    public static void setGroupIcon(ImageView imageView, WifiGroup group) {
        final ImageView mImageView = imageView;
        if (TextUtils.isEmpty(group.getImageName())) {
            setOnlineState(imageView, group.isOnline());
            mImageView.setImageResource(R.mipmap.at_home_icon);
        } else {
            Drawable drawable = FileStorage.getInstance().getIconDrawable(group.getImageName());
            if (drawable == null) {
                setOnlineState(imageView, group.isOnline());
                // The home icon is the placeholder, and sPendingTargets holds the target until one
                // of the two result callbacks releases it.
                Picasso.with(BaseApplication.getInstance().getContext())
                        .load(ApiService.UPLOADED_FILE_URL + group.getImageName())
                        .placeholder(R.mipmap.at_home_icon)
                        .into(new Target() {
                            {
                                sPendingTargets.add(this);
                            }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                sPendingTargets.remove(this);
                                Log.d("GroupUI", "name:" + group.getGroupName() + ",bitmap:" + bitmap);
                                mImageView.setImageBitmap(bitmap);
                                // Writing the bitmap back means the next call takes the cached
                                // branch and skips the network.
                                FileStorage.getInstance().createIconFile(bitmap, group.getImageName());
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                sPendingTargets.remove(this);
                                Log.d("GroupUI", "name:" + group.getGroupName() + " load error");
                                // Unlike the device loader, a failed download puts the home icon
                                // back explicitly.
                                imageView.setImageResource(R.mipmap.at_home_icon);
                            }

                            @Override
                            public void onPrepareLoad(Drawable errorDrawable) {
                                mImageView.setImageDrawable(errorDrawable);
                            }
                        });
            } else {
                imageView.setImageDrawable(drawable);
                // Background color 0 is fully transparent.
                imageView.setBackgroundColor(0);
            }
        }
    }

    /**
     * Same grey-out as in DeviceIconLoader: saturation 0 and alpha 128 when offline, and no filter
     * with full alpha 255 when online.
     */
    private static void setOnlineState(ImageView imageView, boolean status) {
        if (!status) {

            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
            imageView.setColorFilter(grayColorFilter);
            imageView.setImageAlpha(128);
        } else {
            imageView.setColorFilter(null);
            imageView.setImageAlpha(255);
        }
    }

}
