/*
 * Binds an array of addresses to rows that show the name, the address with its landmark, and the
 * phone, and routes each row's three buttons back to the host. Each holder is its own click
 * listener and looks up the address at its current adapter position when tapped. A reused holder
 * therefore acts on the address it now shows. setAddresses swaps the whole array and redraws every
 * row.
 */
package com.renrira.emart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrira.emart.R;
import com.renrira.emart.api.AddressAction;
import com.renrira.emart.data.Address;

/**
 * Saved addresses, the active one tinted; select, edit and delete go back to the host through
 * AddressAction.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {
    private final AddressAction addressAction;
    /**
     * This is null until the first setAddresses call, and getItemCount treats null as empty.
     */
    private Address[] addresses;

    public AddressAdapter(AddressAction addressAction) {
        this.addressAction = addressAction;
    }

    public void setAddresses(Address[] addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Address address = addresses[position];
        holder.nameView.setText(address.getName());
        // A null landmark shows the address alone; otherwise the row shows "address, landmark",
        // and an empty landmark still adds the comma.
        holder.addressView.setText(address.getLandmark() == null ? address.getAddress()
                : address.getAddress() + ", " + address.getLandmark());
        holder.phoneView.setText(address.getPhone_no());
        // The active address gets a lime background and a disabled select button, so it cannot be
        // selected again.
        holder.itemView.setBackgroundResource(address.isActive() ? R.color.material_lime_100 : R.color.white);
        holder.selectAction.setEnabled(!address.isActive());
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView, addressView, phoneView;
        View selectAction, editAction, deleteAction;

        MyViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.address_name);
            addressView = itemView.findViewById(R.id.address_text);
            phoneView = itemView.findViewById(R.id.address_phone);
            selectAction = itemView.findViewById(R.id.select_address_action);
            editAction = itemView.findViewById(R.id.edit_address_action);
            deleteAction = itemView.findViewById(R.id.delete_address_action);
            // Listeners are set once per holder, not on each bind, because onClick looks up the
            // address by position.
            selectAction.setOnClickListener(this);
            editAction.setOnClickListener(this);
            deleteAction.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap while a relayout is pending has no position and is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Address address = addresses[getAdapterPosition()];
            if (v == selectAction) {
                addressAction.selectAddress(address);
            } else if (v == editAction) {
                addressAction.editAddress(address);
            } else {
                // Any other view is the delete button, and only the pk is passed on.
                addressAction.deleteAddress(address.getPk());
            }
        }
    }
}
