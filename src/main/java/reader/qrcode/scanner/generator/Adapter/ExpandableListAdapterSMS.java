/*
 * Backs an expandable list of four option sections: content entry, foreground and background
 * colours, a logo, and a design panel. Each group shows one child view that getChildView builds
 * from that group's own layout. Its widgets are wired to SharedPreferences, so typed text, picked
 * colours and the chosen logo outlive the view and are restored whenever the section is inflated
 * again. The content section's fields change with the tab position stored under TAB_POSITION.
 * Colour picks go through ShowColorDialog, which writes color_3 or color_4 in the default
 * preferences and then updates the swatch and the label fields taken from the latest colour
 * section.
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

public class ExpandableListAdapterSMS extends BaseExpandableListAdapter {
    /**
     * Group numbers counted from 1, in order content, colours, logo, design; getChildView compares
     * groupPosition + 1 against these.
     */
    private static final int CHILD_TYPE_1 = 1;
    private static final int CHILD_TYPE_2 = 2;
    private static final int CHILD_TYPE_3 = 3;
    private static final int CHILD_TYPE_4 = 4;

    private Activity _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    /**
     * Header icons indexed by groupPosition in getGroupView, so the header list must hold at most
     * these four entries or getGroupView indexes past the end.
     */
    private Integer[] listimages = {R.drawable.ic_content,R.drawable.ic_color1,
            R.drawable.ic_image,R.drawable.ic_design};


    /**
     * Kept as fields rather than locals because the OK handler in ShowColorDialog rewrites these
     * labels; they refer to the views of the most recently inflated colour section.
     */
    TextView tv_background,tv_foreground;
    /**
     * Always points at the logo view from this adapter's most recent inflation of group 3.
     */
    public ImageView image_logo;

    /**
     * Set only by the text watchers, so they keep these starting values until the user types, even
     * when the fields were filled from preferences. Subject and message get a leading newline:
     * typing "hi" gives "\nhi", while the number is stored as typed.
     */
    String smsNumber="";
    String smsSubject="\n";
    String smsMessage="\n";

    /**
     * Keeps references to the given list and map; every header must be a key in the map, and at
     * most four headers are supported.
     */
    public ExpandableListAdapterSMS(Activity context, List<String> listDataHeader,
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

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        LayoutInflater inflater=_context.getLayoutInflater();
        int childType= getChildType(groupPosition, childPosition);

        // A recycled view is reused only when its tag equals the 1-based group number; otherwise
        // the group's layout is inflated fresh and all widgets are wired again.
        if (convertView == null || (Integer) convertView.getTag() != groupPosition + 1) {

        // Groups map one-to-one onto layouts; a group position outside 0 to 3 matches no case and
        // leaves convertView as it was passed in.
        switch (groupPosition+1){
            case CHILD_TYPE_1:
                convertView=inflater.inflate(R.layout.child_content, null);

                convertView.setTag(childType);

                String[] array_type = _context.getResources().getStringArray(R.array.EdittextMainTitles);
                String[] array_hint = _context.getResources().getStringArray(R.array.EdittextMainHints);


                final EditText ed1=(EditText)convertView.findViewById(R.id.et_miantext);
                final TextView tv_title= (TextView) convertView.findViewById(R.id.tv_title);
                final EditText ed2=(EditText)convertView.findViewById(R.id.et_miantext2);
                final TextView tv_title2= (TextView) convertView.findViewById(R.id.tv_title2);
                final EditText ed3=(EditText)convertView.findViewById(R.id.et_miantext3);
                final TextView tv_title3= (TextView) convertView.findViewById(R.id.tv_title3);


                // Only the first field is visible to begin with; the tab switch below reveals
                // subject and message for the email mode and message for the phone mode.
                ed2.setVisibility(View.GONE);
                ed3.setVisibility(View.GONE);

                tv_title2.setVisibility(View.GONE);
                tv_title3.setVisibility(View.GONE);

                // The saved values are set before the watchers are attached, so restoring them
                // neither commits the preferences again nor sets smsNumber or smsMessage.
                ed1.setText(_context.getSharedPreferences("PREF_MAIN_SMS_NUM",Context.MODE_PRIVATE).getString("MAIN_SMS_NUM",""));
                ed3.setText(_context.getSharedPreferences("PREF_MAIN_SMS_MES",Context.MODE_PRIVATE).getString("MAIN_SMS_MES",""));

                ed1.setFocusableInTouchMode(true);

                // Each change commits the full text synchronously under MAIN_SMS_NUM, so a
                // re-inflated section starts from the last typed value.
                ed1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        smsNumber=""+s;
                        SharedPreferences.Editor editor = _context.getSharedPreferences("PREF_MAIN_SMS_NUM",Context.MODE_PRIVATE).edit();
                        editor.putString("MAIN_SMS_NUM", s + "");
                        editor.commit();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                // The subject is held only in smsSubject and never written to preferences, so a
                // re-inflated subject field starts empty, unlike the number and message fields.
                ed2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        smsSubject="\n"+s;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // The preference holds the raw text; only the field gets the leading newline.
                ed3.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        smsMessage="\n"+s;

                        SharedPreferences.Editor editor = _context.getSharedPreferences("PREF_MAIN_SMS_MES",Context.MODE_PRIVATE).edit();
                        editor.putString("MAIN_SMS_MES", s + "");
                        editor.commit();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // The saved tab position picks the entry mode and defaults to 0: 0 is a link, 1
                // multi-line text, 2 email with subject and message, 4 a phone number with a
                // message. 3 or any other value matches no case and keeps the layout's own title,
                // hint and input type. Titles and hints come from the same index of the two string
                // arrays, so both need at least five entries for case 4.
                int type=_context.getSharedPreferences("PREF_TAB_POSITION",Context.MODE_PRIVATE).getInt("TAB_POSITION",0);


                switch (type){
                    case 0 :
                        tv_title.setText(array_type[0]);
                        ed1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                        ed1.setHint(array_hint[0]);

                        break;
                    case 1 :
                        tv_title.setText(array_type[1]);
                        ed1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        ed1.setHint(array_hint[1]);
                        // Layout heights are in pixels, so this is a fixed 600-pixel height at any
                        // screen density.
                        ed1.getLayoutParams().height = 600;

                        break;
                    case 2 :
                        tv_title.setText(array_type[2]);
                        ed1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        ed1.setHint(array_hint[2]);
                        ed3.setVisibility(View.VISIBLE);
                        tv_title3.setVisibility(View.VISIBLE);
                        tv_title.setText(array_type[2]);
                        ed1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        ed1.setHint(array_hint[2]);
                        tv_title2.setText("Subject");
                        ed2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);
                        ed2.setHint("");

                        ed2.setVisibility(View.VISIBLE);
                        tv_title2.setVisibility(View.VISIBLE);
                        tv_title3.setText("Message");
                        ed3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        ed3.setHint("");
                        ed3.getLayoutParams().height = 600;

                        break;

                    case 4 :
                        tv_title.setText(array_type[4]);
                        ed1.setInputType(InputType.TYPE_CLASS_PHONE);
                        ed1.setHint(array_hint[4]);
                        ed3.setVisibility(View.VISIBLE);
                        tv_title3.setVisibility(View.VISIBLE);
                        tv_title3.setText("Message");
                        ed3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        ed3.setHint("");
                        ed3.getLayoutParams().height = 600;

                        break;
                }

                break;
            // Colours are kept in the default preferences as color_3 for the foreground and
            // color_4 for the background, both packed ARGB ints.
            case CHILD_TYPE_2:
                convertView=inflater.inflate(R.layout.child_color, null);
                convertView.setTag(childType);

                tv_foreground= (TextView) convertView.findViewById(R.id.tv_foreground);
                tv_background= (TextView) convertView.findViewById(R.id.tv_background);

                ImageView iv_foreground = (ImageView) convertView.findViewById(R.id.iv_foreground);
                ImageView iv_background = (ImageView) convertView.findViewById(R.id.iv_background);

                Button btnRefresh= (Button) convertView.findViewById(R.id.btnRefresh);

                // Resets both colours to black on white, commits each, then reads them back to
                // refresh the swatches and labels.
                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences.Editor editor = PreferenceManager
                                .getDefaultSharedPreferences(_context).edit();
                        editor.putInt("color_3", Color.BLACK);
                        editor.commit();
                        int foreground = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.BLACK);
                        iv_foreground.setBackgroundColor(foreground);
                        // The label is the ARGB int in hex: black (0xFF000000) shows as "0XFF000000"
                        // and white as "0XFFFFFFFF".
                        tv_foreground.setText("0X"+Integer.toHexString(foreground).toUpperCase());

                        editor = PreferenceManager.getDefaultSharedPreferences(_context).edit();
                        editor.putInt("color_4", Color.WHITE);
                        editor.commit();
                        int background = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.BLACK);
                        iv_background.setBackgroundColor(background);
                        tv_background.setText("0X"+Integer.toHexString(background).toUpperCase());

                    }
                });
                // With nothing saved, these defaults give the same black-on-white pair that the
                // refresh button writes.
                int foregroundColor = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.BLACK);
                int backgroundColor = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.WHITE);

                iv_foreground.setBackgroundColor(foregroundColor);
                iv_background.setBackgroundColor(backgroundColor);

                // Integer.toHexString drops leading zeros, so a transparent colour such as
                // 0x00123456 is labelled "0X123456", with six digits instead of eight.
                tv_foreground.setText("0X"+Integer.toHexString(foregroundColor).toUpperCase());
                tv_background.setText("0X"+Integer.toHexString(backgroundColor).toUpperCase());

                // Icon and label both open the picker; argument 0 edits the foreground and 1 the
                // background.
                iv_foreground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowColorDialog(0, iv_foreground, iv_background);
                    }
                });
                tv_foreground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowColorDialog(0, iv_foreground, iv_background);
                    }
                });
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

            case CHILD_TYPE_3:
                convertView=inflater.inflate(R.layout.child_image, null);
                convertView.setTag(childType);

                // The click handler indexes this same array by grid position, so its order decides
                // which drawable each tap stores.
                final int[] imageId = new int[] {
                        R.drawable.facebook,R.drawable.telegram,R.drawable.twitter,R.drawable.vk,R.drawable.google_plus,R.drawable.youtube,
                        R.drawable.github,R.drawable.gmail,R.drawable.linkedin,R.drawable.pinterest,R.drawable.soundcloud,R.drawable.yahoo};

                CustomGrid customgrid = new CustomGrid(_context, imageId);

                ExpandableHeightGridView gridView = (ExpandableHeightGridView) convertView.findViewById(R.id.gridview);
                gridView.setAdapter(customgrid);
                gridView.setExpanded(true);

                image_logo= (ImageView) convertView.findViewById(R.id.iv_logo);

                Button btn_upload= (Button) convertView.findViewById(R.id.btn_upload);
                Button btn_remove= (Button) convertView.findViewById(R.id.btn_remove);

                // Starts FileChooser without waiting for a result; this view is not changed here,
                // and the logo is read back only when the section is inflated again.
                btn_upload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(_context, FileChooser.class);
                        _context.startActivity(intent);
                    }
                });

                // Writing -1 makes the next inflation keep the layout's default image, while this
                // view switches to the nologo drawable at once.
                btn_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        SharedPreferences.Editor editor = _context.getSharedPreferences("PREF_MAIN_LOGO",Context.MODE_PRIVATE).edit();
                        editor.putInt("MAIN_LOGO", -1);
                        editor.commit();

                        image_logo.setImageDrawable(_context.getResources().getDrawable(R.drawable.nologo));
                    }
                });

                // -1 leaves the layout's default image. Any other value except the file marker
                // shows the drawable named in MAIN_LOGO_NAME.
                int logo=_context.getSharedPreferences("PREF_MAIN_LOGO",Context.MODE_PRIVATE).getInt("MAIN_LOGO",-1);

                // 123456789 marks a logo picked from a file through FileChooser
                if(logo!=-1)
                if(logo!=123456789)
                    image_logo.setImageDrawable(_context.getResources().getDrawable(_context.getResources().getIdentifier(_context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).getString("MAIN_LOGO_NAME", "nologo"), "drawable", _context.getPackageName())));
                else
                    image_logo.setImageBitmap(FileChooser.myBitmap);


                // Shows the tapped logo at once and writes its id and entry name in one commit, so
                // the two keys change together.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                        image_logo.setImageDrawable(_context.getResources().getDrawable(imageId[position]));
                        SharedPreferences.Editor editor = _context.getSharedPreferences("PREF_MAIN_LOGO",Context.MODE_PRIVATE).edit();
                        // The resource id is stored with its name, which the read above looks
                        // up.
                        editor.putInt("MAIN_LOGO", imageId[position]);
                        editor.putString("MAIN_LOGO_NAME", _context.getResources().getResourceEntryName(imageId[position]));
                        editor.commit();
                    }
                });

                break;
            // The design section is only inflated; none of its widgets are wired here.
            case CHILD_TYPE_4:
                convertView=inflater.inflate(R.layout.child_design, null);
                convertView.setTag(childType);

                break;

        }

        }

        switch (childType) {
            case CHILD_TYPE_1:
                break;
            case CHILD_TYPE_2:
                break;
            default:

                break;
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Needs the same header-to-map entry as getChild, otherwise the size call throws.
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
     * All header rows share one layout, so any recycled view can be reused; icon, bold style and
     * title are set on every call so a recycled row shows its current group.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        ImageView imageview=(ImageView)convertView.findViewById(R.id.iv_group);
        imageview.setBackgroundResource(listimages[groupPosition]);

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
     * Opens a picker seeded with the saved colour. OK saves the choice and updates the matching
     * swatch and label, and Cancel leaves everything unchanged.
     */
    private void ShowColorDialog(final int color_type, final ImageView iv_foreground, final ImageView iv_background) {
        final Dialog dialog = new Dialog(_context);
        dialog.setContentView(R.layout.color_picker_dialog);
        dialog.setTitle("Choose the Color");

        // A color_type of 0 edits the foreground, read from color_3 with default black; any other
        // value edits the background, read from color_4 with default white.
        int untouchedColor;
        if(color_type==0)
            untouchedColor = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.BLACK);
        else
            untouchedColor = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.WHITE);

        final ColorPickerView mColorPickerView = (ColorPickerView) dialog.findViewById(R.id.colorpickerview__color_picker_view);
        final ColorPanelView mOldColorPanelView = (ColorPanelView) dialog.findViewById(R.id.colorpickerview__color_panel_old);
        final ColorPanelView mNewColorPanelView = (ColorPanelView) dialog.findViewById(R.id.colorpickerview__color_panel_new);

        Button btn_ok= (Button) dialog.findViewById(R.id.okButton);
        Button btn_cancel= (Button) dialog.findViewById(R.id.cancelButton);

        ((LinearLayout) mOldColorPanelView.getParent()).setPadding(
                mColorPickerView.getPaddingLeft(),
                0,
                mColorPickerView.getPaddingRight(),
                0
        );

        // The new-colour panel follows each change in the picker, while the old panel keeps the
        // saved colour for comparison.
        mColorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
                mNewColorPanelView.setColor(mColorPickerView.getColor());
            }
        });

        // Both the picker and the old panel start at the saved colour, so an unchanged pick saves
        // the same value again.
        mColorPickerView.setColor(untouchedColor, true);
        mOldColorPanelView.setColor(untouchedColor);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(color_type==0) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_context).edit();
                    editor.putInt("color_3", mColorPickerView.getColor());
                    editor.commit();
                    // This reads back the value committed just above, so the defaults here, white
                    // for the foreground and black for the background, never take effect.
                    int color = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.WHITE);

                    iv_foreground.setBackgroundColor(color);
                    tv_foreground.setText("0X" + Integer.toHexString(color).toUpperCase());

                }else{
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_context).edit();
                    editor.putInt("color_4", mColorPickerView.getColor());
                    editor.commit();
                    int color = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.BLACK);
                    iv_background.setBackgroundColor(color);

                    tv_background.setText("0X"+Integer.toHexString(color).toUpperCase());
                }
                // The dialog closes only after the preference write and view updates are done.
                dialog.dismiss();
            }
        });
        // Cancel closes the dialog without writing any preference or touching the swatches.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
