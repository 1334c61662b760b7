/*
 * Keeps one cart per process, loaded from preferences under the key "cart" on first use. Every
 * change funnels through updateCartTotal, which recomputes both totals, saves the cart back and
 * sends the local broadcast that the receiver registered in the constructor turns into screen
 * updates. Property change listeners are told separately, mostly by a "selectedPrice" event whose
 * differing constant values make it fire on each call.
 */
package com.renrira.emart.cart;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renrira.emart.PreferenceConnector;
import com.renrira.emart.broadcast.CartTotalUpdateReceiver;
import com.renrira.emart.data.Cart;
import com.renrira.emart.data.CartItem;
import com.renrira.emart.data.Item;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCart {

    private Cart cart;

    /**
     * PropertyChangeSupport drops an event whose old and new values are equal and non-null.
     */
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    private static ShoppingCart ourInstance;

    private ShoppingCart(Context context) {
        // One receiver for the process refreshes the cart bar of whichever screen is in front.
        LocalBroadcastManager.getInstance(context).registerReceiver(new CartTotalUpdateReceiver(),
                new IntentFilter("com.renrira.emart.CART_TOTAL_UPDATED"));
        cart = PreferenceConnector.readObject(Cart.class, context, "cart", null);
        if (cart == null) {
            cart = new Cart();
            cart.setSelectedItems(new ArrayList<>());
        }
        // Running the totals here fills totalAmount on a brand new cart and saves it, so the
        // receiver reads a number rather than null.
        updateCartTotal(context);
        pcs.firePropertyChange("selectedPrice", "1","2");
    }

    public static ShoppingCart getInstance(Context context) {
        if(ourInstance == null){
            ourInstance = new ShoppingCart(context);
        }
        return ourInstance;
    }

    public void addItem(Context context, Item item) {

        // Reuses the line with this item's pk or builds a new one, and the quantity comes from the
        // Item's own count. Example: an Item at 2 becomes 3 on both objects and its existing line
        // is kept, while an Item at 0 becomes 1 and its new line is appended.
        CartItem cartItem =cart.getSelectedItem(item.getPk());
        if(cartItem==null) {
            cartItem=cart.prepareItem(item);
        }
        int quantity = item.getSelected_quantity() + 1;
        item.setSelected_quantity(quantity);
        cartItem.setSelected_quantity(quantity);
        if(quantity==1) {
            cart.getSelectedItems().add(cartItem);
        }
        updateCartTotal(context);
        pcs.firePropertyChange("selectedPrice", "1","2");
    }

    public void addItem(Context context, CartItem item) {

        // Only raises the line's count, and no Item object is touched.
        item.setSelected_quantity(item.getSelected_quantity() + 1);
        updateCartTotal(context);
        pcs.firePropertyChange("selectedPrice", "1","2");
    }

    public void removeItem(Context context, Item item) {
        // Zeroing the Item's count makes the next addItem start it at 1 with a fresh line.
        item.setSelected_quantity(0);
        cart.remove(item);
        updateCartTotal(context);
        pcs.firePropertyChange("ItemRemove", item,null);
    }
    public void removeItem(Context context, CartItem item) {
        item.setSelected_quantity(0);
        cart.getSelectedItems().remove(item);
        updateCartTotal(context);
        pcs.firePropertyChange("ItemRemove", item,null);
    }

    public void decreaseItem(Context context,Item item) {
        // Returns at 0 as there is nothing to take away, and at 1 the whole line goes through
        // removeItem instead of dropping to 0.
        if (item.getSelected_quantity() == 0) {
            return;
        }
        if (item.getSelected_quantity() == 1) {
            removeItem(context,item);
        } else {
            CartItem selectedItem = cart.getSelectedItem(item.getPk());
            // The line's count is the source and is copied back onto the Item, so 3 becomes 2 on
            // both.
            int quantity=selectedItem.getSelected_quantity()-1;
            selectedItem.setSelected_quantity(quantity);
            item.setSelected_quantity(quantity);
            updateCartTotal(context);
            pcs.firePropertyChange("selectedPrice", "1","2");
        }
    }

    public void decreaseItem(Context context,CartItem cartItem) {
        // Any count of 1 or less removes the line rather than decrementing it.
        if (cartItem.getSelected_quantity() <= 1) {
            removeItem(context,cartItem);
        } else {
            cartItem.setSelected_quantity(cartItem.getSelected_quantity()-1);
            updateCartTotal(context);
            pcs.firePropertyChange("selectedPrice", "1","2");
        }
    }

    public void updateCartTotal(Context context) {
        List<CartItem> selectedItems = cart.getSelectedItems();
        double sum = 0;
        double mrp = 0;
        // Totals multiply sale price and MRP by quantity, so lines of 40 x 2 and 25 x 1 sum to
        // 105.
        for (CartItem item : selectedItems) {
            double price = item.getSale_price();
            double mrpPrice = item.getMrp();
            double quantity = item.getSelected_quantity();
            sum = sum + price * quantity;
            mrp = mrp + mrpPrice * quantity;
        }
        // The old total is read before it is overwritten so the event carries both values.
        pcs.firePropertyChange("TotalAmount",cart.getTotalAmount(),sum);
        cart.setTotalAmount(sum);
        cart.setTotalMrpAmount(mrp);

        // Saving and broadcasting follow the stored totals, so the preferences copy and the
        // receiver both see the new figures.
        updateCartLocally(context);
        fireCartUpdateEvent(context);
    }

    public void buyItem(Context context, Item item) {

        // A positive count means the item is already in the cart, so this only warns.
        if(item.getSelected_quantity() > 0) {
            Toast.makeText(context, "Item already added in Cart.", Toast.LENGTH_LONG).show();
            return;
        }

        addItem(context, item);
        pcs.firePropertyChange("selectedPrice", "1","2");
        Toast.makeText(context, "Item added in Cart", Toast.LENGTH_LONG).show();
    }

    public boolean isEmpty() {
        return cart.getSelectedItems().isEmpty();
    }

    public void reset(Context context) {
        // Address and the deliver-today flag survive; only items, store and time slot are cleared.
        cart.getSelectedItems().clear();
        cart.setStore(null);
        cart.setTimeSlot(null);
        updateCartTotal(context);
        pcs.firePropertyChange("selectedPrice", "1","2");
    }

    public void updateCartLocally(Context context) {
        PreferenceConnector.writeObject(context, "cart", cart);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    public Cart getCart() {
        return cart;
    }

    public void fireCartUpdateEvent(Context context) {
        // The action must match the filter registered in the constructor for the receiver to run.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.renrira.emart.CART_TOTAL_UPDATED"));
    }
}
