/*
 * Lists the trips found for a search, one row per GetScheduleTicketResponse, showing origin,
 * destination, distance, duration and price. Tapping the row body passes the row position to the
 * listener. Tapping the book button first stores that trip with AppPreferences.setScheduleDetail,
 * where ScheduleDetailAdapter reads it, and then passes -1. The listener must treat -1 as a
 * booking request and any other value as a row index. The chosen trip is already stored by the
 * time the listener runs.
 */
package com.product.futa.futa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.futabus.activity.R;
import com.product.futa.futa.api.model.ticket.GetScheduleTicketResponse;
import com.product.futa.futa.callback.IntCallback;
import com.product.futa.futa.session.AppPreferences;

import java.text.DecimalFormat;
import java.util.List;

public class ScheduleTicketAdapter extends RecyclerView.Adapter {
	private List<GetScheduleTicketResponse> tickets;
	private IntCallback itemClickListener;
	private int selectedPosition;
	Context context;
	LayoutInflater inflater;

	public class ScheduleTicketHolder extends RecyclerView.ViewHolder {
		TextView originText;
		TextView destText;
		TextView distanceText;
		TextView durationText;
		TextView priceText;
		LinearLayout historyLayout;
		Button bookButton;

		public ScheduleTicketHolder(View itemView) {
			super(itemView);
			this.originText = (TextView)itemView.findViewById(R.id.scheduleFrom);
			this.destText = (TextView)itemView.findViewById(R.id.scheduleTo);
			this.distanceText = (TextView)itemView.findViewById(R.id.scheduleDistance);
			this.durationText = (TextView)itemView.findViewById(R.id.scheduleDuration);
			this.priceText = (TextView)itemView.findViewById(R.id.ticketPrice);
			this.bookButton = (Button)itemView.findViewById(R.id.btnBook);
			this.historyLayout = (LinearLayout)itemView.findViewById(R.id.itemHistory);
		}
	}

	public ScheduleTicketAdapter(Context ctx, List<GetScheduleTicketResponse> items) {
		context = ctx;
		tickets = items;
		inflater = LayoutInflater.from(ctx);
		selectedPosition = -1;
	}

	@Override
	public int getItemCount() {
		return tickets.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindTicket((ScheduleTicketHolder)holder, position);
	}

	public void bindTicket(ScheduleTicketHolder holder, final int position) {
		final GetScheduleTicketResponse ticket = tickets.get(position);
		holder.originText.setText(ticket.getOriginName());
		holder.destText.setText(ticket.getDestName());
		// Distance is divided by 1000 with a km suffix and duration by 3600 with an h suffix, e.g.
		// 300000 becomes 300 km and 18000 becomes 5 h.
		holder.distanceText.setText(String.valueOf(ticket.getDistance() / 1000) + " km");
		holder.durationText.setText(String.valueOf(ticket.getDuration() / 3600) + " h");
		// Thousands are grouped with the default locale's separator and no fraction digits are
		// kept, e.g. 250000 becomes 250,000 in an English locale.
		String price_str = new DecimalFormat("#,###,###").format(ticket.getPrice());
		holder.priceText.setText(price_str + " " + context.getResources().getString(R.string.vnd));
		holder.historyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null) {
					// The position was captured when the row was bound, so it is the index into
					// tickets at that time.
					itemClickListener.onIntReceived(position);
				}
			}
		});
		holder.bookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The trip is stored before the listener is called, so whatever the listener opens
				// can already read it from AppPreferences.
				AppPreferences.setScheduleDetail(getTicket(position));
				if (itemClickListener != null) {
					itemClickListener.onIntReceived(-1);
				}
			}
		});
	}

	public void setOnItemClickListener(IntCallback listener) {
		itemClickListener = listener;
	}

	/**
	 * The held list is cleared before items are added, so items must be a different list object
	 * from the one held, or both end up empty.
	 */
	public void setTickets(List<GetScheduleTicketResponse> items) {
		tickets.clear();
		tickets.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * The position must lie within the list; List.get throws IndexOutOfBoundsException otherwise.
	 */
	public GetScheduleTicketResponse getTicket(int position) {
		return tickets.get(position);
	}

	public ScheduleTicketHolder createHolder(ViewGroup parent, int viewType) {
		View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule, null);
		return new ScheduleTicketHolder(view);
	}
}
