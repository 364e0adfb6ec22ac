package ae.gov.fenlevex.smartprosecution.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A gauge from 0 to 100: an arc filled up to the value, with the value written in the middle.
 */
public class GaugeView extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float value;

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(12);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(36);
    }

    /**
     * Moves the gauge to the value and redraws it; the value is also what accessibility reads.
     */
    public void setTargetValue(float value) {
        this.value = value;
        setContentDescription(String.valueOf(Math.round(value)));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight()) - 12;
        arcBounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(arcBounds, 135, 270, false, arcPaint);
        arcPaint.setColor(Color.rgb(0x3E, 0x73, 0x85));
        canvas.drawArc(arcBounds, 135, 270 * Math.max(0, Math.min(100, value)) / 100, false, arcPaint);
        canvas.drawText(String.valueOf(Math.round(value)), getWidth() / 2f, getHeight() / 2f + 12, textPaint);
    }
}
