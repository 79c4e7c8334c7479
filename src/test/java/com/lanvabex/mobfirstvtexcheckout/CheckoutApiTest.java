/*
 * Tests CheckoutApi.placeOrder with a simulated cart whose item price changed after the
 * simulation. simulated builds the simulation through AppRunner and chooses the delivery and
 * installments; PaymentApiTest reuses it. placeOrder answers through a listener, so a
 * CountDownLatch holds the test until either listener method runs or 20 seconds pass.
 */
package com.lanvabex.mobfirstvtexcheckout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.lanvabex.mobfirstvtexcheckout.events.OrderListener;
import com.lanvabex.mobfirstvtexcheckout.models.Item;
import com.lanvabex.mobfirstvtexcheckout.models.PlaceOrderReturnObject;
import com.lanvabex.mobfirstvtexcheckout.models.SimulationReturnObject;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserProfile;
import com.norrinex.vtexmobilelayout.CheckoutSteps;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckoutApiTest {
    private CheckoutApi api;

    @Before
    public void setUp() throws Exception {
        CheckoutSteps.freshDevice();
        api = new CheckoutApi("ikesaki", "vtexappkey-ikesaki-standin", "standin-app-token", RuntimeEnvironment.getApplication());
    }

    /** A simulation of the items at the client's CEP, with the Normal delivery and the bank invoice chosen. */
    static SimulationReturnObject simulated(List<Item> items, String paymentSystem, int installments) throws Exception {
        // The simulation is made for postal code 01506000, then the Normal delivery is chosen;
        // selectInstallments then sets the installment count for the given payment system.
        SimulationReturnObject chosen = AppRunner.simulate(Robolectric.buildActivity(Activity.class).get(), items, "01506000", paymentSystem).selectSla(0, -1, "Normal");
        return chosen.selectInstallments(paymentSystem, installments);
    }

    @Test
    public void anOrderWithAPriceThatMovedIsPlacedAgainAtTheCheckoutsPrice() throws Exception {
        List<Item> items = new ArrayList<>();
        items.add(new Item("2001", 1, "1"));
        SimulationReturnObject simulation = simulated(items, "6", 1);
        // the cart was simulated when the shampoo cost 35.00; it costs 39.90 now
        List<Item> stale = new ArrayList<>();
        // This item carries an explicit price of 3500, i.e. 35.00 in cents, below the current
        // 39.90.
        stale.add(new Item("2001", 1, "1", 3500));
        simulation.setItems(stale);

        // A one-element array lets the anonymous listener hand its result back to the test thread.
        PlaceOrderReturnObject[] placed = new PlaceOrderReturnObject[1];
        CountDownLatch done = new CountDownLatch(1);
        UserProfile profile = new UserProfile("cl-ikesaki-0001", CheckoutSteps.EMAIL, "Maria", "Souza", "52998224725", "cpf", "+5511987654321");
        api.placeOrder(simulation, profile, CheckoutSteps.storedAddress(), new OrderListener() {
            @Override
            public void OrderSuccessfullyPlaced(PlaceOrderReturnObject order) {
                placed[0] = order;
                done.countDown();
            }

            @Override
            public void FailedToPlaceOrder(String error) {
                done.countDown();
            }
        });
        // The await result is not checked; a failure or timeout leaves placed[0] null, so
        // assertNotNull fails.
        done.await(20, TimeUnit.SECONDS);

        // Traced: 3990 + 1290 + 100 = 5380 cents; the stale price would have given 3500 + 1290 +
        // 100 = 4890.
        assertNotNull(placed[0]);
        // 39.90 and Normal delivery 12.90 + 1.00
        assertEquals(5380, placed[0].transactionData().merchantTransactions().get(0).payments().get(0).value());
    }
}
