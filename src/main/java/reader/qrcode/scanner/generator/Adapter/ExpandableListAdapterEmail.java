/*
 * Backs a four-group expandable editor for content text, foreground and background colors, a logo
 * image, and a fourth group whose layout is only inflated. getChildView picks each group's layout
 * by comparing groupPosition+1 with the CHILD_TYPE constants. It wires that layout's widgets
 * straight to SharedPreferences, so every edit is stored as it happens and read back when the row
 * is rebuilt. The content row's fields depend on an integer tab position read from preferences.
 * The color row and ShowColorDialog share color_3 and color_4 in the default preferences and the
 * tv_foreground and tv_background fields.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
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

/**
 * Group rows come from _listDataHeader, and child rows from the list mapped to each header title
 * in _listDataChild.
 */
public class ExpandableListAdapterEmail extends BaseExpandableListAdapter {

	/**
	 * This adapter's logo view. Each inflation of the image group replaces it with the newest
	 * row's view.
	 */
	public ImageView image_logo;

	/**
	 * Used for inflating, resources, SharedPreferences and starting the file chooser activity, so
	 * it must be an Activity rather than a plain Context.
	 */
	private Activity _context;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;

	/**
	 * Group icons indexed directly by groupPosition, so the adapter can show at most four groups
	 * without going past the array's end.
	 */
	private Integer[] listimages = new Integer[]{
			R.drawable.ic_content,
			R.drawable.ic_color1,
			R.drawable.ic_image,
			R.drawable.ic_design,
	};
	//============MainEditText
	String emailText = "";
	String str1 = "\n";
	String str2 = "\n";



	/**
	 * Keeps references to the caller's list and map, so changes the caller makes to them show up
	 * in the rows.
	 */
	public ExpandableListAdapterEmail(Activity context, List<String> listDataHeader,
									  HashMap<String, List<String>> listChildData) {

		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// A header title with no entry in the map makes HashMap.get return null, and this line
		// then throws a NullPointerException.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {

		LayoutInflater inflater=_context.getLayoutInflater();
		int childType = getChildType(groupPosition, childPosition);
		// A recycled view is reused only when its Integer tag equals groupPosition+1; otherwise
		// the group's layout is inflated and wired again.
		if (convertView == null || ((Integer) convertView.getTag()) != (groupPosition+1)) {
			// Group 0 maps to CHILD_TYPE_1 (content), group 1 to the color row, group 2 to the
			// image row and group 3 to the design row.
			switch (groupPosition+1) {

		// *********************************** MAIN =========================================
				//MAIN
				case CHILD_TYPE_1:
					convertView=inflater.inflate(R.layout.child_content, null);
					convertView.setTag(childType);

					// The title and hint arrays are indexed by tab position 0 to 2, so each needs
					// at least three entries.
					String[] PARTNAMES = _context.getResources().getStringArray(R.array.EdittextMainTitles);
					String[] PARTNAMESHINTS = _context.getResources().getStringArray(R.array.EdittextMainHints);
					final EditText et_main_text= (EditText) convertView.findViewById(R.id.et_miantext);
					final TextView tv_main_title=(TextView)convertView.findViewById(R.id.tv_title);
					final EditText et_main_text2= (EditText) convertView.findViewById(R.id.et_miantext2);
					final TextView tv_main_title2=(TextView)convertView.findViewById(R.id.tv_title2);
					final EditText et_main_text3= (EditText) convertView.findViewById(R.id.et_miantext3);
					final TextView tv_main_title3=(TextView)convertView.findViewById(R.id.tv_title3);

				// Hide ChildViews here
					et_main_text2.setVisibility(View.GONE);
					et_main_text3.setVisibility(View.GONE);
					tv_main_title2.setVisibility(View.GONE);
					tv_main_title3.setVisibility(View.GONE);

					//Set Text from Sharedpreferences
					et_main_text.setText(_context.getSharedPreferences("PREF_MAIN_EMAIL", Context.MODE_PRIVATE).getString("MAIN_EMAIL", ""));
					// Subject and message are restored even while hidden, so switching to tab 2
					// shows the values typed earlier.
					et_main_text2.setText(_context.getSharedPreferences("PREF_MAIN_EMAIL_SUB", Context.MODE_PRIVATE).getString("MAIN_EMAIL_SUB", ""));
					et_main_text3.setText(_context.getSharedPreferences("PREF_MAIN_EMAIL_MES", Context.MODE_PRIVATE).getString("MAIN_EMAIL_MES", ""));

					et_main_text.setFocusableInTouchMode(true);
					// Add TextChangedListener
					et_main_text.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							// Each keystroke also mirrors the text into the emailText field
							// besides storing it.
							emailText = "" + s;
							// commit writes synchronously, so the stored value is current as soon
							// as this listener returns.
							_context.getSharedPreferences("PREF_MAIN_EMAIL", Context.MODE_PRIVATE).edit().putString("MAIN_EMAIL",s+"").commit();
						}

						@Override
						public void afterTextChanged(Editable s) {
						}
					});

