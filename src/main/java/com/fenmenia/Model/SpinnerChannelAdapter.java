/*
 * Draws each SpinnerArea as a checkbox row and keeps the item's selected flag in step with its
 * box. Each selection is also copied into the Addpackage form: labels go to subs1, and amounts go
 * to the subtotal that the package spinner adds to as well. On each bind, the box is set from the
 * flag while isFromView is raised, so the listener ignores that change. A user tap updates the
 * flags, the static checkedList, subs1 and subtotal, then calls notifyDataSetChanged so every row
 * redraws. Select-all and untick do their label and amount work through
 * SpinnerPackageAdapter.total.
 */
package com.fenmenia.Model;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenmenia.main.Addpackage;
import com.fenmenia.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select spinner adapter. Each row has a checkbox, and row 0 acts as select-all. Checking
 * any other row adds its bracketed amount to Addpackage.subtotal and its label to
 * Addpackage.subs1.
 */
public class SpinnerChannelAdapter extends ArrayAdapter<SpinnerArea> {
    private Context mContext;
    /**
     * Refers to the list passed to the constructor, the same list the adapter shows, so flags set
     * through it appear on the next redraw.
     */
    public ArrayList<SpinnerArea> listState;
    /**
     * The adapter itself, kept so the anonymous checkbox listener can call notifyDataSetChanged on
     * it.
     */
    private SpinnerChannelAdapter myAdapter;
    /**
     * True only while getCustomView sets the box from the stored flag; the listener makes no
     * changes while it is set.
     */
    private boolean isFromView = false;
    /**
     * Static, so every instance of this class shares it. ArrayList.add does not check for an
     * existing entry, so a label can be stored twice, and each remove drops one copy.
     */
    public static ArrayList<String> checkedList = new ArrayList<>();

    /**
     * The list passed in must really be an ArrayList, or the cast to listState throws
     * ClassCastException.
     */
    public SpinnerChannelAdapter(Context context, int resource, List<SpinnerArea> objects) {
        super(context, resource, objects);
        this.mContext = context;
        this.listState = (ArrayList<SpinnerArea>) objects;
        this.myAdapter = this;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The closed spinner and its dropdown rows both use the same checkbox row.
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Reuses convertView through its ViewHolder tag, or inflates spinner_item when there is none.
     * It then sets the text and box, re-tags the box with this position and replaces its listener.
     */
    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater layoutInflator = LayoutInflater.from(mContext);
            convertView = layoutInflator.inflate(R.layout.spinner_item, null);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.text);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            // Keeping the holder on the view lets a recycled row skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTextView.setText(listState.get(position).getArea());
        // To check whether the checked event fires from getView() or user input
        isFromView = true;
        // A recycled view still carries the listener from the row it showed before, so without the
        // isFromView guard this call would change totals for that other row.
        holder.mCheckBox.setChecked(listState.get(position).isSelected());
        isFromView = false;

        // Re-tagged on each bind because a recycled view may have shown a different row.
        holder.mCheckBox.setTag(position);
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Position 0 is the select-all row.
                int getPosition = (Integer) buttonView.getTag();
                if (!isFromView) {
                    Log.e("isFromView", String.valueOf(!isFromView));
                    if (getPosition == 0) {
                        Log.e("1 else", "check all");
                        if (isChecked) {
                            for (int i = 0; i < listState.size(); i++) {
                                if (i < listState.size()) {
                                    // Only rows not yet selected are added, so each amount is
                                    // counted once: with "All", "A (10)" and "B (20)" and B
                                    // already ticked, only A is added and subtotal grows by 10.
                                    // Row 0 is never totalled, so its label needs no bracketed
                                    // amount.
                                    if (i > 0 && !listState.get(i).isSelected())
                                        SpinnerPackageAdapter.total(Addpackage.subs1, listState.get(i).getArea(), true);
                                    listState.get(i).setSelected(true);
                                    if (listState.get(i).getArea() != null && listState.get(i).getArea().length() > 0) {
                                        // Row 0's own label is stored here too whenever it is
                                        // non-empty.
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
                                        // Only rows currently selected are subtracted, so each
                                        // amount leaves the total once.
                                        if (i > 0 && listState.get(i).isSelected())
                                            SpinnerPackageAdapter.total(Addpackage.subs1, listState.get(i).getArea(), false);
                                        listState.get(i).setSelected(false);
                                        checkedList.remove(listState.get(i).getArea());
                                    } else if (i == listState.size()) {
                                        listState.get(i).setSelected(false);
                                        checkedList.remove(listState.get(i).getArea());
                                    }
                                }
                            }
                        }
                        // Redraws all rows so the boxes match the new flags; that redraw runs
                        // under isFromView and so changes nothing else.
                        myAdapter.notifyDataSetChanged();
                    } else {
                        if (isChecked) {
                            listState.get(position).setSelected(true);
                            // Any single-row change clears the select-all flag, so row 0 shows
                            // unticked after the refresh.
                            listState.get(0).setSelected(false);
                            checkedList.add(listState.get(position).getArea());
                            String m = listState.get(position).getArea();
                            // The amount is the text between the first "(" and ")": "Sports (150)"
                            // splits into "Sports " and "150)", so b becomes "150". A label
                            // without "(" throws ArrayIndexOutOfBoundsException, and text after
                            // ")" makes parseDouble throw.
                            String[] d = m.split("\\(");
                            Log.e("Selected", d[1]);
                            String b = d[1].replaceAll("\\)", "");
                            Log.e("Selected", b);
                            // subtotal holds a running total: "100.0" plus "150" becomes "250.0".
                            // When it is empty, the total starts at this row's amount and subs1 at
                            // this label alone.
                            if (Addpackage.subtotal.getText().toString().length() > 0) {
                                Addpackage.subs1.setText(Addpackage.subs1.getText().toString() + "," + listState.get(position).getArea());
                                Addpackage.subtotal.setText(String.valueOf(Double.parseDouble(Addpackage.subtotal.getText().toString()) + Double.parseDouble(b)));
                            } else {
                                Addpackage.subs1.setText(listState.get(position).getArea());
                                Addpackage.subtotal.setText(String.valueOf(Double.parseDouble(b)));
                            }
                        } else {
                            listState.get(position).setSelected(false);
                            listState.get(0).setSelected(false);
                            checkedList.remove(listState.get(position).getArea());
                            // Takes the label out of subs1 and its amount off subtotal; if the
                            // label is not in subs1's comma list, nothing changes.
                            SpinnerPackageAdapter.total(Addpackage.subs1, listState.get(position).getArea(), false);
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the two child views of one row view so they are looked up only once.
     */
    private class ViewHolder {
        private TextView mTextView;
        private CheckBox mCheckBox;
    }


}
