/*
 * Runs a 15-minute payment countdown from an order creation time and feeds two-digit minute and
 * second text to the attached view. startCount must follow attachView. While the order is inside
 * the window it starts an inner Android CountDownTimer, otherwise it shows the timeout dialog. The
 * timer's finish also shows that dialog, and detachView cancels the timer.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.welbelia.ecommerce.function.e_commerce.pay.view.PayOrderCountDownView;
import com.welbelia.utils.mvp.BasePresenter;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class  PayOrderCountDownPresenter extends BasePresenter<PayOrderCountDownView> {
    private final String mOrderCreateTime;
    private DateTime mCurrentServerTime;
    private TextCountDownTimer mCountDownTimer;

    public PayOrderCountDownPresenter(String orderCreateTime){
        mOrderCreateTime = orderCreateTime;
        // Device clock at construction; the window check compares against this fixed instant.
        mCurrentServerTime=DateTime.now();
    }

    @Override
    public void attachView(PayOrderCountDownView view) {
        super.attachView(view);
    }




    public void startCount() {
        if (!isViewAttached()) {
            return;
        }
        if (isTimeValid()) {
            startCount(mOrderCreateTime, mCurrentServerTime);
        }
        boolean timeValid = isTimeValid();
        // Runs even after the timer starts or the timeout dialog shows, clearing the texts until
        // the first tick fills them.
        getView().setCountDownUi(timeValid, "","");
    }

  /*
  * 开始倒计时
  * order_time: 下单时间
  * time: 服务器时间
  * */
    private void startCount(String order_time, DateTime time) {

        // Joda's ISO parser needs a T between date and time, so a space-separated creation time is
        // rewritten first.
        String s = order_time.replace(" ", "T");
        // Starts the timer when the order is at most 15 minutes older than the captured time, e.g.
        // for an order 10 minutes old.
        if (!time.plusMinutes(-15).isAfter(new DateTime(s))) {
            // Uses the live device clock: 900000 ms minus elapsed time, e.g. 900000 - 600000 =
            // 300000 ms, about five minutes left.
            mCountDownTimer = new TextCountDownTimer((1000 * 60 * 15) - (System.currentTimeMillis() - getMillis(s)), 1000);
            mCountDownTimer.start();
        } else {
            getView().showTimeOutDialog();
        }
    }

    private long getMillis(String s) {
        return new DateTime(s).getMillis();
    }


    private boolean isTimeValid() {
        return !TextUtils.isEmpty(mOrderCreateTime);
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    private class TextCountDownTimer extends CountDownTimer {
        int minutes, seconds;

        public TextCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            /**
             * @param millisUntilFinished The amount of time until finished.
             */
            final Period period = new Period(millisUntilFinished);
            minutes = period.getMinutes();
            seconds = period.getSeconds();
            if (!isViewAttached()) {
                return;
            }
            String second = "";
            // Zero-pads to two digits, e.g. 4 minutes 7 seconds shows as 04 and 07.
            if (seconds < 10) {
                second = "0" + seconds;
            } else {
                second = seconds + "";
            }
            String minute = "";
            if(minutes < 10) {
                minute = "0" + minutes;
            } else {
                minute = minutes + "";
            }
            getView().setCountDownUi(true, minute, second);
        }
        @Override
        public void onFinish() {
         /*
         * when count down is end
         */
            if (!isViewAttached()) {
                return;
            }
            getView().showTimeOutDialog();
        }
    }
}
