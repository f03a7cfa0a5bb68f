/*
 * Base for screens that take a photo with the camera or pick one from the gallery, and receive it
 * as a readable file in the app cache. useCamera and selectPhoto launch an outside app for a
 * result. onActivityResult then calls onSelectPic, which subclasses override, with a file Uri and
 * path. The camera path relies on photoFile, which useCamera sets before launching, being the file
 * the camera wrote to.
 */
package com.brarevo.anbo.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选图的基类，结果以本地文件交给 onSelectPic
 */
public abstract class GetPhotoActivity extends BaseActivity {
    /**
     * Kept clear of the request codes subclasses use (UserInfoActivity uses 0 to 2).
     */
    private final int REQUEST_CAMERA = 100, REQUEST_ALBUM = 101;
    private static final String AUTHORITY = "com.brarevo.anbo.fileprovider";

    /**
     * Target of the current camera capture, read back when the REQUEST_CAMERA result arrives.
     */
    private File photoFile;

    /**
     * 拍照
     *
     * @param crop 是否裁剪，false 时直接使用原图（目前调用处都不裁剪）
     */
    protected void useCamera(boolean crop) {
        photoFile = newPhotoFile();
        // The camera app gets a content Uri under the FileProvider authority plus read and write
        // grants, so it can write the full image straight into the cache file.
        Uri uri = FileProvider.getUriForFile(this, AUTHORITY, photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 从相册选择
     *
     * @param crop 是否裁剪，false 时直接使用原图（目前调用处都不裁剪）
     */
    protected void selectPhoto(boolean crop) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 选图完成，filePath 为可读的本地文件
     */
    protected void onSelectPic(Uri uri, String filePath) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here, so onSelectPic is called only on RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                onSelectPic(Uri.fromFile(photoFile), photoFile.getPath());
                break;
            case REQUEST_ALBUM:
                // The picked content:// stream is copied into the cache, so the caller gets a file
                // it can read and upload.
                File file = newPhotoFile();
                try {
                    copy(getContentResolver().openInputStream(data.getData()), file);
                    onSelectPic(Uri.fromFile(file), file.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private File newPhotoFile() {
        // A millisecond timestamp in the name, as in photo_<millis>.jpg, keeps successive captures
        // from overwriting each other.
        return new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
    }

    private void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.close();
        in.close();
    }
}
