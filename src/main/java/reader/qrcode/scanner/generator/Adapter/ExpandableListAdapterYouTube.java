/*
 * Builds the child panels of an expandable settings list and saves every edit straight to
 * SharedPreferences. Group position selects the panel: 0 is a text form, 1 is a
 * foreground/background color pair, 2 is a logo chooser, and 3 is a design layout. The text goes
 * under PREF_MAIN_YOUTUBE, colors go to color_3 and color_4 in the default preferences, and the
 * logo goes under PREF_MAIN_LOGO. Each inflation reads these stored values back to restore its
 * panel. ShowColorDialog serves all four color views and writes through the tv_foreground and
 * tv_background fields, which the color panel sets when it is inflated.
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

public class ExpandableListAdapterYouTube extends BaseExpandableListAdapter {

    /**
     * getChildView compares these with groupPosition + 1, so CHILD_TYPE_1 through CHILD_TYPE_4
     * select the panels for group positions 0 through 3.
     */
    private static final int CHILD_TYPE_1 = 1;
    private static final int CHILD_TYPE_2 = 2;
    private static final int CHILD_TYPE_3 = 3;
    private static final int CHILD_TYPE_4 = 4;
    /**
     * One slot per adapter. Each inflation of the image child overwrites it, and the remove and
     * grid handlers draw into whichever view it last held.
     */
    public ImageView image_logo;
    /**
     * Rebound each time the color panel is inflated. The refresh button and ShowColorDialog's OK
     * handler write to whichever labels these fields last held.
     */
    TextView tv_foreground, tv_background;

    /**
     * Header icons indexed directly by group position, so getGroupView needs the header list to
     * hold no more than these four entries.
     */
    private Integer GroupImage[] = {R.drawable.ic_content, R.drawable.ic_color1, R.drawable.ic_image,
            R.drawable.ic_design};

    private Activity _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    /**
     * Stores the activity, header list and child map as given, without copying them. Every header
     * must have a list in the map, because getChild and getChildrenCount call methods on the
     * lookup result directly. The activity supplies the inflater, resources and preferences that
     * every panel uses.
     */
    public ExpandableListAdapterYouTube(Activity context, List<String> listDataHeader,
                                        HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Resolves the header title at groupPosition, then the child string at childPosititon in
        // that header's list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater layoutInfalInflater = _context.getLayoutInflater();
        int rowType = getChildType(groupPosition, childPosition);
        // A recycled view is kept only when its tag equals groupPosition + 1. The tag written on
        // inflation is rowType from getChildType, so reuse happens only when those two values
        // agree. Otherwise the panel is rebuilt with fresh listeners.
        if (convertView == null
                || (Integer) convertView.getTag() != groupPosition + 1) {
            // if the view is null or the old view is not matched to the new
            // viewobject then create a viewobject.
            switch (groupPosition + 1) {
                case CHILD_TYPE_1:
                    convertView = layoutInfalInflater.inflate(
                            R.layout.child_content, null);
                    convertView.setTag(rowType);
                    // Both arrays are indexed by the stored tab position below, so each needs an
                    // entry at index 7 whenever tab 7 is stored.
                    final String[] titles = _context.getResources()
                            .getStringArray(R.array.EdittextMainTitles);
                    final String[] hints = _context.getResources()
                            .getStringArray(R.array.EdittextMainHints);
                    final EditText mainText = (EditText) convertView
                            .findViewById(R.id.et_miantext);
                    final TextView title1 = (TextView) convertView
                            .findViewById(R.id.tv_title);
                    final EditText mainText1 = (EditText) convertView
                            .findViewById(R.id.et_miantext2);
                    final TextView title2 = (TextView) convertView
                            .findViewById(R.id.tv_title2);
                    final EditText mainText2 = (EditText) convertView
                            .findViewById(R.id.et_miantext3);
                    final TextView title3 = (TextView) convertView
                            .findViewById(R.id.tv_title3);

                    // The second and third fields start hidden, and only tab 2 shows them.
                    mainText1.setVisibility(View.GONE);
                    mainText2.setVisibility(View.GONE);
                    title2.setVisibility(View.GONE);
                    title3.setVisibility(View.GONE);

                    SharedPreferences sharedPreferences1 = _context
                            .getSharedPreferences("PREF_MAIN_YOUTUBE",
                                    Context.MODE_PRIVATE);
                    // Restores the last saved text, or an empty string on first use. This runs
                    // before the watcher is attached, so restoring the text does not trigger a
                    // write back.
                    mainText.setText(sharedPreferences1.getString(
                            "MAIN_YOUTUBE", ""));
                    mainText.setFocusableInTouchMode(true);

                    // Every change rewrites MAIN_YOUTUBE with commit(), which writes synchronously
                    // before returning. The stored value therefore matches the field after each
                    // keystroke.
                    mainText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                            // s is the whole current text, so typing "a" then "b" leaves "ab" here.
                            mainTextBuffer = "" + s;
                            SharedPreferences.Editor editor = _context
                                    .getSharedPreferences("PREF_MAIN_YOUTUBE",
                                            Context.MODE_PRIVATE).edit();
                            editor.putString("MAIN_YOUTUBE", s + "");
                            editor.commit();
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s,
                                                      int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

                    mainText1.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                            // Keeps the subject text with a leading newline: typing "Hi" leaves
                            // "\nHi".
                            text1Buffer = "\n" + s;
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s,
                                                      int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

                    mainText2.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                            // Clearing the message field leaves just "\n", the same as the
                            // buffer's starting value.
                            text2Buffer = "\n" + s;
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s,
                                                      int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

                    SharedPreferences sharedPreferences2 = _context
                            .getSharedPreferences("PREF_TAB_POSITION",
                                    Context.MODE_PRIVATE);
                    // Defaults to 0 when no tab position has been saved.
                    int which = sharedPreferences2.getInt("TAB_POSITION", 0);

                    // Values other than 0, 1, 2 and 7 match no case, so the field keeps the
                    // layout's own title, hint and input type.
                    switch (which) {
                        case 0:
                        case 1:
                        case 7:
                            title1.setText(titles[which]);
                            // Tab 1 gets multi-line plain text, while tabs 0 and 7 get a URI
                            // keyboard. For example, which = 7 sets titles[7], hints[7] and the
                            // URI type.
                            mainText.setInputType(which == 1 ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                                    : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                            mainText.setHint(hints[which]);

                            // Layout params heights are in pixels, so 600 is not scaled for screen
                            // density.
                            if (which == 1)
                                mainText.getLayoutParams().height = 600;

                            break;
                        // Tab 2 shows all three fields: an email address, then a subject and a
                        // multi-line message, each with a fixed title and an empty hint.
                        case 2:
                            mainText1.setVisibility(View.VISIBLE);
                            mainText2.setVisibility(View.VISIBLE);
                            title2.setVisibility(View.VISIBLE);
                            title3.setVisibility(View.VISIBLE);

                            title1.setText(titles[which]);
                            mainText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            mainText.setHint(hints[which]);

                            title2.setText("Subject");
                            mainText1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);
                            mainText1.setHint("");

                            title3.setText("Message");
                            mainText2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                            mainText2.setHint("");
                            mainText2.getLayoutParams().height = 600;

                            break;

                    }
                    break;
                case CHILD_TYPE_2:
                    convertView = layoutInfalInflater.inflate(
                            R.layout.child_color, null);
                    convertView.setTag(rowType);
                    // Rebinding the label fields here makes later dialog and refresh writes land
                    // on this panel's labels.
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

                    btnRefresh.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Resets the foreground to black and the background to white,
                            // committing each one. Each value is then read back to repaint its
                            // swatch and label.
                            SharedPreferences.Editor editor = PreferenceManager
                                    .getDefaultSharedPreferences(_context)
                                    .edit();
                            editor.putInt("color_3", Color.BLACK);
                            editor.commit();
                            int color = PreferenceManager
                                    .getDefaultSharedPreferences(_context).getInt(
                                            "color_3", Color.BLACK);
                            iv_foreground.setBackgroundColor(color);
                            tv_foreground.setText("0X" + Integer.toHexString(color).toUpperCase());

                            SharedPreferences.Editor editor1 = PreferenceManager
                                    .getDefaultSharedPreferences(_context)
                                    .edit();
                            editor1.putInt("color_4", Color.WHITE);
                            editor1.commit();
                            // This read follows the commit of white, so the black fallback is not
                            // returned here.
                            int color1 = PreferenceManager
                                    .getDefaultSharedPreferences(_context).getInt(
                                            "color_4", Color.BLACK);
                            iv_background.setBackgroundColor(color1);
                            tv_background
                                    .setText("0X" + Integer.toHexString(color1).toUpperCase());

                        }
                    });

                    // Stored colors are ARGB ints; on first use the foreground is black and the
                    // background white.
                    int foregroundColor = PreferenceManager
                            .getDefaultSharedPreferences(_context).getInt(
                                    "color_3", Color.BLACK);

                    int backgroundColor = PreferenceManager
                            .getDefaultSharedPreferences(_context).getInt(
                                    "color_4", Color.WHITE);

                    iv_foreground.setBackgroundColor(foregroundColor);
                    iv_background.setBackgroundColor(backgroundColor);

                    // The label is the ARGB int in hex: black (0xFF000000) shows as "0XFF000000"
                    // and white as "0XFFFFFFFF".
                    tv_foreground.setText("0X" + Integer.toHexString(foregroundColor).toUpperCase());
                    tv_background.setText("0X" + Integer.toHexString(backgroundColor).toUpperCase());


                    // Type 0 in ShowColorDialog edits the foreground (color_3); the swatch and its
                    // label both open it.
                    iv_foreground.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            ShowColorDialog(0, iv_foreground, iv_background);
                        }
                    });

                    tv_foreground.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ShowColorDialog(0, iv_foreground, iv_background);

                        }
                    });

                    // Type 1 edits the background (color_4); the swatch and its label both open
                    // it.
                    iv_background.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            ShowColorDialog(1, iv_foreground, iv_background);

                        }
                    });

                    tv_background.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            ShowColorDialog(1, iv_foreground, iv_background);
                        }
                    });

                    break;

                case CHILD_TYPE_3:
                    convertView = layoutInfalInflater.inflate(
                            R.layout.child_image, null);
                    convertView.setTag(rowType);

                    // The grid click handler indexes this array by position, so CustomGrid must
                    // present the drawables in this same order.
                    final int[] imageId = {
                            R.drawable.facebook, R.drawable.telegram, R.drawable.twitter, R.drawable.vk
                            , R.drawable.google_plus, R.drawable.youtube, R.drawable.github, R.drawable.gmail, R.drawable.linkedin,
                            R.drawable.pinterest, R.drawable.soundcloud, R.drawable.yahoo
                    };

                    CustomGrid adapter = new CustomGrid(_context, imageId);
                    ExpandableHeightGridView grid = (ExpandableHeightGridView) convertView
                            .findViewById(R.id.gridview);
                    grid.setAdapter(adapter);

                    grid.setExpanded(true);

                    image_logo = (ImageView) convertView
                            .findViewById(R.id.iv_logo);
                    Button btnUpload = (Button) convertView
                            .findViewById(R.id.btn_upload);
                    Button btnRemove = (Button) convertView
                            .findViewById(R.id.btn_remove);

                    btnUpload.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // startActivity returns no result to this adapter. The shown code
                            // picks up a file logo only when this panel is inflated again, through
                            // MAIN_LOGO and FileChooser.myBitmap.
                            Intent intent = new Intent(_context,
                                    FileChooser.class);
                            _context.startActivity(intent);

                        }
                    });

                    btnRemove.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Clears the choice with -1 and shows the nologo drawable.
                            // MAIN_LOGO_NAME stays stored but is not read while MAIN_LOGO is -1.
                            SharedPreferences.Editor editor = _context
                                    .getSharedPreferences("PREF_MAIN_LOGO",
                                            Context.MODE_PRIVATE)
                                    .edit();
                            editor.putInt("MAIN_LOGO", -1);
                            editor.commit();

                            image_logo.setImageDrawable(_context.getResources()
                                    .getDrawable(R.drawable.nologo));

                        }
                    });
                    // MAIN_LOGO holds -1 for no logo, otherwise a drawable resource id taken from
                    // imageId. Resource ids are assigned at build time, so the drawable is looked
                    // up by the name stored with it. With -1, the layout's own image stays.
                    int selectedImage = _context.getSharedPreferences("PREF_MAIN_LOGO",
                            Context.MODE_PRIVATE).getInt("MAIN_LOGO", -1);
                    if (selectedImage != -1) {
                        // 123456789 marks a logo picked from a file instead of a drawable resource
                        if (selectedImage != 123456789) {
                            // The stored name defaults to "nologo" if absent. For example, a
                            // stored "github" resolves through getIdentifier to the current id of
                            // R.drawable.github.
                            image_logo.setImageDrawable(_context.getResources().getDrawable(_context.getResources().getIdentifier(_context.getSharedPreferences("PREF_MAIN_LOGO", Context.MODE_PRIVATE).getString("MAIN_LOGO_NAME", "nologo"), "drawable", _context.getPackageName())));
                        } else {
                            // Shows the bitmap held in FileChooser's static field.
                            image_logo.setImageBitmap(FileChooser.myBitmap);
                        }

                    }

                    grid.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                final View view, int position, long id) {
                            // Stores the resource id and its name, which the lookup above reloads
                            // on the next inflation.
                            image_logo.setImageDrawable(_context.getResources()
                                    .getDrawable(imageId[position]));

                            SharedPreferences.Editor editor = _context.getSharedPreferences("PREF_MAIN_LOGO",
                                    Context.MODE_PRIVATE)
                                    .edit();
                            editor.putInt("MAIN_LOGO", imageId[position]);
                            editor.putString("MAIN_LOGO_NAME", _context.getResources().getResourceEntryName(imageId[position]));
                            editor.commit();
                        }
                    });

                    break;

                case CHILD_TYPE_4:
                    // The design panel is inflated with no views bound and no listeners.
                    convertView = layoutInfalInflater.inflate(
                            R.layout.child_design, null);
                    convertView.setTag(rowType);
                    break;
            }
        }
        switch (rowType) {
            case CHILD_TYPE_1:
                break;
        }
        return convertView;
    }

    /**
     * Latest text of the three form fields, written by the watchers above. The subject and message
     * buffers begin as "\n" so that they keep a leading newline even before any typing.
     */
    String mainTextBuffer = "";
    String text1Buffer = "\n";
    String text2Buffer = "\n";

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
        // Ids are plain positions, consistent with hasStableIds returning false.
        return groupPosition;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        // Only the inflated layout is reused. The icon and title are set on every call, so a
        // recycled header always shows its current group.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(
                    R.layout.list_group, null);
        }


        ImageView group_image = (ImageView) convertView.findViewById(R.id.iv_group);
        // The icon is applied as the view's background, not as its image source.
        group_image.setBackgroundResource(GroupImage[groupPosition]);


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
     * _type 0 edits the foreground (color_3, black by default) and any other value edits the
     * background (color_4, white by default). The dialog opens at the stored color and shows it in
     * the old panel. Only OK writes and repaints.
     */
    private void ShowColorDialog(final int _type, final ImageView iv_foreground,
                                 final ImageView iv_background) {
        final Dialog dialog = new Dialog(_context);
        dialog.setContentView(R.layout.color_picker_dialog);
        dialog.setTitle("Choose the Color");

        int defaultColor;

        if (_type == 0) {
            defaultColor = PreferenceManager.getDefaultSharedPreferences(_context).getInt(
                    "color_3", Color.BLACK);
        } else {
            defaultColor = PreferenceManager.getDefaultSharedPreferences(_context).getInt(
                    "color_4", Color.WHITE);
        }

        final ColorPickerView mColorPickerView = (ColorPickerView) dialog
                .findViewById(R.id.colorpickerview__color_picker_view);
        final ColorPanelView mOldColorPanelView = (ColorPanelView) dialog
                .findViewById(R.id.colorpickerview__color_panel_old);
        final ColorPanelView mNewColorPanelView = (ColorPanelView) dialog
                .findViewById(R.id.colorpickerview__color_panel_new);
        Button okButton = (Button) dialog
                .findViewById(R.id.okButton);
        Button cancelButton = (Button) dialog
                .findViewById(R.id.cancelButton);

        ((LinearLayout) mOldColorPanelView.getParent()).setPadding(
                mColorPickerView.getPaddingLeft(), 0,
                mColorPickerView.getPaddingRight(), 0);

        // Copies each live pick into the new-color panel, so the stored and the picked color sit
        // side by side.
        mColorPickerView
                .setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                        mNewColorPanelView.setColor(mColorPickerView.getColor());
                    }
                });

        // Passing true fires the change listener, so the new panel also starts at the stored
        // color.
        mColorPickerView.setColor(defaultColor, true);
        mOldColorPanelView.setColor(defaultColor);

        // Stores the picker's color under the key chosen by _type and repaints the matching swatch
        // passed in. It also updates the matching label field, then closes the dialog.
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_type == 0) {
                    // The picked color is committed and then read back, so the white fallback
                    // is never returned here. The text goes to the tv_foreground field, not to a
                    // view passed in.
                    SharedPreferences.Editor editor = PreferenceManager
                            .getDefaultSharedPreferences(_context)
                            .edit();
                    editor.putInt("color_3",
                            mColorPickerView.getColor());
                    editor.commit();
                    int color = PreferenceManager
                            .getDefaultSharedPreferences(_context).getInt(
                                    "color_3", Color.WHITE);
                    iv_foreground.setBackgroundColor(color);

                    tv_foreground.setText("0X"
                            + Integer.toHexString(color).toUpperCase());
                } else {

                    // Same as the foreground branch. The read follows the commit, so the
                    // black fallback is never returned.
                    SharedPreferences.Editor editor = PreferenceManager
                            .getDefaultSharedPreferences(_context)
                            .edit();
                    editor.putInt("color_4",
                            mColorPickerView.getColor());
                    editor.commit();
                    int color = PreferenceManager
                            .getDefaultSharedPreferences(_context).getInt(
                                    "color_4", Color.BLACK);
                    iv_background.setBackgroundColor(color);
                    tv_background.setText("0X"
                            + Integer.toHexString(color).toUpperCase());

                }

                dialog.dismiss();

            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without writing, so the stored color, swatch and label stay unchanged.
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
