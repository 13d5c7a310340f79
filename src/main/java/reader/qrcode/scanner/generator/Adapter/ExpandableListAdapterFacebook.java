/*
 * Drives an expandable settings list with four sections: text content, foreground and background
 * colors, a logo image and a design layout. getGroupView draws each header with a bold title and
 * an icon chosen by group position, while getChildView inflates a different layout for each group
 * and wires up its widgets. Each user choice is written straight to SharedPreferences with
 * commit() and read back when a section is inflated, so the preferences rather than the views hold
 * the state. The color labels and the logo view are kept in fields shared with the dialog and the
 * click listeners, which act on whichever section was inflated last.
 */
package reader.qrcode.scanner.generator.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

public class ExpandableListAdapterFacebook extends BaseExpandableListAdapter {

	/**
	 * Must be an Activity because getChildView takes its layout inflater from it and launches
	 * FileChooser from it.
	 */
	private Activity _context;
	/**
	 * The order of this list defines the group positions; each entry is also the key into
	 * _listDataChild.
	 */
	private List<String> _listDataHeader;
	private HashMap<String, List<String>> _listDataChild;
	/**
	 * These values equal groupPosition + 1, so group 0 is the content section and group 3 is the
	 * design section.
	 */
	private static final int CHILD_TYPE_1 = 1;
	private static final int CHILD_TYPE_2 = 2;
	private static final int CHILD_TYPE_3 = 3;
	private static final int CHILD_TYPE_4 = 4;
	/**
	 * One icon per group: getGroupView indexes this array by group position, so the header list
	 * can hold at most four entries.
	 */
	private Integer[] listimages = { R.drawable.ic_content,
			R.drawable.ic_color1, R.drawable.ic_image,
			R.drawable.ic_design };
	/**
	 * Reassigned on every inflate of the color section, and updated by ShowColorDialog and the
	 * refresh button.
	 */
	TextView tv_foreground, tv_background;
	/**
	 * Subject and message carry a leading newline so they can be appended after mainText; both
	 * start as a bare "\n".
	 */
	String mainText = "", subjectText = "\n", messageText = "\n";
	/**
	 * Public so other classes can reach the logo view. It is reassigned each time the image child
	 * is inflated.
	 */
	public ImageView image_logo;

