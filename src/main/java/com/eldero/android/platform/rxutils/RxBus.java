/*
 * One shared subject is fed by every post and filtered by tag in toObservable, so an event reaches
 * only subscriptions made before it was posted.
 */
package com.eldero.android.platform.rxutils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus on RxJava: post(tag, content) reaches every subscriber of toObservable(tag).
 */
public class RxBus {
    private static volatile RxBus instance;
    /**
     * The serialized wrapper lets posts come from several threads at once.
     */
    private final Subject<RxEventMsg, RxEventMsg> bus = new SerializedSubject<>(PublishSubject.<RxEventMsg>create());

    public static RxBus getInstace() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(String tag, Object content) {
        bus.onNext(new RxEventMsg(tag, content));
    }

    public Observable<RxEventMsg> toObservable(String tag) {
        // Tags are matched with equals on the string.
        return bus.filter(msg -> tag.equals(msg.tag));
    }
}
