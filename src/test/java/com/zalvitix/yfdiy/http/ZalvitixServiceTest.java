/*
 * Runs the network service end to end against a local HTTP server whose status codes and body each
 * test scripts. send queues the statuses, hands a RequestParam to the service's onHandleIntent on
 * the test thread, then idles the main looper. The server handler records every request and
 * answers from the queue, and the two subscribers collect the success or failure events. The
 * recorded requests show how many tries were made, and the events carry the flag with either the
 * parsed result or the error text.
 */
package com.zalvitix.yfdiy.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.zalvitix.yfdiy.entry.CateGory;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Token;
import com.zalvitix.yfdiy.entry.User;

import okio.Okio;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/** A RequestParam goes through ZalvitixService to its Processor and comes back as an EventBus event with its flag. */
@RunWith(RobolectricTestRunner.class)
public class ZalvitixServiceTest {

    /**
     * Started fresh for each test on port 0, so the system picks a free port; its address is then
     * written into the yfdiy.server property.
     */
    private HttpServer server;
    /** Status codes answered in turn; the last one repeats. */
    private final LinkedList<Integer> statuses = new LinkedList<>();
    /**
     * JSON returned by every answer; a test replaces it before calling send, and the default
     * carries null data.
     */
    private String body = "{\"code\":0,\"message\":\"\",\"data\":null}";
    /**
     * Each entry is the request URI, a space, then the whole request body read as UTF-8, so a test
     * can check both path and payload.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Filled by the two subscribers in the order events arrive; the tests read index 0.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onSuccess(Processor.NetworkSuccessEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onFailure(Processor.NetworkFailureEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            requests.add(x.getRequestURI() + " " + Okio.buffer(Okio.source(x.getRequestBody())).readUtf8());
            // poll removes the head only while more than one status is queued, so the last one
            // stays for every later request: queuing 500, 500, 200 answers 500, then 500, then 200
            // from then on. Each test queues at least one status.
            int status = statuses.size() > 1 ? statuses.poll() : statuses.peek();
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(status, b.length);
            try (OutputStream o = x.getResponseBody()) {
                o.write(b);
            }
        });
        server.start();
        System.setProperty("yfdiy.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Registering lets onSuccess and onFailure receive the events; the default bus is shared
        // by the whole process, so tearDown unregisters, clears the property and stops the server
        // to keep tests apart.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("yfdiy.server");
        server.stop(0);
    }

    private void send(int flag, Object obj, Integer... answers) {
        statuses.addAll(Arrays.asList(answers));
        Intent intent = new Intent().putExtra("REQUEST_PARAM", new RequestParam(flag, obj));
        // Robolectric creates the service, but onHandleIntent is called directly, so the request
        // and all its retries finish before send returns.
        Robolectric.buildIntentService(ZalvitixService.class, intent).create().get().onHandleIntent(intent);
        // Runs work queued on the main looper so events handed to it reach the subscribers before
        // the assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loginFlagPostsLoginAndReturnsToken() {
        body = "{\"code\":0,\"message\":\"\",\"data\":{\"token\":\"t1\",\"user_id\":\"9\"}}";
        User user = new User();
        user.setUsername("13800000000");
        user.setPassword("pw");
        send(1, user, 200);
        // Flag 1 becomes a POST to the login action with the user serialized as a JSON body; the
        // request text is the assertion message, so a mismatch shows what was sent.
        assertTrue(requests.get(0), requests.get(0).startsWith("/yfs/api/index.php/rfuserapi/gateway?action_type=login {"));
        assertTrue(requests.get(0).contains("\"username\":\"13800000000\""));
        Processor.NetworkSuccessEvent e = (Processor.NetworkSuccessEvent) events.get(0);
        assertEquals(1, e.getRequestFlag());
        assertEquals("t1", ((Token) e.getResult().getData()).getToken());
    }

    @Test
    public void serverErrorIsRetriedUntilSuccess() {
        body = "{\"code\":0,\"message\":\"\",\"data\":[{\"id\":\"7\",\"category_name\":\"相册\"}]}";
        // Two 500 answers and then a 200 give three requests, showing that a server error is
        // retried; the third answer's list is parsed into CateGory objects.
        send(131, null, 500, 500, 200);
        assertEquals(3, requests.size());
        Processor.NetworkSuccessEvent e = (Processor.NetworkSuccessEvent) events.get(0);
        assertEquals(131, e.getRequestFlag());
        assertEquals("相册", ((List<CateGory>) e.getResult().getData()).get(0).getCategory_name());
    }

    @Test
    public void notFoundFailsAtOnce() {
        // A single 404 ends the call after one request with no retry, and the failure text is the
        // status code followed by its description.
        send(22, new Token(), 404);
        assertEquals(1, requests.size());
        Processor.NetworkFailureEvent e = (Processor.NetworkFailureEvent) events.get(0);
        assertEquals(22, e.getRequestFlag());
        assertEquals("404 服务器无法根据客户端的请求找到资源（网页）", e.getErrorMsg());
    }

    @Test
    public void failureAfterFourTriesCarriesErrorText() {
        // Since 502 repeats, every try fails; four requests in all show that the service stops
        // after four tries and reports the last status.
        send(131, null, 502);
        assertEquals(4, requests.size());
        Processor.NetworkFailureEvent e = (Processor.NetworkFailureEvent) events.get(0);
        assertEquals(131, e.getRequestFlag());
        assertEquals("502 充当网关或代理的服务器，从远端服务器接收到了一个无效的请求", e.getErrorMsg());
    }
}
