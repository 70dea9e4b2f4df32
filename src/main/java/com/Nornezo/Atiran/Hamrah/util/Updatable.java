package com.Nornezo.Atiran.Hamrah.util;

/**
 * Callback for work that finishes later (a sync, a rebuilt list, a changed order).
 */
public interface Updatable<T> {
    void onUpdate(T data);
}
