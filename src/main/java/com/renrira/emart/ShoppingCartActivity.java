/*
 * Shows the cart's items, item count, total and a minimum-order or free-delivery notice. Cart data
 * comes from the shared ShoppingCart instance, and the adapter receives this activity. The count
 * and total are set once in onCreate, while the notice is recomputed from stored preferences on
 * each resume. refreshItemList lets other code redraw the list.
 */
package com.renrira.emart;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrira.emart.adapter.ShoppingCartAdapter;
import com.renrira.emart.base.AbstractEmartActivity;
import com.renrira.emart.cart.ShoppingCart;
import com.renrira.emart.data.Cart;

import java.util.List;

public class ShoppingCartActivity extends AbstractEmartActivity {
    private ShoppingCartAdapter shoppingCartAdapter;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        RecyclerView itemRecyclerView = (RecyclerView) findViewById(R.id.cart_item_list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        itemRecyclerView.setLayoutManager(layoutManager);
        itemRecyclerView.setHasFixedSize(true);
        shoppingCartAdapter = new ShoppingCartAdapter(this);
        itemRecyclerView.setAdapter(shoppingCartAdapter);
        messageView=findViewById(R.id.message);
        TextView cartCountView=findViewById(R.id.cart_view);
        Cart cart=ShoppingCart.getInstance(this).getCart();
        // The count view may be absent from this layout, so it is checked before use.
        if(cartCountView!=null) {
            List items=cart.getSelectedItems();
            // Pads to two digits: 3 items shows "03", and 12 shows "12".
            cartCountView.setText(items.size()<10?"0"+items.size():String.valueOf(items.size()));
        }
        // onResume also calls this after onCreate, so the notice is computed twice at start. The
        // resume call picks up settings changed while the screen was away.
        updateMessage();

        TextView cartTotalView=findViewById(R.id.cart_total_view);
        // The total is read only here. refreshItemList does not update it.
        cartTotalView.setText(String.valueOf(getResources().getString(R.string.Rs)+" "+ShoppingCart.getInstance(this).getCart().getTotalAmount()));
    }

    private void updateMessage(){
        // Both settings default to 0 when never stored, which hides the notice.
        int minAmount=PreferenceConnector.readInteger(this,"minimum_order_amount",0);
        int shippingCharges=PreferenceConnector.readInteger(this,"shipping_charges",0);
        // With a minimum of 500 and no shipping charge, the notice states the minimum. With 500
        // and a positive charge, it offers free delivery above 500. A minimum of 0 hides it
        // whatever the charge.
        if(minAmount>0 && shippingCharges==0){
            messageView.setText(String.valueOf("Min Order Amount to place order is:"+minAmount));
            messageView.setVisibility(View.VISIBLE);
        }
        else if(minAmount>0 && shippingCharges>0){
            messageView.setText(String.valueOf("Free Delivery on order above "+getResources().getString(R.string.Rs)+minAmount));
            messageView.setVisibility(View.VISIBLE);
        }
        else{
            messageView.setVisibility(View.GONE);
        }
    }

    /**
     * Only redraws the list, leaving the count and total views as they were. The null check covers
     * calls made before onCreate creates the adapter.
     */
    public void refreshItemList(){
        if(shoppingCartAdapter!=null) {
            shoppingCartAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateMessage();
    }
}
