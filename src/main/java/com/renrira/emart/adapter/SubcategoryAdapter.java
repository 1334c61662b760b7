/*
 * Lists a subcategory's items in a RecyclerView whose footer and load-more handling live in
 * AbstractRecyclerViewFooterAdapter; this class supplies only the row layout, the binding and the
 * button handling. Each bind first copies the quantity from the cart entry with the same pk into
 * the item, or 0 if the cart has none, so the row reflects the cart. Plus and minus taps change
 * the ShoppingCart singleton. They then update only that row's quantity text and button styles in
 * place, without notifying the adapter.
 */
package com.renrira.emart.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class SubcategoryAdapter extends AbstractRecyclerViewFooterAdapter<Item> {

	public SubcategoryAdapter(@NonNull Context context, @NonNull RecyclerView recyclerView, @NonNull List<Item> items, OnLoadMoreListener onLoadMoreListener) {
		super(context, recyclerView, items, onLoadMoreListener);
	}

	@Override
	public void resetItems(List<Item> items) {
		super.resetItems(items);
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindBasicItemView(@NonNull RecyclerView.ViewHolder holder, int position) {
		MyViewHolder myViewHolder = (MyViewHolder) holder;
		Item item = getItem(position);
		myViewHolder.itemName.setText(item.getTitle());
		myViewHolder.itemSubtitle.setText(item.getSubtitle());
		// The cart is looked up by pk on every bind, so a quantity changed elsewhere, such as on
		// the cart screen, shows up the next time this row is bound.
		CartItem cartItem = ShoppingCart.getInstance(context).getCart().getSelectedItem(item.getPk());
		Log.e("cartItem:", String.valueOf(cartItem == null) + "    " +
				"item.getPk():" + item.getPk());
		if (cartItem != null) {
			item.setSelected_quantity(cartItem.getSelected_quantity());
		} else
			item.setSelected_quantity(0);

		Glide.with(context).load(item.getImage()).placeholder(R.drawable.logo_as_bg).into(myViewHolder.itemImage);
		// The option spinner is always hidden here, though it still carries the item as its tag.
		myViewHolder.itemOptions.setVisibility(View.GONE);
		myViewHolder.selectedQuantity.setText(String.valueOf(item.getSelected_quantity()));
		myViewHolder.itemOptions.setTag(item);
		// Button colors follow the quantity just synced from the cart.
		Util.updateButtonStyles(context, myViewHolder.plusButton, myViewHolder.minusButton, item);
		updatePrices(myViewHolder, item);
	}


	/**
	 * Holds the row's views; only the plus and minus buttons get this holder as their click
	 * listener.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView itemName;
		ImageView itemImage;
		TextView itemSubtitle;
		TextView itemMrp;
		TextView itemPrice;
		Spinner itemOptions;
		TextView selectedQuantity;
		Button plusButton;
		Button minusButton;

		MyViewHolder(View itemView) {
			super(itemView);
			itemName = itemView.findViewById(R.id.item_name);
			itemImage = itemView.findViewById(R.id.item_image);
			itemSubtitle = itemView.findViewById(R.id.item_sub_title);
			itemMrp = itemView.findViewById(R.id.item_mrp);
			itemPrice = itemView.findViewById(R.id.item_price);
			itemOptions = itemView.findViewById(R.id.optionSelector);
			selectedQuantity = itemView.findViewById(R.id.item_quantity_selected);
			plusButton = itemView.findViewById(R.id.item_plus_button);
			minusButton = itemView.findViewById(R.id.item_minus_button);

			plusButton.setOnClickListener(this);
			minusButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// A tap while a relayout is pending has no position and is ignored.
			if (getAdapterPosition() == RecyclerView.NO_POSITION) {
				return;
			}
			SubcategoryAdapter.this.onItemClick(this, getAdapterPosition(), v);
		}
	}

	private void onItemClick(MyViewHolder myViewHolder, int adapterPosition, View v) {
		Item item = getItem(adapterPosition);
		if (v == myViewHolder.plusButton) {
			ShoppingCart.getInstance(context).addItem(context, item);
			// The text is read from the item after addItem runs, so it shows whatever quantity
			// that call left on this Item object.
			myViewHolder.selectedQuantity.setText(String.valueOf(item.getSelected_quantity()));
			Util.updateButtonStyles(context, myViewHolder.plusButton, myViewHolder.minusButton, item);
		} else if (v == myViewHolder.minusButton) {
			ShoppingCart.getInstance(context).decreaseItem(context, item);
			myViewHolder.selectedQuantity.setText(String.valueOf(item.getSelected_quantity()));
			Util.updateButtonStyles(context, myViewHolder.plusButton, myViewHolder.minusButton, item);
		}
	}

	/**
	 * These are unit prices, unlike the cart screen: an MRP of 50 and a sale price of 40 show a
	 * struck-through 50 beside 40. An MRP equal to the sale price hides the MRP but keeps its
	 * space.
	 */
	private void updatePrices(@NonNull MyViewHolder holder, @NonNull Item item) {
		if (item.getMrp() > item.getSale_price()) {
			holder.itemMrp.setText(String.valueOf(context.getResources().getString(R.string.Rs) + " " + Util.formatNumber(item.getMrp())));
			holder.itemMrp.setVisibility(View.VISIBLE);
			holder.itemMrp.setPaintFlags(holder.itemMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else
			holder.itemMrp.setVisibility(View.INVISIBLE);

		holder.itemPrice.setText(String.valueOf(context.getResources().getString(R.string.Rs) + " " + Util.formatNumber(item.getSale_price())));
	}
}
