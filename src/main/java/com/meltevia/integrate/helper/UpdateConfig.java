package com.meltevia.integrate.helper;

/**
 * Styles of the update download's progress view.
 */
public class UpdateConfig {
    /** a horizontal progress dialog with the speed */
    public static final int STYLE_DEFAULT = 0;
}
