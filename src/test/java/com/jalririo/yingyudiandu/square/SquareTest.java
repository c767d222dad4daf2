/*
 * Covers the Q&A square: the main list and its AI entry, opening a question's detail, keyword
 * search with and without hits, and the voice bubbles. The voice test registers 2000 ms media for
 * two audio URLs with ShadowMediaPlayer and forces the window visible so drawables animate. It
 * then checks that a bubble animates while StarrySky plays, stops at its first frame when tapped
 * again or when playback ends, and stops when playback switches to the other bubble.
 */
package com.jalririo.yingyudiandu.square;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.iflytek.Ui;
import com.lzx.starrysky.StarrySky;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Q&A square: its tabs and answered questions, a question's detail, and the search. */
public class SquareTest extends ServerTestBase {

    @Before
    public void setUp() {
        Ui.login(server, RuntimeEnvironment.getApplication(), "10001");
    }

    @Test
    public void listOpensDetail() {
        SquareMainActivity square = Ui.start(SquareMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), SquareMainActivity.class));
        // the AI entry is shown (ASK_TAB_SHOW kind 1)
        waitFor(() -> square.findViewById(R.id.relativelayoutAi).getVisibility() == View.VISIBLE);
        Ui.waitText(square, "“振”字可以怎么组词？");
        Ui.pause(600);
        View row = Ui.waitText(square, "12×5等于多少");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        SquareContentActivity detail = Ui.follow(square, SquareContentActivity.class);
        Ui.waitText(detail, "12×5 = 60");
        Ui.waitText(detail, "张老师");
    }

    @Test
    public void searchFindsByKeyword() {
        SquareSearchMainActivity search = Ui.start(SquareSearchMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), SquareSearchMainActivity.class));
        ((EditText) search.findViewById(R.id.edit_search)).setText("组词");
        search.findViewById(R.id.textview_search).performClick();
        Ui.waitText(search, "“振”字可以怎么组词？");
        // The 12×5 question must not appear among the 组词 results.
        assertEquals(null, Ui.findText(search.getWindow().getDecorView(), "12×5"));
    }

    @Test
    public void searchWithNoHitSaysNothingWasFound() {
        SquareSearchMainActivity search = Ui.start(SquareSearchMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), SquareSearchMainActivity.class));
        ((EditText) search.findViewById(R.id.edit_search)).setText("长颈鹿");
        search.findViewById(R.id.textview_search).performClick();
        // The text's parent being empty_view shows the empty view is the one showing it, not a
        // list row.
        assertEquals(search.findViewById(R.id.empty_view), Ui.waitText(search, "没有找到相关问题").getParent());
    }

    @Test
    public void aPlayingVoiceBubbleAnimatesUntilTappedAgainOrEnded() {
        String audio = server.baseUrl() + "/media/audio/ask_3.wav";
        // MediaInfo(2000, 0) gives a 2000 ms duration and no preparation delay, so the sound ends
        // on its own.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(2000, 0));
        SquareContentActivity detail = Ui.start(SquareContentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SquareContentActivity.class).putExtra("squareId", "3"));
        // Robolectric leaves the window hidden (GONE), and a drawable animates only in a shown window
        ReflectionHelpers.callInstanceMethod(detail.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        View bubble = (View) Ui.waitText(detail, "4″").getParent();
        ImageView icon = bubble.findViewById(R.id.imageview_voice_student);
        // The first round stops playback with a second tap; the second leaves it to end after 2000
        // ms.
        for (boolean tapToStop : new boolean[]{true, false}) {
            bubble.performClick();
            waitFor(() -> StarrySky.with().isPlaying());
            // The short pause lets the animation move off frame 0 before it is checked.
            Ui.pause(100);
            AnimationDrawable playing = (AnimationDrawable) icon.getDrawable();
            assertTrue(playing.isRunning());
            assertTrue(playing.getCurrent() != playing.getFrame(0));   // 暂停 frames
            if (tapToStop) bubble.performClick();
            waitFor(() -> !StarrySky.with().isPlaying());   // stopped by the tap, or the sound ended
            // Idling the main looper runs the stop callbacks before the drawable is read.
            shadowOf(Looper.getMainLooper()).idle();
            AnimationDrawable stopped = (AnimationDrawable) icon.getDrawable();
            assertFalse(stopped.isRunning());
            assertTrue(stopped.getCurrent() == stopped.getFrame(0));   // 播放
        }
        // while the teacher's voice plays, a tap on the question's bubble switches to it and stops the teacher's bubble
        String answer = server.baseUrl() + "/media/audio/answer_3.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(answer), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The teacher's bubble is found as the parent of its duration label.
        View teacher = (View) Ui.waitText(detail, "3″").getParent();
        teacher.performClick();
        // The check on the now-playing URL confirms playback switched to the answer audio, not the
        // question's.
        waitFor(() -> StarrySky.with().isPlaying() && answer.equals(StarrySky.with().getNowPlayingSongUrl()));
        Ui.pause(100);
        assertTrue(((AnimationDrawable) ((ImageView) teacher.findViewById(R.id.imageview_voice_teacher)).getDrawable()).isRunning());
        bubble.performClick();
        waitFor(() -> StarrySky.with().isPlaying() && audio.equals(StarrySky.with().getNowPlayingSongUrl()));
        // Idling lets the switch's callbacks update both bubbles before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
        AnimationDrawable switched = (AnimationDrawable) ((ImageView) teacher.findViewById(R.id.imageview_voice_teacher)).getDrawable();
        // Switching away stops the teacher's animation and leaves it on its first frame.
        assertFalse(switched.isRunning());
        assertTrue(switched.getCurrent() == switched.getFrame(0));   // 播放
    }
}
