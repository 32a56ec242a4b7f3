/*
 * Registers and signs in a fresh user on the test host, then asks the backend through the Retrofit
 * service to take funds and waits for the reply. A new account cannot cover the spend, so the
 * reply must carry the error flag and a zero balance.
 */
package com.velnedor.meetchat.dating.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.common.response.SubFundBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;

/** Coins are spent on the backend through the app's Api; the backend refuses a spend beyond the balance. */
@RunWith(RobolectricTestRunner.class)
public class SpendTest {

    @Test
    public void spendBeyondTheBalanceIsRefused() throws Exception {
        TestHost.freshInstall();
        TestHost.signUp("anna@example.org", "secret1", "Anna", 2);
        TestHost.signInApp("anna@example.org", "secret1");
        // A started FragmentActivity serves as the owner that the enqueue call takes.
        FragmentActivity owner = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the anonymous observer hand the reply to the checks that follow
        // the wait.
        final SubFundBean[] answer = new SubFundBean[1];
        ApiClient.getService().subFunds(100, 5).enqueue(owner, new ResponseObserver<SubFundBean>() {
            @Override
            public void onSuccess(Call<SubFundBean> call, @NonNull SubFundBean body) {
                answer[0] = body;
            }
        });
        assertTrue(TestHost.runUntil(() -> answer[0] != null));
        assertTrue(answer[0].error);
        assertEquals(0, answer[0].balance);
    }
}
