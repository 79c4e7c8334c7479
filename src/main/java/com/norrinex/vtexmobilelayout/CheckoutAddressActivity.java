package com.norrinex.vtexmobilelayout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.interfaces.ConvertObjectListener;
import com.norrinex.vtex.integration.ServiceApiMapper;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.HelperText;
import com.norrinex.vtexmobilelayout.utils.MasterDataApiSource;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserAddressCreateListener;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserAddressUpdateListener;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserAddressesRetrieveListener;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserProfileRetrieveListener;
import com.lanvabex.mobfirstvtexcheckout.models.SimulationReturnObject;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddress;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddresses;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserProfile;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;
import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;

import org.json.JSONObject;

/**
 * Checkout address form that prefills from the user's first server address or a locally stored
 * address. Saving updates an existing server record, otherwise a new one is created.
 */
public class CheckoutAddressActivity extends FragmentActivity {

	// ZIP code.
	private EditText editTextPostalCode;

	// Address header.
	private EditText editTextAddressLine1;
	private EditText editTextAddressLine2;

	// Address details.
	private EditText editTextNeighborhood;
	private EditText editTextAddressNumber;

	// Address city and state.
	private EditText editTextCity;
	private EditText editTextState;

	// Address receiver.
	private EditText editTextReceiver;

	// Address button progress bar.
	private ProgressBar progressBarButton;

	// Address button title.
	private TextView textViewButtonTitle;

	// Progress bar to show while searching for address.
	private ProgressBar progressBarPostalCode;

	// Checks if it is in editing mode.
	private boolean isEditMode = false;

	// Checks if this is the setting of the initial address.
	private boolean isInitialAddress = false;

	// User address.
	private UserAddress userAddress;

	// User address old.
	private UserAddress userAddressOld;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the screen to draw.
		this.setContentView(R.layout.activity_checkout_address);

		// Get the indicator whether it is in edit mode.
		try {
			// A missing extra or any failure reading it leaves the screen in checkout mode
			// (isEditMode false).
			this.isEditMode = this.getIntent().getBooleanExtra("editMode",
					false);
		} catch (Exception ignored) {

		}

		// Set actionBar.
		this.setActionBar();

