package com.product.futa.futa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.futabus.activity.R;
import com.product.futa.futa.model.BankItem;

import java.util.List;

/**
 * Each row shows only the bank's logo.
 */
public class BankAdapter extends BaseAdapter {
    private Context context;
    private List<BankItem> items;

    public static class BankViewHolder {
        private ImageView logoView;
    }

    public BankAdapter(Context context, List<BankItem> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Every item reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        BankItem item = (BankItem) getItem(i);
        BankViewHolder holder;
        // On first use the row is inflated and its holder is stored in the tag. Recycled views
        // reuse that holder and only swap the image.
        if (view == null) {
            holder = new BankViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_bank, viewGroup, false);
            holder.logoView = (ImageView) view.findViewById(R.id.imgBank);
            view.setTag(holder);
        } else {
            holder = (BankViewHolder) view.getTag();
        }
        holder.logoView.setImageResource(item.getImageResId());
        return view;
    }
}
