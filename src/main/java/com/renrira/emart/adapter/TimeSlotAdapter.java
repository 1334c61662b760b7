/*
 * Lays out delivery time slots two per list row and records the tapped slot in the shopping cart.
 * getCount and getView work on the timeSlots array rather than on the ArrayAdapter's own list,
 * mapping row n to slots 2n and 2n+1. The chosen slot lives in the cart; binding recolors
 * whichever view shows it, and selectedTimeSlotView remembers that view so a later tap can clear
 * its highlight. Switching between today and tomorrow clears the choice and changes which per-day
 * disabled flag applies.
 */
package com.renrira.emart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrira.emart.R;
import com.renrira.emart.cart.ShoppingCart;
import com.renrira.emart.data.TimeSlot;

public class TimeSlotAdapter extends ArrayAdapter<TimeSlot> {
	private TimeSlot[] timeSlots;
	/**
	 * The view last painted as chosen, set both by binding and by taps; it is null after a day
	 * switch.
	 */
	private View selectedTimeSlotView;
	private boolean today = true;

	public TimeSlotAdapter(@NonNull Context context) {
		super(context, R.layout.order_time_slot_item);
	}


	/**
	 * Replaces the slots and redraws. The cart's chosen slot is kept, and it is highlighted again
	 * only if the same object is in the new array.
	 */
	public void setTimeSlots(TimeSlot[] timeSlots) {
		this.timeSlots = timeSlots;
		notifyDataSetChanged();
	}

	public void setToday(boolean today) {
		// Only an actual change clears the chosen slot, so calling this with the current value
		// keeps the selection.
		if (today != this.today) {
			this.today = today;
			selectedTimeSlotView = null;
			ShoppingCart.getInstance(getContext()).getCart().setTimeSlot(null);
			notifyDataSetChanged();
		}
	}


	@Override
	public int getCount() {
		int count = timeSlots == null ? 0 : timeSlots.length;
		// Counts rows of two slots each, rounded up: 5 slots give 2 + 1 = 3 rows, and the last row
		// shows slot 4 alone.
		return (count / 2) + (count % 2 != 0 ? 1 : 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.order_time_slot_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.firstValue = convertView.findViewById(R.id.time_slot_value);
			viewHolder.secondValue = convertView.findViewById(R.id.time_slot_value2);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		int index = position * 2;
		TimeSlot timeSlot = timeSlots[index];
		// The background is reset on each bind, because a recycled view may still be colored as
		// the selected slot; the slot the cart holds is colored again.
		TimeSlot chosen = ShoppingCart.getInstance(getContext()).getCart().getTimeSlot();
		viewHolder.firstValue.setBackgroundResource(R.drawable.border_grey_default_bg);
		// Slots are compared by reference, so only the same TimeSlot object the cart holds counts
		// as chosen.
		if (timeSlot == chosen) {
			viewHolder.firstValue.setBackgroundResource(R.color.colorPrimary);
			selectedTimeSlotView = viewHolder.firstValue;
		}
		viewHolder.firstValue.setText(String.format("%s-%s", timeSlot.getStart_time(), timeSlot.getEnd_time()));
		// The today list uses the disabled flag, and the tomorrow list uses the tomorrow_disabled
		// flag.
		if((today && timeSlot.isDisabled()) || (!today && timeSlot.isTomorrow_disabled())){
			viewHolder.firstValue.setEnabled(false);
		}else
			viewHolder.firstValue.setEnabled(true);

		viewHolder.firstValue.setOnClickListener(new TimeSlotClickListener(timeSlot));
		// The last row of an odd-length array has no second slot.
		if (index + 1 < timeSlots.length) {
			timeSlot = timeSlots[index + 1];
			viewHolder.secondValue.setText(String.format("%s-%s", timeSlot.getStart_time(), timeSlot.getEnd_time()));
			if((today && timeSlot.isDisabled()) || (!today && timeSlot.isTomorrow_disabled())){
				viewHolder.secondValue.setEnabled(false);
			}else
				viewHolder.secondValue.setEnabled(true);

			viewHolder.secondValue.setOnClickListener(new TimeSlotClickListener(timeSlot));
			viewHolder.secondValue.setBackgroundResource(R.drawable.border_grey_default_bg);
			if (timeSlot == chosen) {
				viewHolder.secondValue.setBackgroundResource(R.color.colorPrimary);
				selectedTimeSlotView = viewHolder.secondValue;
			}
			// a recycled row may have had its second slot hidden
			viewHolder.secondValue.setVisibility(View.VISIBLE);
		} else
			viewHolder.secondValue.setVisibility(View.INVISIBLE);


		return convertView;
	}

	class ViewHolder {
		TextView firstValue;
		TextView secondValue;
	}
	private class TimeSlotClickListener implements View.OnClickListener {
		private final TimeSlot timeSlot;

		TimeSlotClickListener(TimeSlot timeSlot) {
			this.timeSlot = timeSlot;
		}

		@Override
		public void onClick(View v) {
			if (selectedTimeSlotView != null)
				selectedTimeSlotView.setBackgroundResource(R.drawable.border_grey_default_bg);

			v.setBackgroundResource(R.color.colorPrimary);
			// The day stored is the adapter's today flag at tap time, saved together with the
			// slot.
			ShoppingCart.getInstance(getContext()).getCart().setDeliverToday(today);
			ShoppingCart.getInstance(getContext()).getCart().setTimeSlot(timeSlot);
			selectedTimeSlotView = v;
		}
	}
}
