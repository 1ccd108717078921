/*
 * Adapter that always reports zero items and returns null for every lookup, so a list bound to it
 * shows no rows.
 */
package com.syrerio.freeaudioeditor;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class TrimFileAdapter extends BaseAdapter
{

	@Override
	public int getCount()
	{
		return 0;
	}

	@Override
	@Nullable
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	@Nullable
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return null;
	}

}
