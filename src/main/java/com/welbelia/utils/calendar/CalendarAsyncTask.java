/*
 * AsyncTask template for one Google Calendar call. onPreExecute tells the presenter to show
 * loading, the subclass's no-argument doInBackground runs on the worker thread, and onPostExecute
 * reports success or failure back to the presenter.
 */
package com.welbelia.utils.calendar;

import android.os.AsyncTask;

import com.welbelia.utils.calendar.presenter.CalendarEditionPresenter;

import java.io.IOException;

/**
 * 在後台執行一次 Google 日曆請求, 前後顯示 / 關閉操作中的提示, 並通知成功或失敗
 */
public abstract class CalendarAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private final CalendarEditionPresenter mPresenter;

    public CalendarAsyncTask(CalendarEditionPresenter calendarEditionPresenter) {
        mPresenter = calendarEditionPresenter;
    }

    protected CalendarEditionPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mPresenter.onTaskStart();
    }

    @Override
    protected final Boolean doInBackground(Void... ignored) {
        try {
            doInBackground();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        // A null result counts as failure.
        mPresenter.onTaskFinish(Boolean.TRUE.equals(success));
    }

    /**
     * 要在後台執行的日曆請求
     */
    protected abstract void doInBackground() throws IOException;
}
