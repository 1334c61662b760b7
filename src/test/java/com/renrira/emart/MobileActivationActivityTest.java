/*
 * Tests the activation code screen. code() reads the code the store generated for the customer,
 * and enter() types it and submits. A right code leads to the home screen, or to checkout when
 * "making_order" is true. A wrong or empty code puts an error on the field, and resend makes a new
 * code in the store.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.renrira.emart.data.Customer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MobileActivationActivityTest extends ServedApp {

    private MobileActivationActivity open(boolean makingOrder) {
        Intent intent = new Intent(context, MobileActivationActivity.class).putExtra("making_order", makingOrder);
        return Robolectric.buildActivity(MobileActivationActivity.class, intent).setup().get();
    }

    /**
     * Looks the code up in the store's customer entry by pk on every call, so it reflects the
     * latest code, including one made by resend.
     */
    private String code(Customer customer) {
        return storeEntry("customers", customer.getPk()).get("code").getAsString();
    }

    /**
     * Returns the field so callers can read the error it carries after the submit.
     */
    private EditText enter(MobileActivationActivity activity, String code) {
        EditText field = activity.findViewById(R.id.activation_code);
        field.setText(code);
        activity.findViewById(R.id.activation_submit).performClick();
        return field;
    }

    @Test
    public void theRightCodeActivatesAndGoesHome() throws Exception {
        Customer customer = customer(true);
        MobileActivationActivity activity = open(false);
        enter(activity, code(customer));
        assertEquals(".CategoryListActivity", screen(awaitStarted(activity)));
        // Once activated, the saved customer no longer holds an activation code.
        assertNull(PreferenceConnector.readObject(Customer.class, context, "customer", null).getActivation_code());
    }

    @Test
    public void aWrongOrEmptyCodeIsRefusedAndResendMakesANewOne() throws Exception {
        Customer customer = customer(true);
        MobileActivationActivity activity = open(false);
        // An empty code is refused at once, with no wait for the store.
        assertEquals(context.getString(R.string.error_field_required), enter(activity, "").getError().toString());
        String sent = code(customer);
        // Picks a code that surely differs from the sent one: "0001" if the sent code is "0000",
        // otherwise "0000". The wrong-code error arrives asynchronously, hence the await.
        EditText field = enter(activity, sent.equals("0000") ? "0001" : "0000");
        await(() -> field.getError() != null);
        assertEquals("Wrong activation code", field.getError().toString());
        activity.findViewById(R.id.resend_code_action).performClick();
        // code(customer) is read only after the toast, so it returns the newly sent code.
        await(() -> context.getString(R.string.code_sent).equals(ShadowToast.getTextOfLatestToast()));
        enter(activity, code(customer));
        assertEquals(".CategoryListActivity", screen(awaitStarted(activity)));
    }

    @Test
    public void makingAnOrderGoesOnToCheckout() throws Exception {
        Customer customer = customer(true);
        MobileActivationActivity activity = open(true);
        enter(activity, code(customer));
        assertEquals(".FinalCheckoutActivity", screen(awaitStarted(activity)));
    }
}
