/*
 * Turns a list of LeftMenuList entries into rows, each showing the entry's title with its icon
 * resource set as the icon view's background. A row's position is both its item index and its id.
 */
package com.syrerio.freeaudioeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

// Custom extension of BaseAdapter
public class LeftMenuAdapter extends BaseAdapter {

    Context context;
    List<LeftMenuList> listmenu;
    protected LayoutInflater inflater;

    public LeftMenuAdapter(Context con, List<LeftMenuList> lv) {
        context = con;
        listmenu = lv;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listmenu.size();
    }

    @Override
    public Object getItem(int position) {
        return listmenu.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            // A new row is inflated on every call and the recycled view is ignored. Any exception
            // in the block is swallowed, and whatever convertView holds at that point is returned,
            // possibly null.
            convertView = inflater.inflate(R.layout.apps_adaptor, parent, false);
            String rowItem = listmenu.get(position).getTitle();
            int icon = listmenu.get(position).getIcon();

            TextView tv = (TextView) convertView.findViewById(R.id.appzTitle);
            tv.setText(rowItem);

            convertView.findViewById(R.id.appzIcon).setBackgroundResource(icon);

        } catch (Exception e) {

        }
        return convertView;
    }


}
