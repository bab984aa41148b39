/*
 * Lists businesses in a RecyclerView and supports filtering by name while the other per-business
 * lists stay unfiltered. It keeps the full name list alongside the shown one. Each row maps its
 * position back to an index in the full lists and uses that index for the image, address,
 * description and the id sent to the details page. filterList swaps in a new shown list and
 * redraws every row.
 */
package com.quataza.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataza.BaseActivity.BusinessDetialsPage;
import com.quataza.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class BusinessListingAdapter extends RecyclerView.Adapter<BusinessListingAdapter.MyViewHolder> {

    private Context context;
    private CopyOnWriteArrayList name;
    /**
     * Full, unfiltered name list from the constructor; its order matches image, address, id,
     * contact and description.
     */
    private CopyOnWriteArrayList all;
    private ArrayList<String> image;
    private ArrayList<String> address;
    private ArrayList<String> id;
    private ArrayList<String> contact;
    private ArrayList<String> description;


    public BusinessListingAdapter(Context context, CopyOnWriteArrayList name, ArrayList<String> image, ArrayList<String> address, ArrayList<String> id, ArrayList<String> contact, ArrayList<String> description) {


        this.context = context;
        this.name = name;
        this.all = name;
        this.image = image;
        this.address = address;
        this.id = id;
        this.contact = contact;
        this.description = description;


    }

    /**
     * The new list must hold only names that also appear in the full list, or index runs past the
     * end of all.
     */
    public void filterList(CopyOnWriteArrayList filteredNames) {
        this.name = filteredNames;
        notifyDataSetChanged();
    }

    // a filtered row's place in the full lists: the position-th business whose name the filtered list holds
    private int index(int position) {
        int i = -1;
        // Example: full names A, B, C, D and filtered B, D. For position 1, i skips A, counts B
        // (position 0), skips C, counts D (position -1) and returns 3. Two businesses with the
        // same name both count as matches.
        while (position >= 0) {
            if (name.contains(all.get(++i))) position--;
        }
        return i;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_list_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        int index = index(position);
        try {
            Picasso.with(context).load(image.get(index)).placeholder(R.drawable.demo_profile).into(holder.iv_businessList_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Name text comes from the shown list by position; every other field comes from the full
        // lists by the mapped index.
        holder.tv_business_name.setText(name.get(position).toString());
        holder.tv_business_address.setText(address.get(index));
        String des = description.get(index);
        StringBuffer s = new StringBuffer("");
        // Stored descriptions contain "<//>" separators, which are dropped by joining the pieces
        // with nothing between them.
        for (String s1 : des.split("<//>")) {
            s.append(s1);
        }
        holder.tv_business_description.setText(s.toString());
        holder.llv_business_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mapping is redone from the current adapter position, so the id matches the
                // row even after the filter changed.
                context.startActivity(new Intent(context, BusinessDetialsPage.class).putExtra("b_id", id.get(index(holder.getAdapterPosition()))));

            }
        });

    }

    @Override
    public int getItemCount() {
        return name.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_businessList_image;
        TextView tv_business_name, tv_business_address, tv_business_description;
        LinearLayout llv_business_list;

        MyViewHolder(View rowView) {
            super(rowView);
            iv_businessList_image = rowView.findViewById(R.id.iv_businessList_image);
            tv_business_name = rowView.findViewById(R.id.tv_business_name);
            tv_business_address = rowView.findViewById(R.id.tv_business_address);
            tv_business_description = rowView.findViewById(R.id.tv_business_description);
            llv_business_list = rowView.findViewById(R.id.llv_business_list);

        }
    }
}
