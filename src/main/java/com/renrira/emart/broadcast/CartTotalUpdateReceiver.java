/*
 * Refreshes the cart summary of the foreground activity whenever the cart-updated local broadcast
 * arrives. It reads the singleton cart and writes three things into whichever of the matching
 * views that activity's layout contains: the item count, the rounded total and the visibility of
 * the cart bar. Each view is looked up and null-checked on its own, so a screen lacking some of
 * them still gets the rest.
 */
package com.renrira.emart.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.renrira.emart.AppInfo;
import com.renrira.emart.R;
import com.renrira.emart.cart.ShoppingCart;
import com.renrira.emart.data.Cart;
import com.renrira.emart.data.CartItem;

import java.util.List;

public class CartTotalUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = AppInfo.INSTANCE.getCurrentActivity();
        if (activity != null) {
            TextView cartView = activity.findViewById(R.id.cart_view);
            Cart cart = ShoppingCart.getInstance(context).getCart();
            if (cartView != null) {
                List<CartItem> items = cart.getSelectedItems();
                // Pads counts below ten to two digits, so 7 becomes "07" while 12 stays "12".
                String cartItemsCount = items.size() < 10 ? "0" + items.size() : String.valueOf(items.size());
                cartView.setText(cartItemsCount);
            }

            TextView cartTotalView = activity.findViewById(R.id.cart_total_view);
            if (cartTotalView != null) {
                String RS = activity.getResources().getString(R.string.Rs);
                // The total is rounded to a whole number and placed after the currency prefix, so
                // 105.6 shows as the prefix followed by 106.
                cartTotalView.setText(String.valueOf(RS + Math.round(cart.getTotalAmount())));
            }

            View cartLayout = activity.findViewById(R.id.cart_layout);
            if(cartLayout != null) {
                Log.e("Cart IS", "Cart Empty(" + cart.getSelectedItems().isEmpty() + ")");
                if (cart.getSelectedItems().isEmpty()) {
                    cartLayout.setVisibility(View.GONE);
                } else {
                    cartLayout.setVisibility(View.VISIBLE);
                }
            } else {
                Log.e("Cart Not Found", "Cart Not Found");
            }
        }
    }

}
