/*
 * Draws one floor of a two-floor bus as a grid five cells wide. seatAt matches each cell to the
 * seat with the same row, column and current floor, so one list can hold both floors. setSeats
 * takes the list together with the floor to show and sizes the grid. If the first seat's name
 * contains "A" or "B", floor 1 ends at the row where an "A" seat is directly followed by a "B"
 * seat. Otherwise floor 1 is fixed at 30 cells. Floor 2 uses the last listed seat's row. Taps,
 * pictures and the ten-seat limit work as in SeatAdapter.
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

public class SeatFloorAdapter extends BaseAdapter {

	/**
	 * This field is static, so it is shared by every instance; it is written and read only inside
	 * updateAisle.
	 */
	private static int aislerow = 0;
	private Context context;
	private List<GetSeatResponse> seats;
	private SeatCallback selectListener;
	private SeatCallback deselectListener;
	/**
	 * Counts grid cells, not seats. It keeps its previous value when setSeats gets an empty list,
	 * or when updateAisle finds no "A" seat followed by a "B" seat.
	 */
	private int itemCount = 0;
	// number of seats chosen so far
	private int selectedSeatCount, floorNo = 1;

	public static class SeatFloorHolder {
		private ImageView seatImage;
		private TextView seatLabel;
	}

	public SeatFloorAdapter(Context ctx) {
		this.context = ctx;
		seats = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		return seats.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SeatFloorHolder seatHolder;
		// The seat is looked up once per bind and captured by the click listener below.
		final GetSeatResponse seatAt = seatAt(position);
		if (convertView == null) {
			seatHolder = new SeatFloorHolder();

			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_seat, parent, false);
			seatHolder.seatImage = (ImageView) convertView.findViewById(R.id.imgSeat);
			seatHolder.seatLabel = (TextView) convertView.findViewById(R.id.nameSeat);
			convertView.setTag(seatHolder);
		} else {
			seatHolder = (SeatFloorHolder) convertView.getTag();
		}
		// INVISIBLE keeps the cell's space, so seats keep their columns across gaps.
		if (seatAt == null) {
			seatHolder.seatImage.setVisibility(View.INVISIBLE);
			seatHolder.seatLabel.setVisibility(View.INVISIBLE);
		} else {
			seatHolder.seatLabel.setText("" + seatAt.getChair());
			seatHolder.seatImage.setVisibility(View.VISIBLE);
			seatHolder.seatLabel.setVisibility(View.VISIBLE);

			boolean chooseStatus = seatAt.isChoose();

			// Unavailability wins over the choose flag when picking the picture.
			if (isSeatUnavailable(seatAt)) {
				seatHolder.seatImage.setImageResource(R.mipmap.seat_have);
			} else if (chooseStatus) {
				if (seatAt.getDiscount() > 0)
					seatHolder.seatImage.setImageResource(R.mipmap.goldseat_choose);
				else
					seatHolder.seatImage.setImageResource(R.mipmap.seat_choose);
			} else {
				if (!chooseStatus) {
					if (seatAt.getDiscount() > 0)
						seatHolder.seatImage.setImageResource(R.mipmap.goldseat_free);
					else
						seatHolder.seatImage.setImageResource(R.mipmap.seat_free);
				}
			}

		}

		seatHolder.seatImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// With 10 seats chosen, a tap on a seat not chosen shows the warning and no seat changes;
				// a chosen seat can still be released.
				if (selectedSeatCount == 10 && seatAt != null && !seatAt.isChoose()) {
					DialogHelper.showResourceDialog(context, R.string.warning_seat, R.string.warning_book_limt, null);
				} else {
					GetSeatResponse seat = seatAt(position);
					// Gaps and unavailable seats ignore taps.
					if (seat != null && !isSeatUnavailable(seat)) {

						boolean choose = seat.isChoose();

						ZoomAnimationHelper.startZoomAnimation(context, v);

						// The listener runs before the flag flips below, so it sees the seat's old
						// isChoose value.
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
						// The flip is made on the shared seat object, so a later bind or a switch
						// of floor keeps the choice.
						seat.setIsChoose(!choose);
					}
				}
			}
		});

		return convertView;
	}

	// existing chair, booked chair, held chair
	private boolean isSeatUnavailable(GetSeatResponse seat) {
		return (seat.getInSelect() == 1 || seat.getBookStatus() == 1 || seat.getLockChair() == 1);
	}

	// get seat data at position from seats list
	private GetSeatResponse seatAt(int position) {
		// Example: position 12 gives row 3, column 3.
		int rowNo = position / 5 + 1;
		int columnNo = position % 5 + 1;
		GetSeatResponse seat = null;
		int size = seats.size();
		// The whole list is scanned for each cell, and the first seat matching row, column and
		// floor wins.
		for (int i = 0; i < size; i++) {
			seat = seats.get(i);

			if (floorNo == 1) { // show floor 1 in seat layout
				if ((seat.getRowNo() == rowNo) && (seat.getColumnNo() == columnNo) && seat.getFloorNo() == 1) {
					return seat;
				}
			} else {  // show floor 2 in seat layout seats
				if ((seat.getRowNo() == rowNo) && (seat.getColumnNo() == columnNo) && seat.getFloorNo() == 2) {
					return seat;
				}
			}

		}

		return null;
	}

	public void setSelectedSeatCount(int selectedSeatCount) {
		this.selectedSeatCount = selectedSeatCount;
	}

	public void setSelectListener(SeatCallback listener) {
		this.selectListener = listener;
	}

	/**
	 * setFloor runs after the list is replaced, because it sizes the grid from the new seats.
	 */
	public void setSeats(List<GetSeatResponse> seatResponses, int floorNo) {
		seats.clear();
		seats.addAll(seatResponses);
		setFloor(floorNo);
		notifyDataSetChanged();
	}

	public void setDeselectListener(SeatCallback listener) {
		this.deselectListener = listener;
	}

	private void setFloor(int floor) {
		this.floorNo = floor;
		// cal total number items in the seat layout to show on screen
		// there are two types of seat layout, so the condition is based on the chair name
		if (seats.size() != 0) {
			// Only the first seat's name decides which sizing rule applies.
			if (seats.get(0).getChair().contains("A") || seats.get(0).getChair().contains("B")) {
				updateAisle();
			} else {
				if (this.floorNo == 1)
					this.itemCount = 30;
				else
					this.itemCount = seats.get(seats.size() - 1).getRowNo() * 5;
			}
		}
	}

	private void updateAisle() {
		if (this.floorNo == 1) {
			// The loop stops one short of the end so that i + 1 stays in range. Example: if the
			// "A" seat at index i is on row 6 and the next seat is a "B" seat, the grid becomes 30
			// cells. If no such pair exists, the method returns without changing itemCount.
			for (int i = 0; i < seats.size() - 1; i++) {
				if (seats.get(i).getChair().contains("A") && seats.get(i + 1).getChair().contains("B")) {
					aislerow = this.seats.get(i).getRowNo();
					itemCount = (aislerow) * 5;
					return;
				}
			}
		} else {
			// Floor 2 height comes from the last list entry's row, e.g. row 5 gives 25 cells.
			this.itemCount = seats.get(seats.size() - 1).getRowNo() * 5;
		}
	}
}
