/*
 * Shows plans as list rows, each with name, amount and GST text and an edit button. Tapping the
 * button passes that plan's amount to the hosting MainActivity's PlanEditTrigger. The adapter's
 * context must therefore be that activity.
 */
package com.fenmenia.Model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenmenia.main.MainActivity;
import com.fenmenia.main.R;

import java.util.List;

public class PlansAdapter extends ArrayAdapter<Plans> {

    private Context mCtx;
    private List<Plans> plansList;
    public String amountBundle;
    MainActivity activity;

    public PlansAdapter(List<Plans> plansList, Context mCtx) {
        super(mCtx,  R.layout.plans_list_item, plansList);

        this.plansList = plansList;
        this.mCtx = mCtx;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View listViewItem = inflater.inflate(R.layout.plans_list_item, null, true);

        TextView planname = (TextView) listViewItem.findViewById(R.id.planname);
        TextView planamt = (TextView) listViewItem.findViewById(R.id.planamt);
        TextView gst = (TextView) listViewItem.findViewById(R.id.GST);

        // The edit button is looked up by the editUser id in the plan row layout.
        ImageButton editPlan = (ImageButton) listViewItem.findViewById(R.id.editUser);

        Plans plan = plansList.get(position);

        planname.setText(plan.getPlanName());
        planamt.setText(plan.getAmount());
        gst.setText(plan.getGst());


        // The listener reads plansList at click time through the captured position, so a list
        // changed since the row was built may yield a different plan.
        editPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // amountBundle keeps the most recently tapped amount until the next tap.
                amountBundle = plansList.get(position).getAmount();

                // This cast throws ClassCastException if the adapter was built with any context
                // other than a MainActivity.
                activity = (MainActivity) mCtx;
                activity.PlanEditTrigger(amountBundle);
            }
        });

        return listViewItem;
    }


}
