/*
 * Backs an expandable list of four settings panels and keeps every setting in SharedPreferences,
 * so a panel rebuilt later shows the saved values. The group position picks the panel. Position 0
 * is text input, which changes shape with a saved tab position. Position 1 is foreground and
 * background colours, edited through a picker dialog. Position 2 is a logo picked from a built-in
 * grid or from a file. Position 3 is a plain layout. Panels share state through fields: the colour
 * labels, the logo view and the typed texts always belong to the most recently built panel.
 */
package reader.qrcode.scanner.generator.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.danielnilsson9.colorpickerview.view.ColorPanelView;
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView.OnColorChangedListener;

import java.util.HashMap;
import java.util.List;

import reader.qrcode.scanner.generator.R;
import reader.qrcode.scanner.generator.utils.ExpandableHeightGridView;
import reader.qrcode.scanner.generator.utils.FileChooser;

public class ExpandableListAdapterTwitter extends BaseExpandableListAdapter
{
	/**
	 * Owning activity; used for inflating, resources, preferences, dialogs and starting
	 * FileChooser.
	 */
	private Activity _context;
	private List<String> _listDataHeader; // header titles
	
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;
	/**
	 * Group position plus one is compared with these to choose the child layout, so group 0 maps
	 * to CHILD_TYPE_1.
	 */
	private static final int CHILD_TYPE_1 = 1;
	private static final int CHILD_TYPE_2 = 2;
	private static final int CHILD_TYPE_3 = 3;
	private static final int CHILD_TYPE_4 = 4;

	/**
	 * Points at the logo view of whichever logo child this adapter inflated most recently.
	 */
	public ImageView image_logo;
	/**
	 * Set each time a colour panel is inflated, so the dialog's OK button updates the labels of
	 * the latest colour panel.
	 */
	TextView tv_background,tv_foreground;
	/**
	 * One header icon per group; with four entries, getGroupView supports group positions 0 to 3
	 * only.
	 */
	private Integer[] listimages = {
			R.drawable.ic_content, R.drawable.ic_color1, R.drawable.ic_image, R.drawable.ic_design
	};

	/**
	 * Mirrors the first text field on every keystroke; it starts empty until the user types.
	 */
	String mainText = "";
	/**
	 * Both start as a lone newline and the watchers rebuild them as a newline followed by the
	 * text. They are kept only in memory, unlike mainText.
	 */
	String subjectText = "\n";
	String messageText = "\n";

	public ExpandableListAdapterTwitter(Activity context, List<String> listDataHeader,
									   HashMap<String, List<String>> listChildData)
	
