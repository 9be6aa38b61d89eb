/*
 * Robolectric tests of readContacts and sendSms, driven through Phone's fake phone. Before each
 * test, Phone.setUp grants the contacts permission, turns location on and clears the SMS number
 * sets, and then the activity is launched. Each call goes out on the "sistem" channel through
 * Phone.call, which runs the main looper until the answer arrives. The call helper folds an error
 * answer into its "code: message" text, so one assertion can compare either a value or an error.
 */
package tr.melsavel.edes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.telephony.SmsManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSmsManager;

/** Jobs 3 and 10: readContacts and sendSms, answered later on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.Sms.class)
public class ContactsAndSmsTest {
    private MainActivity activity;

    @Before
    public void launch() {
        Phone.setUp(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * An error answer comes back as its text, and any other answer as its value; a notImplemented
     * answer comes back as null.
     */
    private Object call(String method, Map<String, Object> arguments) {
        final Phone.Answer answer = Phone.call(activity, "tr.melsavel.edes/sistem", method, arguments);
        return answer.error != null ? answer.error : answer.value;
    }

    private static Map<String, Object> contact(String name, String... phones) {
        final Map<String, Object> contact = new HashMap<>();
        contact.put("name", name);
        contact.put("phones", Arrays.asList(phones));
        return contact;
    }

    @Test
    public void readContactsGroupsNumbersPerContact() {
        // Rows are {id, name, number}. Id 7 appears three times with one repeated number, and id
        // 11 has a null number. The expected list groups numbers per contact, keeps the repeat
        // once, and leaves out the contact without a number.
        Phone.contacts(new Object[]{7L, "Ayşe", "0555 111"}, new Object[]{7L, "Ayşe", "0555 222"},
                new Object[]{9L, "Mehmet", "0532 333"}, new Object[]{7L, "Ayşe", "0555 111"},
                new Object[]{11L, "Numarasız", null});
        assertEquals(Arrays.asList(contact("Ayşe", "0555 111", "0555 222"), contact("Mehmet", "0532 333")),
                call("readContacts", null));
    }

    @Test
    public void readContactsWithoutProviderOrPermission() {
        // With no provider registered, the answer is an empty list. Once the permission is denied,
        // the provider's query throws, and the answer is an error whose text begins with the
        // "readContacts" code.
        assertEquals(Collections.emptyList(), call("readContacts", null));
        Phone.contacts(new Object[]{1L, "Ayşe", "0555 111"});
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        assertTrue(((String) call("readContacts", null)).startsWith("readContacts: "));
    }

    private Object sendSms(String... phones) {
        final Map<String, Object> arguments = new HashMap<>();
        arguments.put("phones", Arrays.asList(phones));
        // The 26-character sentence repeated ten times gives 260 characters, enough for the SMS
        // manager to split the text into several parts.
        arguments.put("text", "Toplantı yarın saat onda. ".repeat(10));
        return call("sendSms", arguments);
    }

    /**
     * The map sendSms answers with: how many numbers were sent, failed or still pending, and an
     * error kind that is empty when there is none.
     */
    private static Map<String, Object> counts(int sent, int failed, int pending, String error) {
        final Map<String, Object> counts = new HashMap<>();
        counts.put("sent", sent);
        counts.put("failed", failed);
        counts.put("pending", pending);
        counts.put("error", error);
        return counts;
    }

    @Test
    public void sendSmsSendsEveryPartToEveryNumber() {
        // The fake service reports every part of both numbers sent, so sent is 2. The last
        // message's parts, joined back together, give the whole text, and there is more than one
        // part.
        assertEquals(counts(2, 0, 0, ""), sendSms("0555 111", "0532 333"));
        final ShadowSmsManager sms = Shadow.extract(activity.getSystemService(SmsManager.class));
        final List<String> parts = sms.getLastSentMultipartTextMessageParams().getParts();
        assertTrue(parts.size() > 1);
        assertEquals("Toplantı yarın saat onda. ".repeat(10), String.join("", parts));
    }

    @Test
    public void sendSmsCountsFailedPendingAndRefusedNumbers() {
        Phone.Sms.failing.add("0532 333");
        // A failing number has each part reported as a generic failure, so it counts as failed
        // with error "generic", while the other number counts as sent.
        assertEquals(counts(1, 1, 0, "generic"), sendSms("0555 111", "0532 333"));
        Phone.Sms.silent.add("0544 444");
        final long before = android.os.SystemClock.uptimeMillis();
        // A silent number never reports its parts, so the call answers only after at least 30
        // seconds of looper time, with that number pending.
        assertEquals(counts(1, 0, 1, ""), sendSms("0555 111", "0544 444"));
        assertTrue(android.os.SystemClock.uptimeMillis() - before >= 30000);
        Phone.Sms.refused.add("0555 111");
        // A refused number makes the fake service throw SecurityException, which is counted as
        // failed with error "permission".
        assertEquals(counts(0, 1, 0, "permission"), sendSms("0555 111"));
        // With no numbers, every count is zero and the error is empty.
        assertEquals(counts(0, 0, 0, ""), sendSms());
    }
}
