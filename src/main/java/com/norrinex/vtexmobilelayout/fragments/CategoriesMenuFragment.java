/*
 * Builds a scrolling home screen from a list of HomeItem sections passed in the fragment
 * arguments, stacking each section in one vertical LinearLayout in list order. setInstance stores
 * the list, and onCreateView inflates the shell. setupView then walks the list and picks a builder
 * from each item's type: a banner strip, image grid rows, a category or product carousel, or a
 * fixed link panel. The banner strip advances through a loop shared by the bannerAnimation handler
 * and timerBanner: the handler picks the next banner, the timer interpolates the scroll, and the
 * timer's onFinish schedules the handler again. Taps on category views, banners and see-more links
 * all reach one onClick that reads a VtexCategory from the view tag.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.eventtracker.GlobalEventTracker;
import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.Category;
import com.norrinex.platformmodels.CategoryImage;
import com.norrinex.vtex.integration.ServiceApiMapper;
import com.norrinex.vtex.integration.interfaces.ConvertListObjectWithMaxRequest;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtex.integration.models.VtexProducts;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtex.integration.utils.Constants;
import com.norrinex.vtexmobilelayout.ARExplanationActivity;
import com.norrinex.vtexmobilelayout.CustomFragmentActivity;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.VacancyActivity;
import com.norrinex.vtexmobilelayout.adapters.ProductGridAdapter;
import com.norrinex.vtexmobilelayout.adapters.TopCategoriesAdapter;
import com.norrinex.vtexmobilelayout.customviews.ObservableHorizontalScrollView;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.enums.ViewsTag;
import com.norrinex.vtexmobilelayout.interfaces.CarouselProductListener;
import com.norrinex.vtexmobilelayout.interfaces.onBackFragmentPressed;
import com.norrinex.vtexmobilelayout.interfaces.onBackPressedListener;
import com.norrinex.vtexmobilelayout.models.HomeItem;
import com.norrinex.vtexmobilelayout.navigation.NavigationActivity;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.storage.Storage;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.HelperImages;
import com.xgb.ikesaki.UnityPlayerActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Three of the listeners share this fragment: horizontal banner scrolling updates the page
 * markers, one onClick serves every category-tagged view, and the vertical scroll view reports
 * through the view-tree callback.
 */
