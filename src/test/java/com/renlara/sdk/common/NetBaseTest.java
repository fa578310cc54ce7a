/*
 * Tests two behaviours of BaseNetTask. A request to an unreachable server must end in the network
 * error code, and sign must fill the sign field from the other parameters. setUp initialises the
 * caches and the URL config, then sets up the test server environment. The run helper builds a
 * task around a recording callback, executes it and waits on the callback's volatile done flag.
 */
package com.renlara.sdk.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.renlara.sdk.common.utils_base.cache.ApplicationCache;
import com.renlara.sdk.common.utils_base.net.base.BaseNetTask;
import com.renlara.sdk.common.utils_base.net.base.IBaseCallBack;
import com.renlara.sdk.common.utils_business.cache.BaseCache;
import com.renlara.sdk.common.utils_business.cache.SDKInfoCache;
import com.renlara.sdk.common.utils_business.config.UrlConfig;
import com.renlara.sdk.function.account.task.verifycode.SendVerifyCodeTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class NetBaseTest {

    /** Records the code a task hands its callback (200 for success). */
    static class Result<T> implements IBaseCallBack<T> {
        /**
         * volatile so the waiting test thread sees the callback thread's write. code is written
         * before done, so it is visible once done reads true.
         */
        volatile boolean done;
        int code;

        @Override
        public void onSuccess(T data) {
            code = BaseNetTask.CODE_SUCCESS;
            done = true;
        }

        @Override
        public void onFailure(int code, String message) {
            this.code = code;
            done = true;
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationCache.init(app);
        BaseCache.init(app);
        SDKInfoCache.getDefault(app);
        UrlConfig.initUrl();
        TestEnv.server();
    }

    private static <T> Result<T> run(java.util.function.Function<Result<T>, BaseNetTask<T>> task) {
        Result<T> result = new Result<>();
        task.apply(result).execute();
        // Returns only after one of the two callbacks has run; how long it waits depends on await.
        TestEnv.await(() -> result.done);
        return result;
    }

    @Test
    public void noServerGivesNetworkErrorCode() {
        String gameUrl = BaseCache.getInstance().getSdkUrl();
        // Port 1 on a reserved example host leaves no server to reach. initUrl rebuilds the URLs
        // from the changed gameUrl.
        BaseCache.getInstance().put("gameUrl", "https://sdk-server.example:1/");
        UrlConfig.initUrl();
        try {
            Result<Object> r = run(cb -> new SendVerifyCodeTask("13900000000", "13900000000", 8, null, cb));
            assertEquals(BaseNetTask.CODE_NET_ERROR, r.code);
        } finally {
            // Restores the saved URL and rebuilds the URLs again, so later tests point at the stub
            // server.
            BaseCache.getInstance().put("gameUrl", gameUrl);
            UrlConfig.initUrl();
        }
    }

    @Test
    public void signIsMd5OfSortedFieldsThenAppKey() {
        // Keys go in out of order, together with an empty value, a null value and an old sign, to
        // pin down what the signing covers.
        Map<String, Object> params = new HashMap<>();
        params.put("b", 2);
        params.put("userName", "张三");
        params.put("a", "x");
        params.put("c", "");
        params.put("appId", 10001);
        params.put("n", null);
        params.put("sign", "stale");
        // This anonymous task has an empty URL and is never executed; calling getParams only runs
        // sign on the map. Judging by the expected string below, the null n and the stale sign are
        // left out, the empty c stays as c=, and keys sort in plain string order, so appId falls
        // between a and b.
        new BaseNetTask<Object>(null, null) {
            @Override
            protected String getUrl() {
                return "";
            }

            @Override
            protected Map<String, Object> getParams() {
                // sign rewrites the sign entry of this same map, which the assert then reads back.
                sign(params);
                return params;
            }
        }.getParams();
        // MD5("a=x&appId=10001&b=2&c=&userName=张三" + "test_app_key_123456")
        assertEquals("27fd91a9dfa54f0030cb17eae664e6ec", params.get("sign"));
    }
}
