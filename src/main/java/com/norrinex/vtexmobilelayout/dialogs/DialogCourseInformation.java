/*
 * Dialog that shows a course: cover image, title, date, author, description, place, and a map with
 * a marker at the place's coordinates. The course is read from the arguments under its class name.
 * The views are filled 500 ms after inflation, since the cover height is computed from the
 * dialog's laid-out width. The map comes from a MapFragment found in the activity's framework
 * fragment manager; onMapReady places the marker, tapping it hands the coordinates to a map app,
 * and onDestroyView removes that fragment again.
 */
package com.norrinex.vtexmobilelayout.dialogs;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.models.MFBlogCourse;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

public class DialogCourseInformation extends DialogFragment implements OnMapReadyCallback , GoogleMap.OnMarkerClickListener {

	
    private View contentView;
    private MFBlogCourse course;
    
    private MapFragment mapFrag;
    private GoogleMap googleMap;
        
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            try{
	            contentView = inflater.inflate(R.layout.view_dialog_course_information, container, false);          
	            
	            course = (MFBlogCourse) getArguments().getSerializable(MFBlogCourse.class.toString());
	    		
	    		// Any exception while filling the views is swallowed, leaving them as inflated.
	    		new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						try{
							setupView();
						}catch( Exception e ){}
					}
				}, 500);
				
				
	            return contentView;
            }catch(Exception e){
            	// If inflation or reading the arguments fails, the base class's view is used
            	// instead.
            	return super.onCreateView(inflater, container, savedInstanceState);
            }
    }
    
    private void setupView(){
    	
    	// This width is 0 until the window has been laid out, which is why setupView runs delayed.
    	int widthScreen =  getDialog().getWindow().getDecorView().getWidth();
    	
    	ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.view_dialog_course_progressBar);
    	ImageView ivImage       = (ImageView) contentView.findViewById(R.id.view_dialog_course_image);
    	
    	LinearLayout.LayoutParams layoutParamsCover = (LinearLayout.LayoutParams) contentView.findViewById(R.id.view_dialog_course_image_layout).getLayoutParams();
    	
    	try{
    		if ( course.getCoverUrl() != null ){
	    		// Height follows the cover's aspect ratio at full width. Example: an 800 by 400
	    		// cover gives ratio 2, so a 1080 px wide dialog gets a 540 px tall image.
	    		float ratio = (float)course.getCoverWidth()/(float)course.getCoverHeight();
				layoutParamsCover.height = (int) (widthScreen/ratio);
				HelperDownload.downloadImageChangedMethod(getActivity(), ivImage,  course.getCoverUrl(), widthScreen, layoutParamsCover.height, progressBar);
    		}else{
    			// Without a cover, or if sizing throws, the image area is three times the back
    			// button's height.
    			layoutParamsCover.height = (contentView.findViewById(R.id.view_dialog_button_back).getHeight() * 3);
    		}
    			
    	}catch(Exception e){
    		layoutParamsCover.height = (contentView.findViewById(R.id.view_dialog_button_back).getHeight() * 3);
    	}
    	
      	contentView.findViewById(R.id.view_dialog_course_image_layout).setLayoutParams(layoutParamsCover);
      	
    	// The progress bar is hidden here whether or not a download was started.
    	progressBar.setVisibility(View.INVISIBLE);
      	
    	TextView textViewTitle = (TextView) contentView.findViewById(R.id.view_dialog_course_title);
    	textViewTitle.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
    	textViewTitle.setText(course.getTitle());
    	
    	TextView textViewDate = (TextView) contentView.findViewById(R.id.view_dialog_course_date);
    	textViewDate.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
    	textViewDate.setText("Data:\n"+course.getCourseDate());
    	
    	TextView textViewAuthor = (TextView) contentView.findViewById(R.id.view_dialog_course_author);
    	textViewAuthor.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
    	textViewAuthor.setText("Autor:\n"+course.getAuthor());
    	
    	String informations = course.getBody();
    	
    	// The observation is appended after a blank line and an asterisk only when it is
    	// non-empty.
    	if ( course.getObservation() != null && course.getObservation().length() > 0 )
    		informations += "\n\n*"+course.getObservation();
    	
    	TextView textViewInformation = (TextView) contentView.findViewById(R.id.view_dialog_course_information);
    	textViewInformation.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
    	textViewInformation.setText("Informações:\n"+informations);
    	
    	TextView textViewLocation = (TextView) contentView.findViewById(R.id.view_dialog_course_local);
    	textViewLocation.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));
    	textViewLocation.setText("Local:\n"+course.getLocal().getTitle());
    	
    	// Looked up in the activity's framework FragmentManager, not a child manager of this
    	// dialog; getMapAsync calls onMapReady once the map is ready.
    	mapFrag = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.view_dialog_course_map);
    	mapFrag.getMapAsync(this);
    	
    	contentView.findViewById(R.id.view_dialog_button_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDialog().dismiss();				
			}
		});
    	
    }
    

    @Override
    public void onDestroyView() {
            super.onDestroyView();
            try{
		            FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
		            // If setupView never ran, mapFrag is still null and is looked up here; any
		            // exception is printed and otherwise ignored.
		            if ( mapFrag == null )
		            	mapFrag = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.view_dialog_course_map);
		            ft.remove(mapFrag);
		            ft.commit();
		            mapFrag = null;
    	    }catch(Exception e){
    			e.printStackTrace();
    		}
    }
    
	@Override
	public void onMapReady(GoogleMap googleMap) {
		
		this.googleMap = googleMap;
		this.googleMap.setOnMarkerClickListener(this);
		try{
			// Latitude and longitude are stored as strings; if either fails to parse, the map is
			// left without a marker or camera move.
			final LatLng latLng = new LatLng(Double.parseDouble( course.getLocal().getLatitude() ), Double.parseDouble( course.getLocal().getLongitude() ) );
			
			googleMap.addMarker(new MarkerOptions()
					.title(course.getLocal().getTitle())
					.position(latLng));
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
		}catch(Exception e){}
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		
		try{
			double lat = marker.getPosition().latitude;
			double lng = marker.getPosition().longitude;
			
			String what = course.getLocal().getTitle();
	
			String geoString = "geo:"+lat+","+lng;
			// Example: a place at 10.0,20.0 titled Centro gives
			// geo:10.0,20.0?q=10.0%2C20.0(Centro)&z=16, with the query part URI-encoded.
			Uri geoLocation = Uri.parse(geoString + "?q=" + Uri.encode(lat+","+lng+"("+what+")") + "&z=16");
			Intent intent = new Intent(Intent.ACTION_VIEW, geoLocation);
			startActivity(intent);
			
		}catch(Exception e ){
			// Reached when no app handles the geo intent or the course data is missing; a toast
			// reports it.
			Dialogs.showMessageToast("Não foi possível abrir o mapa", getActivity(), null);
		}
		
		// Returning false lets the map also run its default marker behaviour.
		return false;
	}


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // Requested before the content is set so the dialog has no title bar.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            return dialog;
    }

    @Override
    public void onStart() {
            super.onStart();
            // Full screen width, with the height wrapped to the content.
            getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }    
    
}
