/*
 * Gives the package spinner the same checkbox-row behaviour, except that labels go to
 * Addpackage.subs. It also holds the static total helper, which both adapters use to add or remove
 * one label and its amount. Binding sets each box from its item's flag under the isFromView guard.
 * A user tap updates the flags, the static checkedList, subs and the shared subtotal, then
 * refreshes every row. Subtotal is a single running sum across both spinners, while each spinner
 * keeps its own comma-separated label field.
 */
package com.fenmenia.Model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmenia.main.Addpackage;
import com.fenmenia.main.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Same multi-select spinner as the channel adapter, but labels go to Addpackage.subs. Row 0 is
 * select-all, and other rows add their bracketed amount to Addpackage.subtotal.
 */
public class SpinnerPackageAdapter extends ArrayAdapter<SpinnerArea> {
    private Context mContext;
    /**
     * The constructor's list, which the adapter also displays; selection flags written here decide
     * each box on the next bind.
     */
    public ArrayList<SpinnerArea> listState;
    private SpinnerPackageAdapter myAdapter;
    /**
     * Raised only around the programmatic setChecked so the listener can tell it apart from a tap.
     */
    private boolean isFromView = false;
    /**
     * Static and separate from the channel adapter's list. Duplicates are possible because add
     * does no check, and remove drops one copy.
     */
    public static ArrayList<String> checkedList = new ArrayList<>();

    public SpinnerPackageAdapter(Context context, int resource, List<SpinnerArea> objects) {
        super(context, resource, objects);
        this.mContext = context;
        // Throws ClassCastException unless the caller passes an ArrayList.
        this.listState = (ArrayList<SpinnerArea>) objects;
        this.myAdapter = this;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates a row only when there is no view to recycle; otherwise it takes the cached holder.
     * It then rebinds text, box state, position tag and listener for this row.
     */
    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {

            LayoutInflater layoutInflator = LayoutInflater.from(mContext);
            convertView = layoutInflator.inflate(R.layout.spinner_item, null);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.text);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTextView.setText(listState.get(position).getArea());

        // To check whether the checked event fires from getView() or user input
        isFromView = true;
        // The guard matters because a reused view's old listener is still attached at this point
        // and would otherwise react as if the user tapped.
        holder.mCheckBox.setChecked(listState.get(position).isSelected());
        isFromView = false;

        // The listener reads the row from this tag, so it must be set on every bind.
        holder.mCheckBox.setTag(position);
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int getPosition = (Integer) buttonView.getTag();

                if (!isFromView) {
                    Log.e("isFromView", String.valueOf(!isFromView));
                    if (getPosition == 0) {
                        Log.e("1 else", "check all");
                        if (isChecked) {
                            for (int i = 0; i < listState.size(); i++) {
                                if (i < listState.size()) {
                                    // Skipping already-selected rows keeps an amount from being
                                    // added twice when select-all follows single ticks. Row 0 is
                                    // skipped because it is the select-all row and carries no
                                    // amount.
                                    if (i > 0 && !listState.get(i).isSelected())
                                        total(Addpackage.subs, listState.get(i).getArea(), true);
                                    listState.get(i).setSelected(true);
                                    if (listState.get(i).getArea() != null && listState.get(i).getArea().length() > 0) {
                                        checkedList.add(listState.get(i).getArea());
                                        Log.e("Selected", listState.get(i).getArea());
                                    }
                                } else if (i == listState.size()) {
                                    listState.get(i).setSelected(true);
                                    checkedList.add(listState.get(i).getArea());
                                } else {
                                    listState.get(i).setSelected(false);
                                    checkedList.remove(listState.get(i).getArea());
                                }
                            }

                        } else {
                            Log.e("2 else", "uncheck all");
                            if (!isChecked) {
                                for (int i = 0; i < listState.size(); i++) {
                                    if (i < listState.size()) {
                                        // Only selected rows are subtracted, matching what was
                                        // added.
                                        if (i > 0 && listState.get(i).isSelected())
                                            total(Addpackage.subs, listState.get(i).getArea(), false);
                                        listState.get(i).setSelected(false);
                                        checkedList.remove(listState.get(i).getArea());
                                    } else if (i == listState.size()) {
                                        listState.get(i).setSelected(false);
                                        checkedList.remove(listState.get(i).getArea());
                                    }
                                }
                            }
                        }
                        // Refreshes every row so the boxes show the updated flags.
                        myAdapter.notifyDataSetChanged();
                    } else {
                        if (isChecked) {
                            listState.get(position).setSelected(true);
                            // Clears row 0's flag so select-all no longer shows ticked once any
                            // single row changes.
                            listState.get(0).setSelected(false);
                            checkedList.add(listState.get(position).getArea());
                            String m = listState.get(position).getArea();
                            // "Gold (250)" splits into "Gold " and "250)", and stripping ")"
                            // leaves "250". The label must contain "(" followed only by the number
                            // and ")".
                            String[] d = m.split("\\(");
                            Log.e("Selected", d[1]);
                            String b = d[1].replaceAll("\\)", "");
                            Log.e("Selected", b);
                            // subtotal keeps a running total, e.g. "250.0" plus "300" shows
                            // "550.0". An empty field starts the total at this amount and subs at
                            // this label.
                            if (Addpackage.subtotal.getText().toString().length() > 0) {
                                Addpackage.subs.setText(Addpackage.subs.getText().toString() + "," + listState.get(position).getArea());
                                Addpackage.subtotal.setText(String.valueOf(Double.parseDouble(Addpackage.subtotal.getText().toString()) + Double.parseDouble(b)));
                            } else {
                                Addpackage.subs.setText(listState.get(position).getArea());
                                Addpackage.subtotal.setText(String.valueOf(Double.parseDouble(b)));
                            }
                        } else {
                            listState.get(position).setSelected(false);
                            listState.get(0).setSelected(false);
                            checkedList.remove(listState.get(position).getArea());
                            // Removes this label from subs and subtracts its amount; a label not
                            // found in subs leaves both fields as they were.
                            total(Addpackage.subs, listState.get(position).getArea(), false);
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Adds a row's label to field (Addpackage.subs, or subs1 for channels) and its bracketed amount
     * to Addpackage.subtotal, as ticking the row does, or takes both away again when the
     * row is unticked.
     */
    static void total(EditText field, String area, boolean add) {
        String total = Addpackage.subtotal.getText().toString();
        ArrayList<String> labels = new ArrayList<>();
        // Field labels are read only when subtotal has text; an empty subtotal means no labels
        // yet, so any leftover text in field is replaced.
        if (total.length() > 0)
            labels.addAll(Arrays.asList(field.getText().toString().split(",")));
        // Appends even if the label is already in the list.
        if (add)
            labels.add(area);
        else if (!labels.remove(area))
            return;
        // Runs after the early return, so an untick for a missing label never needs a valid
        // amount; "Silver (300)" gives 300.0.
        double amount = Double.parseDouble(area.split("\\(")[1].replaceAll("\\)", ""));
        field.setText(TextUtils.join(",", labels));
        // An empty subtotal counts as 0. Example: subtotal "250.0" and subs "Gold (250)"; adding
        // "Silver (300)" gives "Gold (250),Silver (300)" and "550.0", then removing "Gold (250)"
        // leaves "Silver (300)" and "300.0".
        Addpackage.subtotal.setText(String.valueOf((total.length() > 0 ? Double.parseDouble(total) : 0) + (add ? amount : -amount)));
    }

    private class ViewHolder {
        private TextView mTextView;
        private CheckBox mCheckBox;
    }
}
