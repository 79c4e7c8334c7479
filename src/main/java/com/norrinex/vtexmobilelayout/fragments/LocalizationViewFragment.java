/*
 * Shows stores from the store-location service as markers on a map and lets the user narrow them
 * with three pickers for state, city and store. Setup runs in a fixed order. The view is inflated,
 * the map fragment is found and loaded asynchronously, then onMapReady wires the map listeners and
 * action buttons. It reads a last known network location when coarse location is granted and
 * requests the addresses. Once addresses arrive, each gets a marker and the camera moves to the
 * nearest store or to the first one. The picker choices, the selected marker and the flags
 * isClickedOnMarker and isAnimate are shared fields that decide when the copy/call action bar
 * shows or hides.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.interfaces.ConvertListObjectListener;
import com.norrinex.vtex.integration.ServiceApiMapper;
import com.norrinex.vtex.integration.models.VtexAddress;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalizationViewFragment extends Fragment implements View.OnClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback
{
    /**
     * Zoom used when centering on one store; moveMapToAddress uses 10 in every other case.
     */
    private static final int MAP_ZOOM = 16;
    private View                viewContent;
    private ProgressDialog      progressDialog;
    private View                viewState;
    private View                viewCity;
    private View                viewStores;
    private MapFragment         mapFrag;
    private GoogleMap           googleMap;
    /**
     * Stays null until the location request succeeds; createAlertListWithOption treats null as
     * still loading and only shows a toast.
     */
    private ArrayList<VtexAddress> adresses;
    /**
     * Stays null without coarse location permission or when the provider has no last fix, which
     * makes checkNearAddress fall back to the first address.
     */
    private Location            myCurrentLocation;
    private LocationManager     locationManager;
    private LocationListener    locationListener;
    private String              choiceState;
    private String              choiceCity;
    private String              choiceStore;
    private View                viewActioMap;
    /**
     * Set when a marker click or a single-store pick shows the action bar, so the camera move or
     * map click that follows does not hide it at once; hideActionMap clears it on every call.
     */
    private boolean             isClickedOnMarker;
    /**
     * Marker the copy and call buttons act on; null until a marker is clicked or a picked store
     * resolves to exactly one address.
     */
    private Marker              markerChoosed;
    private boolean             isAnimate;
    /**
     * Created lazily by insertMarker; getMarkerFromAddress searches it by position.
     */
    private ArrayList<Marker>   markers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.viewContent = inflater.inflate(R.layout.view_stores_localization, container, false);
        // Shown before setupView so it covers the whole load; getAddresses reuses it while it is
        // still showing and dismisses it on any result.
        this.progressDialog              = ProgressDialog.show(getActivity(), "", getString(R.string.waiting));
        setupView();
        return this.viewContent;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        try
        {
            // The map fragment was found through the activity's platform fragment manager, so it
            // is removed there. Any failure is only printed, so view teardown still completes.
            FragmentTransaction fragmentTransaction =  getActivity().getFragmentManager().beginTransaction();
            fragmentTransaction.remove(this.mapFrag);
            fragmentTransaction.commit();
            this.mapFrag = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setupView()
    {
        if (!isAdded()) return;

        // Reset so a recreated view never centers on a location read for an earlier view.
        this.myCurrentLocation        = null;
        this.viewCity                 = this.viewContent.findViewById(R.id.view_stores_localization_city_view);
        this.viewState                = this.viewContent.findViewById(R.id.view_stores_localization_state_view);
        this.viewStores               = this.viewContent.findViewById(R.id.view_stores_localization_stores_view);
        this.viewActioMap             = this.viewContent.findViewById(R.id.view_stores_localization_action_map);
        final TextView textViewTitle  = (TextView)this.viewContent.findViewById(R.id.view_store_localization_title);
        textViewTitle.setTypeface(HelperFonts.getAppCustomTypeFace(getActivity()));
        textViewTitle.setTextColor(StoreConfig.getStoreFifthColor());
        // Each picker view is a RelativeLayout whose first child is its title TextView, as
        // getTitleFromLayout expects.
        getTitleFromLayout(this.viewCity).setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
        getTitleFromLayout(this.viewState).setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
        getTitleFromLayout(this.viewStores).setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
        // All three pickers share this fragment's onClick, which tells them apart by object
        // identity.
        this.viewCity.setOnClickListener(this);
        this.viewState.setOnClickListener(this);
        this.viewStores.setOnClickListener(this);
        // getMapAsync calls onMapReady later, and everything that needs googleMap, including
        // loading addresses, waits for that callback.
        this.mapFrag                  = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.view_stores_localization_map);
        this.mapFrag.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        this.googleMap = googleMap;
        // Camera moves and map clicks may hide the action bar; marker clicks show it.
        this.googleMap.setOnCameraMoveStartedListener(this);
        this.googleMap.setOnMapClickListener(this);
        this.googleMap.setOnMarkerClickListener(this);

        // The buttons read markerChoosed when tapped, not when wired, so they act on the latest
        // selection.
        this.viewContent.findViewById(R.id.view_stores_localization_action_clipboard).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LocalizationViewFragment.this.copyToclipboard(LocalizationViewFragment.this.markerChoosed);
            }
        });
        this.viewContent.findViewById(R.id.view_stores_localization_action_call).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LocalizationViewFragment.this.callToStore(LocalizationViewFragment.this.markerChoosed);
            }
        });

        // Addresses are requested only after the map exists, because insertMarkers adds markers to
        // googleMap.
        callLocationPosition();
    }

    private void callLocationPosition()
    {
        // Both branches fetch the addresses. Only the granted one reads a location: the network
        // provider's last known fix, without waiting for a fresh one.
        if (checkLocationPermission())
        {
            this.locationManager   = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
            this.myCurrentLocation = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            getAddresses();
        }
        else
        {
            getAddresses();
        }
    }

    public boolean checkLocationPermission()
    {
        // Only checks ACCESS_COARSE_LOCATION; it never asks the user for it.
        if (ContextCompat.checkSelfPermission(getActivity(),  Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    private void getAddresses()
    {
        // On the first call the dialog from onCreateView is still showing and is reused. On a
        // retry after an error it was dismissed, so a new one is shown.
        if (!this.progressDialog.isShowing())   this.progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.waiting));
        ServiceApiMapper.getApi(getActivity()).getStoresLocations(new ConvertListObjectListener()
        {
            @Override
            public void onConversionSuccess(ArrayList<?> list)
            {
                LocalizationViewFragment.this.progressDialog.dismiss();
                // Unchecked cast: the listener hands back an untyped list that is assumed to hold
                // VtexAddress items.
                LocalizationViewFragment.this.adresses = (ArrayList<VtexAddress>)list;
                insertMarkers();
            }

            @Override
            public void onConversionError(String errorMessage)
            {
                LocalizationViewFragment.this.progressDialog.dismiss();
                // Both failure kinds show the same connection-error dialog, whose handler calls
                // getAddresses again, so the user can retry as often as needed.
                Dialogs.connectionError(getActivity(), new Handler(Looper.getMainLooper())
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        getAddresses();
                        super.handleMessage(msg);
                    }
                });
            }

            @Override
            public void onConnectionError(String errorMessage)
            {
                LocalizationViewFragment.this.progressDialog.dismiss();
                Dialogs.connectionError(getActivity(), new Handler(Looper.getMainLooper())
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        getAddresses();
                        super.handleMessage(msg);
                    }
                });
            }
        });
    }

    private void insertMarkers()
    {
        for (VtexAddress vtexAddress : this.adresses)
        {
            insertMarker(vtexAddress);
        }
        // Camera placement waits until markers exist; the loading overlay over the map is hidden
        // last.
        checkNearAddress();
        this.viewContent.findViewById(R.id.view_stores_localization_map_load).setVisibility(View.GONE);
    }

    private void insertMarker(VtexAddress address)
    {

        // Left null when there are no phones, so the marker's info window then shows only the
        // title.
        String phones = null;
        if (address.getPhones() != null && !address.getPhones().isEmpty())
        {
            phones = "Contato "+address.getPhones().get(0);
        }

        if (this.markers == null) this.markers = new ArrayList<>();
        // The marker takes the address coordinates unchanged, which lets getMarkerFromAddress and
        // getAdressFromMarker pair them by smallest distance.
        this.markers.add(this.googleMap.addMarker(new MarkerOptions().title(address.getTitle()).snippet(phones).position(new LatLng(address.getLatitude(), address.getLongitude()))));
    }

    private void checkNearAddress()
    {
        //Check for near stores
        if (this.myCurrentLocation != null) {
            //move to the store nearest to the user position
            VtexAddress near   = null;
            // -1 means no candidate yet; real distances are never negative, so the first address
            // always becomes the initial candidate.
            double currentDist = -1;

            for (VtexAddress vtexAddress : this.adresses)
            {
                double deltaX     = Math.abs(vtexAddress.getLongitude() - this.myCurrentLocation.getLongitude());
                double deltaY     = Math.abs(vtexAddress.getLatitude() - this.myCurrentLocation.getLatitude());

                // Ranks stores by straight-line distance in raw degree units. For example, with
                // the user at (0,0) and stores at lat/lon (1,1) and (2,0), the distances are about
                // 1.41 and 2, so the first store is chosen.
                double distance       = Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
                if (distance < currentDist || currentDist == -1)
                {
                    currentDist = distance;
                    near = vtexAddress;
                }
            }
            // The nearest store is shown at the close zoom.
            if (near != null) moveMapToAddress(near, true);
        }
        else if (this.adresses.size() > 0)
        {
            // Without a location the first address is shown at the wider zoom; an empty list
            // leaves the camera where it is.
            moveMapToAddress(this.adresses.get(0), false);
        }
    }

    /**
     * Shows a plain list dialog and posts the tapped index as msg.what, which the handler maps
     * back into the same options array.
     */
    private void callAlertDialogWithResources(String[] options, String title, final Handler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int position) {
                handler.sendEmptyMessage(position);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onClick(View v)
    {
        createAlertListWithOption(v);
    }

    private void dialogToast(String text)
    {
        if (isAdded())    Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    private void createAlertListWithOption(final View view)
    {
        // Every picker shows only a toast until the addresses have loaded.
        if (this.adresses == null) {
            dialogToast("Aguarde o término da localização das lojas.");
            return;
        }

        ArrayList<String> datas;
        String title;

        // Views are compared by identity, and any view that is neither city nor state is treated
        // as the store picker.
        if (view == this.viewCity)
        {
            //Is city request
            if (this.choiceState == null)
            {
                dialogToast("Selecione primeiro o estado");
                return;
            }
            // The city list filters on choiceState, so the state check above must come first.
            datas = getCitiesList();
            title = "Selecione a cidade";
        }
        else if (view == this.viewState)
        {
            //is state request
            datas = getStatesList();
            title = "Selecione o estado";
        }
        else
        {
            //is store request
            if (this.choiceState == null)
            {
                dialogToast("Selecione primeiro o estado");
                return;
            }
            else if (this.choiceCity == null)
            {
                dialogToast("Selecione primeiro a cidade");
                return;
            }
            datas = getStoresList();
            title = "Selecione a loja";
        }

        //Sort array
        Collections.sort(datas, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                return s.compareToIgnoreCase(t1);
            }
        });
        final String[] occupations = new String[datas.size()];
        for (int i=0; i< datas.size(); i++) occupations[i] = datas.get(i);
        callAlertDialogWithResources(occupations, title, new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                // The title is set here, and updateTitles below rewrites it from the choice
                // fields.
                getTitleFromLayout(view).setText(occupations[msg.what]);
                if (view == LocalizationViewFragment.this.viewCity)
                {
                    // A new city clears the store; picking the same city again keeps the chosen
                    // store.
                    if (LocalizationViewFragment.this.choiceCity == null || !LocalizationViewFragment.this.choiceCity.equals(occupations[msg.what]))
                    {
                        LocalizationViewFragment.this.choiceCity = occupations[msg.what];
                        //city, remove store choosed
                        LocalizationViewFragment.this.choiceStore = null;
                    }
                }
                else if (view == LocalizationViewFragment.this.viewState)
                {
                    // A new state clears both city and store, since both depend on it. For
                    // example, switching from state A to B resets the city and store titles to
                    // their placeholder strings in updateTitles.
                    if (LocalizationViewFragment.this.choiceState == null || !LocalizationViewFragment.this.choiceState.equals(occupations[msg.what]))
                    {
                        LocalizationViewFragment.this.choiceState = occupations[msg.what];
                        //State, remove city and store choosed
                        LocalizationViewFragment.this.choiceCity  = null;
                        LocalizationViewFragment.this.choiceStore = null;
                    }
                }
                else if (view == LocalizationViewFragment.this.viewStores)
                {
                    // Picking a store changes no other choice.
                    if (LocalizationViewFragment.this.choiceStore == null || !LocalizationViewFragment.this.choiceStore.equals(occupations[msg.what]))
                    {
                        LocalizationViewFragment.this.choiceStore = occupations[msg.what];
                    }
                }
                updateTitles();
            }
        });
    }

    private ArrayList<String> getStoresList()
    {
        // Needs choiceState and choiceCity non-null, which createAlertListWithOption checks.
        // Collects each distinct title once, in first-seen order, from addresses in that state and
        // city, skipping any with latitude 0.
        ArrayList<String> arrayList = new ArrayList<>();
        for (VtexAddress vtexAddress : this.adresses)
        {
            //is same state and city
            //avoid title repetition
            //avoid null latitude
            if (!arrayList.contains(vtexAddress.getTitle()) && this.choiceState.equals(vtexAddress.getState()) && this.choiceCity.equals(vtexAddress.getCity()) && vtexAddress.getLatitude() != 0)  arrayList.add(vtexAddress.getTitle());
        }
        return arrayList;
    }

    private ArrayList<String> getCitiesList()
    {
        // Needs choiceState non-null. Collects each distinct city of that state once, skipping
        // addresses with latitude 0.
        ArrayList<String> arrayList = new ArrayList<>();
        for (VtexAddress vtexAddress : this.adresses)
        {
            //is same state
            //avoid city repetition
            //avoid null latitude
            if (!arrayList.contains(vtexAddress.getCity()) && this.choiceState.equals(vtexAddress.getState()) && vtexAddress.getLatitude() != 0)  arrayList.add(vtexAddress.getCity());
        }
        return arrayList;
    }

    private ArrayList<String> getStatesList()
    {
        // Collects each distinct state once, skipping addresses with latitude 0; it has no
        // precondition on earlier choices.
        ArrayList<String> arrayList = new ArrayList<>();
        for (VtexAddress vtexAddress : this.adresses)
        {
            //avoid state repetition
            //avoid null latitude
            if (!arrayList.contains(vtexAddress.getState()) && vtexAddress.getLatitude() != 0) arrayList.add(vtexAddress.getState());
        }
        return arrayList;
    }

    private TextView getTitleFromLayout(View view)
    {
        // Assumes the picker is a RelativeLayout with its title at index 0; any other layout
        // throws ClassCastException here.
        return (TextView)((RelativeLayout)view).getChildAt(0);
    }

    private void updateTitles()
    {
        //City title
        getTitleFromLayout(this.viewCity).setText((this.choiceCity == null) ? getString(R.string.localization_city) : this.choiceCity);

        //State title
        getTitleFromLayout(this.viewState).setText((this.choiceState == null) ? getString(R.string.localization_state) : this.choiceState);

        //Store Title
        getTitleFromLayout(this.viewStores).setText((this.choiceStore == null) ? getString(R.string.localization_neighborhood) : this.choiceStore);

        // The map moves only once both state and city are chosen; picking only a state changes
        // just the titles.
        if (this.choiceCity != null && this.choiceState != null) updateMap();
    }

    private void updateMap()
    {
        //center map on the chosen city or store
        VtexAddress storeToCenter = null;
        // Counts matches so a single store can be told apart from several; storeToCenter ends as
        // the last match. For example, with three stores in the chosen city and no store picked,
        // the camera goes to the last one at zoom 10 with no bar. When one picked store matches,
        // the zoom is 16 and the bar opens.
        int storesOcurrences  = 0;
        for (VtexAddress vtexAddress : this.adresses)
        {
            if (this.choiceStore != null)
            {
                if (vtexAddress.getState().equals(this.choiceState) && vtexAddress.getCity().equals(this.choiceCity) && vtexAddress.getTitle().equals(this.choiceStore))
                {
                    storesOcurrences++;
                    storeToCenter = vtexAddress;
                }
            }
            else
            {
                if (vtexAddress.getState().equals(this.choiceState) && vtexAddress.getCity().equals(this.choiceCity))
                {
                    storesOcurrences++;
                    storeToCenter = vtexAddress;
                }
            }

        }

        if (storeToCenter != null)
        {
            moveMapToAddress(storeToCenter, (storesOcurrences == 1));

            //consider user is choose store, bring up map tips
            if (storesOcurrences == 1)
            {
                // Set as if the marker had been clicked, so the next camera-move or map-click
                // callback uses up the flag instead of hiding the bar.
                this.isClickedOnMarker = true;
                // The marker is found by nearest position, since markers hold no reference to
                // their address.
                this.markerChoosed = getMarkerFromAddress(storeToCenter);
                showOrHideActionMaps(true);
            }
        }

    }

    private void moveMapToAddress(VtexAddress address, boolean isNear)
    {
        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
        // Moves instantly rather than animating, at the close zoom only for a single or nearest
        // store.
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, isNear ? MAP_ZOOM : 10));
    }

    private void showOrHideActionMaps(boolean show)
    {
        //show or hide action maps
        this.isAnimate = true;
        // INVISIBLE rather than GONE keeps the bar's layout space reserved.
        this.viewActioMap.setVisibility((show) ? View.VISIBLE : View.INVISIBLE);
        this.isAnimate = false;
    }

    private VtexAddress getAdressFromMarker(Marker marker)
    {
        // Uses the same nearest search as checkNearAddress, against the marker position, and
        // returns null only when adresses is empty. Marker positions come straight from addresses,
        // so a match is normally at distance 0. If two addresses share a point, the earlier one
        // wins because the comparison is strict.
        double currentDist  = -1;
        VtexAddress nearest = null;
        for (VtexAddress vtexAddress : this.adresses)
        {
            double deltaX     = Math.abs(vtexAddress.getLongitude() - marker.getPosition().longitude);
            double deltaY     = Math.abs(vtexAddress.getLatitude() - marker.getPosition().latitude);

            double distance       = Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
            if (distance < currentDist || currentDist == -1)
            {
                currentDist = distance;
                nearest = vtexAddress;
            }
        }
        return nearest;
    }

    private Marker getMarkerFromAddress(VtexAddress address)
    {
        // Reverse lookup over the markers; on a tie the earliest marker wins, and the result is
        // null only when markers is empty.
        double currentDist  = -1;
        Marker nearest = null;
        for (Marker marker : this.markers)
        {
            double deltaX     = Math.abs(address.getLongitude() - marker.getPosition().longitude);
            double deltaY     = Math.abs(address.getLatitude() - marker.getPosition().latitude);

            double distance   = Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
            if (distance < currentDist || currentDist == -1)
            {
                currentDist = distance;
                nearest = marker;
            }
        }
        return nearest;
    }

    private void copyToclipboard(Marker marker)
    {
        //get address from marker

        VtexAddress vtexAddress = getAdressFromMarker(marker);
        // Nothing is copied when no address can be matched.
        if (vtexAddress == null) return;

        //Copy to clipboard
        ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds latitude and longitude separated by a space, and the toast reuses the
        // clip's label text.
        ClipData clip              = ClipData.newPlainText("Copiado para área de tranferência", vtexAddress.getLatitude() + " " + vtexAddress.getLongitude());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), "Copiado para área de tranferência",Toast.LENGTH_SHORT).show();
    }

    private void callToStore(Marker marker)
    {
        VtexAddress vtexAddress = getAdressFromMarker(marker);
        // Calls directly when CALL_PHONE is granted and otherwise opens the dialer. Nothing
        // happens when the address has no phone or its first phone is empty.
        if (vtexAddress != null)
        {
            //check for phone to call
            if (vtexAddress.getPhones() != null && !vtexAddress.getPhones().isEmpty() && vtexAddress.getPhones().get(0).length() != 0)
            {
                //has phone
                Intent intent = new Intent(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                // The number is formatted, then URI-encoded so the tel: URI stays well formed.
                intent.setData(Uri.parse("tel:" + Uri.encode(formatPhoneNumberToCall(vtexAddress.getPhones().get(0)))));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Started only when some activity can handle it, so a device without a dialer does
                // nothing instead of throwing.
                if (isSafeIntent(intent)) startActivity(intent);
            }
        }
    }

    /**
     * A number containing + has every + removed. Any other number gets the 55 country code
     * prefixed, then spaces, parentheses and hyphens are stripped. For example, "(11) 1234-5678"
     * becomes "55(11) 1234-5678" and then "551112345678", and "+55 11 1234-5678" gives the same
     * result.
     */
    private String formatPhoneNumberToCall(String phone)
    {
        //add country code
        String countryCode = (phone.contains("+")) ? phone.replace("+", "") :"55" + phone;
        //remove special characters
        return countryCode.replace(" ", "").replace("(", "").replace(")", "").replace("-", "");
    }

    private boolean isSafeIntent(Intent intent)
    {
        final PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        // True when at least one installed activity resolves the intent.
        return list.size() > 0;
    }

    @Override
    public void onCameraMoveStarted(int reason)
    {
        // Any camera move, including user gestures and code-driven moves, goes through
        // hideActionMap.
        hideActionMap();
    }

    @Override
    public void onMapClick(LatLng latLng)
    {
        hideActionMap();
    }


    private void hideActionMap()
    {
        // Hides the bar only when it is visible, not mid-change and not right after a selection.
        // The flag is cleared either way, so only the first callback after a selection is skipped.
        if (this.viewActioMap.getVisibility() == View.VISIBLE && !this.isAnimate && !this.isClickedOnMarker)  showOrHideActionMaps(false);
        this.isClickedOnMarker = false;
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        this.markerChoosed     = marker;
        this.isClickedOnMarker = true;
        showOrHideActionMaps(true);

        // Returning false keeps the map's default marker handling, which shows the info window and
        // centers on the marker. The resulting camera move reaches hideActionMap, where
        // isClickedOnMarker keeps the bar open.
        return false;
    }
}
