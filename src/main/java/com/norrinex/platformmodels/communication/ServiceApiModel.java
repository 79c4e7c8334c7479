/*
 * Declares the operations every platform API implementation must provide to the app: catalog,
 * user, address, cart, checkout and store settings. Most are void and report back asynchronously
 * through a listener: ConvertListObjectListener for lists, ConvertObjectListener for one object,
 * and ConvertResponseListener for outcomes with no payload, as SendMessagesInterface delivers
 * them. A few plain getters return store settings directly.
 */
package com.norrinex.platformmodels.communication;

import com.norrinex.platformmodels.Address;
import com.norrinex.platformmodels.Cart;
import com.norrinex.platformmodels.Category;
import com.norrinex.platformmodels.PaymentMethod;
import com.norrinex.platformmodels.Product;
import com.norrinex.platformmodels.ProductCart;
import com.norrinex.platformmodels.ShippingMethod;
import com.norrinex.platformmodels.User;
import com.norrinex.platformmodels.enums.ProductViewType;
import com.norrinex.platformmodels.interfaces.ConvertListObjectListener;
import com.norrinex.platformmodels.interfaces.ConvertObjectListener;
import com.norrinex.platformmodels.interfaces.ConvertResponseListener;

import java.util.ArrayList;

/**
 * Classe ServiceApiModel.
 * Único ponto de acesso e registro de implementação para uma API.
 * Indica os métodos necessários para uso em qualquer Model de API.
 */

public abstract class ServiceApiModel {

    /**
     * Being static, this single slot is shared by every subclass, so only one implementation can
     * be held at a time in the process.
     */
    protected static ServiceApiModel model;

    public abstract void getCategories(ConvertListObjectListener convertObjectListener);

    public abstract void getCategoriesImage(Category category, ConvertObjectListener convertObjectListener);

    /**
     * page and size are passed through unchanged; whether paging starts at zero or one and what
     * size counts is up to the implementation.
     */
    public abstract void getAllProducts(ConvertListObjectListener convertObjectListener, int page, int size);

    public abstract void getProductsByCategoryID(Category category, ConvertListObjectListener convertObjectListener, int page, int size);

    public abstract void getProductByID(Product product, ConvertObjectListener convertObjectListener);

    public abstract void getProductBySearch(String search, ConvertListObjectListener convertObjectListener, int page, int size);

    public abstract void loginUser(User user, ConvertResponseListener convertResponseListener);

    public abstract void createUser(User user, ConvertResponseListener convertResponseListener);

    public abstract void updateUser(User user, ConvertResponseListener convertResponseListener);

    public abstract void getUser(User user, ConvertResponseListener convertResponseListener);

    public abstract void getUserAddresses(ConvertListObjectListener convertListObjectListener);

    public abstract void createAddress(Address address, ConvertResponseListener convertResponseListener);

    /**
     * Despite the parameter name, the cart arrives as a single object through
     * ConvertObjectListener, not as a bare success signal.
     */
    public abstract void getCart(ConvertObjectListener convertResponseListener);

    public abstract void updateAddress(Address address, ConvertResponseListener convertResponseListener);

    public abstract void choiceShippingAddress(Address addressShipping, ConvertResponseListener convertResponseListener);

    public abstract void getPaymentsMethods(ConvertListObjectListener convertListObjectListener);

    public abstract void getShippingMethods(ConvertListObjectListener convertListObjectListener);

    public abstract void getStoreInformation(ConvertObjectListener convertObjectListener);

    public abstract void insertPaymentMethod(PaymentMethod paymentMethod, ConvertResponseListener convertResponseListener );

    public abstract void insertShippingMethod(ShippingMethod shippingMethod, ConvertResponseListener convertResponseListener );

    public abstract void insertProductsOnCart(ArrayList<ProductCart> productCartList, ConvertResponseListener convertResponseListener);

    /**
     * Checkout also answers with an object rather than a plain success, through
     * ConvertObjectListener.
     */
    public abstract void confirmCheckoutWithCart(Cart cart, ConvertObjectListener convertResponseListener);

    public abstract void finnishOrder(ConvertObjectListener convertObjectListener);

    /**
     * The new quantity is passed as a String while ProductCart keeps quantity as an int, so any
     * conversion happens in the implementation.
     */
    public abstract void updateProductOnCart(ProductCart productCart, String newQuantity, ConvertResponseListener convertResponseListener);

    public abstract void deleteProductFromCart(ProductCart productCart, ConvertResponseListener convertResponseListener);

    public abstract void getAddressesStates(ConvertListObjectListener convertListObjectListener);

    public abstract void getApiToken(ConvertResponseListener convertResponseListener);

    /**
     * These three return int codes rather than booleans; their values are defined by each
     * implementation.
     */
    public abstract int cpfRequired();

    public abstract int cnpjRequired();

    public abstract int rgRequired();

    public abstract String getPlatformCurrency();

    public abstract void deleteAddress(Address address, ConvertResponseListener convertResponseListener);

    public abstract ProductViewType getProductViewType();

    /**
     * Returns raw Objects, so callers must know the concrete cookie type the implementation uses.
     */
    public abstract ArrayList<Object> getStoreCookies();

}
