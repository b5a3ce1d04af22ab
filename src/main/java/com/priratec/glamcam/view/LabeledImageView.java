package com.priratec.glamcam.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon control that shows its word (its content description) on its icon, white with a dark
 * outline so that it reads on any colour. It is still the ImageView that the code casts and whose
 * icon it sets; the word hides, shows and takes taps with it.
 */
public class LabeledImageView extends AppCompatImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabeledImageView(Context context) {
        this(context, null);
    }

    public LabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setFakeBoldText(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The icon is drawn first and the word over it.
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        String text = word.toString();
        // 11sp at most, smaller when the word is wider than the control.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        mPaint.setTextSize(size);
        float width = mPaint.measureText(text);
        // The text shrinks in proportion, keeping 1px clear on each side. For example, a 60px
        // control and an 87px word at 11sp give a size of 11sp × 58/87 ≈ 7.3sp.
        if (width > getWidth() - 2) {
            mPaint.setTextSize(size * (getWidth() - 2) / width);
        }
        float x = getWidth() / 2f;
        // Ascent is negative, so subtracting half of ascent + descent puts the middle of the
        // glyphs on the control's middle.
        float y = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2;
        // The outline and the fill share the same position. Drawing the stroke first leaves only a
        // dark rim around the white letters, about an eighth of the text size wide outside them.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mPaint.getTextSize() / 4);
        mPaint.setColor(Color.argb(200, 0, 0, 0));
        canvas.drawText(text, x, y, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawText(text, x, y, mPaint);
    }
}
