/*
 * Binds gift JSON objects into rows of a paged list, and leaves paging and the progress footer to
 * the footer adapter base. The base calls onCreateBasicItemViewHolder and onBindBasicItemView only
 * for non-null items, so these methods never see the footer placeholder. Each row reads the title,
 * points and image keys straight from the JSON object.
 */
package com.renrira.emart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrira.emart.R;
import com.renrira.emart.scroll.AbstractRecyclerViewFooterAdapter;
import com.renrira.emart.scroll.OnLoadMoreListener;

import java.util.List;

/**
 * Paged gifts, a row each with its title, image and the points it costs.
 */
public class GiftAdapter extends AbstractRecyclerViewFooterAdapter<JsonObject> {

    public GiftAdapter(Context context, RecyclerView recyclerView, List<JsonObject> items, OnLoadMoreListener onLoadMoreListener) {
        super(context, recyclerView, items, onLoadMoreListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and lets RecyclerView attach it itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder giftHolder = (MyViewHolder) holder;
        JsonObject gift = getItem(position);
        // title and points must be present, because JsonObject.get returns null for a missing key
        // and the getAs call on that null throws a NullPointerException.
        giftHolder.titleView.setText(gift.get("title").getAsString());
        // For a points value of 250, the row reads "Points: 250".
        giftHolder.pointsView.setText("Points: " + gift.get("points").getAsInt());
        // A gift without an image keeps the placeholder.
        JsonElement image = gift.get("image");
        Glide.with(context).load(image == null ? null : image.getAsString()).placeholder(R.drawable.logo_as_bg).into(giftHolder.imageView);
    }

    /**
     * Looks up the three views once per inflated row, so binding does no view searches.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, pointsView;
        ImageView imageView;

        MyViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.gift_title);
            pointsView = itemView.findViewById(R.id.gift_points);
            imageView = itemView.findViewById(R.id.gift_image);
        }
    }
}
