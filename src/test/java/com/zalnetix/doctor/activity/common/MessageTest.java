/*
 * One test logs in and waits for the message list to show its two rows. It then opens the second
 * row and starts the detail screen with the exact intent the list fired, so the detail loads that
 * message.
 */
package com.zalnetix.doctor.activity.common;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnetix.doctor.AppTestBase;
import com.zalnetix.doctor.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** System messages: the list, and one message opened from its row. */
public class MessageTest extends AppTestBase {

    @Test
    public void messageOpensFromTheList() throws Exception {
        login();
        MessageListActivity messages = start(MessageListActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.messageList);
        // Both rows come from the server, so the test waits for the child count to reach 2 before
        // reading them.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("欢迎使用医生助手", ((TextView) list.getChildAt(0).findViewById(R.id.messageTitle)).getText().toString());
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Starting the detail with the captured intent carries over whatever extras the row put in
        // it, so the detail shows the clicked message.
        MessageDetailActivity detail = start(MessageDetailActivity.class, intent);
        assertEquals("系统维护通知", text(detail, R.id.message_title));
        assertEquals("本周日凌晨2点至4点系统维护。", text(detail, R.id.message_content).trim());
    }
}
