/*
 * Robolectric tests of MyFirebaseMessagingService and MyWorker. Each message case builds a
 * RemoteMessage from a plain Bundle and hands it to a service created fresh in setUp. It then
 * checks the WorkManager requests tagged with MyWorker's class name and the lines ShadowLog
 * captured under the service's tag. The last case runs MyWorker through WorkManager until it
 * reports SUCCEEDED.
 */
package com.dalvavio.malayalamnewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        // Runs before buildService, so what Host sets up is already in place when the service's
        // create() runs.
        Host.createProviders();
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @Test
    public void messageWithDataSchedulesMyWorker() throws Exception {
        Bundle fcm = message();
        // A key that is not reserved, such as from or the gcm. keys, shows up in getData(), so
        // this message carries a data payload.
        fcm.putString("headline", "Breaking");
        service.onMessageReceived(new RemoteMessage(fcm));
        assertEquals(1, myWorks().size());
    }

    @Test
    public void notificationWithoutDataSchedulesNothingAndLogsItsBody() throws Exception {
        Bundle fcm = message();
        // RemoteMessage reports a notification only when gcm.n.e is 1; its body then comes from
        // gcm.n.body, while getData() stays empty.
        fcm.putString("gcm.n.e", "1");
        fcm.putString("gcm.n.body", "Evening edition is out");
        service.onMessageReceived(new RemoteMessage(fcm));
        assertEquals(0, myWorks().size());
        assertTrue(logged("Message Notification Body: Evening edition is out"));
    }

    @Test
    public void newTokenIsLogged() {
        service.onNewToken("token-1");
        assertTrue(logged("Refreshed token: token-1"));
    }

    @Test
    public void myWorkerSucceeds() throws Exception {
        OneTimeWorkRequest work = OneTimeWorkRequest.from(MyWorker.class);
        WorkManager manager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        manager.enqueue(work);
        Host.idleUntil(() -> state(manager, work) == WorkInfo.State.SUCCEEDED);
        assertTrue(ShadowLog.getLogsForTag("MyWorker").size() > 0);
    }

    private static WorkInfo.State state(WorkManager manager, OneTimeWorkRequest work) {
        try {
            // get() blocks on the future, and any failure becomes an AssertionError, so this fits
            // the idleUntil lambda and fails the test.
            return manager.getWorkInfoById(work.getId()).get().getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Bundle message() {
        Bundle fcm = new Bundle();
        // RemoteMessage reads from through getFrom() and keeps it out of getData(), so a bare
        // message() has no data.
        fcm.putString("from", "1234567890");
        return fcm;
    }

    private static List<WorkInfo> myWorks() throws Exception {
        // WorkManager tags every request with its worker's class name, so this finds MyWorker
        // requests however the service built them.
        return WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag(MyWorker.class.getName()).get();
    }

    private static boolean logged(String message) {
        // Matches the whole message exactly under the service's tag, so extra text or a different
        // tag does not count.
        return ShadowLog.getLogsForTag("MyFirebaseMsgService").stream().anyMatch(l -> l.msg.equals(message));
    }
}
