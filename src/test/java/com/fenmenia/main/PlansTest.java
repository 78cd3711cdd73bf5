/*
 * Opens the plans screen as admin and checks the Gold row's values. It then edits Gold's amount
 * through a dialog prefilled with the old amount and checks that Gold becomes 350 while Basic
 * keeps 150.
 */
package com.fenmenia.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenmenia.Model.Plans;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PlansTest extends AppScreen {

    @Test
    public void editingOnePlanChangesOnlyItsAmount() {
        MainActivity main = signIn("admin", "admin123");
        shadowOf(main).clickMenuItem(R.id.plans);
        final ListView list = (ListView) main.findViewById(R.id.list);
        await(() -> list.getAdapter() != null);
        // Two plans exist for this lcono: Basic at index 0 and Gold at index 1.
        assertEquals(2, list.getAdapter().getCount());
        View gold = list.getAdapter().getView(1, null, list);
        assertEquals("Gold", text(gold, R.id.planname));
        assertEquals("300", text(gold, R.id.planamt));
        assertEquals("54", text(gold, R.id.GST));

        gold.findViewById(R.id.editUser).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText amount = (EditText) shadowOf(dialog).getView();
        assertEquals("300", amount.getText().toString());
        amount.setText("350");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The adapter's items change only after the update round-trip, so the test polls the model
        // objects rather than the row views.
        await(() -> "350".equals(((Plans) list.getAdapter().getItem(1)).getAmount()));
        assertEquals("150", ((Plans) list.getAdapter().getItem(0)).getAmount());
    }
}
