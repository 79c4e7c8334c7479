/*
 * Checks the value with interest that PaymentApi.getValueWithInterest reports for a simulated cart
 * paid with payment system "2" in a given number of installments. values runs one lookup and waits
 * up to 20 seconds for its listener; out starts as {-1, -1}, so a failure or timeout shows up as
 * -1 in the assertions.
 */
package com.lanvabex.mobfirstvtexcheckout;

import static org.junit.Assert.assertEquals;

import com.lanvabex.mobfirstvtexcheckout.events.InterestListener;
import com.lanvabex.mobfirstvtexcheckout.models.Item;
import com.norrinex.vtexmobilelayout.CheckoutSteps;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentApiTest {

    @Before
    public void setUp() throws Exception {
        CheckoutSteps.freshDevice();
    }

    /** The value without and with interest that the interest lookup reports. */
    private static long[] values(int installments) throws Exception {
        List<Item> items = new ArrayList<>();
        items.add(new Item("2002", 1, "1"));
        long[] out = {-1, -1};
        CountDownLatch done = new CountDownLatch(1);
        new PaymentApi("ikesaki", "vtexappkey-ikesaki-standin", "standin-app-token", RuntimeEnvironment.getApplication())
                .getValueWithInterest(CheckoutApiTest.simulated(items, "2", installments), new InterestListener() {
                    @Override
                    public void ValueWithInterestSuccessfullyRetrieved(long value, long valueWithInterest) {
                        out[0] = value;
                        out[1] = valueWithInterest;
                        done.countDown();
                    }

                    @Override
                    public void FailedToRetrieveValueWithInterest(String error) {
                        done.countDown();
                    }
                });
        done.await(20, TimeUnit.SECONDS);
        return out;
    }

    /**
     * Interest-free in three: 3 × 3460 = 10380, the same as the value without interest.
     */
    @Test
    public void theValueToPayIsTheChosenPlansInstallmentTimesItsCount() throws Exception {
        // 89.90 and Normal delivery 12.90 + 1.00: interest-free in 3, 1.99% a month in 6
        assertEquals(3 * 3460, values(3)[1]);
        // Six installments of 1852 total 11112, above the 10380 (8990 + 1290 + 100) that inSix[0]
        // still reports as the value without interest.
        long[] inSix = values(6);
        assertEquals(6 * 1852, inSix[1]);
        assertEquals(10380, inSix[0]);
    }
}
