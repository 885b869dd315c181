/*
 * Feeds an adapter view with one image cell per drawable resource id in the given list and
 * highlights a single position. setSelectedPosition only stores the index, and getView compares it
 * with each position it binds, so a new choice shows once the cells are drawn again.
 */
package iu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import iu.bulldozer.R;
import app.def.Marker;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter implements Marker{

	private Context context = null;
	/**
	 * Holds the id of the cell bound last; each getView call overwrites it.
	 */
	private Integer currentIcon = null;
	private ArrayList icons;
	/**
	 * Starts at 0, so the first cell is drawn selected until another index is set.
	 */
	private int selectedPosition = 0;
	
	public CategoryAdapter(Context context,ArrayList icons){
		
		this.context = context;
		this.icons = icons;
	
		
	}
	public Integer getIcon(int position){
	
		// Each list element must be an Integer resource id; any other type fails this cast with a
		// ClassCastException.
		return (Integer) icons.get(position);
		
		
	}
	
	public void setSelectedPosition(int pos){
	
    
    	
    	
        selectedPosition = pos;
        
       
        
        
	}
	public int getCount() {
		
		return icons.size();
	}

	public Object getItem(int position) {
		
		
		return getIcon(position);
		
	}

	public long getItemId(int position) {
		
		
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		
		if(view == null){
            LayoutInflater vi = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.categoryitem, null);
		}
		
		
		currentIcon =(Integer)icons.get(position);
		
		if(currentIcon != null)
		{
			ImageView img = (ImageView)view.findViewById(R.id.img);
			if(img != null)
			{
				img.setBackgroundDrawable(this.context.getResources().getDrawable(currentIcon));
				if(selectedPosition == position){
					img.setSelected(true);
				}else{
					img.setSelected(false);
				}
			} 
			
			
			
		}
		
		return view;
		
	}
	
	

}
