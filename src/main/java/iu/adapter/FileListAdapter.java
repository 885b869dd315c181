/*
 * Binds FileItem entries to list rows showing an icon, the name, the size and the modified time.
 * getView reuses or inflates a row, sizes the row and icon from the screen-size and icon-size
 * settings and applies them, formats the modification time, then picks an icon by directory flag
 * or file extension. Image and video files with a non-zero size go to the shared ThumbnailCache.
 * Rows are tracked by weak reference when inflated, so running out of memory can release the older
 * half and bind again once; clear() must come last, since getView reads the fields it nulls.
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
import java.util.Calendar;
import java.util.List;

public class FileListAdapter extends ArrayAdapter implements Marker{

	private FileItem currentItem;
	private ArrayList items;
	private Context context;
	/**
	 * Weak references to rows in inflation order; each row is added once, when it is created.
	 */
	private List viewRefs = new ArrayList();
	// Set while getView binds a position again after running out of memory.
	private boolean retrying = false;
	
	public FileListAdapter(Context context, int textViewResId, ArrayList items) {
			
			super(context, textViewResId, items);	
			this.items =items;
			this.context = context;
	}

	/**
	 * Hands the older half, rounded down, of the tracked rows to ReferenceUtil.release and
	 * requests a garbage collection; with 5 references idx is 2, so indices 0 and 1 are released.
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
	 * Drops the data and the context and releases every tracked row; afterwards getView cannot
	 * bind, as it reads both fields.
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
				if(view == null){
					LayoutInflater vi = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = vi.inflate(R.layout.listitem, null);
					viewRefs.add(new WeakReference(view));
				}
		
		currentItem = (FileItem) this.items.get(position);
		FileItem item = currentItem;
		// The sizing below also runs inside the try, so a failure there is caught and logged and
		// the row is returned as far as it was bound.
		try{
		if (item != null) {
			//icon
			RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.rel);
			ImageView img =(ImageView) view.findViewById(R.id.icon);
			//name
			TextView text =(TextView) view.findViewById(R.id.textName);
			//size
			TextView textBytes = (TextView) view.findViewById(R.id.textSize);
			//modified date
			TextView text_2 = (TextView) view.findViewById(R.id.textModify);
			
			
			
			ViewGroup.LayoutParams relParams;
			relParams = rel.getLayoutParams();
			ViewGroup.LayoutParams imgParams;
			imgParams = img.getLayoutParams();
			
			// For screenSize 0 the text size follows iconSize (9, 11 or 13), and for the other
			// branches it is fixed. Any screenSize other than 0 or 1 takes the large branch, where
			// iconSize 1 gives a row 190 high and an icon 170 by 170. Only the row height is set;
			// its width stays as it was.
			if(Settings.instance.screenSize == 0){
			//small icons
			if(Settings.instance.iconSize == 0) {
				relParams.height = (int)(100);
				imgParams.width = (int)(90);
				imgParams.height = (int)(90);
				
				text.setTextSize(9);
			}
			else if(Settings.instance.iconSize == 1)
			{
				relParams.height = (int)(120);
				imgParams.width = (int)(110);
				imgParams.height = (int)(110);
				text.setTextSize(11);
			}
			else
			{
				relParams.height = (int)(140);
				imgParams.width = (int)(130);
				imgParams.height = (int)(130);
				text.setTextSize(13);
			}
			}//small ends

			else if(Settings.instance.screenSize == 1){
				if(Settings.instance.iconSize == 0) {
					relParams.height = (int)(120);
					imgParams.width = (int)(110);
					imgParams.height = (int)(110);
				}
				else if(Settings.instance.iconSize == 1)
				{
					relParams.height = (int)(140);
					imgParams.width = (int)(130);
					imgParams.height = (int)(130);
				}
				else
				{
                	relParams.height = (int)(160);
					imgParams.width = (int)(150);
					imgParams.height = (int)(150);
				}
				
				text.setTextSize(11);
				}//med ends

			else {
				if(Settings.instance.iconSize == 0) {
					relParams.height = (int)(170);
					imgParams.width = (int)(150);
					imgParams.height = (int)(150);
				}
				else if(Settings.instance.iconSize == 1)
				{
					relParams.height = (int)(190);
					imgParams.width = (int)(170);
					imgParams.height = (int)(170);
				}
				else
				{
					relParams.height = (int)(220);
					imgParams.width = (int)(200);
					imgParams.height = (int)(200);
				}
				text.setTextSize(12);
				}//large ends
			
				// Setting the changed params back makes both views lay out with the new sizes.
				rel.setLayoutParams(relParams);
				img.setLayoutParams(imgParams);
			//format modified date
			Calendar instance = Calendar.getInstance();
			// modified is read as milliseconds since the epoch and shown in the device's default
			// time zone.
			instance.setTimeInMillis(currentItem.modified);
			
			
			
			int hours = instance.get(Calendar.HOUR_OF_DAY);	
			String s = "";
			
			// Twelve-hour form: 14:05 shows as "PM 2:5" because minutes are not zero-padded. Noon
			// shows PM 12 and midnight AM 0. The month is zero-based in Calendar, hence +1.
			if(hours >= 12){
			if(hours > 12) hours -= 12;
			s = String.format("%s/%s/%s PM %d:%s",instance.get(Calendar.YEAR),instance.get(Calendar.MONTH)+1,instance.get(Calendar.DATE),hours,instance.get(Calendar.MINUTE));	
			}
			else
			{
				s = String.format("%s/%s/%s AM %s:%s",instance.get(Calendar.YEAR),instance.get(Calendar.MONTH)+1,instance.get(Calendar.DATE),hours,instance.get(Calendar.MINUTE));	
			}
			
			if(text !=null)
				text.setText(currentItem.name);
			
			
			
			
			
			// Directories show an empty size; files show FileManager.instance.formatSize of the
			// byte count.
			if (textBytes != null) {
				if(currentItem.directory){
					textBytes.setText("");
				}
				else
				textBytes.setText(String.format("%s", FileManager.instance.formatSize(currentItem.size)));
			
				
			}
			
			if (text_2 != null) {
			
				text_2.setText(s);
			
			}
			
			
			
			if(rel != null && img != null){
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
				// name without a dot yields the whole name, which usually falls through to
				// icon_f_inf.
				String ext =currentItem.name.substring(currentItem.name.lastIndexOf(".")+1);
				if(ext.equalsIgnoreCase("pdf"))
				img.setImageResource(R.drawable.icon_f_pdf);
			else if(ext.equalsIgnoreCase("mp3") || ext.equalsIgnoreCase("wma") || ext.equalsIgnoreCase("ogg") || ext.equalsIgnoreCase("amr") || ext.equalsIgnoreCase("m4a") || ext.equalsIgnoreCase("m4p") || ext.equalsIgnoreCase("wav"))
				img.setImageResource(R.drawable.icon_f_mp3);
			else if(ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("tiff")) {
				//load a thumbnail only for non-empty files
				if(currentItem.size != 0){
				PathInfo p = new PathInfo();
				// Mode 0 joins the folder currently shown with the name; any other mode uses the
				// item's own path. Type 3 marks an image request.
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
					if(DialogManager.mode == 0){
						p.path = String.format("%s/%s", FileManager.currentPath,currentItem.name);
						p.name = currentItem.name;
						p.type = 4;
					}else{
						
						p.path = currentItem.path;
						p.name = currentItem.name;
						p.type = 4;
					}
					
					// Video requests use type 4 and pass icon_f_avi, the same drawable an empty
					// video gets.
					ThumbnailCache.instance.display(p,img,R.drawable.icon_f_avi );
					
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

		}
		catch(OutOfMemoryError e){
			
			// Frees the older half of the tracked rows, then binds this position again into the
			// same view, once.
			releaseHalfViews();
			// The flag stays true during the nested call, so a second OutOfMemoryError there only
			// releases and logs. The nested call reuses this view, so it skips inflation and fills
			// the same row.
			if (!retrying) {
				retrying = true;
				getView(position, view, parent);
				retrying = false;
			}
			Log.e("ERROR", e.toString());
		}
		catch(Exception e){
			
			// Any other failure is logged and the partly bound row is still returned.
			Log.e("ERROR", e.toString());
		}
		return view;
	}

	
}
