package com.allanix.main;

import com.allanix.main.network.ApiHostManager;
import com.allanix.main.plus.PlusPackageManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

import api.ApiServer;
import phone.Phone;
import phone.PhoneApplication;
import phone.PhoneRunner;
import phone.PhoneWebView;

/** The app as the start runs it: on the phone stand-in, against the API replacement (on a free port). */
@RunWith(PhoneRunner.class)
@Config(application = PhoneApplication.class, shadows = PhoneWebView.class, qualifiers = "w360dp-h640dp-xhdpi")
public abstract class RunningApp {
    protected static ApiServer server;
    protected Phone phone;

    @Before
    public void startApp() throws Exception {
        if (server == null) server = ApiServer.start(0, new File("stubs/api"), new File("target/api"));
        ApiHostManager.with(RuntimeEnvironment.getApplication()).setApiHost("https://localhost:" + server.port() + "/");
        phone = new Phone();
    }

    /** Plus, bought by the test alone, handed to the app's purchases listener as the billing library would. */
    protected static void subscribe(String orderId, String productId) throws Exception {
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        PlusPackageManager.get().onPurchasesReceived(ok, Collections.singletonList(new Purchase("{\"orderId\":\"" + orderId
                + "\",\"productId\":\"" + productId + "\",\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":true}", "signature")));
    }
}
