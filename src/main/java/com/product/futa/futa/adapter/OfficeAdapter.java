/*
 * Lists office responses as RecyclerView rows showing a name, an optional distance and an address,
 * and highlights one selected row. A tap first tells the IntCallback the row's position. It then
 * records that position with setSelectedPosition, which redraws every row so that only that row is
 * green and the rest are transparent. The selected index is shared state, and -1 means no row is
 * highlighted.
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
import com.product.futa.futa.api.model.routes.GetOfficesResponse;
import com.product.futa.futa.callback.IntCallback;

import java.text.DecimalFormat;
import java.util.List;

public class OfficeAdapter extends RecyclerView.Adapter<OfficeAdapter.OfficeViewHolder> {
    private List<GetOfficesResponse> offices;
    Context context;
    LayoutInflater inflater;
    private IntCallback listener;
    /**
     * Index of the highlighted row, or -1 for none. setOffices does not change it.
     */
    private int selectedPosition;

    public OfficeAdapter(Context context, List<GetOfficesResponse> list) {
        this.context = context;
        this.offices = list;
        this.inflater = LayoutInflater.from(context);
        this.selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        return this.offices.size();
    }

    @Override
    public OfficeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the layout's own size parameters
        // for the row.
        return new OfficeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offices, parent, false));
    }

    @Override
    public void onBindViewHolder(final OfficeViewHolder holder, final int position) {
        GetOfficesResponse office = this.offices.get(position);
        // The distance is stored in metres; it is divided by 1,000 and shown with up to two
        // decimals, e.g. 2500 gives "2.5km". Zero or a negative value shows the name alone.
        if (office.getDistanceKM() > 0.0d) {
            holder.nameView.setText(office.getName() + " - " + new DecimalFormat("##.##").format(office.getDistanceKM() / 1000.0d) + "km");
        } else {
            holder.nameView.setText(office.getName());
        }
        holder.addressView.setText(office.getAddress());
        // The listener is told first. Then the same position becomes the selection and all rows
        // are redrawn.
        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (OfficeAdapter.this.listener != null) {
                    OfficeAdapter.this.listener.onIntReceived(position);
                }
                OfficeAdapter.this.setSelectedPosition(position);
            }
        });
        // Every bind sets the background explicitly, so a recycled holder never keeps the green of
        // a row it showed before.
        if (this.selectedPosition == -1 || position != this.selectedPosition) {
            holder.container.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
        } else {
            holder.container.setBackgroundColor(this.context.getResources().getColor(R.color.green));
        }
    }

    public void setListener(IntCallback listener) {
        this.listener = listener;
    }

    /**
     * Refills the constructor's list in place and redraws. The selected index stays as it was.
     */
    public void setOffices(List<GetOfficesResponse> offices) {
        this.offices.clear();
        this.offices.addAll(offices);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public class OfficeViewHolder extends RecyclerView.ViewHolder {
        TextView addressView;
        RelativeLayout container;
        TextView nameView;

        public OfficeViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.nameCity);
            this.addressView = (TextView) itemView.findViewById(R.id.txtAddress);
            // The row's root view is used as the container, so item_offices must have a
            // RelativeLayout at its root.
            this.container = (RelativeLayout) itemView;
        }
    }
}
