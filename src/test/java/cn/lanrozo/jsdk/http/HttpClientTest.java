/*
 * Checks that HttpClient reports every outcome through its HttpCallback. A GET and a POST to
 * answering paths reach onSuccess with the body, and an unknown path or a closed port reach
 * onError with one fixed message. Both methods append a prefix to a single buffer, so each test
 * waits until the buffer is non-empty and then compares its text.
 */
package cn.lanrozo.jsdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private final StringBuilder answers = new StringBuilder();
    private final HttpClient client = new HttpClient(new HttpCallback() {
        @Override
        public void onSuccess(String response) {
            answers.append("ok:").append(response);
        }

        @Override
        public void onError(String error) {
            answers.append("error:").append(error);
        }
    });

    @Before
    public void setUp() throws Exception {
        // StandIn is started before each test so that the example host's URLs get answers.
        StandIn.start();
    }

    @Test
    public void getComesBackThroughTheCallback() throws Exception {
        client.get("http://sapi.adplatform.example/sapi.mediationConfig?appid=YOUR_BRAVONOR_APP_ID");
        StandIn.waitFor(() -> answers.length() > 0);
        assertTrue(answers.toString(), answers.toString().startsWith("ok:{\"zones\":{\"YOUR_BRAVONOR_SPLASH_ID\""));
    }

    @Test
    public void postSendsItsArgumentsAsJson() throws Exception {
        HashMap<String, String> args = new HashMap<>();
        args.put("pid", "p1");
        client.post("http://sapi.adplatform.example/sapi.report?event=show", args);
        StandIn.waitFor(() -> answers.length() > 0);
        assertEquals("ok:{\"ok\":1}", answers.toString());
    }

    @Test
    public void unknownPathAndUnreachableHostGiveOnError() throws Exception {
        client.get("http://sapi.adplatform.example/nothing-here");
        StandIn.waitFor(() -> answers.length() > 0);
        assertEquals("error:\u7f51\u7edc\u9519\u8bef", answers.toString());
        // Cleared so the second wait stops on the POST's answer rather than the GET's.
        answers.setLength(0);
        // Port 1 on the loopback address refuses the connection, which reaches onError with the
        // same text as the unknown path.
        client.post("http://127.0.0.1:1/unreachable", new HashMap<>());
        StandIn.waitFor(() -> answers.length() > 0);
        assertEquals("error:\u7f51\u7edc\u9519\u8bef", answers.toString());
    }
}
