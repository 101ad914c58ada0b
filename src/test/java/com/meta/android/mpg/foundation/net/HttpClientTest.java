package com.meta.android.mpg.foundation.net;

import static org.junit.Assert.assertEquals;
import static testsupport.TestPlatform.await;

import com.meta.android.mpg.account.bean.UpgradeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.TestPlatform;

/**
 * Job 22's transport: a JSON body, the response code first, then the parsed reply or the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private final List<String> calls = new ArrayList<>();

    private HttpCallback<UpgradeBean> recorder() {
        return new HttpCallback<UpgradeBean>() {
            @Override
            public void onResponseCode(int code) {
                calls.add("code " + code);
            }

            @Override
            public void onSuccess(UpgradeBean result) {
                calls.add("success " + result.getData().isNeedUpdate());
            }

            @Override
            public void onFailure(String error) {
                calls.add("failure " + error);
            }
        };
    }

    @Test
    public void requestPostsJsonAndReportsTheCodeBeforeTheResult() {
        TestPlatform.server().setLatestVersionCode(5);
        Map<String, Object> body = new HashMap<>();
        body.put("versionCode", 4);
        HttpClient.request(ApiUrls.buildUrl("apiserv/api/intermodal/checkVersion"), body, recorder(), UpgradeBean.class);
        await(() -> calls.size() == 2);
        HttpClient.request(ApiUrls.buildUrl("apiserv/api/intermodal/noSuchPath"), body, recorder(), UpgradeBean.class);
        await(() -> calls.size() == 4);
        assertEquals(List.of("code 200", "success true", "code 404", "failure http code 404"), calls);
    }
}
