/*
 * Lists special departures by name and reports the tapped row's position to the click listener. A
 * row is painted green only when its position equals selectedPosition; every other row is
 * transparent, and with -1 no row is green.
 */
package com.product.futa.futa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.futabus.activity.R;
import com.product.futa.futa.api.model.setting.SpecialDeparture;
import com.product.futa.futa.callback.IntCallback;

import java.util.List;

public class SpecialDepartureAdapter extends RecyclerView.Adapter {
	private List<SpecialDeparture> departures;
	private IntCallback itemClickListener;
	private int selectedPosition;
	Context context;
	LayoutInflater inflater;

	public class SpecialDepartureHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		RelativeLayout container;

		public SpecialDepartureHolder(View itemView) {
			super(itemView);
			this.nameText = (TextView)itemView.findViewById(R.id.nameCity);
			this.container = (RelativeLayout)itemView;
		}
	}

	/**
	 * The list is kept by reference, so setDepartures clears and refills the caller's own list.
	 */
	public SpecialDepartureAdapter(Context ctx, List<SpecialDeparture> items) {
		context = ctx;
		departures = items;
		inflater = LayoutInflater.from(ctx);
		selectedPosition = -1;
	}

	@Override
	public int getItemCount() {
		return departures.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindDeparture((SpecialDepartureHolder)holder, position);
	}

	public void bindDeparture(SpecialDepartureHolder holder, final int position) {
		final SpecialDeparture departure = departures.get(position);
		holder.nameText.setText(departure.getName());
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null) {
					// The position was captured when this row was bound.
					itemClickListener.onIntReceived(position);
				}
			}
		});
		// Both colours are set on every bind, so a recycled row never keeps another row's
		// highlight.
		if ((selectedPosition == -1) || (position != selectedPosition)) {
			holder.container.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
		else {
			holder.container.setBackgroundColor(context.getResources().getColor(R.color.green));
		}
	}

	public void setOnItemClickListener(IntCallback listener) {
		itemClickListener = listener;
	}

	/**
	 * The held list is cleared before items are added, so items must not be the same list object
	 * the adapter holds, or both end up empty.
	 */
	public void setDepartures(List<SpecialDeparture> items) {
		departures.clear();
		departures.addAll(items);
		notifyDataSetChanged();
	}

	public SpecialDepartureHolder createHolder(ViewGroup parent, int viewType) {
		View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route, null);
		return new SpecialDepartureHolder(view);
	}
}
