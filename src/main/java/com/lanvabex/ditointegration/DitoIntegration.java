/*
 * Forwards app analytics to the Dito SDK through a single shared object. init hands the SDK its
 * Context and options, identify sends the user's profile, and each userXxx method builds a named
 * Event, attaches any CustomData and passes it to handleEvent. handleEvent reads the shared state
 * kept in DitoStorage. When the identified flag is set, the event is tracked at once and any
 * queued events are replayed and cleared; otherwise the event is added to the saved queue. sync
 * replays the queue without adding a new event, and nothing leaves the queue until DitoStorage
 * reports the user as identified.
 */
package com.lanvabex.ditointegration;

import android.content.Context;

import br.com.jaldenia.ditosdk.CustomData;
import br.com.jaldenia.ditosdk.Dito;
import br.com.jaldenia.ditosdk.Event;
import br.com.jaldenia.ditosdk.Identify;
import br.com.jaldenia.ditosdk.Options;

import com.lanvabex.ditointegration.models.CustomDateDitoEvent;

import java.util.List;

public class DitoIntegration {
    /**
     * Passed to Options.setDebug in init, where it is unboxed, so it must stay non-null.
     */
    private static final Boolean debug = false;
    /**
     * Created lazily by getInstance, then shared by every caller in the process.
     */
    private static DitoIntegration instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DitoIntegration getInstance() {
        if (instance == null) {
            instance = new DitoIntegration();
        }
        return instance;
    }

    /**
     * Builds Options from the debug constant and passes them with the Context to
     * Dito.INSTANCE.init; it does not touch any DitoStorage state.
     */
    public void init(Context context) {
        Options options = new Options();
        options.setDebug(debug);
        Dito.INSTANCE.init(context, options);
    }

