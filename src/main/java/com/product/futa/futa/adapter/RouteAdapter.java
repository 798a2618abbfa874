/*
 * Shows route price responses as single-line RecyclerView rows. Each row shows the price in the
 * localized currency, or a localized no-price label. A tap only reports the row's position to the
 * IntCallback. The green highlight changes only when setSelectedPosition is called.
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
import com.product.futa.futa.api.model.seat.GetPricesResponse;
import com.product.futa.futa.callback.IntCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.RouteViewHolder> {
    Context context;
    LayoutInflater inflater;
    private IntCallback listener;
    private int selectedPosition;
    /**
     * The empty ArrayList is replaced by the constructor's argument, so setRoutes refills the
     * caller's list in place.
     */
    private List<GetPricesResponse> routes = new ArrayList<>();

    public RouteAdapter(Context context, List<GetPricesResponse> routes) {
        this.context = context;
        this.routes = routes;
        this.inflater = LayoutInflater.from(context);
        this.selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        return this.routes.size();
    }

    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RouteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route, null));
    }

    @Override
    public void onBindViewHolder(final RouteViewHolder holder, final int position) {
        GetPricesResponse route = this.routes.get(position);
        // A positive price shows as the name, then the grouped amount and currency label in
        // parentheses. For example, 150000 gives "name (150,000 label )". Zero or a negative price
        // shows the name followed by the no-price text.
        if (route.getPrice() > 0) {
            holder.nameView.setText(route.getName() + " (" + new DecimalFormat("#,###,###").format(route.getPrice()) + " " + this.context.getResources().getString(R.string.vnd) + " )");
        } else {
            holder.nameView.setText(route.getName() + " " + this.context.getResources().getString(R.string.route_not_prices));
        }
        // This listener does not touch selectedPosition, so callers must update the highlight
        // themselves.
        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (RouteAdapter.this.listener != null) {
                    RouteAdapter.this.listener.onIntReceived(position);
                }
            }
        });
        // Both branches set a color, so recycled rows lose any earlier highlight.
        if (this.selectedPosition == -1 || position != this.selectedPosition) {
            holder.container.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
        } else {
            holder.container.setBackgroundColor(this.context.getResources().getColor(R.color.green));
        }
    }

    public void setListener(IntCallback listener) {
        this.listener = listener;
    }

    public void setRoutes(List<GetPricesResponse> routes) {
        this.routes.clear();
        this.routes.addAll(routes);
        notifyDataSetChanged();
    }

    /**
     * Sets which row is green (-1 for none) and redraws all rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public class RouteViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView nameView;

        public RouteViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.nameCity);
            // The root of item_route must be a RelativeLayout for this cast to succeed.
            this.container = (RelativeLayout) itemView;
        }
    }
}
