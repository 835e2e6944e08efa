/*
 * Tells whether a background entry is loaded from a URL (Url) or from a resource (Button).
 */
package com.cymezo.pix.model;

public enum BackgroundType {
    Url,
    Button
}
