/*
 * Drives the complaints screen after a real sign-in. complaints() opens it from the menu and
 * returns the fragment's view, register() fills and submits its form, and shown() and row() read
 * the list adapter. The tests cover registering by mobile or by STB number, an admin closing a
 * complaint and switching between open and closed lists, a close answered after the screen was
 * replaced, the hidden close button for a user, and the form's refusals.
 */
package com.fenmenia.main;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class ComplaintTest extends AppScreen {

    static View complaints(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.complaints);
        // clickMenuItem goes through onOptionsItemSelected, and openFragment's commitNow means the
        // new fragment is already in the container here.
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    static void register(View form, String mobile, String stbNo, String complaint) {
        type(form, R.id.edtCusMobNo, mobile);
        type(form, R.id.edtStbbNo, stbNo);
        type(form, R.id.edtComplaints, complaint);
        form.findViewById(R.id.btnSaveComplaints).performClick();
    }

    static int shown(View form) {
        ListView list = (ListView) form.findViewById(R.id.lstComplaints);
        // -1 marks a list whose adapter is not set yet, so await(shown == 0) waits for an empty
        // list that has loaded rather than passing at once.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    static View row(View form, int position) {
        ListView list = (ListView) form.findViewById(R.id.lstComplaints);
        // Builds a fresh row view from the adapter instead of reading the ListView's children,
        // which need a layout pass.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void complaintsByMobileAndStbNoOpenAndAnAdminClosesOne() {
        final View form = complaints(signIn("admin", "admin123"));
        // A complaint may name the customer by mobile alone or by STB number alone.
        register(form, "9876500001", "", "No signal");
        await(() -> shown(form) == 1);
        register(form, "", "STB1002", "Remote broken");
        await(() -> shown(form) == 2);
        // The second row's STB text view holds the customer name for STB1002, and its mobile view
        // holds that customer's number.
        assertEquals("Anita Sharma", text(row(form, 1), R.id.txtadpStbno));
        assertEquals("9876500002", text(row(form, 1), R.id.txtadpMobno));

        View first = row(form, 0);
        assertEquals("No signal", text(first, R.id.txtadpComplaints));
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnCloseCompliant).getVisibility());
        first.findViewById(R.id.btnCloseCompliant).performClick();
        // After the close, the closed-list switch is on and the list shows only the closed
        // complaint, whose close button is then INVISIBLE.
        await(() -> ComplaintFragment.closeSwitch.isChecked() && shown(form) == 1
                && "No signal".equals(text(row(form, 0), R.id.txtadpComplaints)));
        assertEquals(View.INVISIBLE, row(form, 0).findViewById(R.id.btnCloseCompliant).getVisibility());

        // Unticking the closed switch brings back the open list, which now holds only the
        // complaint registered by STB number.
        ComplaintFragment.closeSwitch.setChecked(false);
        await(() -> ComplaintFragment.openSwitch.isChecked() && shown(form) == 1
                && "Remote broken".equals(text(row(form, 0), R.id.txtadpComplaints)));
    }

    @Test
    public void aCloseAnsweredAfterTheScreenIsLeftIsDropped() {
        final MainActivity main = signIn("admin", "admin123");
        final View form = complaints(main);
        register(form, "9876500001", "", "No signal");
        await(() -> shown(form) == 1);
        row(form, 0).findViewById(R.id.btnCloseCompliant).performClick();
        // The menu opens a new fragment while the close request is still pending; the extra second
        // keeps the looper running so the late answer arrives, and the test passes only if that
        // answer is handled without an exception.
        final View next = complaints(main);
        await(() -> shown(next) == 0);
        final long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aUserSeesNoCloseButton() {
        final View form = complaints(signIn("user", "user123"));
        register(form, "9876500003", "", "Box dead");
        await(() -> shown(form) == 1);
        // A user's rows keep the close button INVISIBLE even for an open complaint.
        assertEquals(View.INVISIBLE, row(form, 0).findViewById(R.id.btnCloseCompliant).getVisibility());
    }

    @Test
    public void theFormRefusesAMissingCustomerOrComplaint() {
        final View form = complaints(signIn("admin", "admin123"));
        await(() -> shown(form) == 0);
        // Once the empty list has loaded, the latest dialog is the one shown during loading; the
        // assertSame below shows that neither refused submission opens another.
        Dialog statusLoading = ShadowDialog.getLatestDialog();
        register(form, "", "", "No signal");
        assertEquals("Please Enter Customer Mobile Number Or STB No.", ShadowToast.getTextOfLatestToast());
        register(form, "9876500001", "", "");
        assertEquals("Please Enter Complaint.", ShadowToast.getTextOfLatestToast());
        assertSame(statusLoading, ShadowDialog.getLatestDialog());
    }
}
