/*
 * Binds a list of task records into row_our_task rows of a RecyclerView, one row per element. Each
 * row shows the title, the description rendered from HTML, and the creation time split by Utils
 * into a date and a time.
 */
package com.app.dubaicricketprediction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dubaicricketprediction.R;
import com.app.dubaicricketprediction.model.GetTaskModel;
import com.app.dubaicricketprediction.utilss.Utils;

import java.util.List;

public class OurTaskAdapter extends RecyclerView.Adapter<OurTaskAdapter.MyViewHolder> {

    private List<GetTaskModel.Datum> data;
    private Context mcontext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtGroupName, txtGroupDis, txtActive, txtAdmin, txtDate, txtTime;

        public MyViewHolder(View view) {
            super(view);
            txtGroupName = view.findViewById(R.id.txtGroupName);
            txtGroupDis = view.findViewById(R.id.txtGroupDis);
            txtActive = view.findViewById(R.id.txtActive);
            txtAdmin = view.findViewById(R.id.txtAdmin);
            txtDate = view.findViewById(R.id.txtDate);
            txtTime = view.findViewById(R.id.txtTime);

        }
    }


    public OurTaskAdapter(Context mcontext, List<GetTaskModel.Datum> data) {
        this.data = data;
        this.mcontext = mcontext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_our_task, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        GetTaskModel.Datum item = data.get(position);
        holder.txtGroupName.setText(item.title);

        // Html.fromHtml turns tags in the description into styled text, so markup from the server
        // is not shown literally.
        holder.txtGroupDis.setText(Html.fromHtml(item.description));
        // Both views read the same createdAt string, which Utils formats once as a date and once
        // as a time.
        holder.txtDate.setText(Utils.getFormattedDate(item.createdAt));
        holder.txtTime.setText(Utils.getFormatteTime(item.createdAt));


    }

    @Override
    public int getItemCount() {

        // The list is held by reference and must not be null; changes to it appear only after the
        // adapter is notified.
        return data.size();
    }
}
