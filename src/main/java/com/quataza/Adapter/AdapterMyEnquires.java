/*
 * Binds a user's enquiries into RecyclerView rows from six parallel string lists that share one
 * index per enquiry. Each bind splits the stored date into a day and a month name, turns a 24-hour
 * time into 12-hour text with am or pm, colours the status and applies the regular font. Tapping a
 * row looks up that row's description at tap time. A non-empty description opens in a dialog, and
 * an empty one gives a short toast instead.
 */
package com.quataza.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quataza.DrawerClasses.MyEnquires;
import com.quataza.Font.Fonts;
import com.quataza.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AdapterMyEnquires extends RecyclerView.Adapter<AdapterMyEnquires.MyViewHolder> {
    /**
     * Entry i of each list belongs to the same enquiry. Every list must be at least as long as
     * name, which alone sets the item count.
     */
    private ArrayList<String> name, time, date, address, desc, status;
    private Context context;

    public AdapterMyEnquires(ArrayList<String> name, ArrayList<String> time, ArrayList<String> date, ArrayList<String> address, ArrayList<String> desc, ArrayList<String> status, MyEnquires myEnquires) {
        this.name = name;
        this.time = time;
        this.date = date;
        this.address = address;
        this.desc = desc;
        this.status = status;
        // The MyEnquires activity is the context for colours, toasts and the description dialog.
        this.context = myEnquires;
    }

    @Override
    public AdapterMyEnquires.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_enquires_adapter, parent, false);
        return new AdapterMyEnquires.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final AdapterMyEnquires.MyViewHolder holder, final int position) {

        String finalDate = date.get(position);
        String finalTime = time.get(position);
        // The date is read as three "-" separated numbers, with the month second and the day
        // third. For "2019-03-15", month becomes 2 (zero-based, as Calendar expects) and "15" is
        // shown as the day. A date that does not split this way, or has a non-numeric month,
        // throws here, outside any try.
        int month = (Integer.parseInt(finalDate.split("-")[1])) - 1;

        holder.tv_enquires_date.setText(finalDate.split("-")[2]);

        System.out.println("//////////////////////////////////////// " + month);
        // Only months 1 to 12 in the text reach the formatter; otherwise the month view keeps
        // whatever text it already had.
        if (month >= 0 && month < 12) {
            try {

                Calendar cal = Calendar.getInstance();

                // keep the day valid so the month does not roll over
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, month);
                // Gives the full month name in the default locale, such as "March" for month 2.
                SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
                month_date.setCalendar(cal);
                String monthName = month_date.format(cal.getTime());
                holder.tv_enquires_month.setText(monthName);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Time is read as "hours:minutes" in 24-hour form: "14:05" gives 2:05 pm, "12:00" gives
        // 12:00 pm, "00:30" gives 12:30 am and "09:07" gives 9:07 am. Minutes are padded to two
        // digits.
        int hr = Integer.parseInt(finalTime.split(":")[0]);
        int min = Integer.parseInt(finalTime.split(":")[1]);
        String am = "";
        if (hr > 12) {
            hr = hr - 12;
            am = "pm";
        } else if (hr == 12) {
            am = "pm";
        } else {
            am = "am";
            if (hr == 0) {
                hr = 12;
            }
        }

        holder.tv_enquires_time.setText(hr + ":" + String.format("%02d", min) + " " + am);


        // Only the exact lower-case status "completed" is red; every other status is green.
        if (status.get(position).equals("completed")) {
            holder.tv_enquires_status.setTextColor(context.getResources().getColor(R.color.red));

        } else {
            holder.tv_enquires_status.setTextColor(context.getResources().getColor(R.color.myEnquiresGreen));
        }

        holder.tv_enquires_name.setText(name.get(position));
        holder.tv_enquires_address.setText(address.get(position));
        holder.tv_enquires_status.setText(status.get(position));


        holder.llv1_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so the
                // right description is used after rows move.
                showDescription(desc.get(holder.getAdapterPosition()));
            }
        });

        customFonts(holder);
    }

    private void showDescription(String desc) {
        System.out.println("....................................." + desc);
        Log.e("Desc", desc);

        if (desc.isEmpty()) {
            Toast.makeText(context, "No Description Found", Toast.LENGTH_SHORT).show();
        } else {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.pop_up_details);
            // Removes the default dialog background so only the inflated layout is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setTitle("Description");


            Fonts.customFontsForTextViewRegular(dialog.findViewById(R.id.tv_desc_title), context);
            Fonts.customFontsForTextViewRegular(dialog.findViewById(R.id.tv_desc), context);
            ((TextView) dialog.findViewById(R.id.tv_desc_title)).setText("Description");
            ((TextView) dialog.findViewById(R.id.tv_desc)).setText(desc);
            dialog.show();
        }

    }

    @Override
    public int getItemCount() {
        return name.size();
    }

    /**
     * Holds the row's views, looked up once when the row is created, so binding does not search
     * the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_enquires_date, tv_enquires_month, tv_enquires_name, tv_enquires_time, tv_enquires_address, tv_enquires_status;
        LinearLayout llv1_data;

        MyViewHolder(View rowView) {
            super(rowView);
            tv_enquires_date = rowView.findViewById(R.id.tv_enquires_date);
            tv_enquires_month = rowView.findViewById(R.id.tv_enquires_month);
            tv_enquires_name = rowView.findViewById(R.id.tv_enquires_name);
            tv_enquires_time = rowView.findViewById(R.id.tv_enquires_time);
            tv_enquires_address = rowView.findViewById(R.id.tv_enquires_address);
            tv_enquires_status = rowView.findViewById(R.id.tv_enquires_status);

            llv1_data = rowView.findViewById(R.id.llv1_data);
        }


    }

    /**
     * Runs on every bind, so recycled rows get the font too.
     */
    private void customFonts(MyViewHolder holder) {
        Fonts.customFontsForTextViewRegular(holder.tv_enquires_address, context);
        Fonts.customFontsForTextViewRegular(holder.tv_enquires_name, context);
        Fonts.customFontsForTextViewRegular(holder.tv_enquires_date, context);
        Fonts.customFontsForTextViewRegular(holder.tv_enquires_time, context);
        Fonts.customFontsForTextViewRegular(holder.tv_enquires_month, context);


        Fonts.customFontsForTextViewRegular(holder.tv_enquires_status, context);
    }
}
