/*
 * Drives MainActivity under Robolectric, starting from the launcher intent, and checks each of the
 * nine kinds across the four groups. It covers content fields and their input types, how typed
 * text is kept, the colour dialog, and logo picking, removal and upload through FileChooser.
 * Helpers pick a kind through the spinner, expand one group at a time so its child is built fresh,
 * and read preferences given as "file:key" strings. Shared preferences and the static
 * FileChooser.myBitmap carry state from step to step, so the checks follow the order of user
 * actions.
 */
package reader.qrcode.scanner.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import reader.qrcode.scanner.generator.Activitys.MainActivity;
import reader.qrcode.scanner.generator.utils.FileChooser;

/** The generator, reached from the launcher: the nine kinds' forms and their four groups. */
@RunWith(RobolectricTestRunner.class)
public class GeneratorTest {

    /** Per kind, the preference (file:key) of each content field; null hidden. */
    private static final String[][] FIELDS = {
            {"PREF_MAIN_TEXT:MAIN_TEXT", null, null},
            {"PREF_MAIN_TEXT1:MAIN_TEXT1", null, null},
            {"PREF_MAIN_EMAIL:MAIN_EMAIL", "PREF_MAIN_EMAIL_SUB:MAIN_EMAIL_SUB", "PREF_MAIN_EMAIL_MES:MAIN_EMAIL_MES"},
            {"PREF_MAIN_PHONE:MAIN_PHONE", null, null},
            {"PREF_MAIN_SMS_NUM:MAIN_SMS_NUM", null, "PREF_MAIN_SMS_MES:MAIN_SMS_MES"},
            {"PREF_MAIN_FACEBOOK:MAIN_FACEBOOK", null, null},
            {"PREF_MAIN_TWITTER:MAIN_TWITTER", null, null},
            {"PREF_MAIN_YOUTUBE:MAIN_YOUTUBE", null, null},
            {"PREF_MAIN_WIFI:MAIN_WIFI", "PREF_MAIN_WIFI_PASS:MAIN_WIFI_PASS", "PREF_MAIN_WIFI_MES:MAIN_WIFI_MES"},
    };
    /**
     * Input types expected of the main field, built from a class plus a variation or flag.
     */
    private static final int URI = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
    private static final int EMAIL = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    private static final int PHONE = InputType.TYPE_CLASS_PHONE;
    private static final int TEXT = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    /**
     * Indexed by kind in spinner order: for example, kind 2 (email) expects EMAIL, and kinds 3 and
     * 4 (phone and SMS) expect PHONE.
     */
    private static final int[] INPUT_TYPES = {URI, TEXT, EMAIL, PHONE, PHONE, URI, URI, URI, EMAIL};
    /**
     * The three content field ids, in the same column order as FIELDS.
     */
    private static final int[] FIELD_IDS = {R.id.et_miantext, R.id.et_miantext2, R.id.et_miantext3};
    /**
     * The twelve grid logos in grid position order. The logo test clicks position kind, so only
     * the first nine are clicked, and index (kind + 1) % 12 supplies a different id to store.
     */
    private static final int[] LOGOS = {R.drawable.facebook, R.drawable.telegram, R.drawable.twitter, R.drawable.vk,
            R.drawable.google_plus, R.drawable.youtube, R.drawable.github, R.drawable.gmail, R.drawable.linkedin,
            R.drawable.pinterest, R.drawable.soundcloud, R.drawable.yahoo};

    private MainActivity activity;
    private ExpandableListView list;

