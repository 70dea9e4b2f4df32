/*
 * Wraps a server reply carrying a Result of type T; isValid treats only Status 1 as success.
 */
package com.Nornezo.Atiran.Hamrah.server;

public class AtiranResult<T> {
    public T Result;
    public int Status;
    public int Type;

    public boolean isValid() {

        return Status == 1;
    }
}
