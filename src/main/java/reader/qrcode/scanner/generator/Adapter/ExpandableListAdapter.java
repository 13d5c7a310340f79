/*
 * Builds an expandable settings list whose groups come from a header list and whose child rows
 * come from a map keyed by header text. Each group position picks a fixed child panel: group 0
 * edits the text content, 1 picks foreground and background colors, 2 chooses a logo and 3 shows a
 * design layout. The panels read and write shared preferences (PREF_MAIN_TEXT, PREF_TAB_POSITION,
 * PREF_MAIN_LOGO, and color_3 and color_4 in the default file), so their choices persist apart
 * from the views. ShowColorDialog edits the two colors and writes into label fields that the color
 * panel fills, so that panel must be built before the dialog opens.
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

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * These are compared with groupPosition+1 in getChildView, so group 0 builds the content
     * panel, group 1 the color panel, group 2 the image panel and group 3 the design panel.
     */
    private static final int CHILD_TYPE_1 = 1;
    private static final int CHILD_TYPE_2 = 2;
    private static final int CHILD_TYPE_3 = 3;
    private static final int CHILD_TYPE_4 = 4;

    private Activity _context;
    private List<String> _listDataHeader;
    private HashMap<String, List<String>> _listDataChild;


    /**
     * getGroupView indexes this array directly by groupPosition, so the header list can hold at
     * most four entries.
     */
    private Integer[] listimages={R.drawable.ic_content,R.drawable.ic_color1,R.drawable.ic_image,R.drawable.ic_design  };

    /**
     * The content panel's text watchers update these. mainText holds the main field as typed,
     * while subjectText and messageText keep a leading newline, so with nothing typed each of the
     * latter two is a single "\n".
     */
    String mainText = "";
    String subjectText = "\n";
    String messageText = "\n";
    /**
     * Stores the activity and the two collections as given. getChildView uses the activity for its
     * inflater, resources and preferences, and starts FileChooser from it.
     */
    public ExpandableListAdapter(Activity context, List<String> listDataHeader,HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    /**
     * The child list is found by the header's text, so two equal header strings share one child
     * list, and a header missing from the map makes the second get throw NullPointerException.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * A built panel's tag records getChildType's value, and a recycled view is reused only when
     * that tag equals groupPosition+1; otherwise the panel for this group is inflated and wired
     * again. The final switch returns convertView whatever the group, so a group above 3 gets back
     * the recycled view unchanged, or null if none was passed in.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final LayoutInflater inflater = _context.getLayoutInflater();
        final int type = getChildType(groupPosition, childPosition);
        if (convertView == null ||(int) convertView.getTag() != groupPosition+1) {
            switch (groupPosition+1) {

                    // In the content panel only the main field shows at first; the subject and
                    // message rows appear only in the email mode chosen below.
                    case CHILD_TYPE_1:

                        convertView = inflater.inflate(R.layout.child_content, null);
                        convertView.setTag(type);
                        final String [] EdittextMainTitles = _context.getResources().getStringArray(R.array.EdittextMainTitles);
                        final String [] EdittextMainHints = _context.getResources().getStringArray(R.array.EdittextMainHints);

                        final EditText et_miantext = (EditText) convertView.findViewById(R.id.et_miantext);
                        final TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                        final EditText et_miantext2 = (EditText) convertView.findViewById(R.id.et_miantext2);
                        final TextView tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
                        final EditText et_miantext3 = (EditText) convertView.findViewById(R.id.et_miantext3);
                        final TextView tv_title3 = (TextView) convertView.findViewById(R.id.tv_title3);
                        et_miantext2.setVisibility(View.GONE);
                        et_miantext3.setVisibility(View.GONE);
                        tv_title2.setVisibility(View.GONE);
                        tv_title3.setVisibility(View.GONE);

                        // The saved text is restored before the watcher is added, so restoring it
                        // does not set off a write of the same text.
                        SharedPreferences prefs = _context.getSharedPreferences("PREF_MAIN_TEXT",Context.MODE_PRIVATE);
                        String restoredText = prefs.getString("MAIN_TEXT", "");
                        et_miantext.setText(restoredText);

                        et_miantext.setFocusableInTouchMode(true);
                        et_miantext.addTextChangedListener(new TextWatcher() {

                           @Override public void beforeTextChanged(CharSequence s, final int start, int count,
                           final int after) {}
                           // Each change updates mainText and commits MAIN_TEXT synchronously, so
                           // the stored value follows the field after every keystroke, at the cost
                           // of one disk write per change.
                           @Override

                        public void onTextChanged(final CharSequence s, int start, int before, int count) {
                               mainText = "" + s;
                               SharedPreferences.Editor editor = _context.getSharedPreferences("PREF_MAIN_TEXT",Context.MODE_PRIVATE).edit();
                               editor.putString("MAIN_TEXT", s+"");
                               editor.commit();
                           }

                           @Override public void afterTextChanged(Editable s) {}
                        });

                        // Subject and message are kept only in subjectText and messageText, not in
                        // preferences.
                        et_miantext2.addTextChangedListener(new TextWatcher() {
                        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            subjectText = "\n" + s;
                        }
                        @Override public void afterTextChanged(Editable s) {}
                        });

                        et_miantext3.addTextChangedListener(new TextWatcher() {
                        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            messageText = "\n" + s;

                        }
                        @Override public void afterTextChanged(Editable s) {}
                        });


                        // TAB_POSITION picks the input mode. 0 gives a URI keyboard, 1 gives a
                        // multi-line text field 600 pixels tall, and 2 gives an email address
                        // field plus subject and message fields. Any other value keeps the
                        // layout's own title, hint and input type. The title and hint arrays must
                        // hold at least three entries.
                        SharedPreferences prefs2 = _context.getSharedPreferences("PREF_TAB_POSITION",Context.MODE_PRIVATE);
                        int tab_position = prefs2.getInt("TAB_POSITION", 0);

                        switch (tab_position){
                            case 0:
                                tv_title.setText(EdittextMainTitles[0]);
                                et_miantext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                                et_miantext.setHint(EdittextMainHints[0]);

                                break;
                            case 1:
                                tv_title.setText(EdittextMainTitles[1]);
                                et_miantext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                et_miantext.setHint(EdittextMainHints[1]);
                                et_miantext.getLayoutParams().height =600;

                                break;
                            case 2:
                                et_miantext2.setVisibility(View.VISIBLE);
                                et_miantext3.setVisibility(View.VISIBLE);
                                tv_title2.setVisibility(View.VISIBLE);
                                tv_title3.setVisibility(View.VISIBLE);


                                tv_title.setText(EdittextMainTitles[2]);
                                et_miantext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                et_miantext.setHint(EdittextMainHints[2]);

                                tv_title2.setText("Subject");
                                et_miantext2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);
                                et_miantext2.setHint("");
                                tv_title3.setText("Message");
                                et_miantext3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                et_miantext3.setHint("");
                                et_miantext3.getLayoutParams().height =600;

                                break;
                        }

                        break;

                    // In the color panel the two labels go into fields rather than locals because
                    // ShowColorDialog updates them after a color is chosen; each newly built color
                    // panel replaces them.
                    case CHILD_TYPE_2:
                        convertView = inflater.inflate(R.layout.child_color, null);
                        convertView.setTag(type);

                        tv_foreground = (TextView) convertView.findViewById(R.id.tv_foreground);
                        tv_background = (TextView) convertView.findViewById(R.id.tv_background);
                        final ImageView iv_foreground = (ImageView) convertView.findViewById(R.id.iv_foreground);
                        final ImageView iv_background = (ImageView) convertView.findViewById(R.id.iv_background);
                        Button btnRefresh = (Button) convertView.findViewById(R.id.btnRefresh) ;
                        // Refresh stores black as the foreground and white as the background, then
                        // reads both back to repaint the swatches and labels; because the values
                        // were just committed, the read-back defaults do not come into play.
                        btnRefresh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_context).edit();
                                editor.putInt ( "color_3", Color.BLACK);
                                editor.commit();
                                int foreground = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3",Color.BLACK);
                                iv_foreground.setBackgroundColor(foreground);
                                // The label is the ARGB int in hex: black (0xFF000000) shows as "0XFF000000"
                                // and white as "0XFFFFFFFF".
                                tv_foreground.setText("0X"+Integer.toHexString(foreground).toUpperCase());

                                SharedPreferences.Editor editor2   = PreferenceManager.getDefaultSharedPreferences(_context).edit();
                                editor2.putInt ( "color_4", Color.WHITE);
                                editor2.commit();
                                int background = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4",Color.BLACK);
                                iv_background.setBackgroundColor(background);
                                tv_background.setText("0X"+Integer.toHexString(background).toUpperCase());

                            }
                        });

                        // Unset colors default to black on white. For the label, toHexString drops
                        // leading zeros, so a stored 0x0000FF00 with zero alpha reads "0XFF00"
                        // rather than eight digits.
                        int color_3m = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3",Color.BLACK);
                        int color_4m = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4",Color.WHITE);
                        iv_foreground.setBackgroundColor(color_3m);
                        iv_background.setBackgroundColor(color_4m);
                        tv_foreground.setText("0X"+Integer.toHexString(color_3m).toUpperCase());
                        tv_background.setText("0X"+Integer.toHexString(color_4m).toUpperCase());

                        //Foreground Click events
                        iv_foreground.setOnClickListener(new View.OnClickListener() {
                            // A swatch and its label open the same dialog. 0 selects the
                            // foreground color and 1 the background, and both swatches are passed
                            // so the dialog can repaint either one.
                            @Override
                            public void onClick(View view) {
                                ShowColorDialog(0,iv_foreground,iv_background);
                            }
                        });
                        tv_foreground.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShowColorDialog(0,iv_foreground,iv_background);
                            }
                        });
                        //Background Click Events
                        iv_background.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShowColorDialog(1,iv_foreground,iv_background);
                            }
                        });
                        tv_background.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShowColorDialog(1,iv_foreground,iv_background);
                            }
                        });


                        break;

                    // In the image panel a grid of twelve icons offers logos; the chosen id is
                    // stored under MAIN_LOGO and shown in image_logo.
                    case CHILD_TYPE_3:
                        convertView = inflater.inflate(R.layout.child_image, null);
                        convertView.setTag(type);
                        // The grid tap handler indexes this same array by position, and CustomGrid
                        // shows it in the same order, so a cell's position picks the drawable
                        // shown in that cell.
                        int[] imageId={R.drawable.facebook,R.drawable.telegram,R.drawable.twitter,
                                R.drawable.vk,R.drawable.google_plus,R.drawable.youtube,
                                R.drawable.github,R.drawable.gmail,R.drawable.linkedin,
                                R.drawable.pinterest,R.drawable.soundcloud,R.drawable.yahoo
                        };

                        CustomGrid adapter = new CustomGrid(_context, imageId);
                        ExpandableHeightGridView gridView=(ExpandableHeightGridView) convertView.findViewById(R.id.gridview);
                        gridView.setAdapter(adapter);
                        gridView.setExpanded(true);


                        // image_logo is replaced each time this child is inflated.
                        image_logo = (ImageView)convertView.findViewById(R.id.iv_logo);
                        final Button btn_upload = (Button)convertView.findViewById(R.id.btn_upload);
                        Button btn_remove = (Button)convertView.findViewById(R.id.btn_remove);


                        // Upload only opens FileChooser and saves nothing here; this panel later
                        // shows FileChooser.myBitmap when MAIN_LOGO holds 123456789.
                        btn_upload.setOnClickListener(new View.OnClickListener(){
                            public void onClick(View v){
                                Intent i = new Intent(_context,FileChooser.class);
                                _context.startActivity(i);
                            }
                        });

                        // Remove resets MAIN_LOGO to -1, the value read back as no logo, and shows
                        // the nologo drawable; MAIN_LOGO_NAME keeps its old value.
                        btn_remove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = _context.getSharedPreferences("PREF_MAIN_LOGO",Context.MODE_PRIVATE).edit();
                                editor.putInt("MAIN_LOGO", -1);
                                editor.commit();
                                image_logo.setImageDrawable(_context.getResources().getDrawable(R.drawable.nologo));
                            }
                        });



                        SharedPreferences logoPrefs = _context.getSharedPreferences("PREF_MAIN_LOGO",Context.MODE_PRIVATE);
                        int logo = logoPrefs.getInt("MAIN_LOGO", -1);
                        // -1 leaves the layout's own image. Any value other than the custom marker
                        // was saved by a grid tap, which also saved the drawable's name in
                        // MAIN_LOGO_NAME; the logo is looked up by that name.
                        if(logo != -1) {
                            // 123456789 marks a custom image picked through FileChooser
                            if(logo != 123456789){
                                // getIdentifier searches this package's drawables, using "nologo"
                                // as the name when MAIN_LOGO_NAME was never saved.
                                image_logo.setImageDrawable(_context.getResources().getDrawable(_context.getResources().getIdentifier(_context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).getString("MAIN_LOGO_NAME", "nologo"), "drawable", _context.getPackageName())));}
                            else{
                                // The bitmap is read from a static field of FileChooser, not from
                                // preferences; only the 123456789 marker is kept in storage.
                                image_logo.setImageBitmap(FileChooser.myBitmap);
                            }
                        }

                        // A tap shows the icon at once, then commits both the resource id and its
                        // entry name. For example, a tap on position 2 stores R.drawable.twitter's
                        // id and the name "twitter".
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                // The drawable's name is kept beside its id, since a later build
                                // may number the resources differently.
                                image_logo.setImageDrawable(_context.getResources().getDrawable(imageId[position]));
                                SharedPreferences.Editor editor = _context.getSharedPreferences("PREF_MAIN_LOGO",Context.MODE_PRIVATE).edit();
                                editor.putInt("MAIN_LOGO", imageId[position]);
                                editor.putString("MAIN_LOGO_NAME", _context.getResources().getResourceEntryName(imageId[position]));
                                editor.commit();

                            }
                        });

                        break;

                    // The design panel only inflates its layout; nothing here reads or writes
                    // preferences.
                    case CHILD_TYPE_4:

                        convertView = inflater.inflate(R.layout.child_design, null);
                        convertView.setTag(type);

                        break;

                    default:
                        break;
                }
            }

            // This switch has only a default case, so every path returns convertView.
            switch (type) {

                default:
                return convertView;


        }
    }

    /**
     * The count is the size of the header's child list, found by the same header-keyed lookup as
     * getChild.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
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

    /**
     * Ids are the positions themselves, and hasStableIds reports false, so ids are not taken to
     * survive changes to the data.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Every group row uses the list_group layout, so any recycled view is reused as is. Its icon
     * is set as a background from listimages, and its title is made bold on each call.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_group);
        iv_image.setBackgroundResource(listimages[groupPosition]);
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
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
     * These hold the labels of the most recently built color panel; they are null until that panel
     * has been built once.
     */
    TextView tv_foreground, tv_background;
    /**
     * Opens a color picker for one color: _type 0 edits color_3 (foreground), and any other value
     * edits color_4 (background). OK commits the picker's color, repaints the matching swatch and
     * label field and closes the dialog; Cancel closes it without storing anything.
     */
    private void ShowColorDialog(final int _type, final ImageView iv_foreground, final ImageView iv_background){

        final Dialog dialog = new Dialog(_context);
        dialog.setContentView(R.layout.color_picker_dialog);
        dialog.setTitle("Choose the Color");

        // Each side has its own default when unset, black for the foreground and white for the
        // background, matching the defaults the color panel shows.
        int _color = _type == 0? PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3",Color.BLACK) : PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4",Color.WHITE);

        final ColorPickerView mColorPickerView = (ColorPickerView) dialog.findViewById(R.id.colorpickerview__color_picker_view);
        final ColorPanelView mOldColorPanelView = (ColorPanelView) dialog.findViewById(R.id.colorpickerview__color_panel_old);
        final ColorPanelView mNewColorPanelView = (ColorPanelView) dialog.findViewById(R.id.colorpickerview__color_panel_new);
        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);

        ((LinearLayout) mOldColorPanelView.getParent()).setPadding(
                mColorPickerView.getPaddingLeft(), 0,
                mColorPickerView.getPaddingRight(), 0);


        // The padding step above gives the color panels' row the picker's left and right padding
        // so the panels line up under it. From here on, the new panel follows every color the
        // picker reports.
        mColorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
                mNewColorPanelView.setColor(mColorPickerView.getColor());
            }
        });

        // The picker and the old panel are both seeded with the stored color. For example, opening
        // the background dialog with nothing stored seeds both with white, 0xFFFFFFFF.
        mColorPickerView.setColor(_color, true);
        mOldColorPanelView.setColor(_color);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The swatch and label are set from the value read back from preferences rather
                // than from the picker, so they show exactly what was stored.
                if(_type == 0) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_context).edit();
                    editor.putInt("color_3", mColorPickerView.getColor());
                    // This is committed before reading back, so foreground is the picked color and
                    // not the default.
                    editor.commit();
                    int foreground = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.WHITE);
                    iv_foreground.setBackgroundColor(foreground);
                    tv_foreground.setText("0X"+Integer.toHexString(foreground).toUpperCase());

                }
                else{
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_context).edit();
                    editor.putInt("color_4", mColorPickerView.getColor());
                    // This is committed before reading back, so background is the picked color and
                    // not the default.
                    editor.commit();
                    int background = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.BLACK);
                    iv_background.setBackgroundColor(background);
                    tv_background.setText("0X"+Integer.toHexString(background).toUpperCase());
                    }
                dialog.dismiss();

            } });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Points at this adapter's most recently inflated logo view. It is not static, so it does not
     * outlive the adapter and its activity.
     */
    public ImageView image_logo;
}
