/*
 * Three statistics periods, each with a string resource for its label; ALL reuses period_all,
 * shared with TimePeriod.
 */
package com.velvonex.pillmate2.ui.screens;

import com.velvonex.pillmate.R;

public enum StatsPeriod {
    WEEK(R.string.stats_period_week),
    MONTH(R.string.stats_period_month),
    ALL(R.string.period_all);

    public final int labelRes;

    StatsPeriod(int labelRes) {
        this.labelRes = labelRes;
    }
}
