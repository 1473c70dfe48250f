/*
 * Tests the email page of IntroActivity: on finish, a trimmed address is stored and, while a
 * network is active, uploaded to the mailer. The mailer starts in the constructor, so each test
 * instance gets its own server. No database rule is used here, so tearDown both stops the mailer
 * and closes the database. save waits up to two seconds for a request, and when offline the list
 * is still empty after that wait.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.intro.EmailIntroFragment;
import app.lock.db.AppSettings;

import com.callerel.applock.TestHost;
import com.callerel.applock.activities.IntroActivity;
import com.callerel.applock.room.RoomDb;

import java.util.List;
import java.util.Map;

import mailer.MailerServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A saved recovery email is uploaded to the mailer when online. */
@RunWith(RobolectricTestRunner.class)
public class EmailUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MailerServer mailer;

    public EmailUploadTest() throws Exception {
        mailer = TestHost.startMailer();
    }

    @After
    public void tearDown() {
        TestHost.stopMailer(mailer);
        TestHost.closeDatabase();
    }

    private EmailIntroFragment emailPage() {
        RoomDb.getInstance(app).globalDao().saveSettings(new AppSettings());
        TestHost.grantPermissions(app, true, true);
        Intent intent = new Intent(app, IntroActivity.class).putExtra("ask_only_permissions", false);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
        // Page 2 is the email page; the idle lets its fragment be created before getItem returns
        // it.
        intro.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return (EmailIntroFragment) intro.pagerAdapter.getItem(2);
    }

    private List<Map<String, String>> save(EmailIntroFragment page) throws Exception {
        page.emailEdit.setText(" someone@example.com ");
        page.finishButton.performClick();
        // The stored address has its surrounding spaces removed.
        assertEquals("someone@example.com", RoomDb.getInstance(app).globalDao().getSettings().userEmail);
        List<Map<String, String>> requests = mailer.requests();
        // Polls 20 times at 100 ms and returns whatever has arrived, which may be an empty list.
        for (int n = 0; n < 20 && requests.isEmpty(); n++) {
            Thread.sleep(100);
            requests = mailer.requests();
        }
        return requests;
    }

    @Test
    public void savingAValidEmailInTheIntroUploadsIt() throws Exception {
        List<Map<String, String>> requests = save(emailPage());
        assertEquals(1, requests.size());
        assertEquals("/mailgun/applock_lite_email.php", requests.get(0).get("path"));
        assertEquals("someone@example.com", requests.get(0).get("email"));
    }

    @Test
    public void offlineTheEmailIsStoredButNotUploaded() throws Exception {
        EmailIntroFragment page = emailPage();
        // A null active network makes the page treat the device as offline, so the address is
        // stored but no request is sent.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(0, save(page).size());
    }
}
