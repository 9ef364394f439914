/*
 * Button that draws its own caption with a white, centred Paint. Before setAfterClick it draws the
 * hexagonText attribute at three quarters of the height. After setAfterClick it applies the given
 * background drawable and draws the after-click text instead. The Paint is built only in the
 * two-argument constructor, which is the one used when the view is inflated from XML.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.welbelia.hongkong.wheelock.utils.R;

public class PostContentButton extends Button {

    private Paint paint;
    private Drawable drawable;

    private int viewWidth;
    private int viewHeight;

    private float textCenterX;
    private float textBaselineY;

    private boolean isAfterClick = false;
    private String text;
    private String afterClickText;
    private String fan;

    private Paint.FontMetrics fm;

    public PostContentButton(Context context) {
        super(context);
    }

    public PostContentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.hexagon);
        text = a.getString(R.styleable.hexagon_hexagonText);
        a.recycle();
        init();
    }

    public PostContentButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The size is read on every draw, so text positions follow the current layout.
        viewWidth = getWidth();
        viewHeight = getHeight();

        if (!isAfterClick) {
            if (text != null) {
                setText(canvas, text, paint);
            }
        } else {
            drawAfterClick(canvas);
        }
    }

    private void drawAfterClick(Canvas canvas) {
                setBackgroundDrawable(drawable);
                // A fan value of exactly "fan" switches to the post_button_click_textsize size and
                // a baseline at half the height. Any other value keeps the base size and the
                // three-quarter baseline.
                if(fan.equals("fan")) {
                    float size = getResources().getDimension(R.dimen.post_button_click_textsize);
                    paint.setTextSize(size);
                    setTextSingle(canvas);
                } else {
                    setText(canvas, afterClickText, paint);
                }
    }

    private void setTextComplex(Canvas canvas) {
        fm = paint.getFontMetrics();
        String[] strings = afterClickText.split(" ");
        textCenterX = viewWidth / 2;
        for (int i = 0; i < strings.length; i++) {
            textBaselineY = (fm.descent - fm.ascent) / 2 - fm.descent + (2 * i + 3) * viewHeight / 8;
            canvas.drawText(strings[i], textCenterX, textBaselineY, paint);
        }
    }

    private void setTextSingle(Canvas canvas) {
        fm = paint.getFontMetrics();
        textCenterX = viewWidth / 2;
        // With viewWidth 200 and viewHeight 100, the text is centred on x 100 with its baseline at
        // y 50.
        textBaselineY = viewHeight / 2;
        canvas.drawText(afterClickText,textCenterX,textBaselineY,paint);
    }

    private void init() {
        paint = new Paint();
        float size = getResources().getDimension(R.dimen.hexagon_button_textsize);
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        // CENTER alignment makes the x passed to drawText the middle of the string, which is why
        // every caller passes half the width.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
    }

    private void setText(Canvas canvas, String string, Paint paint) {
        textCenterX = viewWidth / 2;
        // This is integer arithmetic. A height of 100 gives a baseline of 75, and a height of 99
        // gives 297 / 4 = 74.
        textBaselineY = viewHeight * 3 / 4;
        canvas.drawText(string, textCenterX, textBaselineY, paint);
    }

    /**
     * Stores the after-click state and calls invalidate so onDraw picks it up. The drawable id is
     * resolved here, so it must name an existing resource.
     */
    public void setAfterClick (boolean isAfterClick, String afterClickText, int drawableID, String fan) {
        this.isAfterClick = isAfterClick;
        this.afterClickText = afterClickText;
        this.drawable = getContext().getResources().getDrawable(drawableID);
        this.fan = fan;
        invalidate();
    }

    public boolean getIfClick() {
        return isAfterClick;
    }

}
