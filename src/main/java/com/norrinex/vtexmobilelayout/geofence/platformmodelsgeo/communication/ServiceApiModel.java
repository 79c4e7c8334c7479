/*
 * Abstract contract for a store backend covering addresses, catalog, cart, checkout, users and
 * store information. Most operations return void and report through a listener:
 * ConvertResponseListener for calls whose success carries no value, ConvertObjectListener for one
 * result, ConvertListObjectListener for lists. Four getters return their value directly instead.
 * The static model field is shared by all subclasses; the class itself never assigns it.
 */
package com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.communication;

import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.Address;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.Cart;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.Category;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.PaymentMethod;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.Product;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.ProductCart;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.ShippingMethod;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.User;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.enums.ProductViewType;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.interfaces.ConvertListObjectListener;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.interfaces.ConvertObjectListener;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.interfaces.ConvertResponseListener;

import java.util.ArrayList;

public abstract class ServiceApiModel {

    /**
     * One static slot shared by every subclass; it stays null until a subclass assigns it.
     */
    protected static ServiceApiModel model;


    public abstract void createAddress(Address address, ConvertResponseListener listener);

    public abstract void updateAddress(Address address, ConvertResponseListener listener);

    public abstract void deleteAddress(Address address, ConvertResponseListener listener);

    public abstract void getAddressesStates(ConvertListObjectListener listener);

    /**
     * Takes the same page and pageSize pair as getProductsByCategoryID and getProductBySearch.
     */
    public abstract void getAllProducts(ConvertListObjectListener listener, int page, int pageSize);

    public abstract void getCategories(ConvertListObjectListener listener);

    /**
     * Reports a single result for the given category through ConvertObjectListener.
     */
    public abstract void getCategoriesImage(Category category, ConvertObjectListener listener);

    public abstract void getProductsByCategoryID(Category category, ConvertListObjectListener listener, int page, int pageSize);

    public abstract void getProductByID(Product product, ConvertObjectListener listener);

    public abstract void getProductBySearch(String search, ConvertListObjectListener listener, int page, int pageSize);

    public abstract void getPaymentsMethods(ConvertListObjectListener listener);

    /**
     * Reports only success or failure through ConvertResponseListener; no value comes back.
     */
    public abstract void inserPaymentMethod(PaymentMethod paymentMethod, ConvertResponseListener listener);

    public abstract void getShippingMethods(ConvertListObjectListener listener);

    public abstract void inserShippingMethod(ShippingMethod shippingMethod, ConvertResponseListener listener);

    public abstract void getCart(ConvertObjectListener listener);

    public abstract void deleteProductFromCart(ProductCart productCart, ConvertResponseListener listener);

    /**
     * newQuantity arrives as a String here, while ProductCart keeps its quantity as an int.
     */
    public abstract void updateProductOnCart(ProductCart productCart, String newQuantity, ConvertResponseListener listener);

    /**
     * Takes several items at once and reports a single outcome for the whole batch through one
     * listener.
     */
    public abstract void insertProductsOnCart(ArrayList<ProductCart> arrayList, ConvertResponseListener listener);

    public abstract void choiceShippingAddress(Address address, ConvertResponseListener listener);

    /**
     * Reports one result object for the given cart through ConvertObjectListener.
     */
    public abstract void confirmCheckoutWithCart(Cart cart, ConvertObjectListener listener);

    /**
     * Takes no cart or order argument, only a listener for one result object.
     */
    public abstract void finnishOrder(ConvertObjectListener listener);

    /**
     * Uses ConvertResponseListener, whose success callback carries no value, so no user object
     * comes back through it.
     */
    public abstract void getUser(User user, ConvertResponseListener listener);

    public abstract void getUserAddresses(ConvertListObjectListener listener);

    public abstract void createUser(User user, ConvertResponseListener listener);

    public abstract void loginUser(User user, ConvertResponseListener listener);

    public abstract void updateUser(User user, ConvertResponseListener listener);

    /**
     * Returns its value directly, unlike the listener-based operations above.
     */
    public abstract ArrayList<Object> getStoreCookies();

    public abstract void getStoreInformation(ConvertObjectListener listener);

    public abstract String getPlatformCurrency();

    public abstract ProductViewType getProductViewType();



}
