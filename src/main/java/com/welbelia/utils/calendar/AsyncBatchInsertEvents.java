/*
 * Inserts every event in the given list into the "primary" calendar with one batch request, using
 * the calendar client from the presenter held by CalendarAsyncTask. Each insert is queued with its
 * own success and failure callback, and the whole batch goes out through a single execute call
 * after the loop.
 */
package com.welbelia.utils.calendar;

import com.welbelia.utils.calendar.presenter.CalendarEditionPresenter;
import com.google.api.client.googleapis.batch.BatchRequest;
import com.google.api.client.googleapis.batch.json.JsonBatchCallback;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.http.HttpHeaders;
import com.google.api.services.calendar.model.Event;

import java.io.IOException;
import java.util.List;

public class AsyncBatchInsertEvents extends CalendarAsyncTask {

    private final List<Event> mEvents;

    public AsyncBatchInsertEvents(CalendarEditionPresenter calendarEditionPresenter, List<Event> events) {
        super(calendarEditionPresenter);
        mEvents = events;
    }

    @Override
    protected void doInBackground() throws IOException {
        // Inserts are only queued in this loop; nothing is sent until execute runs below, so each
        // event's callback fires only after that call.
        BatchRequest batch_verbose = getPresenter().getClient().batch();
        for (Event mEvent : mEvents) {
            getPresenter().getClient().events().insert("primary", mEvent).queue(batch_verbose, new JsonBatchCallback<Event>() {
                @Override
                public void onSuccess(Event event, HttpHeaders responseHeaders) throws IOException {
                    //called once for each successful insert
                    System.out.printf("Event created: %s\n", event.getHtmlLink());
                }

                // A failed insert is turned into an IOException carrying the error message from
                // the JSON error.
                @Override
                public void onFailure(GoogleJsonError e, HttpHeaders responseHeaders) throws IOException {
                    //called  once for each failed insert
                    throw new IOException(e.getMessage());
                }
            });
        }
        //execute all at once
        batch_verbose.execute();
    }
}
