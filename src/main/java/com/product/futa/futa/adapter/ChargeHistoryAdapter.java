/*
 * Shows a list of charge records in a RecyclerView, one row per record with its code, a status
 * text, an amount in grouped digits with a currency suffix, and the day it was created. The
 * adapter keeps the list it was built with, and replaceCharges refills that same list and redraws
 * every row. RecyclerView calls onCreateViewHolder and onBindViewHolder, which pass straight to
 * createChargeViewHolder and bindCharge, where all the formatting happens.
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
import com.product.futa.futa.api.model.vifuta.QueryChargeHistoryResponse;
import com.product.futa.futa.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChargeHistoryAdapter extends RecyclerView.Adapter<ChargeHistoryAdapter.ChargeViewHolder> {

    private List<QueryChargeHistoryResponse> charges;
    private StringCallback chargeClickListener;
    Context context;
    LayoutInflater inflater;
    private int selectedPosition;

    public ChargeHistoryAdapter(Context context, List<QueryChargeHistoryResponse> charges) {
        this.context = context;
        this.charges = charges;
        inflater = LayoutInflater.from(context);
        selectedPosition = -1;
    }

    /**
     * Status 0 is waiting and 1 success; any other value shows the failed text.
     */
    private void bindStatus(ChargeViewHolder holder, int status) {
        switch (status) {
            case 0:
                holder.status.setText(context.getString(R.string.charge_waiting));
                break;
            case 1:
                holder.status.setText(context.getString(R.string.charge_success));
                break;
            default:
                holder.status.setText(context.getString(R.string.charge_failed));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return this.charges.size();
    }

    @Override
    public ChargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChargeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ChargeViewHolder viewHolder, int position) {
        bindCharge(viewHolder, position);
    }

    public void bindCharge(final ChargeViewHolder holder, final int position) {

        // Position comes from RecyclerView and must be below getItemCount, which reads the same
        // list.
        final QueryChargeHistoryResponse charge = charges.get(position);

        // A new formatter is made for each bind. The pattern has no time zone field, so the text
        // is read in the device's default time zone.
        SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        Date date = null; String formattedDate = "";
        try {
            // The created date must match the pattern exactly, milliseconds included, and is shown
            // as day-month-year; any other date shows empty.
            date = iso8601Format.parse(charge.getIsPrgCreatedDate());
            SimpleDateFormat daySdf = new SimpleDateFormat("dd-MM-yyyy");
            formattedDate = daySdf.format(date);
        } catch (ParseException e) {
            formattedDate = "";
            e.printStackTrace();
        }
        if(formattedDate != null && formattedDate.length() != 0) {
            holder.date.setText(formattedDate);
        } else {
            holder.date.setText("");
        }

        // The pattern only groups digits in threes and shows no decimals, so 1500000 becomes
        // 1,500,000 (the separator comes from the default locale) and a fractional amount is
        // rounded. The currency text is added after one space.
        DecimalFormat df = new DecimalFormat("#,###,###");
        String formattedPrice = df.format(charge.getChargeMoney());
        holder.price.setText(formattedPrice + " " + context.getResources().getString(R.string.vnd));

        holder.code.setText(charge.getCode());

        bindStatus(holder, charge.getStatus());

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    public void setOnChargeClickListener(StringCallback chargeClickListener) {
        this.chargeClickListener = chargeClickListener;
    }

    /**
     * The held list is cleared and refilled in place, so the argument must be a different list, or
     * clear would empty it before addAll copies anything. The list passed to the constructor
     * changes too.
     */
    public void replaceCharges(List<QueryChargeHistoryResponse> charges) {

        this.charges.clear();
        this.charges.addAll(charges);
        notifyDataSetChanged();
    }

    public ChargeViewHolder createChargeViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item layout's own root layout parameters are not applied, and
        // RecyclerView gives the row its default parameters.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history_charge, null);
        return new ChargeViewHolder(v);
    }


    /**
     * Looks up the four text views and the row container once per inflated row, so bindCharge only
     * sets values. The row layout must hold a RelativeLayout with id itemHistory, or the cast
     * fails.
     */
    public class ChargeViewHolder extends RecyclerView.ViewHolder {
        TextView code;
        TextView status;
        TextView price;
        TextView date;
        RelativeLayout container;

        public ChargeViewHolder(View itemView) {
            super(itemView);
            code = (TextView) itemView.findViewById(R.id.chargeCode);
            status = (TextView) itemView.findViewById(R.id.chargeStatus);
            date = (TextView) itemView.findViewById(R.id.chargeDate);
            price = (TextView) itemView.findViewById(R.id.chargePrice);

            container = (RelativeLayout) itemView.findViewById(R.id.itemHistory);
        }
    }
}
