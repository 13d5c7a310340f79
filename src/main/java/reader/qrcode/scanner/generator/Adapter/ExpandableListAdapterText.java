/*
 * Backs an expandable list of four editing groups whose values are all kept in SharedPreferences.
 * getChildView picks a layout from the group position, loads each saved value into the new views,
 * and wires listeners that write every change straight back to preferences, so the stored values
 * are what carries state from one inflation to the next. Group 0 is a text form whose shape
 * depends on a saved tab position; group 1 edits two colors through a shared picker dialog; group
 * 2 picks a logo from a grid. The fields tv_foreground, tv_background and image_logo hold views
 * from the latest inflation, and later listener calls paint through them.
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
 * Serves headers from the given list and children from the map keyed by header string, so the
 * group count follows the list and each group's child count follows its map entry.
 */
public class ExpandableListAdapterText  extends BaseExpandableListAdapter {

    /**
     * Compared with groupPosition + 1 in getChildView, so CHILD_TYPE_1 selects group 0 (text), 2
     * the colors, 3 the logo and 4 the design layout.
     */
    private static final int CHILD_TYPE_1 = 1;
    private static final int CHILD_TYPE_2 = 2;
    private static final int CHILD_TYPE_3 = 3;
    private static final int CHILD_TYPE_4 = 4;
    private Activity _context;
    private List<String> _listDataHeader;
    private HashMap<String, List<String>> _listDataChild;
    /**
     * Labels of the most recently inflated color group; the reset button and the dialog's OK
     * handler set their hex text through these fields rather than through views passed to them.
     */
    TextView tv_foreground, tv_background;
    /**
     * Filled by the three text watchers. Only the first value is also saved to preferences; the
     * second and third start as "\n" and keep that leading line break whatever is typed.
     */
    String mainText1Buffer = "";
    String mainText2Buffer = "\n";
    String mainText3Buffer = "\n";
    /**
     * Stores the caller's references as plain assignments, so later changes to that list or map
     * are what the adapter reads on its next call.
     */
    public ExpandableListAdapterText(Activity context, List<String> listDataHeader,
                                     HashMap<String, List<String>> listChildData
                                     ) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Finds the header string at groupPosition, looks its list up in the map and takes the
        // child by index; a header with no map entry gives null from get, and the chained call
        // then throws NullPointerException.
        return this._listDataChild.get(_listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Returns the position alone, so ids repeat across groups and are unique only within one
        // group.
        return childPosition;
    }
    /**
     * Builds the child view of a group from groupPosition alone; childPosition is not used to
     * choose the layout. Listeners and saved values are set only when a view is inflated here, so
     * a reused view keeps whatever listeners and contents it already had.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        LayoutInflater inflater = _context.getLayoutInflater();
        int type = getChildType(groupPosition, childPosition);

        // A passed-in view is reused only when its Integer tag, set from type in each branch
        // below, unboxes to the same number as groupPosition + 1; otherwise the switch inflates a
        // new one.
        if (convertView == null ||
                (Integer) convertView.getTag() != (groupPosition + 1)) {

            // groupPosition + 1 turns the zero-based group index into the 1-based CHILD_TYPE
            // cases; a group index of 4 or more matches no case and nothing is inflated.
            switch (groupPosition + 1) {


                case CHILD_TYPE_1:

                    convertView = inflater.inflate(R.layout.child_content, null);
                    convertView.setTag(type);

                    // Both arrays are indexed by the tab position 0, 1 or 2 in the switch below,
                    // so each needs at least three entries.
                    String MainTitles[] = _context.getResources().getStringArray(R.array.EdittextMainTitles);

                    String MainHints[] = _context.getResources().getStringArray(R.array.EdittextMainHints);
                    final EditText etMaintext1 = (EditText) convertView.findViewById(R.id.et_miantext);
                    final TextView tvMainTitle = (TextView) convertView.findViewById(R.id.tv_title);

                    final EditText etMaintext2 = (EditText) convertView.findViewById(R.id.et_miantext2);
                    final TextView tv_subject = (TextView) convertView.findViewById(R.id.tv_title2);

                    final EditText etMaintext3 = (EditText) convertView.findViewById(R.id.et_miantext3);
                    final TextView tv_msg = (TextView) convertView.findViewById(R.id.tv_title3);

                    // Subject and message rows start hidden; only tab position 2 makes them
                    // visible again.
                    etMaintext2.setVisibility(View.GONE);
                    etMaintext3.setVisibility(View.GONE);
                    tv_subject.setVisibility(View.GONE);
                    tv_msg.setVisibility(View.GONE);

                    // The saved text is put in before the watcher is attached, so restoring it
                    // does not trigger a write back to preferences.
                    etMaintext1.setText(_context.getSharedPreferences("PREF_MAIN_TEXT1", Context.MODE_PRIVATE).getString("MAIN_TEXT1", ""));
                    etMaintext1.setFocusableInTouchMode(true);

                    etMaintext1.addTextChangedListener(new TextWatcher() {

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

                            // s is the whole current text, so the buffer holds the text as typed.
                            mainText1Buffer = "" + s;
                            // Every keystroke saves the whole text with commit, which writes
                            // synchronously, so the stored value matches the field even if the
                            // screen is left mid-edit.
                            SharedPreferences.Editor editor = _context.getSharedPreferences("PREF_MAIN_TEXT1", Context.MODE_PRIVATE).edit();
                            editor.putString("MAIN_TEXT1", "" + s);
                            editor.commit();

                        }
                    });

                    // Fields two and three are not saved, so their text is lost when this group is
                    // inflated again and the fields come back empty.
                    etMaintext2.addTextChangedListener(new TextWatcher() {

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

                            // The buffer is "\n" and the current text, so typing "x" makes it "\nx".
                            mainText2Buffer = "\n" + s;

                        }
                    });

                    etMaintext3.addTextChangedListener(new TextWatcher() {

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

                            mainText3Buffer = "\n" + s;

                        }
                    });


                    // Uses the tab position saved in another preference file, defaulting to 0; a
                    // value other than 0, 1 or 2 leaves field one with the title, hint and input
                    // type from the layout.
                    switch(_context.getSharedPreferences("PREF_TAB_POSITION", Context.MODE_PRIVATE).getInt("TAB_POSITION", 0))
                    {
                        case 0:
                            tvMainTitle.setText(MainTitles[0]);
                            etMaintext1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                            etMaintext1.setHint(MainHints[0]);
                            break;

                        case 1:
                            tvMainTitle.setText(MainTitles[1]);
                            etMaintext1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                            etMaintext1.setHint(MainHints[1]);
                            // Sets the height in raw pixels on the field's existing layout params,
                            // giving the multi-line text a taller box than the single-line URL
                            // mode of tab 0.
                            etMaintext1.getLayoutParams().height = 600;
                            break;

                        case 2:
                            // Tab 2 is an email form: address in field one, subject in field two
                            // and a 600-pixel-high multi-line message in field three.
                            etMaintext2.setVisibility(View.VISIBLE);
                            etMaintext3.setVisibility(View.VISIBLE);
                            tv_subject.setVisibility(View.VISIBLE);
                            tv_msg.setVisibility(View.VISIBLE);

                            tvMainTitle.setText(MainTitles[2]);
                            etMaintext1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            etMaintext1.setHint(MainHints[2]);

                            tv_subject.setText("Subject");
                            etMaintext2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);
                            etMaintext2.setHint("");

                            tv_msg.setText("Message");
                            etMaintext3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                            etMaintext3.setHint("");
                            etMaintext3.getLayoutParams().height = 600;

                            break;
                    }


                    break;


                case CHILD_TYPE_2:

                    convertView = inflater.inflate(R.layout.child_color, null);
                    convertView.setTag(type);
                    // The labels go into fields, while the two swatches stay local and are
                    // captured by each listener below and passed into ShowColorDialog.
                    tv_foreground = (TextView)convertView.findViewById(R.id.tv_foreground);
                    tv_background = (TextView)convertView.findViewById(R.id.tv_background);
                    Button btnRefresh = (Button)convertView.findViewById(R.id.btnRefresh);
                    final ImageView iv_foreground = (ImageView)convertView.findViewById(R.id.iv_foreground);
                    final ImageView iv_background = (ImageView)convertView.findViewById(R.id.iv_background);

                    btnRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Resets both colors: black goes to color_3 and white to color_4, and
                            // each is then read back so the swatch and hex label are painted from
                            // the stored value.
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_context).edit();
                            editor.putInt("color_3", Color.BLACK);
                            editor.commit();
                            int dcolor = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3",Color.BLACK);
                            iv_foreground.setBackgroundColor(dcolor);
                            tv_foreground.setText("0X"+ Integer.toHexString(dcolor).toUpperCase());

                            SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(_context).edit();
                            editor2.putInt("color_4", Color.WHITE);
                            editor2.commit();
                            int ncolor = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4",Color.BLACK);
                            iv_background.setBackgroundColor(ncolor);
                            tv_background.setText("0X"+ Integer.toHexString(ncolor).toUpperCase());

                        }
                    });

                    // With nothing stored, the foreground is black and the background white, the
                    // same pair the reset button writes.
                    int foregroundColor = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3",Color.BLACK);
                    int backgroundColor = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4",Color.WHITE);

                    iv_foreground.setBackgroundColor(foregroundColor);
                    iv_background.setBackgroundColor(backgroundColor);
                    // The label is the ARGB int in hex: black (0xFF000000) shows as "0XFF000000"
                    // and white as "0XFFFFFFFF".
                    tv_foreground.setText("0X"+ Integer.toHexString(foregroundColor).toUpperCase());
                    tv_background.setText("0X"+ Integer.toHexString(backgroundColor).toUpperCase());

                    // Swatch and label of one color open the dialog in the same mode: 0 edits the
                    // foreground stored as color_3, 1 the background stored as color_4.
                    iv_foreground.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowColorDialog(0,iv_foreground,iv_background);
                        }
                    });

                    tv_foreground.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowColorDialog(0,iv_foreground,iv_background);
                        }
                    });

                    iv_background.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowColorDialog(1,iv_foreground,iv_background);
                        }
                    });

                    tv_background.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowColorDialog(1,iv_foreground,iv_background);
                        }
                    });



                    break;


                case CHILD_TYPE_3:

                    convertView = inflater.inflate(R.layout.child_image, null);
                    convertView.setTag(type);

                    // The grid click listener reads imageId[position], so the item at each grid
                    // position is taken as the entry at the same index here.
                    final int[] imageId = {
                            R.drawable.facebook,
                            R.drawable.telegram,
                            R.drawable.twitter,
                            R.drawable.vk,
                            R.drawable.google_plus,
                            R.drawable.youtube,
                            R.drawable.github,
                            R.drawable.gmail,
                            R.drawable.linkedin,
                            R.drawable.pinterest,
                            R.drawable.soundcloud,
                            R.drawable.yahoo
                    };



                    CustomGrid adapter = new CustomGrid(_context,imageId);
                    ExpandableHeightGridView gridView = (ExpandableHeightGridView)convertView.findViewById(R.id.gridview);
                    gridView.setAdapter(adapter);
                    gridView.setExpanded(true);
                    // This field is reassigned on every inflation of this group, so it
                    // refers to the latest logo view.
                    image_logo = (ImageView)convertView.findViewById(R.id.iv_logo);


                    final Button btnUpload = (Button)convertView.findViewById(R.id.btn_upload);
                    Button btnRemove = (Button)convertView.findViewById(R.id.btn_remove);

                    // Starting the chooser returns nothing to this adapter; a logo loaded from a
                    // file is shown only when this group is inflated again and the MAIN_LOGO
                    // switch below runs.
                    btnUpload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(_context, FileChooser.class);
                            _context.startActivity(intent);
                        }
                    });

                    btnRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Writes -1, the same value as having no stored logo, and shows the
                            // nologo drawable at once instead of waiting for the next inflation.
                            SharedPreferences.Editor editor = _context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).edit();
                            editor.putInt("MAIN_LOGO", -1);
                            editor.commit();
                            image_logo.setImageDrawable(_context.getResources().getDrawable(R.drawable.nologo));

                        }
                    });

                    // Defaults to -1, so with nothing stored the logo view keeps the image from
                    // its layout.
                    int logoid = _context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).getInt("MAIN_LOGO", -1);

                    // 123456789 marks a logo loaded from a file, -1 means no logo
                    switch (logoid)
                    {
                        case 123456789:
                            // FileChooser.myBitmap is a static field, so the image shown is
                            // whatever it holds when this view is inflated.
                            image_logo.setImageBitmap(FileChooser.myBitmap);
                            break;
                        case -1:
                            break;
                        default:
                            // Resolves the drawable through its stored entry name rather than the
                            // stored int, falling back to the name nologo when no name has been
                            // saved.
                            image_logo.setImageDrawable(_context.getResources().getDrawable(_context.getResources().getIdentifier(_context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).getString("MAIN_LOGO_NAME", "nologo"), "drawable", _context.getPackageName())));
                            break;

                    }


                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The drawable resource id is stored with its name. The default branch
                            // of the switch above looks the drawable up by that name.
                            image_logo.setImageDrawable(_context.getResources().getDrawable(imageId[position]));

                            // Id and name go into one commit, so the int marker and the name used
                            // by the default branch above always change together.
                            SharedPreferences.Editor editor = _context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).edit();
                            editor.putInt("MAIN_LOGO",imageId[position]);
                            editor.putString("MAIN_LOGO_NAME", _context.getResources().getResourceEntryName(imageId[position]));
                            editor.commit();

                        }
                    });

                    break;


                case CHILD_TYPE_4:

                    // The design group only inflates its layout; nothing is loaded from
                    // preferences or wired here.
                    convertView = inflater.inflate(R.layout.child_design, null);
                    convertView.setTag(type);
                    break;
            }
        }

        // Runs for fresh and reused views alike, but every case is empty, so it leaves the view
        // unchanged.
        switch (type) {
            case CHILD_TYPE_1:
                break;

            case CHILD_TYPE_2:
                break;

            case CHILD_TYPE_3:
                break;

            case CHILD_TYPE_4:

                break;
        }

        return convertView;
    }



    @Override
    public int getChildrenCount(int groupPosition) {
        // Sizes each group from the same header-keyed map as getChild; since getChildView builds
        // from the group alone, several children in one group would each get the same kind of
        // view.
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



        // A recycled header view is reused as is, so the icon and bold title are set again on
        // every call to show the right group.
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }


        ImageView iv_group = (ImageView)convertView.findViewById(R.id.iv_group);
        // listimages holds four icons, so groupPosition must be 0 to 3; a fifth header would index
        // past the end of the array.
        iv_group.setBackgroundResource(listimages[groupPosition]);

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False fits getGroupId and getChildId, which return positions, so the same id can name a
        // different item after the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * The remove button and grid click listeners set their image through this field, so they paint
     * whichever logo view was inflated last, not necessarily the one they were created with.
     */
    public ImageView image_logo;

