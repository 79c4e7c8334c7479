package com.norrinex.vtexmobilelayout.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.ServiceApiMapper;
import com.norrinex.vtex.integration.interfaces.ConvertListObjectWithMaxRequest;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtex.integration.models.VtexOrdination;
import com.norrinex.vtex.integration.models.VtexProducts;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtex.integration.utils.Constants;
import com.norrinex.vtexmobilelayout.adapters.ProductGridAdapter;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.ConstantsApp;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.lanvabex.ditointegration.DitoIntegration;
import com.lanvabex.mobfirstvtexfilters.Filter;
import com.lanvabex.mobfirstvtexfilters.events.FacetsEvent;
import com.lanvabex.mobfirstvtexfilters.events.FacetsListener;
import com.lanvabex.mobfirstvtexfilters.helpers.FilterHelper;
import com.lanvabex.mobfirstvtexfilters.models.FacetsReturnObject;

import java.util.ArrayList;

/**
 * Descricao: Fragmento com uma grade de produtos. Aplicado em diversas telas do aplicativo.
 * Pq: Reutilizar.
 * Como: Com recebimento de parametros nos argumentos do Bundle do fragmento.
 */
public class ProductGridFragment extends Fragment implements View.OnClickListener , ConvertListObjectWithMaxRequest, FacetsListener {

    /**
     * Request codes that route results from the ordination and filter screens in onActivityResult.
     * The two values must stay distinct.
     */
    private static final int REQUEST_CODE_ORDINATION = 1001;
    private static final int REQUEST_CODE_FILTERS = 1002;

    //Layout
    private View  rootView;

    //Productd
    private ArrayList<VtexProducts> products;
    /**
     * Page number of the next request, starting at 1. Each request asks for 10 products.
     */
    private int page;
    private ProductGridAdapter adapter;
    private Constants.ProductsOrderRequest currentOrder;
    private VtexCategory category;
    /**
     * True while facets or products are being fetched. The scroll listener does not page while it
     * is set.
     */
    private boolean loading;

    //Filter
    private FacetsReturnObject facetsReturnObject;
    private Filter filter;
    /**
     * Filter query with the API search prefix removed. When set, getProducts sends it instead of
     * the category id.
     */
    private String filterUrl;

    //Layout
    private GridLayoutManager gridLayoutManager;

