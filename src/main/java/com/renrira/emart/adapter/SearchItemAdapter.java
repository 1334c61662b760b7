/*
 * Shows search results in a paged RecyclerView. Footer and loading behaviour come from
 * AbstractRecyclerViewFooterAdapter, while this class supplies the row layout and binding. Each
 * bind copies the quantity held in the shared ShoppingCart onto the item, so a row matches the
 * cart even after recycling or changes made elsewhere. The plus and minus buttons go through the
 * holder to onItemClick, which calls the cart and then refreshes the quantity label and button
 * styles from the item. Rows show the sale price, with the mrp struck through only when it is
 * higher.
 */
package com.renrira.emart.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrira.emart.R;
import com.renrira.emart.Util;
import com.renrira.emart.cart.ShoppingCart;
import com.renrira.emart.data.CartItem;
import com.renrira.emart.data.Item;
import com.renrira.emart.scroll.AbstractRecyclerViewFooterAdapter;
import com.renrira.emart.scroll.OnLoadMoreListener;

import java.util.List;

public class SearchItemAdapter extends AbstractRecyclerViewFooterAdapter<Item> {


    public SearchItemAdapter(Context context, RecyclerView recyclerView, List<Item> items, OnLoadMoreListener onLoadMoreListener) {
        super(context, recyclerView, items, onLoadMoreListener);
    }


    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int i) {
        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
        return new MyViewHolder(rowItem);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder itemHolder = (MyViewHolder) holder;
        // getItem and context are provided by the footer adapter base class.
        Item item = getItem(position);
        itemHolder.itemName.setText(item.getTitle());
        itemHolder.itemSubtitle.setText(item.getSubtitle());
        ShoppingCart cart = ShoppingCart.getInstance(this.context);
        // The cart is looked up by item key. With no entry the quantity is reset to 0, not left at
        // a value from an earlier bind of the same item object.
        CartItem itemInCart = cart.getCart().getSelectedItem(item.getPk());
        if (itemInCart != null) {
            item.setSelected_quantity(itemInCart.getSelected_quantity());
        } else {
            item.setSelected_quantity(0);
        }
        Glide.with(context)
                .load(item.getImage())
                .placeholder(R.drawable.logo_as_bg)
                .into(itemHolder.itemImage);
        // The option spinner is always hidden in search rows, but the item is still stored as its
        // tag.
        itemHolder.itemOptions.setVisibility(View.GONE);
        itemHolder.selectedQuantity.setText(String.valueOf(item.getSelected_quantity()));
        itemHolder.itemOptions.setTag(item);
        Util.updateButtonStyles(this.context, itemHolder.plusButton, itemHolder.minusButton, item);
        updatePrices(itemHolder, item);
    }

    /**
     * Taps on any view other than the two buttons do nothing. After the cart call, the label and
     * button styles are read again from the same item object, so they show whatever quantity it
     * holds afterwards.
     */
    public void onItemClick(MyViewHolder holder, int position, View view) {
        Item item = getItem(position);
        if (view == holder.plusButton) {
            ShoppingCart.getInstance(context).addItem(context, item);
            holder.selectedQuantity.setText(String.valueOf(item.getSelected_quantity()));
            Util.updateButtonStyles(SearchItemAdapter.this.context, holder.plusButton, holder.minusButton, item);
        } else if (view == holder.minusButton) {
            ShoppingCart.getInstance(context).decreaseItem(context, item);
            holder.selectedQuantity.setText(String.valueOf(item.getSelected_quantity()));
            Util.updateButtonStyles(SearchItemAdapter.this.context, holder.plusButton, holder.minusButton, item);
        }
    }

    /**
     * Caches one row's views; both buttons share this holder as their click listener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView itemName, itemMrp, itemPrice, selectedQuantity, itemSubtitle;
        ImageView itemImage;
        Spinner itemOptions;
        Button plusButton, minusButton;

        public MyViewHolder(View view) {
            super(view);
            this.itemName = view.findViewById(R.id.item_name);
            this.itemImage = view.findViewById(R.id.item_image);
            this.itemSubtitle = view.findViewById(R.id.item_sub_title);
            this.itemMrp = view.findViewById(R.id.item_mrp);
            this.itemPrice = view.findViewById(R.id.item_price);
            this.itemOptions = view.findViewById(R.id.optionSelector);
            this.selectedQuantity = view.findViewById(R.id.item_quantity_selected);
            this.plusButton = view.findViewById(R.id.item_plus_button);
            this.minusButton = view.findViewById(R.id.item_minus_button);
            this.plusButton.setOnClickListener(this);
            this.minusButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both buttons share this handler; onItemClick tells them apart by the view that was
            // tapped. A tap while a relayout is pending has no position and is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            onItemClick(this, getAdapterPosition(), v);
        }
    }

    private void updatePrices(MyViewHolder view, Item item) {
        // For example, mrp 60 with sale price 50 shows a struck 60 beside 50. With equal values
        // the mrp is hidden, and INVISIBLE keeps its width so the price does not shift.
        if (item.getMrp() > item.getSale_price()) {
            view.itemMrp.setText(String.valueOf(context.getResources().getString(R.string.Rs) + " " + Util.formatNumber(item.getMrp())));
            view.itemMrp.setVisibility(View.VISIBLE);
            view.itemMrp.setPaintFlags(view.itemMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            view.itemMrp.setVisibility(View.INVISIBLE);
        }
        // The sale price is shown in every case, formatted through Util.formatNumber.
        view.itemPrice.setText(String.valueOf(context.getResources().getString(R.string.Rs) + " " + Util.formatNumber(item.getSale_price())));
    }
}
