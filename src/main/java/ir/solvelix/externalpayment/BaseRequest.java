package ir.solvelix.externalpayment;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the requests this app hands to the card-payment app: it keeps the calling activity and
 * the intent that a subclass fills with its extras and starts in send(). Written from
 * TransactionRequest, the only subclass in this tree.
 */
public abstract class BaseRequest {

    /**
     * Action of the intent the payment app answers. The payment app's documentation is not part
     * of this tree, so the name is this module's own choice.
     */
    public static final String ACTION_PAYMENT = "ir.solvelix.externalpayment.PAYMENT";

    protected Activity activity;
    protected Intent intent;

    public BaseRequest(Activity activity) {
        this.activity = activity;
    }

    /**
     * Prepares a fresh intent for the payment app. False when there is no activity to start it
     * from or no installed app takes the intent, so send() does not start anything.
     */
    protected boolean init() {
        if (activity == null)
            return false;
        intent = new Intent(ACTION_PAYMENT);
        return intent.resolveActivity(activity.getPackageManager()) != null;
    }

    /**
     * Checks the request, fills the intent and starts the payment app for a result. True when it
     * was started.
     */
    public abstract boolean send();
}
