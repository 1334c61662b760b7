/*
 * Base for the app's Robolectric tests. Before each test it starts the local store server once per
 * JVM, gives the device a fixed Android id and empties the shared cart. Helpers then set up state
 * at the store through the app's own service interfaces (customers, addresses, orders), put
 * catalogue items in the cart, and read or change the server's in-memory JSON directly. Store
 * replies arrive on the server's threads while the app handles them on the main looper, so tests
 * wait with await. It idles the looper in small steps until a condition holds or ten seconds pass.
 */
package com.renrira.emart;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrira.emart.api.ServiceLoader;
import com.renrira.emart.cart.ShoppingCart;
import com.renrira.emart.categories.service.AppService;
import com.renrira.emart.categories.service.ICategoryService;
import com.renrira.emart.categories.service.OrderService;
import com.renrira.emart.data.Cart;
import com.renrira.emart.data.Customer;
import com.renrira.emart.data.Item;
import com.renrira.emart.data.Model;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import store.StoreServer;

/**
 * The app under Robolectric with the stand-in store of stubs/ serving its replies on this machine.
 * Each test starts with no stored customer and an empty cart.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServedApp {

    /**
     * Shared by every test in the JVM and never stopped here, so its data keeps the customers,
     * addresses and orders that earlier tests stored.
     */
    protected static StoreServer store;
    /**
     * Gives each customer(boolean) call a mobile number not used before in this JVM, since the
     * store keeps customers across tests.
     */
    private static int nextMobile;
    protected Context context;

    @Before
    public void startApp() throws IOException {
        if (store == null) {
            // Seeded from stubs/store.json. Only the port of the emart.base_url property is used,
            // because the server binds itself to 127.0.0.1.
            store = StoreServer.start(new URL(System.getProperty("emart.base_url")).getPort(), "stubs/store.json");
        }
        context = RuntimeEnvironment.getApplication();
        // A fixed Android id, so the device registration the app sends can be looked up in the
        // store's devices list.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        AppInfo.INSTANCE.setCurrentActivity(null);
        // Nulls the address on the live cart and then resets it, so neither a leftover address nor
        // leftover lines reach the next test.
        Cart cart = ShoppingCart.getInstance(context).getCart();
        cart.setAddress(null);
        ShoppingCart.getInstance(context).reset(context);
    }

    /** Runs the main looper until the condition holds, so the store's replies are handled. */
    protected static void await(BooleanSupplier done) {
        // Each pass idles the main looper for 20 ms of simulated time and then checks the
        // condition. It then sleeps 10 ms of real time so the server can answer. fail throws,
        // which ends the loop after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("the app did not get there in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The one-element array lets the lambda hand back the intent it took, because
     * getNextStartedActivity removes each intent from the shadow's queue as it returns it.
     */
    protected static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The class name relative to the package, with a leading dot, e.g. ".CategoryListActivity".
     */
    protected static String screen(Intent intent) {
        return intent.getComponent().getShortClassName();
    }

    /** A new number registered at the store, stored as the app's customer; activated unless pending. */
    protected Customer customer(boolean pending) throws IOException {
        // Numbers start at 9000000001 and rise by one per call.
        return customer(String.valueOf(9000000000L + ++nextMobile), pending);
    }

    /**
     * Registers with an empty device object, which has no device_id, so the store always sends a
     * code and the reply says activation_code "pending". Unless pending is asked for, that code is
     * removed before the customer is stored in preferences as the app's customer.
     */
    protected Customer customer(String mobile, boolean pending) throws IOException {
        Customer customer = ServiceLoader.<AppService>createService(AppService.class)
                .register(Long.valueOf(mobile), "{}").execute().body();
        customer.setPhone_no(Long.parseLong(mobile));
        if (!pending) {
            customer.setActivation_code(null);
        }
        PreferenceConnector.writeObject(context, PreferenceConnector.CUSTOMER, customer);
        return customer;
    }

    protected static Model home(Customer customer) throws IOException {
        return ServiceLoader.<ICategoryService>createService(ICategoryService.class)
                .fetchCategories(customer.getPhone_no(), true, true).execute().body();
    }

    /** Items of one subcategory as the catalogue serves them. */
    protected static Item[] items(int subcategoryPk) throws IOException {
        // The first page, offset 0 and up to 50 items. The store returns only the published items
        // of the subcategory.
        return ServiceLoader.<ICategoryService>createService(ICategoryService.class)
                .loadItems(subcategoryPk, 0, 50).execute().body();
    }

    /** Saves an address for the customer at the store, active as checkout will find it. */
    protected static void address(Customer customer) throws IOException {
        // The store gives the address a new pk and, because it is active, marks the customer's
        // other addresses inactive. The reply is not read.
        ServiceLoader.<AppService>createService(AppService.class).updateAddress("{\"customer_pk\": " + customer.getPk()
                + ", \"name\": \"Ravi\", \"address\": \"1 Lane\", \"landmark\": \"Park\", \"phone_no\": \"99\", \"active\": true}").execute();
    }

    /** An order of two apples placed at the store for the customer; its pk. */
    protected static long order(Customer customer, boolean selfPick) throws IOException {
        // Item 101 at 160 must match the item's sale price in the store data, or the store refuses
        // the order. For delivery, the total of 2 × 160 = 320 is also checked against the
        // profile's minimum when shipping is zero.
        String cart = "{\"self_pick\": " + selfPick + ", \"store_pk\": 1, \"start_time\": \"12:00\", \"address\": "
                + "{\"address\": \"1 Lane\", \"landmark\": \"Park\", \"phone_no\": \"99\", \"contact_name\": \"Ravi\"},"
                + " \"line_items\": [{\"pk\": 101, \"__quantity__\": 2, \"price\": 160}]}";
        // A refused order comes back with a non-2xx status. For that status Retrofit's body() is
        // null, so this line then throws.
        return ServiceLoader.<OrderService>createService(OrderService.class)
                .generateOrder(cart, customer.getPk(), customer.getPhone_no(), "device").execute().body().get("order_pk").getAsLong();
    }

    /** Puts the item of this subcategory with this pk in the cart, quantity times. */
    protected Item put(int subcategoryPk, long pk, int quantity) throws IOException {
        // Fetches the first page and calls addItem once per unit. The returned Item is the very
        // object handed to the cart, so tests can read its selected quantity.
        for (Item item : items(subcategoryPk)) {
            if (item.getPk() == pk) {
                for (int i = 0; i < quantity; i++) {
                    ShoppingCart.getInstance(context).addItem(context, item);
                }
                return item;
            }
        }
        // Reached when the item is not on that first page of 50.
        throw new AssertionError("no item " + pk);
    }

    protected static TextView text(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * Reads the server's live JSON tree directly, not over HTTP, and returns null when no entry
     * has the pk. Changing the returned object changes what the store serves.
     */
    protected static JsonObject storeEntry(String list, long pk) {
        for (JsonElement element : store.data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("pk").getAsLong() == pk) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    protected static JsonArray storeList(String list) {
        return store.data.getAsJsonArray(list);
    }

    /**
     * Waits until the RecyclerView has bound a holder at this position, which needs the looper to
     * run a layout pass after the adapter gets its data.
     */
    protected static View row(RecyclerView list, int position) {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
