/*
 * Binds FileItem entries to grid cells: getView reuses or inflates a cell and sizes the cell and
 * its icon from the screen-size and icon-size settings. It then fills in the name, a selected
 * state for hidden items, and an icon picked by the directory flag or the file extension. Image
 * and video files with a non-zero size are handed to the shared ThumbnailCache instead. Each bound
 * cell is tracked by weak reference, so running out of memory can release the older half and bind
 * again once; clear() must come last, since getView reads the fields it nulls.
 */
package iu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import iu.files.ThumbnailCache;
import iu.bulldozer.R;
import app.def.FileManager;
import app.def.ReferenceUtil;
import app.def.Marker;
import app.def.FileItem;
import app.def.PathInfo;
import app.def.Settings;
import app.def.DialogManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FileGridAdapter extends ArrayAdapter implements Marker {

	/**
	 * Scratch slot for the entry being bound; every getView call overwrites it.
	 */
	private FileItem currentItem;
	private ArrayList items;
	private Context context;
	/**
	 * Weak references to bound cells in the order they were added; a cell is appended each time it
	 * is bound with a non-null item, so a reused cell can appear more than once.
	 */
	private List viewRefs = new ArrayList();
	// Set while getView binds a position again after running out of memory.
	private boolean retrying = false;
	
	public FileGridAdapter(Context context, int textViewResId, ArrayList items) {
			
			super(context, textViewResId, items);	
			this.items =items;
			this.context = context;
	}
	/**
	 * Takes the first half, rounded down, of the tracked cells, which are the oldest ones: with 7
	 * references idx is 3, so indices 0 to 2 go to ReferenceUtil.release before a garbage
	 * collection is requested.
	 */
	public void releaseHalfViews(){
		
		int idx=viewRefs.size()/2;
		ReferenceUtil.release(viewRefs.subList(0, idx));
		System.gc();
		
	}
	public void releaseViews(){
		
		
		ReferenceUtil.release(viewRefs);
		
	}
	/**
	 * Empties the item list, drops the list and the context, then releases all tracked cells;
	 * getView reads both fields, so it must not run on this adapter afterwards.
	 */
	public void clear(){
		
		if(items != null){
			items.clear();
		}
		items = null;
		context = null;
		
		releaseViews();
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		
		// Only a cell that is not recycled is inflated; a recycled one keeps its sizes and content
		// until the steps below overwrite them.
		if(view == null){
			
			
			LayoutInflater vi = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.fileitem, null);
				
		}
			currentItem = (FileItem) this.items.get(position);
			if(currentItem != null){
				RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.rel);
				ImageView img =(ImageView) view.findViewById(R.id.icon);
				TextView text =(TextView) view.findViewById(R.id.textName);
				
				ViewGroup.LayoutParams relParams;
				relParams = rel.getLayoutParams();
				ViewGroup.LayoutParams imgParams;
				imgParams = img.getLayoutParams();
				
				// Sizes come from screenSize 0, 1 or 2 and iconSize 0, 1 or anything else: for
				// screenSize 1 with iconSize 2 the cell becomes 200 by 200, the image 190 by 190
				// and the text size 13. The params objects are changed in place, and any other
				// screenSize leaves them and the text size as they were.
				if(Settings.instance.screenSize == 0){
				//small icons
				if(Settings.instance.iconSize == 0) {
					relParams.height = (int)(75);
					relParams.width = (int)(75);
					imgParams.width = (int)(65);
					imgParams.height = (int)(65);
				}
				else if(Settings.instance.iconSize == 1)
				{
					relParams.height = (int)(100);
					relParams.width = (int)(100);
					imgParams.width = (int)(90);
					imgParams.height = (int)(90);
				}
				else
				{
					relParams.height = (int)(130);
					relParams.width = (int)(130);
					imgParams.width = (int)(120);
					imgParams.height = (int)(120);
				}
				text.setTextSize(11);
				}//small ends

				if(Settings.instance.screenSize == 1){
					if(Settings.instance.iconSize == 0) {
						relParams.height = (int)(120);
						relParams.width = (int)(120);
						imgParams.width = (int)(110);
						imgParams.height = (int)(110);
					}
					else if(Settings.instance.iconSize == 1)
					{
						relParams.height = (int)(150);
						relParams.width = (int)(150);
						imgParams.width = (int)(140);
						imgParams.height = (int)(140);
					}
					else
					{
						relParams.height = (int)(200);
						relParams.width = (int)(200);
						imgParams.width = (int)(190);
						imgParams.height = (int)(190);
					}
					
					text.setTextSize(13);
					}//med ends

				else if(Settings.instance.screenSize == 2){
					if(Settings.instance.iconSize == 0) {
						relParams.height = (int)(180);
						relParams.width = (int)(180);
						imgParams.width = (int)(170);
						imgParams.height = (int)(170);
					}
					else if(Settings.instance.iconSize == 1)
					{
						relParams.height = (int)(220);
						relParams.width = (int)(220);
						imgParams.width = (int)(205);
						imgParams.height = (int)(205);
					}
					else
					{
						relParams.height = (int)(300);
						relParams.width = (int)(300);
						imgParams.width = (int)(280);
						imgParams.height = (int)(280);
					}
					text.setTextSize(13);
					}//large ends
				
				//track the view so it can be released later
				viewRefs.add(new WeakReference(view));
			}
			
		
		// The entry is read again here; everything from this point runs inside the try, while the
		// sizing above is outside it, so an error while sizing reaches the caller.
		currentItem = (FileItem) this.items.get(position);
		
		if(currentItem!= null){
			try{
		
			RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.rel);
			ImageView img =(ImageView) view.findViewById(R.id.icon);
			TextView text =(TextView) view.findViewById(R.id.textName);
			if(text != null)
			{	
				text.setText(currentItem.name);
				
			}
			
			if(rel != null){
				//check if hidden
				if(currentItem.hidden)
					rel.setSelected(true);
				else
					rel.setSelected(false);
			}
			
			if(currentItem.directory)
				img.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_f_folder));
			else{
				// The extension is the text after the last dot, compared case-insensitively; a
				// name without a dot gives lastIndexOf -1, so the whole name is used, and README
				// matches nothing and gets icon_f_inf.
				String ext =currentItem.name.substring(currentItem.name.lastIndexOf(".")+1);
				if(ext.equalsIgnoreCase("pdf"))
				img.setImageResource(R.drawable.icon_f_pdf);
			else if(ext.equalsIgnoreCase("mp3") || ext.equalsIgnoreCase("wma") || ext.equalsIgnoreCase("ogg") || ext.equalsIgnoreCase("amr") || ext.equalsIgnoreCase("m4a") || ext.equalsIgnoreCase("m4p") || ext.equalsIgnoreCase("wav"))
				img.setImageResource(R.drawable.icon_f_mp3);
			else if(ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("tiff")) {
				//load a thumbnail only for non-empty files
				if(currentItem.size != 0){
				PathInfo p = new PathInfo();
				// In mode 0 the path joins the folder currently shown and the name, so dir and
				// a.jpg give dir/a.jpg; in any other mode the item's own path is used. Type 3
				// marks an image request.
				if(DialogManager.mode == 0){
					p.path = String.format("%s/%s", FileManager.currentPath,currentItem.name);
					p.name = currentItem.name;
					p.type = 3;
				}else{
					
					p.path = currentItem.path;
					p.name = currentItem.name;
					p.type = 3;
				}
					ThumbnailCache.instance.display(p,img,R.drawable.icon_f_jpg );
				}
				else
				img.setImageResource(R.drawable.icon_f_jpg);
			}
			else if(ext.equalsIgnoreCase("zip") || ext.equalsIgnoreCase("gzip") || ext.equalsIgnoreCase("gz"))
				img.setImageResource(R.drawable.icon_f_zip);
			else if(ext.equalsIgnoreCase("m4v") || ext.equalsIgnoreCase("wmv") || ext.equalsIgnoreCase("3gp") || ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("mpg") || ext.equalsIgnoreCase("mpeg") || ext.equalsIgnoreCase("asf") || ext.equalsIgnoreCase("avi"))
				{
				//load a thumbnail only for non-empty files
				if(currentItem.size != 0){
					PathInfo p = new PathInfo();
					// Same request as for images but with type 4; the grid passes icon_f_jpg here
					// too, while an empty video file gets icon_f_avi.
					if(DialogManager.mode == 0){
						p.path = String.format("%s/%s", FileManager.currentPath,currentItem.name);
						p.name = currentItem.name;
						p.type = 4;
					}else{
						
						p.path = currentItem.path;
						p.name = currentItem.name;
						p.type = 4;
					}
					
					ThumbnailCache.instance.display(p,img,R.drawable.icon_f_jpg );
					
				}
				else
					img.setImageResource(R.drawable.icon_f_avi);
				}
			else if(ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx"))
				img.setImageResource(R.drawable.icon_f_doc);
			else if(ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("xlsx"))
				img.setImageResource(R.drawable.icon_f_xls);
			else if(ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx"))
				img.setImageResource(R.drawable.icon_f_ppt);
			else if(ext.equalsIgnoreCase("html"))
				img.setImageResource(R.drawable.icon_f_html);
			else if(ext.equalsIgnoreCase("xml"))
				img.setImageResource(R.drawable.icon_f_xml);
			else if(ext.equalsIgnoreCase("conf"))
				img.setImageResource(R.drawable.icon_f_conf);
			else if(ext.equalsIgnoreCase("inf"))
				img.setImageResource(R.drawable.icon_f_inf);
			else if(ext.equalsIgnoreCase("apk"))
				img.setImageResource(R.drawable.icon_f_apk);
			else if(ext.equalsIgnoreCase("jar"))
				img.setImageResource(R.drawable.icon_f_jar);
			else if(ext.equalsIgnoreCase("text")  || ext.equalsIgnoreCase("txt"))
				img.setImageResource(R.drawable.icon_f_txt);
			else if(ext.equalsIgnoreCase("css"))
				img.setImageResource(R.drawable.icon_f_css);
			
			else
			img.setImageResource(R.drawable.icon_f_inf);
				
			}
		}
		
		catch(OutOfMemoryError e){
			
			// Frees the older half of the tracked cells, then binds this position again into the
			// same view, once, before logging.
			releaseHalfViews();
			// The flag stays true during the nested call, so a second OutOfMemoryError there only
			// releases and logs instead of recursing again. The nested call receives this view as
			// convertView, so it skips inflation and fills this very cell, and its return value is
			// not needed.
			if (!retrying) {
				retrying = true;
				getView(position, view, parent);
				retrying = false;
			}
			Log.e("ERROR", e.toString());
		}
		catch(Exception e){
			
			// Any other failure, such as a missing icon view, is logged and the partly bound cell
			// is still returned.
			Log.e("ERROR", e.toString());
		}
		
		
		
		}
		return view;
		
		
	}

}