					et_main_text2.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							_context.getSharedPreferences("PREF_MAIN_EMAIL_SUB", Context.MODE_PRIVATE).edit().putString("MAIN_EMAIL_SUB",s+"").commit();
						}

						@Override
						public void afterTextChanged(Editable s) {
						}
					});

					et_main_text3.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							_context.getSharedPreferences("PREF_MAIN_EMAIL_MES", Context.MODE_PRIVATE).edit().putString("MAIN_EMAIL_MES",s+"").commit();
						}

						@Override
						public void afterTextChanged(Editable s) {
						}
					});

					// Tab 0 sets up a URI field, tab 1 a tall multi-line field, and tab 2 an email
					// address with subject and message fields; any other value leaves the default
					// layout with the extra fields hidden.
					switch (_context.getSharedPreferences("PREF_TAB_POSITION", Context.MODE_PRIVATE).getInt("TAB_POSITION", 0)) {
						case 0:
							tv_main_title.setText(PARTNAMES[0]);
							et_main_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
							et_main_text.setHint(PARTNAMESHINTS[0]);
							break;

						case 1:
							tv_main_title.setText(PARTNAMES[1]);
							et_main_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
							et_main_text.setHint(PARTNAMESHINTS[1]);
							// The height is set on the layout params in pixels, so 600 pixels
							// gives a different physical size on each screen density.
							et_main_text.getLayoutParams().height = 600;
							break;

						case 2:
							// Show ChildViews here.
							et_main_text2.setVisibility(View.VISIBLE);
							et_main_text3.setVisibility(View.VISIBLE);
							tv_main_title2.setVisibility(View.VISIBLE);
							tv_main_title3.setVisibility(View.VISIBLE);

							// Only this case shows the second and third fields, since they were
							// hidden unconditionally above.
							tv_main_title.setText(PARTNAMES[2]);
							et_main_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
							et_main_text.setHint(PARTNAMESHINTS[2]);

							//SUBJECT
							tv_main_title2.setText("Subject");
							et_main_text2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);
							et_main_text2.setHint("");

							//MESSAGE
							tv_main_title3.setText("Message");
							et_main_text3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
							et_main_text3.setHint("");
							et_main_text3.getLayoutParams().height = 600;
							break;
						default:
							break;
					}
					break;



// *********************************     COLOR ***********************


				//COLOR
				case CHILD_TYPE_2:
					// Foreground is stored under color_3 (default black) and background under
					// color_4 (default white) in the default SharedPreferences.
					convertView=inflater.inflate(R.layout.child_color, null);
					convertView.setTag(childType);

					//FINDVIEWS
					tv_foreground = (TextView) convertView.findViewById(R.id.tv_foreground);
					tv_background = (TextView) convertView.findViewById(R.id.tv_background);
					final ImageView iv_foreground = (ImageView) convertView.findViewById(R.id.iv_foreground);
					final ImageView iv_background = (ImageView) convertView.findViewById(R.id.iv_background);

					//BUTTON
					Button btnRefresh = (Button)convertView.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Reset writes black and white back, then reads each value again to
							// update the swatches and labels.
							SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_context).edit();
							editor.putInt("color_3", Color.BLACK);
							editor.commit();
							int colorValue = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.BLACK);
							iv_foreground.setBackgroundColor(colorValue);
							tv_foreground.setText("0X"+Integer.toHexString(colorValue).toUpperCase());


							SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(_context).edit();
							editor2.putInt("color_4", Color.WHITE);
							editor2.commit();
							// The default here is black, but the value was just committed as
							// white, so this reads white: 0xFFFFFFFF shows as "0XFFFFFFFF".
							int colorValue2 = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.BLACK);
							iv_background.setBackgroundColor(colorValue2);
							tv_background.setText("0X"+Integer.toHexString(colorValue2).toUpperCase());
						}
					});

					// Get Value from Sharedpreferences and Set the color
					int colorValue = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.BLACK);
					// The defaults match the reset values, so a fresh install shows black on
					// white.
					int colorValue2 = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.WHITE);
					iv_foreground.setBackgroundColor(colorValue);
					iv_background.setBackgroundColor(colorValue2);

					//set the int value too
					tv_foreground.setText("0X"+Integer.toHexString(colorValue).toUpperCase());
					// toHexString gives eight lowercase digits for opaque colors, so black
					// (0xFF000000) shows as "0XFF000000".
					tv_background.setText("0X"+Integer.toHexString(colorValue2).toUpperCase());


					// LISTENERS
					iv_foreground.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Type 0 edits the foreground; any other type edits the background in
							// ShowColorDialog.
							ShowColorDialog(0, iv_foreground, iv_background);
						}
					});
					tv_foreground.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							ShowColorDialog(0, iv_foreground, iv_background);
						}
					});

					// The swatch and its label open the same dialog, here with type 1 for the
					// background.
					iv_background.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							ShowColorDialog(1, iv_foreground, iv_background);
						}
					});
					tv_background.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							ShowColorDialog(1, iv_foreground, iv_background);
						}
					});
					break;





