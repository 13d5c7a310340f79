/*
 * Builds the generator screen, where a spinner of kinds decides which adapter fills an expandable
 * list of four groups. Each selection is written to TAB_POSITION before the adapter is swapped,
 * and the stored position is restored at start so the last kind reopens. Every adapter gets the
 * same header list and child map. Two buttons start HistoryActivity: one plain for saved codes,
 * one with the reader extra for scanned codes.
 */
package reader.qrcode.scanner.generator.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import reader.qrcode.scanner.generator.Adapter.ExpandableListAdapter;
import reader.qrcode.scanner.generator.Adapter.ExpandableListAdapterEmail;
import reader.qrcode.scanner.generator.Adapter.ExpandableListAdapterFacebook;
import reader.qrcode.scanner.generator.Adapter.ExpandableListAdapterPhone;
import reader.qrcode.scanner.generator.Adapter.ExpandableListAdapterSMS;
import reader.qrcode.scanner.generator.Adapter.ExpandableListAdapterText;
import reader.qrcode.scanner.generator.Adapter.ExpandableListAdapterTwitter;
import reader.qrcode.scanner.generator.Adapter.ExpandableListAdapterWiFi;
import reader.qrcode.scanner.generator.Adapter.ExpandableListAdapterYouTube;
import reader.qrcode.scanner.generator.R;

/**
 * The generator: a Spinner of the nine kinds above the chosen kind's form. The chosen kind is
 * kept in PREF_TAB_POSITION / TAB_POSITION, which every form's adapter reads.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Group order is fixed: index 0 is content, 1 colour, 2 logo and 3 design, and the tests open
     * groups by these indexes.
     */
    private final List<String> listDataHeader = Arrays.asList("Content", "Color", "Logo", "Design");
    /**
     * Each header maps to a one-element list holding the header itself, so every group has exactly
     * one child row; it is filled in onCreate before any adapter is made.
     */
    private final HashMap<String, List<String>> listDataChild = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // put replaces existing keys, so the map keeps one entry per header.
        for (String header : listDataHeader) {
            listDataChild.put(header, Collections.singletonList(header));
        }
        final ExpandableListView expListView = findViewById(R.id.lvExp);

        Spinner spinner = findViewById(R.id.spinner_kind);
        spinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.kinds, android.R.layout.simple_spinner_dropdown_item));
        // With no stored position this gives 0, the generic form. The listener is attached
        // afterwards, and the spinner reports its selection when laid out, which is what installs
        // the first adapter.
        spinner.setSelection(getSharedPreferences("PREF_TAB_POSITION", MODE_PRIVATE).getInt("TAB_POSITION", 0));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // commit writes before returning, so the adapter built on the next line, which
                // reads TAB_POSITION, already sees the new kind.
                getSharedPreferences("PREF_TAB_POSITION", MODE_PRIVATE).edit().putInt("TAB_POSITION", position).commit();
                // A new adapter is built for every selection, so no field views carry over from
                // the previous kind's form.
                expListView.setAdapter(adapterFor(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.btn_saved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extra is added, so HistoryActivity falls back to the saved-codes table.
                startActivity(new Intent(MainActivity.this, HistoryActivity.class));
            }
        });
        findViewById(R.id.btn_scanned).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, HistoryActivity.class).putExtra(HistoryActivity.EXTRA_READER, true));
            }
        });
    }

    /** The form of kind position, in TAB_POSITION order. */
    private BaseExpandableListAdapter adapterFor(int position) {
        // Positions must follow the order of R.array.kinds. For example, position 3 gives the
        // phone form, while position 0 and any value outside 1 to 8 give the generic adapter.
        switch (position) {
            case 1:
                return new ExpandableListAdapterText(this, listDataHeader, listDataChild);
            case 2:
                return new ExpandableListAdapterEmail(this, listDataHeader, listDataChild);
            case 3:
                return new ExpandableListAdapterPhone(this, listDataHeader, listDataChild);
            case 4:
                return new ExpandableListAdapterSMS(this, listDataHeader, listDataChild);
            case 5:
                return new ExpandableListAdapterFacebook(this, listDataHeader, listDataChild);
            case 6:
                return new ExpandableListAdapterTwitter(this, listDataHeader, listDataChild);
            case 7:
                return new ExpandableListAdapterYouTube(this, listDataHeader, listDataChild);
            case 8:
                return new ExpandableListAdapterWiFi(this, listDataHeader, listDataChild);
            default:
                return new ExpandableListAdapter(this, listDataHeader, listDataChild);
        }
    }
}
