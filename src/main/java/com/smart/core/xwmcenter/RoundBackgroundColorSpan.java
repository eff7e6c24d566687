/*
 * Draws a stretch of text inside a rounded, outlined rectangle. getSize measures the text plus
 * twice the radius, stores that width in mSize and reports 5 pixels more. draw uses mSize as the
 * rectangle's right edge, so it depends on getSize having run first for this span.
 */
package com.smart.core.xwmcenter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan extends ReplacementSpan {
    private int bgColor;
    private int textColor;
    /**
     * Width in pixels from the last getSize call; it stays 0 until that call.
     */
    private int mSize;
    private int mRadius;
    public RoundBackgroundColorSpan(int bgColor, int textColor, int radius) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.mRadius = radius;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        //重新设置画笔颜色
        int color = paint.getColor();
        float strokeWidth = paint.getStrokeWidth();
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.STROKE );
        // The rectangle is only outlined in bgColor with a 2-pixel stroke, not filled.
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        //新建一个矩形
        RectF oval=new  RectF(x+2.5f, y + 2.5f + paint.ascent(), x+mSize, y+paint.descent());
        //第二个参数是x半径，第三个参数是y半径
        canvas.drawRoundRect(oval, mRadius, mRadius, paint);
        //绘制文字，最后恢复画笔颜色
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL );
        paint.setStrokeWidth(strokeWidth);
        // Shifting the text right by the radius leaves equal padding inside both ends of the box.
        canvas.drawText(text, start, end, x + mRadius, y, paint);
        // The colour and stroke width are restored; the style is left as FILL and anti-aliasing
        // stays on.
        paint.setColor(color);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The (int) cast truncates any fractional part of the measured width.
        mSize =(int) (paint.measureText(text, start, end) + mRadius * 2);
        return mSize+5;
    }
}
