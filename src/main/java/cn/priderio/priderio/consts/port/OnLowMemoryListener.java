/*
 * Single argument-free callback, onLowMemoryReceived, with the implicit public abstract modifiers
 * written out.
 */
package cn.priderio.priderio.consts.port;

public interface OnLowMemoryListener {
    public abstract void onLowMemoryReceived();
}
