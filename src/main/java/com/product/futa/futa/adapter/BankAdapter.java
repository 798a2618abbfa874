package com.product.futa.futa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.futabus.activity.R;
import com.product.futa.futa.model.BankItem;

import java.util.List;

/**
 * Each row shows the bank's logo and its code.
 */
public class BankAdapter extends BaseAdapter {
    private Context context;
    private List<BankItem> items;

    public static class BankViewHolder {
        private ImageView logoView;
        private TextView codeView;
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
        // reuse that holder and only swap the image and the code.
        if (view == null) {
            holder = new BankViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_bank, viewGroup, false);
            holder.logoView = (ImageView) view.findViewById(R.id.imgBank);
            holder.codeView = (TextView) view.findViewById(R.id.txtBankCode);
            view.setTag(holder);
        } else {
            holder = (BankViewHolder) view.getTag();
        }
        holder.logoView.setImageResource(item.getImageResId());
        holder.codeView.setText(item.getBankCode());
        return view;
    }
}
