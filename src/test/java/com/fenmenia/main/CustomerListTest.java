/*
 * Checks the customer list as each user type sees it: the contents of a row and the dial intent,
 * the edit and add-package icons hidden for a user, the search filter on name or mobile, and the
 * adapter's date conversion for values not in yyyy-MM-dd form.
 */
package com.fenmenia.main;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CustomerListTest extends AppScreen {

    @Test
    public void adminSeesTheCustomersAndCanCallOne() {
        MainActivity main = signIn("admin", "admin123");
        // All three rows are laid out because AppScreen configures a screen tall enough for them.
        assertEquals(3, customers(main).getChildCount());
        View row = customers(main).getChildAt(0);
        assertEquals("Ravi Kumar", text(row, R.id.name));
        assertEquals("9876500001", text(row, R.id.mobile));
        assertEquals("Monthly", text(row, R.id.period));
        assertEquals("500", text(row, R.id.balance));
        // The date is shown reordered as day-month-year, and a lastpaid of "null" is shown as
        // empty text.
        assertEquals("10-01-2026", text(row, R.id.date));
        assertEquals("", text(row, R.id.lastpaid));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_edit).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.addpackage).getVisibility());

        // The call icon starts ACTION_DIAL with a tel: URI, which opens the dialer without placing
        // the call.
        row.findViewById(R.id.img_call).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500001", dial.getData().toString());
    }

    @Test
    public void userSeesNoEditAndNoAddPackage() {
        MainActivity main = signIn("user", "user123");
        View row = customers(main).getChildAt(0);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.img_edit).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.addpackage).getVisibility());
    }

    @Test
    public void searchMatchesNameOrMobileAndAllShowsEveryone() {
        final MainActivity main = signIn("admin", "admin123");
        View root = main.findViewById(android.R.id.content);
        // Matching ignores case: "anita" finds "Anita Sharma".
        type(root, R.id.search, "anita");
        await(() -> customers(main).getChildCount() == 1);
        assertEquals("Anita Sharma", text(customers(main).getChildAt(0), R.id.name));
        // Part of a mobile number matches as well as a name.
        type(root, R.id.search, "500003");
        await(() -> "Mohan Das".equals(text(customers(main).getChildAt(0), R.id.name)));
        // The word "All" acts as no filter and brings back all three rows.
        type(root, R.id.search, "All");
        await(() -> customers(main).getChildCount() == 3);
        type(root, R.id.search, "nobody");
        await(() -> customers(main).getChildCount() == 0);
        type(root, R.id.search, "");
        await(() -> customers(main).getChildCount() == 3);
    }

    @Test
    public void aDateNotInYearMonthDayFormIsShownAsItCame() {
        // A null context is enough because only dateconversion is called. A separate String object
        // equal to "null" must still give "", so the match is by content, not by identity with the
        // literal.
        CustomerAdapter adapter = new CustomerAdapter(new ArrayList<CustomerList>(), null);
        assertEquals("", adapter.dateconversion(new String("null")));
        assertEquals("18/12/2026", adapter.dateconversion("18/12/2026"));
    }
}
