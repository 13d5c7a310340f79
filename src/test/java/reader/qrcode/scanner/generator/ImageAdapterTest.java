/*
 * Checks that the image adapter fills a four-column grid with thirteen icons in a fixed order, and
 * that it rebinds a recycled view rather than creating a new one.
 */
package reader.qrcode.scanner.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import reader.qrcode.scanner.generator.Adapter.ImageAdapter;

@RunWith(RobolectricTestRunner.class)
public class ImageAdapterTest {

    /**
     * Reads the drawable resource id that the Robolectric shadow recorded; the cast fails if the
     * adapter returns anything but an ImageView.
     */
    private static int iconOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gridShowsThirteenIconsAndReusesRecycledViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridView grid = new GridView(activity);
        grid.setNumColumns(4);
        ImageAdapter adapter = new ImageAdapter(activity);
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        // Measuring and laying out by hand makes the grid create its children; the tall height is
        // there so all thirteen items, four rows of up to four, can become children at once.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);

        assertEquals(13, grid.getChildCount());
        assertEquals(R.drawable.facebook, iconOf(grid.getChildAt(0)));
        assertEquals(R.drawable.ok, iconOf(grid.getChildAt(12)));
        View recycled = grid.getChildAt(0);
        // Passing a child back as convertView must return that same object, now showing position
        // 5's icon.
        assertSame(recycled, adapter.getView(5, recycled, grid));
        assertEquals(R.drawable.gmail, iconOf(recycled));
    }
}
