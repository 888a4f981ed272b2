/*
 * Holds one string constant, the key name GESTURE_PASSWORD.
 */
package com.wu.life.util.constant;

public class Constant {
    public static final String GESTURE_PASSWORD = "GesturePassword";
}
