/*
 * Abstract activity that adds a toolbar, a search shortcut and a navigation drawer on top of the
 * shared cart and checkout wiring. After the parent's post-create work, setupNavDrawer looks up
 * each optional view and installs the toolbar, with the stored customer's phone number as its
 * subtitle. It also ties a drawer toggle to the toolbar and routes drawer selections. Subclasses
 * report their own drawer entry through getSelfNavDrawerItem. That entry is highlighted, and
 * selecting it only closes the drawer; other entries start their screen or, for rating, open a
 * store page.
 */
package com.renrira.emart.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.renrira.emart.AddressListActivity;
import com.renrira.emart.CategoryListActivity;
import com.renrira.emart.GiftActivity;
import com.renrira.emart.HelpDeskActivity;
import com.renrira.emart.MessageCenterActivity;
import com.renrira.emart.OrderListDrawerActivity;
import com.renrira.emart.PreferenceConnector;
import com.renrira.emart.R;
import com.renrira.emart.SearchProductActivity;
import com.renrira.emart.TermsConditionsActivity;
import com.renrira.emart.data.Customer;

public abstract class BaseActivity extends AbstractEmartActivity {

    /*
     * Toolbar
     */
    protected Toolbar actionBarToolbar;

    /*
     * Navigation drawer
     */
    private DrawerLayout mDrawerLayout;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after super, so the parent's cart and checkout listeners and header text are set
        // first.
        setupNavDrawer();
    }

    /**
     * Sets up the toolbar, the search view and the navigation drawer. Called from onPostCreate,
     * so all views are ready.
     */
    private void setupNavDrawer() {
        // Setup Toolbar
        actionBarToolbar = (Toolbar) findViewById(R.id.toolbar);

        if (actionBarToolbar != null) {
            // The subtitle is set only when a customer has been saved.
            Customer customer = PreferenceConnector.readObject(Customer.class, this, "customer", null);
            if (customer != null) {
                actionBarToolbar.setSubtitle(String.valueOf(customer.getPhone_no()));
            }
            setSupportActionBar(actionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        View searchView = findViewById(R.id.search_view);
        if (searchView != null) {
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getBaseContext(), SearchProductActivity.class));
                }
            });
        }

        // Assigns the field while testing it. Without a drawer layout the toggle is skipped and
        // mDrawerLayout stays null, which openDrawer and closeDrawer check for.
        if (null != (mDrawerLayout = findViewById(R.id.drawer_layout))) {
            // configure this activity's navigation drawer: give it a toggle handle
            ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, actionBarToolbar,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close);

            mDrawerLayout.setDrawerListener(actionBarDrawerToggle);
            // syncState aligns the toggle icon with the drawer's current open or closed state.
            actionBarDrawerToggle.syncState();
        }

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            // A null tint list keeps the menu icons' own colours instead of tinting them.
            navigationView.setItemIconTintList(null);
            setupDrawerSelectListener(navigationView);
            // highlight the menu item corresponding to the current activity
            setSelectedItem(navigationView);
        }
    }

    /**
     * Highlight the selected item
     */
    private void setSelectedItem(NavigationView navigationView) {
        // highlight the menu item corresponding to the current activity
        navigationView.setCheckedItem(getSelfNavDrawerItem());
    }

    /**
     * Handle a click on an item of the drawer.
     */
    private void setupDrawerSelectListener(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // close navigation drawer
                mDrawerLayout.closeDrawers();
                // react
                onNavigationItemClicked(menuItem.getItemId());

                // Returning true marks the tapped entry as the selected item.
                return true;
            }
        });
    }

    private void onNavigationItemClicked(int itemId) {
        // Choosing the entry for this screen does not restart it.
        if (itemId == getSelfNavDrawerItem()) {
            // just close the drawer
            closeDrawer();
            return;
        }
        goToNavDrawerItem(itemId);
    }

    private void goToNavDrawerItem(int item) {
        // Stays null for unknown ids and for the rate entry, which starts its own intent, so the
        // final start is skipped.
        Intent intent = null;
        switch (item) {
            case R.id.nav_home:
                intent = new Intent(this, CategoryListActivity.class);
                break;
            case R.id.nav_addresses:
                intent = new Intent(this, AddressListActivity.class);
                break;
            case R.id.nav_orders:
                intent = new Intent(this, OrderListDrawerActivity.class);
                break;
            case R.id.nav_helpdesk:
                intent = new Intent(this, HelpDeskActivity.class);
                break;
            case R.id.nav_gifts:
                intent = new Intent(this, GiftActivity.class);
                break;
            case R.id.nav_terms_conditions:
                intent = new Intent(this, TermsConditionsActivity.class);
                break;
            case R.id.nav_rate_us:
                // Tries the store app's market scheme first; if no app handles it, the catch opens
                // the web page for the same package instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
                // These flags keep the store page out of this app's back stack and open it as a
                // separate task.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    // no store app installed, fall back to the browser
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case R.id.nav_message_center:
                intent = new Intent(this, MessageCenterActivity.class);
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Returned when a screen has no drawer entry of its own; it matches no menu id, so every entry
     * navigates.
     */
    protected static final int NAV_DRAWER_ITEM_INVALID = -1;

    /**
     * Should return the nav drawer item corresponding to this Activity. Subclasses
     * of BaseActivity override this to indicate what nav drawer item corresponds to them.
     */
    protected int getSelfNavDrawerItem() {
        return NAV_DRAWER_ITEM_INVALID;
    }

    /**
     * Gets the action bar, setting up the toolbar first if it is not set yet.
     */
    protected ActionBar getActionBarToolbar() {
        // Lazily installs the toolbar for subclasses that need the action bar before onPostCreate
        // has run setupNavDrawer.
        if (actionBarToolbar == null) {
            actionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
            if (actionBarToolbar != null) {
                setSupportActionBar(actionBarToolbar);
            }
        }
        return getSupportActionBar();
    }

    /**
     * Opens the navigation drawer.
     */
    protected void openDrawer() {
        // Does nothing on layouts without a drawer.
        if (mDrawerLayout == null) {
            return;
        }

        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    protected void closeDrawer() {
        if (mDrawerLayout == null) {
            return;
        }
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The home button opens the drawer when there is one, and otherwise acts as back.
            case android.R.id.home:
                // app icon in action bar clicked
                if (mDrawerLayout != null) {
                    openDrawer();
                } else {
                    onBackPressed();
                }

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setToolbar(Toolbar actionBarToolbar) {
        // Installs the given toolbar and shows the up arrow; the actionBarToolbar field is left
        // unchanged.
        setSupportActionBar(actionBarToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
