// Stand-in for the analog clock library, which no registry here serves: a View that draws a face
// drawable and an hour and a minute hand drawable turned to the current time.
package com.tomerrosenfeld.customanalogclockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

public class CustomAnalogClock extends View {

    private static final long MINUTE = 60_000L;

    private Drawable face;
    private Drawable hourHand;
    private Drawable minuteHand;
    private boolean is24;
    private boolean hourOnTop;
    private float scale = 1f;
    private boolean autoUpdate;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (autoUpdate) {
                postDelayed(this, MINUTE);
            }
        }
    };

    public CustomAnalogClock(Context context) {
        super(context);
    }

    public CustomAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * alpha is the face's transparency (0 leaves it opaque); is24 turns the hour hand once a day
     * instead of twice; hourOnTop draws the hour hand over the minute hand.
     */
    public void init(Context context, int faceId, int hourHandId, int minuteHandId, int alpha, boolean is24, boolean hourOnTop) {
        face = context.getResources().getDrawable(faceId);
        hourHand = context.getResources().getDrawable(hourHandId);
        minuteHand = context.getResources().getDrawable(minuteHandId);
        if (alpha > 0) {
            face.setAlpha(255 - alpha);
        }
        this.is24 = is24;
        this.hourOnTop = hourOnTop;
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        removeCallbacks(tick);
        if (autoUpdate) {
            post(tick);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (face == null) {
            return;
        }
        int size = (int) (Math.min(getWidth(), getHeight()) * scale);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        face.setBounds(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        face.draw(canvas);

        Calendar now = Calendar.getInstance();
        float minutes = now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60f;
        float hours = now.get(Calendar.HOUR_OF_DAY) + minutes / 60f;
        float hourAngle = is24 ? hours * 15f : (hours % 12) * 30f;
        float minuteAngle = minutes * 6f;
        if (hourOnTop) {
            drawHand(canvas, minuteHand, minuteAngle, cx, cy, size);
            drawHand(canvas, hourHand, hourAngle, cx, cy, size * 2 / 3);
        } else {
            drawHand(canvas, hourHand, hourAngle, cx, cy, size * 2 / 3);
            drawHand(canvas, minuteHand, minuteAngle, cx, cy, size);
        }
    }

    private void drawHand(Canvas canvas, Drawable hand, float angle, int cx, int cy, int length) {
        int width = Math.max(2, length / 12);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        hand.setBounds(cx - width / 2, cy - length / 2, cx + width / 2, cy);
        hand.draw(canvas);
        canvas.restore();
    }
}
