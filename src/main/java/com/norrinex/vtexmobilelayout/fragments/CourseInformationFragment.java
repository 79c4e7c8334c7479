/*
 * Shows the details of one course passed in through the argument bundle. The screen holds a cover
 * image sized to the screen width, the title, date, author, body with an optional observation, the
 * location name, and a map. Setup runs 100 ms after the view is created, and any exception during
 * it is only printed. The map is an android.app MapFragment found in the activity's fragment
 * manager; once it is ready, onMapReady places a marker, and tapping the marker opens an external
 * map app at that point. onDestroyView removes the map fragment from the activity.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.models.MFBlogCourse;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

public class CourseInformationFragment extends Fragment
        implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    private MFBlogCourse course;
    private View contentView;
    private GoogleMap googleMap;
    /**
     * Kept so onDestroyView can remove the same map fragment that setupView requested; it is
     * looked up again if setup never assigned it.
     */
    private MapFragment mapFrag;

    public static CourseInformationFragment setInstance(MFBlogCourse course) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MFBlogCourse.class.toString(), course);

        CourseInformationFragment fragment = new CourseInformationFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.view_dialog_course_information, container, false);

        course = (MFBlogCourse) getArguments().getSerializable(MFBlogCourse.class.toString());

        // setupView runs 100 ms later on the thread that created the Handler, after onCreateView
        // has already returned the view. Any exception it throws is printed, and the widgets not
        // yet reached stay unfilled.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    setupView();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 100);

        return contentView;
    }

    private void setupView() {

        // Display width in pixels, used as the width the cover image is scaled to.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int width = display.getWidth();

        //Get widgets
        final ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.view_dialog_course_progressBar);
        ImageView courseImage = (ImageView) contentView.findViewById(R.id.view_dialog_course_image);

        //Adjust image size
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) courseImage.getLayoutParams();
        try {
            // Height is the width divided by the cover's aspect ratio: a 1200x600 cover on a
            // 1080-pixel-wide display gives ratio 2.0 and height 540. A zero cover height gives an
            // infinite ratio and so a height of 0 without reaching the catch.
            float imageDimen = ((float) course.getCoverWidth() / (float) course.getCoverHeight());
            layoutParams.height = (int) (width / imageDimen);
        } catch (Exception ex) {
            // On failure the image collapses to zero height and its spinner is hidden; the
            // download below is still started.
            layoutParams.height = 0;
            progressBar.setVisibility(View.INVISIBLE);
        }
        courseImage.setLayoutParams(layoutParams);

        //Download image
        HelperDownload.downloadImage(
                getActivity(),
                courseImage,
                course.getCoverUrl(),
                progressBar);

        //Title
        TextView textView = (TextView) contentView.findViewById(R.id.view_dialog_course_title);
        textView.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
        textView.setText(course.getTitle());

        //Date
        textView = (TextView) contentView.findViewById(R.id.view_dialog_course_date);
        textView.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
        textView.setText("Data:\n" + course.getCourseDate());

        //Author
        textView = (TextView) contentView.findViewById(R.id.view_dialog_course_author);
        textView.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
        textView.setText("Autor:\n" + course.getAuthor());

        //Information
        String infoText = course.getBody();
        // The observation is appended after a blank line, prefixed with an asterisk, only when it
        // is non-null and non-empty.
        if (course.getObservation() != null &&
                course.getObservation().length() > 0) {
            infoText += "\n\n*" + course.getObservation();
        }
        textView = (TextView) contentView.findViewById(R.id.view_dialog_course_information);
        textView.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
        textView.setText("Informações:\n" + infoText);

        //Local
        textView = (TextView) contentView.findViewById(R.id.view_dialog_course_local);
        textView.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
        textView.setText("Local:\n" + course.getLocal().getTitle());

        //Map
        mapFrag = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.view_dialog_course_map);
        // The map is delivered later to onMapReady, with this fragment as the callback.
        mapFrag.getMapAsync(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The map fragment belongs to the activity's fragment manager, so it is removed
            // explicitly when this view goes away. Any failure here is only printed.
            FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
            if (mapFrag == null)
                mapFrag = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.view_dialog_course_map);
            ft.remove(mapFrag);
            ft.commit();
            // Cleared so any later call looks the fragment up again instead of reusing a removed
            // one.
            mapFrag = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Marker taps are routed to onMarkerClick below.
        this.googleMap.setOnMarkerClickListener(this);

        // Coordinates are stored as strings. A missing or non-numeric value leaves the map without
        // a marker.
        LatLng latLng;
        try {
            latLng =
                    new LatLng(
                            Double.parseDouble(course.getLocal().getLatitude()),
                            Double.parseDouble(course.getLocal().getLongitude()));
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        this.googleMap.addMarker(new MarkerOptions()
                .title(course.getLocal().getTitle())
                .position(latLng));
        // Zoom 16 matches the z=16 zoom requested in the geo URI built when the marker is tapped.
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        try {
            double lat = marker.getPosition().latitude;
            double lng = marker.getPosition().longitude;
            String label = course.getLocal().getTitle();

            // Builds a geo URI centred on the marker whose query holds the coordinates plus the
            // location title in parentheses, encoded. For example, -23.5, -46.6 and title Loja
            // give geo:-23.5,-46.6?q=-23.5%2C-46.6(Loja)&z=16.
            String uriBegin = "geo:" + lat + "," + lng;
            String query = lat + "," + lng + "(" + label + ")";
            String encodedQuery = Uri.encode(query);
            String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
            Uri uri = Uri.parse(uriString);

            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            // If no installed app can handle the URI, startActivity throws, and the catch shows a
            // toast instead.
            startActivity(intent);

        } catch (Exception ex) {
            Dialogs.showMessageToast("Não foi possível abrir o mapa", getActivity(), null);
        }

        // Returning false lets the map also apply its default marker behavior after the external
        // app is launched.
        return false;
    }

}
