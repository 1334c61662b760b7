// Stand-in for the store's REST server, which cannot be had here. It serves under /rest/ each
// endpoint the app calls, with the app's parameters and JSON field names, from state kept in memory
// and seeded from stubs/store.json. Activation codes are printed on the console in place of the SMS.
package store;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

public class StoreServer {

    /** The seed data and everything the server has stored since, in one JSON tree. */
    public final JsonObject data;
    private final MockWebServer server = new MockWebServer();
    private final Random random = new Random();
    private long nextPk = 1;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("store.port", "8088"));
        start(port, System.getProperty("store.data", "stubs/store.json"));
        System.out.println("Store server on http://127.0.0.1:" + port + "/rest/");
    }

    public static StoreServer start(int port, String dataFile) throws IOException {
        return new StoreServer(port, dataFile);
    }

    private StoreServer(int port, String dataFile) throws IOException {
        try (Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (String list : new String[]{"customers", "addresses", "orders", "devices"}) {
            data.add(list, new JsonArray());
        }
        // The app sends JSON in query strings, braces and all, which a strict server refuses.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** A request the store turns down: the status and the message sent as the body. */
    static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private synchronized MockResponse handle(RecordedRequest request) {
        String[] target = request.getPath().split("\\?", 2);
        Map<String, String> params = parse(target.length > 1 ? target[1] : null);
        params.putAll(parse(request.getBody().readUtf8()));
        String path = target[0].substring("/rest/".length());
        int status = 200;
        String body;
        try {
            body = new Gson().toJson(route(path, params));
        } catch (Refusal refusal) {
            status = refusal.status;
            body = refusal.getMessage();
        } catch (RuntimeException e) {
            status = 400;
            body = "Bad request: " + e;
        }
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", status == 200 ? "application/json" : "text/plain").setBody(body);
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private JsonElement route(String path, Map<String, String> p) {
        switch (path) {
            case "app/profile":
                return data.get("profile");
            case "user/register":
                return register(p.get("mobile"), JsonParser.parseString(p.get("device")).getAsJsonObject());
            case "user/activate":
                return activate(customer(number(p, "customer_pk")), p.get("code"), p.get("device_id"));
            case "user/register_device":
                data.getAsJsonArray("devices").add(JsonParser.parseString(p.get("device")));
                return reply(true, "Device registered");
            case "user/resend_code":
                sendCode(customer(number(p, "customer_pk")));
                return reply(true, "Code sent");
            case "user/fetch_pre_checkout_details":
                return preCheckout(number(p, "customer_pk"));
            case "user/update_address":
                return saveAddress(JsonParser.parseString(p.get("address")).getAsJsonObject());
            case "user/addresses":
                return filter("addresses", a -> a.get("customer_pk").getAsLong() == number(p, "customer_pk"));
            case "user/delete_address":
                data.getAsJsonArray("addresses").remove(find("addresses", number(p, "address_pk")));
                return reply(true, "Address deleted");
            case "user/active_address":
                return makeActive(find("addresses", number(p, "address_pk")));
            case "user/notifications":
                return page(data.getAsJsonArray("notifications"), p);
            case "app/gifts":
                return page(data.getAsJsonArray("gifts"), p);
            case "category/items":
                return page(items(number(p, "category_pk"), i -> true), p);
            case "category/offered_items":
                return page(items(number(p, "category_pk"),
                        i -> i.get("sale_price").getAsDouble() < i.get("mrp").getAsDouble()), p);
            case "category/my_list_items":
                Set<Long> ordered = orderedItems(p.get("mobile"));
                return page(items(number(p, "category_pk"), i -> ordered.contains(i.get("pk").getAsLong())), p);
            case "category/items_by_pk":
                Set<String> pks = Set.of(p.get("item_pks").split(","));
                return filter("items", i -> pks.contains(i.get("pk").getAsString()));
            case "category/search":
                String key = p.get("search_key").toLowerCase();
                return page(filter("items", i -> i.get("published").getAsBoolean()
                        && i.get("title").getAsString().toLowerCase().contains(key)), p);
            case "category/fetch":
                return home(p.get("mobile"), Boolean.parseBoolean(p.get("offers")), Boolean.parseBoolean(p.get("sliders")));
            case "order/generate":
                return generateOrder(JsonParser.parseString(p.get("cart")).getAsJsonObject(), number(p, "customer_pk"));
            case "order/all":
                JsonArray orders = filter("orders", o -> o.get("customer_pk").getAsLong() == number(p, "customer_pk"));
                JsonArray newestFirst = new JsonArray();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    newestFirst.add(orders.get(i));
                }
                return newestFirst;
            case "order/detail":
                return find("orders", number(p, "order_pk"));
            case "order/cancel":
                return cancel(find("orders", number(p, "order_pk")));
            default:
                throw new Refusal(404, "No such endpoint: " + path);
        }
    }

    private static long number(Map<String, String> p, String name) {
        return Long.parseLong(p.get(name));
    }

    private static JsonObject reply(boolean success, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("message", message);
        return reply;
    }

    private JsonArray filter(String list, Predicate<JsonObject> test) {
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (test.test(element.getAsJsonObject())) {
                found.add(element);
            }
        }
        return found;
    }

    private JsonObject find(String list, long pk) {
        JsonArray found = filter(list, o -> o.get("pk").getAsLong() == pk);
        if (found.size() == 0) {
            throw new Refusal(404, "No " + list + " entry " + pk);
        }
        return found.get(0).getAsJsonObject();
    }

    private JsonObject customer(long pk) {
        return find("customers", pk);
    }

    private static JsonArray page(JsonArray all, Map<String, String> p) {
        int offset = (int) number(p, "offset");
        int end = (int) Math.min(all.size(), offset + number(p, "page_size"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < end; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** The published items of one subcategory that pass the test. */
    private JsonArray items(long subcategoryPk, Predicate<JsonObject> test) {
        return filter("items", i -> i.get("subcategory_pk").getAsLong() == subcategoryPk
                && i.get("published").getAsBoolean() && test.test(i));
    }

    private JsonElement storeCustomer(String mobile) {
        JsonArray found = filter("store_customers", s -> s.get("phone_no").getAsString().equals(mobile));
        return found.size() == 0 ? null : found.get(0);
    }

    private void sendCode(JsonObject customer) {
        String code = String.format("%04d", random.nextInt(10000));
        customer.addProperty("code", code);
        System.out.println("SMS to " + customer.get("phone_no").getAsString() + ": your eMart activation code is " + code);
    }

    /**
     * Finds or creates the customer; a device that already activated this number needs no code,
     * any other gets a new one.
     */
    private JsonObject register(String mobile, JsonObject device) {
        JsonArray found = filter("customers", c -> c.get("phone_no").getAsString().equals(mobile));
        JsonObject customer;
        if (found.size() > 0) {
            customer = found.get(0).getAsJsonObject();
        } else {
            customer = new JsonObject();
            customer.addProperty("pk", nextPk++);
            customer.addProperty("phone_no", mobile);
            data.getAsJsonArray("customers").add(customer);
        }
        JsonElement deviceId = device.get("device_id");
        JsonElement activated = customer.get("device_id");
        if (deviceId == null || !deviceId.equals(activated) || customer.has("code")) {
            sendCode(customer);
        }
        JsonObject reply = new JsonObject();
        reply.add("pk", customer.get("pk"));
        reply.add("phone_no", customer.get("phone_no"));
        reply.addProperty("activation_code", customer.has("code") ? "pending" : null);
        JsonElement storeCustomer = storeCustomer(mobile);
        reply.addProperty("registered_customer", storeCustomer != null);
        reply.add("store_customer", storeCustomer);
        reply.add("addresses", filter("addresses", a -> a.get("customer_pk").equals(customer.get("pk"))));
        return reply;
    }

    private JsonObject activate(JsonObject customer, String code, String deviceId) {
        if (!customer.has("code") || !customer.get("code").getAsString().equals(code)) {
            return reply(false, "Wrong activation code");
        }
        customer.remove("code");
        customer.addProperty("device_id", deviceId);
        return reply(true, "Mobile number activated");
    }

    private JsonObject home(String mobile, boolean offers, boolean sliders) {
        JsonObject model = new JsonObject();
        model.add("categories", data.get("categories"));
        if (offers) {
            model.add("offers", data.get("offers"));
        }
        if (sliders) {
            JsonArray list = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("sliders")) {
                JsonObject slider = new JsonObject();
                slider.add("title", element.getAsJsonObject().get("title"));
                Set<String> pks = new HashSet<>();
                element.getAsJsonObject().getAsJsonArray("item_pks").forEach(pk -> pks.add(pk.getAsString()));
                slider.add("products", filter("items", i -> pks.contains(i.get("pk").getAsString())));
                list.add(slider);
            }
            model.add("sliders", list);
        }
        JsonElement storeCustomer = storeCustomer(mobile);
        model.addProperty("registered_customer", storeCustomer != null);
        model.add("store_customer", storeCustomer);
        model.addProperty("latest_app_version", 1);
        return model;
    }

    private Set<Long> orderedItems(String mobile) {
        Set<Long> ordered = new HashSet<>();
        JsonArray customers = filter("customers", c -> c.get("phone_no").getAsString().equals(mobile));
        for (JsonElement customer : customers) {
            long pk = customer.getAsJsonObject().get("pk").getAsLong();
            for (JsonElement order : filter("orders", o -> o.get("customer_pk").getAsLong() == pk)) {
                for (JsonElement line : order.getAsJsonObject().getAsJsonArray("line_items")) {
                    ordered.add(line.getAsJsonObject().get("item_pk").getAsLong());
                }
            }
        }
        return ordered;
    }

    private JsonObject preCheckout(long customerPk) {
        JsonObject details = new JsonObject();
        JsonArray active = filter("addresses", a -> a.get("customer_pk").getAsLong() == customerPk
                && a.get("active").getAsBoolean());
        details.add("active_address", active.size() == 0 ? null : active.get(0));
        details.add("time_slots", data.get("time_slots"));
        details.add("stores", data.get("stores"));
        details.add("profile", data.get("profile"));
        return details;
    }

    /** Adds the address, or replaces the one with its pk; an active address makes the others inactive. */
    private JsonObject saveAddress(JsonObject address) {
        if (address.has("pk")) {
            data.getAsJsonArray("addresses").remove(find("addresses", address.get("pk").getAsLong()));
        } else {
            address.addProperty("pk", nextPk++);
        }
        data.getAsJsonArray("addresses").add(address);
        if (address.get("active").getAsBoolean()) {
            makeActive(address);
        }
        JsonObject reply = reply(true, "Address saved");
        reply.add("pk", address.get("pk"));
        return reply;
    }

    private JsonObject makeActive(JsonObject address) {
        for (JsonElement other : filter("addresses", a -> a.get("customer_pk").equals(address.get("customer_pk")))) {
            other.getAsJsonObject().addProperty("active", other == address);
        }
        return reply(true, "Address is now active");
    }

    /**
     * Checks the cart against the catalogue and the profile's minimum, then keeps the order with
     * the amounts worked out here, as "Processing" and cancelable.
     */
    private JsonObject generateOrder(JsonObject cart, long customerPk) {
        customer(customerPk);
        JsonArray lines = cart.getAsJsonArray("line_items");
        if (lines.size() == 0) {
            throw new Refusal(400, "The cart is empty.");
        }
        JsonObject order = new JsonObject();
        JsonArray orderLines = new JsonArray();
        double sum = 0;
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject item = find("items", line.get("pk").getAsLong());
            String title = item.get("title").getAsString();
            if (!item.get("published").getAsBoolean()) {
                throw new Refusal(400, title + " is no longer available.");
            }
            if (item.get("sale_price").getAsDouble() != line.get("price").getAsDouble()) {
                throw new Refusal(400, "The price of " + title + " has changed.");
            }
            int qty = line.get("__quantity__").getAsInt();
            sum += item.get("sale_price").getAsDouble() * qty;
            JsonObject orderLine = new JsonObject();
            orderLine.add("item_pk", item.get("pk"));
            orderLine.add("title", item.get("title"));
            orderLine.add("sub_title", item.get("subtitle"));
            orderLine.add("item_image", item.get("image"));
            orderLine.add("quantity", item.get("product_type"));
            orderLine.addProperty("qty", qty);
            orderLine.add("mrp", item.get("mrp"));
            orderLine.add("net_amount", item.get("sale_price"));
            orderLines.add(orderLine);
        }
        long total = Math.round(sum);
        boolean selfPick = cart.get("self_pick").getAsBoolean();
        JsonObject address = cart.getAsJsonObject("address");
        JsonObject profile = data.getAsJsonObject("profile");
        int minimum = profile.get("minimum_order_amount").getAsInt();
        int shipping = profile.get("shipping_charges").getAsInt();
        if (selfPick && (!cart.has("store_pk") || !cart.has("start_time"))) {
            throw new Refusal(400, "Choose a store and a time slot for self pick-up.");
        }
        if (!selfPick && !address.has("address")) {
            throw new Refusal(400, "Delivery address is not defined.");
        }
        if (!selfPick && shipping == 0 && total < minimum) {
            throw new Refusal(400, "You cannot place order of amount lower than Rs." + minimum);
        }
        if (total >= minimum) {
            shipping = 0;
        }
        long pk = nextPk++;
        order.addProperty("pk", pk);
        order.addProperty("order_id", String.format("EM%05d", pk));
        order.addProperty("order_date", System.currentTimeMillis());
        order.addProperty("customer_pk", customerPk);
        order.addProperty("status", "Processing");
        order.addProperty("cancelable", true);
        order.addProperty("self_pick", selfPick);
        order.add("store_pk", cart.get("store_pk"));
        for (String field : new String[]{"address", "landmark", "phone_no", "contact_name"}) {
            order.add(field, address.get(field));
        }
        order.addProperty("total_amount", total);
        order.addProperty("shipping_charges", shipping);
        order.addProperty("payable_amount", total + shipping);
        order.add("line_items", orderLines);
        data.getAsJsonArray("orders").add(order);
        JsonObject reply = reply(true, "Order placed");
        reply.addProperty("order_pk", pk);
        return reply;
    }

    private JsonObject cancel(JsonObject order) {
        if (!order.get("cancelable").getAsBoolean()) {
            return reply(false, "This order can no longer be cancelled.");
        }
        order.addProperty("status", "Cancelled");
        order.addProperty("cancelable", false);
        return reply(true, "Order cancelled");
    }
}
