package com.welvavo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvavo.callbacks.SetOnNetworkCallListener;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.FeedServer;

/**
 * The stand-in server for each test, and waits for the app's background work.
 */
final class TestSupport {

    /** Tests against a stand-in server of their own, started before each test. */
    abstract static class WithServer {
        FeedServer server;

        @Before
        public void startServer() throws IOException {
            server = FeedServer.start();
        }

        @After
        public void stopServer() {
            server.stop();
        }
    }

    /** Each round runs the main looper 100 ms of its clock on. */
    static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What a repository call handed its listener: the result, or the error message. */
    static final class Answer implements SetOnNetworkCallListener {
        Object result;
        String error;

        @Override
        public void onComplete(Object object) {
            result = object;
        }

        @Override
        public void onError(String message) {
            error = message;
        }
    }

    static Answer call(Consumer<SetOnNetworkCallListener> request) {
        Answer answer = new Answer();
        request.accept(answer);
        waitFor("an answer", () -> answer.result != null || answer.error != null);
        return answer;
    }
}
