/*
 * Drives payments through the UI. pay taps Pay on the first customer row, types the amount into
 * the dialog and confirms it. Each test then waits for the asynchronous result before it checks
 * the row, the history list or the refusal toast.
 */
package com.fenmenia.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends AppScreen {

    /** Taps Pay on the first customer and saves the amount in its dialog. */
    static void pay(MainActivity main, String amount) {
        // ViewGroup.getChildAt returns null past the last child, so the customer list must already
        // have at least one row laid out.
        customers(main).getChildAt(0).findViewById(R.id.pay).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(amount);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void payLowersTheBalanceAndSetsTheLastPaidDate() {
        final MainActivity main = signIn("admin", "admin123");
        pay(main, "200");
        // The balance changes only after the server answers, so the test polls. The first customer
        // starts at 500, and 500 minus 200 leaves 300.
        await(() -> "300".equals(text(customers(main).getChildAt(0), R.id.balance)));
        // The row shows the last paid date as day-month-year, while the history row expects
        // year-month-day.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(customers(main).getChildAt(0), R.id.lastpaid));
    }

    @Test
    public void historyListsThePaymentWithItsCollector() {
        final MainActivity main = signIn("user", "user123");
        pay(main, "200");
        await(() -> "300".equals(text(customers(main).getChildAt(0), R.id.balance)));
        shadowOf(main).clickMenuItem(R.id.history);
        final ListView list = (ListView) main.findViewById(R.id.list);
        await(() -> list.getAdapter() != null);
        // The one entry is the payment just made, with the signed-in user name as collector.
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ravi Kumar", text(row, R.id.customername));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row, R.id.paymentdate));
        assertEquals("200", text(row, R.id.payment));
        assertEquals("user", text(row, R.id.collector));
    }

    @Test
    public void emptyAmountIsRefusedAndNothingIsPaid() {
        final MainActivity main = signIn("admin", "admin123");
        pay(main, "");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast());
        shadowOf(main).clickMenuItem(R.id.history);
        final ListView list = (ListView) main.findViewById(R.id.list);
        await(() -> list.getAdapter() != null);
        // A count of zero shows that the empty amount was never recorded as a payment.
        assertEquals(0, list.getAdapter().getCount());
    }
}
