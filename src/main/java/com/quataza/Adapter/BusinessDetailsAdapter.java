/*
 * Shows a list of strings in a RecyclerView, one per row, each placed in the single text view of
 * the business details row layout.
 */
package com.quataza.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataza.R;

import java.util.ArrayList;

public class BusinessDetailsAdapter extends RecyclerView.Adapter<BusinessDetailsAdapter.MyViewHolder> {
    private ArrayList<String> desc;

    public BusinessDetailsAdapter(ArrayList<String> desc) {
        this.desc = desc;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_details_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The list is held by reference, so changes made to it by the caller show after the caller
        // notifies the adapter.
        holder.tv_business_DetailsAdapter.setText(desc.get(position));

    }

    @Override
    public int getItemCount() {
        return desc.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_business_DetailsAdapter;

        MyViewHolder(View rowView) {
            super(rowView);

            tv_business_DetailsAdapter = rowView.findViewById(R.id.tv_business_DetailsAdapter);
        }
    }
}
