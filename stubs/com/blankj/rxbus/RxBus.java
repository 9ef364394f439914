/*
 * Stand-in for RxBus (blankj; not served by any registry): posts events by tag to the subscribers registered for
 * that tag whose callback type accepts the event, delivered on the main thread.
 */
package com.blankj.rxbus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final Subject<TagEvent, TagEvent> bus = new SerializedSubject<>(PublishSubject.<TagEvent>create());
    private final Map<Object, List<Subscription>> subscriptions = new IdentityHashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event, String tag) {
        bus.onNext(new TagEvent(event, tag));
    }

    public <T> void subscribe(Object subscriber, final String tag, final Callback<T> callback) {
        final Class<?> eventType = callback.eventType();
        Subscription subscription = bus
                .filter(new Func1<TagEvent, Boolean>() {
                    @Override
                    public Boolean call(TagEvent e) {
                        return tag.equals(e.tag) && (eventType == null || eventType.isInstance(e.event));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TagEvent>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void call(TagEvent e) {
                        callback.onEvent((T) e.event);
                    }
                });
        synchronized (subscriptions) {
            List<Subscription> list = subscriptions.get(subscriber);
            if (list == null) {
                list = new ArrayList<>();
                subscriptions.put(subscriber, list);
            }
            list.add(subscription);
        }
    }

    public void unregister(Object subscriber) {
        List<Subscription> list;
        synchronized (subscriptions) {
            list = subscriptions.remove(subscriber);
        }
        if (list != null) {
            for (Subscription s : list) {
                s.unsubscribe();
            }
        }
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);

        /** The T of the subclass, or null when it can't be read (then every event of the tag is delivered). */
        Class<?> eventType() {
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
            return null;
        }
    }

    private static final class TagEvent {
        final Object event;
        final String tag;

        TagEvent(Object event, String tag) {
            this.event = event;
            this.tag = tag;
        }
    }
}
