/*
 * Stand-in for the colour picker view of com.github.danielnilsson9:colorpickerview, which no
 * registry here serves. Only what the generator's adapters call. Touching the field picks a
 * colour: left to right runs the hue, top to bottom runs from white through the full colour to
 * black.
 */
package com.github.danielnilsson9.colorpickerview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int newColor);
    }

    private static final int FIELD_WIDTH = 36, FIELD_HEIGHT = 32;
    private OnColorChangedListener listener;
    private int color = Color.BLACK;
    private Bitmap field;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color, boolean callback) {
        this.color = color;
        if (callback && listener != null) {
            listener.onColorChanged(color);
        }
    }

    /** The colour at a point of the field, each coordinate taken as a share of its side. */
    private static int colorAt(float x, float y) {
        float hue = 360f * Math.min(Math.max(x, 0f), 0.999f);
        float depth = 2f * Math.min(Math.max(y, 0f), 1f);
        return Color.HSVToColor(depth < 1f ? new float[]{hue, depth, 1f} : new float[]{hue, 1f, 2f - depth});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        float height = Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
        setColor(colorAt((event.getX() - getPaddingLeft()) / width, (event.getY() - getPaddingTop()) / height), true);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (field == null) {
            field = Bitmap.createBitmap(FIELD_WIDTH, FIELD_HEIGHT, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < FIELD_WIDTH; x++) {
                for (int y = 0; y < FIELD_HEIGHT; y++) {
                    field.setPixel(x, y, colorAt((float) x / FIELD_WIDTH, (float) y / (FIELD_HEIGHT - 1)));
                }
            }
        }
        canvas.drawBitmap(field, null, new Rect(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()), null);
    }
}
