/*
 * Builds and launches a payment request to another app from fields set by the public setters, with
 * one branch per transaction type. send() runs the inherited init(), then switches on requestType
 * to choose a request code, put type-specific extras on the inherited intent and check the
 * required fields, recording the first failure as a Toast. If no Toast was made and a request code
 * is set, common extras are added and the activity is started for a result with that code.
 * Otherwise the Toast is shown and false is returned. Fields start at sentinel values, "-1" or -1,
 * which mean unset.
 */
package ir.solvelix.externalpayment;

import android.app.Activity;
import android.widget.Toast;

import java.util.ArrayList;

public class TransactionRequest extends BaseRequest {

    /**
     * The sentinel -1 means no type was chosen. Only types 0 to 5 have branches in send(), and any
     * other value is rejected with a wrong-type message.
     */
    public int   requestType       = -1;
    public String  amount           = "-1";
    /**
     * This initial value is the sentinel that types 1 and 5 treat as no id. Type 1 also treats the
     * empty string as no id.
     */
    public String  id               = "بدون شناسه";
    public boolean print            = false;
    public boolean showReceipt      = true;
    public String  billId           = "-1";
    public String  billPaymentId    = "-1";
    public int     installmentCount = -1;
    public String  installmentDate  = "-1";

    public ArrayList<Installment> installments;

    /**
     * send() writes this for the chosen type (1010, 1070, 1080 or 1090) and passes it to
     * startActivityForResult, so the caller can match the result. It is not reset at the start of
     * send(), so it keeps its last value between calls.
     */
    public int requestCode = -1;

    public TransactionRequest(Activity activity) {
        super(activity);
    }


