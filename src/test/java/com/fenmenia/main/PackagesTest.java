package com.fenmenia.main;

import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PackagesTest extends AppScreen {

    /** Taps Edit on the first customer and waits for Addpackage to be filled and its spinners loaded. */
    static void edit(MainActivity main, final String packs) {
        customers(main).getChildAt(0).findViewById(R.id.img_edit).performClick();
        await(() -> Addpackage.subs.getText().toString().equals(packs)
                && Addpackage.sp_area_name.getCount() == 4 && Addpackage.sp_channel.getCount() == 4);
    }

    static void tick(Spinner spinner, int position) {
        ((CheckBox) spinner.getAdapter().getDropDownView(position, null, spinner).findViewById(R.id.checkbox)).performClick();
    }

    @Test
    public void editFillsTheFormAndSaveStoresTheTickedPackages() {
        final MainActivity main = signIn("admin", "admin123");
        edit(main, "Basic (150)");
        assertEquals("1", Addpackage.id);
        assertEquals("Ravi Kumar", Addpackage.username.getText().toString());
        assertEquals("STB1001", Addpackage.password.getText().toString());
        assertEquals("North", Addpackage.name.getText().toString());
        assertEquals("Sports (50)", Addpackage.subs1.getText().toString());

        tick(Addpackage.sp_area_name, 2);
        tick(Addpackage.sp_area_name, 3);
        tick(Addpackage.sp_channel, 2);
        assertEquals("Gold (300),Platinum (450)", Addpackage.subs.getText().toString());
        assertEquals("Sports (50),Movies (75)", Addpackage.subs1.getText().toString());
        assertEquals("825.0", Addpackage.mobileno.getText().toString());
        Addpackage.btnAdd.performClick();
        await(() -> "Successful".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> Addpackage.sp_area_name.getCount() == 4);

        shadowOf(main).clickMenuItem(R.id.customers);
        await(() -> customers(main).getChildCount() == 3);
        edit(main, "Gold (300),Platinum (450)");
        assertEquals("Sports (50),Movies (75)", Addpackage.subs1.getText().toString());
    }

    @Test
    public void saveWithAnEmptyFieldShowsItsToastAndSendsNothing() {
        MainActivity main = signIn("admin", "admin123");
        edit(main, "Basic (150)");
        Addpackage.password.setText("");
        Addpackage.btnAdd.performClick();
        assertEquals("Please Enter  Password.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