    @Before
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms that the launcher entry is MainActivity, so every test starts where a user
        // would.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start and resume and makes the activity visible, so views are laid
        // out and the spinner delivers its first selection.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        list = activity.findViewById(R.id.lvExp);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as spinner callbacks and list layout,
        // which do not run by themselves in these tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void choose(int kind) {
        ((Spinner) activity.findViewById(R.id.spinner_kind)).setSelection(kind);
        idle();
        // The default of -1 makes the check fail if the listener never wrote the kind, which the
        // forms also read.
        assertEquals(kind, activity.getSharedPreferences("PREF_TAB_POSITION", 0).getInt("TAB_POSITION", -1));
    }

    /** Expands one group alone, building its child anew, and returns that child. */
    private View open(int group) {
        // Collapsing all four groups leaves at most one child in the list, the one expanded next.
        for (int g = 0; g < 4; g++) {
            list.collapseGroup(g);
        }
        idle();
        list.expandGroup(group);
        idle();
        // With all earlier groups collapsed, group g's only child sits at flat position g + 1.
        // Subtracting the first visible position turns that into an index among the attached
        // views; for example, open(2) with nothing scrolled returns getChildAt(3).
        return list.getChildAt(group + 1 - list.getFirstVisiblePosition());
    }

    private String stored(String fileAndKey) {
        String[] parts = fileAndKey.split(":");
        // A missing key gives null, so a field that was never saved fails the comparison instead
        // of matching a default.
        return activity.getSharedPreferences(parts[0], 0).getString(parts[1], null);
    }

    private static int colorOf(View view) {
        // A background that is not a ColorDrawable throws ClassCastException and fails the test.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int logoResource(View child) {
        // Robolectric's shadow records which resource the drawable was loaded from, so logos can
        // be compared with R.drawable ids.
        return shadowOf(((ImageView) child.findViewById(R.id.iv_logo)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachKindShowsItsFourGroupsAndContentForm() {
        // Both arrays are indexed by kind, like INPUT_TYPES.
        String[] titles = activity.getResources().getStringArray(R.array.EdittextMainTitles);
        String[] hints = activity.getResources().getStringArray(R.array.EdittextMainHints);
        for (int kind = 0; kind < 9; kind++) {
            choose(kind);
            assertEquals(4, list.getExpandableListAdapter().getGroupCount());
            // Right after the adapter is replaced no group is expanded, so the third attached row
            // is the third header.
            assertEquals("Logo", ((TextView) list.getChildAt(2).findViewById(R.id.lblListHeader)).getText().toString());
            View content = open(0);
            assertEquals(titles[kind], ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
            EditText main = content.findViewById(R.id.et_miantext);
            assertEquals(hints[kind], main.getHint().toString());
            assertEquals("kind " + kind, INPUT_TYPES[kind], main.getInputType());
            for (int field = 1; field < 3; field++) {
                // A null FIELDS column means the field must be GONE.
                int shown = FIELDS[kind][field] == null ? View.GONE : View.VISIBLE;
                EditText extra = content.findViewById(FIELD_IDS[field]);
                assertEquals("kind " + kind, shown, extra.getVisibility());
                if (shown == View.VISIBLE) {
                    // The mask drops variations and flags, so a shown extra field only has to be a
                    // text field of any variation.
                    assertEquals("kind " + kind, InputType.TYPE_CLASS_TEXT, extra.getInputType() & InputType.TYPE_MASK_CLASS);
                }
            }
            // The design group's child must be visible once it is expanded.
            assertTrue(open(3).isShown());
        }
    }

    @Test
    public void typedTextIsKeptAndComesBack() {
        for (int kind = 0; kind < 9; kind++) {
            choose(kind);
            View content = open(0);
            for (int field = 0; field < 3; field++) {
                if (FIELDS[kind][field] != null) {
                    ((EditText) content.findViewById(FIELD_IDS[field])).setText("typed " + kind + field);
                    // stored is read straight after setText with no idle, so the form must write
                    // the preference on every change.
                    assertEquals("typed " + kind + field, stored(FIELDS[kind][field]));
                }
            }
            // Opening the group again makes the adapter fill the content child anew, so the typed
            // values must come back from storage.
            content = open(0);
            for (int field = 0; field < 3; field++) {
                if (FIELDS[kind][field] != null) {
                    assertEquals("typed " + kind + field,
                            ((EditText) content.findViewById(FIELD_IDS[field])).getText().toString());
                }
            }
        }
    }

    @Test
    public void colourDialogOkKeepsCancelLeavesRefreshResets() {
        for (int kind = 0; kind < 9; kind++) {
            // Colours are kept in the default preferences under color_3 and color_4, shared by all
            // kinds, so they are cleared before each kind to start from the defaults.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
            choose(kind);
            View colors = open(1);
            ImageView foreground = colors.findViewById(R.id.iv_foreground);
            ImageView background = colors.findViewById(R.id.iv_background);
            TextView foregroundLabel = colors.findViewById(R.id.tv_foreground);
            // The defaults are opaque black for the foreground and opaque white for the
            // background.
            assertEquals(0xFF000000, colorOf(foreground));
            assertEquals(0xFFFFFFFF, colorOf(background));
            // The label is the colour written as "0X%08X"; for example, 0xFF000000 becomes
            // "0XFF000000".
            assertEquals("0XFF000000", foregroundLabel.getText().toString());

            foreground.performClick();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ColorPickerView picker = dialog.findViewById(R.id.colorpickerview__color_picker_view);
            // A touch one third across and halfway down moves the picker off black; the test only
            // needs some other colour.
            picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                    picker.getWidth() / 3f, picker.getHeight() / 2f, 0));
            int picked = picker.getColor();
            assertNotEquals(0xFF000000, picked);
            // Until OK is pressed, the old panel shows the current colour and the new panel shows
            // the touched one.
            assertEquals(0xFF000000, colorOf(dialog.findViewById(R.id.colorpickerview__color_panel_old)));
            assertEquals(picked, colorOf(dialog.findViewById(R.id.colorpickerview__color_panel_new)));
            dialog.findViewById(R.id.okButton).performClick();
            assertFalse(dialog.isShowing());
            // OK must close the dialog, store the colour under color_3, repaint the swatch and
            // rewrite the label.
            assertEquals(picked, PreferenceManager.getDefaultSharedPreferences(activity).getInt("color_3", 0));
            assertEquals(picked, colorOf(foreground));
            assertEquals(String.format("0X%08X", picked), foregroundLabel.getText().toString());

            background.performClick();
            idle();
            dialog = ShadowDialog.getLatestDialog();
            picker = dialog.findViewById(R.id.colorpickerview__color_picker_view);
            // A touch near the corner changes the picker's colour, but Cancel must discard it: no
            // color_4 key is written and the swatch stays white.
            picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            dialog.findViewById(R.id.cancelButton).performClick();
            assertFalse(dialog.isShowing());
            assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("color_4"));
            assertEquals(0xFFFFFFFF, colorOf(background));

            // Refresh writes both defaults back and updates the foreground swatch and the
            // background label.
            colors.findViewById(R.id.btnRefresh).performClick();
            assertEquals(0xFF000000, PreferenceManager.getDefaultSharedPreferences(activity).getInt("color_3", 0));
            assertEquals(0xFFFFFFFF, PreferenceManager.getDefaultSharedPreferences(activity).getInt("color_4", 0));
            assertEquals(0xFF000000, colorOf(foreground));
            assertEquals("0XFFFFFFFF", ((TextView) colors.findViewById(R.id.tv_background)).getText().toString());
        }
    }

    @Test
    public void logoIsPickedRemovedAndUploaded() {
        // A picture from the app's own resources serves as the picked file; the path is relative
        // to the test's working directory.
        File picture = new File("src/main/res/drawable/facebook.png");
        for (int kind = 0; kind < 9; kind++) {
            choose(kind);
            View logo = open(2);
            GridView grid = logo.findViewById(R.id.gridview);
            // All twelve logos must have attached item views.
            assertEquals(12, grid.getChildCount());
            // Binding position kind into the view that held position 11 - kind checks that a
            // reused view gets the new image; for example, kind 0 reuses position 11's view.
            View recycled = grid.getAdapter().getView(kind, grid.getChildAt(11 - kind), grid);
            assertEquals(LOGOS[kind], shadowOf(((ImageView) recycled.findViewById(R.id.grid_image)).getDrawable()).getCreatedFromResId());
            // A click must show the logo in iv_logo and store its drawable id as MAIN_LOGO.
            grid.performItemClick(grid.getChildAt(kind), kind, 0);
            assertEquals(LOGOS[kind], logoResource(logo));
            assertEquals(LOGOS[kind], activity.getSharedPreferences("PREF_MAIN_LOGO", 0).getInt("MAIN_LOGO", 0));
            assertEquals(LOGOS[kind], logoResource(open(2)));
            // A later build may number the drawables differently: the stored id then names another.
            activity.getSharedPreferences("PREF_MAIN_LOGO", 0).edit().putInt("MAIN_LOGO", LOGOS[(kind + 1) % 12]).commit();
            // The shown logo must stay the one clicked: for kind 0 that is LOGOS[0], even though
            // MAIN_LOGO now holds LOGOS[1].
            assertEquals(LOGOS[kind], logoResource(open(2)));

            logo = open(2);
            logo.findViewById(R.id.btn_remove).performClick();
            assertEquals(R.drawable.nologo, logoResource(logo));
            // Remove shows the nologo drawable and stores -1.
            assertEquals(-1, activity.getSharedPreferences("PREF_MAIN_LOGO", 0).getInt("MAIN_LOGO", 0));

            logo.findViewById(R.id.btn_upload).performClick();
            // Robolectric records the started intent instead of launching it, so the test builds
            // FileChooser from it by hand.
            Intent upload = shadowOf(activity).getNextStartedActivity();
            assertEquals(FileChooser.class.getName(), upload.getComponent().getClassName());
            FileChooser chooser = Robolectric.buildActivity(FileChooser.class, upload).setup().get();
            ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            assertEquals("image/*", pick.intent.getType());
            // Returns RESULT_OK with a file URI, as the system picker would.
            shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            assertTrue(chooser.isFinishing());
            // A width of 48 shows that the bitmap was decoded from the given picture.
            assertEquals(48, FileChooser.myBitmap.getWidth());
            assertEquals(123456789, activity.getSharedPreferences("PREF_MAIN_LOGO", 0).getInt("MAIN_LOGO", 0));
            ImageView shown = open(2).findViewById(R.id.iv_logo);
            // The form must show the very Bitmap object kept by FileChooser.
            assertSame(FileChooser.myBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
            // Clearing the static field lets the next kind, and later tests, start with no custom
            // bitmap.
            FileChooser.myBitmap = null;
        }
    }

    @Test
    public void cancelledPickLeavesTheLogo() {
        // Whatever the static field holds now is kept, so the check compares against the current
        // state rather than assuming null.
        Bitmap before = FileChooser.myBitmap;
        choose(0);
        open(2).findViewById(R.id.btn_upload).performClick();
        FileChooser chooser = Robolectric.buildActivity(FileChooser.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        // A cancel with null data goes through FileChooser's null checks.
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(chooser.isFinishing());
        assertSame(before, FileChooser.myBitmap);
        // Preferences start empty in each test, so the key must still be absent and the form must
        // show nologo.
        assertFalse(activity.getSharedPreferences("PREF_MAIN_LOGO", 0).contains("MAIN_LOGO"));
        assertEquals(R.drawable.nologo, logoResource(open(2)));
    }
}
