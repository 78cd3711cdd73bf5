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

/**
 * Lists Users rows. Each row's edit button hands that user's mobile number to
 * MainActivity.userEditTrigger.
 */
public class UsersAdapter extends ArrayAdapter<Users> {
    public String mobileBundle;
    MainActivity activity;
    //this context we will use to inflate the layout
    private Context mCtx;
    //we are storing all the users in a list
    private List<Users> usersList;

    //here we are getting the context and user list with values
    public UsersAdapter(List<Users> usersList, Context mCtx) {
        super(mCtx, R.layout.users_list_item, usersList);
        this.usersList = usersList;
        this.mCtx = mCtx;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // A new row view is inflated on every call; convertView is not reused.
        View listViewItem = inflater.inflate(R.layout.users_list_item, null, true);

        //getting text views
        TextView username = (TextView) listViewItem.findViewById(R.id.username);
        TextView password = (TextView) listViewItem.findViewById(R.id.password);
        TextView lcono = (TextView) listViewItem.findViewById(R.id.lcono);
        TextView name = (TextView) listViewItem.findViewById(R.id.name);
        TextView mobile = (TextView) listViewItem.findViewById(R.id.mobile);
        TextView area = (TextView) listViewItem.findViewById(R.id.area);
        ImageButton edituser = (ImageButton) listViewItem.findViewById(R.id.editUser);

        //getting the user of the specified position
        Users user = usersList.get(position);

        //adding values to the list item
        username.setText(user.getUsername());
        password.setText(user.getPassword());
        lcono.setText(user.getLcono());
        name.setText(user.getName());
        mobile.setText(user.getMobile());
        area.setText(user.getArea());


        edituser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // position is captured per row, so a click always reports the user this row was
                // built for. mobileBundle keeps the last clicked number.
                mobileBundle = usersList.get(position).getMobile();
                // The adapter must be built with a MainActivity context; any other context throws
                // ClassCastException on click.
                activity = (MainActivity) mCtx;
                activity.userEditTrigger(mobileBundle);
            }
        });
        //finally returning the view
        return listViewItem;
    }
}
