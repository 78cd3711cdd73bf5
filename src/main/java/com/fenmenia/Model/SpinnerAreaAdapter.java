/*
 * Drives a spinner whose rows each carry a checkbox, with entry 0 acting as a select-all switch.
 * getView and getDropDownView both build rows through getCustomView, which caches child views in a
 * ViewHolder and sets each checkbox from its entry's selected flag. User taps update the flags in
 * listState and the static checkedList of area names. notifyDataSetChanged then redraws the rows
 * from those flags. isFromView is raised while the code sets a checkbox itself, so the listener
 * ignores that change.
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

import com.fenmenia.main.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAreaAdapter extends ArrayAdapter<SpinnerArea> {

    private Context mContext;

    /**
     * This is the very list passed to the constructor, so the caller sees every selected flag this
     * adapter changes.
     */
    public ArrayList<SpinnerArea> listState;

    /**
     * Holds this adapter so the inner listener can call notifyDataSetChanged on it.
     */
    private SpinnerAreaAdapter myAdapter;
    /**
     * True only while getCustomView sets a checkbox's state; the listener does nothing during that
     * window.
     */
    private boolean isFromView = false;

    /**
     * Static, so all instances share one list; checking all adds only the names not yet in it, so
     * each name is held once and one remove drops it.
     */
    public static ArrayList<String> checkedList = new ArrayList<String>();

    public SpinnerAreaAdapter(Context context, int resource, List<SpinnerArea> objects) {
        super(context, resource, objects);

        this.mContext = context;
        // The cast throws ClassCastException unless the caller passes an ArrayList.
        this.listState = (ArrayList<SpinnerArea>) objects;
        this.myAdapter = this;
    }

    // Used to populate and return the view for each item in the Spinner.
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    //  Used to return the view for the selected item in the Spinner.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A fresh row looks up its two child views once and keeps them in its tag. A recycled row
        // takes them back from the tag.
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.spinner_item, null);
            mViewHolder = new ViewHolder();

            mViewHolder.mTextView = (TextView) convertView.findViewById(R.id.text);
            mViewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mTextView.setText(listState.get(position).getArea());

        // To check weather checked event fire from getview() or user input
        isFromView = true;

        // On a recycled row the previous listener is still attached, so this setChecked fires it;
        // isFromView makes it skip.
        mViewHolder.mCheckBox.setChecked(listState.get(position).isSelected());
        isFromView = false;

        // The tag lets the listener tell whether entry 0 was tapped. The single-entry branch uses
        // the captured position, which equals the tag for the listener attached below.
        mViewHolder.mCheckBox.setTag(position);

        mViewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                int getPosition = (Integer) buttonView.getTag();
                if (!isFromView) {
                    Log.e("isFromView", "" + !isFromView);
                    // The first entry checks or unchecks all entries
                    if (getPosition == 0) {
                        Log.e("1 else", "check all");
                        // Selects every entry, entry 0 included, appending each name not yet in
                        // checkedList.
                        if (isChecked)  {
                            for (int i = 0; i < listState.size(); i++) {
                                if(i < listState.size())
                                {
                                    listState.get(i).setSelected(true);
                                    // Entry 0's own name is added too. For entries [All, A, B]
                                    // with B already ticked, checkedList goes from [B] to [B, All,
                                    // A].
                                    if (!checkedList.contains(listState.get(i).getArea()))
                                        checkedList.add(listState.get(i).getArea());
                                    Log.e("Selected", listState.get(i).getArea());
                                }
                                else if (i==listState.size())
                                {
                                    listState.get(i).setSelected(true);
                                    checkedList.add(listState.get(i).getArea());
                                }
                                else
                                {
                                    listState.get(i).setSelected(false);
                                    checkedList.remove(listState.get(i).getArea());
                                }
                            }
                        }
                        else
                        {
                            // This clears every flag and removes each entry's name, entry 0's
                            // included. Names that another instance added and this list lacks stay
                            // in the shared checkedList.
                            Log.e("2 else", "uncheck all");
                            if(!isChecked)
                            {
                                for (int i = 0; i < listState.size(); i++) {

                                    if(i < listState.size())
                                    {

                                        listState.get(i).setSelected(false);
                                        checkedList.remove(listState.get(i).getArea());
                                    }
                                    else if (i==listState.size())
                                    {
                                        listState.get(i).setSelected(false);
                                        checkedList.remove(listState.get(i).getArea());
                                    }
                                }
                            }
                        }
                        // Redrawing rebinds every visible checkbox under isFromView, so the bulk
                        // change fires no further events.
                        myAdapter.notifyDataSetChanged();
                    }
                    else {
                        // Any single tick or untick clears entry 0's flag. The select-all box then
                        // shows unchecked even when every other entry is ticked.
                        if(isChecked) {
                            listState.get(position).setSelected(true);
                            listState.get(0).setSelected(false);
                            checkedList.add(listState.get(position).getArea());
                            Log.e("Selected", listState.get(position).getArea());
                        }
                        else {
                            listState.get(position).setSelected(false);
                            listState.get(0).setSelected(false);
                            // Entry 0's name is not removed here. For entries [All, A, B],
                            // select-all gives [All, A, B]; unticking A then leaves [All, B].
                            checkedList.remove(listState.get(position).getArea());
                        }

                        myAdapter.notifyDataSetChanged();
                    }

                }
            }
        });

        return convertView;
    }


    /**
     * Caches a row's text and checkbox so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private TextView mTextView;
        private CheckBox mCheckBox;
    }
}