    /**
     * Group icons by group position, in the same order as the groupPosition + 1 cases in
     * getChildView.
     */
    private Integer[] listimages = {R.drawable.ic_content, R.drawable.ic_color1, R.drawable.ic_image, R.drawable.ic_design};

    /**
     * Opens a picker for one of the two colors: _type 0 reads and writes color_3 and paints
     * iv_foreground with tv_foreground, any other value uses color_4 with iv_background and
     * tv_background. The swatches come from the caller, the labels from the fields.
     */
    private void ShowColorDialog(final int _type, final ImageView iv_foreground, final ImageView iv_background) {
        final Dialog dialog = new Dialog(_context);
        dialog.setContentView(R.layout.color_picker_dialog);
        dialog.setTitle("Choose the Color");
        // Starts from the stored color, with the same black and white defaults as the color group.
        int currentColor;
        if(_type==0){
            currentColor = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3",Color.BLACK);
        } else {
            currentColor = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4",Color.WHITE);
        }
        // Once the views are found, the old-color panel's row is given the picker's left and right
        // padding so the two panels line up under the picker.
        final ColorPickerView mColorPickerView = (ColorPickerView) dialog.findViewById(R.id.colorpickerview__color_picker_view);
        final ColorPanelView oldColorPanelView = (ColorPanelView) dialog.findViewById(R.id.colorpickerview__color_panel_old);
        final ColorPanelView mNewColorPanelView = (ColorPanelView) dialog.findViewById(R.id.colorpickerview__color_panel_new);

        final Button okButton = (Button) dialog.findViewById(R.id.okButton);
        final Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);

