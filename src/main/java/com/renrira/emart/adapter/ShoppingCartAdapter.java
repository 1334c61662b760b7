/*
 * Shows the cart's selected items as RecyclerView rows, each with an image, a title, line totals,
 * a quantity and plus/minus buttons. Binding reads each CartItem and puts the row in one of three
 * states: no longer published (red, remove action), price changed (lime, update action) or normal
 * (white, no status strip). Taps on a row's views go from the view holder to onItemClick by
 * adapter position. onItemClick changes the ShoppingCart singleton and then notifies the adapter,
 * so rows are bound again from cartItems.
 */
package com.renrira.emart.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrira.emart.R;
import com.renrira.emart.Util;
import com.renrira.emart.cart.ShoppingCart;
import com.renrira.emart.data.CartItem;

import java.util.List;

public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.MyViewHolder> {
	private final List<CartItem> cartItems;
	private final Context context;

	public ShoppingCartAdapter(Context context) {
		this.context = context;
		this.cartItems = ShoppingCart.getInstance(context).getCart().getSelectedItems();
	}

	@NonNull
	@Override
	public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item, parent, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
		CartItem item = cartItems.get(position);
		holder.itemName.setText(item.getTitle());
		holder.itemSubtitle.setText(item.getSubtitle());
		Glide.with(context).load(item.getImage()).placeholder(R.drawable.logo_as_bg).into(holder.itemImage);
		holder.itemQuantity.setVisibility(View.GONE);
		holder.itemQuantity.setTag(item);
		holder.itemSelectedQuantity.setText(String.valueOf(item.getSelected_quantity()));

		updatePrices(holder, item);


		// Unpublished is checked first, so an item that is both gone and repriced gets only the
		// out-of-stock state and the remove action.
		if (!item.isPublished()){
			holder.mainView.setBackgroundResource(R.color.material_red_50);
			holder.itemStatusView.setText("Item gone out of stock!");
			holder.updateActionView.setVisibility(View.GONE);
			holder.removeActionView.setVisibility(View.VISIBLE);
			holder.itemStatusLayoutView.setVisibility(View.VISIBLE);
		}else if (item.getUpdatedPrice() != item.getSale_price()){
			holder.mainView.setBackgroundResource(R.color.material_lime_100);
			holder.itemStatusView.setText("Item Price is changed to " + context.getResources().getString(R.string.Rs) + item.getUpdatedPrice());
			holder.updateActionView.setVisibility(View.VISIBLE);
			holder.itemStatusLayoutView.setVisibility(View.VISIBLE);
			holder.removeActionView.setVisibility(View.GONE);
		}else {
			holder.mainView.setBackgroundResource(R.color.white);
			holder.itemStatusLayoutView.setVisibility(View.GONE);
		}

		// Both branches of the helper set both buttons, so a recycled holder never keeps another
		// item's button colors.
		updateButtonStyles(context, holder.plusButton, holder.minusButton, item);
	}

	/**
	 * Uses an accent background with white text once the item has at least one unit selected, and
	 * a plain background with black text at zero or below.
	 */
	private static void updateButtonStyles(Context context, Button plusButton, Button minusButton, CartItem item) {
		if (item.getSelected_quantity() > 0) {
			plusButton.setBackgroundResource(R.drawable.button_item_accent);
			minusButton.setBackgroundResource(R.drawable.button_item_accent);

			plusButton.setTextColor(Util.getColor(context, R.color.white));
			minusButton.setTextColor(Util.getColor(context, R.color.white));
		} else {
			plusButton.setBackgroundResource(R.drawable.button_item);
			minusButton.setBackgroundResource(R.drawable.button_item);

			plusButton.setTextColor(Util.getColor(context, android.R.color.black));
			minusButton.setTextColor(Util.getColor(context, android.R.color.black));
		}
	}

	/**
	 * Shows totals for the row, not unit prices: with an MRP of 50, a sale price of 40 and 3
	 * selected, the struck-through MRP reads 150 and the price reads 120, each after the currency
	 * string.
	 */
	private void updatePrices(@NonNull MyViewHolder holder, CartItem item) {
		if (item.getMrp() > item.getSale_price()) {
			holder.itemMrp.setText(String.valueOf(context.getResources().getString(R.string.Rs) + " " + Util.formatNumber(item.getMrp() * item.getSelected_quantity())));
			holder.itemMrp.setVisibility(View.VISIBLE);
			// The strike-through flag is only ever added and never cleared, but the MRP view is
			// made visible only on this branch, where the strike applies.
			holder.itemMrp.setPaintFlags(holder.itemMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else
			holder.itemMrp.setVisibility(View.INVISIBLE);

		holder.itemPrice.setText(String.valueOf(context.getResources().getString(R.string.Rs) + " " + Util.formatNumber(item.getSale_price() * item.getSelected_quantity())));
	}

	@Override
	public int getItemCount() {
		// A null list from the cart shows as an empty list.
		return cartItems == null ? 0 : cartItems.size();
	}

	/**
	 * Holds the row's views, found once per inflated row. The minus, plus, update and remove views
	 * all share this holder as their click listener and are told apart in onItemClick.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		View mainView;
		TextView itemName;
		ImageView itemImage;
		TextView itemSubtitle;
		TextView itemMrp;
		TextView itemPrice;
		TextView itemQuantity;
		TextView itemSelectedQuantity;
		Button plusButton;
		Button minusButton;
		TextView itemStatusView;
		View itemStatusLayoutView;
		View updateActionView;
		View removeActionView;

		MyViewHolder(View itemView) {
			super(itemView);
			mainView = itemView.findViewById(R.id.cardlist_item);
			itemName = itemView.findViewById(R.id.item_name);
			itemImage = itemView.findViewById(R.id.item_image);
			itemSubtitle = itemView.findViewById(R.id.item_sub_title);
			itemMrp = itemView.findViewById(R.id.item_mrp);
			itemPrice = itemView.findViewById(R.id.item_price);
			itemQuantity = itemView.findViewById(R.id.item_quantity);
			itemSelectedQuantity = itemView.findViewById(R.id.item_quantity_selected);
			plusButton = itemView.findViewById(R.id.item_plus_button);
			minusButton = itemView.findViewById(R.id.item_minus_button);
			itemStatusView = itemView.findViewById(R.id.item_status);
			itemStatusLayoutView = itemView.findViewById(R.id.item_status_layout);
			updateActionView = itemView.findViewById(R.id.update_action);
			removeActionView = itemView.findViewById(R.id.remove_action);

			minusButton.setOnClickListener(this);
			plusButton.setOnClickListener(this);

			updateActionView.setOnClickListener(this);
			removeActionView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The position is read at click time, not captured at bind time, so it follows any
			// moves in the list since binding. A tap while a relayout is pending has none and is
			// ignored.
			if (getAdapterPosition() == RecyclerView.NO_POSITION) {
				return;
			}
			ShoppingCartAdapter.this.onItemClick(this, getAdapterPosition(), v);
		}
	}

	private void onItemClick(MyViewHolder holder, int position, View view) {
		CartItem item = cartItems.get(position);
		if (view == holder.plusButton) {
			ShoppingCart.getInstance(context).addItem(context, item);
			notifyItemChanged(position);
		} else if (view == holder.minusButton) {
			ShoppingCart.getInstance(context).decreaseItem(context, item);
			// A full refresh rebinds every row from cartItems, whatever decreaseItem did to the
			// list.
			notifyDataSetChanged();
		}else if (view == holder.updateActionView){
			// Copying the updated price and MRP into the item makes the sale price equal the
			// updated price, which clears the price-changed state. The cart total is then
			// recomputed before the rows are rebound.
			item.setSale_price(item.getUpdatedPrice());
			item.setMrp(item.getUpdatedMrp());
			ShoppingCart.getInstance(context).updateCartTotal(context);
			notifyDataSetChanged();
		}else if (view == holder.removeActionView){
			ShoppingCart.getInstance(context).removeItem(context, item);
			notifyDataSetChanged();
		}
	}
}
