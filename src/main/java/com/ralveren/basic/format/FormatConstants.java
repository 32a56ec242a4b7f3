/*
 * Holds one shared formatter for 24-hour times as hours, minutes and seconds, using the device's
 * default locale.
 */
package com.ralveren.basic.format;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间格式
 */
public class FormatConstants {
    public static final SimpleDateFormat localizedFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
}