        ((LinearLayout) oldColorPanelView.getParent()).setPadding(
                mColorPickerView.getPaddingLeft(), 0,
                mColorPickerView.getPaddingRight(), 0);

        // Keeps the new-color panel in step while the picker moves; nothing is saved until OK is
        // pressed.
        mColorPickerView
                .setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                        mNewColorPanelView.setColor(mColorPickerView.getColor());
                    }
                });

        mColorPickerView.setColor(currentColor, true);
        // The old panel keeps the stored color for comparison while the picker starts from it.
        oldColorPanelView.setColor(currentColor);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves the picked color with commit, then reads it back so the swatch and label
                // show exactly the stored value.
                if(_type==0){
                    SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(_context).edit();
                    editor1.putInt("color_3", mColorPickerView.getColor());
                    editor1.commit();
                    int dcolor = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.WHITE);
                    iv_foreground.setBackgroundColor(dcolor);
                    // The label is the ARGB int in hex without leading zeros: pure red 0xFFFF0000
                    // shows as "0XFFFF0000", while a fully transparent green 0x0000FF00 shows as
                    // "0XFF00".
                    tv_foreground.setText("0X"+ Integer.toHexString(dcolor).toUpperCase());
                } else {
                    SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(_context).edit();
                    editor2.putInt("color_4", mColorPickerView.getColor());
                    editor2.commit();
                    int ncolor = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4",Color.BLACK);
                    iv_background.setBackgroundColor(ncolor);
                    tv_background.setText("0X"+ Integer.toHexString(ncolor).toUpperCase());
                }

                // The dialog closes only after the value is saved and painted; cancel closes it
                // without writing, leaving the stored color unchanged.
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

}
