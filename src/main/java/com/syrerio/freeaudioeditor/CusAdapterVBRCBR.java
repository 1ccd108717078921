/*
 * Spinner adapter whose positions 0 to 13 form two groups, each headed by a row at position 0 or
 * 7. Both spinner views come from getCustomView, which inflates a new spinner_formate_list row per
 * call. Header rows get centred text and a hidden icon, while positions 1 to 6 and 8 to 13 get an
 * unselected radio. The row whose index equals the static VideoToMp3Activity.selected_CBRVBR_list
 * then gets the selected radio.
 */
package com.syrerio.freeaudioeditor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CusAdapterVBRCBR extends ArrayAdapter<String> {
	  // Your sent context
	    private Context activity;
	    // Your custom values for the spinner (String)
	    private List<String> data;
	    private LayoutInflater inflater;
	    public CusAdapterVBRCBR(@NonNull Context activitySpinner, int textViewResourceId,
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
	        // convertView is never reused, so a fresh row never carries over the hidden icon of a
	        // header row.
	        View row = inflater.inflate(R.layout.spinner_formate_list, parent, false);
	        TextView label = (TextView)row.findViewById(R.id.spiner_text);
	        ImageView icon=(ImageView)row.findViewById(R.id.spiner_icon);
	        
	        	// Position 0 is a header: a centred label and no radio icon. Positions above 13
	        	// match no branch, so their rows keep the layout defaults.
	        	if(position==0)
	        	{
	        		label.setText(data.get(position));
	        		label.setGravity(Gravity.CENTER);
	        		icon.setVisibility(View.GONE);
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
	            else if (position == 4) {
	            	icon.setBackgroundResource(R.drawable.unselect_redio);
	            	label.setText(data.get(position));

	            }
	            else if (position == 5) {
	            	icon.setBackgroundResource(R.drawable.unselect_redio);
	            	label.setText(data.get(position));

	            }
	            else if (position == 6) {
	            	icon.setBackgroundResource(R.drawable.unselect_redio);
	            	label.setText(data.get(position));

	            }
	            else if (position == 7) {
	        		// Position 7 is the second header and is laid out like position 0.
	        		label.setText(data.get(position));
	        		label.setGravity(Gravity.CENTER);
	        		icon.setVisibility(View.GONE);
	        		

	        	   
	        	}
	            else if (position == 8) {
	            	icon.setBackgroundResource(R.drawable.unselect_redio);
	            	label.setText(data.get(position));

	            }
	            else if (position == 9) {
	            	icon.setBackgroundResource(R.drawable.unselect_redio);
	            	label.setText(data.get(position));

	            }else if (position == 10) {
	            	icon.setBackgroundResource(R.drawable.unselect_redio);
	            	label.setText(data.get(position));

	            }
	            else if (position == 11) {
	            	icon.setBackgroundResource(R.drawable.unselect_redio);
	            	label.setText(data.get(position));

	            }
	            else if (position == 12) {
	            	icon.setBackgroundResource(R.drawable.unselect_redio);
	            	label.setText(data.get(position));

	            }
	            else if (position == 13) {
	            	icon.setBackgroundResource(R.drawable.unselect_redio);
	            	label.setText(data.get(position));

	            }
	       
	        // If the selected index is 0 or 7, the selected drawable goes onto an icon that is
	        // GONE, so no mark shows. The value 9, for example, marks the second row below the
	        // second header.
	        if(position==VideoToMp3Activity.selected_CBRVBR_list)
        	{
	        	 icon.setBackgroundResource(R.drawable.select_redio);

        	   
        	}

         
          return row;
        }


}
