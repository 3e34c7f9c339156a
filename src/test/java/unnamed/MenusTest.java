/*
 * Runs ArcMenu and RayMenu through the same steps in one loop, each set as an activity's content.
 * Items start hidden, a press on the hint view expands the ArcLayout, and a tap on an item runs
 * its listener and folds the menu once the animations finish. runAnimations advances the main
 * looper frame by frame, so the item animations and their end listeners actually run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.capricorn.ArcLayout;
import com.capricorn.ArcMenu;
import com.capricorn.RayMenu;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /** Items added to a folded menu stay hidden; a press on the hint unfolds them; a tap on one runs the caller's listener and folds the menu once its animation ends. */
    @Test
    public void arcAndRayMenusUnfoldOnPressAndFoldAfterAnItemTap() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // RayMenu is handled as an ArcMenu, so the same assertions check both menus.
        for (ArcMenu menu : new ArcMenu[] {new ArcMenu(context), new RayMenu(context)}) {
            context.setContentView(menu);
            ArcLayout items = menu.getArcLayout();
            View[] tapped = new View[1];
            for (int i = 0; i < 3; i++)
                menu.addItem(new ImageView(context), v -> tapped[0] = v);
            for (int i = 0; i < 3; i++)
                assertEquals(View.GONE, items.getChildAt(i).getVisibility());
            View hint = menu.getHintView();

            MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
            // The hint's touch handler returns false, yet it still toggles the layout on the
            // press.
            assertFalse(hint.dispatchTouchEvent(down));
            assertTrue(items.isExpanded());
            assertNotNull(hint.getAnimation());
            // Only the press toggles: a release leaves the state alone.
            hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            assertTrue(items.isExpanded());
            runAnimations();
            // The last item's end listener has finished the switch: animations cleared, items shown.
            assertNull(items.getChildAt(2).getAnimation());
            assertEquals(View.VISIBLE, items.getChildAt(2).getVisibility());

            View second = items.getChildAt(1);
            second.performClick();
            assertSame(second, tapped[0]);
            // The tap starts the fold: the first item is animating, and the layout still counts as
            // expanded until the animations end.
            assertNotNull(items.getChildAt(0).getAnimation());
            assertTrue(items.isExpanded());
            runAnimations();
            assertFalse(items.isExpanded());
            for (int i = 0; i < 3; i++) {
                assertEquals(View.GONE, items.getChildAt(i).getVisibility());
                assertNull(items.getChildAt(i).getAnimation());
            }
        }
    }

    private static void runAnimations() {
        // Sixty steps of 16 ms, about one frame each and roughly 960 ms in all, which is long
        // enough for the menu animations here to finish.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
