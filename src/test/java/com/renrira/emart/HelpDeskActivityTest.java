/*
 * Checks that the help desk screen, once its asynchronous load fills the details text, shows the
 * store's name, phone, email and street address on four lines.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HelpDeskActivityTest extends ServedApp {

    @Test
    public void showsTheStoresContactDetails() {
        HelpDeskActivity helpDesk = Robolectric.setupActivity(HelpDeskActivity.class);
        // Waits for non-empty text so the comparison does not run before the load completes.
        await(() -> text(helpDesk.getWindow().getDecorView(), R.id.help_desk_details).length() > 0);
        assertEquals("eMart Central Store\nPhone: 0120-4000000\nEmail: help@emart.example\n12 Market Road, Sector 5",
                text(helpDesk.getWindow().getDecorView(), R.id.help_desk_details).getText().toString());
    }
}
