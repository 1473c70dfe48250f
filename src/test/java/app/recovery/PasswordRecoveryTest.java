/*
 * Tests forgot-password recovery on a locked MainActivity, using MainScreenTest's helpers to store
 * a PIN lock and type on its keypad. lockedWithEmail stores an email address, a temporary code and
 * its expiry before opening the activity locked. sendCode clicks forgot password and then send,
 * and polls until the dialog shows the expected text. The mailer records each request as a map of
 * path and fields, and the tests read it once the answer has appeared.
 */
package app.recovery;

import static com.callerel.applock.activities.MainScreenTest.assertLocked;
import static com.callerel.applock.activities.MainScreenTest.idle;
import static com.callerel.applock.activities.MainScreenTest.open;
import static com.callerel.applock.activities.MainScreenTest.store;
import static com.callerel.applock.activities.MainScreenTest.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.lock.db.AppSettings;

import com.callerel.applock.R;
import com.callerel.applock.TestHost;
import com.callerel.applock.activities.MainActivity;
import com.callerel.applock.room.RoomDb;

import java.util.Map;

import mailer.MailerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Forgot password mails a code of the lock type; the stored code unlocks MainActivity until it expires. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {
    @Rule public final TestRule database = TestHost.freshDatabaseRule();
    private MailerServer mailer;

    @Before
    public void startMailer() throws Exception {
        mailer = TestHost.startMailer();
    }

    @After
    public void stopMailer() {
        TestHost.stopMailer(mailer);
    }

    private MainActivity lockedWithEmail(long codeExpiry) {
        AppSettings settings = new AppSettings();
        settings.userEmail = "someone@example.com";
        settings.tempPassword = "5678";
        settings.emailTime = codeExpiry;
        // The lock type 3 stored here is what the mailed request carries as lock_type.
        store(3, "1234", "-1", settings);
        return open(true);
    }

    /** Clicks forgot password, then the dialog's send button, and waits until the answer is shown. */
    private AlertDialog sendCode(MainActivity activity, String expected) throws InterruptedException {
        activity.findViewById(R.id.tv_forgot_password).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The loop polls up to 250 times at 20 ms, about five seconds, and idles each time so the
        // answer delivered to the main thread gets displayed; the assertion after it fails if the
        // text never appears.
        for (int i = 0; i < 250 && !shows(dialog.getWindow().getDecorView(), expected); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(shows(dialog.getWindow().getDecorView(), expected));
        return dialog;
    }

    private static boolean shows(View view, String text) {
        // Uses a substring match because the expected text can sit inside a longer message.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void mailedCodeUnlocks() throws Exception {
        MainActivity activity = lockedWithEmail(0L);
        AlertDialog dialog = sendCode(activity, activity.getString(R.string.check_your_email));
        // The dialog shows the address masked rather than in full.
        assertTrue(shows(dialog.getWindow().getDecorView(), "som***e@example.com"));

        assertEquals(1, mailer.requests().size());
        Map<String, String> request = mailer.requests().get(0);
        assertEquals("/mailgun/applock_lite_forget.php", request.get("path"));
        assertEquals("someone@example.com", request.get("to"));
        assertEquals("3", request.get("lock_type"));
        // The mailed code is four digits and is not fixed, so the test takes it from the recorded
        // request.
        assertTrue(request.get("code").matches("\\d{4}"));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the dialog closes, typing the mailed code unlocks the screen.
        typePin(activity, request.get("code"));
        assertLocked(activity, false);
    }

    @Test
    public void refusedRequestShowsTheErrorAndStoresNoCode() throws Exception {
        // With the server answering 500, the error text is shown and the temporary code stored
        // earlier, 5678, is left as it was.
        mailer.respondWith("500");
        MainActivity activity = lockedWithEmail(0L);
        sendCode(activity, activity.getString(R.string.something_went_wrong));
        assertEquals("5678", activity.prefs.getSettings().tempPassword);
    }

    @Test
    public void codeUnlocksOnlyBeforeItsExpiry() {
        // An expiry one second in the past refuses the code; moving it 60 seconds ahead lets the
        // same code unlock, so emailTime is compared with the current time in milliseconds.
        MainActivity activity = lockedWithEmail(System.currentTimeMillis() - 1000);
        typePin(activity, "5678");
        assertLocked(activity, true);

        RoomDb.getInstance(activity).globalDao().updateEmailTime(System.currentTimeMillis() + 60000);
        typePin(activity, "5678");
        assertLocked(activity, false);
    }
}
