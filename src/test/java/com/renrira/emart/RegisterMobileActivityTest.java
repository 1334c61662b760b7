/*
 * Tests the mobile number screen. submit() opens it with a "making_order" flag, types a number and
 * presses submit. A new number is saved as the customer with an activation code and leads to
 * activation. Empty or short input sets field errors and saves nothing. A number already activated
 * on this device goes on to checkout when an order is being made.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.renrira.emart.api.ServiceLoader;
import com.renrira.emart.categories.service.AppService;
import com.renrira.emart.data.Customer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterMobileActivityTest extends ServedApp {

    private RegisterMobileActivity submit(String mobile, boolean makingOrder) {
        Intent intent = new Intent(context, RegisterMobileActivity.class).putExtra("making_order", makingOrder);
        RegisterMobileActivity activity = Robolectric.buildActivity(RegisterMobileActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.activity_register_mobile)).setText(mobile);
        activity.findViewById(R.id.submit_button).performClick();
        return activity;
    }

    @Test
    public void aNewNumberIsStoredAndGoesToActivation() {
        Intent next = awaitStarted(submit("9123456780", false));
        assertEquals(".MobileActivationActivity", screen(next));
        // The default of true in getBooleanExtra means this passes only if the flag really arrived
        // as false.
        assertFalse(next.getBooleanExtra("making_order", true));
        Customer customer = PreferenceConnector.readObject(Customer.class, context, "customer", null);
        assertEquals(9123456780L, customer.getPhone_no());
        assertNotNull(customer.getActivation_code());
    }

    @Test
    public void anEmptyOrShortNumberShowsTheFieldError() {
        EditText field = submit("", false).findViewById(R.id.activity_register_mobile);
        assertEquals(context.getString(R.string.error_field_required), field.getError().toString());
        // Five digits are refused as invalid, a different error from the empty case.
        field = submit("98765", false).findViewById(R.id.activity_register_mobile);
        assertEquals(context.getString(R.string.error_invalid_mobile_number), field.getError().toString());
        // Neither refused attempt saved a customer.
        assertNull(PreferenceConnector.readObject(Customer.class, context, "customer", null));
    }

    @Test
    public void aNumberActivatedOnThisDeviceGoesOnToCheckoutWhenMakingAnOrder() throws Exception {
        Customer customer = customer("9123456781", true);
        String code = storeEntry("customers", customer.getPk()).get("code").getAsString();
        // Activates the customer directly through the service with this device's id. execute runs
        // synchronously, so the store knows the number before submit.
        ServiceLoader.<AppService>createService(AppService.class)
                .activate(customer.getPk(), code, Util.getDeviceId(context)).execute();
        assertEquals(".FinalCheckoutActivity", screen(awaitStarted(submit("9123456781", true))));
        // The customer saved after this submit carries no activation code.
        assertNull(PreferenceConnector.readObject(Customer.class, context, "customer", null).getActivation_code());
    }
}
