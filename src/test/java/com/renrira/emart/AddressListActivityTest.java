/*
 * Tests the address list screen against served address data: choosing an address during checkout,
 * and the edit, delete and add actions. open starts the screen with the making_order extra and
 * waits until the list has the expected number of rows and the progress indicator is gone, so the
 * rows are ready to click. Each test first creates a customer and two addresses through ServedApp
 * helpers.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.emart.cart.ShoppingCart;
import com.renrira.emart.data.Customer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AddressListActivityTest extends ServedApp {

    private AddressListActivity open(boolean makingOrder, int rows) {
        Intent intent = new Intent(context, AddressListActivity.class).putExtra("making_order", makingOrder);
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        RecyclerView addresses = list.findViewById(R.id.address_list_rv);
        // Waiting on both the row count and the hidden progress indicator ensures loading has
        // finished, not just that some rows exist.
        await(() -> addresses.getAdapter().getItemCount() == rows && list.findViewById(R.id.progress_indicator).getVisibility() == View.GONE);
        return list;
    }

    private View row(AddressListActivity list, int position) {
        return row(list.findViewById(R.id.address_list_rv), position);
    }

    @Test
    public void choosingAnAddressMakesItActiveAndCheckoutsAddress() throws Exception {
        Customer customer = customer(false);
        address(customer);
        address(customer);
        AddressListActivity list = open(true, 2);
        // In checkout mode, the row at position 1 starts with its select action disabled.
        assertFalse(row(list, 1).findViewById(R.id.select_address_action).isEnabled());
        row(list, 0).findViewById(R.id.select_address_action).performClick();
        // Choosing an address closes the screen.
        await(list::isFinishing);
        // The cart now holds the chosen address, and the served entry for that pk is marked
        // active.
        long chosen = ShoppingCart.getInstance(context).getCart().getAddress().getPk();
        assertTrue(storeEntry("addresses", chosen).get("active").getAsBoolean());
        // When the list is reopened outside checkout, the first row's select action is disabled.
        assertFalse(row(open(false, 2), 0).findViewById(R.id.select_address_action).isEnabled());
    }

    @Test
    public void editDeleteAndAdd() throws Exception {
        Customer customer = customer(false);
        address(customer);
        address(customer);
        AddressListActivity list = open(false, 2);
        row(list, 0).findViewById(R.id.edit_address_action).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(".NewAddressActivity", screen(edit));
        // The edit intent carries the address as a string containing its text, here the lane set
        // by the address helper.
        assertTrue(edit.getStringExtra("address").contains("1 Lane"));
        row(list, 0).findViewById(R.id.delete_address_action).performClick();
        RecyclerView addresses = list.findViewById(R.id.address_list_rv);
        // Deleting is confirmed by waiting for the list to shrink to one row.
        await(() -> addresses.getAdapter().getItemCount() == 1);
        list.findViewById(R.id.add_address_action).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(".NewAddressActivity", screen(add));
        // Adding opens the same screen with no address extra.
        assertEquals(null, add.getStringExtra("address"));
    }
}