	{
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosititon)
	{
		// Looks up the header title for the group, then takes that title's child list at the given
		// index.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are unique only within a group, which matches hasStableIds returning false.
		return childPosition;
	}
	
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent)
	{
		// When changing the type, we need to reinflate the view.
		int type = getChildType(groupPosition, childPosition);
		
		LayoutInflater inflater = _context.getLayoutInflater();
		// A passed-in view is reused only when its tag equals groupPosition + 1. Each branch below
		// tags the new view with the value from getChildType, so reuse depends on that value
		// matching.
		if (view == null || (Integer)view.getTag() != groupPosition+1) 
		{
			
			switch (groupPosition+1) {
			
			case CHILD_TYPE_1:
				
				view = inflater.inflate(R.layout.child_content,null);
				view.setTag(type);

				final String[] MAIN_TEXT_TITLE = _context.getResources().getStringArray(R.array.EdittextMainTitles);
				final String[] MAIN_TEXT_HINT = _context.getResources().getStringArray(R.array.EdittextMainHints);

				final EditText et_main =(EditText)view.findViewById(R.id.et_miantext);
				final TextView tv_main =(TextView) view.findViewById(R.id.tv_title);

				final EditText et_main2 =(EditText)view.findViewById(R.id.et_miantext2);
				final TextView tv_main2 =(TextView) view.findViewById(R.id.tv_title2);

				final EditText et_main3 =(EditText)view.findViewById(R.id.et_miantext3);
				final TextView tv_main3 =(TextView) view.findViewById(R.id.tv_title3);


				et_main2.setVisibility(View.GONE);
				et_main3.setVisibility(View.GONE);
				tv_main2.setVisibility(View.GONE);
				tv_main3.setVisibility(View.GONE);



				// Restores the last saved main text before the watcher is attached, so restoring
				// does not write the same value back.
				et_main.setText(_context.getSharedPreferences("PREF_MAIN_TWITTER", Context.MODE_PRIVATE).getString("MAIN_TWITTER",""));

				et_main.setFocusableInTouchMode(true);

				et_main.addTextChangedListener(new TextWatcher()
				{
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						// Each keystroke also commits the full text synchronously, so the saved
						// value always matches the field.
						mainText = "" + s;
						
						SharedPreferences.Editor pre_mainTXT = _context.getSharedPreferences("PREF_MAIN_TWITTER", Context.MODE_PRIVATE).edit();
						pre_mainTXT.putString("MAIN_TWITTER", s +"");
						pre_mainTXT.commit();
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});

				et_main2.addTextChangedListener(new TextWatcher()
				{
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						// Not persisted; a newly inflated panel starts these fields empty while
						// the strings keep their old values.
						subjectText = "\n" + s;
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});

				et_main3.addTextChangedListener(new TextWatcher()
				{
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						messageText = "\n" + s;
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
				
				// The saved tab position decides the title, hint, input type and which extra
				// fields show. Positions with no case keep the layout defaults, with the extra
				// fields hidden.
				SharedPreferences prefs = _context.getSharedPreferences("PREF_TAB_POSITION", Context.MODE_PRIVATE);
				int tab_pos = prefs.getInt("TAB_POSITION",0);
				
				switch (tab_pos)
				{
				case 0:
					tv_main.setText(MAIN_TEXT_TITLE[0]);
					et_main.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
					et_main.setHint(MAIN_TEXT_HINT[0]);
					break;

				case 1:
					tv_main.setText(MAIN_TEXT_TITLE[1]);
					et_main.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
					et_main.setHint(MAIN_TEXT_HINT[1]);
					// The layout height is set in pixels, so the multi-line field keeps this size
					// whatever the screen density.
					et_main.getLayoutParams().height = 600;
					break;

				// Position 2 is the only case that reveals the subject and message fields; the
				// main field takes title and hint index 2.
				case 2:

					et_main2.setVisibility(View.VISIBLE);
					et_main3.setVisibility(View.VISIBLE);
					tv_main2.setVisibility(View.VISIBLE);
					tv_main3.setVisibility(View.VISIBLE);
					tv_main.setText(MAIN_TEXT_TITLE[2]);
					et_main.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					et_main.setHint(MAIN_TEXT_HINT[2]);

					tv_main2.setText("Subject");
					et_main2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);
					et_main2.setHint("");

					tv_main3.setText("Message");
					et_main3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
					et_main3.setHint("");
					et_main3.getLayoutParams().height = 600;
					break;

					// Uses index 6 of both string arrays, so those arrays need at least seven
					// entries.
					case 6:
					tv_main.setText(MAIN_TEXT_TITLE[6]);
					et_main.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
					et_main.setHint(MAIN_TEXT_HINT[6]);
					break;
				}
				// Ends the content case; without it the code would fall through and also inflate
				// the colour layout.
				break;
				
				
			case CHILD_TYPE_2:
				// Inflate the color child
				view = inflater.inflate(R.layout.child_color, null);
				view.setTag(type);

				tv_foreground = (TextView) view.findViewById(R.id.tv_foreground);
				tv_background = (TextView) view.findViewById(R.id.tv_background);

				final ImageView iv_foreground = (ImageView) view.findViewById(R.id.iv_foreground);
				final ImageView iv_background = (ImageView) view.findViewById(R.id.iv_background);

				Button btnRefresh = (Button) view.findViewById(R.id.btnRefresh);

				// Reset writes the defaults, then reads them back to repaint the swatch and label
				// of this panel.
				btnRefresh.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						// Reset both colors to their defaults in shared preferences

						SharedPreferences.Editor pref_foreground =
								PreferenceManager.getDefaultSharedPreferences(_context).edit();
						// Opaque black. It is also the foreground default
						// everywhere this key is read.
						pref_foreground.putInt("color_3", Color.BLACK);
						pref_foreground.commit();

						int colour_saved = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.BLACK);
		            	iv_foreground.setBackgroundColor(colour_saved);
		            	// The label is the ARGB int in hex: black (0xFF000000) shows as "0XFF000000"
		            	// and white as "0XFFFFFFFF".
		            	tv_foreground.setText("0X" + Integer.toHexString(colour_saved).toUpperCase());

						// A second editor on the same default preferences; the two commits happen
						// one after the other.
						SharedPreferences.Editor pref_background =
								PreferenceManager.getDefaultSharedPreferences(_context).edit();
						// Opaque white, the background default.
						pref_background.putInt("color_4", Color.WHITE);
						pref_background.commit();

						// Reads back the value committed just above, so normally white comes back
						// here.
						int backgroundcolour_saved = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.BLACK);
		            	iv_background.setBackgroundColor(backgroundcolour_saved);
		            	tv_background.setText("0X" + Integer.toHexString(backgroundcolour_saved).toUpperCase() );
					}
				});

				// These read defaults match the reset values, so a first run shows black on white.
				int foreground_colour_saved = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.BLACK);

		    	int background_colour_saved = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.WHITE);

				iv_foreground.setBackgroundColor(foreground_colour_saved);
				iv_background.setBackgroundColor(background_colour_saved);

				tv_foreground.setText("0X" + Integer.toHexString(foreground_colour_saved).toUpperCase() );
				tv_background.setText("0X" + Integer.toHexString(background_colour_saved).toUpperCase() );

		    	// The swatch and the hex label of each colour open the same dialog: 0 for
		    	// foreground and 1 for background.
		    	iv_foreground.setOnClickListener(new OnClickListener()
		    	{
		    		@Override
		    		public void onClick(View v)
		    		{
		    			ShowColorDialog(0,iv_foreground,iv_background);
		    		}
		    	});

		    	tv_foreground.setOnClickListener(new OnClickListener()
		    	{
		    		@Override
		    		public void onClick(View v)
		    		{
		    			ShowColorDialog(0,iv_foreground,iv_background);
		    		}
		    	});

		    	iv_background.setOnClickListener(new OnClickListener()
		    	{
		    		@Override
		    		public void onClick(View v)
		    		{
		    			ShowColorDialog(1,iv_foreground,iv_background);
		    		}
		    	});

		    	tv_background.setOnClickListener(new OnClickListener()
		    	{
		    		@Override
		    		public void onClick(View v)
		    		{
		    			ShowColorDialog(1,iv_foreground,iv_background);
		    		}
		    	});

				break;
				
			case CHILD_TYPE_3:
				
				// Inflate the logo child
				view = inflater.inflate(R.layout.child_image, null);
				view.setTag(type);

				// Order matters: a grid click position indexes this array, which is the same array
				// given to the grid's adapter.
				final int [] imageId = {
						R.drawable.facebook, R.drawable.telegram, R.drawable.twitter,
						R.drawable.vk, R.drawable.google_plus, R.drawable.youtube,
						R.drawable.github, R.drawable.gmail, R.drawable.linkedin,
						R.drawable.pinterest, R.drawable.soundcloud, R.drawable.yahoo
				};

				CustomGrid adapter = new CustomGrid(_context, imageId);
				ExpandableHeightGridView grid_logo=(ExpandableHeightGridView) view.findViewById(R.id.gridview);
				grid_logo.setAdapter(adapter);
				grid_logo.setExpanded(true);

				// Other code reaching the field sees this view until another logo child is
				// inflated.
				image_logo=(ImageView) view.findViewById(R.id.iv_logo);

				final Button btn_upload = (Button)view.findViewById(R.id.btn_upload);
				final Button btn_remove = (Button)view.findViewById(R.id.btn_remove);

				btn_upload.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Only starts the chooser. The file pick is shown when this panel is next
						// built with the file marker saved.
						Intent upload = new Intent(_context,FileChooser.class);
						_context.startActivity(upload);
					}
				});

				btn_remove.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor pre_main_logo = _context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).edit();
						// Stores -1, the value the check below treats as no logo. The name entry
						// is left in place but is not read while the id is -1.
						pre_main_logo.putInt("MAIN_LOGO", -1);
						pre_main_logo.commit();
						image_logo.setImageDrawable(_context.getResources().getDrawable(R.drawable.nologo));
						
					}
				});
				
				SharedPreferences prefs_logo = _context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE);
				// Otherwise this holds a drawable resource id written by the grid click below, with
				// its name in MAIN_LOGO_NAME, or the file marker.
				int logo_id = prefs_logo.getInt("MAIN_LOGO",-1);
				
				// If the id is -1, the layout's default image stays.
				if(logo_id != -1)
				{
					// 123456789 marks a logo picked from a file
					if(logo_id != 123456789)
					{
						// The drawable is found from the saved resource name through
						// getIdentifier, not from the saved int. A missing name falls back to
						// "nologo".
						image_logo.setImageDrawable(_context.getResources().getDrawable(_context.getResources().getIdentifier(_context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).getString("MAIN_LOGO_NAME", "nologo"), "drawable", _context.getPackageName())));
					}
					
					else
					{
						 // Uses the bitmap held in FileChooser's static field; a null bitmap
						 // leaves the view with no image.
						 image_logo.setImageBitmap(FileChooser.myBitmap);
					}
				}
				
				grid_logo.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View v, int position, long id)
					{
						// Shows the picked logo at once, then saves both its id and its entry name
						// for the lookup above.
						image_logo.setImageDrawable(_context.getResources().getDrawable(imageId[position]));
						
						SharedPreferences.Editor pre_main_logo = _context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).edit();
						pre_main_logo.putInt("MAIN_LOGO", imageId[position]);
						pre_main_logo.putString("MAIN_LOGO_NAME", _context.getResources().getResourceEntryName(imageId[position]));
						pre_main_logo.commit();
					}
				});
				
				break;

			// Only inflates and tags the layout; no listeners or preference values are attached.
			case CHILD_TYPE_4:

				// Inflate the design child
				view = inflater.inflate(R.layout.child_design, null);
				view.setTag(type);



				break;
		}
			
		}
		
		// No cases, so the view returned below is whichever one the switch above produced.
		switch (type) {
		}

		return view;

	}
	
	/**
	 * Opens a picker dialog for one colour. A _type of 0 edits "color_3" (foreground) and any
	 * other value edits "color_4" (background). OK saves the choice and repaints the swatch passed
	 * in and the shared label field.
	 */
	private void ShowColorDialog(int _type, final ImageView iv_foreground, final ImageView iv_background)
	{
		final Dialog dialog = new Dialog(_context);
		dialog.setContentView(R.layout.color_picker_dialog);
		dialog.setTitle("Choose the Color");
		
		// Same default per key as the panel uses, so the dialog opens on the colour the swatch
		// shows.
		int colour_saved;
		// Check type of Dialog
		if(_type==0)
		{
	    	colour_saved = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.BLACK);
		}
		
		else
		{
	    	colour_saved = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.WHITE);
		}

		// attach a color picker dialog to help pick a color
		final ColorPickerView mColorPickerView = (ColorPickerView) dialog.findViewById(R.id.colorpickerview__color_picker_view);
		// The old panel keeps the saved colour as a reference, and the new panel follows the
		// picker.
		final ColorPanelView mOldColorPanelView = (ColorPanelView) dialog.findViewById(R.id.colorpickerview__color_panel_old);
		final ColorPanelView mNewColorPanelView = (ColorPanelView) dialog.findViewById(R.id.colorpickerview__color_panel_new);
		Button btnOk = (Button) dialog.findViewById(R.id.okButton);
		Button btnCancel = (Button) dialog.findViewById(R.id.cancelButton);
		 
		((LinearLayout) mOldColorPanelView.getParent()).setPadding(
				mColorPickerView.getPaddingLeft(), 0,
				mColorPickerView.getPaddingRight(), 0);
		
		mColorPickerView.setOnColorChangedListener(new OnColorChangedListener() {

			@Override
			public void onColorChanged(int newColor) {

				// Reads the picker's current colour instead of newColor; both come from the same
				// change.
				mNewColorPanelView.setColor(mColorPickerView.getColor());

			}
		});
		
		// Seeds the picker with the saved colour; OK saves this unchanged value if the user does
		// not move the picker.
		mColorPickerView.setColor(colour_saved,true);
		mOldColorPanelView.setColor(colour_saved);

		btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
     
				// Save the selected color into shared preferences
		    	if(_type==0)
		    	{
		    		
		    		SharedPreferences.Editor pref_foreground = PreferenceManager.getDefaultSharedPreferences(_context).edit();
		    		pref_foreground.putInt("color_3", mColorPickerView.getColor());
		    		pref_foreground.commit();
		    		
		    		// Reads back the colour just committed. The white default applies only if the key
		    		// is absent.
		    		int colour_saved = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.WHITE);
		        	// The swatch is the one captured when the dialog was opened, but tv_foreground
		        	// is the field, so it is the label of the latest colour panel.
		        	iv_foreground.setBackgroundColor(colour_saved);
		        	tv_foreground.setText("0X" + Integer.toHexString(colour_saved).toUpperCase() );
		    	}
		    	else
		    	{
		    		SharedPreferences.Editor pref_background = PreferenceManager.getDefaultSharedPreferences(_context).edit();
		    		pref_background.putInt("color_4", mColorPickerView.getColor());
		    		pref_background.commit();
		    		
		    		// The black default differs from the white used elsewhere. It applies only if
		    		// the key is missing, and the commit just above wrote it.
		    		int backgroundcolour_saved = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.BLACK);
		        	iv_background.setBackgroundColor(backgroundcolour_saved);
		        	tv_background.setText("0X" + Integer.toHexString(backgroundcolour_saved).toUpperCase() );
		    	}
		    	
            	// Dismissed only after saving, so Cancel is the path that leaves the preferences
            	// unchanged.
            	dialog.dismiss();
           
            	}
        });
     
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                  dialog.dismiss();
            }
        });

        dialog.show();		
		
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Throws a NullPointerException if the header title has no entry in the child map.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
	}
	
	@Override
	public Object getGroup(int groupPosition)
	{
		return this._listDataHeader.get(groupPosition);
	}
	
	@Override
	public int getGroupCount()
	{
		return this._listDataHeader.size();
	}
	
	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		
		String headerTitle = (String) getGroup(groupPosition);
		
		// Recycled group views are reused as they are, and the icon and title below are reset on
		// every call.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.list_group, null);

		}

			// Define the view for the group "G"


		final ImageView iv_group = (ImageView) convertView.findViewById(R.id.iv_group);
		// Group positions of 4 or more would index past the four icons and throw.
		iv_group.setBackgroundResource(listimages[groupPosition]);

			TextView lblListHeader = (TextView) convertView
					.findViewById(R.id.lblListHeader);
			// A null typeface with BOLD makes the default font bold.
			lblListHeader.setTypeface(null, Typeface.BOLD);
			lblListHeader.setText(headerTitle);


		return convertView;
	}
	
	@Override
	public boolean hasStableIds()
	{
		return false;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

}
