/*
 * Callback base for server requests: the constructor captures the subclass's concrete T as a
 * TypeToken for AtiranResult<T>, and getTypeToken exposes it for deserializing the reply that
 * onResult then receives. Failures arrive as a ResponseStatus. The two-argument onFail turns the
 * status into a Persian message through getFailMessage and shows it as a toast. The one-argument
 * onFail and onCancel do nothing unless a subclass overrides them.
 */
package com.Nornezo.Atiran.Hamrah.server;

import android.content.Context;

import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.google.common.reflect.TypeToken;

public abstract class OnServerResult<T>
{
    private TypeToken typeToken;
    public TypeToken getTypeToken(){
        return typeToken;
    }
    public OnServerResult()
    {
        // The anonymous TypeToken subclass built with getClass() lets Guava resolve T against the
        // runtime subclass. T resolves only when the subclass fixes it: new
        // OnServerResult<VisitResult>(){...} yields AtiranResult<VisitResult>, but a subclass that
        // is itself generic leaves T unresolved.
        typeToken=new TypeToken<AtiranResult<T>>(getClass()){};
    }

    public abstract void onResult(AtiranResult<T> result);

    public enum ResponseStatus {
        canceled,
        unknown,
        exception,
        nullObject,
        success,
        timeout,
        InvalidCPUID,
        ExpiredTablet,
        ExpiredRequest,
        InvalidProductKey,
        InvalidAdminPassword,
        NoAnbarsDefined,
        NoCustActToShow,
        TableIsEmpty,
        CodeError, AlreadyActivatedWiththeSameCPUID, AlreadyActivatedWithDifferentCPUID, CategoryTypeError,
        notAcceptable
    }

    public void onFail(ResponseStatus rs){}

    /**
     * Statuses with no case here (canceled, success, NoAnbarsDefined and CodeError) fall through
     * to the default server-connection message. A null rs throws NullPointerException at the
     * switch.
     */
    public String getFailMessage(ResponseStatus rs){
        switch (rs){
            case exception:
                return "استثنایی رخ داده";
            case nullObject:
                return "خطا در اتصال به شبکه";
            case timeout:
                return "زمان انتظار بیش از حد";
            case InvalidCPUID:
                return "دستگاه تعریف نشده";
            case InvalidAdminPassword:
                return "رمز مدیر اشتباه است";
            case ExpiredTablet:
                return "انقضای دستگاه گذشته";
            case ExpiredRequest:
                return "انقضای درخواست گذشته";
            case InvalidProductKey:
                return "کد فعالسازی نا معتبر";
            case AlreadyActivatedWithDifferentCPUID:
                return "این کد با دستگاه دیگری فعال شده";
            case AlreadyActivatedWiththeSameCPUID:
                return "این کد با قبلا فعال شده";
            case TableIsEmpty:
                return "اطلاعاتی موجود نیست";
            case CategoryTypeError:
                return "خطای دسته";
            case NoCustActToShow:
                return "جزئیات این عملکرد موجود نیست";
            case notAcceptable:
                return "قابل پذیرش نیست";
            case unknown:
                return "خطای ناشناخته";
            default:
                return "خطا در ارتباط با سرور";
        }
    }

    /**
     * Because the message comes from getFailMessage, a subclass that overrides it also changes the
     * toast text shown here.
     */
    public void onFail(ResponseStatus rs, Context context){
        MyAppDialog.toast(context, getFailMessage(rs));
    }

    public void onCancel(){}
}
