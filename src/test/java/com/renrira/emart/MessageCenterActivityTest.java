/*
 * Checks that the message center pages its notifications until none are left: 18 on the first
 * page, 20 after one scroll, and still 20 after a second scroll past the end.
 */
package com.renrira.emart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.emart.adapter.MessageCenterAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageCenterActivityTest extends ServedApp {

    @Test
    public void pagesTheNotificationsToTheirEnd() {
        MessageCenterActivity messages = Robolectric.setupActivity(MessageCenterActivity.class);
        RecyclerView list = messages.findViewById(R.id.message_list_rv);
        await(() -> list.getAdapter().getItemCount() == 18);
        assertEquals("Message 1", text(row(list, 0), R.id.message_title).getText().toString());
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 20);
        // A scroll past the last page must add no rows. The loop then checks that no null entry
        // remains in the adapter's data set.
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 20);
        for (Object message : ((MessageCenterAdapter) list.getAdapter()).getDataSet()) {
            assertNotNull(message);
        }
        // Row 19 is the last of the 20 messages, so the final page's text is bound in order.
        assertEquals("Weekly offer number 20 is live.", text(row(list, 19), R.id.message_text).getText().toString());
    }
}
