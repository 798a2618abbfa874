/*
 * Lists routes in a RecyclerView. Each row shows either the route's origin name or its destination
 * name, depending on the direction given at construction. Tapping a row writes that side's name
 * and code into AppPreferences, then calls the click listener with 0. The listener therefore
 * learns only that a choice was made and must read the choice back from AppPreferences.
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
import com.product.futa.futa.api.model.routes.Routes;
import com.product.futa.futa.api.provider.RoutesRepository;
import com.product.futa.futa.callback.IntCallback;
import com.product.futa.futa.session.AppPreferences;

import java.util.List;

public class RouteAdapter2 extends RecyclerView.Adapter {
	private List<Routes> routes;
	private IntCallback itemClickListener;
	private int selectedPosition, direction;
	Context context;
	LayoutInflater inflater;

	public class RouteHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		RelativeLayout container;

		public RouteHolder(View itemView) {
			super(itemView);
			this.container = (RelativeLayout) itemView;
			this.nameText = (TextView)itemView.findViewById(R.id.nameCity);
		}
	}

	/**
	 * The list is kept by reference, so setRoutes later clears and refills the caller's own list
	 * object.
	 */
	public RouteAdapter2(Context ctx, List<Routes> items, int direction) {
		context = ctx;
		routes = items;
		this.direction = direction;
		inflater = LayoutInflater.from(ctx);
		selectedPosition = -1;
	}

	@Override
	public int getItemCount() {
		return routes.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		bindRoute((RouteHolder)holder, position);
	}

	public void bindRoute(RouteHolder holder, final int position) {
		final Routes route = routes.get(position);
		// Any direction other than RoutesRepository.ORIGIN is treated as the destination side,
		// both here and in the click handler.
		if (this.direction == RoutesRepository.ORIGIN) {
			holder.nameText.setText(route.getOriginName());
		}
		else {
			holder.nameText.setText(route.getDestName());
		}

		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The name and code stored here belong to the same side the row shows, so what the
				// user tapped matches what is saved.
				if (direction == RoutesRepository.ORIGIN) {
					AppPreferences.setRoutesFrom(route.getOriginName());
					AppPreferences.setRoutesFromCode(route.getOriginCode());
				}
				else {
					AppPreferences.setRoutesTo(route.getDestName());
					AppPreferences.setRoutesToCode(route.getDestCode());
				}
				if (itemClickListener != null) {
					// The listener always gets 0, not the row position, because the chosen route
					// is passed through AppPreferences instead.
					itemClickListener.onIntReceived(0);
				}
			}
		});
	}

	public void setOnItemClickListener(IntCallback listener) {
		itemClickListener = listener;
	}

	/**
	 * The held list is cleared before items are added, so items must be a separate list from the
	 * one passed at construction, or both end up empty.
	 */
	public void setRoutes(List<Routes> items) {
		routes.clear();
		routes.addAll(items);
		notifyDataSetChanged();
	}

	public RouteHolder createHolder(ViewGroup parent, int viewType) {
		View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, null);
		return new RouteHolder(view);
	}
}
