/*
 * Exercises the Addpackage editor, opened from the first customer's edit icon, through its static
 * views. edit() waits until the form shows the stored packages and both spinners hold four
 * entries; tick() clicks the checkbox in a spinner's drop-down row. The tests follow how ticks
 * rebuild the package and channel text and the subtotal, check that late list answers add no
 * duplicate entries, show how a failed save reports itself and closes its dialog, and confirm that
 * an empty field stops the save before any request.
 */
package com.fenmenia.main;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PackagesTest extends AppScreen {

    /** Taps Edit on the first customer and waits for Addpackage to be filled and its spinners loaded. */
    static void edit(MainActivity main, final String packs) {
        customers(main).getChildAt(0).findViewById(R.id.img_edit).performClick();
        // Each spinner holds four entries; in the tests below, position 0 adds or removes every
        // entry at once.
        await(() -> Addpackage.subs.getText().toString().equals(packs)
                && Addpackage.sp_package.getCount() == 4 && Addpackage.sp_channel.getCount() == 4);
    }

    /**
     * Drop-down rows are built straight from the adapter, so no spinner popup has to open.
     */
    static void tick(Spinner spinner, int position) {
        ((CheckBox) spinner.getAdapter().getDropDownView(position, null, spinner).findViewById(R.id.checkbox)).performClick();
    }

    @Test
    public void editFillsTheFormAndSaveStoresTheTickedPackages() {
        final MainActivity main = signIn("admin", "admin123");
        // When loaded, the package text shows Basic and the channel text shows Sports.
        edit(main, "Basic (150)");
        assertEquals("1", Addpackage.id);
        assertEquals("Ravi Kumar", Addpackage.customerName.getText().toString());
        assertEquals("STB1001", Addpackage.stbNo.getText().toString());
        assertEquals("North", Addpackage.areaName.getText().toString());
        assertEquals("Sports (50)", Addpackage.subs1.getText().toString());

        tick(Addpackage.sp_package, 2);
        tick(Addpackage.sp_package, 3);
        tick(Addpackage.sp_channel, 2);
        // The first tick starts the package text afresh and drops the loaded Basic.
        assertEquals("Gold (300),Platinum (450)", Addpackage.subs.getText().toString());
        assertEquals("Sports (50),Movies (75)", Addpackage.subs1.getText().toString());
        // 825.0 = Gold 300 + Platinum 450 + Movies 75; the loaded Sports 50 is not counted because
        // it was never ticked.
        assertEquals("825.0", Addpackage.subtotal.getText().toString());
        Addpackage.btnAdd.performClick();
        await(() -> "Successful".equals(ShadowToast.getTextOfLatestToast()));
        // The save reloads the spinners, so the test waits for four entries again before going on.
        await(() -> Addpackage.sp_package.getCount() == 4);

        shadowOf(main).clickMenuItem(R.id.customers);
        await(() -> customers(main).getChildCount() == 3);
        // Reopening the editor reads back what was saved.
        edit(main, "Gold (300),Platinum (450)");
        assertEquals("Sports (50),Movies (75)", Addpackage.subs1.getText().toString());
    }

    static void assertTotal(String packs, String channels, String subtotal) {
        assertEquals(packs, Addpackage.subs.getText().toString());
        assertEquals(channels, Addpackage.subs1.getText().toString());
        assertEquals(subtotal, Addpackage.subtotal.getText().toString());
    }

    @Test
    public void untickingAndTickingAllKeepTheSubtotalInStep() {
        edit(signIn("admin", "admin123"), "Basic (150)");
        tick(Addpackage.sp_package, 2);
        tick(Addpackage.sp_package, 3);
        // Ticking Gold again removes it: 300 + 450 - 300 = 450.0.
        tick(Addpackage.sp_package, 2);
        assertTotal("Platinum (450)", "Sports (50)", "450.0");
        // Ticking and then unticking the same channel leaves both texts and the subtotal
        // unchanged.
        tick(Addpackage.sp_channel, 3);
        tick(Addpackage.sp_channel, 3);
        assertTotal("Platinum (450)", "Sports (50)", "450.0");
        // The all row appends the missing packages after the existing one in spinner order: 450 +
        // 150 + 300 = 900.0.
        tick(Addpackage.sp_package, 0);
        assertTotal("Platinum (450),Basic (150),Gold (300)", "Sports (50)", "900.0");
        tick(Addpackage.sp_channel, 0);
        // Ticking every channel adds 165 to the 900.0.
        assertEquals("1065.0", Addpackage.subtotal.getText().toString());
        // Unticking both all rows empties the package text and zeroes the subtotal, while the
        // channel text keeps its loaded Sports entry.
        tick(Addpackage.sp_channel, 0);
        tick(Addpackage.sp_package, 0);
        assertTotal("", "Sports (50)", "0.0");
    }

    @Test
    public void listsAnsweredAfterTheFormIsReplacedAreDropped() {
        MainActivity main = signIn("admin", "admin123");
        // A second edit tap follows at once, so the first form's list answers arrive after it was
        // replaced; any entries they added would keep edit() waiting for a count of four.
        customers(main).getChildAt(0).findViewById(R.id.img_edit).performClick();
        edit(main, "Basic (150)");
    }

    @Test
    public void aSaveThatFailsSaysWhyAndReleasesTheScreen() throws InterruptedException {
        MainActivity main = signIn("admin", "admin123");
        // With id cleared and the fields filled at once, the save is sent before edit's load can
        // answer, and the server's refusal is toasted.
        Addpackage.id = null;
        customers(main).getChildAt(0).findViewById(R.id.img_edit).performClick();
        Addpackage.customerName.setText("Ravi Kumar");
        Addpackage.stbNo.setText("STB1001");
        Addpackage.areaName.setText("North");
        Addpackage.subtotal.setText("300");
        Addpackage.btnAdd.performClick();
        // The short sleep gives the save dialog time to appear before it is captured.
        Thread.sleep(200);
        final Dialog saving = ShadowDialog.getLatestDialog();
        await(() -> !saving.isShowing());
        assertEquals("Customer Not Found", ShadowToast.getTextOfLatestToast());

        edit(main, "Basic (150)");
        Addpackage.subtotal.setText("300");
        // With the server stopped, Volley fails to connect and the error's class name is toasted
        // once the dialog closes.
        server.stop();
        Addpackage.btnAdd.performClick();
        final Dialog failing = ShadowDialog.getLatestDialog();
        await(() -> !failing.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("com.android.volley.NoConnectionError"));
    }

    @Test
    public void saveWithAnEmptyFieldShowsItsToastAndSendsNothing() {
        MainActivity main = signIn("admin", "admin123");
        edit(main, "Basic (150)");
        // An emptied STB field is refused on the device: its toast shows and no progress dialog
        // opens, so no request goes out.
        Addpackage.stbNo.setText("");
        Addpackage.btnAdd.performClick();
        assertEquals("Please Enter  Password.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
