/*
 * Verifies that tracked events wait in DitoStorage until the user is flagged as identified, and
 * that sync then sends them in order and empties the queue. Dito.TRACKED records what reached the
 * SDK.
 */
package com.lanvabex.ditointegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import br.com.jaldenia.ditosdk.Dito;
import br.com.jaldenia.ditosdk.Event;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DitoIntegrationTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // TRACKED is static, so without clearing it would still hold events from earlier tests.
        Dito.TRACKED.clear();
    }

    @Test
    public void eventsWaitInTheQueueUntilTheUserIsIdentifiedAndSyncSendsThemInOrderOnce() {
        DitoIntegration.getInstance().userAccessedMyOrders(context);
        DitoIntegration.getInstance().userLoggedIn(context);
        DitoIntegration.getInstance().sync(context);
        // The user is not identified yet, so sync sends nothing and both events stay queued.
        assertTrue(Dito.TRACKED.isEmpty());
        assertEquals(2, DitoStorage.getInstance().getEventList(context).size());

        DitoStorage.getInstance().saveUserIdentifiedFlag(true, context);
        DitoIntegration.getInstance().sync(context);
        // The second sync sends nothing more, which shows the first one emptied the queue rather
        // than resending.
        DitoIntegration.getInstance().sync(context);

        List<String> sent = new ArrayList<>();
        for (Event event : Dito.TRACKED) sent.add(event.getAction());
        assertEquals(List.of("acessou-meus-pedidos", "logged"), sent);
        assertTrue(DitoStorage.getInstance().getEventList(context).isEmpty());
    }
}
