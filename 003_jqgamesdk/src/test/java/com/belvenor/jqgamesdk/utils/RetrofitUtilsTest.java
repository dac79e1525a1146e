package com.belvenor.jqgamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.config.SdkSession;
import com.belvenor.jqgamesdk.fusion.body.ResultAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultFusionLoginBody;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import stubs.server.StubServer;

/** The order body: signed fields from PaymentInfo and the session token, placed with the fusion server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetrofitUtilsTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void context() {
        ResourceUtils.init(RuntimeEnvironment.getApplication());
    }

    private static <T> Observer<T> into(final List<Object> got) {
        return new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(T t) {
                got.add(t);
            }

            @Override
            public void onError(Throwable e) {
                got.add(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private static Object await(List<Object> got) throws InterruptedException {
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(1, got.size());
        return got.get(0);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void orderOfALoggedInUidIsPlaced() throws Exception {
        List<Object> login = new ArrayList<>();
        RetrofitUtils.getInstance().fusionLogin(RequestBuilder.getInstance().buildFusionLogin("c-1", "s-1"), into(login));
        ResultContent<ResultFusionLoginBody> loggedIn = (ResultContent<ResultFusionLoginBody>) await(login);
        assertEquals("00000", loggedIn.getHead().getResponseCode());
        SdkSession.token = loggedIn.getBody().getToken();

        PaymentInfo payment = new PaymentInfo();
        payment.setUid(loggedIn.getBody().getUid());
        payment.setOrderAmount("6");
        payment.setSubject("元宝");
        payment.setCpBillNo("bill-1");
        List<Object> order = new ArrayList<>();
        RetrofitUtils.getInstance().addOrder(RequestBuilder.getInstance().buildAddOrder(payment), into(order));
        ResultContent<ResultAddOrderBody> placed = (ResultContent<ResultAddOrderBody>) await(order);
        assertEquals("00000", placed.getHead().getResponseCode());
        assertEquals("6", placed.getBody().getAmount());
        assertEquals("元宝", placed.getBody().getGoodsName());
        assertTrue(placed.getBody().getOrderId().startsWith("JQ"));
        assertTrue(placed.getBody().getNotifyUrl().startsWith(StubServer.URL));
    }
}
