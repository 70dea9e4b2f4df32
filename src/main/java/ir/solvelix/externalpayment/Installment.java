package ir.solvelix.externalpayment;

import java.util.List;
import java.util.regex.Pattern;

/**
 * One installment of an installment ("asankharid") purchase: an amount in rials and its due date
 * (Iranian "yyyy/mm/dd").
 */
public class Installment {

    private static final Pattern DATE = Pattern.compile("\\d{4}/\\d{1,2}/\\d{1,2}");

    private final long amount;
    private final String date;

    public Installment(long amount, String date) {
        this.amount = amount;
        this.date = date;
    }

    public long getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    /**
     * The installment plan of a medical installment purchase as one text (the payment app's
     * field 62): the payment id, then "amount,date" of each installment, separated by ";", e.g.
     * "12;300000,1402/05/01;200000,1402/06/01". "" when an amount is not above 0 or a date is not
     * a "y/m/d" date.
     */
    public static String makeMedicalAsankharid(String id, List<Installment> installments) {
        StringBuilder sb = new StringBuilder(id);
        for (Installment installment : installments) {
            if (installment.amount <= 0 || installment.date == null || !DATE.matcher(installment.date).matches())
                return "";
            sb.append(';').append(installment.amount).append(',').append(installment.date);
        }
        return sb.toString();
    }
}
