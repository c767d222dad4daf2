/*
 * Covers private messages: opening a conversation marks it read, and a reply reaches the other
 * user. A conversation that cannot reach the server shows a failure page, and 重试 recovers once the
 * URL works. A parent-lock row makes tapping a conversation open the lock screen instead. The
 * setup keeps only messages with id 1 and 2, clears all parent-lock rows, adds one unread message
 * from 10002 to 10001, and logs in 10001.
 */
package com.jalririo.yingyudiandu.liuyansystem;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.iflytek.Ui;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static stubserver.Db.obj;

/** Private messages: the list of conversations → one conversation (read) → reply → the reply reaches the other user. */
public class MessagesTest extends ServerTestBase {

    @Before
    public void setUp() {
        synchronized (server.db()) {
            // Removes any message a test added, meaning every id above 2.
            server.db().remove("messages", m -> m.get("id").getAsInt() > 2);
            server.db().remove("parent_lock_status", x -> true);
            server.db().insert("messages", obj("from_uid", "10002", "to_uid", "10001", "content", "明天一起读课文吗？",
                    "time", "2024-10-02 09:00:00", "isread", 0));
        }
        Ui.login(server, RuntimeEnvironment.getApplication(), "10001");
    }

    @Test
    public void openReadAndReply() {
        LiuYanHomeActivity home = Ui.start(LiuYanHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiuYanHomeActivity.class));
        android.view.View row = Ui.waitText(home, "小红");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        Ui.pause(600);
        row.performClick();
        LiuYanContent chat = Ui.follow(home, LiuYanContent.class);
        Ui.waitText(chat, "明天一起读课文吗？");
        // opening it marked 小红's messages read
        assertEquals(0, server.db().where("messages", m -> "10001".equals(m.get("to_uid").getAsString())
                && m.get("isread").getAsInt() == 0).size());
        chat.findViewById(R.id.ll_bottom).performClick();
        LiuYanEditAndSendActivity edit = Ui.follow(chat, LiuYanEditAndSendActivity.class);
        ((EditText) edit.findViewById(R.id.edit_liuyan)).setText("好的，明天见！");
        Ui.pause(600);
        edit.findViewById(R.id.tv_save).performClick();
        // Waiting for the editor to finish means the send has completed before the db is queried.
        waitFor(edit::isFinishing);
        List<JsonObject> sent = server.db().where("messages", "content", "好的，明天见！");
        // get(0) fails the test if nothing was stored; the reply goes to 10002, the sender of the
        // opened conversation.
        assertEquals("10002", sent.get(0).get("to_uid").getAsString());
        // the receiver sees it in the conversation
        Ui.login(server, RuntimeEnvironment.getApplication(), "10002");
        // As 10002, opens the conversation with 10001 to see the reply from the receiver's side.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LiuYanContent.class);
        open.putExtra("other_uid", "10001");
        open.putExtra("nicheng", "小明");
        Ui.waitText(Ui.start(LiuYanContent.class, open), "好的，明天见！");
    }

    @Test
    public void noNetworkPageRetriesOnceTheServerIsBack() throws Exception {
        // the server out of reach: the conversation asks a closed port
        String url = NetConfig.LIUYAN_XIANGQING;
        int closed;
        // Port 0 binds any free port, and the socket closes at the end of the block, so
        // connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        NetConfig.LIUYAN_XIANGQING = url.replaceFirst("//[^/]+", "//127.0.0.1:" + closed);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LiuYanContent.class);
        open.putExtra("other_uid", "10002");
        open.putExtra("nicheng", "小红");
        LiuYanContent chat;
        try {
            chat = Ui.start(LiuYanContent.class, open);
            Ui.waitText(chat, "网络连接失败");
        } finally {
            // The static URL is restored even if the wait fails, so later tests and the retry
            // below reach the server again.
            NetConfig.LIUYAN_XIANGQING = url;
        }
        assertEquals("返回", ((TextView) chat.findViewById(R.id.multistate_finish)).getText().toString());
        TextView retry = chat.findViewById(R.id.multistate_retry);
        assertEquals("重试", retry.getText().toString());
        // the server is back: 重试 loads the conversation and the page goes
        retry.performClick();
        Ui.waitText(chat, "明天一起读课文吗？");
        // Once loaded, the failure page is no longer in the view tree.
        assertNull(chat.findViewById(R.id.multistate_retry));
    }

    @Test
    public void parentLockKeepsConversationsClosed() {
        synchronized (server.db()) {
            // A status-1 lock row under the key "10001-1" is what closes conversations here.
            server.db().insert("parent_lock_status", obj("key", "10001-1", "status", 1));
        }
        LiuYanHomeActivity home = Ui.start(LiuYanHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiuYanHomeActivity.class));
        android.view.View row = Ui.waitText(home, "小红");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        Ui.pause(600);
        row.performClick();
        // the parent-lock screen opens instead of the conversation
        Ui.follow(home, com.jalririo.yingyudiandu.parentlock.activity.ParentLockMainActivity.class);
    }
}