    /**
     * Sends a user profile keyed by id. Address and contact fields go into CustomData under
     * Portuguese keys, while name, email and city are set on the Identify object itself. Any null
     * argument is left out, so a call with only id and optInPartners sends the id and the opt-in
     * entry and nothing more. This method does not set the identified flag that handleEvent
     * checks; that flag lives in DitoStorage.
     */
    public void identify(String id,
                         String name,
                         String email,
                         String city,
                         String cpf,
                         String cellphone,
                         String neighborhood,
                         String cep,
                         String state,
                         String address,
                         String number,
                         String complement,
                         boolean optInPartners) {
        CustomData customData = new CustomData();
        // Always added, whatever the other arguments are: true sends "Sim" and false sends "Não".
        customData.add("optin", optInPartners ? "Sim" : "Não");
        // Each optional field below is added only when it is non-null, so a missing value leaves
        // its key out instead of sending null.
        if (cpf != null) {
            customData.add("cpf", cpf);
        }

        if (cellphone != null) {
            customData.add("celular", cellphone);
        }

        if (neighborhood != null) {
            customData.add("bairro", neighborhood);
        }

        if (cep != null) {
            customData.add("cep", cep);
        }

        if (state != null) {
            customData.add("estado", state);
        }

        if (address != null) {
            customData.add("endereço", address);
        }

        if (number != null) {
            customData.add("numero", number);
        }

        if (complement != null) {
            customData.add("complemento", complement);
        }

        // The id goes to the constructor with no check; only the setters below are guarded against
        // null.
        Identify identify = new Identify(id);
        identify.setData(customData);

        if (name != null) {
            identify.setName(name);
        }

        if (email != null) {
            identify.setEmail(email);
        }

        if (city != null) {
            // The city is sent as the Identify location, not as a CustomData entry.
            identify.setLocation(city);
        }

        // SDK exceptions are printed and swallowed, so a failed identify never reaches the caller.
        try {
            Dito.INSTANCE.identify(identify);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the registration id straight to the SDK with no null check and no queuing, so it
     * ignores the identified flag.
     */
    public void registerDevice(String registerId) {
        Dito.INSTANCE.registerDevice(registerId);
    }

    /**
     * Like every userXxx method here, this goes through handleEvent, so the event is queued while
     * the user is not yet identified.
     */
    public void userHasRegistered(Context context) {
        String eventName = "register";
        // Event types with no payload pass null as the second constructor argument;
        // userPurchasedCart is the only method that passes a value there.
        Event event = new Event(eventName, null);
        handleEvent(event, context);
    }

    public void userLoggedIn(Context context) {
        String eventName = "logged";
        Event event = new Event(eventName, null);
        handleEvent(event, context);
    }

    public void userLoggedInAgain(Context context) {
        String eventName = "retention";
        Event event = new Event(eventName, null);
        handleEvent(event, context);
    }

    public void userOpenedCustomizationScreen(Context context) {
        String eventName = "acessou-personalizacao";
        Event event = new Event(eventName, null);
        handleEvent(event, context);
    }

    /**
     * Records the interest choices. Either argument may be null, and if both are null the event is
     * still sent, carrying an empty CustomData.
     */
    public void userSelectedCustomizationOption(String professional,
                                                String notProfessional,
                                                Context context) {
        String eventName = "cadastou-personalizacao";
        CustomData customData = new CustomData();
        if (professional != null) {
            customData.add("interesse_prof", professional);
        }
        if (notProfessional != null) {
            customData.add("interesse_nao_prof", notProfessional);
        }
        Event event = new Event(eventName, null);
        event.setData(customData);
        handleEvent(event, context);
    }

    public void userAccessedNewsScreen(Context context) {
        String eventName = "acessou-novidades";
        Event event = new Event(eventName, null);
        handleEvent(event, context);
    }

    /**
     * Adds the article title and image URL when present; with both null the event carries an empty
     * CustomData.
     */
    public void userAccessedBlogItem(String blogTitle,
                                     String imageUrl,
                                     Context context) {
        String eventName = "acessou-artigo";
        CustomData customData = new CustomData();
        if (blogTitle != null) {
            customData.add("nome_artigo", blogTitle);
        }
        if (imageUrl != null) {
            customData.add("url_img_artigo", imageUrl);
        }
        Event event = new Event(eventName, null);
        event.setData(customData);
        handleEvent(event, context);
    }

    public void userAccessedCoursesScreen(Context context) {
        String eventName = "acessou-cursos";
        Event event = new Event(eventName, null);
        handleEvent(event, context);
    }

    /**
     * Each of the six descriptive arguments maps to its own key and is skipped when null. The date
     * is sent as the caller's string, without parsing.
     */
    public void userAccessedCourseDetails(String courseCategory,
                                          String courseName,
                                          String instructorName,
                                          String date,
                                          String description,
                                          String location,
                                          Context context) {
        String eventName = "acessou-detalhe-curso";
        CustomData customData = new CustomData();
        if (courseCategory != null) {
            customData.add("categoria_curso", courseCategory);
        }
        if (courseName != null) {
            customData.add("nome_curso", courseName);
        }
        if (instructorName != null) {
            customData.add("nome_autor", instructorName);
        }
        if (date != null) {
            customData.add("data_curso", date);
        }
        if (description != null) {
            customData.add("descricao_curso", description);
        }
        if (location != null) {
            customData.add("local", location);
        }
        Event event = new Event(eventName, null);
        event.setData(customData);
        handleEvent(event, context);
    }

    public void userAccessedVideosScreen(Context context) {
        String eventName = "acessou-videos";
        Event event = new Event(eventName, null);
        handleEvent(event, context);
    }

    public void userAccessedVideo(String videoCategory,
                                  String videoName,
                                  Context context) {
        String eventName = "visualizou-video";
        CustomData customData = new CustomData();
        if (videoCategory != null) {
            customData.add("categoria_video", videoCategory);
        }
        if (videoName != null) {
            customData.add("nome_video", videoName);
        }

        Event event = new Event(eventName, null);
        event.setData(customData);
        handleEvent(event, context);
    }

    public void userAccessedMoreScreen(Context context) {
        String eventName = "acessou-mais";
        Event event = new Event(eventName, null);
        handleEvent(event, context);
    }

    public void userAccessedTopProfessionalScreen(Context context) {
        String eventName = "acessou-top-profissional";
        Event event = new Event(eventName, null);
        handleEvent(event, context);
    }

    public void userAccessedTopProfessionalCardScreen(Context context) {
        String eventName = "acessou-gerar-cartao-top-profissional";
        Event event = new Event(eventName, null);
        handleEvent(event, context);
    }

    public void userCreatedTopProfessionalCard(Context context) {
        String eventName = "gerou-cartao-top-profissional";
        Event event = new Event(eventName, null);
        handleEvent(event, context);
    }

    public void userAccessedCouponsScreen(Context context) {
        String eventName = "acessou-resgatar-cupom";
        Event event = new Event(eventName, null);
        handleEvent(event, context);
    }

    /**
     * valor_desconto is always added because totalValue is a primitive. For example, totalValue
     * 15.0 with couponName null sends only valor_desconto = 15.0.
     */
    public void userRedeemedCoupon(String couponName,
                                   double totalValue,
                                   Context context) {
        String eventName = "resgatou-cupom";
        CustomData customData = new CustomData();
        customData.add("valor_desconto", totalValue);
        if (couponName != null) {
            customData.add("nome_cupom", couponName);
        }
        Event event = new Event(eventName, null);
        event.setData(customData);
        handleEvent(event, context);
    }

    /**
     * The origem entry is the only payload, so a null source sends an empty CustomData.
     */
    public void userAccessedStore(String source, Context context) {
        String eventName = "acessou-loja";
        CustomData customData = new CustomData();
        if (source != null) {
            customData.add("origem", source);
        }
        Event event = new Event(eventName, null);
        event.setData(customData);
        handleEvent(event, context);
    }

    /**
     * The category name and source go under separate keys, and each is skipped when null.
     */
    public void userAccessedCategory(String categoryName,
                                     String source,
                                     Context context) {
        String eventName = "acessou-categoria";
        CustomData customData = new CustomData();
        if (categoryName != null) {
            customData.add("nome_categoria", categoryName);
        }
        if (source != null) {
            customData.add("origem", source);
        }
        Event event = new Event(eventName, null);
        event.setData(customData);
        handleEvent(event, context);
    }

    /**
     * price and quantity are primitives and are always sent, even when they are 0. The eight
     * String fields are added only when non-null, and categoryName is sent under the
     * nome_departamento key.
     */
    public void userAccessedProduct(String itemId,
                                    int quantity,
                                    String categories,
                                    String categoryName,
                                    String itemName,
                                    double price,
                                    String brand,
                                    String deviceName,
                                    String source,
                                    String sku,
                                    Context context) {
        String eventName = "acessou-produto";
        CustomData customData = new CustomData();
        customData.add("preco_produto", price);
        customData.add("quantidade", quantity);
        if (itemId != null) {
            customData.add("id_produto", itemId);
        }
        if (categories != null) {
            customData.add("categorias_produto", categories);
        }
        if (categoryName != null) {
            customData.add("nome_departamento", categoryName);
        }
        if (itemName != null) {
            customData.add("nome_produto", itemName);
        }
        if (brand != null) {
            customData.add("marca", brand);
        }
        if (deviceName != null) {
            customData.add("dispositivo", deviceName);
        }
        if (source != null) {
            customData.add("origem", source);
        }
        if (sku != null) {
            customData.add("sku", sku);
        }
        Event event = new Event(eventName, null);
        event.setData(customData);
        handleEvent(event, context);
    }

    /**
     * This method and the three checkout-screen methods below build the same payload: total,
     * subtotal, quantidade_produtos taken from cartPossition, and an optional origem. Only the
     * event name differs.
     */
    public void userAccessedCart(double totalValue,
                                 double subtotal,
                                 int cartPossition,
                                 String source,
                                 Context context) {
        String eventName = "acessou-carrinho";
        CustomData customData = new CustomData();
        customData.add("total", totalValue);
        customData.add("subtotal", subtotal);
        customData.add("quantidade_produtos", cartPossition);
        if (source != null) {
            customData.add("origem", source);
        }
        Event event = new Event(eventName, null);
        event.setData(customData);
        handleEvent(event, context);
    }

    /**
     * Same payload as userAccessedCart, under the event name for the personal-data step.
     */
    public void userAccessedCheckoutPersonalInfoScreen(double totalValue,
                                                       double subtotal,
                                                       int cartPossition,
                                                       String source,
                                                       Context context) {
        String eventName = "acessou-checkout-dados-pessoais";
        CustomData customData = new CustomData();
        customData.add("total", totalValue);
        customData.add("subtotal", subtotal);
        customData.add("quantidade_produtos", cartPossition);
        if (source != null) {
            customData.add("origem", source);
        }
        Event event = new Event(eventName, null);
        event.setData(customData);
        handleEvent(event, context);
    }

    /**
     * Same payload as userAccessedCart, under the event name for the payment step.
     */
    public void userAccessedCheckoutPaymentInfoScreen(double totalValue,
                                                      double subtotal,
                                                      int cartPossition,
                                                      String source,
                                                      Context context) {
        String eventName = "acessou-checkout-pagamento";
        CustomData customData = new CustomData();
        customData.add("total", totalValue);
        customData.add("subtotal", subtotal);
        customData.add("quantidade_produtos", cartPossition);
        if (source != null) {
            customData.add("origem", source);
        }
        Event event = new Event(eventName, null);
        event.setData(customData);
        handleEvent(event, context);
    }

    /**
     * Same payload as userAccessedCart, under the event name for the shipping-address step.
     */
    public void userAccessedCheckoutShippingInfoScreen(double totalValue,
                                                       double subtotal,
                                                       int cartPossition,
                                                       String source,
                                                       Context context) {
        String eventName = "acessou-checkout-endereco-entrega";
        CustomData customData = new CustomData();
        customData.add("total", totalValue);
        customData.add("subtotal", subtotal);
        customData.add("quantidade_produtos", cartPossition);
        if (source != null) {
            customData.add("origem", source);
        }
        Event event = new Event(eventName, null);
        event.setData(customData);
        handleEvent(event, context);
    }

    /**
     * The cashback argument is sent under the frete key. The three amounts and the product count
     * are always sent; device, payment type and source are sent only when non-null.
     */
    public void userPurchasedCart(double cashback,
                                  double totalValue,
                                  double subtotal,
                                  String deviceName,
                                  int cartPossition,
                                  String paymentType,
                                  String source,
                                  Context context) {
        String eventName = "comprou";
        CustomData customData = new CustomData();
        customData.add("frete", cashback);
        customData.add("total", totalValue);
        customData.add("subtotal", subtotal);
        customData.add("quantidade_produtos", cartPossition);
        if (deviceName != null) {
            customData.add("dispositivo", deviceName);
        }
        if (paymentType != null) {
            customData.add("metodo_pagamento", paymentType);
        }
        if (source != null) {
            customData.add("origem", source);
        }
        // totalValue is passed as the Event's second constructor argument, besides being stored in
        // CustomData under total.
        Event event = new Event(eventName, totalValue);
        event.setData(customData);
        handleEvent(event, context);
    }

    /**
     * Uses the same key layout as userAccessedProduct: name fills nome_departamento and
     * productName fills nome_produto.
     */
    public void userPurchasedProduct(String productId,
                                     int quantity,
                                     String categories,
                                     String name,
                                     String productName,
                                     double price,
                                     String brand,
                                     String device,
                                     String source,
                                     String sku,
                                     Context context) {
        String eventName = "comprou-produto";
        CustomData customData = new CustomData();
        customData.add("preco_produto", price);
        customData.add("quantidade", quantity);
        if (productId != null) {
            customData.add("id_produto", productId);
        }
        if (categories != null) {
            customData.add("categorias_produto", categories);
        }
        if (name != null) {
            customData.add("nome_departamento", name);
        }
        if (productName != null) {
            customData.add("nome_produto", productName);
        }
        if (brand != null) {
            customData.add("marca", brand);
        }
        if (device != null) {
            customData.add("dispositivo", device);
        }
        if (source != null) {
            customData.add("origem", source);
        }
        if (sku != null) {
            customData.add("sku", sku);
        }
        Event event = new Event(eventName, null);
        event.setData(customData);
        handleEvent(event, context);
    }

    public void userAccessedMyOrders(Context context) {
        String eventName = "acessou-meus-pedidos";
        Event event = new Event(eventName, null);
        handleEvent(event, context);
    }

    /**
     * Decides between sending now and queuing for later, based on DitoStorage.isUserIdentified.
     * When the user is identified, it sends the new event and then drains the saved queue.
     * Otherwise it stores the event so that a later handleEvent or sync call can send it.
     */
    private void handleEvent(Event event, Context context) {
        if (DitoStorage.getInstance().isUserIdentified(context)) {
            // This call is not wrapped in a try block, so an SDK exception here reaches the caller
            // and the queue below is left untouched.
            Dito.INSTANCE.track(event);
            // Queued events are replayed after the current one. For example, a queue of [A, B] and
            // a new event C are sent as C, A, B.
            List<CustomDateDitoEvent> eventList = DitoStorage.getInstance().getEventList(context);
            // getEventList returns an empty list for a missing key or a parse failure, but Gson
            // yields null for a stored JSON null, so both cases are checked.
            if (eventList != null && eventList.size() > 0) {
                for (CustomDateDitoEvent customDateDitoEvent : eventList) {
                    // Each replay has its own try block, so one failure does not stop the rest.
                    try {
                        Dito.INSTANCE.track(customDateDitoEvent.getEvent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The queue is cleared after the loop even when some replays threw, so those
                // events are not sent again.
                DitoStorage.getInstance().clearList(context);
            }
        } else {
            // The event is wrapped so that DitoStorage can serialize it with Gson; the loops above
            // unwrap it with getEvent.
            CustomDateDitoEvent customDateDitoEvent = new CustomDateDitoEvent(event);
            DitoStorage.getInstance().saveEvent(customDateDitoEvent, context);
        }
    }

    /**
     * Sends the saved queue without adding a new event. It does nothing while the user is not
     * identified, so queued events keep waiting.
     */
    public void sync(Context context) {
        if (DitoStorage.getInstance().isUserIdentified(context)) {
            List<CustomDateDitoEvent> eventList = DitoStorage.getInstance().getEventList(context);
            if (eventList != null && eventList.size() > 0) {
                for (CustomDateDitoEvent customDateDitoEvent : eventList) {
                    try {
                        Dito.INSTANCE.track(customDateDitoEvent.getEvent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // As in handleEvent, the queue is cleared even if individual replays failed.
                DitoStorage.getInstance().clearList(context);
            }
        }
    }
}