		// Set up the views.
		this.setupView();

	}

	/**
	 * Configures the action bar for this activity.
	 */
	private void setActionBar() {
		// If this is in edit mode.
		if (this.isEditMode) {
			// Remove drop down.
			this.findViewById(R.id.actionbar_breadcrumb_checkout)
					.setVisibility(View.GONE);

			// Remove icon.
			this.findViewById(R.id.actionbar_layout_checkout).setVisibility(
					View.GONE);

			// Configures the action bar.
			HelperActionBars actionBarHelper = new HelperActionBars();
			actionBarHelper.configureActionBarWithViewReturnWithoutCart(this,
					false, "");
		} else {
			// Remove icon.
			this.findViewById(R.id.activity_actionbar_layout).setVisibility(
					View.GONE);

			// Configures the action bar.
			HelperActionBars actionBarHelper = new HelperActionBars();
			actionBarHelper.configureActionCheckoutActionBar(this, 2);
		}
	}

	/**
	 * Draws the screen components.
	 */
	private void setupView() {
		this.editTextPostalCode = (EditText) findViewById(R.id.activity_checkout_address_cep);
		this.editTextAddressLine1 = (EditText) findViewById(R.id.activity_checkout_address_address_line1);
		this.editTextAddressLine2 = (EditText) findViewById(R.id.activity_checkout_address_address_line2);
		this.editTextNeighborhood = (EditText) findViewById(R.id.activity_checkout_address_address_neighborhood);
		this.editTextAddressNumber = (EditText) findViewById(R.id.activity_checkout_address_address_number);
		this.editTextCity = (EditText) findViewById(R.id.activity_checkout_address_city);
		this.editTextState = (EditText) findViewById(R.id.activity_checkout_address_state);
		this.editTextReceiver = (EditText) findViewById(R.id.activity_checkout_address_receiver);

		this.progressBarButton = (ProgressBar) findViewById(R.id.activity_checkout_address_button_progressbar);
		this.textViewButtonTitle = (TextView) findViewById(R.id.activity_checkout_address_button_title);

		this.progressBarPostalCode = (ProgressBar) findViewById(R.id.activity_checkout_address_cep_progressbar);

		((TextView) findViewById(R.id.activity_checkout_address_title2))
				.setTypeface(HelperFonts
						.getAppCustomTypeFace(this));

		this.editTextPostalCode.setTypeface(HelperFonts
				.getAppCustomTypeFace(this));
		this.editTextAddressLine1.setTypeface(HelperFonts
				.getAppCustomTypeFace(this));
		this.editTextAddressLine2.setTypeface(HelperFonts
				.getAppCustomTypeFace(this));
		this.editTextNeighborhood.setTypeface(HelperFonts
				.getAppCustomTypeFace(this));
		this.editTextAddressNumber.setTypeface(HelperFonts
				.getAppCustomTypeFace(this));
		this.editTextCity.setTypeface(HelperFonts
				.getAppCustomTypeFace(this));
		this.editTextState.setTypeface(HelperFonts
				.getAppCustomTypeFace(this));
		this.editTextReceiver.setTypeface(HelperFonts
				.getAppCustomTypeFace(this));
		this.textViewButtonTitle.setTypeface(HelperFonts
				.getAppBoldTypeFace(this));

		// The button is relabelled only in edit mode. In checkout mode it keeps the layout's
		// title.
		if (CheckoutAddressActivity.this.isEditMode) {
			this.textViewButtonTitle.setText("Salvar");
		}

		// Add listener for ZIP code view.
		this.editTextPostalCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A lookup runs only when the field holds exactly 8 characters. Shorter or longer
				// input does nothing. When the flag is set, one 8-character change is consumed to
				// clear it instead of searching.
				if (s.length() == 8) {
					if (!CheckoutAddressActivity.this.isInitialAddress) {
						CheckoutAddressActivity.this
								.getAddressByPostalCode(s.toString());
					} else {
						CheckoutAddressActivity.this.isInitialAddress = false;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		this.findViewById(R.id.activity_checkout_address_button)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CheckoutAddressActivity.this.onButtonClick();
					}

				});

		// Find the previously registered address to prefill it.
		this.getAddress();
	}

	/**
	 * Looks up the address for a postal code and fills the fields.
	 * 
	 * @param postalCode
	 *            Code of the address.
	 */
	private void getAddressByPostalCode(String postalCode) {
		// Disable fields while searching.
		this.setEnableSearch(false);

		ServiceApiMapper.getApi(this).getAddressesByPostalCode(postalCode,
				new ConvertObjectListener() {

			@Override
			public void onConversionError(String errorConvertionMessage) {
				// Set search to active.
				setEnableSearch(true);
			}

			@Override
			public void onConnectionError(String errorConnectionMessage) {
				// Set search to active.
				setEnableSearch(true);
			}

			@Override
			public void onConversionSuccess(Object data) {
				// Get data.
				try {
					// A failed cast or JSON read skips the remaining fields, but search is still
					// re-enabled after the catch.
					JSONObject json = (JSONObject) data;
					// Missing keys clear the field rather than keeping what was typed, so stale
					// values from an earlier code do not remain.
					if (json.has("street")) {
						editTextAddressLine1.setText(json.getString("street"));
					} else {
						editTextAddressLine1.setText("");
					}

					if (json.has("neighborhood")) {
						editTextNeighborhood.setText(json
								.getString("neighborhood"));
					} else {
						editTextNeighborhood.setText("");
					}

					if (json.has("city")) {
						editTextCity.setText(json.getString("city"));
					} else {
						editTextCity.setText("");
					}

					if (json.has("state")) {
						editTextState.setText(json.getString("state"));
					} else {
						editTextState.setText("");
					}

					// Set to empty.
					editTextAddressLine2.setText("");
					// The number and complement are always cleared because they belong to the
					// previous address, not the new postal code.
					editTextAddressNumber.setText("");
				} catch (Exception ignored) {

				}
				// Set search to active.
				setEnableSearch(true);

			}
		});
	}

	/**
	 * Gets the address from the user.
	 */
	private void getAddress() {
		// Disable fields.
		this.setEnable(false);

		try {
			// Credentials are read from custom settings on every call. An exception here lands in
			// the catch below, which re-enables the fields so the form stays usable.
			final MasterDataApiSource masterDataApi = new MasterDataApiSource(
					"ikesaki",
					VtexStorage.getCustomSettingsString(this, "VTEXAPIKey"),
					VtexStorage.getCustomSettingsString(this, "VTEXAPIToken"));
			masterDataApi.getUserProfile(
					LoginPreferenceStorage.GetLastLoggedUserId(this),
					new UserProfileRetrieveListener() {

						@Override
						public void UserProfileSuccessfullyRetrieved(
								UserProfile userProfile) {

							// Get addresses.
							masterDataApi.getUserAddresses(userProfile,
									new UserAddressesRetrieveListener() {

										@Override
										public void UserAddressesSuccessfullyRetrieved(
												UserAddresses userAddresses) {

											// A null or empty server list falls back to the
											// locally stored address. In that case userAddressOld
											// stays null, so a later save creates a new server
											// record instead of updating one.
											if (userAddresses.addresses() == null
													|| userAddresses
															.addresses()
															.size() == 0) {
												// If no local address exists either, the fields are
												// just enabled and left empty.
												if (OneClickCheckoutStorage
														.getUserAddress(CheckoutAddressActivity.this) == null) {
													// Every UI change from these listeners is posted to
													// the main looper, so it runs on the UI thread
													// whichever thread the listener is called on.
													new Handler(
															Looper.getMainLooper())
															.post(new Runnable() {

																@Override
																public void run() {
																	// Enable
																	// fields.
																	CheckoutAddressActivity.this
																			.setEnable(true);
																}
															});
												} else {
													// Insert the address.
													new Handler(
															Looper.getMainLooper())
															.post(new Runnable() {

																@Override
																public void run() {
																	// The stored address is read again at run time
																	// rather than reusing the value checked above.
																	CheckoutAddressActivity.this
																			.insertAddress(OneClickCheckoutStorage
																					.getUserAddress(CheckoutAddressActivity.this));
																}
															});
												}
											} else {
												// Set the old address.
												userAddressOld = (UserAddress) userAddresses
														.addresses().get(0);

												// Insert the address.
												new Handler(
														Looper.getMainLooper())
														.post(new Runnable() {

															@Override
															public void run() {
																CheckoutAddressActivity.this
																		.insertAddress(userAddressOld);
															}
														});
											}
										}

										// This is the failure path of the address list request.
										// The fields are re-enabled with nothing prefilled.
										@Override
										public void FailedToRetrieveUserProfile(
												String errorMessage) {
											new Handler(Looper.getMainLooper())
													.post(new Runnable() {

														@Override
														public void run() {
															// Enable fields.
															CheckoutAddressActivity.this
																	.setEnable(true);
														}
													});
										}
									});
						}

						@Override
						public void FailedToRetrieveUserProfile(
								String errorMessage) {
							new Handler(Looper.getMainLooper())
									.post(new Runnable() {

										@Override
										public void run() {
											// Enable fields.
											CheckoutAddressActivity.this
													.setEnable(true);
										}
									});
						}

					});

		} catch (Exception ignored) {
			// Enable button.
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					// Enable fields.
					CheckoutAddressActivity.this.setEnable(true);
				}
			});
		}
	}

	/**
	 * Adds the obtained address.
	 * 
	 * @param userAddress
	 *            User's address.
	 */
	private void insertAddress(UserAddress userAddress) {
		// Set flag to true.
		this.isInitialAddress = true;

		// The isInitialAddress flag is already set at this point. Setting the postal code text
		// fires onTextChanged synchronously, and the flag makes the watcher skip that one lookup,
		// so the prefilled street, number and complement are not overwritten.
		if (userAddress.postalCode() != null) {
			this.editTextPostalCode.setText(userAddress.postalCode());
		}
		this.isInitialAddress = false;

		if (userAddress.street() != null) {
			this.editTextAddressLine1.setText(userAddress.street());
		}

		if (userAddress.complement() != null) {
			this.editTextAddressLine2.setText(userAddress.complement());
		}

		if (userAddress.number() != null) {
			this.editTextAddressNumber.setText(userAddress.number());
		}

		if (userAddress.neighborhood() != null) {
			this.editTextNeighborhood.setText(userAddress.neighborhood());
		}

		if (userAddress.city() != null) {
			this.editTextCity.setText(userAddress.city());
		}

		if (userAddress.state() != null) {
			this.editTextState.setText(userAddress.state());
		}

		if (userAddress.receiverName() != null) {
			this.editTextReceiver.setText(userAddress.receiverName());
		}

		// Enable fields.
		this.setEnable(true);
	}

	/**
	 * Enable/Disable fields according to the process that is running.
	 * 
	 * @param enable
	 *            Indicator of whether it is enabled.
	 */
	private void setEnableSearch(boolean enable) {
		// Show that the search is in progress.
		this.progressBarPostalCode.setVisibility(enable ? View.INVISIBLE
				: View.VISIBLE);

		// Fill the fields.
		this.setEnable(enable);
	}

	/**
	 * Enables / disables editing.
	 * 
	 * @param enable
	 *            Indicator of whether it is enabled.
	 */
	private void setEnable(boolean enable) {
		// Set fields to non-editable.
		this.editTextPostalCode.setEnabled(enable);
		this.editTextAddressLine1.setEnabled(enable);
		this.editTextAddressLine2.setEnabled(enable);
		this.editTextAddressNumber.setEnabled(enable);
		this.editTextNeighborhood.setEnabled(enable);
		this.editTextCity.setEnabled(enable);
		this.editTextState.setEnabled(enable);
		this.editTextReceiver.setEnabled(enable);
		this.findViewById(R.id.activity_checkout_address_button)
				.setEnabled(enable);

		// If the button is enabled, hide the progress bar.
		this.progressBarButton
				.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
		// While disabled, the button shows its progress bar in place of the title.
		this.textViewButtonTitle
				.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);

	}

	/**
	 * Checks if it is correct to make a registration.
	 * 
	 * @return boolean Identifies if everything is fine.
	 */
	private boolean isInformationValid() {
		// Check if postal code is valid.
		if (!HelperText.isValidPostalCode(this.editTextPostalCode.getText()
				.toString())) {
			// Checks run in field order and stop at the first failure, so only one toast is shown.
			// The number, complement and receiver fields are not checked.
			Dialogs.showMessageToast("Favor inserir o CEP",
					CheckoutAddressActivity.this, null);
			return false;
		}

		// Check if address is valid.
		if (!HelperText.isValidName(this.editTextAddressLine1.getText()
				.toString())) {
			Dialogs.showMessageToast("Favor inserir um endereço válido",
					CheckoutAddressActivity.this, null);
			return false;
		}

		// Check if neighborhood is valid.
		if (!HelperText.isValidName(this.editTextNeighborhood.getText()
				.toString())) {
			Dialogs.showMessageToast("Favor inserir o bairro",
					CheckoutAddressActivity.this, null);
			return false;
		}

		// Check if city is valid.
		if (!HelperText.isValidName(this.editTextCity.getText().toString())) {
			Dialogs.showMessageToast("Favor inserir a cidade",
					CheckoutAddressActivity.this, null);
			return false;
		}

		// Check if state is valid.
		if (!HelperText.isValidName(this.editTextState.getText().toString())) {
			Dialogs.showMessageToast("Favor inserir o estado",
					CheckoutAddressActivity.this, null);
			return false;
		}

		// Reached only when the postal code, street, neighborhood, city and state all pass.
		return true;
	}

	/**
	 * Builds the address from the fields and saves it.
	 */
	private void onButtonClick() {
		// Check if everything is fine.
		if (!this.isInformationValid()) {
			return;
		}

		// Disable the screen while saving.
		this.setEnable(false);

		// Create address.
		this.userAddress = new UserAddress("",
				"residential",
				this.editTextReceiver.getText().toString(), "",
				this.editTextPostalCode.getText().toString(),
				this.editTextCity.getText().toString().toString(),
				this.editTextState.getText().toString(),
				"BRA",
				this.editTextAddressLine1.getText().toString(),
				this.editTextAddressNumber.getText().toString(),
				this.editTextNeighborhood.getText().toString(),
				this.editTextAddressLine2.getText().toString(), "");
		// The address is stored and sent to the server in both modes.
		try {
			// Save the address in storage.
			OneClickCheckoutStorage.setUserAddress(this, userAddress);

			// Call service.
			this.updateAddress(null);
		} catch (Exception ignored) {
			// On an exception, a connection error dialog is shown and the form is unlocked so the
			// user can retry.
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					// Set active.
					Dialogs.connectionError(CheckoutAddressActivity.this, null);
					CheckoutAddressActivity.this.setEnable(true);
				}
			});
		}
	}

	/**
	 * Sends the new address to the server.
	 * 
	 * @param simulationObject
	 *            Simulation result (not used).
	 */
	private void updateAddress(final SimulationReturnObject simulationObject) {
		// Registers the address in the server.
		if (this.userAddressOld != null) {

			// Only reached when getAddress found at least one server address. That first entry is
			// the record that gets replaced by the new values.
			try {
				MasterDataApiSource masterDataApi = new MasterDataApiSource(
						"ikesaki",
						VtexStorage.getCustomSettingsString(this, "VTEXAPIKey"),
						VtexStorage.getCustomSettingsString(this,
								"VTEXAPIToken"));
				// The old and new values are both passed, and the stored old record is the one
				// that gets overwritten.
				masterDataApi.updateUserAddress(this.userAddressOld,
						this.userAddress, new UserAddressUpdateListener() {

							@Override
							public void UserAddressSuccessfullyUpdated() {
								// Call the next step.
								new Handler(Looper.getMainLooper())
										.post(new Runnable() {

											// On success the screen transitions out and the
											// fields are re-enabled.
											@Override
											public void run() {
												// Finish.
												HelperAnimations
														.loginCallTransitionOutPosition(CheckoutAddressActivity.this);

												// Enable screen.
												CheckoutAddressActivity.this
														.setEnable(true);
											}
										});
							}

							// A failed update shows an error and keeps the screen open.
							@Override
							public void FailedToUpdateUserAddress(
									String errorMessage) {
								// Call the next step.
								new Handler(Looper.getMainLooper())
										.post(new Runnable() {

											@Override
											public void run() {
												// Show error.
												Dialogs.connectionError(CheckoutAddressActivity.this, null);

												// Enable screen.
												CheckoutAddressActivity.this
														.setEnable(true);
											}
										});
							}
						});

			} catch (Exception ignored) {
				// Any exception from reading the credentials or starting the call also closes the
				// screen.
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						// Finish.
						HelperAnimations
								.loginCallTransitionOutPosition(CheckoutAddressActivity.this);

						// Enable screen.
						CheckoutAddressActivity.this.setEnable(true);
					}
				});
			}

		} else {
			// No server address was loaded, so the logged-in user's profile is fetched first and
			// the address is created under it.
			try {
				final MasterDataApiSource masterDataApi = new MasterDataApiSource(
						"ikesaki",
						VtexStorage.getCustomSettingsString(this, "VTEXAPIKey"),
						VtexStorage.getCustomSettingsString(this,
								"VTEXAPIToken"));
				masterDataApi.getUserProfile(
						LoginPreferenceStorage.GetLastLoggedUserId(this),
						new UserProfileRetrieveListener() {

							@Override
							public void UserProfileSuccessfullyRetrieved(
									UserProfile userProfile) {

								// Create address.
								masterDataApi.createUserAddress(userProfile,
										userAddress,
										new UserAddressCreateListener() {

											@Override
											public void UserAddressSuccessfullyCreated() {
												// Call the next step.
												new Handler(
														Looper.getMainLooper())
														.post(new Runnable() {

															@Override
															public void run() {
																// Finish.
																HelperAnimations
																		.loginCallTransitionOutPosition(CheckoutAddressActivity.this);

																// Enable
																// screen.
																CheckoutAddressActivity.this
																		.setEnable(true);
															}
														});
											}

											@Override
											public void FailedToCreateUserAddress(
													String errorMessage) {
												// Call the next step.
												new Handler(
														Looper.getMainLooper())
														.post(new Runnable() {

															@Override
															public void run() {
																// Show error.
																Dialogs.connectionError(CheckoutAddressActivity.this, null);

																// Enable
																// screen.
																CheckoutAddressActivity.this
																		.setEnable(true);
															}
														});
											}
										});
							}

							@Override
							public void FailedToRetrieveUserProfile(
									String errorMessage) {
								// Call the next step.
								new Handler(Looper.getMainLooper())
										.post(new Runnable() {

											@Override
											public void run() {
												// Show error.
												Dialogs.connectionError(CheckoutAddressActivity.this, null);

												// Enable screen.
												CheckoutAddressActivity.this
														.setEnable(true);
											}
										});
							}
						});
			} catch (Exception ignored) {
				// Call the next step.
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						// Finish.
						HelperAnimations
								.loginCallTransitionOutPosition(CheckoutAddressActivity.this);

						// Enable screen.
						CheckoutAddressActivity.this.setEnable(true);
					}
				});
			}
		}
	}

	/**
	 * Finishes execution by sending reverse positioning.
	 * 
	 * @param v
	 *            View.
	 */
	public void onReturnPressed(View v) {
		onBackPressed();
	}

	/**
	 * Finishes execution sending RESULT_OK.
	 * 
	 * @param v
	 *            View.
	 */
	public void onClosePressed(View v) {
		// The result is set before leaving so the calling screen receives RESULT_OK.
		this.setResult(RESULT_OK);
		this.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Does not call super. Leaving the screen is done only through the transition helper.
		HelperAnimations.callTransitionOutPosition(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1001 with RESULT_OK is forwarded to the caller, and then this screen
		// closes too. Other results are ignored here.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			// Set the boolean result.
			this.setResult(RESULT_OK);

			// finish with return result.
			this.onBackPressed();
		}
		// Called in every case, including after the screen has started leaving.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
