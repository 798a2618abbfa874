/*
 * Shows the departure times of one chosen trip. Every row takes the shared trip data (origin,
 * destination, distance, duration) from AppPreferences.getScheduleDetail, which
 * ScheduleTicketAdapter's book button stores there. It adds the row's own departure time and
 * price. Tapping the row body reports the row position to the listener, while the book button
 * reports -1, so the listener tells the two actions apart by that value. If no trip is stored,
 * nothing is bound, and a recycled row keeps what it last showed.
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
import com.product.futa.futa.api.model.ticket.GetScheduleDetailResponse;
import com.product.futa.futa.api.model.ticket.GetScheduleTicketResponse;
import com.product.futa.futa.callback.IntCallback;
import com.product.futa.futa.session.AppPreferences;

import java.text.DecimalFormat;
import java.util.List;

public class ScheduleDetailAdapter extends RecyclerView.Adapter {
	private List<GetScheduleDetailResponse> details;
	private IntCallback itemClickListener;
	private int selectedPosition;
	Context context;
	LayoutInflater inflater;

	public class ScheduleDetailHolder extends RecyclerView.ViewHolder {
		TextView originText;
		TextView destText;
		TextView distanceText;
		TextView durationText;
		TextView priceText;
		TextView timeText;
		LinearLayout historyLayout;
		Button bookButton;

		public ScheduleDetailHolder(View itemView) {
			super(itemView);
			this.originText = (TextView)itemView.findViewById(R.id.scheduleFrom);
			this.destText = (TextView)itemView.findViewById(R.id.scheduleTo);
			this.distanceText = (TextView)itemView.findViewById(R.id.scheduleDistance);
			this.durationText = (TextView)itemView.findViewById(R.id.scheduleDuration);
			this.priceText = (TextView)itemView.findViewById(R.id.ticketPrice);
			this.timeText = (TextView)itemView.findViewById(R.id.scheduleTime);
			this.bookButton = (Button)itemView.findViewById(R.id.btnBook);
			this.historyLayout = (LinearLayout)itemView.findViewById(R.id.itemHistory);
		}
	}

	public ScheduleDetailAdapter(Context ctx, List<GetScheduleDetailResponse> items) {
		context = ctx;
		details = items;
		inflater = LayoutInflater.from(ctx);
		selectedPosition = -1;
	}

	@Override
	public int getItemCount() {
		return details.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindDetail((ScheduleDetailHolder)holder, position);
	}

	public void bindDetail(ScheduleDetailHolder holder, final int position) {
		final GetScheduleDetailResponse detail = details.get(position);
		// The same stored trip is read for every row, so all rows show identical origin,
		// destination, distance and duration text.
		GetScheduleTicketResponse ticket = AppPreferences.getScheduleDetail();
		if (ticket != null) {
			holder.originText.setText(ticket.getOriginName());
			holder.destText.setText(ticket.getDestName());
			// Distance is divided by 1000 with a km suffix and duration by 3600 with an h suffix,
			// e.g. 120000 becomes 120 km and 7200 becomes 2 h.
			holder.distanceText.setText(String.valueOf(ticket.getDistance() / 1000) + " km");
			holder.durationText.setText(String.valueOf(ticket.getDuration() / 3600) + " h");
			holder.timeText.setText(detail.getDepartureTime());
			// The pattern groups thousands with the default locale's separator and allows no
			// fraction digits, e.g. 150000 becomes 150,000 in an English locale, followed by the
			// vnd string.
			String price_str = new DecimalFormat("#,###,###").format(detail.getPrice());
			holder.priceText.setText(price_str + " " + context.getResources().getString(R.string.vnd));
			holder.historyLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (itemClickListener != null) {
						// The position is the one captured when this row was bound, not re-read at
						// tap time.
						itemClickListener.onIntReceived(position);
					}
				}
			});
			holder.bookButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (itemClickListener != null) {
						// -1 is not a row index, so the listener must check for it before using
						// the value to index details.
						itemClickListener.onIntReceived(-1);
					}
				}
			});
		}
	}

	public void setOnItemClickListener(IntCallback listener) {
		itemClickListener = listener;
	}

	/**
	 * The held list is cleared before items are added, so items must not be the same list object
	 * the adapter holds, or both end up empty.
	 */
	public void setDetails(List<GetScheduleDetailResponse> items) {
		details.clear();
		details.addAll(items);
		notifyDataSetChanged();
	}

	public ScheduleDetailHolder createHolder(ViewGroup parent, int viewType) {
		View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_detail, null);
		return new ScheduleDetailHolder(view);
	}
}
