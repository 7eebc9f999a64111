/*
 * Opens Android's share chooser for text with an optional image file; the constructor stores a
 * context, text and path, but share uses only the stored context and takes text and path as
 * arguments.
 */
package com.zalnetix.doctor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class ShareUtil {

    private Context mContext;
    private String mShareText;
    private String mImgPath;

    public ShareUtil(Context context, String shareText, String imgPath) {
        mContext = context;
        mShareText = shareText;
        mImgPath = imgPath;
    }

    /** Opens the system share chooser with the text, and the image when the path names a file. */
    public void share(String text, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The path must name an existing regular file; a null, empty or missing path falls back to
        // a text-only share with type text/plain.
        if (!TextUtils.isEmpty(imgPath) && new File(imgPath).isFile()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
        } else {
            intent.setType("text/plain");
        }
        mContext.startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * These two getters return the values given to the constructor, not those last passed to
     * share.
     */
    public String getShareText() {
        return mShareText;
    }

    public String getmImgPath() {
        return mImgPath;
    }
}
