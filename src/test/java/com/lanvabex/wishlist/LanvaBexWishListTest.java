/*
 * Exercises the static LanvaBexWishList methods on the application context: inserts, a duplicate
 * insert, a count, a lookup and a removal. The removal is checked again directly through
 * LanvaBexWishListStorage.
 */
package com.lanvabex.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanvabex.wishlist.storage.LanvaBexWishListStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanvaBexWishListTest {
    @Test
    public void wishListKeepsEachProductOnceAndPersistsRemoval() {
        Context context = RuntimeEnvironment.getApplication();
        // The list persists on the application context, so it is emptied first to make the count
        // below exact.
        LanvaBexWishList.deleteAllProductsFromWishList(context);
        assertTrue(LanvaBexWishList.insertProductOnWishList("sku-1", "{\"name\":\"A\"}", context));
        // Inserting sku-1 a second time still reports true, yet the count of 2 shows no second
        // entry was added.
        assertTrue(LanvaBexWishList.insertProductOnWishList("sku-1", "{\"name\":\"A\"}", context));
        assertTrue(LanvaBexWishList.insertProductOnWishList("sku-2", "{\"name\":\"B\"}", context));
        assertEquals(2, LanvaBexWishList.getProductCount(context));
        assertTrue(LanvaBexWishList.isProductOnWishList("sku-2", context));

        assertTrue(LanvaBexWishList.deleteProductFromWishList("sku-1", context));
        assertFalse(LanvaBexWishList.isProductOnWishList("sku-1", context));
        assertEquals(1, LanvaBexWishListStorage.getProductsFromWishList(context).size());
    }
}
