/*
 * Drives the order payment view and, only for orders whose type is 3, a 15-minute payment
 * countdown from the creation time. init must run after attachView. While the order is inside the
 * window it starts an inner Android CountDownTimer, otherwise it shows the timeout dialog. Each
 * tick sends two-digit minute and second text, finishing shows the dialog, and detachView cancels
 * the timer.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.welbelia.ecommerce.function.e_commerce.pay.view.PayOrderView;
import com.welbelia.pay.bean.PayOrderBean;
import com.welbelia.utils.mvp.BasePresenter;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class PayOrderPresenter extends BasePresenter<PayOrderView> {
    private final String mOrderCreateTime;
    private PayOrderBean mPayOrder;
    private TextCountDownTimer mCountDownTimer;


    public PayOrderPresenter(PayOrderBean order, String orderCreateTime){
        mPayOrder = order;
        mOrderCreateTime = orderCreateTime;
    }

    @Override
    public void attachView(PayOrderView view) {
        super.attachView(view);

    }

    public void init() {
        if (!isViewAttached()) {
            return;
        }
        // Orders of any other type get no countdown and no countdown UI call at all.
        if (mPayOrder.getOrderType() == 3) {
            if (isTimeValid()) {
                startCount(mOrderCreateTime);
            }
            boolean timeValid = isTimeValid();
            // Called after any timer start or timeout dialog; it reports whether a creation time
            // exists and clears the texts until the first tick fills them.
            getView().setCountDownUi(timeValid, "","");
        }
    }
  /*
  * 开始倒计时
  * order_time: 下单时间
  * */
    private void startCount(String order_time) {
        String s = order_time.replace(" ", "T");
        // Checks against the device clock at call time; an order 20 minutes old makes now-15 five
        // minutes after the order, so the timeout dialog shows instead.
        if (!DateTime.now().plusMinutes(-15).isAfter(new DateTime(s))) {
            // 900000 ms minus the time elapsed since creation, e.g. 2 minutes elapsed leaves
            // 780000 ms, about 13 minutes.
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
        // The timer exists only if it was started; cancelling stops ticks after the view is gone.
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
