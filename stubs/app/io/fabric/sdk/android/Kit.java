/*
 * Stand-in for Fabric's Kit, the base of the reporting kits; Fabric is not served here.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
