/*
 * Checks where the splash screen sends each kind of stored customer. No customer goes to
 * registration, and one with a pending code goes to activation. An activated customer goes to the
 * category list carrying the fetched home model, after which the splash finishes. It also checks
 * that the app registered the device at the store under the Android id set in ServedApp.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renrira.emart.data.Model;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashScreensActivityTest extends ServedApp {

    @Test
    public void activatedCustomerGoesHomeWithTheStoreCatalogue() throws Exception {
        customer(false);
        SplashScreensActivity splash = Robolectric.setupActivity(SplashScreensActivity.class);
        Intent home = awaitStarted(splash);
        assertEquals(".CategoryListActivity", screen(home));
        Model model = home.getParcelableExtra("model");
        assertEquals(5, model.getCategories().length);
        assertTrue(splash.isFinishing());
        assertTrue(storeList("devices").toString().contains("robolectric-device"));
    }

    @Test
    public void routesByTheStoredCustomer() throws Exception {
        assertEquals(".RegisterMobileActivity", screen(awaitStarted(Robolectric.setupActivity(SplashScreensActivity.class))));
        customer(true);
        assertEquals(".MobileActivationActivity", screen(awaitStarted(Robolectric.setupActivity(SplashScreensActivity.class))));
    }
}
