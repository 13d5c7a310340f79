/*
 * Builds the rows of a four-group expandable list that edits a QR code's inputs: text fields, two
 * colors and a logo. Each edit is written straight to SharedPreferences, and each time a row is
 * inflated its values are read back from there. getChildView picks a layout from groupPosition +
 * 1, fills it from storage and attaches listeners that write changes back. The content row's
 * titles, hints and visible fields depend on a stored tab position. The color row opens
 * ShowColorDialog, which reads and writes the same color_3/color_4 keys and repaints the row
 * through views held in fields.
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
 * Adapter for four groups, in order: content, colors, logo image and design. Group position picks
 * the child layout, and each child's input is saved to SharedPreferences as it changes:
 * PREF_MAIN_WIFI, PREF_MAIN_WIFI_PASS, PREF_MAIN_WIFI_MES, default prefs "color_3"/"color_4", and
 * PREF_MAIN_LOGO.
 */
public class ExpandableListAdapterWiFi extends BaseExpandableListAdapter {


    /**
     * Hosting activity, used for inflating layouts, reading resources and preferences, starting
     * FileChooser and as the dialog's context.
     */
    private Activity _context;
    /**
     * Header strings indexed by group position. They are also the keys into _listDataChild, so
     * every header needs a map entry or getChild and getChildrenCount hit a null list.
     */
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    /**
     * Group codes matched against groupPosition + 1 in getChildView: group 0 is content (1), group
     * 1 colors (2), group 2 logo (3) and group 3 design (4).
     */
    private static final int CHILD_TYPE_1 = 1;
    private static final int CHILD_TYPE_2 = 2;
    private static final int CHILD_TYPE_3 = 3;
    private static final int CHILD_TYPE_4 = 4;
    /**
     * Hex labels for the two colors, kept in fields because ShowColorDialog updates them without
     * receiving them as arguments; they refer to the views from the latest color-row inflation.
     */
    TextView tv_foreground;
    TextView tv_background;
    /**
     * Public: holds the logo view from this adapter's most recent inflation of the image group.
     */
    public ImageView image_logo;
    /**
     * Group icons indexed directly by groupPosition in getGroupView, so the header list must not
     * hold more than four entries.
     */
    private Integer[] listimages = {
            R.drawable.ic_content,
            R.drawable.ic_color1,
            R.drawable.ic_image,
            R.drawable.ic_design

    };




    /**
     * Latest text of the three content fields as set by the watchers. The password and message
     * values carry a leading "\n" and start as "\n" alone, while the main text starts empty.
     */
    String mainText ="";
    String passwordText = "\n";
    String messageText = "\n";


