/*
 * Lists times with their kind as tappable rows and highlights one chosen row. A tap stores the
 * time through AppPreferences and reports the row position to the IntCallback. The highlight only
 * changes when setSelectedPosition is called, which rebinds every row so the old green row turns
 * transparent and the new one turns green.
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
import com.product.futa.futa.api.model.routes.GetTimesResponse;
import com.product.futa.futa.callback.IntCallback;
import com.product.futa.futa.session.AppPreferences;

import java.util.List;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeViewHolder>{

    private List<GetTimesResponse> times;
    private IntCallback timeSelectedListener;
    Context context;
    LayoutInflater inflater;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition;

    public TimeAdapter(Context context, List<GetTimesResponse> times) {
        this.context = context;
        this.times = times;
        inflater = LayoutInflater.from(context);
        selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        return this.times.size();
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TimeViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    public void bindItem(final TimeViewHolder holder, final int position) {

        final GetTimesResponse time = this.times.get(position);
        // Only the time is trimmed: a time of " 07:30 " with kind K shows "07:30 (K) ", trailing
        // space included.
        holder.timeText.setText(time.getTime().trim() + " (" + time.getKind() + ") ");
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The time is stored before the listener runs, so the listener can read it. The
                // position reported is the one captured when the row was bound.
                AppPreferences.setSelectTime(time);
                if(timeSelectedListener != null) {
                    timeSelectedListener.onIntReceived(position);
                }
            }
        });
        // Both branches set a color because rows are recycled; without the else, a reused row
        // would keep an old green background.
        if (selectedPosition != -1 && position == selectedPosition) {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.green));
        } else {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
    }

    public void setOnTimeSelectedListener(IntCallback timeSelectedListener) {
        this.timeSelectedListener = timeSelectedListener;
    }

    public void replaceTimes(List<GetTimesResponse> times) {

        this.times.clear();
        this.times.addAll(times);
        notifyDataSetChanged();
    }

    public TimeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_time, null);
        return new TimeViewHolder(v);
    }

    public class TimeViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        RelativeLayout container;

        public TimeViewHolder(View itemView) {
            super(itemView);
            // The root of item_time must be a RelativeLayout holding a text view with id nameCity.
            timeText = (TextView) itemView.findViewById(R.id.nameCity);
            container = (RelativeLayout) itemView;
        }
    }

    /**
     * Passing -1 clears the highlight; any other value highlights that row when it is rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }
}
