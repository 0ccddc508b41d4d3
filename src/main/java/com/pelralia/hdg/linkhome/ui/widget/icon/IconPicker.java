/*
 * Turns a gallery pick or a camera shot into a square cropped image and uploads it, driving the
 * screen through IconView. openGallery and openCamera build intents and hand them to the view to
 * launch, and the activity results come back into cropImage or handleImageFile. cropImage records
 * the crop output location in imageUri, and uploadIcon or setImageUri later decodes that Uri,
 * saves it as an icon file and passes it to the inherited upload. The upload callbacks hide the
 * loading indicator and, on success, show the icon and report its path.
 */
package com.pelralia.hdg.linkhome.ui.widget.icon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.storage.dao.FileStorage;
import com.pelralia.hdg.linkhome.utils.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 获取图片和摄像头拍摄照片的辅助类
 */
public class IconPicker extends IconUploader {

    private Uri imageUri;
    /**
     * May be null; every call through it is guarded, so a picker without a view does nothing
     * visible.
     */
    private IconView view;

    public IconPicker(IconView view) {
        this.view = view;
    }

    public void openGallery() {
        // ACTION_PICK over external images lets the user choose one photo, whose Uri comes back as
        // the result intent's data.
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (view != null) {
            view.startPick(gallery);
        }
    }

    public void openCamera() {
        File file = new FileStorage().createTempFile();
        if (file != null) {
            Intent take = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no temp file could be made or no app can handle image capture, nothing is
            // launched and the view gets no callback.
            if (take.resolveActivity(BaseApplication.getInstance().getPackageManager()) != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(BaseApplication.getInstance().getContext(), BaseApplication.getInstance().getContext().getPackageName() + ".fileprovider", file);
                    take.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                } else {
                    take.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                }
                if (view != null) {
                    view.startCamera(take);
                }
            }
        }
    }

    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect with 250x250 output makes the result a square 250-pixel image, written as
        // JPEG to small.jpg at the external storage root.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        // Kept in the field because the crop result may carry no data; uploadIcon later reads the
        // cropped image from this Uri.
        imageUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg"); // 输出路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        if (view != null) {
            view.startCrop(intent);
        }
    }

    public void handleImageFile(File file) {
        // A photo with an EXIF rotation is re-decoded upright and inserted into the media store,
        // so the cropper gets a correctly oriented content Uri; an unrotated file is passed by
        // FileProvider or file Uri, as in openCamera.
        int rotation = ImageUtils.getExifRotation(file.getPath());
        // This local shadows the field; only cropImage sets the field.
        Uri imageUri;
        if (rotation != 0) {
            Bitmap bitmap = ImageUtils.decodeRotatedBitmap(file, rotation);
            String uri = MediaStore.Images.Media.insertImage(BaseApplication.getInstance().getContentResolver(), bitmap, null, null);
            imageUri = Uri.parse(uri);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(BaseApplication.getInstance().getContext(), BaseApplication.getInstance().getContext().getPackageName() + ".fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        cropImage(imageUri);
    }

    @Override
    public void onUploadFailed(String message) {
        super.onUploadFailed(message);
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onUploadError(Throwable e) {
        super.onUploadError(e);
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onUploaded(String path, Bitmap bitmap) {
        // Hides the loading indicator first, then shows the bitmap and passes on the server path.
        Log.d("图片上传", path);
        if (view != null) {
            view.hideLoading();
            view.showIcon(bitmap, path);
            view.onIconSaved(path);
        }
    }

    /**
     * Skips cropping: the given Uri is uploaded as it is.
     */
    public void setImageUri(Uri uri) {
        imageUri = uri;
        uploadIcon();
    }

    public void uploadIcon() {
        InputStream inputStream = null;
        // With no stored Uri, or an image that does not decode, nothing is uploaded and no loading
        // indicator is shown.
        if (imageUri != null) {
            try {
                try {
                    inputStream = BaseApplication.getInstance().getContext().getContentResolver().openInputStream(imageUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    if (bitmap != null) {
                        // The saved icon file's name becomes the path sent to the server and later
                        // handed to onUploaded.
                        File file = FileStorage.getInstance().createIconFile(bitmap);
                        //显示圆形转圈按钮
                        if (view != null) {
                            view.showLoading();
                        }
                        upload(file.getName(), file, bitmap);
                    }
                } catch (FileNotFoundException e) {
                    // A missing source only prints the stack trace; the view is not told.
                    e.printStackTrace();
                }
            } finally {
            }
        }
    }
}
