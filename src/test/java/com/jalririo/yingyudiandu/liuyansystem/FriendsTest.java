/*
 * Walks the friend flow through the real screens: search by nickname, open the profile, go through
 * a conversation back to the profile, block, then as the blocked user try to write, then back as
 * the owner remove the block from the blacklist. The second test checks that another user's
 * profile shows the parent-lock button. The setup clears every block and parent-lock row, logs in
 * 10001 and switches private messages on in shared preferences, so each test starts unblocked and
 * unlocked.
 */
package com.jalririo.yingyudiandu.liuyansystem;

import android.content.Intent;
import android.widget.EditText;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.iflytek.Ui;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Find a friend by nickname → their profile → message them → block them → the blacklist, and remove them again. */
public class FriendsTest extends ServerTestBase {

    @Before
    public void setUp() {
        synchronized (server.db()) {
            // The predicate x -> true empties the table.
            server.db().remove("liuyan_blocked", x -> true);
            server.db().remove("parent_lock_status", x -> true);
        }
        Ui.login(server, RuntimeEnvironment.getApplication(), "10001");
        // private messages are switched on (HOME_TABBAR app_me_chatmsg)
        SharepUtils.setString_info(RuntimeEnvironment.getApplication(), "2", "app_me_chatmsg");
    }

    @Test
    public void findProfileBlockAndUnblock() {
        LiuYanFindFriendsActivity find = Ui.start(LiuYanFindFriendsActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiuYanFindFriendsActivity.class));
        ((EditText) find.findViewById(R.id.ed_seachefriend)).setText("小红");
        find.findViewById(R.id.iv_search).performClick();
        // A search with one match opens that user's profile.
        LiuYanAboutTaActivity profile = Ui.follow(find, LiuYanAboutTaActivity.class);
        Ui.waitText(profile, "小红");
        Ui.waitText(profile, "四年级");
        // from the profile to a conversation, and from there to the profile with its block button
        waitFor(() -> profile.findViewById(R.id.ll_bottom2).isShown());
        Ui.pause(600);
        profile.findViewById(R.id.ll_bottom2).performClick();
        LiuYanContent chat = Ui.follow(profile, LiuYanContent.class);
        chat.findViewById(R.id.tv_save).performClick();
        // tv_save in the conversation leads back to the profile, which has the block button.
        LiuYanAboutTaActivity about = Ui.follow(chat, LiuYanAboutTaActivity.class);
        Ui.waitText(about, "小红");
        about.findViewById(R.id.ll_add_heimingdan).performClick();
        waitFor(() -> server.db().find("liuyan_blocked", "uid", "10001") != null);
        // The block row pairs the searcher 10001 with 10002, the user the nickname search found.
        assertEquals("10002", server.db().find("liuyan_blocked", "uid", "10001").get("other_uid").getAsString());

        // the blocked user can no longer write
        Ui.login(server, RuntimeEnvironment.getApplication(), "10002");
        // Now logged in as 10002, this user writes to the one who blocked them.
        Intent write = new Intent(RuntimeEnvironment.getApplication(), LiuYanEditAndSendActivity.class);
        write.putExtra("other_uid", "10001");
        LiuYanEditAndSendActivity edit = Ui.start(LiuYanEditAndSendActivity.class, write);
        ((EditText) edit.findViewById(R.id.edit_liuyan)).setText("在吗？");
        Ui.pause(600);
        edit.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "对方已将你拉黑，无法留言".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal is also checked on the server: no message row with that content was stored.
        assertTrue(server.db().where("messages", "content", "在吗？").isEmpty());

        // the blacklist shows them; removing takes them off
        Ui.login(server, RuntimeEnvironment.getApplication(), "10001");
        LiuYanBlacklistActivity black = Ui.start(LiuYanBlacklistActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiuYanBlacklistActivity.class));
        android.view.View name = Ui.waitText(black, "小红");
        // Climbs from the name label to the direct child of the RecyclerView, so the remove button
        // is looked up inside that user's row.
        android.view.View row = name;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        row.findViewById(R.id.tv_clearblack).performClick();
        // The confirmation is tapped only if one appears, so the test holds whether or not removal
        // asks first.
        if (Ui.dialogText("确") != null) Ui.dialogText("确").performClick();
        waitFor(() -> server.db().find("liuyan_blocked", "uid", "10001") == null);
    }

    @Test
    public void anotherUsersProfileShowsTheParentLockButton() {
        // Opening the profile with other_uid 10002 shows another user to the logged-in 10001.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LiuYanAboutTaActivity.class).putExtra("other_uid", "10002");
        LiuYanAboutTaActivity profile = Ui.start(LiuYanAboutTaActivity.class, open);
        waitFor(() -> profile.findViewById(R.id.iv_jiazhangsuo).isShown());
    }
}
