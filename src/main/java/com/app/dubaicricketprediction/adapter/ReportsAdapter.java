/*
 * Binds attendance records into row_report rows, each with a check-in and a check-out column. A
 * side is filled only when its status field is 1; otherwise its three views are cleared. Clearing
 * matters because RecyclerView reuses row views, and a reused row would otherwise keep the
 * previous record's values. Dates and times come from Utils formatters applied to the same
 * timestamp string.
 */
package com.app.dubaicricketprediction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dubaicricketprediction.R;
import com.app.dubaicricketprediction.model.GetAttModel;
import com.app.dubaicricketprediction.utilss.Utils;

import java.util.List;

public class ReportsAdapter extends RecyclerView.Adapter<ReportsAdapter.MyViewHolder> {

    private List<GetAttModel.Datum> data;
    private Context mcontext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtInTime, txtInDate, txtInAddress, txtOutTime, txtOutDate, txtoutAddress;

        public MyViewHolder(View view) {
            super(view);
            txtInTime = view.findViewById(R.id.txtInTime);
            txtInDate = view.findViewById(R.id.txtInDate);
            txtInAddress = view.findViewById(R.id.txtInAddress);
            txtOutTime = view.findViewById(R.id.txtOutTime);
            txtOutDate = view.findViewById(R.id.txtOutDate);
            txtoutAddress = view.findViewById(R.id.txtoutAddress);

        }
    }


    public ReportsAdapter(Context mcontext, List<GetAttModel.Datum> data) {
        this.data = data;
        this.mcontext = mcontext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_report, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        GetAttModel.Datum item = data.get(position);
        // Check-in fields are written when inStatus is 1, and then inTime must not be null.
        if (item.inStatus == 1) {
            // An empty inTime leaves both date and time blank, while inLocation is shown as given.
            holder.txtInDate.setText(item.inTime.length() > 0 ? Utils.getFormattedDate(item.inTime) : "");
            holder.txtInTime.setText(item.inTime.length() > 0 ? Utils.getFormatteTime(item.inTime) : "");
            holder.txtInAddress.setText(item.inLocation);
        } else {
            holder.txtInDate.setText("");
            holder.txtInTime.setText("");
            holder.txtInAddress.setText("");
        }
        // Check-out fields are written when outStatus is 1; outTime and outLocation must then
        // be non-null.
        if (item.outStatus == 1) {
            holder.txtOutDate.setText(item.outTime.length() > 0 ? Utils.getFormattedDate(item.outTime) : "");
            // Unlike check-in, an empty outTime blanks the date but shows the fixed time 08:00 PM;
            // with outStatus 1 and outTime empty, the row reads blank date, 08:00 PM.
            holder.txtOutTime.setText(item.outTime.length() > 0 ? Utils.getFormatteTime(item.outTime) : "08:00 PM");
            holder.txtoutAddress.setText(item.outLocation.length() > 0 ? item.outLocation : "");
        } else {
            holder.txtOutDate.setText("");
            holder.txtOutTime.setText("");
            holder.txtoutAddress.setText("");
        }


    }

    @Override
    public int getItemCount() {

        // One row per record; the list must not be null.
        return data.size();
    }
}
