/*
 * A LitePal record whose three public strings are the stored values; HistoryRecords.save fills and
 * saves it.
 */
package com.example.simplecalculate;

import org.litepal.crud.LitePalSupport;

/**
 * One "=": the evaluated input, the display text (ending in "=") and the result.
 */
public class DataBaseCalculate extends LitePalSupport {
    public String input;
    public String display;
    public String result;
}
