/*
 * Draws the current drawable as a circle inside the padding. Its radius is half the shorter padded
 * side. onDraw gets a bitmap from getBitmap, scales and centres it in a shader so its shorter side
 * fills the inner circle, fills that circle, and then strokes the border ring around it. Drawables
 * that are not BitmapDrawable are rendered once into a cached bitmap that is kept until the
 * drawable changes.
 */
package com.galtevio.goodcraftsman.ui.view;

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

import com.galtevio.goodcraftsman.R;

/**
 * ImageView that shows its picture cropped to a centred circle, with an optional ring drawn from
 * the border_width and border_color attributes.
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    /**
     * Stroke width in pixels; the default 0 leaves out the ring and lets the picture use the whole
     * radius.
     */
    private int mBorderWidth;

    /** The drawable last turned into mBitmap */
    private Drawable mDrawable;
    private Bitmap mBitmap;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // A stroke is centred on its path, which is why onDraw strokes the ring half a width
        // inside the outer radius.
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        float radius = Math.min(width, height) / 2;
        // For example, a 100 px padded width and a 4 px border give radius 50 and imageRadius 46.
        // A border as wide as the radius leaves no picture.
        float imageRadius = radius - mBorderWidth;
        if (bitmap != null && imageRadius > 0) {
            // Scales the shorter side of the picture to the circle's diameter (centre crop).
            float scale = 2 * imageRadius / Math.min(bitmap.getWidth(), bitmap.getHeight());
            mShaderMatrix.setScale(scale, scale);
            // This centres the scaled bitmap on (cx, cy). For example, a 200×100 bitmap with
            // imageRadius 46 gets scale 0.92 and becomes 184×92; the centring shift crops its long
            // sides.
            mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
            // A new shader on every draw picks up a changed bitmap or size. CLAMP never shows,
            // because after this crop the circle stays inside the bitmap.
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(mShaderMatrix);
            mBitmapPaint.setShader(shader);
            canvas.drawCircle(cx, cy, imageRadius, mBitmapPaint);
        }
        if (mBorderWidth > 0 && radius > 0) {
            // Radius minus half the stroke puts the ring's outer edge on the circle's edge. For
            // example, radius 50 and width 4 stroke at 48, covering 46 to 50.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }

    /** The picture of the current drawable as a bitmap, redrawn only when the drawable changes. */
    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            // Bitmap drawables are used directly and never touch the mDrawable/mBitmap cache.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable != mDrawable) {
            mDrawable = drawable;
            mBitmap = null;
            if (drawable != null) {
                // Drawables without an intrinsic size report -1, so the bitmap is at least 2 by 2
                // pixels.
                int w = Math.max(2, drawable.getIntrinsicWidth());
                int h = Math.max(2, drawable.getIntrinsicHeight());
                mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mBitmap);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(canvas);
            }
        }
        return mBitmap;
    }
}
