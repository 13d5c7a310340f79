/*
 * Adapter for a four-group expandable settings list whose children edit what goes into a generated
 * code: typed content, foreground and background colours, a logo, and a design panel. Each group
 * position maps to its own child layout, and every edit is written straight to SharedPreferences,
 * so the values outlive the views. Content is stored under PREF_MAIN_PHONE, the colours as color_3
 * and color_4 in the default preferences, and the logo under PREF_MAIN_LOGO. The colour dialog
 * reads and writes the same keys as the colour child, and it updates labels kept in fields by the
 * last colour child built.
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

import java.util.HashMap;
import java.util.List;

import reader.qrcode.scanner.generator.R;
import reader.qrcode.scanner.generator.utils.ExpandableHeightGridView;
import reader.qrcode.scanner.generator.utils.FileChooser;

public class ExpandableListAdapterPhone extends BaseExpandableListAdapter {
	private Activity _context;
	/**
	 * Group titles in display order; position 0 gets the content child, 1 colours, 2 the logo grid
	 * and 3 the design child.
	 */
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;
	/**
	 * Group icons indexed by group position, so at most four groups can be shown before
	 * getGroupView goes out of bounds.
	 */
	private Integer[] listimages = { R.drawable.ic_content, R.drawable.ic_color1,
		R.drawable.ic_image, R.drawable.ic_design };

	/**
	 * Latest text of each content field, kept by the text watchers; subject and message keep a
	 * leading newline, so typing "Hi" in the subject field gives "\nHi".
	 */
	String mainText = "";
	String subjectText = "\n";
	String messageText = "\n";
	/**
	 * Colour labels held in fields so ShowColorDialog can update them; they point at the most
	 * recently inflated colour child.
	 */
	TextView tv_foreground;
	TextView tv_background;
	private static final int CHILD_TYPE_1 = 1;
	private static final int CHILD_TYPE_2 = 2;
	private static final int CHILD_TYPE_3 = 3;
	private static final int CHILD_TYPE_4 = 4;
	public ImageView image_logo;


	/**
	 * Keeps the activity because inflation, resources, preferences and starting FileChooser all go
	 * through it.
	 */
	public ExpandableListAdapterPhone(Activity context,
			List<String> listDataHeader,
			HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	/**
	 * Child ids are plain positions and hasStableIds is false, so the list does not rely on them
	 * to track items.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Builds the child for a group by switching on groupPosition + 1, so group 0 matches
	 * CHILD_TYPE_1 and so on; wiring listeners and restoring saved values all happen while the
	 * view is inflated.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		LayoutInflater inflater = _context.getLayoutInflater();

		final int childType = getChildType(groupPosition, childPosition);
		// A recycled view is reused only when its tag equals groupPosition + 1; otherwise a fresh
		// layout is inflated and tagged with the child type.
		if (convertView == null
				|| (Integer) convertView.getTag() != groupPosition + 1) {
			switch (groupPosition + 1) {
			case CHILD_TYPE_1:
				convertView = inflater.inflate(R.layout.child_content, null);
				convertView.setTag(childType);
				
				TextView tv_title;
				TextView tv_title2;
				TextView tv_title3;
				EditText et_miantxt;
				EditText et_miantxt2;
				EditText et_miantxt3;
				// Both arrays are indexed by the saved tab position 0 to 3, so each needs at least
				// four entries.
				String[] edittext_title = _context.getResources().getStringArray(R.array.EdittextMainTitles);
				String[] edittext_hint = _context.getResources().getStringArray(R.array.EdittextMainHints);

				et_miantxt = (EditText) convertView
						.findViewById(R.id.et_miantext);
				tv_title = (TextView) convertView.findViewById(R.id.tv_title);

				et_miantxt2 = (EditText) convertView
						.findViewById(R.id.et_miantext2);
				tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);

				et_miantxt3 = (EditText) convertView
						.findViewById(R.id.et_miantext3);
				tv_title3 = (TextView) convertView.findViewById(R.id.tv_title3);

				// The subject and message rows start hidden; only the email case below shows them.
				et_miantxt2.setVisibility(View.GONE);
				et_miantxt3.setVisibility(View.GONE);

				tv_title2.setVisibility(View.GONE);
				tv_title3.setVisibility(View.GONE);
	
				// Restores the last saved main text so it survives the view being rebuilt.
				et_miantxt.setText(_context.getSharedPreferences("PREF_MAIN_PHONE", Context.MODE_PRIVATE)
						.getString("MAIN_PHONE", ""));
				
				et_miantxt.setFocusableInTouchMode(true);
				et_miantxt.addTextChangedListener(new TextWatcher() {

					public void afterTextChanged(Editable s) {
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// mainText and the preference both hold the latest full text.
						mainText = "" + s;
						// Every keystroke commits synchronously, so the stored value never lags
						// behind the field.
						SharedPreferences.Editor editor =_context.getSharedPreferences("PREF_MAIN_PHONE", Context.MODE_PRIVATE).edit(); // 0 - for private mode
								editor.putString("MAIN_PHONE", s + "");
								editor.commit(); // commit changes

					}
				});
				et_miantxt2.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable s) {
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						subjectText = "\n" + s;
					}
				});
				et_miantxt3.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable s) {
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						messageText = "\n" + s;
					}
				});
				
				// The saved tab picks the form: 0 a URI field, 1 a tall multi-line text field, 2
				// email with subject and message, 3 a phone number; any other value leaves the
				// single field with no title or hint set.
				switch(_context.getSharedPreferences("PREF_TAB_POSITION", Context.MODE_PRIVATE)
		                 .getInt("TAB_POSITION", 0)){
				    case 0:		et_miantxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
								et_miantxt.setHint(edittext_hint[0]);
								tv_title.setText(edittext_title[0]);
								break;
				    case 1:		et_miantxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
								et_miantxt.setHint(edittext_hint[1]);
								tv_title.setText(edittext_title[1]);
								// Fixed height in pixels, so the field's real size changes with
								// screen density.
								et_miantxt.getLayoutParams().height = 600;
								break;
					// Email is the only mode with three fields; the subject and message watchers
					// fill subjectText and messageText.
					case 2: 	et_miantxt2.setVisibility(View.VISIBLE);
								et_miantxt3.setVisibility(View.VISIBLE);
								tv_title2.setVisibility(View.VISIBLE);
								tv_title3.setVisibility(View.VISIBLE);
								tv_title.setText(edittext_title[2]);
								et_miantxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
								et_miantxt.setHint(edittext_hint[2]);
								tv_title2.setText("Subject");
								et_miantxt2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);
								et_miantxt2.setHint("");
								tv_title3.setText("Message");
								et_miantxt3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
								et_miantxt3.setHint("");
								et_miantxt3.getLayoutParams().height = 600;
								break;
					case 3: 	et_miantxt.setInputType(InputType.TYPE_CLASS_PHONE);
								et_miantxt.setHint(edittext_hint[3]);
								tv_title.setText(edittext_title[3]);
								break;
		                
		                }
				break;
			case CHILD_TYPE_2:

				// Colour child: two swatches with hex labels, each opening the shared colour
				// dialog, plus a reset button.
				convertView = inflater.inflate(R.layout.child_color, null);
				convertView.setTag(childType);
				
				tv_foreground = (TextView) convertView
						.findViewById(R.id.tv_foreground);
				tv_background = (TextView) convertView
						.findViewById(R.id.tv_background);
				
				final ImageView iv_foreground = (ImageView) convertView
						.findViewById(R.id.iv_foreground);
				final ImageView iv_background = (ImageView) convertView
						.findViewById(R.id.iv_background);
				Button btn_refresh = (Button) convertView
						.findViewById(R.id.btnRefresh);
				
				// Reset stores black as foreground and white as background, then reads them back
				// to repaint the swatches and labels.
				btn_refresh.setOnClickListener(new  OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						SharedPreferences.Editor editor =PreferenceManager.getDefaultSharedPreferences(_context).edit();
						editor.putInt("color_3",Color.BLACK);
						editor.commit();
						int color_3 = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.BLACK);
						iv_foreground.setBackgroundColor(color_3);
						// Integer.toHexString drops leading zeros, so a fully transparent green
						// 0x0000FF00 shows as "0XFF00".
						tv_foreground.setText("0X" + Integer.toHexString(color_3).toUpperCase());
						
						 editor =PreferenceManager.getDefaultSharedPreferences(_context).edit();
						editor.putInt("color_4",Color.WHITE);
						editor.commit();
						int color_4 = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.BLACK);
						iv_background.setBackgroundColor(color_4);
						tv_background.setText("0X" + Integer.toHexString(color_4).toUpperCase());	
						
					}
				});
				
				// Defaults match the reset button: black foreground, white background when nothing
				// is saved.
				int color_3 = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.BLACK);
				int color_4 = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.WHITE);
				iv_foreground.setBackgroundColor(color_3);
				iv_background.setBackgroundColor(color_4);
				// The label is the ARGB int in hex: black (0xFF000000) shows as "0XFF000000"
				// and white as "0XFFFFFFFF".
				tv_foreground.setText("0X" + Integer.toHexString(color_3).toUpperCase());
				tv_background.setText("0X" + Integer.toHexString(color_4).toUpperCase());
				
				// Swatch and label both open the dialog; type 0 edits color_3, the foreground.
				iv_foreground.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						ShowColorDialog(0, iv_foreground, iv_background);
					}
				});
				
				tv_foreground.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						ShowColorDialog(0, iv_foreground, iv_background);
					}
				});
				
				// Type 1 edits color_4, the background.
				iv_background.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						ShowColorDialog(1, iv_foreground, iv_background);
					}
				});
				tv_background.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						ShowColorDialog(1, iv_foreground, iv_background);
					}
				});
				break;
		
		case CHILD_TYPE_3:
			convertView = inflater.inflate(R.layout.child_image, null);
			convertView.setTag(childType);

			// Preset logos; the grid position indexes this array, so position 0 is the facebook
			// drawable.
			final int[] imageId = {R.drawable.facebook, R.drawable.telegram, R.drawable.twitter,
			R.drawable.vk, R.drawable.google_plus, R.drawable.youtube,
			R.drawable.github, R.drawable.gmail, R.drawable.linkedin, 
			R.drawable.pinterest, R.drawable.soundcloud, R.drawable.yahoo };

			CustomGrid adapter = new CustomGrid(
					this._context, imageId);
			// setExpanded lets the grid size itself to all its rows inside the scrolling list.
			ExpandableHeightGridView grdview_Image = (ExpandableHeightGridView) convertView
					.findViewById(R.id.gridview);
			grdview_Image.setAdapter(adapter);
            grdview_Image.setExpanded(true);
            
            // image_logo is reassigned each time this child is inflated. It always
            // refers to the most recently built logo view.
            image_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			Button btn_Upload = (Button) convertView.findViewById(R.id.btn_upload);
			Button btn_Remove = (Button) convertView.findViewById(R.id.btn_remove);
			
			// Opens FileChooser to pick a logo from storage.
			btn_Upload.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent choose_file = new Intent(_context, FileChooser.class);
					_context.startActivity(choose_file);
				}
			});
			
			// Clearing stores -1, the "no logo" value read below, and shows the nologo drawable.
			btn_Remove.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SharedPreferences.Editor editor = _context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).edit();
					editor.putInt("MAIN_LOGO",-1); // storing logo select
					editor.commit(); 
					image_logo.setImageDrawable(_context.getResources().getDrawable(R.drawable.nologo));
				}
			});
			
		
			
			// MAIN_LOGO is -1 when no logo is chosen. Otherwise it holds a drawable resource id
			// stored by the grid below, and MAIN_LOGO_NAME the name it is looked up by.
			int cust_logo_option = _context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE)
		               .getInt("MAIN_LOGO", -1);
			
			// 123456789 marks a logo picked from a file rather than a drawable
			if(cust_logo_option != -1){
				// Preset logos are found again by resource entry name rather than the stored id,
				// falling back to the name "nologo" if none was saved.
				if(cust_logo_option != 123456789){
					image_logo.setImageDrawable(_context.getResources().getDrawable(_context.getResources().getIdentifier(_context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).getString("MAIN_LOGO_NAME", "nologo"), "drawable", _context.getPackageName())));
				}else{
					// File logos come from the bitmap FileChooser keeps in its static field.
					image_logo.setImageBitmap(FileChooser.myBitmap);
				}
			}
			
			// Picking a preset shows it at once and stores both its resource id and entry name;
			// the restore path above reads the name.
			grdview_Image.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
            	                     int position, long id) {

					image_logo.setImageDrawable(_context.getResources().getDrawable(imageId[position]));
					// Store logo selection
					SharedPreferences.Editor editor = _context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).edit();
					editor.putInt("MAIN_LOGO",imageId[position]); // storing logo select
					editor.putString("MAIN_LOGO_NAME", _context.getResources().getResourceEntryName(imageId[position]));
					editor.commit(); 
				}
			});
		
		break;
	case CHILD_TYPE_4:

		// Design child only inflates its layout; nothing is bound or restored here.
		convertView = inflater.inflate(R.layout.child_design, null);
		convertView.setTag(childType);
		break;
	}
}

	switch (childType) {
	case CHILD_TYPE_1:		
		 break;
	}
	return convertView;
}

	/**
	 * Child count comes from the list mapped to this group's title.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Rebinds icon and title on every call, so a recycled header view always shows the right
	 * group.
	 */
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, final ViewGroup parent) {

		String headerTitle = (String) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group, null);
		}
		ImageView listimage = (ImageView) convertView
				.findViewById(R.id.iv_group);
		// Fails for a group position of four or more, since only four icons exist.
		listimage.setBackgroundResource(listimages[groupPosition]);

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Opens a colour picker for the foreground (type 0) or background (any other type), starting
	 * from the saved colour; OK saves and repaints, Cancel only closes.
	 */
	private void ShowColorDialog(final int _type, final ImageView iv_foreground,
			final ImageView iv_background) {
		final Dialog dialog = new Dialog(_context);
		dialog.setContentView(R.layout.color_picker_dialog);
		dialog.setTitle("Choose the Color");

		//getting color of foreground color and background color from sharedpref.
		int color_picker;
		// Same keys and defaults as the colour child, so the dialog opens on the colour that child
		// shows.
		if (_type == 0) {
			color_picker = PreferenceManager.getDefaultSharedPreferences(
					_context).getInt("color_3", Color.BLACK);
		} else {
			color_picker = PreferenceManager.getDefaultSharedPreferences(
					_context).getInt("color_4", Color.WHITE);
		}

		//assaign view from layout
		final ColorPickerView mColorPickerView = (ColorPickerView) dialog
				.findViewById(R.id.colorpickerview__color_picker_view);
		final ColorPanelView mOldColorPanelView = (ColorPanelView) dialog
				.findViewById(R.id.colorpickerview__color_panel_old);
		final ColorPanelView mNewColorPanelView = (ColorPanelView) dialog
				.findViewById(R.id.colorpickerview__color_panel_new);
		final Button okButton = (Button) dialog.findViewById(R.id.okButton);
		final Button cancelButton = (Button) dialog
				.findViewById(R.id.cancelButton);

		((LinearLayout) mOldColorPanelView.getParent()).setPadding(
				mColorPickerView.getPaddingLeft(), 0,
				mColorPickerView.getPaddingRight(), 0);
		
		// The new-colour panel follows the picker live while the old panel keeps the starting
		// colour for comparison.
		mColorPickerView
				.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
					public void onColorChanged(int newColor) {
						mNewColorPanelView.setColor(mColorPickerView.getColor());
					}
				});
		
		// The listener is set first so that setting the initial colour also updates the new panel.
		mColorPickerView.setColor(color_picker, true);
		mOldColorPanelView.setColor(color_picker);
		
		// Saves the picked colour, then repaints the passed swatch and the label field from the
		// stored value.
		okButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				//assigning selected color to each forground or background
				if (_type == 0) {
					SharedPreferences.Editor editor =PreferenceManager.getDefaultSharedPreferences(_context).edit();
					editor.putInt("color_3",mColorPickerView.getColor());
					editor.commit();
					int color_picker = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.WHITE);
					iv_foreground.setBackgroundColor(color_picker);
					tv_foreground.setText("0X" + Integer.toHexString(color_picker).toUpperCase());
				} else {
					SharedPreferences.Editor editor =PreferenceManager.getDefaultSharedPreferences(_context).edit();
					editor.putInt("color_4",mColorPickerView.getColor());
					editor.commit();
					int color_picker = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.BLACK);
					iv_background.setBackgroundColor(color_picker);
					tv_background.setText("0X" + Integer.toHexString(color_picker).toUpperCase());
				}
				dialog.dismiss();
			}
		});

		// Cancel leaves preferences and the swatches unchanged.
		cancelButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
