/*
 * Supplies province rows to a spinner-style list and uses the same view for the closed spinner and
 * its drop-down. ArrayAdapter is given the same list the adapter keeps, so when replaceProvinces
 * refills that list, getItem returns the new items. indexOfProvinceId searches that same list.
 */
package com.product.futa.futa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.futabus.activity.R;
import com.product.futa.futa.api.model.location.Province;

import java.util.List;

/**
 * Provinces information
 */
public class ProvinceAdapter extends ArrayAdapter<Province> {



    /**
     * Kept in each row's tag so that a recycled row skips findViewById.
     */
    private static class ProvinceViewHolder {
        RelativeLayout container;
        TextView nameText;
    }

    private static final String TAG = ProvinceAdapter.class.getSimpleName();
    Context context;
    private List<Province> provinces;
    LayoutInflater inflater;

    public ProvinceAdapter(Context context, int layoutId, List<Province> provinces) {
        super(context, layoutId, provinces);
        this.context = context;
        this.provinces = provinces;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A linear scan that returns the first match. With ids 5, 9, 12, an id of 9 gives 1, while an
     * unknown id or an empty list gives 0, the same result as a match on the first item.
     */
    public int indexOfProvinceId(int id) {
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).getId() == id) {
                return i;
            }
        }
        return 0;
    }

    public View bindProvinceView(final int position, final View convertView, final ViewGroup parent){
        Province province = getItem(position);

        View resultView;
        ProvinceViewHolder holder;
        if (convertView == null) {
            holder = new ProvinceViewHolder();
            // Inflating against parent without attaching gives the row the parent's layout
            // parameters. The item layout's root must be a RelativeLayout for the cast below.
            resultView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_province, parent, false);
            holder.container = (RelativeLayout) resultView;
            holder.nameText = (TextView) resultView.findViewById(R.id.nameCity);
            resultView.setTag(holder);
        } else {
            holder = (ProvinceViewHolder) convertView.getTag();
            resultView = convertView;
        }
        holder.nameText.setText(province.getName());
        return resultView;
    }

    /**
     * The argument must be a different list from the held one, since the held list is cleared
     * before copying.
     */
    public void replaceProvinces(List<Province> items) {

        provinces.clear();
        provinces.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindProvinceView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindProvinceView(position, convertView, parent);
    }
}
