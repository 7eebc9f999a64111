/*
 * Shrinks a Bitmap in one pass: it is encoded as JPEG at quality 80, then decoded back with a
 * sample size chosen from the original dimensions.
 */
package com.zalnetix.doctor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class CompressImageUtil {

    /** A JPEG-recompressed copy, subsampled to fit about 480x800 for upload. */
    public static Bitmap comp(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, out);
        byte[] data = out.toByteArray();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Integer division picks the factor, e.g. 1920x1080 gives max(4, 1) = 4, while any image
        // at most 479 wide and 799 high keeps 1; the decoder rounds factors down to a power of
        // two.
        opts.inSampleSize = Math.max(1, Math.max(image.getWidth() / 480, image.getHeight() / 800));
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }
}
