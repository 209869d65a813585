/*
 * Five periods from TODAY to ALL, each carrying its label's string resource; WEEK and MONTH use
 * the period_7_days and period_30_days labels.
 */
package com.velvonex.pillmate2.ui.screens;

import com.velvonex.pillmate.R;

public enum TimePeriod {
    TODAY(R.string.period_today),
    YESTERDAY(R.string.period_yesterday),
    WEEK(R.string.period_7_days),
    MONTH(R.string.period_30_days),
    ALL(R.string.period_all);

    public final int labelRes;

    TimePeriod(int labelRes) {
        this.labelRes = labelRes;
    }
}
