package com.eldero.android.platform.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A one-line prompt strip shown above a list (e.g. "n new items").
 */
public class TopPromptMessage extends TextView {
    public TopPromptMessage(Context context) {
        this(context, null);
    }

    public TopPromptMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Colours are colour resources; icons are drawable resources, 0 for none.
     */
    public void showview(int backgroundColorRes, int leftIconRes, String message, int textColorRes, int rightIconRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColorRes));
        setCompoundDrawablesWithIntrinsicBounds(leftIconRes, 0, rightIconRes, 0);
        setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        setText(message);
    }
}
