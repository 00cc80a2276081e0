/*
 * A checkbox preference that, each time its row is bound, lets the title text wrap over several
 * lines instead of being kept to one.
 */
package com.mivorio.dev680484.app696183;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomCheckboxPreference extends CheckBoxPreference {

    public CustomCheckboxPreference(Context context) {
        super(context);
    }

    public CustomCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Allow the title to wrap onto several lines
        TextView titleView = (TextView) holder.findViewById(android.R.id.title);
        // The null check covers row layouts that have no view with android.R.id.title; binding
        // still succeeds there.
        if (titleView != null) titleView.setSingleLine(false);
    }
}
