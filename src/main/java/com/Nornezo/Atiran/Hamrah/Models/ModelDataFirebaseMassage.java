package com.Nornezo.Atiran.Hamrah.Models;

/**
 * Body of an FCM notification, read with Gson by firebaemessage: title and text of the
 * notification it posts, and IsForce to demand a general update before further sending.
 */
public class ModelDataFirebaseMassage {
    public String Title;
    public String Message;
    public boolean IsForce;
}
