/*
 * Checks the app's custom views and helpers in isolation, each built directly on a plain
 * Robolectric activity rather than through the app's screens. Most tests drive a component through
 * the same calls the framework makes, such as measure, draw, detaching, binding a preference row
 * or parcelling, and then read its resulting state. The aspect-ratio tests use one 600x400 bitmap,
 * so every expected size follows from a 3:2 ratio and the bounds offered. The interstitial test
 * swaps the ad network for an anonymous subclass and records the order in which the action and the
 * ad callbacks happen.
 */
package com.mivorio.dev680484.app696183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own set-up Activity to host
     * its views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds a view with the given adjust flags and height ratio, whose ratio source is the view
     * with id android.R.id.content, showing a 600x400 bitmap of natural ratio 3:2.
     */
    private AspectRatioImageView imageView(String adjust, String heightRatio) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjust, adjust)
                .addAttribute(R.attr.heightRatio, heightRatio)
                .addAttribute(R.attr.ratioSourceView, "@android:id/content")
                .build();
        AspectRatioImageView view = new AspectRatioImageView(activity, attrs);
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
        return view;
    }

    /**
     * Both dimensions are offered as AT_MOST, so the view may pick any size up to these bounds.
     */
    private static void measure(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
    }

    @Test
    public void aspectRatioImageViewFollowsItsFlagsAndItsRatioSource() {
        AspectRatioImageView width = imageView("width", "1");
        measure(width, 300, 1000);
        // Only width adjusts: width 300 gives height 300 × 400 / 600 = 200, well under 1000.
        assertEquals(200, width.getMeasuredHeight());

        AspectRatioImageView both = imageView("width|height", "1");
        measure(both, 1200, 200);
        // With both flags the tighter bound wins: height 200 gives width 200 × 600 / 400 = 300,
        // below 1200.
        assertEquals(300, both.getMeasuredWidth());
        assertEquals(200, both.getMeasuredHeight());

        // Half the height of the source ancestor caps the height; the width follows the image.
        AspectRatioImageView capped = imageView("width|height", "0.5");
        FrameLayout source = new FrameLayout(activity);
        source.setId(android.R.id.content);
        source.setLayoutParams(new FrameLayout.LayoutParams(1200, 400));
        source.addView(capped);
        measure(capped, 1200, 1000);
        // The source is 400 tall, so 400 × 0.5 = 200 caps the height, and 200 × 3 / 2 = 300 gives
        // the width.
        assertEquals(300, capped.getMeasuredWidth());
        assertEquals(200, capped.getMeasuredHeight());
    }

    @Test
    public void aspectRatioImageViewMeasuresInAScrollingParentAndAWindowWithoutItsSource() {
        AspectRatioImageView scrolled = imageView("width|height", "1");
        // An UNSPECIFIED height, as inside a scrolling parent, sets no height bound, so the width
        // bound decides: 300 × 400 / 600 = 200.
        scrolled.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, scrolled.getMeasuredWidth());
        assertEquals(200, scrolled.getMeasuredHeight());

        AspectRatioImageView sourceless = imageView("width|height", "0.5");
        FrameLayout root = new FrameLayout(activity);
        root.addView(sourceless);
        // The root goes into a separate window where no view has the content id, so there is no
        // cap and the width decides: 1200 × 400 / 600 = 800, within 1000.
        activity.getWindowManager().addView(root, new WindowManager.LayoutParams());
        measure(sourceless, 1200, 1000);
        assertEquals(800, sourceless.getMeasuredHeight());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1200dp-h800dp-mdpi")
    public void columnGridPicksTheColumnCountOnAWideScreenOnceLaidOut() {
        DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
        ColumnGridLayoutManager layout = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(layout);
        activity.setContentView(recycler);
        // Before the looper runs, the span count is still the 2 given to the constructor; it
        // changes only once layout has run.
        assertEquals(2, layout.getSpanCount());
        shadowOf(Looper.getMainLooper()).idle();
        // 1200px split towards the 360px phone width over 2 columns: 7 columns of 171px.
        assertEquals(7, layout.getSpanCount());
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapter() {
        DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
        recycler.setAdapter(new Gallery111905.PhotoAdapter(activity, 10, null));
        activity.setContentView(recycler);
        ((android.view.ViewGroup) recycler.getParent()).removeView(recycler);
        // Removing the view from its attached parent detaches it from the window, which must clear
        // its adapter.
        assertNull(recycler.getAdapter());
    }

    @Test
    public void maxTextureSizeLayoutRecordsTheLimitsOnItsFirstHardwareDraw() {
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(activity, null);
        // Giving the layout bounds and checking willNotDraw is false ensures draw reaches the
        // view's own drawing code.
        layout.layout(0, 0, 10, 10);
        assertFalse(layout.willNotDraw());
        // A plain Canvas reports no hardware acceleration, so this subclass reports acceleration
        // and fixed bitmap limits.
        layout.draw(new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 8192;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 4096;
            }
        });
        // The limits land in static fields of TextureLimits, shared by every test in the same
        // process.
        assertEquals(8192, TextureLimits.maxWidth);
        assertEquals(4096, TextureLimits.maxHeight);
        // The layout turns its own drawing off after recording, so the limits are taken only on
        // the first hardware draw.
        assertTrue(layout.willNotDraw());
    }

    @Test
    public void customCheckboxPreferenceLetsItsTitleWrap() {
        LinearLayout row = new LinearLayout(activity);
        TextView title = new TextView(activity);
        title.setId(android.R.id.title);
        title.setSingleLine(true);
        row.addView(title);
        CustomCheckboxPreference preference = new CustomCheckboxPreference(activity);
        preference.setTitle("A title long enough to need a second line");
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));
        // Binding must lift the single-line limit; a maxLines of Integer.MAX_VALUE means no line
        // limit.
        assertEquals(Integer.MAX_VALUE, title.getMaxLines());
    }

    @Test
    public void glideAppliesTheConfiguredDecodeFormat() {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // decodeFormat is private in Glide, so it is read by reflection; renaming that field in
        // Glide would break this test.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(glide, "decodeFormat"));
    }

    @Test
    public void interstitialRunsItsActionOnceAtTheSelectedTiming() {
        // BEFORE_SHOW and AFTER_SHOW run the action inside showAd, before the test logs shown.
        assertEquals("[run, shown, failed]", timeline(ActionTiming.BEFORE_SHOW, true));
        assertEquals("[run, shown, failed]", timeline(ActionTiming.AFTER_SHOW, true));
        assertEquals("[shown, failed, run]", timeline(ActionTiming.AFTER_DISMISS, true));
        // AFTER_DISMISS_OR_FAILURE runs on the failure and not again on the later dismissal, so
        // the action runs once.
        assertEquals("[shown, run, failed]", timeline(ActionTiming.AFTER_DISMISS_OR_FAILURE, true));
        // An ad that can't show runs the action at once whatever the timing, and no other events
        // are logged.
        assertEquals("[run]", timeline(ActionTiming.AFTER_DISMISS, false));
    }

    /** What happens, in order, when an ad that can or can't show is shown, fails, then is dismissed. */
    private static String timeline(final int timing, final boolean canShow) {
        final List<String> events = new ArrayList<>();
        // Every readiness check returns canShow and getState returns the timing under test, so one
        // flag decides whether the ad shows at all.
        InterstitialHelperBase ad = new InterstitialHelperBase() {
            protected boolean canShowIn(Activity activity) {
                return canShow;
            }

            protected boolean canShow() {
                return canShow;
            }

            protected boolean isLoaded() {
                return canShow;
            }

            protected boolean isDismissed() {
                return false;
            }

            protected int getState() {
                return timing;
            }

            protected void loadAd() {
            }
        };
        ad.showAd(() -> events.add("run"));
        // The markers are logged around the callbacks, so where run falls between them shows which
        // callback ran the action.
        if (canShow) {
            events.add("shown");
            ad.onFailed();
            events.add("failed");
            ad.onDismissed();
        }
        return events.toString();
    }

    @Test
    public void audioItemGoesThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        // Reading from an empty parcel builds an item holding only default values.
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
        // A data size of 0 after the round trip means writeToParcel wrote no bytes.
        assertEquals(0, parcel.dataSize());
        parcel.recycle();
    }
}
