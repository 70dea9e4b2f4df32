/*
 * Holds an error code and message as two public fields, with no behavior.
 */
package com.Nornezo.Atiran.Hamrah.server;

public class AtiranError {
    public int ErrorCode;
    public String ErrorMessage;
}
