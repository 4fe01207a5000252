/*
 * Binds model objects to OurTaskAdapter and ReportsAdapter rows and compares the shown texts,
 * checking date formatting, HTML stripping and how each attendance status fills or blanks its
 * fields.
 */
package com.app.dubaicricketprediction;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.dubaicricketprediction.adapter.OurTaskAdapter;
import com.app.dubaicricketprediction.adapter.ReportsAdapter;
import com.app.dubaicricketprediction.model.GetAttModel;
import com.app.dubaicricketprediction.model.GetTaskModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.*;

/** The list rows. */
@RunWith(RobolectricTestRunner.class)
public class RowsTest {

    /**
     * JUnit makes a new instance for each test, so the holder is shared only by the rows of one
     * test.
     */
    private RecyclerView.ViewHolder holder;

    /** The texts of the row at position, joined by "|", in one holder reused as a list reuses it. */
    private String row(RecyclerView.Adapter adapter, int position, int... ids) {
        // Created once; later rows rebind the same views, so a row passes only if binding
        // overwrites every field left by the row before.
        if (holder == null) holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, position);
        String texts = "";
        for (int id : ids) {
            texts += "|" + ((TextView) holder.itemView.findViewById(id)).getText();
        }
        // Drops the leading separator; at least one id is needed.
        return texts.substring(1);
    }

    @Test
    public void taskRowShowsTitlePlainDescriptionDateAndTime() {
        GetTaskModel.Datum task = new GetTaskModel.Datum();
        task.title = "Visit nets";
        task.description = "Bring <b>bats</b>";
        task.createdAt = "2024-03-05 20:07:09";
        // Expects the HTML tags gone from the description and 20:07:09 shown as 08:07 PM.
        assertEquals("Visit nets|Bring bats|05-03-2024|08:07 PM", row(new OurTaskAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(task)),
                0, R.id.txtGroupName, R.id.txtGroupDis, R.id.txtDate, R.id.txtTime));
    }

    private static GetAttModel.Datum attendance(int inStatus, int outStatus, String outTime) {
        GetAttModel.Datum datum = new GetAttModel.Datum();
        datum.inStatus = inStatus;
        datum.inTime = "2024-03-05 09:15:00";
        datum.inLocation = "Gate 1";
        datum.outStatus = outStatus;
        datum.outTime = outTime;
        datum.outLocation = "Gate 2";
        return datum;
    }

    @Test
    public void attendanceRowsShowCheckInAndCheckOutByStatus() {
        ReportsAdapter adapter = new ReportsAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                attendance(1, 0, null), attendance(1, 1, "2024-03-05 18:30:00"), attendance(0, 1, "")));
        int[] ids = {R.id.txtInDate, R.id.txtInTime, R.id.txtInAddress, R.id.txtOutDate, R.id.txtOutTime, R.id.txtoutAddress};
        assertEquals("05-03-2024|09:15 AM|Gate 1|05-03-2024|06:30 PM|Gate 2", row(adapter, 1, ids));
        // Bound after row 1 in the same holder, so the empty check-out fields prove they are
        // cleared when outStatus is 0.
        assertEquals("05-03-2024|09:15 AM|Gate 1|||", row(adapter, 0, ids));
        // With inStatus 0 the check-in fields are expected empty even though inTime and inLocation
        // are set.
        assertEquals("||||08:00 PM|Gate 2", row(adapter, 2, ids));
    }
}
