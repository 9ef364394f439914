/*
 * Builds its whole screen in code: a drawing view above a row of two buttons. Touches append
 * points to one Path. The left button empties the path. The right one renders the view to a
 * bitmap, writes it to the app cache directory and returns the file path to the caller, which
 * start receives through RxActivityResult on the given fragment.
 */
package com.welbelia.fun.signature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * 手写签名：用户在白板上签名，确定后存成 PNG，以 RESULT_OK 及 {@link #EXTRA_Signature_path} 返回文件路径
 */
public class SignatureActivity extends Activity {
    public static final String EXTRA_Signature_path = "EXTRA_Signature_path";

    private SignatureView mSignatureView;

    public static <T extends Fragment> Observable<Result<T>> start(Context context, T fragment) {
        return RxActivityResult.on(fragment).startIntent(new Intent(context, SignatureActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mSignatureView = new SignatureView(this);
        // Height 0 with weight 1 lets the drawing view take all the space the button row leaves.
        layout.addView(mSignatureView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button clearBtn = new Button(this);
        // Carries the platform cancel label but only clears the drawing.
        clearBtn.setText(android.R.string.cancel);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignatureView.clear();
            }
        });
        Button confirmBtn = new Button(this);
        confirmBtn.setText(android.R.string.ok);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        buttons.addView(clearBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
    }

    private void confirm() {
        // With nothing drawn, the tap does nothing and the page stays open.
        if (mSignatureView.isEmpty()) {
            return;
        }
        // The millisecond timestamp gives each saved signature a new file name.
        File file = new File(getCacheDir(), "signature_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect. try-with-resources closes
            // the stream on both success and error.
            mSignatureView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure ends the page as cancelled, so the caller gets no path.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_Signature_path, file.getAbsolutePath()));
        finish();
    }

    /**
     * 签名的白板
     */
    private static class SignatureView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        SignatureView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(6f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        boolean isEmpty() {
            return mPath.isEmpty();
        }

        void clear() {
            mPath.reset();
            invalidate();
        }

        Bitmap getBitmap() {
            // Width and height are raised to at least 1 because Bitmap.createBitmap rejects zero,
            // which a view that has not been laid out yet would report.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            // draw also paints the white background, so the PNG has no transparent areas.
            draw(new Canvas(bitmap));
            return bitmap;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true on ACTION_DOWN is what makes the view receive the following
                    // MOVE events. Each down starts a new stroke without a line from the previous
                    // one.
                    mPath.moveTo(event.getX(), event.getY());
                    return true;
                case MotionEvent.ACTION_MOVE:
                    mPath.lineTo(event.getX(), event.getY());
                    // invalidate triggers onDraw, so the stroke appears while the finger moves.
                    invalidate();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
