/*
 * Spinner adapter whose rows each pair a per-position picture with a radio mark. getView and
 * getDropDownView both hand off to getCustomView. That method inflates a new spinner_rows row per
 * call, then sets the label, the unselected radio and, for positions 0 to 3, the useas_music,
 * useas_ringtone, useas_alarm or useas_notification drawable. Finally it marks the row whose index
 * equals the static ListActivity.selected_use_as_list.
 */
package com.syrerio.freeaudioeditor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CusAdapSpinerUseAs extends ArrayAdapter<String> {
	  // Your sent context
	    private Context activity;
	    // Your custom values for the spinner (String)
	    private List<String> data;
	    private LayoutInflater inflater;
	    public CusAdapSpinerUseAs(@NonNull Context activitySpinner, int textViewResourceId,
	     @NonNull List<String> sample_rate_list) {
	      super(activitySpinner, textViewResourceId,sample_rate_list);
	      activity = activitySpinner;
	        data = sample_rate_list;
	       inflater =  (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, convertView, parent);
	    }

	    @Override@NonNull
	    public View getView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, convertView, parent);
	    }

	    public View getCustomView(int position, View convertView, ViewGroup parent) {
	        // convertView is never reused, so every row is inflated fresh.
	        View row = inflater.inflate(R.layout.spinner_rows, parent, false);
	        TextView label = (TextView)row.findViewById(R.id.spiner_text);
	        
	        // spiner_icon holds the fixed per-position drawable, while icon is the radio mark that
	        // the selection check below changes.
	        ImageView defoult_icon=(ImageView)row.findViewById(R.id.spiner_icon);
	        ImageView icon=(ImageView)row.findViewById(R.id.icon);
	        
	        	// Positions above 3 get no label, radio or picture from this chain and keep the
	        	// layout defaults.
	        	if(position==0)
	        	{
	        		label.setText(data.get(position));
	        		icon.setBackgroundResource(R.drawable.unselect_redio);
	        		defoult_icon.setBackgroundResource(R.drawable.useas_music);
	        	   
	        	}
	            else if (position == 1) {
	            	icon.setBackgroundResource(R.drawable.unselect_redio);
	            	label.setText(data.get(position));
	            	defoult_icon.setBackgroundResource(R.drawable.useas_ringtone);

	            }
	            else if (position == 2) {
	            	icon.setBackgroundResource(R.drawable.unselect_redio);
	            	label.setText(data.get(position));
	            	defoult_icon.setBackgroundResource(R.drawable.useas_alarm);

	            }else if (position == 3) {
	            	icon.setBackgroundResource(R.drawable.unselect_redio);
	            	label.setText(data.get(position));
	            	defoult_icon.setBackgroundResource(R.drawable.useas_notification);
	            }
	       
	        // The selection is a static field read from the class, not from the context passed in.
	        // It is read on each call, so the value 1 marks the second row at the next redraw.
	        if(position==ListActivity.selected_use_as_list)
        	{
	        	  icon.setBackgroundResource(R.drawable.select_redio);

        	   
        	}

         
          return row;
        }


}