public class CategoriesMenuFragment extends Fragment implements ObservableHorizontalScrollView.HorizontalScrollViewListener, View.OnClickListener, onBackPressedListener, onBackFragmentPressed,
        ViewTreeObserver.OnScrollChangedListener {
    private View rootView;
    /**
     * Vertical parent that every section builder appends to, so sections appear in the order of
     * the HomeItem list. It is only set inside setupView, so no builder may run before that.
     */
    private LinearLayout layoutItens;
    private FrameLayout container;
    private LinearLayout layoutBanners;
    /**
     * One marker per stored banner, with the same index as its banner. It stays empty when there
     * is at most one banner, so the bounds check in the horizontal onScrollChanged then does
     * nothing.
     */
    private ArrayList<ImageView> listViewMarkerBanners;
    /**
     * Stays null until addBanners runs, so startBannerAnimation returns early and the timer cannot
     * scroll anything on a screen without a banner section.
     */
    private ObservableHorizontalScrollView horizontalScrollView;
    final public static int PADDING = 0;
    private int lastItemPosition = 0;
    private ScrollView scrollView;

    /**
     * The list is stored under HomeItem.class.toString(), which is "class " followed by the full
     * class name. setupView reads it back with the same expression, so both places must change
     * together.
     */
    public static CategoriesMenuFragment setInstance(ArrayList<HomeItem> homeItens) {
        Bundle b = new Bundle();
        b.putSerializable(HomeItem.class.toString(), homeItens);
        CategoriesMenuFragment f = new CategoriesMenuFragment();
        f.setArguments(b);
        return f;
    }

    /**
     * Times are in milliseconds: a slide lasts 500, the timer ticks every 5 (about 100 ticks a
     * slide), and the strip rests 3500 between slides. The CountDownTimer below receives 500 and 5
     * when it is constructed, so changing these fields later would not change its length, even
     * though onTick still divides by the field.
     */
    private int BANNER_ANIMATION_TIME = 500;
    private int TIME_TO_CALL_TIMER = 5;
    private int BANNER_INTERVAL_ANIMATION_TIME = 3500;
    private CountDownTimer timerBanner = new CountDownTimer(BANNER_ANIMATION_TIME, TIME_TO_CALL_TIMER) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Interpolates the scroll position between the current offset and the target banner
            if (positionToGO == 0) {
                // Wrap-back case, where the scroll shrinks from positionCurrent toward 0. With
                // positionCurrent 2160 and 250 ms left, v is 0.5 and the new offset is 1080. With
                // 0 ms left it is 0.
                float v = millisUntilFinished / (float) CategoriesMenuFragment.this.BANNER_ANIMATION_TIME;
                newPositionHorizontalScrollViewPosition = (int) (positionCurrent * v);
            } else {
                // Forward case, where v grows from 0 to 1. With positionCurrent 1080, positionToGO
                // 2160 and 250 ms left, v is 0.5 and the offset is 540 + 1080 = 1620.
                float v = 1 - millisUntilFinished / (float) BANNER_ANIMATION_TIME;
                newPositionHorizontalScrollViewPosition = (int) ((positionToGO - positionCurrent) * v) + positionCurrent;
            }
            // The scroll runs as a separate main-thread message, and any exception it throws is
            // swallowed so a tick cannot end the loop.
            horizontalScrollView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        horizontalScrollView.smoothScrollTo(newPositionHorizontalScrollViewPosition, 0);
                    } catch (Exception e) {

                    }
                }
            });
        }

        @Override
        public void onFinish() {
            // The last tick can stop short of the target, because ticks come every 5 ms and the
            // offset is cast to int. So onFinish snaps to positionToGO exactly.
            timerBanner.cancel();
            horizontalScrollView.post(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.smoothScrollTo(positionToGO, 0);
                }
            });
            // Schedules the next step of the banner loop. Without this message the strip would
            // stop after one slide.
            bannerAnimation.sendEmptyMessageDelayed(0, BANNER_INTERVAL_ANIMATION_TIME);
        }
    };
    private int positionToGO = 0;
    private int positionCurrent = 0;
    private int bannerPosition = 0;
    private static int pictureSize;
    private static int pictureHeight;

    /**
     * A null token removes every pending message of the handler, and the timer is cancelled as
     * well, so the loop is broken whichever stage it is in.
     */
    private void stopBannerAnimation() {
        try {
            bannerAnimation.removeCallbacksAndMessages(null);
            timerBanner.cancel();
        } catch (Exception e) {

        }
    }

    /**
     * Only restarts the timer toward whatever positionToGO holds; it does not choose a new banner.
     * On the first onResume, setupView has not run yet (it is delayed 400 ms), so
     * horizontalScrollView is still null and this returns. After a pause, it replays the slide
     * from the stored positionCurrent to positionToGO.
     */
    private void startBannerAnimation() {
        if (VtexStorage.getVtexBanners(getActivity()) == null || VtexStorage.getVtexBanners(getActivity()).size() <= 0 || horizontalScrollView == null) {
            return;
        }
        timerBanner.start();
    }

    @Override
    public void onPause() {
        stopBannerAnimation();
        super.onPause();
    }

    @Override
    public void onResume() {
        startBannerAnimation();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.view_categories, container, false);
        // setupView runs 400 ms later on the main thread. addProductsCarousel reads
        // layoutItens.getMeasuredWidth(), which stays 0 until a layout pass has run. A section
        // that throws is logged and skipped inside setupView, so the load screen is still removed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    setupView();
                } catch (Exception e) {

                }
            }
        }, 400L);
        return this.rootView;
    }

    private int newPositionHorizontalScrollViewPosition = 0;

    private void setupView() {
        scrollView = rootView.findViewById(R.id.view_categories_scroll);
        // The scroll listener goes on the vertical scroll view's own tree observer and reaches the
        // no-argument onScrollChanged below.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        rootView.findViewById(R.id.fragment_posts_ar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A user who has already used the AR feature goes straight to the player activity.
                // Anyone else sees the explanation screen first.
                if (Storage.isUsedAR(getActivity())) {
                    startActivity(new Intent(getActivity(), UnityPlayerActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), ARExplanationActivity.class));
                }
            }
        });
        container = rootView.findViewById(R.id.view_categories_layout_item_container);
        container.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        layoutItens = (LinearLayout) rootView.findViewById(R.id.view_categories_layout_itens);
        layoutItens.setPadding(layoutItens.getPaddingLeft(), layoutItens.getPaddingTop(), layoutItens.getPaddingRight(), layoutItens.getPaddingBottom());

        // getArguments() must be non-null here, so the fragment has to be created through
        // setInstance.
        ArrayList<HomeItem> homeItens = (ArrayList<HomeItem>) getArguments().getSerializable(HomeItem.class.toString());

        // Each section is built in its own try, so a bad item only loses its own section. A
        // builder that throws partway may already have appended some of its views.
        for (HomeItem homeItem : homeItens) {
            try {
            switch (homeItem.getType()) {
                case 1:
                    addCategoryItem(getActivity().getLayoutInflater(), homeItem.getCategories());
                    break;
                case 2:
                    addCarouselCategories(getActivity().getLayoutInflater(), homeItem.getCategories());
                    break;
                case 3:
                    // A product carousel uses only the first entry of the item's categories, cast
                    // to VtexCategory. An empty list throws, and the catch below skips that
                    // section.
                    addProductsCarousel(getActivity().getLayoutInflater(), (VtexCategory) homeItem.getCategories().get(0));
                    break;
                case 4:
                    addBanners(getActivity().getLayoutInflater(), homeItem.getCategories());
                    break;
                case 5:
                    addCategoriesLink(getActivity().getLayoutInflater());
                    break;
                case 6:
                    addHighlightsLinks(getActivity().getLayoutInflater());
                    break;
                case 7:
                    addCategoriesFastLink(getActivity().getLayoutInflater());
                    break;
            }
            } catch (Exception e) {
                Log.e("CategoriesMenuFragment", "Could not build home section", e);
            }
        }
        HelperAnimations.removeLoadScreen(rootView, R.id.view_categories_layout_item_load);
    }

    private void addHighlightsLinks(LayoutInflater inflater) {
        // With attachToRoot true, inflate returns layoutItens itself, not the new panel. The
        // lookups below therefore search the whole list and bind the first view with each id.
        View linksWrapper = inflater.inflate(R.layout.view_categories_highlight, layoutItens, true);

        linksWrapper.findViewById(R.id.category_highlight_profissional).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelperAnimations.callProfissionalActivity(getActivity());
            }
        });

        linksWrapper.findViewById(R.id.category_highlight_novidades).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CustomFragmentActivity chooses its content from the "fragment" extra; this panel
                // uses the values "posts", "canal" and "store".
                Intent intent = new Intent(getActivity(), CustomFragmentActivity.class);
                intent.putExtra("fragment", "posts");
                startActivity(intent);
            }
        });

        linksWrapper.findViewById(R.id.category_highlight_canal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CustomFragmentActivity.class);
                intent.putExtra("fragment", "canal");
                startActivity(intent);
            }
        });

        linksWrapper.findViewById(R.id.category_highlight_emprego).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), VacancyActivity.class);
                // Request code 1000 is the one onActivityResult checks before it switches home
                // tabs.
                startActivityForResult(intent, 1000);
            }
        });

        linksWrapper.findViewById(R.id.category_highlight_lojas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CustomFragmentActivity.class);
                intent.putExtra("fragment", "store");
                startActivity(intent);
            }
        });

        linksWrapper.findViewById(R.id.category_highlight_consultor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.store.example/institucional/central-de-atendimento"));
                // The browser is started only when NavigationActivity.isSafeIntent accepts the
                // intent; otherwise the tap does nothing.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (NavigationActivity.isSafeIntent(getActivity(), browserIntent)) {
                    startActivity(browserIntent);
                }
            }
        });

    }

    private void addCategoriesFastLink(LayoutInflater inflater) {
        // Attached inflate again, so each lookup finds the first matching id anywhere in
        // layoutItens. Each tile runs a text search through callProductsByTerms.
        View linksWrapper = inflater.inflate(R.layout.view_categories_caroussel, layoutItens, true);

        linksWrapper.findViewById(R.id.view_categories_carousel_cabelos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callProductsByTerms("cabelos");
            }
        });

        linksWrapper.findViewById(R.id.view_categories_carousel_maquiagens).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callProductsByTerms("maquiagem");
            }
        });

        linksWrapper.findViewById(R.id.view_categories_carousel_perfume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callProductsByTerms("Perfumes");
            }
        });

        linksWrapper.findViewById(R.id.view_categories_carousel_higiene).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callProductsByTerms("Higiene");
            }
        });

        linksWrapper.findViewById(R.id.view_categories_carousel_barbearia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callProductsByTerms("Barbearia");
            }
        });

        linksWrapper.findViewById(R.id.view_categories_carousel_eletricos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callProductsByTerms("Eletricos");
            }
        });

        linksWrapper.findViewById(R.id.view_categories_carousel_moveis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callProductsByTerms("Moveis");
            }
        });

        linksWrapper.findViewById(R.id.view_categories_carousel_profissionais).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callProductsByTerms("Profissionais");
            }
        });

    }

    /**
     * Builds a search category and does not look one up. The id is "/" plus the URL-encoded term,
     * with the encoder's '+' for spaces turned into %20. "Moveis" gives id "/Moveis" and name
     * "MOVEIS", and "a b" would give "/a%20b". The name is upper-cased with the device locale. The
     * search event is tracked before the grid opens, and any exception drops the tap silently.
     */
    private void callProductsByTerms(String terms) {
        try {
            VtexCategory category = new VtexCategory();
            category.setId("/" + URLEncoder.encode(terms, "utf-8").replace("+", "%20"));
            category.setName(terms.toUpperCase(Locale.getDefault()));
            GlobalEventTracker.getInstance().productSearch(getActivity(), terms);
            HelperAnimations.callProductGridTransitionRightToLeft(getActivity(), category);
        } catch (Exception e) {
        }
    }


    private void addCategoriesLink(LayoutInflater inflater) {
        // Attached inflate, so these title and link lookups search all of layoutItens.
        View linksWrapper = inflater.inflate(R.layout.view_categories_links, layoutItens, true);
        ((TextView) linksWrapper.findViewById(R.id.view_link_categories_title)).setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        ((TextView) linksWrapper.findViewById(R.id.view_link_coupons_title)).setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        ((TextView) linksWrapper.findViewById(R.id.view_link_products_title)).setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        ((TextView) linksWrapper.findViewById(R.id.view_link_club_title)).setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        ((TextView) linksWrapper.findViewById(R.id.view_link_whats_title)).setTypeface(HelperFonts.getAppTypeFace(getActivity()));

        linksWrapper.findViewById(R.id.view_link_categories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a placeholder category named "Categories" whose children are the stored
                // other categories. It is passed as the "category" extra so that the
                // "categoriesOption" screen can list them.
                VtexCategory category = new VtexCategory();
                category.setName("Categories");
                category.setVtexCategoryChildren(VtexStorage.getVtexOtherCategries(getActivity()));
                Intent intent = new Intent(getActivity(), CustomFragmentActivity.class);
                intent.putExtra("fragment", "categoriesOption");
                intent.putExtra("category", category);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
            }
        });

        linksWrapper.findViewById(R.id.view_link_coupons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CustomFragmentActivity.class);
                intent.putExtra("fragment", "coupon");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
            }
        });

        linksWrapper.findViewById(R.id.view_link_products).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ((HomeActivity) getActivity()).onTabClick(4);
                } catch (Exception e) {
                }
            }
        });

        linksWrapper.findViewById(R.id.view_link_club).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // This link has no isSafeIntent check. If no app can open the URL,
                    // startActivity throws and the catch drops it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.store.example/cadastro-blogueiras")));
                } catch (Exception e) {

                }
            }
        });

        linksWrapper.findViewById(R.id.view_link_whats).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The chat link opens in a new task and only when isSafeIntent accepts it. Any
                    // exception is swallowed.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://api.whatsapp.com/send?1=pt_BR&phone=5500000000000"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (NavigationActivity.isSafeIntent(getActivity(), intent)) {
                        startActivity(intent);
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    private void addCarouselCategories(LayoutInflater inflater, ArrayList<VtexCategory> categories) {
        // Inflated without attaching, so the title and list lookups stay inside this carousel.
        View categoriesWrapper = inflater.inflate(R.layout.view_categories_carousel, layoutItens, false);
        ((TextView) categoriesWrapper.findViewById(R.id.view_categories_carousel_title)).setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
        RecyclerView recyclerView = (RecyclerView) categoriesWrapper.findViewById(R.id.view_categories_carousel_layout_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        TopCategoriesAdapter adapter = new TopCategoriesAdapter(categories, getActivity(), this);
        recyclerView.setAdapter(adapter);
        layoutItens.addView(categoriesWrapper);
    }

    private void addProductsCarousel(LayoutInflater inflater, final VtexCategory category) {
        // Inflated without attaching, so the lookups below stay inside this carousel. It is added
        // at the end, once it is wired.
        final View categoryProductWrapper = inflater.inflate(R.layout.view_products_carousel, layoutItens, false);
        TextView categoryName = categoryProductWrapper.findViewById(R.id.view_products_carousel_layout_title);
        categoryName.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
        categoryName.setText(category.getName());
        final RecyclerView layoutCategories = categoryProductWrapper.findViewById(R.id.view_products_carousel_layout_container);
        layoutCategories.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));


        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutCategories.getLayoutParams();
        // The list height comes from the page width: a measured width of 1000 gives 500 × 1.8 =
        // 900. The halving is integer division first, so a width of 1001 also gives 900.
        layoutParams.height = (int) ((layoutItens.getMeasuredWidth() / 2) * 1.8F);
        layoutCategories.setLayoutParams(layoutParams);

        // Products load asynchronously. The see-more spinner is hidden and the adapter is set only
        // when the request succeeds, so the row stays empty while requests keep failing.
        getProducts(category, new CarouselProductListener() {
            @Override
            public void onProducts(ArrayList<VtexProducts> products) {
                categoryProductWrapper.findViewById(R.id.view_products_carousel_see_more_load).setVisibility(View.GONE);
                layoutCategories.setAdapter(new ProductGridAdapter(products, getActivity(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The adapter's product views must carry a VtexProducts tag; the
                                // first listener opens the product page, and the second opens the
                                // add-product dialog.
                                HelperAnimations.callVtexProductView(getActivity(), (VtexProducts) view.getTag());
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                VtexProducts product = (VtexProducts) view.getTag();
                                Dialogs.callDialogAddProduct(getActivity(), product);
                            }
                        }, true));
            }
        });

        TextView categorySeeMore = categoryProductWrapper.findViewById(R.id.view_products_carousel_see_more);
        categorySeeMore.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
        // The see-more link carries the category and reaches the shared onClick, which opens
        // either the grid or the child view.
        categorySeeMore.setTag(category);
        categorySeeMore.setOnClickListener(this);
        layoutItens.addView(categoryProductWrapper);
    }

    private void getProducts(final VtexCategory category, final CarouselProductListener listener) {

        try {

            // numberSearch and the literal 1 are passed as the last two arguments of the API call.
            int numberSearch = 10;

            ServiceApiMapper.getApi(getActivity())
                    .getProductsByCategoryIdWithOrder(
                            Constants.ProductsOrderRequest.OrderByReleaseDateDESC, category.getId(), new ConvertListObjectWithMaxRequest() {
                        @Override
                        public void onConversionSuccessMaxRequest(int maxRequest) {
                            // The max-request count is ignored; this callback only checks that the
                            // fragment is still added.
                            if (!isAdded()) {
                                return;
                            }
                        }

                        @Override
                        public void onConversionError(String message) {
                            if (!isAdded()) {
                                return;
                            }

                            // Retry the request after a short delay
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getProducts(category, listener);
                                }
                            }, 2000);
                        }

                        @Override
                        public void onConnectionError(String message) {
                            if (!isAdded()) {
                                return;
                            }
                            // Retry the request after a short delay
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getProducts(category, listener);
                                }
                            }, 2000);
                        }

                        @Override
                        public void onConversionSuccess(ArrayList<?> listObj) {
                            if (!isAdded()) {
                                return;
                            }
                            // Unchecked cast: the API is relied on to return VtexProducts elements
                            // for this call.
                            listener.onProducts((ArrayList<VtexProducts>) listObj);

                        }
                    }, 1, numberSearch);
        } catch (Exception e) {

        }
    }

    /**
     * The first image of the first category fixes the strip height for every banner, and each
     * banner is one full screen width. A 1200x600 image on a 1080 px screen gives a ratio of 0.5
     * and a height of 540. The size strings must parse as numbers, otherwise setupView skips
     * this section.
     */
    private void addBanners(LayoutInflater inflater, final ArrayList<VtexCategory> categories) {

        // Only the first image of the first category sets the strip size. An empty category or
        // image list throws, and setupView skips the banners.
        CategoryImage categoryImage = (CategoryImage) categories.get(0).getCategoryImages().get(0);

        View headerWrapper = inflater.inflate(R.layout.view_categories_header, layoutItens, false);

        layoutBanners = (LinearLayout) headerWrapper.findViewById(R.id.view_categories_headers_layout_banners);
        // pictureSize and pictureHeight are static, so every instance shares the last values
        // written. bannerAnimation and onScrollChanged use pictureSize as the page width.
        pictureSize = getResources().getDisplayMetrics().widthPixels;
        float ratio = Float.parseFloat(categoryImage.getHeight()) / Float.parseFloat(categoryImage.getWidth());
        pictureHeight = (int) (ratio * pictureSize);
        ViewGroup.LayoutParams layoutParams = layoutBanners.getLayoutParams();
        layoutParams.height = pictureHeight;
        layoutBanners.setLayoutParams(layoutParams);
        layoutBanners.setBackgroundColor(Color.WHITE);
        layoutBanners.setPadding(0, 0, 0, 0);
        // The banner pages are built in a later main-thread message, after the header has already
        // been added at the end of this method. Each page is a full-width frame at the strip
        // height, with an image stretched by FIT_XY and a centred spinner shown during the
        // download.
        layoutBanners.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < categories.size(); i++) {
                    FrameLayout frameLayout = new FrameLayout(getActivity());
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(pictureSize, pictureHeight));
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The tag makes a banner tap go through the shared onClick as a category.
                    imageView.setTag(categories.get(i));
                    imageView.setOnClickListener(CategoriesMenuFragment.this);
                    ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    progressBar.setLayoutParams(params);

                    frameLayout.addView(imageView);
                    frameLayout.addView(progressBar);

                    // Each banner downloads its own first image, but every page uses the size
                    // taken from the first banner.
                    CategoryImage categoryImage = (CategoryImage) categories.get(i).getCategoryImages().get(0);
                    HelperDownload.downloadImage(getActivity(), imageView, categoryImage.getLink(), progressBar);
                    layoutBanners.addView(frameLayout);
                }
            }

        });

        ///MARKERS
        listViewMarkerBanners = new ArrayList<>();
        LinearLayout layoutMarkers = (LinearLayout) headerWrapper.findViewById(R.id.view_categories_headers_layout_markers);
        layoutMarkers.setPadding(0, 0, 0, 0);
        horizontalScrollView = (ObservableHorizontalScrollView) headerWrapper.findViewById(R.id.view_categories_headers_scroll_view_horizontal);
        horizontalScrollView.setScrollViewListener(this);
        // The marker count comes from the stored banner list, not from categories.size(). The
        // handler uses the same stored count to wrap around.
        int numMarkerImages = VtexStorage.getVtexBanners(getActivity()).size();

        // With zero or one banner there are no markers and no auto-advance.
        if (!(numMarkerImages <= 1)) {
            for (int i = 0; i < numMarkerImages; i++) {
                ImageView markerView = new ImageView(getActivity());
                markerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                markerView.setPadding(2, 0, 2, 0);
                layoutMarkers.addView(markerView);
                listViewMarkerBanners.add(HelperImages.convertImage(markerView, StoreConfig.getStoreSecondColor()));
            }

            for (ImageView markerView : listViewMarkerBanners) {
                markerView.setAlpha(0.3f);
            }
            // The first marker is fully opaque and the rest are at 0.3. The first slide is
            // scheduled 3500 ms later.
            listViewMarkerBanners.get(0).setAlpha(1);
            bannerAnimation.sendEmptyMessageDelayed(0, BANNER_INTERVAL_ANIMATION_TIME);
        }
        layoutItens.addView(headerWrapper);
    }

    /**
     * Each message picks the next banner from the current scroll offset and starts the timer
     * toward it. It runs on the main looper, so fields shared with the timer are only touched on
     * that thread.
     */
    private final Handler bannerAnimation = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            horizontalScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Stops if the fragment has been detached between the post and the run.
                    if (isDetached()) {
                        return;
                    }
                    try {
                        final int scrollPicture = horizontalScrollView.visibleChidren(horizontalScrollView.getScrollX(), pictureSize, getResources().getDisplayMetrics().widthPixels, VtexStorage.getVtexBanners(getActivity()).size());
                        // Advances one banner and wraps. With 3 banners at 1080 px, index 0 gives
                        // positionToGO 1080, and index 2 gives 3, which wraps to 0 and takes the
                        // timer's shrink-to-zero branch.
                        bannerPosition = scrollPicture + 1;
                        if (bannerPosition == VtexStorage.getVtexBanners(getActivity()).size()) {
                            bannerPosition = 0;
                        }
                        positionCurrent = horizontalScrollView.getScrollX();
                        positionToGO = bannerPosition * pictureSize;
                        startBannerAnimation();
                    } catch (Exception e) {

                    }

                }
            });
        }

    };


    /**
     * Packs category images into horizontal rows. Each item's width is a percentage of the screen
     * width, and a new row starts when the sum would go past the screen width.
     */
    private void addCategoryItem(LayoutInflater inflater, ArrayList<VtexCategory> categories) {
        VtexCategory lastCategory = null;
        LinearLayout linearLayout = null;
        for (int i = 0; i < categories.size(); i++) {

            VtexCategory vtexCategory = categories.get(i);
            // Entries with no images are skipped, but lastCategory below still reads the previous
            // entry, even if that one was skipped.
            if (vtexCategory.getCategoryImages() == null) {
                continue;
            }

            if (i > 0) {
                lastCategory = categories.get(i - 1);
            }

            CategoryImage categoryImage = (CategoryImage) vtexCategory.getCategoryImages().get(0);

            // Only the first entry (i = 0) leaves lastCategory null, so it always opens a new row.
            if (lastCategory == null) {
                linearLayout = getDefaultLinearLayout();
            } else {
                if (linearLayout != null) {
                    int measurePicture = 0;
                    for (int o = 0; o < linearLayout.getChildCount(); o++) {
                        measurePicture += linearLayout.getChildAt(o).getLayoutParams().width;
                    }
                    // The aspect field holds an integer percentage of the screen width. On a 1080
                    // px screen, two 50% items sum to 1080, which still fits. A third brings the
                    // sum to 1620, which is more than 1080, so it starts a new row. A non-numeric
                    // value throws and loses the rest of the section.
                    int measureWithPercentage = Integer.parseInt(categoryImage.getAspectRadio());
                    measurePicture += getViewWidthWithPercentage(measureWithPercentage);

                    // Start a new row when the item does not fit in the screen width
                    if (measurePicture > getResources().getDisplayMetrics().widthPixels) {
                        linearLayout = getDefaultLinearLayout();
                    }
                } else {
                    linearLayout = getDefaultLinearLayout();
                }

            }

            View category = inflater.inflate(R.layout.view_categories_item, layoutItens, false);

            ViewGroup.LayoutParams layoutParams = category.getLayoutParams();
            layoutParams.width = getViewWidthWithPercentage(Integer.parseInt(categoryImage.getAspectRadio()));

            // The height keeps the image's proportions: width 540 with a 600×400 image gives a
            // ratio of 1.5 and a height of 360.
            float ratio = Float.parseFloat(categoryImage.getWidth()) / Float.parseFloat(categoryImage.getHeight());
            layoutParams.height = (int) (layoutParams.width / ratio);
            category.setLayoutParams(layoutParams);
            category.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            category.setTag(vtexCategory);
            category.setOnClickListener(this);

            ImageView imageView = (ImageView) category.findViewById(R.id.view_categories_image);
            final ProgressBar progressBar = (ProgressBar) category.findViewById(R.id.category_item_progress_bar);

            HelperDownload.downloadImage(getActivity(), imageView, categoryImage.getLink(), progressBar);

            // When the row already has items, the padding of both the previous item and the new
            // one is cleared.
            int childCount = linearLayout.getChildCount();
            if (childCount > 0) {
                linearLayout.getChildAt(linearLayout.getChildCount() - 1).setPadding(0, 0, 0, 0);
                category.setPadding(0, 0, 0, 0);
            }

            linearLayout.addView(category);
            // A row is added to layoutItens once, when it receives its first item. Later items go
            // into a row that is already attached.
            if (linearLayout.getParent() == null || !linearLayout.getParent().equals(layoutItens)) {
                layoutItens.addView(linearLayout);
            }

        }
    }

    /**
     * Converts a percentage of the screen width to pixels, truncated: 50 on 1080 px gives 540, and
     * 33 gives 356.
     */
    private int getViewWidthWithPercentage(int percentage) {
        return (int) (getResources().getDisplayMetrics().widthPixels * (percentage / 100f));
    }

    /**
     * A full-width, wrap-height horizontal row with no padding, used by addCategoryItem.
     */
    private LinearLayout getDefaultLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(0, 0, 0, 0);
        return linearLayout;
    }

    @Override
    public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
        try {
            final int scrollPicture = scrollView.visibleChidren(x, pictureSize, getResources().getDisplayMetrics().widthPixels, VtexStorage.getVtexBanners(getActivity()).size());
            if (scrollPicture < listViewMarkerBanners.size()) {
                for (ImageView markerView : listViewMarkerBanners) {
                    markerView.setAlpha(0.3f);
                }
                listViewMarkerBanners.get(scrollPicture).setAlpha(1);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View view) {
        // Every view that uses this listener (banner image, grid item, see-more link) carries a
        // VtexCategory tag. Any other tag fails the cast.
        final VtexCategory category = (VtexCategory) view.getTag();

        // When the category redirects to another activity, the method returns before the banner
        // loop is stopped.
        if (NavigationActivity.shouldRedirectToActivity(getActivity(), category)) {
            return;
        }

        // A category with null or empty children opens the product grid; otherwise its child
        // categories open.
        if (category.getChildren() == null || category.getChildren().size() == 0) {
            callProductGrid(view, category);
        } else {
            callCategoryView(view, category);
        }
        // Stops the banner loop after navigation, as the screen is being left.
        stopBannerAnimation();
    }

    private void callProductGrid(View view, Category category) {
        // Tracks a category-view event before the grid transition. This happens only on the grid
        // path; callCategoryView does not track.
        GlobalEventTracker.getInstance().categoryView(getActivity(), category);
        HelperAnimations.callProductGridTransitionRightToLeft(getActivity(), category);
    }

    private void callCategoryView(View view, VtexCategory category) {
        HelperAnimations.callCategoryChildTransitionOnYPosition(getActivity(), category);
    }

    @Override
    public void onScrollChanged() {
        container.getChildCount();
    }

    @Override
    public void onBackPressed(ViewsTag viewTag) {

    }

    @Override
    public void onDestroyView() {
        // The view is already out of the window here, so the listener is taken off the window's
        // observer, where setupView put it.
        if (getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Stopping again on detach clears handler messages that could still be pending after
        // onPause.
        stopBannerAnimation();
        super.onDetach();
    }

    @Override
    public void doBack() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result from the screen started with code 1000. An "action"
        // extra of 3 selects tab 3 and 4 selects tab 2; any other value, including the default 0,
        // does nothing. A failed HomeActivity cast is swallowed.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            int action = data.getIntExtra("action", 0);
            try {
                HomeActivity homeActivity = (HomeActivity) getActivity();
                if (action == 3) {
                    homeActivity.onTabClick(3);
                } else if (action == 4) {
                    homeActivity.onTabClick(2);
                }
            } catch (Exception e) {
            }


        }
    }
}
