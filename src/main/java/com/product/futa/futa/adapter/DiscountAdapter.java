/*
 * Binds discount responses to RecyclerView rows that show a name, a description, a validity date
 * range and an image loaded by URL. The adapter keeps the list instance passed to its constructor,
 * and setDiscounts refills that same instance in place. Tapping a row hands that discount's URL to
 * the registered StringCallback, if there is one.
 */
package com.product.futa.futa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.futabus.activity.R;
import com.product.futa.futa.api.model.discount.GetDiscountResponse;
import com.product.futa.futa.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.DiscountViewHolder> {
    /**
     * This is the same list object the caller passed in, so clearing and refilling it in
     * setDiscounts also changes the caller's list.
     */
    private List<GetDiscountResponse> discounts;
    Context context;
    LayoutInflater inflater;
    private StringCallback listener;
    private int selectedPosition;

    public DiscountAdapter(Context context, List<GetDiscountResponse> list) {
        this.context = context;
        this.discounts = list;
        this.inflater = LayoutInflater.from(context);
        this.selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        return this.discounts.size();
    }

    @Override
    public DiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount, null));
    }

    @Override
    public void onBindViewHolder(final DiscountViewHolder holder, int position) {
        final GetDiscountResponse discount = this.discounts.get(position);
        String text = "";
        String endDate = "";
        // The server date is parsed with this pattern and rewritten as day-month-year, with the
        // time dropped. On a ParseException, text stays empty.
        SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        try {
            text = new SimpleDateFormat("dd-MM-yyyy").format(simpleDateFormatter.parse(discount.getValidFromDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only a start date that was formatted gets the localized "from" prefix, so an unparsable
        // start leaves text empty.
        if (!(text == null || text.length() == 0)) {
            text = this.context.getResources().getString(R.string.dist_from) + " " + text;
        }
        simpleDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        try {
            endDate = new SimpleDateFormat("dd-MM-yyyy").format(simpleDateFormatter.parse(discount.getValidToDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The end part is appended after whatever text already holds. When the start failed, the
        // result begins with a space, then the "to" label and the end date.
        if (!(endDate == null || endDate.length() == 0)) {
            text = text + " " + this.context.getResources().getString(R.string.dist_to) + " " + endDate;
        }
        holder.nameView.setText(discount.getName());
        holder.descriptionView.setText(discount.getDescription());
        holder.dateView.setText(text);
        // The image is fetched through the shared Universal Image Loader instance instead of being
        // decoded here.
        ImageLoader.getInstance().displayImage(discount.getImage(), holder.imageView);
        // A new listener is attached on every bind, replacing the one from the row this holder
        // showed before, so a tap always reports the discount that is bound now.
        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (DiscountAdapter.this.listener != null) {
                    DiscountAdapter.this.listener.onStringReceived(discount.getUrl());
                }
            }
        });
    }

    public void setListener(StringCallback listener) {
        this.listener = listener;
    }

    /**
     * Clears and refills the held list, then redraws every row.
     */
    public void setDiscounts(List<GetDiscountResponse> discounts) {
        this.discounts.clear();
        this.discounts.addAll(discounts);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per holder. The itemDiscount view must be a RelativeLayout for
     * the cast to succeed.
     */
    public class DiscountViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView dateView;
        TextView descriptionView;
        ImageView imageView;
        TextView nameView;

        public DiscountViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.nameDiscount);
            this.descriptionView = (TextView) view.findViewById(R.id.descriptionDiscount);
            this.dateView = (TextView) view.findViewById(R.id.dateDiscount);
            this.imageView = (ImageView) view.findViewById(R.id.imgSimilar);
            this.container = (RelativeLayout) view.findViewById(R.id.itemDiscount);
        }
    }
}
