/*
 * Tests the new address form. Filling all four fields and saving creates an active address in the
 * store, sets it as the cart's address, and finishes the form with RESULT_OK. Leaving fields empty
 * sets the required error on each empty required field and leaves the cart without an address.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renrira.emart.cart.ShoppingCart;
import com.renrira.emart.data.Address;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewAddressActivityTest extends ServedApp {

    /**
     * Listed in the same order as the values array in the first test, which is filled by index.
     */
    private final int[] fields = {R.id.new_address_name, R.id.new_address_address, R.id.new_address_landmark, R.id.new_address_phone};

    @Test
    public void aSavedAddressBecomesTheActiveCartAddress() throws Exception {
        customer(false);
        NewAddressActivity form = Robolectric.setupActivity(NewAddressActivity.class);
        String[] values = {"Meena", "4 Hill Road", "Temple", "9811111111"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        form.findViewById(R.id.save_address_action).performClick();
        // Saving is asynchronous, and the activity finishing marks its end.
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Address address = ShoppingCart.getInstance(context).getCart().getAddress();
        assertEquals("4 Hill Road", address.getAddress());
        // The pk of the cart's address finds the stored entry, which ties the cart to the saved
        // row.
        JsonObject saved = storeEntry("addresses", address.getPk());
        assertEquals("9811111111", saved.get("phone_no").getAsString());
        assertTrue(saved.get("active").getAsBoolean());
    }

    @Test
    public void eachEmptyFieldIsRequired() throws Exception {
        customer(false);
        NewAddressActivity form = Robolectric.setupActivity(NewAddressActivity.class);
        ((EditText) form.findViewById(R.id.new_address_landmark)).setText("Temple");
        // Only the landmark is filled, so the name, address and phone fields stay empty when save
        // is pressed.
        form.findViewById(R.id.save_address_action).performClick();
        String required = context.getString(R.string.error_field_required);
        for (int id : new int[]{R.id.new_address_name, R.id.new_address_address, R.id.new_address_phone}) {
            assertEquals(required, ((EditText) form.findViewById(id)).getError().toString());
        }
        // The filled landmark carries no error, and the refused save leaves the cart with no
        // address.
        assertNull(((EditText) form.findViewById(R.id.new_address_landmark)).getError());
        assertNull(ShoppingCart.getInstance(context).getCart().getAddress());
    }
}