    @Override
    public boolean send() {

        // When init() fails, no Toast is shown here and send() just returns false.
        if (init()) {
            Toast toastMessage = null;
            switch (requestType) {
                case -1:
                    toastMessage = Toast.makeText(activity.getBaseContext(), "Transaction type is missing", Toast.LENGTH_SHORT);
                    break;
                case 0:
                    requestCode = 1010;
                    // The marker extra is put before the amount check, so it is on the intent even
                    // when validation fails.
                    intent.putExtra("startFromOtherApp", true);

                    if (amount.equals("-1")) {
                        toastMessage = Toast.makeText(activity.getBaseContext(), "Transaction Amount is missing", Toast.LENGTH_SHORT);
                    } else {
                        intent.putExtra("paymentAmount", amount);
                        intent.putExtra("paymentId", id);
                    }
                    break;
                case 1:
                    requestCode = 1010;
                    intent.putExtra("startFromOtherApp", true);

                    // This check passes if either an amount or a real id is given. For example,
                    // amount "-1" with id "42" sends paymentAmount "-1" and paymentId "42".
                    if (amount.equals("-1") && (id.equals("") || id.equals("بدون شناسه"))) {
                        toastMessage = Toast.makeText(activity.getBaseContext(), "Transaction Amount or ID is missing", Toast.LENGTH_SHORT);
                    } else {
                        intent.putExtra("paymentAmount", amount);
                        intent.putExtra("paymentId", id);
                    }
                    break;
                // This type clears the request code and adds no extras.
                case 2:
                    requestCode = -1;
                    break;
                case 3:
                    requestCode = 1090;
                    intent.putExtra("billFromOtherApp", true);

                    // Both bill fields must be set. The message reused here speaks of amount or
                    // ID.
                    if (billId.equals("-1") || billPaymentId.equals("-1")) {
                        toastMessage = Toast.makeText(activity.getBaseContext(), "Transaction Amount or ID is missing", Toast.LENGTH_SHORT);
                    } else {
                        intent.putExtra("billId", billId);
                        intent.putExtra("billPaymentId", billPaymentId);
                    }
                    break;
                case 4:
                    requestCode = 1070;
                    intent.putExtra("asankharidFromOtherApp", true);

                    if (amount.equals("-1")) {
                        toastMessage = Toast.makeText(activity.getBaseContext(), "Transaction Amount is missing", Toast.LENGTH_SHORT);
                    } else {
                        // The checks run in order (amount, then installment count, then date), so
                        // only the first missing value is reported.
                        if (installmentCount == -1) {
                            toastMessage = Toast.makeText(activity.getBaseContext(), "Installment Count is missing", Toast.LENGTH_SHORT);
                        } else {
                            if (installmentDate.equals("-1")) {
                                toastMessage = Toast.makeText(activity.getBaseContext(), "Installment Date is missing", Toast.LENGTH_SHORT);
                            } else {
                                intent.putExtra("paymentAmount", amount);
                                intent.putExtra("installmentCount", installmentCount);
                                intent.putExtra("installmentDate", installmentDate);
                            }
                        }
                    }
                    break;
                case 5:
                    requestCode = 1080;
                    intent.putExtra("medicalasankharidFromOtherApp", true);

                    long amountSum;
                    if (installments == null || installments.size() < 1) {
                        toastMessage = Toast.makeText(activity.getBaseContext(), "Installments List is missing", Toast.LENGTH_SHORT);
                    } else {
                        if (id.equals("بدون شناسه")) {
                            toastMessage = Toast.makeText(activity.getBaseContext(), "Payment ID is missing", Toast.LENGTH_SHORT);
                        } else {
                            // An empty result from this call is taken to mean the installment
                            // amounts or dates are invalid, and nothing is sent.
                            String f62copy = Installment.makeMedicalAsankharid(id, installments);
                            if (f62copy.equals(""))
                                toastMessage = Toast.makeText(activity.getBaseContext(), "Installment Amounts or Dates are wrong", Toast.LENGTH_SHORT);
                            else {
                                // The installment amounts are summed to check against the given
                                // amount. For example, installments of 300 and 700 sum to 1000: an
                                // amount of "1000" passes, while "900" or a non-numeric "10a"
                                // fails with a wrong-amount message.
                                amountSum = 0;
                                for (Installment installment : installments)
                                    amountSum += installment.getAmount();
                                boolean isok = true;
                                String paymentAmount = amount;
                                if (!amount.equals("-1")) {
                                    try {
                                        if (Long.parseLong(amount) != amountSum)
                                            isok = false;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        isok = false;
                                    }
                                } else {
                                    // With no amount given, the sum becomes the amount sent. The
                                    // field itself is left unset, so a later send() sums again.
                                    paymentAmount = amountSum + "";
                                }
                                if (!isok) {
                                    toastMessage = Toast.makeText(activity.getBaseContext(), "Transaction Amount is Wrong", Toast.LENGTH_SHORT);
                                } else {
                                    intent.putExtra("paymentAmount", paymentAmount);
                                    intent.putExtra("f62", f62copy);
                                }
                            }
                        }
                    }
                    break;
                default:
                    toastMessage = Toast.makeText(activity.getBaseContext(), "Transaction Type is wrong", Toast.LENGTH_SHORT);
                    break;
            }
            // Only a request that passed validation and has a request code is launched
             if (toastMessage == null && requestCode != -1) {
                // These common extras are added only after the type branch has passed validation,
                // so a failed request never gets them.
                intent.putExtra("transactionType", requestType);
                intent.putExtra("version", "0.1.2");
                intent.putExtra("showReceipt", showReceipt);
                // Printing is only requested when a receipt is shown, so print true with
                // showReceipt false sends false.
                intent.putExtra("print", (print && showReceipt));
                // Setting the flags to 0 replaces any flags already on the intent.
                intent.setFlags(0);
                activity.startActivityForResult(intent, requestCode);
                return true;
            } else {
                // This is reached without a Toast only when requestCode is -1, as after type 2,
                // and that path is reported as a wrong type.
                if (toastMessage == null)
                    toastMessage = Toast.makeText(activity.getBaseContext(), "Transaction Type is wrong", Toast.LENGTH_SHORT);
                toastMessage.show();
                return false;
            }
        }
        return false;
    }


    /**
     * The setters only store values. All checking and defaulting happens in send(), so fields can
     * be set in any order before it is called.
     */
    public void setRequestType(int type) {
        this.requestType = type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }

    public void setShowReceipt(boolean showReceipt) {
        this.showReceipt = showReceipt;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setBillPaymentId(String billPaymentId) {
        this.billPaymentId = billPaymentId;
    }

    public void setInstallmentCount(int installmentCount) {
        this.installmentCount = installmentCount;
    }

    public void setInstallmentDate(String installmentDate) {
        this.installmentDate = installmentDate;
    }

    public void setInstallments(ArrayList<Installment> installments) {
        this.installments = installments;
    }
}
