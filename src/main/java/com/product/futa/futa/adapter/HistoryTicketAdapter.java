/*
 * Binds booking-history responses to RecyclerView rows that show the departure date and time, a
 * formatted total price, the booking number and the route name. The list given to the constructor
 * is kept and refilled in place by setTickets. A row tap passes that ticket's booking number to
 * the StringCallback when one is registered.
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
import com.product.futa.futa.api.model.ticket.GetHistoryTicketResponse;
import com.product.futa.futa.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class HistoryTicketAdapter extends RecyclerView.Adapter<HistoryTicketAdapter.HistoryViewHolder> {
    /**
     * Held by reference. setTickets empties and refills this same object, so the caller's list
     * changes too.
     */
    private List<GetHistoryTicketResponse> tickets;
    Context context;
    LayoutInflater inflater;
    private StringCallback listener;
    private int selectedPosition;

    public HistoryTicketAdapter(Context context, List<GetHistoryTicketResponse> list) {
        this.context = context;
        this.tickets = list;
        this.inflater = LayoutInflater.from(context);
        this.selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        return this.tickets.size();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, null));
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, int position) {
        final GetHistoryTicketResponse ticket = this.tickets.get(position);
        String text = "";
        // The departure date string is parsed with the server pattern and rewritten as
        // day-month-year, with the time dropped. A ParseException leaves text empty.
        SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        try {
            text = new SimpleDateFormat("dd-MM-yyyy").format(simpleDateFormatter.parse(ticket.getNgayDi()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, the date view is emptied, so it shows no earlier row's date.
        if (!(text == null || text.length() == 0)) {
            holder.dateView.setText(text);
        } else {
            holder.dateView.setText("");
        }
        // The departure time string is shown as received, without parsing.
        holder.timeView.setText(ticket.getGioDi());
        // The total gets a grouping separator every three digits plus the localized currency
        // label. For example, 250000 becomes 250,000 followed by that label. The separator
        // character follows the default locale.
        holder.priceView.setText(new DecimalFormat("#,###,###").format(ticket.getTotal()) + " " + this.context.getResources().getString(R.string.vnd));
        holder.ticketIdView.setText(ticket.getBookingNo());
        holder.routeView.setText(ticket.getTuyenDuongName());
        // Rebinding replaces the click listener, so a recycled holder reports the booking number
        // of the ticket it now shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (HistoryTicketAdapter.this.listener != null) {
                    HistoryTicketAdapter.this.listener.onStringReceived(ticket.getBookingNo());
                }
            }
        });
    }

    public void setListener(StringCallback listener) {
        this.listener = listener;
    }

    /**
     * Replaces the contents and redraws all rows.
     */
    public void setTickets(List<GetHistoryTicketResponse> tickets) {
        this.tickets.clear();
        this.tickets.addAll(tickets);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views. The itemHistory view must be a RelativeLayout for the cast to
     * succeed.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView dateView;
        TextView priceView;
        TextView routeView;
        TextView ticketIdView;
        TextView timeView;

        public HistoryViewHolder(View view) {
            super(view);
            this.ticketIdView = (TextView) view.findViewById(R.id.ticketID);
            this.dateView = (TextView) view.findViewById(R.id.ticketDate);
            this.routeView = (TextView) view.findViewById(R.id.ticketRoute);
            this.timeView = (TextView) view.findViewById(R.id.timeTicket);
            this.priceView = (TextView) view.findViewById(R.id.ticketPrice);
            this.container = (RelativeLayout) view.findViewById(R.id.itemHistory);
        }
    }
}
