package com.Nornezo.Atiran.Hamrah.Models.Service_Input;

/**
 * The manager password checked by Post/isAdmin, sent as the "password" of ServiceInputObjs.
 */
public class PasswordWrapper {
    public String Password;

    public PasswordWrapper(String pass) {
        Password = pass;
    }
}