    /**
     * Stores references to the caller's list and map, so later changes the caller makes to them
     * show up in getGroup, getChild and the counts.
     */
    public ExpandableListAdapterWiFi(Activity context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Resolves the header at groupPosition, then that header's child list; a header without a
        // map entry throws NullPointerException here.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, in line with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = this._context.getLayoutInflater();
        int type = getChildType(groupPosition, childPosition);

        // A recycled view is reused only when its tag equals groupPosition + 1; otherwise a new
        // layout is inflated and wired from scratch. Each branch tags the view with the value from
        // getChildType, so reuse happens only when that value matches the group code.
        if (convertView == null || (int)convertView.getTag() != groupPosition + 1) {
            switch (groupPosition + 1) {
                case CHILD_TYPE_1:




                    // Content group: three label and field pairs, and their setup depends on the
                    // stored tab position read further down.
                    convertView = layoutInflater.inflate(R.layout.child_content, null);
                    convertView.setTag(type);
                    // Both arrays are indexed by tab position below, so they need at least nine
                    // entries for case 8 to work.
                    String [] mainTitles = _context.getResources().getStringArray(R.array.EdittextMainTitles);
                    String [] mainHints = _context.getResources().getStringArray(R.array.EdittextMainHints);
                    final EditText mEdittext1 = (EditText) convertView.findViewById(R.id.et_miantext);

                    TextView mTitleText = (TextView) convertView.findViewById(R.id.tv_title);

                    final EditText mEdittext2= (EditText) convertView.findViewById(R.id.et_miantext2);

                    TextView mTitleText2 = (TextView) convertView.findViewById(R.id.tv_title2);
                    final EditText mEdittext3 = (EditText) convertView.findViewById(R.id.et_miantext3);
                    TextView mTitleText3 = (TextView) convertView.findViewById(R.id.tv_title3);
                    //main wifi
                    mEdittext2.setVisibility(View.GONE);
                    // The password and message fields and their titles start hidden; only tab
                    // position 8 makes them visible again.
                    mEdittext3.setVisibility(View.GONE);
                    mTitleText2.setVisibility(View.GONE);
                    mTitleText3.setVisibility(View.GONE);
                    // The saved texts are restored before the watchers are attached, so restoring
                    // them does not trigger a write back.
                    mEdittext1.setText(_context.getSharedPreferences("PREF_MAIN_WIFI", Context.MODE_PRIVATE).getString("MAIN_WIFI", ""));
                    mEdittext2.setText(_context.getSharedPreferences("PREF_MAIN_WIFI_PASS", Context.MODE_PRIVATE).getString("MAIN_WIFI_PASS", ""));
                    mEdittext3.setText(_context.getSharedPreferences("PREF_MAIN_WIFI_MES", Context.MODE_PRIVATE).getString("MAIN_WIFI_MES", ""));
                    mEdittext1.setFocusableInTouchMode(true);



                    // Each watcher saves the field's whole text to its own preference file on
                    // every change, using commit, which writes synchronously.
                    mEdittext1.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // s is the whole current text, so typing "a" then "b" leaves "ab" here.
                            mainText =""+ s;


                            SharedPreferences.Editor editor = _context.getSharedPreferences("PREF_MAIN_WIFI", Context.MODE_PRIVATE).edit();
                            editor.putString("MAIN_WIFI",""+s);
                            editor.commit();
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    mEdittext2.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // "\n" and the full current text, so typing "x" gives "\nx".
                            passwordText = "\n"+ s;
                            // Stores the raw text, without the "\n" that passwordText adds.
                            _context.getSharedPreferences("PREF_MAIN_WIFI_PASS", Context.MODE_PRIVATE).edit().putString("MAIN_WIFI_PASS", ""+s).commit();

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    mEdittext3.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            messageText = "\n"+ s;
                            _context.getSharedPreferences("PREF_MAIN_WIFI_MES", Context.MODE_PRIVATE).edit().putString("MAIN_WIFI_MES", ""+s).commit();

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    // Tab position read from PREF_TAB_POSITION, default 0. Values other than 0, 1
                    // and 8 skip every case, leaving only the main field shown with the layout's
                    // own title and hint.
                    int pos = _context.getSharedPreferences("PREF_TAB_POSITION", Context.MODE_PRIVATE).getInt("TAB_POSITION", 0);


                    switch (pos) {
                        case 0:

                            mTitleText.setText(mainTitles[0]);
                            // Tab 0: first title and hint, with a URI keyboard on the single
                            // visible field.
                            mEdittext1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                            mEdittext1.setHint(mainHints[0]);

                            break;
                        case 1:
                            mTitleText.setText(mainTitles[1]);
                            // Tab 1: multi-line input with the box fixed at 600 pixels high.
                            // LayoutParams heights are in pixels, so the box's on-screen size
                            // varies with screen density.
                            mEdittext1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                            mEdittext1.setHint(mainHints[1]);
                            mEdittext1.getLayoutParams().height = 600;

                            break;
                        case 8:

                            // Tab 8 shows all three fields. The main one takes the ninth title and
                            // hint, and the other two get the fixed titles "PASSWORD" and
                            // "Message" with empty hints.
                            mEdittext2.setVisibility(View.VISIBLE);
                            mEdittext3.setVisibility(View.VISIBLE);
                            mTitleText.setText(mainTitles[8]);
                            mEdittext1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            mEdittext1.setHint(mainHints[8]);

                            mTitleText2.setVisibility(View.VISIBLE);
                            mTitleText3.setVisibility(View.VISIBLE);
                            mTitleText2.setText("PASSWORD");
                            mEdittext2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);
                            mEdittext2.setHint("");
                            mTitleText3.setText("Message");
                            mEdittext3.setInputType(InputType.TYPE_CLASS_TEXT);
                            mEdittext3.setHint("");

                            break;
                    }




                break;
                case CHILD_TYPE_2:

                    // Color group: a swatch and a hex label each for the foreground (color_3) and
                    // the background (color_4), stored in the default SharedPreferences.
                    convertView = layoutInflater.inflate(R.layout.child_color, null);
                    convertView.setTag(type);
                    tv_foreground = (TextView)convertView.findViewById(R.id.tv_foreground);
                    tv_background = (TextView)convertView.findViewById(R.id.tv_background);
                    final ImageView iv_foreground = (ImageView)convertView.findViewById(R.id.iv_foreground);
                    final ImageView iv_background = (ImageView)convertView.findViewById(R.id.iv_background);
                    Button btnRefresh = (Button)convertView.findViewById(R.id.btnRefresh);


                    // Refresh resets the foreground to black and the background to white. It saves
                    // each color first and then reads it back to paint the swatch and the label.
                    btnRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_context).edit();
                            editor.putInt("color_3",Color.BLACK);
                            editor.commit();

                            int color = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.BLACK);
                            iv_foreground.setBackgroundColor(color);
                            // The label is the ARGB int in hex: black (0xFF000000) shows as "0XFF000000"
                            // and white as "0XFFFFFFFF".
                            tv_foreground.setText("0X"+ Integer.toHexString(color).toUpperCase());

