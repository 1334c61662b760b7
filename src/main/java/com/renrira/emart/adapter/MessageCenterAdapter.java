/*
 * Shows MessageCenter notifications as rows of a paged list, built on the footer adapter base. The
 * base handles paging and the progress row, and passes only real items to these two methods. Each
 * row shows the notification's title and message text.
 */
package com.renrira.emart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrira.emart.R;
import com.renrira.emart.data.MessageCenter;
import com.renrira.emart.scroll.AbstractRecyclerViewFooterAdapter;
import com.renrira.emart.scroll.OnLoadMoreListener;

import java.util.List;

/**
 * Paged notifications, a row each with its title and message.
 */
public class MessageCenterAdapter extends AbstractRecyclerViewFooterAdapter<MessageCenter> {

    public MessageCenterAdapter(Context context, RecyclerView recyclerView, List<MessageCenter> items, OnLoadMoreListener onLoadMoreListener) {
        super(context, recyclerView, items, onLoadMoreListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Rows come from message_item, inflated without attaching so that RecyclerView can add
        // them itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder messageHolder = (MyViewHolder) holder;
        // The item at this position is never the null footer, because the base binds footer rows
        // itself and calls this method only for item rows.
        MessageCenter message = getItem(position);
        messageHolder.titleView.setText(message.getTitle());
        messageHolder.messageView.setText(message.getMessage());
    }

    /**
     * Caches the title and message views of one row.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, messageView;

        MyViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.message_title);
            messageView = itemView.findViewById(R.id.message_text);
        }
    }
}
