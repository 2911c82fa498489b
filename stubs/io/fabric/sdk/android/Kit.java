/* Stand-in for Fabric's Kit (not served by any registry here): the base type of what Fabric.with takes. */
package io.fabric.sdk.android;

public abstract class Kit {
}
