package com.eldero.android.platform.rxutils;

/**
 * An event on the RxBus: its tag and what was posted with it.
 */
public class RxEventMsg {
    public String tag;
    public Object content;

    public RxEventMsg(String tag, Object content) {
        this.tag = tag;
        this.content = content;
    }
}
