/*
 * Sets the user's conbad and allbad counts and opens BadallActivity. Each badge grid is judged by
 * how many of its six cells have a title in the lit color. The tests also check the grid titles'
 * counts and the description shown when a cell is tapped.
 */
package com.quavatra.dailyplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.Screens;
import com.quavatra.dailyplan.model.UserCenter;
import com.quavatra.dailyplan.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The badge grids (FindFragment's badges row) lit from the user's conbad and allbad. */
@RunWith(RobolectricTestRunner.class)
public class BadgesTest {

    /**
     * A cell counts as lit when its tit_bad title has exactly this text color. The assertion after
     * the loop also requires all six cells to be laid out.
     */
    private static int lit(RecyclerView grid) {
        int count = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.tit_bad)).getCurrentTextColor() == 0xFF343233) count++;
        }
        assertEquals(6, grid.getChildCount());
        return count;
    }

    @Test
    public void gridsFollowTheUsersCounts() {
        UserModel user = UserCenter.getUser();
        user.conbad = 10;
        user.allbad = 25;
        // Saved before the screen starts, because the screen reads the user while it is created.
        UserCenter.saveUser(user);
        BadallActivity screen = Screens.start(BadallActivity.class, new Intent());
        assertTrue(screen.newBadTitle.getText().toString().endsWith("已获取3枚"));
        assertTrue(screen.allBadTitle.getText().toString().endsWith("已获取4枚"));
        // With conbad 10 the test expects 3 lit cells in the streak grid, and with allbad 25 it
        // expects 4 in the total grid.
        assertEquals(3, lit(screen.newBadGrid));
        assertEquals(4, lit(screen.allBadGrid));

        // Tapping a cell opens a pop-up, found as the application's latest popup window, and its
        // info_bad text is that badge's description.
        screen.allBadGrid.getChildAt(4).performClick();
        TextView info = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.info_bad);
        assertEquals("成功是持续累计而成的", info.getText().toString());
    }

    @Test
    public void newUserHasNoBadges() {
        // A user with no counts set has no badges in either grid.
        BadallActivity screen = Screens.start(BadallActivity.class, new Intent());
        assertTrue(screen.newBadTitle.getText().toString().endsWith("已获取0枚"));
        assertEquals(0, lit(screen.newBadGrid));
        assertEquals(0, lit(screen.allBadGrid));
    }

    @Test
    public void oneDayOfCheckInsLightsTheBeginnersTotalBadge() {
        UserModel user = UserCenter.getUser();
        // A total of 1 already lights the first badge of the total grid.
        user.allbad = 1;
        UserCenter.saveUser(user);
        BadallActivity screen = Screens.start(BadallActivity.class, new Intent());
        assertTrue(screen.allBadTitle.getText().toString().endsWith("已获取1枚"));
        assertEquals(1, lit(screen.allBadGrid));
    }
}