                            SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(_context).edit();
                            editor1.putInt("color_4",Color.WHITE);
                            editor1.commit();

                            int color1 = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.BLACK);
                            iv_background.setBackgroundColor(color1);
                            tv_background.setText("0X"+ Integer.toHexString(color1).toUpperCase());


                        }
                    });

                    // Restores the saved colors. With nothing stored, the foreground is black and
                    // the background white, showing "0XFF000000" and "0XFFFFFFFF".
                    int color = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.BLACK);
                    int color1 = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.WHITE);
                    iv_foreground.setBackgroundColor(color);
                    iv_background.setBackgroundColor(color1);
                    tv_foreground.setText("0X"+ Integer.toHexString(color).toUpperCase());
                    tv_background.setText("0X"+ Integer.toHexString(color1).toUpperCase());

                    // Tapping either the swatch or its label opens the picker. Type 0 edits the
                    // foreground (color_3) and type 1 the background (color_4).
                    iv_foreground.setOnClickListener(new View.OnClickListener() {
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
                case CHILD_TYPE_3:
                    // Logo group: a grid of built-in logos, upload and remove buttons, and a
                    // preview whose content follows the stored MAIN_LOGO value.
                    convertView = layoutInflater.inflate(R.layout.child_image, null);
                    convertView.setTag(type);

                    // Built-in logo choices. The grid adapter is built from this same array, and a
                    // tap's position indexes it in the click listener below.
                    final int[] imageId = new int[]{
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
                            R.drawable.yahoo,
                    };
                    CustomGrid adapter = new CustomGrid(_context, imageId);
                    ExpandableHeightGridView mGridView = (ExpandableHeightGridView) convertView.findViewById(R.id.gridview);
                    mGridView.setAdapter(adapter);
                    mGridView.setExpanded(true);
                    image_logo = (ImageView) convertView.findViewById(R.id.iv_logo);

                    Button btn_upload = (Button) convertView.findViewById(R.id.btn_upload);
                    Button btn_remove = (Button) convertView.findViewById(R.id.btn_remove);

                    btn_upload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens FileChooser as a separate activity. This adapter does not
                            // refresh image_logo when it returns; the row reads MAIN_LOGO again
                            // the next time it is inflated.
                            Intent intent_upload= new Intent(_context, FileChooser.class);
                            _context.startActivity(intent_upload);



                        }
                    });
                    btn_remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Writes -1, the "no logo" marker tested below, and switches the
                            // preview to the nologo drawable at once rather than waiting for a
                            // rebuild.
                            SharedPreferences.Editor editor = _context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).edit();
                            editor.putInt("MAIN_LOGO",-1);
                            editor.commit();
                            image_logo.setImageDrawable(_context.getResources().getDrawable(R.drawable.nologo));

                        }
                    });


                    // MAIN_LOGO encoding: -1 keeps the layout's default image, 123456789 shows the
                    // bitmap held in FileChooser.myBitmap, and any other value shows the drawable
                    // named in MAIN_LOGO_NAME.
                    int logo = _context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).getInt("MAIN_LOGO", -1);
                    if (logo != -1) {
                        if (logo != 123456789)
                        {
                            // Looks up the drawable by its stored name, falling back to "nologo"
                            // if no name was saved, instead of using the stored int as a resource
                            // id.
                            image_logo.setImageDrawable(_context.getResources().getDrawable(_context.getResources().getIdentifier(_context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).getString("MAIN_LOGO_NAME", "nologo"), "drawable", _context.getPackageName())));
                        }
                        else
                        {
                            // Reads a static field of FileChooser, so the preview shows whatever
                            // bitmap that class holds at the time of inflation.
                            image_logo.setImageBitmap(FileChooser.myBitmap);
                        }

                    }

                    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            // Shows the chosen drawable and stores its resource id and name so
                            // the choice survives the view being rebuilt.
                            image_logo.setImageDrawable(_context.getResources().getDrawable(imageId[position]));
                            SharedPreferences.Editor editor = _context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).edit();
                            // Stores the resource id as the marker together with its entry name,
                            // for example "github" for R.drawable.github; the restore step above
                            // resolves that name back to a drawable.
                            editor.putInt("MAIN_LOGO",imageId[position]);
                            editor.putString("MAIN_LOGO_NAME", _context.getResources().getResourceEntryName(imageId[position]));
                            editor.commit();

                        }
                    });
                    break;




                case CHILD_TYPE_4:
                    // Design group: the layout is inflated and tagged, with no listeners or stored
                    // state attached.
                    convertView = layoutInflater.inflate(R.layout.child_design, null);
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
        // Same header-then-list lookup as getChild, returning the list's size; a missing map entry
        // fails here too.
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
        // All groups share one layout, so any recycled view is reused as is; the icon and title
        // are set again on every call.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_group);
        // Icons come from listimages by position, so group 0 shows ic_content and group 3 shows
        // ic_design.
        image.setBackgroundResource(listimages[groupPosition]);

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }
    /**
     * Opens a color-picker dialog for one color. Type 0 edits the foreground (color_3) and any
     * other value edits the background (color_4). Confirming saves the color and repaints the
     * given swatch and the matching hex label field.
     */
    private void ShowColorDialog(final int _type, final ImageView iv_foreground, final ImageView iv_background)
    {
        //Init colorpickerdialog
        final Dialog _colorDialog;

        //Create the dialog

        _colorDialog = new Dialog(_context);
        _colorDialog.setContentView(R.layout.color_picker_dialog);
        _colorDialog.setTitle("Choose the Color");
        int color;
        // The dialog starts from the saved color, with the same defaults as the row: black for the
        // foreground and white for the background.
        if (_type == 0) {
            color = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.BLACK);

        }
        else {
            color = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.WHITE);

        }

        final ColorPickerView mColorPickerView;
        ColorPanelView mOldColorPanelView;
        final ColorPanelView mNewColorPanelView;
        Button okButton;
        Button cancelButton;

        mColorPickerView = (ColorPickerView) _colorDialog.findViewById(R.id.colorpickerview__color_picker_view);
        mOldColorPanelView = (ColorPanelView) _colorDialog.findViewById(R.id.colorpickerview__color_panel_old);
        mNewColorPanelView = (ColorPanelView) _colorDialog.findViewById(R.id.colorpickerview__color_panel_new);
        okButton = (Button) _colorDialog.findViewById(R.id.okButton);
        cancelButton = (Button) _colorDialog.findViewById(R.id.cancelButton);

        ((LinearLayout) mOldColorPanelView.getParent()).setPadding(
                mColorPickerView.getPaddingLeft(), 0,
                mColorPickerView.getPaddingRight(), 0);

        // The new-color panel follows the picker as it changes, while the old panel keeps the
        // starting color for comparison.
        mColorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
                mNewColorPanelView.setColor(mColorPickerView.getColor());
            }
        });

        mColorPickerView.setColor(color, true);
        mOldColorPanelView.setColor(color);

        // OK stores the picker's color under the chosen key, reads it back and repaints the row,
        // then closes. For example, choosing pure red stores 0xFFFF0000 and the label shows
        // "0XFFFF0000".
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (_type == 0) {

                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_context).edit();
                    editor.putInt("color_3",mColorPickerView.getColor());
                    editor.commit();

                    int color = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_3", Color.WHITE);
                    iv_foreground.setBackgroundColor(color);
                    // Updates the label field from the latest color-row inflation, while the
                    // swatch is the one passed in from the row that opened the dialog.
                    tv_foreground.setText("0X"+ Integer.toHexString(color).toUpperCase());



                }else{

                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_context).edit();
                    editor.putInt("color_4",mColorPickerView.getColor());
                    editor.commit();

                    int color1 = PreferenceManager.getDefaultSharedPreferences(_context).getInt("color_4", Color.BLACK);
                    iv_background.setBackgroundColor(color1);
                    tv_background.setText("0X"+ Integer.toHexString(color1).toUpperCase());


                }
                _colorDialog.dismiss();
            }
        });

        // Cancel closes the dialog without writing anything, so the stored color and the row stay
        // as they were.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _colorDialog.dismiss();
            }
        });

        _colorDialog.show();
    }



    @Override
    public boolean hasStableIds() {
        // Ids are positions rather than values tied to the data, so they are reported as unstable.
        return false;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so taps reach the fields and buttons it contains.
        return true;
    }



}
