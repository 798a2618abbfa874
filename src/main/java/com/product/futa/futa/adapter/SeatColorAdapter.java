/*
 * Shows a grid of toggle cells, one per FlagState. A cell is painted btn_choose_press when its
 * flag is on and white when it is off. Tapping a cell flips the flag on the FlagState object and
 * repaints that cell at once. Cells at positions where position % 4 is 1 are hidden and ignore
 * taps. All changes are made on the objects in the list passed at construction.
 */
package com.product.futa.futa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.futabus.activity.R;
import com.product.futa.futa.model.FlagState;

import java.util.List;

/**
 * Seat color adapter
 */

public class SeatColorAdapter extends BaseAdapter {

    private Context context;
    private List<FlagState> items;

    public static class SeatColorHolder {
        private ImageView seatImage;
    }

    public SeatColorAdapter(Context ctx, List<FlagState> items) {
        this.context = ctx;
        // The list is kept by reference, so the caller sees flag changes on its own objects.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SeatColorHolder seatHolder;
        // The flag is captured for the click listener; count and items correspond one to one, so
        // every position has a flag.
        final FlagState flag = (FlagState) getItem(position);
        if (convertView == null) {
            seatHolder = new SeatColorHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_seat, parent, false);
            seatHolder.seatImage = (ImageView)convertView.findViewById(R.id.imgSeat);
            convertView.setTag(seatHolder);
        } else {
            seatHolder = (SeatColorHolder)convertView.getTag();
        }

        // Positions 1, 5, 9 and so on are removed with GONE and take up no space; a recycled cell
        // is shown again at any other position.
        if (position % 4 == 1) {
            seatHolder.seatImage.setVisibility(View.GONE);
        } else {
            seatHolder.seatImage.setVisibility(View.VISIBLE);
        }
        // The background shows the flag's state on every bind: white when off, btn_choose_press
        // when on.
        seatHolder.seatImage.setBackgroundColor(context.getResources().getColor(flag.getEnabled() ? R.color.btn_choose_press : R.color.white));

        // A new listener is set on every bind, so a recycled view always toggles the flag of its
        // current position.
        seatHolder.seatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same rule as the hiding check, e.g. position 5 gives 5 % 4 = 1 and
                // is skipped.
                if (position % 4 != 1) {
                    boolean checked = flag.getEnabled();
                    if (checked) {
                        seatHolder.seatImage.setBackgroundColor(context.getResources().getColor(R.color.white));
                    } else {
                        seatHolder.seatImage.setBackgroundColor(context.getResources().getColor(R.color.btn_choose_press));
                    }
                    // The flag flips after the repaint, and the next bind reads it back through
                    // getEnabled to pick the same colour.
                    flag.setEnabled(!checked);
                }
            }
        });

        return convertView;
    }
}
