/*
 * Four filter ranges, from WEEK to ALL_TIME, carrying no values.
 */
package com.velvonex.pillmate2.ui.stats.viewmodel;

public enum FilterRange {
    WEEK,
    DAYS_15,
    DAYS_30,
    ALL_TIME
}
