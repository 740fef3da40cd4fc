package com.fenravel.caixaqj;

import android.os.Looper;

import com.fenravel.caixaqj.api.APIConnect;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import webservice.WebServiceStub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Runs each test against a fresh web service stub on the port of APIConnect.URL_WEB_SERVICE
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {

    static {
        // Retrofit answers on the main thread only where the VM is Android's, as on a device
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected WebServiceStub stub;

    @Before
    public void startStub() throws IOException {
        stub = new WebServiceStub(URI.create(APIConnect.URL_WEB_SERVICE).getPort());
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    protected double balance(int card) {
        return WebServiceStub.find(stub.cards, "id", new JsonPrimitive(card)).get("vn_total").getAsDouble();
    }

    // Runs the main looper until the web service's answer has done its work
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
