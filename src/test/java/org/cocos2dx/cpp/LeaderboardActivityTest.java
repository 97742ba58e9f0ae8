/*
 * Checks the leaderboard screen opened with the JSON the native game passes. Rows are ranked by
 * their list order, and the current player's rank, score, name and avatar are shown below the
 * list. The name is posted on Done, and each avatar tap posts the next avatar number, wrapping to
 * 0 after 15. Posts are recorded by the server per uuid.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LeaderboardActivityTest extends AppTestBase {

    private String uuid;

    /** Opens the leaderboard the way the native game does, with the current player at avatar 14 when listed. */
    private LeaderboardActivity open(boolean withPlayer) throws Exception {
        start();
        // Reads the uuid that AppActivity created on start, so the middle entry can be made the
        // current player.
        uuid = settings().getString("uuid", "");
        AppActivity.showLeaderboard("{\"data\":["
                + "{\"uuid\":\"u1\",\"name\":\"Ann\",\"score\":900,\"avatar\":3},"
                + "{\"uuid\":\"" + (withPlayer ? uuid : "u2") + "\",\"name\":\"Me\",\"score\":500,\"avatar\":14},"
                + "{\"uuid\":\"u3\",\"name\":\"Bob\",\"score\":100,\"avatar\":0}]}");
        // Builds the screen from the intent that showLeaderboard started, which carries the JSON
        // as its data extra.
        return Robolectric.buildActivity(LeaderboardActivity.class, nextStartedActivity()).setup().get();
    }

    @Test
    public void listsRowsAndCurrentPlayerAndCloses() throws Exception {
        LeaderboardActivity activity = open(true);
        View screen = activity.getWindow().getDecorView();

        ListView list = (ListView) view(screen, "list");
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 is the third entry, so its rank is 3, one more than its index.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("3", text(row, "rank"));
        assertEquals("Bob", text(row, "name"));
        assertEquals("100", text(row, "score"));
        assertNotNull(((ImageView) view(row, "avatar")).getDrawable());

        // The player is the second entry, hence rank 2 and its score of 500.
        assertEquals("Rank: 2", text(screen, "user_rank"));
        assertEquals("Score: 500", text(screen, "user_score"));
        assertEquals("Me", text(screen, "user_name"));
        assertNotNull(((ImageView) view(screen, "user_avatar")).getDrawable());

        view(screen, "leaderboard_button_close").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playerNotInListHasNoRank() throws Exception {
        View screen = open(false).getWindow().getDecorView();

        // Without a matching uuid, the rank line is empty and the score falls back to 0.
        assertEquals("", text(screen, "user_rank"));
        assertEquals("Score: 0", text(screen, "user_score"));
    }

    @Test
    public void doneOnNamePostsNameAndAvatar() throws Exception {
        View screen = open(true).getWindow().getDecorView();

        EditText name = (EditText) view(screen, "user_name");
        name.setText("New Name");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForWorkers();
        // The server keeps the last body per uuid, so this is what the Done action posted.
        JSONObject posted = servers.ratings.get(uuid);
        assertEquals("New Name", posted.getString("name"));
        assertEquals(14, posted.getInt("avatar"));
    }

    @Test
    public void avatarTapShowsAndPostsNextAndWrapsAfter15() throws Exception {
        View screen = open(true).getWindow().getDecorView();
        ImageView avatar = (ImageView) view(screen, "user_avatar");

        Drawable before = avatar.getDrawable();
        avatar.performClick();
        waitForWorkers();
        // Avatar 14 steps to 15 on the first tap and wraps to 0 on the next. The name is posted
        // unchanged along with it.
        assertNotSame(before, avatar.getDrawable());
        assertEquals(15, servers.ratings.get(uuid).getInt("avatar"));
        assertEquals("Me", servers.ratings.get(uuid).getString("name"));

        avatar.performClick();
        waitForWorkers();
        assertEquals(0, servers.ratings.get(uuid).getInt("avatar"));
    }
}
