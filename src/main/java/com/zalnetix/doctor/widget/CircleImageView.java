/*
 * Turns the drawable into a Bitmap, uses a BitmapShader scaled and centred to cover the view,
 * fills a circle with it, and strokes the border on top. Border width and colour are read once
 * from XML in the constructor, and the two Paint objects are reused on every draw.
 */
package com.zalnetix.doctor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalnetix.doctor.R;

/** An ImageView drawn as a centre-cropped circle with an optional border (border_width, border_color). */
public class CircleImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels; it both shrinks the filled circle and sets the stroke width, so the border stays
     * inside the view's bounds.
     */
    private int borderWidth;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        // Black when border_color is not set in XML.
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
        // recycle comes after every attribute is read, as the TypedArray must not be used once it
        // is recycled.
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        // Nothing is drawn before layout gives the view a size, or when there is no drawable.
        if (d == null || w == 0 || h == 0) {
            return;
        }
        Bitmap bitmap;
        if (d instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) d).getBitmap();
        } else {
            // A drawable with no intrinsic size, such as a colour, is rendered at the view's own
            // size instead.
            int dw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : w;
            int dh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : h;
            bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            d.setBounds(0, 0, dw, dh);
            d.draw(c);
        }
        // The larger ratio covers the view and crops the overflow: a 200x100 bitmap in a 100x100
        // view gets max(0.5, 1.0) = 1.0 and is shifted (100 - 200) / 2 = -50 px sideways.
        float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float radius = Math.min(w, h) / 2f;
        // The fill stops at the border's inner edge: a 100 px view with a 4 px border has radius
        // 50 and a fill radius of 46.
        canvas.drawCircle(w / 2f, h / 2f, radius - borderWidth, paint);
        if (borderWidth > 0) {
            // A stroke is centred on its path, so radius minus half the width puts it between 46
            // and 50 px in that example.
            canvas.drawCircle(w / 2f, h / 2f, radius - borderWidth / 2f, borderPaint);
        }
    }
}
