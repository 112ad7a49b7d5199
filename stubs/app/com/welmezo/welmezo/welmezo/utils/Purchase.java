/*
 * Stand-in for Google Play in-app billing's Purchase: a bought product.
 */
package com.welmezo.welmezo.welmezo.utils;

public class Purchase {
    Purchase() {
    }
}