    /**
     Metodo estatico para criar uma nova instancia deste fragmento
     @return uma instancia nova de produto
    */
    public static ProductGridFragment getInstance( VtexCategory category ) {
        // The key is the class's toString, and onCreateView reads it with the same expression, so
        // both must change together.
        ProductGridFragment fragment = new ProductGridFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(VtexCategory.class.toString(),category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // category is assigned in onCreateView, which runs before onResume.
        DitoIntegration.getInstance().userAccessedCategory(category.getName(),"app",getActivity());
    }

    /**
     * The order is read from the category id before the order part is stripped, and the Filter is
     * built from the stripped id, so these steps must keep their sequence. Facets arriving from
     * getFilters start the first product request. setupView also starts one for ids that carry an
     * fq parameter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Set layout
        rootView = inflater.inflate(R.layout.view_products_grid,container,false);

        //Get arguments
        category = (VtexCategory) getArguments().getSerializable(VtexCategory.class.toString());

        //Set lists
        products = new ArrayList<>();

        //Set adapter
        adapter = new ProductGridAdapter(products, getActivity(), this,  this);

        //Init layout manager
        gridLayoutManager = new GridLayoutManager(getActivity(),2);

        //Set recycler view
        RecyclerView view = (RecyclerView) rootView.findViewById(R.id.view_products_grid_layout_container);
        view.setLayoutManager(gridLayoutManager);

        //On scroll listener
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

            // Loads the next page once the last item is on screen. For example, with the first
            // visible item at 6, 4 children and 10 items, 6 + 4 is not below 10, so page goes up
            // and getProducts runs. Nothing happens while loading or while the list is empty.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //Se estiver carregando, nao pode fazer requicoes de outra pagina
                if (loading){return;}

                //Se a lista de itens estiver vazia, tambem nao
                if (products.size()==0){return;}

                //Se nao chegou no indice necessario, nao pode carregar outra estruturturaMenu
                if ((gridLayoutManager.findFirstVisibleItemPosition()+gridLayoutManager.getChildCount())<gridLayoutManager.getItemCount()){return;}

                //Incrementar a pagina
                page++;

                //Requisitar os produtos
                getProducts();

            }
        };

        //Set span size
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // The position one past the last product spans both columns of the two-column
                // grid. Every product takes one column.
                if (position == products.size()){
                    return 2;
                }else {
                    return 1;
                }
            } });

        //Set adapter on view
        view.setAdapter(adapter);

        //Set on scroll listener
        view.addOnScrollListener(scrollListener);

        //Set on click items
        rootView.findViewById(R.id.view_products_grid_ordination_choice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callChoiceActivity();
            }
        });
        rootView.findViewById(R.id.view_products_grid_filter_choice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter screen opens only after facets have arrived at least once.
                if (facetsReturnObject!=null){
                    callFiltersActivity(facetsReturnObject);
                }
            }
        });

        //Set page
        page = 1;

        //Set as loading
        loading = true;

        //Set current order
        currentOrder = Constants.getOrderByCategoryId(category.getId());

        //Refresh category id value
        category.setId(Constants.removeOrderFromCategoryId(category.getId()));

        //Init filter object
        filter = new Filter(VtexStorage.getAPIUrl(getActivity()),category.getId());

        //Typeface filter title
        TextView filterSelectedView = (TextView) rootView.findViewById(R.id.view_products_grid_filter_selected);
        filterSelectedView.setTypeface(HelperFonts.getAppCustomTypeFace(getActivity()));
        filterSelectedView.setTextColor(StoreConfig.getStoreFifthColor());

        //Set order title
        setOrderTitle();

        //Get filters
        getFilters();

        //Setup view to use filters or not
        setupView();

        //return view
        return rootView;
    }

    /**
     * Metodo usado para requisitar os filtros da loja
     */
    private void getFilters(){

        //Sobrescrever a url de filtro
        filter.overrideFetchingCategoryUrl(filterUrl);

        //Filters
        loading=true;

        //Get facets
        filter.getFacetsFromStore(this);

    }

    /**
     * Metodo usado para pegar o nome da ordenacao de produtos e setar no view
     */
    private void setOrderTitle(){
        TextView view = (TextView) rootView.findViewById(R.id.view_products_grid_ordination_selected);
        view.setTypeface(HelperFonts.getAppCustomTypeFace(getActivity()));
        view.setTextColor(StoreConfig.getStoreFifthColor());
        // Called again on every reload, so the title follows currentOrder.
        view.setText(Constants.getOrderNamebyOrderType(currentOrder));
    }

    /**
     * Metodo usado para pegar os produtos desta view a partir de uma categoria
     * E aplcar a ordenacao pedida
     */
    private void getProducts(){
        //Loading
        loading = true;
        // When a filter is active, products are fetched by filterUrl in place of the category id.
        String id = category.getId();
        //Apply filter url
        if (filterUrl!=null){id = filterUrl;}
        //Get products
        ServiceApiMapper.getApi(getActivity()).getProductsByCategoryIdWithOrder(currentOrder,id,this,page,10);
    }

    /**
     * Called to choose the products ordination
     */
    private void callChoiceActivity(){
        HelperAnimations.callVtexOrdination(this,REQUEST_CODE_ORDINATION);
    }

    /**
     * Called to choose the filters
     */
    private void callFiltersActivity(FacetsReturnObject facets){
        HelperAnimations.callVtexFilters(this,facets,REQUEST_CODE_FILTERS);
    }

    /**
     * An order result reloads only when the chosen order differs from the current one. A filter
     * result reloads either with the new filterUrl or with none when no items are checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //Check request code
        if (requestCode == REQUEST_CODE_ORDINATION){

            //Result ok
            if (resultCode == Activity.RESULT_OK){

                //Get updated order
                VtexOrdination productsOrder = (VtexOrdination) data.getSerializableExtra(VtexOrdination.class.toString());

                //Check to reset adapter
                if (currentOrder != productsOrder.getOrder()){

                    //Updated order
                    currentOrder = productsOrder.getOrder();

                    //Clean products collection
                    cleanProducts();

                }
            }

        }else if (requestCode == REQUEST_CODE_FILTERS){

            //Return ok
            if (resultCode == Activity.RESULT_OK){

                //Update filters object
                facetsReturnObject = (FacetsReturnObject) data.getSerializableExtra("facetsReturnObject");

                //Get checked items qty
                int checkedItemsQty = data.getIntExtra("checkedItemsQty",0);

                //Have do something
                if (checkedItemsQty>0){

                    //Set filter title selected color
                    ((TextView)rootView.findViewById(R.id.view_products_grid_filter_selected)).setTextColor(StoreConfig.getStoreSecondColor());
                    String url = filter.getUrlFromFilters(facetsReturnObject, null);
                    String apiUrl = VtexStorage.getAPIUrl(getActivity());
                    if (apiUrl != null && url!=null){
                        // One trailing slash is dropped from apiUrl first, so the prefix matches
                        // whether or not apiUrl ends in "/". The rest of the url becomes
                        // filterUrl.
                        String toReplace = String.format("%s/api/catalog_system/pub/products/search", apiUrl.endsWith("/") ? apiUrl.substring(0,apiUrl.length()-1) : apiUrl );
                        filterUrl = url.replace(toReplace, "");
                    }else {
                        // If either url is null, nothing is reloaded and super.onActivityResult is
                        // not reached.
                        return;
                    }

                }else {

                    //Set filter title selected color
                    ((TextView)rootView.findViewById(R.id.view_products_grid_filter_selected)).setTextColor(StoreConfig.getStoreFifthColor());

                    //Clear filter url
                    filterUrl=null;
                }

                //Clean products collection
                cleanProducts();
            }
        }

        //Super
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clean products collection
     */
    private void cleanProducts(){
        //Set load view
        rootView.findViewById(R.id.view_products_layout_load).setVisibility(View.VISIBLE);
        //Hide empty message
        rootView.findViewById(R.id.view_products_layout_empty_products).setVisibility(View.GONE);
        //Set page count
        page = 1;
        //Stop loading
        loading = false;
        //Clean products
        if (products!=null){
            // Cleared in place. products is the same object passed to the adapter in onCreateView.
            // getFilters below sets loading again and, once facets arrive, requests page 1.
            products.clear();
        }
        //Notify changes
        adapter.notifyDataSetChanged();
        //Set order title
        setOrderTitle();
        //Get filters
        getFilters();
    }

    /**
     * Setup a view, removing a filters view if is not needed
     */
    private void setupView(){

        //Remove filter choice for some tags
        if (category.getId().contains("&fq=") || category.getId().contains("?fq=")){

            //Remove filter choice
            rootView.findViewById(R.id.view_products_grid_filter_choice).setVisibility(View.GONE);

            //Get products
            getProducts();

        }

    }

    /**
     * Notify adapter dataset changed
     */
    private void setProducts(){
        //Changes
        adapter.notifyDataSetChanged();
        //Set loading
        loading = false;
    }

    /**
     * The retry requests the same page again, since page is left unchanged.
     */
    @Override
    public void onConnectionError(String message) {
        //Message
        Dialogs.connectionError(getActivity(), new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                getProducts();
                super.handleMessage(msg);
            }
        });
    }

    /**
     * Same retry as onConnectionError.
     */
    @Override
    public void onConversionError(String message) {
        //Message
        Dialogs.connectionError(getActivity(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                getProducts();
                super.handleMessage(msg);
            }
        });
    }

    /**
     * Metodo usado para mostrar o texto indicando que nao há produtos disponiveis
     */
    private void shopEmptyProducts(){
        // Shown only when no products are held at all after a response.
        TextView view = (TextView) rootView.findViewById(R.id.view_products_layout_empty_products);
        view.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Products already in the list are dropped first. If the response is empty or holds only
     * repeats, page is stepped back so the next scroll asks for the same page again. loading is
     * cleared only through setProducts, which runs only while the fragment is attached and the
     * list is not empty.
     */
    @Override
    public void onConversionSuccess(ArrayList<?> objects) {

        //Check repeated itens
        ArrayList<VtexProducts> filteredProducts = ConstantsApp.filterProductsOnListProducts(products,(ArrayList<VtexProducts>)objects);

        //Remove load
        HelperAnimations.removeLoadScreen(rootView.findViewById(R.id.view_products_layout_container),R.id.view_products_layout_load);

        //Decrement page
        if (objects.size()==0 || filteredProducts.size()==0){ page--;}

        //Add results to product list
        products.addAll(filteredProducts);

        //Check products count
        if (products.size()==0){

            //Show empty message
            shopEmptyProducts();

        }else {

            //Setup collection
            try {

                //Check if fragment is added
                if (isAdded()){
                    setProducts();
                }

            }catch (Exception e){}

        }
    }

    /**
     * Only needed for API 11
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // On SDK 11 only, this loads nextAnim when the superclass gives none and draws the view on
        // a hardware layer until the animation ends. On other versions the superclass result is
        // returned unchanged.
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        if (Build.VERSION.SDK_INT == 11 ) {
            if (animation == null && nextAnim != 0) {
                animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            }

            if (animation != null) {
                getView().setLayerType(View.LAYER_TYPE_HARDWARE, null); // Paint using HW accelerator
                animation.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation animation) { }

                    public void onAnimationRepeat(Animation animation) { }

                    public void onAnimationEnd(Animation animation) {
                        getView().setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                });
            }
        }

        return animation;
    }

    @Override
    public void onClick(View view) {
        // Each item view's tag must hold its VtexProducts. The cast fails for any other tag.
        HelperAnimations.callVtexProductView(getActivity(), (VtexProducts) view.getTag());
    }

    /**
     * New facets are merged into those already held, which is null on the first call. Then
     * products are requested, so every facet fetch is followed by a product request.
     */
    @Override
    public void onSuccess(FacetsEvent facetsEvent) {

        //Update facets
        facetsReturnObject = FilterHelper.mergeFacets(facetsReturnObject,facetsEvent.getFacetsReturnObject());

        //Getproducts
        getProducts();

    }

    @Override
    public void onError(String message) {

        // Clears loading so scrolling is not blocked. The retry fetches facets again, and those
        // lead to a product request. Exceptions raised while showing the dialog are dropped.
        try{

            //Set loading as false
            loading = false;

            //Error dialog
            Dialogs.connectionError(getActivity(), new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    //Request filters
                    getFilters();
                    super.handleMessage(msg);
                }
            });

        }catch (Exception e){}

    }

    /**
     * The maximum count is not used here.
     */
    @Override
    public void onConversionSuccessMaxRequest(int maxRequest) {

    }
}
