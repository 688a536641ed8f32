/*
 * Renders a throwable's full stack trace, exactly as printStackTrace writes it, into a string.
 */
package com.galvotor.api.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorUtils {
    public static String stackTraceString(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
