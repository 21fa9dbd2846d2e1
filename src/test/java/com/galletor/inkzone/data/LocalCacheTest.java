package com.galletor.inkzone.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galletor.inkzone.AppTestCase;
import com.galletor.inkzone.IConfiguration;
import com.galletor.inkzone.IShowApp;
import com.galletor.inkzone.greendao.CommonDaoUtils;
import com.galletor.inkzone.greendao.DaoUtilsStore;
import com.galletor.inkzone.greendao.LocalCache;
import com.galletor.inkzone.greendao.theme.TemplateMineRecordsInfo;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The local store the screens read: greenDAO tables through LocalCache, and the theme cache's age. */
public class LocalCacheTest extends AppTestCase {

    /**
     * Runs once for the class, so every test shares this server; a test that stops it must start a
     * fresh one before it ends.
     */
    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    /** The page LocalCache answers with, or null when it reports a failure. */
    private static List<TemplateRecordsInfo> templates(String category, int pageNo, int pageSize) throws Exception {
        // One count that either callback releases, so the wait ends on success and on failure
        // alike.
        CountDownLatch done = new CountDownLatch(1);
        List<TemplateRecordsInfo> answer = new ArrayList<>();
        // A one-element array because the anonymous callback can only write through an effectively
        // final local; it records which callback ran.
        boolean[] failed = {false};
        LocalCache.getInstance().getTemplates(category, pageNo, pageSize, new LocalCache.CallDataBack() {
            @Override
            public void onCallSucceed(String data) {
                // The success payload is a JSON array; the TypeToken carries the element type so
                // Gson builds TemplateRecordsInfo objects rather than generic maps.
                answer.addAll(new Gson().<List<TemplateRecordsInfo>>fromJson(data, new TypeToken<List<TemplateRecordsInfo>>() {
                }.getType()));
                done.countDown();
            }

            @Override
            public void onCallFail(int code, String msg) {
                failed[0] = true;
                done.countDown();
            }
        });
        // Settles the app until the latch is released, instead of blocking on it, so work the app
        // posts while answering can still run.
        settleUntil(() -> done.getCount() == 0);
        // Null marks a failure, which keeps it apart from an empty page that comes back as an
        // empty list.
        return failed[0] ? null : answer;
    }

    @Test
    public void templatesComeFromTheServerWhenNotCachedThenFromTheCacheByPage() throws Exception {
        logIn();
        List<TemplateRecordsInfo> fromServer = templates("2", 0, 10);
        assertEquals(2, fromServer.size());
        assertEquals("2", fromServer.get(0).getCategory());
        // the answer was cached, one row per template
        CommonDaoUtils<TemplateRecordsInfo> cached = DaoUtilsStore.getInstance().getRecordsInfoCommonDaoUtils();
        // One fetch leaves two rows, one for each template returned.
        assertEquals(2, cached.queryAll().size());

        // With the server stopped, the next answer can only come from the cached rows.
        server.stop();
        try {
            // Page 1 of size 1 starts at offset 1 × 1 = 1, so it must be the second template
            // fetched above.
            List<TemplateRecordsInfo> secondPage = templates("2", 1, 1);
            assertEquals(1, secondPage.size());
            assertEquals(fromServer.get(1).getTemplateName(), secondPage.get(0).getTemplateName());
        } finally {
            // Drops the stopped server and starts a new one so the remaining tests find a server.
            server = null;
            startServer();
        }
    }

    @Test
    public void aLaterPageFetchedFirstIsNotReadBackAsTheFirstPage() throws Exception {
        logIn();
        // Page 1 is fetched first, so only the second template is cached; page 0 must still return
        // a different template, not that one cached row.
        List<TemplateRecordsInfo> secondPage = templates("2", 1, 1);
        List<TemplateRecordsInfo> firstPage = templates("2", 0, 1);
        assertEquals(1, firstPage.size());
        assertNotEquals(secondPage.get(0).getTemplateName(), firstPage.get(0).getTemplateName());
    }

    @Test
    public void anHttpErrorFromTheServerReachesTheFailureCallback() throws Exception {
        logIn();
        // Port 0 lets the system choose a free port; the handler answers every path with 502 and
        // no body (length -1).
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", ex -> {
            ex.sendResponseHeaders(502, -1);
            ex.close();
        });
        gateway.start();
        // Keeps the current API host so the finally block can put it back.
        String host = System.getProperty("inkzone.api.host");
        // Sends the app's requests to the gateway, so the fetch below meets the 502.
        System.setProperty("inkzone.api.host", "http://127.0.0.1:" + gateway.getAddress().getPort() + "/");
        try {
            // Null means onCallFail ran, according to the templates helper.
            assertNull(templates("2", 0, 10));
        } finally {
            System.setProperty("inkzone.api.host", host);
            gateway.stop(0);
        }
    }

    @Test
    public void mineRecordsAreInsertedReplacedFoundAndDeleted() {
        LocalCache cache = LocalCache.getInstance();
        TemplateMineRecordsInfo mine = new TemplateMineRecordsInfo();
        mine.setCategory("1");
        mine.setTemplateName("晴天");
        mine.setCover("/a.png");
        // The same object is saved twice with a changed cover; the count of one below shows the
        // second save replaced the row instead of adding another.
        cache.insertOrunpdata(mine);
        mine.setCover("/b.png");
        cache.insertOrunpdata(mine);
        assertEquals(1, cache.getMineThemes().size());

        TemplateRecordsInfo template = new TemplateRecordsInfo();
        template.setCategory("1");
        template.setTemplateName("晴天");
        template.setCover("/b.png");
        // A separate TemplateRecordsInfo with the same category, name and cover is looked up;
        // non-null means the stored mine record was found for it.
        assertNotNull(cache.hasTheme(template));

        // Removes the row read back from the table rather than the local object.
        cache.removeMineThemes(cache.getMineThemes().get(0));
        assertTrue(cache.getMineThemes().isEmpty());
        assertNull(cache.hasTheme(template));
    }

    @Test
    public void themeCacheIsClearedOnlyOnceOlderThanTheHoursGiven() {
        CommonDaoUtils<TemplateRecordsInfo> cached = DaoUtilsStore.getInstance().getRecordsInfoCommonDaoUtils();
        // A first call before the insert, so the row added next is not removed by it.
        IConfiguration.clearThemeCache(48L);
        TemplateRecordsInfo row = new TemplateRecordsInfo();
        row.setCategory("1");
        cached.insert(row);

        IConfiguration.clearThemeCache(48L);
        // A second call right after must keep the row, since far less than 48 hours have passed.
        assertEquals(1, cached.queryAll().size());

        // Moves the stored cache time 49 hours back, one hour past the 48-hour limit; commit
        // writes it synchronously, so it is in place before the next call clears the table.
        IShowApp.getContext().getSharedPreferences("inkzone-configuration", Context.MODE_PRIVATE).edit()
                .putLong("theme-cache-time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(49)).commit();
        IConfiguration.clearThemeCache(48L);
        assertTrue(cached.queryAll().isEmpty());
    }
}