// *******************************    IMAGE ****************************

				//IMAGE
				case CHILD_TYPE_3:
					convertView=inflater.inflate(R.layout.child_image, null);
					convertView.setTag(childType);
					//icon-grid
					final int[] imageId = {
							R.drawable.facebook, R.drawable.telegram, R.drawable.twitter, R.drawable.vk, R.drawable.google_plus,
							R.drawable.youtube,  R.drawable.github, R.drawable.gmail, R.drawable.linkedin, R.drawable.pinterest, R.drawable.soundcloud, R.drawable.yahoo};

					CustomGrid adapter = new CustomGrid(_context, imageId);
					final ExpandableHeightGridView grid = (ExpandableHeightGridView)convertView.findViewById(R.id.gridview);
					grid.setAdapter(adapter);
					// setExpanded lets the grid take its full height inside the list row rather
					// than scrolling on its own.
					grid.setExpanded(true);

					//image logo
					image_logo = (ImageView)convertView.findViewById(R.id.iv_logo);
					Button btnUpload = (Button)convertView.findViewById(R.id.btn_upload);
					Button btnRemove = (Button)convertView.findViewById(R.id.btn_remove);

					// Upload Button
					btnUpload.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The chooser runs as a separate activity, and this row shows its
							// result only when rebuilt while MAIN_LOGO holds the upload marker.
							Intent fileChooser = new Intent(_context, FileChooser.class);
							_context.startActivity(fileChooser);
						}
					});

					//Remove Button
					btnRemove.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Only MAIN_LOGO is reset; a stale MAIN_LOGO_NAME stays behind but is
							// ignored while the index is -1.
							_context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).edit().putInt("MAIN_LOGO", -1).commit();
							image_logo.setImageDrawable(_context.getResources().getDrawable(R.drawable.nologo));
						}
					});


					//Get Value from Sharedpreferences and Set the image
					int imageIndex = _context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).getInt("MAIN_LOGO", -1);
					// -1 is the no-logo marker written by Remove. Any other value is either the
					// upload marker below or a drawable resource id stored by the grid, whose
					// drawable is looked up by the name stored beside it.
					if(imageIndex!=-1) {
						// 123456789 marks a bitmap uploaded through FileChooser
						if (imageIndex == 123456789) {
							// The bitmap is read from the static field FileChooser.myBitmap at
							// rebuild time.
							image_logo.setImageBitmap(FileChooser.myBitmap);
						} else {
							// An unknown or missing name falls back to "nologo", which must exist
							// as a drawable for getIdentifier to return a valid id.
							image_logo.setImageDrawable(_context.getResources().getDrawable(_context.getResources().getIdentifier(_context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).getString("MAIN_LOGO_NAME", "nologo"), "drawable", _context.getPackageName())));
						}
					}

					//onclick-grid-listeners
					grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The grid adapter is built from imageId, so position indexes it
							// directly. The drawable's name is stored beside its id and looked up
							// when the row is rebuilt.
							image_logo.setImageDrawable(_context.getResources().getDrawable(imageId[position]));

							//Store the int value in The Sharedpreference
							_context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).edit().putInt("MAIN_LOGO", imageId[position]).putString("MAIN_LOGO_NAME", _context.getResources().getResourceEntryName(imageId[position])).commit();

						}
					});
					break;

				case CHILD_TYPE_4:
					// This row gets no wiring, so only its inflated layout is shown.
					convertView=inflater.inflate(R.layout.child_design, null);
					convertView.setTag(childType);
					break;

				default:
					break;
			}
		}
		// This switch has only a default case, so it changes nothing after the view is chosen.
		switch(childType) {
			default:
				break;

		}
		return convertView;
	}


	@Override
	public int getChildrenCount(int groupPosition) {
		// Child counts come from the same header-to-list lookup as getChild and share its
		// null-entry behavior.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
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

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,ViewGroup parent) {

		String headerTitle = (String) getGroup(groupPosition);
		// Unlike child rows, group rows all share one layout, so any recycled view can be reused
		// without a tag check.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group, null);
		}
		ImageView image_group = (ImageView)convertView.findViewById(R.id.iv_group);
		// The icon is set again on every call because a recycled row may hold another group's
		// icon.
		image_group.setBackgroundResource(listimages[groupPosition]);

		TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);

		return convertView;
	}
	//----COLOR---TEXTVIEW
	TextView tv_foreground;
	/**
	 * These fields are assigned by the color row and read by ShowColorDialog's OK handler, so the
	 * dialog depends on that row having been built first.
	 */
	TextView tv_background;

	/**
	 * _type 0 loads and saves color_3 for the foreground; any other value uses color_4 for the
	 * background.
	 */
	private void ShowColorDialog(final int _type, final ImageView iv_foreground, final ImageView iv_background) {

		final Dialog dialog = new Dialog(_context);
		dialog.setContentView(R.layout.color_picker_dialog);
		dialog.setTitle("Choose the Color");

		// The stored color is the picker's starting value and is shown in the old panel for
		// comparison.
		int color_to_open = 0;
		if (_type == 0){
			color_to_open = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.BLACK);
		}else
			color_to_open = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.WHITE);

		final ColorPickerView mColorPickerView = (ColorPickerView) dialog.findViewById(R.id.colorpickerview__color_picker_view);
		final ColorPanelView oldColorPanelView = (ColorPanelView) dialog.findViewById(R.id.colorpickerview__color_panel_old);
		final ColorPanelView mNewColorPanelView = (ColorPanelView) dialog.findViewById(R.id.colorpickerview__color_panel_new);

		// The layout must provide all five ids looked up here, or the calls below throw a
		// NullPointerException.
		final Button okButton = (Button) dialog.findViewById(R.id.okButton);
		final Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);

		((LinearLayout) oldColorPanelView.getParent()).setPadding(
				mColorPickerView.getPaddingLeft(),
				0,
				mColorPickerView.getPaddingRight(), 0);

		// Keep the new-color panel in sync with the picker
		mColorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {

			@Override
			public void onColorChanged(int newColor) {
				// Reads the picker's current color rather than the callback argument; both
				// describe the same change.
				mNewColorPanelView.setColor(mColorPickerView.getColor());
			}
		});
		// The listener is registered before the color is set, so any change callback from this
		// call reaches the new-color panel.
		mColorPickerView.setColor(color_to_open, true);
		oldColorPanelView.setColor(color_to_open);

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				// Saving commits first and then reads the value back, so the swatch and label show
				// exactly what was stored.
				if (_type == 0) {
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_context).edit();
					editor.putInt("color_3", mColorPickerView.getColor());
					editor.commit();

					// The default here is only a fallback; right after the commit it returns the
					// chosen color.
					int colorValue = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.WHITE);
					iv_foreground.setBackgroundColor(colorValue);
					tv_foreground.setText("0X"+Integer.toHexString(colorValue).toUpperCase());

				}else {
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_context).edit();
					editor.putInt("color_4", mColorPickerView.getColor());
					editor.commit();

					int colorValue = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.BLACK);
					iv_background.setBackgroundColor(colorValue);
					tv_background.setText("0X"+Integer.toHexString(colorValue).toUpperCase());
				}


				// Cancel and OK both dismiss the dialog, but only OK writes to preferences.
				dialog.dismiss();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}



	@Override
	public boolean hasStableIds() {
		// Positions serve as ids, so ids are not stable when the data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Each constant is compared with groupPosition+1, so the values must stay 1 to 4 in group
	 * order.
	 */
	private static final int CHILD_TYPE_1 = 1;
	private static final int CHILD_TYPE_2 = 2;
	private static final int CHILD_TYPE_3 = 3;
	private static final int CHILD_TYPE_4 = 4;


}
