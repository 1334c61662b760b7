/*
 * Renders the line items of one order as list rows: name, subtitle, image, unit label, selected
 * count and row totals. setOrderItems stores its own array and also refills the ArrayAdapter's
 * internal list. getView reads the array while the row count comes from the superclass, so items
 * must be supplied through that method for the two to agree.
 */
package com.renrira.emart.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrira.emart.R;
import com.renrira.emart.data.Order;

public class OrderLineItemAdapter extends ArrayAdapter<Order.OrderLineItem> {

    private Order.OrderLineItem[] orderItems;

    public OrderLineItemAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public void setOrderItems(Order.OrderLineItem[] orders) {
        this.orderItems = orders;
        this.clear();
        this.addAll(orders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.checkout_item, parent, false);
        TextView itemQuantitySelected = (TextView) rowView.findViewById(R.id.item_quantity_selected);
        TextView itemQuantity = (TextView) rowView.findViewById(R.id.item_quantity);
        TextView itemMrp = (TextView) rowView.findViewById(R.id.item_mrp);
        TextView itemPrice = (TextView) rowView.findViewById(R.id.item_price);
        TextView subTitleView = (TextView) rowView.findViewById(R.id.item_sub_title);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.item_image);
        TextView nameView = (TextView) rowView.findViewById(R.id.item_name);

        // Indexed against the private array, which setOrderItems keeps in step with the items
        // given to the superclass.
        Order.OrderLineItem item = orderItems[position];
        nameView.setText(item.getTitle());
        subTitleView.setText(item.getSub_title());

        Glide.with(this.getContext())
                .load(item.getItem_image())
                .placeholder(R.drawable.logo_as_bg)
                .into(imageView);


        // The unit label is hidden with GONE when absent, so it takes no space in the row.
        if (item.getQuantity() != null) {
            itemQuantity.setVisibility(View.VISIBLE);
            itemQuantity.setText(item.getQuantity());
        } else {
            itemQuantity.setVisibility(View.GONE);
        }
        itemQuantity.setTag(item);
        itemQuantitySelected.setText(String.valueOf("Qty:" + item.getQty()));

        // Both totals are the per-unit value times the quantity, rounded to whole units. For mrp
        // 49.5, net 45 and qty 3, the row shows a struck 149 (148.5 rounded) and a price of 135.
        // The struck mrp appears only when it exceeds the net amount; INVISIBLE keeps its space so
        // the rows line up.
        if (item.getMrp() > item.getNet_amount()) {
            itemMrp.setText(String.valueOf(getContext().getResources().getString(R.string.Rs) + " " + Math.round(item.getMrp() * item.getQty())));
            itemMrp.setVisibility(View.VISIBLE);
            itemMrp.setPaintFlags(itemMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            itemMrp.setVisibility(View.INVISIBLE);
        }
        itemPrice.setText(String.valueOf(getContext().getResources().getString(R.string.Rs) + " " + Math.round(item.getNet_amount() * item.getQty())));

        return rowView;
    }
}
