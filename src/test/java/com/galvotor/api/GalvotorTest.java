/*
 * Runs the REST client against a StubServer that is started once for the whole class, with the
 * server's page size set to PAGE_SIZE. Each test builds its service through config, which fills
 * the server's endpoint pattern with a subdomain and can carry a token. Login gets a token from
 * the "my" subdomain, and that token is then used on "spring". The pages helper reads a list page
 * by page until it gets an empty page. The error helper runs a call and returns the GalvotorError
 * it throws, so tests can check how each failure is classed.
 */
package com.galvotor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvotor.api.config.SimpleConfiguration;
import com.galvotor.api.dto.EventDTO;
import com.galvotor.api.dto.PostDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.LoginForm;
import com.galvotor.api.forms.PostForm;
import com.galvotor.api.utils.AuthUtils;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.IntFunction;

/**
 * The REST client as the app calls it, Galvotor.getInstance(config).getService(), against the
 * stand-in server; endpoints come from the server's pattern as Config.endpointFor builds them.
 */
public class GalvotorTest {
    private static final int PAGE_SIZE = 3;
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        // The endpoint is never hard-coded: config reads it back from this started server through
        // getEndpointPattern.
        sServer = StubServer.start(0);
        // Small pages, so that the seed's lists span several.
        sServer.store().setPageSize(PAGE_SIZE);
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Test
    public void loginAnswersTheTokenThatLaterCallsCarry() {
        UserDTO user = AuthUtils.login(Galvotor.getInstance(config("my", null)), form("alice@example.com", "alice123"));
        assertFalse(StringUtils.isEmpty(user.token));
        // The token names the user: her own contact list answers.
        assertEquals(2, service("spring", user.token).contacts().body().get(0).id);

        try {
            AuthUtils.login(Galvotor.getInstance(config("my", null)), form("alice@example.com", "wrong"));
            fail("a wrong password logged in");
        } catch (GalvotorError e) {
            assertTrue(e.isClientError());
            assertEquals("Invalid e-mail or password.", e.getErrorBody());
        }
    }

    @Test
    public void listsPageAndKeepOnlyRecordsUpdatedSince() {
        GalvotorService service = login();
        // pages stops at the first empty page, so more than PAGE_SIZE events means the list
        // spanned at least two pages. With PAGE_SIZE 3, at least 4 events are needed.
        List<EventDTO> events = pages(page -> service.events(page, null));
        assertTrue(events.size() > PAGE_SIZE);
        // A set of ids as large as the list shows that no record was repeated across page
        // boundaries.
        HashSet<Long> ids = new HashSet<>();
        for (EventDTO event : events) {
            ids.add(event.id);
        }
        assertEquals(events.size(), ids.size());

        // With the updatedOn of the third-to-last event as the since value, exactly the last two
        // events must come back, in list order. So the filter has to leave out the record updated
        // at that exact time, and page 1 has to hold both events.
        List<EventDTO> newer = service.events(1, events.get(events.size() - 3).updatedOn).body();
        assertEquals(2, newer.size());
        assertEquals(events.get(events.size() - 2).id, newer.get(0).id);
        assertEquals(events.get(events.size() - 1).id, newer.get(1).id);
    }

    @Test
    public void aCreatedPostIsListedSinceTheLastSync() {
        GalvotorService service = login();
        List<PostDTO> posts = pages(page -> service.posts(page, null));
        // The last listed post's updatedOn is the sync point, so a post created after it must be
        // the only newer one.
        String lastUpdated = posts.get(posts.size() - 1).updatedOn;

        PostForm form = new PostForm();
        form.setContent("Hello from the test");
        form.setType("status");
        // getBody turns the form into the request body, and the new post's id is kept to match it
        // in the listing.
        long id = service.createPost(form.getBody()).body().id;

        List<PostDTO> newer = service.posts(1, lastUpdated).body();
        assertEquals(1, newer.size());
        assertEquals(id, newer.get(0).id);
        assertEquals("Hello from the test", newer.get(0).content);
    }

    @Test
    public void failedCallsTellUnauthorizedClientAndNetworkErrorsApart() {
        // error wraps the whole chain, so the GalvotorError may come from the call or from reading
        // its body; with a null token it must be classed as unauthorized.
        GalvotorError noToken = error(() -> service("spring", null).contacts().body());
        assertTrue(noToken.isUnauthorizedError());

        // The token here is valid, so an unknown event id must give a client error that is not
        // classed as unauthorized.
        GalvotorError unknown = error(() -> login().event(999999).body());
        assertTrue(unknown.isClientError());
        assertFalse(unknown.isUnauthorizedError());

        // No server at all: not a client error, so the app retries later.
        SimpleConfiguration nowhere = new SimpleConfiguration();
        nowhere.setEndpoint("http://127.0.0.1:1/spring");
        GalvotorError offline = error(() -> Galvotor.getInstance(nowhere).getService().events(1, null).body());
        assertFalse(offline.isClientError());
    }

    private static SimpleConfiguration config(String subdomain, String token) {
        SimpleConfiguration config = new SimpleConfiguration();
        // The subdomain is formatted into the server's endpoint pattern: "my" for login and
        // "spring" for the conference's calls.
        config.setEndpoint(String.format(sServer.getEndpointPattern(), subdomain));
        config.setToken(token);
        return config;
    }

    private static GalvotorService service(String subdomain, String token) {
        return Galvotor.getInstance(config(subdomain, token)).getService();
    }

    private static LoginForm form(String email, String password) {
        LoginForm form = new LoginForm();
        form.setEmail(email);
        form.setPassword(password);
        return form;
    }

    /** Logs in as Alice and answers her client for the Spring conference. */
    private static GalvotorService login() {
        // Login goes to the "my" subdomain with no token, and only the returned token is carried
        // over to the "spring" client.
        UserDTO user = AuthUtils.login(Galvotor.getInstance(config("my", null)), form("alice@example.com", "alice123"));
        return service("spring", user.token);
    }

    /** Every page of a list, as the sync jobs read it: from page 1 to the first empty page. */
    private static <T> List<T> pages(IntFunction<ZCall<List<T>>> list) {
        List<T> all = new ArrayList<>();
        List<T> page;
        // Pages start at 1. The loop condition fetches each page and tests it, so the empty page
        // that ends the list is fetched but never added.
        for (int i = 1; !(page = list.apply(i).body()).isEmpty(); i++) {
            // Each page may hold at most PAGE_SIZE records. The i < 100 bound makes a server that
            // never sends an empty page fail the test instead of looping forever.
            assertTrue(page.size() <= PAGE_SIZE && i < 100);
            all.addAll(page);
        }
        return all;
    }

    /**
     * Returns the GalvotorError the call throws. Any other exception escapes unchanged, and a call
     * that finishes normally fails the test.
     */
    private static GalvotorError error(Runnable call) {
        try {
            call.run();
        } catch (GalvotorError e) {
            return e;
        }
        throw new AssertionError("the call did not fail");
    }
}
