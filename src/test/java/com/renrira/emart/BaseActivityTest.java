/*
 * Tests the navigation drawer, the toolbar and the search shortcut of the home screen,
 * CategoryListActivity, which is opened with a model built for a stored customer. choose fires a
 * drawer menu item and returns the intent it started, or null when it started none. The rate-us
 * test turns on activity resolution checks and registers fake viewers, so the started intent's URI
 * shows which target was resolved.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.renrira.emart.data.Customer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BaseActivityTest extends ServedApp {

    private CategoryListActivity home;

    private Intent choose(int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Returns null when the item starts no activity, as nav_home does.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Registers a fake activity for VIEW intents on this URI, so the package manager can resolve
     * it once checkActivities is on.
     */
    private void installViewer(String uri) {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), viewer);
    }

    private String openHome() throws Exception {
        Customer customer = customer(false);
        home = Robolectric.buildActivity(CategoryListActivity.class,
                new Intent(context, CategoryListActivity.class).putExtra("model", home(customer))).setup().get();
        // Returns the customer's phone number as text, for the toolbar subtitle check.
        return String.valueOf(customer.getPhone_no());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        openHome();
        assertEquals(".AddressListActivity", screen(choose(R.id.nav_addresses)));
        assertEquals(".OrderListDrawerActivity", screen(choose(R.id.nav_orders)));
        assertEquals(".GiftActivity", screen(choose(R.id.nav_gifts)));
        assertEquals(".MessageCenterActivity", screen(choose(R.id.nav_message_center)));
        assertEquals(".HelpDeskActivity", screen(choose(R.id.nav_helpdesk)));
        assertEquals(".TermsConditionsActivity", screen(choose(R.id.nav_terms_conditions)));
        assertNull(choose(R.id.nav_home));
    }

    @Test
    public void rateUsOpensTheStorePageOrTheWebPageAndTheToolbarShowsThePhone() throws Exception {
        String phone = openHome();
        assertEquals(phone, ((Toolbar) home.findViewById(R.id.toolbar)).getSubtitle().toString());
        home.findViewById(R.id.search_view).performClick();
        assertEquals(".SearchProductActivity", screen(shadowOf(home).getNextStartedActivity()));

        // From here on, starting an activity that nothing resolves throws, so rate-us can open
        // only the viewers registered below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.renrira.emart";
        installViewer(web);
        // With only the web viewer installed, rate-us opens the web page.
        assertEquals(web, choose(R.id.nav_rate_us).getDataString());
        // Once a market viewer exists too, rate-us opens the store page instead.
        installViewer("market://details?id=com.renrira.emart");
        assertEquals("market://details?id=com.renrira.emart", choose(R.id.nav_rate_us).getDataString());
    }
}
