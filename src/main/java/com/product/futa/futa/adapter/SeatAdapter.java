/*
 * Draws a bus seat map as a grid five cells wide. Each cell shows the seat whose row and column
 * match it, and cells with no seat stay invisible gaps. A seat's picture follows its state:
 * unavailable (seat_have), chosen or free, with gold variants when it has a discount. Tapping a
 * free seat flips the choose flag on the seat object and tells the select or deselect listener.
 * The caller keeps the count of chosen seats and must feed it back through setSelectedSeatCount,
 * which gates the ten-seat limit. The grid stays empty until setSeats sizes it.
 */
package com.product.futa.futa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.futabus.activity.R;
import com.product.futa.futa.api.model.seat.GetSeatResponse;
import com.product.futa.futa.callback.SeatCallback;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.ZoomAnimationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Seat layout adapter
 */

public class SeatAdapter extends BaseAdapter {

	private Context context;
	private List<GetSeatResponse> seats;
	private SeatCallback selectListener;
	private SeatCallback deselectListener;
	/**
	 * Counts grid cells, not seats; it starts at 0, and only setSeats changes it.
	 */
	private int itemCount = 0;
	// number of seats chosen so far
	private int selectedSeatCount;

	public static class SeatHolder {
		private ImageView seatImage;
		private TextView seatLabel;
	}

	public SeatAdapter(Context ctx) {
		this.context = ctx;
		seats = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		// This indexes the seat list directly, while a cell's seat is found by row and column in
		// seatAt, so the two agree only when the list order matches the grid.
		return seats.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SeatHolder seatHolder;
		// The seat is looked up once per bind and captured by the click listener below.
		final GetSeatResponse seatAt = seatAt(position);
		if (convertView == null) {
			seatHolder = new SeatHolder();

			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_seat, parent, false);
			seatHolder.seatImage = (ImageView)convertView.findViewById(R.id.imgSeat);
			seatHolder.seatLabel = (TextView)convertView.findViewById(R.id.nameSeat);
			convertView.setTag(seatHolder);
		} else {
			seatHolder = (SeatHolder)convertView.getTag();
		}
		// INVISIBLE keeps the cell's space, so later seats stay in their columns when a cell has
		// no seat.
		if (seatAt == null) {
			seatHolder.seatImage.setVisibility(View.INVISIBLE);
			seatHolder.seatLabel.setVisibility(View.INVISIBLE);
		}
		else {
			seatHolder.seatLabel.setText("" + seatAt.getChair());
			seatHolder.seatImage.setVisibility(View.VISIBLE);
			seatHolder.seatLabel.setVisibility(View.VISIBLE);

			boolean chooseStatus = seatAt.isChoose();

			// Unavailability is checked first, so a seat with any unavailable flag shows seat_have
			// even if its choose flag is set.
			if (isSeatUnavailable(seatAt)) {
                seatHolder.seatImage.setImageResource(R.mipmap.seat_have);
            } else if (chooseStatus) {
				if (seatAt.getDiscount() > 0)
                	seatHolder.seatImage.setImageResource(R.mipmap.goldseat_choose);
				else
					seatHolder.seatImage.setImageResource(R.mipmap.seat_choose);
            }else {
				if (!chooseStatus) {
					if (seatAt.getDiscount() > 0)
						seatHolder.seatImage.setImageResource(R.mipmap.goldseat_free);
					else
						seatHolder.seatImage.setImageResource(R.mipmap.seat_free);
				}
			}

		}

		// A new listener is set on every bind, replacing the one left from the recycled view's
		// earlier position.
		seatHolder.seatImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// With 10 seats chosen, a tap on a seat not chosen shows the warning and no seat changes;
				// a chosen seat can still be released.
				if (selectedSeatCount == 10 && seatAt != null && !seatAt.isChoose()) {
					DialogHelper.showResourceDialog(context, R.string.warning_seat, R.string.warning_book_limt, null);
				} else {
					GetSeatResponse seat = seatAt(position);
					// Taps on gaps or on unavailable seats change nothing.
					if (seat != null && !isSeatUnavailable(seat)) {

						boolean choose = seat.isChoose();

						ZoomAnimationHelper.startZoomAnimation(context, v);

						// The image is swapped on this holder without notifyDataSetChanged, and
						// the listener runs before the flag flips below, so it still sees the
						// seat's old isChoose value.
						if (choose) {
							if (seatAt.getDiscount() > 0)
								seatHolder.seatImage.setImageResource(R.mipmap.goldseat_free);
							else
								seatHolder.seatImage.setImageResource(R.mipmap.seat_free);
							if (deselectListener != null) {
								deselectListener.onSeatReceived(seat);
							}
						} else {
							if (seatAt.getDiscount() > 0)
								seatHolder.seatImage.setImageResource(R.mipmap.goldseat_choose);
							else
								seatHolder.seatImage.setImageResource(R.mipmap.seat_choose);
							if (selectListener != null) {
								selectListener.onSeatReceived(seat);
							}
						}
						// The flip is made on the object inside seats, so the next bind of this
						// cell draws the new state.
						seat.setIsChoose(!choose);
					}
				}
			}
		});

		return convertView;
	}

	// existing chair, booked chair, held chair
	private boolean isSeatUnavailable(GetSeatResponse seat) {
		// A value of 1 in any of the three flags makes the seat unavailable; any other value
		// counts as open.
		return (seat.getInSelect() == 1 || seat.getBookStatus() == 1 || seat.getLockChair() == 1);
	}

	// get seat data at position from seats list
	private GetSeatResponse seatAt(int position) {

		// Cells are numbered row by row, five to a row, from 1, e.g. position 7 gives row 2,
		// column 3.
		int rowNo = position / 5 + 1;
		int columnNo = position % 5 + 1;

		// Only the first position % 5 + position + 1 entries are searched, e.g. 2 + 7 + 1 = 10 for
		// position 7. A list in row-then-column order keeps each cell's seat at or before index
		// position, inside that bound.
		int location_of_seat = position % 5 + position + 1;

		for(int i = 0; i < location_of_seat; i++){
			// The size check stops the search early when the bound passes the end of the list.
			if (i >= 0 && i < seats.size()) {
				GetSeatResponse seat = seats.get(i);
				if ((seat.getRowNo() == rowNo) && (seat.getColumnNo() == columnNo)) {
					return seat;
				}
			}
		}

		return null;
	}

	/**
	 * The adapter never changes this itself. The caller must update it after each select or
	 * deselect callback, and it is compared with exactly 10.
	 */
	public void setSelectedSeatCount(int selectedSeatCount) {
		this.selectedSeatCount = selectedSeatCount;
	}

	public void setSelectListener(SeatCallback listener) {
		this.selectListener = listener;
	}

	public void setSeats(List<GetSeatResponse> seatResponses) {
		seats.clear();
		seats.addAll(seatResponses);
		if (seats.isEmpty()) {
			itemCount = 0;
		} else {
			// The grid size comes from the last seat's row, five cells a row, so the list must end
			// with the highest row: row 8 gives 40 cells.
			GetSeatResponse lastSeat = this.seats.get(seats.size() - 1);
			// cal total number items in the seat layout to show on screen
			itemCount = lastSeat.getRowNo() * 5;
		}
		// This redraws every cell, rebuilding each picture from the seat flags.
		notifyDataSetChanged();
	}

	public void setDeselectListener(SeatCallback listener) {
		this.deselectListener = listener;
	}



}
