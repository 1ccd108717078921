/*
 * Spinner adapter for a sample-rate list whose selection mark follows the activity's
 * selected_sample_rate_list field. The closed view and every drop-down row both come from
 * getCustomView. That method inflates a new spinner_sample_list row on each call and sets the
 * label and an unselected radio icon for positions 0 to 3. It then swaps in the selected radio on
 * the row whose index matches that field.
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

public class CusAdapSpinerSampleList extends ArrayAdapter<String> {
	  // Your sent context
	    private ListActivity activity;
	    // Your custom values for the spinner (String)
	    private List<String> data;
	    private LayoutInflater inflater;
	    public CusAdapSpinerSampleList(@NonNull ListActivity activitySpinner, int textViewResourceId,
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
	        // convertView is never reused, so every row is inflated fresh and carries no state
	        // from an earlier position.
	        View row = inflater.inflate(R.layout.spinner_sample_list, parent, false);
	        TextView label = (TextView)row.findViewById(R.id.spiner_text);
	        ImageView icon=(ImageView)row.findViewById(R.id.spiner_icon);
	        
	        	// Positions above 3 match no branch, so their row keeps the layout's default text
	        	// and icon.
	        	if(position==0)
	        	{
	        		label.setText(data.get(position));
	        		icon.setBackgroundResource(R.drawable.unselect_redio);

	        	   
	        	}
	            else if (position == 1) {
	            	icon.setBackgroundResource(R.drawable.unselect_redio);
	            	label.setText(data.get(position));

	            }
	            else if (position == 2) {
	            	icon.setBackgroundResource(R.drawable.unselect_redio);
	            	label.setText(data.get(position));

	            }else if (position == 3) {
	            	icon.setBackgroundResource(R.drawable.unselect_redio);
	            	label.setText(data.get(position));

	            }
	       
	        // The field is read on each call, so a change shows the next time the spinner redraws
	        // its rows; e.g. the value 0 marks the first row.
	        if(position==activity.selected_sample_rate_list)
        	{
	        	 icon.setBackgroundResource(R.drawable.select_redio);

        	   
        	}

         
          return row;
        }


}
