/*
 * Turns each User of a list into a leaderboard row showing its rank, name, score and an avatar
 * image read from the app's assets. The layout and view ids are looked up by name at run time
 * through getIdentifier rather than through a generated R class.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

public class LeaderboardListAdapter extends ArrayAdapter<User> {

    public LeaderboardListAdapter(Context context, ArrayList<User> users) {
        super(context, 0, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        String pkg = context.getPackageName();
        // A recycled row is reused as it is, and only a new one is inflated. The three text fields
        // below are set again for each position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("leaderboard_list_item", "layout", pkg), parent, false);
        }
        User user = getItem(position);

        TextView tv = convertView.findViewById(context.getResources().getIdentifier("rank", "id", pkg));
        tv.setText(String.valueOf(user.rank));
        tv = convertView.findViewById(context.getResources().getIdentifier("name", "id", pkg));
        tv.setText(user.name);
        tv = convertView.findViewById(context.getResources().getIdentifier("score", "id", pkg));
        tv.setText(String.valueOf(user.score));

        ImageView avatar = convertView.findViewById(context.getResources().getIdentifier("avatar", "id", pkg));
        // The avatar number picks the asset, so avatar 14 reads avatar/14.png. If the asset can't
        // be opened, the stack trace is printed and the image view keeps whatever it showed
        // before.
        try (InputStream stream = context.getAssets().open("avatar/" + user.avatar + ".png")) {
            avatar.setImageBitmap(BitmapFactory.decodeStream(stream));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
