package com.dorvolin.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvolin.sdk.testsupport.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    static class Result implements Downloader.DownloadListener {
        final List<Float> progress = new ArrayList<>();
        String path;
        String failure;

        @Override
        public void onSuccess(String savedPath) {
            path = savedPath;
        }

        @Override
        public void onFail(String msg) {
            failure = msg;
        }

        @Override
        public void onProgress(float value) {
            progress.add(value);
        }
    }

    @Test
    public void savesAFileWithProgressAndReportsAFailure() throws Exception {
        byte[] bytes = new byte[50000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        server.server().serveFile("/files/game.apk", bytes);
        Result ok = new Result();
        new Downloader(RuntimeEnvironment.getApplication()).download(server.server().baseUrl() + "/files/game.apk", ok);
        StubServerRule.await(() -> ok.path != null || ok.failure != null);
        assertNull(ok.failure);
        assertArrayEquals(bytes, Files.readAllBytes(Paths.get(ok.path)));
        assertEquals(1f, ok.progress.get(ok.progress.size() - 1), 0f);

        Result bad = new Result();
        new Downloader(RuntimeEnvironment.getApplication()).download("http://127.0.0.1:1/files/none.apk", bad);
        StubServerRule.await(() -> bad.path != null || bad.failure != null);
        assertNull(bad.path);
    }
}
