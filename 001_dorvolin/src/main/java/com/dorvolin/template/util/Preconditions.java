/*
 * Throws IllegalArgumentException when a check fails, with String.valueOf(errorMessage) as the
 * text, so a null message reads "null".
 */
package com.dorvolin.template.util;

/**
 * Argument checks.
 */
public class Preconditions {

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }
}