	public ExpandableListAdapterFacebook(Activity context,
			List<String> listDataHeader,
			HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Looks the child list up by header string, so a header with no entry in the map causes a
		// NullPointerException here.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds() returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = this._context.getLayoutInflater();
		int type = getChildType(groupPosition, childPosition);

		// A fresh layout is inflated when there is no view to reuse or the reused view's tag
		// differs from groupPosition + 1.
		if (convertView == null
				|| (Integer) convertView.getTag() != groupPosition + 1) {
			// Only groups 0 to 3 match a case; any other group gets no new layout and returns
			// convertView unchanged.
			switch (groupPosition + 1) {
			case CHILD_TYPE_1:

				convertView = layoutInflater.inflate(R.layout.child_content,
						null);
				convertView.setTag(type);
				final String valOfTitles[] = _context.getResources()
						.getStringArray(R.array.EdittextMainTitles);
				final String valOfHints[] = _context.getResources()
						.getStringArray(R.array.EdittextMainHints);

				final EditText et_miantext = (EditText) convertView
						.findViewById(R.id.et_miantext);
				final TextView tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				final EditText et_miantext2 = (EditText) convertView
						.findViewById(R.id.et_miantext2);
				TextView tv_title2 = (TextView) convertView
						.findViewById(R.id.tv_title2);
				final EditText et_miantext3 = (EditText) convertView
						.findViewById(R.id.et_miantext3);
				TextView tv_title3 = (TextView) convertView
						.findViewById(R.id.tv_title3);
				// The two extra fields are hidden by default, and only tab position 2 makes them
				// visible again.
				et_miantext2.setVisibility(View.GONE);
				et_miantext3.setVisibility(View.GONE);
				tv_title2.setVisibility(View.GONE);
				tv_title3.setVisibility(View.GONE);

				SharedPreferences home_pref = _context.getSharedPreferences(
						"PREF_MAIN_FACEBOOK", Context.MODE_PRIVATE);
				// The text is restored before the watcher is attached, so restoring does not
				// trigger a write; mainText stays unchanged until the user edits.
				et_miantext.setText(home_pref.getString("MAIN_FACEBOOK", ""));
				et_miantext.setFocusableInTouchMode(true);
				et_miantext.addTextChangedListener(new TextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Every keystroke commits synchronously, so the stored value always
						// matches the field, including "" after a full delete.
						mainText = "" + s;
						SharedPreferences.Editor home = _context
								.getSharedPreferences("PREF_MAIN_FACEBOOK",
										Context.MODE_PRIVATE).edit();
						home.putString("MAIN_FACEBOOK", "" + s);
						home.commit();
					}
				});
				et_miantext2.addTextChangedListener(new TextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Subject and message are kept only in these fields and are not persisted,
						// unlike the main text.
						subjectText = "\n" + s;
					}
				});
				et_miantext3.addTextChangedListener(new TextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						messageText = "\n" + s;
					}
				});
				int pos_tab = _context.getSharedPreferences("PREF_TAB_POSITION",
						Context.MODE_PRIVATE).getInt("TAB_POSITION", 0);

				// Picks the title, hint and keyboard type for the main field; for example, 2 shows
				// three fields for address, subject and message, while 3, 4 or any other value
				// keeps the layout's own settings.
				switch (pos_tab) {
				case 0:
					tv_title.setText(valOfTitles[0]);
					et_miantext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
					et_miantext.setHint(valOfHints[0]);
					break;
				case 1:
					tv_title.setText(valOfTitles[1]);
					et_miantext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
					et_miantext.setHint(valOfHints[1]);
					// LayoutParams heights are in pixels, so the box is 600 px tall whatever the
					// screen density.
					et_miantext.getLayoutParams().height = 600;
					break;
				case 2:
					et_miantext2.setVisibility(View.VISIBLE);
					et_miantext3.setVisibility(View.VISIBLE);
					tv_title2.setVisibility(View.VISIBLE);
					tv_title3.setVisibility(View.VISIBLE);
					tv_title.setText(valOfTitles[2]);
					et_miantext
							.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					et_miantext.setHint(valOfHints[2]);
					tv_title2.setText("Subject");
					et_miantext2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);
					et_miantext2.setHint("");
					tv_title3.setText("Message");
					et_miantext3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
					et_miantext3.setHint("");
					et_miantext3.getLayoutParams().height = 600;
					break;
				case 5:
					tv_title.setText(valOfTitles[5]);
					et_miantext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
					et_miantext.setHint(valOfHints[5]);
					break;

				}
				break;
			case CHILD_TYPE_2:

				convertView = layoutInflater.inflate(R.layout.child_color,
						null);
				convertView.setTag(type);
				// Stored in fields rather than locals so ShowColorDialog can update the labels
				// after a color is picked.
				tv_foreground = (TextView) convertView
						.findViewById(R.id.tv_foreground);
				tv_background = (TextView) convertView
						.findViewById(R.id.tv_background);

				final ImageView iv_foreground = (ImageView) convertView
						.findViewById(R.id.iv_foreground);
				final ImageView iv_background = (ImageView) convertView
						.findViewById(R.id.iv_background);
				Button btnRefresh = (Button) convertView
						.findViewById(R.id.btnRefresh);
				// Resets to black on white, the same defaults used when the section is first read.
				btnRefresh.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Editor editor = PreferenceManager
								.getDefaultSharedPreferences(_context).edit();
						// Each value is committed and then read back, so the default passed to
						// getInt is never used here.
						editor.putInt("color_3", Color.BLACK);
						editor.commit();
						int colorForeground = PreferenceManager
								.getDefaultSharedPreferences(_context).getInt(
										"color_3", Color.BLACK);
						iv_foreground.setBackgroundColor(colorForeground);
						// The label is the ARGB int in hex: black (0xFF000000) shows as "0XFF000000"
						// and white as "0XFFFFFFFF".
						tv_foreground.setText("0X" + Integer.toHexString(colorForeground).toUpperCase());

						editor = PreferenceManager.getDefaultSharedPreferences(
								_context).edit();
						editor.putInt("color_4", Color.WHITE);
						editor.commit();
						int colorBackground = PreferenceManager
								.getDefaultSharedPreferences(_context).getInt(
										"color_4", Color.BLACK);
						iv_background.setBackgroundColor(colorBackground);
						tv_background.setText("0X" + Integer.toHexString(colorBackground).toUpperCase());

					}
				});
				// When nothing is stored, the defaults give black on white.
				int colorForeground = PreferenceManager
						.getDefaultSharedPreferences(_context).getInt("color_3",
								Color.BLACK);
				int colorBackground = PreferenceManager
						.getDefaultSharedPreferences(_context).getInt("color_4",
								Color.WHITE);

				iv_foreground.setBackgroundColor(colorForeground);
				iv_background.setBackgroundColor(colorBackground);
				// toHexString drops leading zeros, so a color with alpha 0, such as 0x0000FF00,
				// shows as "0XFF00".
				tv_foreground.setText("0X" + Integer.toHexString(colorForeground).toUpperCase());
				tv_background.setText("0X" + Integer.toHexString(colorBackground).toUpperCase());

				iv_foreground.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// type 0 sets color_3
						ShowColorDialog(0, iv_foreground, iv_background);
					}
				});
				tv_foreground.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// type 0 sets color_3
						ShowColorDialog(0, iv_foreground, iv_background);
					}
				});

				iv_background.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// type 1 sets color_4
						ShowColorDialog(1, iv_foreground, iv_background);
					}
				});
				tv_background.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// type 1 sets color_4
						ShowColorDialog(1, iv_foreground, iv_background);
					}
				});
				break;
			case CHILD_TYPE_3:

				convertView = layoutInflater.inflate(R.layout.child_image,
						null);
				convertView.setTag(type);

				// The array order matches the grid cells, so the clicked position indexes straight
				// into it.
				final int[] imageId = { R.drawable.facebook, R.drawable.telegram,
						R.drawable.twitter, R.drawable.vk,
						R.drawable.google_plus, R.drawable.youtube,
						R.drawable.github, R.drawable.gmail,
						R.drawable.linkedin, R.drawable.pinterest,
						R.drawable.soundcloud, R.drawable.yahoo };
				CustomGrid adapter = new CustomGrid(_context, imageId);
				ExpandableHeightGridView grid = (ExpandableHeightGridView) convertView
						.findViewById(R.id.gridview);
				grid.setAdapter(adapter);
				grid.setExpanded(true);
				// Reassigned on each inflate; the remove and grid listeners read this field and so
				// update the logo of the latest inflated section.
				image_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
				Button btn_upload = (Button) convertView
						.findViewById(R.id.btn_upload);
				Button btn_remove = (Button) convertView
						.findViewById(R.id.btn_remove);
				btn_upload.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The chosen file is not received here; it shows only when this section is
						// next inflated and MAIN_LOGO holds the 123456789 marker.
						Intent i = new Intent(_context, FileChooser.class);
						_context.startActivity(i);
					}
				});
				btn_remove.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						SharedPreferences.Editor editor = _context
								.getSharedPreferences("PREF_MAIN_LOGO",
										Context.MODE_PRIVATE).edit();
						// -1 means no logo, the same value the check below treats as nothing to
						// show.
						editor.putInt("MAIN_LOGO", -1);
						editor.commit();
						image_logo.setImageDrawable(_context.getResources().getDrawable(R.drawable.nologo));
					}
				});

				int logo_pos = _context.getSharedPreferences("PREF_MAIN_LOGO",
						Context.MODE_PRIVATE).getInt("MAIN_LOGO", -1);
				// With -1 stored, the logo view keeps whatever image the layout itself sets.
				if (logo_pos != -1) {
					// 123456789 marks a logo picked through FileChooser
					if (logo_pos == 123456789) {
						image_logo.setImageBitmap(FileChooser.myBitmap);
					} else {
						// Any other stored value was written by the grid click below, which
						// also stores the drawable's name; the logo is looked up by that name.
						image_logo.setImageDrawable(_context.getResources().getDrawable(_context.getResources().getIdentifier(_context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).getString("MAIN_LOGO_NAME", "nologo"), "drawable", _context.getPackageName())));
					}
				}

				grid.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						image_logo.setImageDrawable(_context.getResources().getDrawable(imageId[position]));
						SharedPreferences.Editor editor = _context
								.getSharedPreferences("PREF_MAIN_LOGO",
										Context.MODE_PRIVATE).edit();
						// The resource ID is persisted with its name, not the grid position.
						editor.putInt("MAIN_LOGO", imageId[position]);
						// getIdentifier returns 0 for an unknown name, and getDrawable(0) then
						// throws, so the stored name must match a drawable in this package.
						editor.putString("MAIN_LOGO_NAME", _context.getResources().getResourceEntryName(imageId[position]));
						editor.commit();

					}
				});
				break;
			case CHILD_TYPE_4:

				// The design section is only inflated; none of its views are bound here.
				convertView = layoutInflater.inflate(R.layout.child_design,
						null);
				convertView.setTag(type);
				break;
			}
		}

		switch (type) {
		case CHILD_TYPE_1:
			break;
		case CHILD_TYPE_2:
			break;
		case CHILD_TYPE_3:
			break;
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Fails the same way as getChild when the header has no list in the map.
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

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		// All groups share one layout, so any recycled header view can be reused as is.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group, null);
		}
		ImageView iv_group = (ImageView) convertView
				.findViewById(R.id.iv_group);
		// A group position above 3 throws ArrayIndexOutOfBoundsException.
		iv_group.setBackgroundResource(listimages[groupPosition]);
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

	/**
	 * Opens a modal picker for one color: _type 0 edits color_3 (foreground), any other value
	 * edits color_4 (background). The image views are passed in, while the labels come from the
	 * tv_ fields.
	 */
	private void ShowColorDialog(final int _type, final ImageView iv_foreground,
			final ImageView iv_background) {

		final Dialog dialog = new Dialog(_context);
		dialog.setContentView(R.layout.color_picker_dialog);
		dialog.setTitle("Choose the Color");
		// The starting color uses the same defaults as the color section: black for foreground and
		// white for background.
		int color;
		if (_type == 0)
			color = PreferenceManager.getDefaultSharedPreferences(_context)
					.getInt("color_3", Color.BLACK);
		else
			color = PreferenceManager.getDefaultSharedPreferences(_context)
					.getInt("color_4", Color.WHITE);

		// After these lookups, the old color panel's row is padded to line up with the picker's
		// left and right padding.
		final ColorPickerView mColorPickerView = (ColorPickerView) dialog
				.findViewById(R.id.colorpickerview__color_picker_view);
		ColorPanelView mOldColorPanelView = (ColorPanelView) dialog
				.findViewById(R.id.colorpickerview__color_panel_old);
		final ColorPanelView mNewColorPanelView = (ColorPanelView) dialog
				.findViewById(R.id.colorpickerview__color_panel_new);
		Button ok = (Button) dialog.findViewById(R.id.okButton);
		Button cancel = (Button) dialog.findViewById(R.id.cancelButton);

		((LinearLayout) mOldColorPanelView.getParent()).setPadding(
				mColorPickerView.getPaddingLeft(), 0,
				mColorPickerView.getPaddingRight(), 0);

		mColorPickerView
				.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
					@Override
					public void onColorChanged(int newColor) {
						// The new panel follows the picker live, while the old panel keeps the
						// starting color for comparison.
						mNewColorPanelView.setColor(mColorPickerView
								.getColor());

					}
				});
		mColorPickerView.setColor(color, true);
		// Both panels start at the stored color, so they match until the user drags the picker.
		mOldColorPanelView.setColor(color);

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The picked color is committed and read back; since the key was just written, the
				// reversed defaults here never apply.
				if (_type == 0) {
					SharedPreferences.Editor editor = PreferenceManager
							.getDefaultSharedPreferences(_context).edit();
					editor.putInt("color_3", mColorPickerView.getColor());
					editor.commit();
					int colorForeground = PreferenceManager
							.getDefaultSharedPreferences(_context).getInt(
									"color_3", Color.WHITE);
					iv_foreground.setBackgroundColor(colorForeground);
					tv_foreground.setText("0X" + Integer.toHexString(colorForeground).toUpperCase());
				} else {
					SharedPreferences.Editor editor = PreferenceManager
							.getDefaultSharedPreferences(_context).edit();
					editor.putInt("color_4", mColorPickerView.getColor());
					editor.commit();
					int colorBackground = PreferenceManager
							.getDefaultSharedPreferences(_context).getInt(
									"color_4", Color.BLACK);
					iv_background.setBackgroundColor(colorBackground);
					tv_background.setText("0X" + Integer.toHexString(colorBackground).toUpperCase());
				}
				// The dialog closes only after the color is saved, while cancel closes it and
				// leaves the stored colors as they were.
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.show();

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Every child is reported as selectable, so clicks reach its widgets in every section.
		return true;
	}

}
