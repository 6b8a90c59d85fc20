/*
 * Declares an empty utility class that holds no fields or methods.
 */
package com.quavatra.dailyplan.modopt;

public class AlarmUtils {
}
