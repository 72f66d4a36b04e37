/*
 * Collects a business owner's name, surname, gender, restaurant name, city and address, and posts
 * them to the server for the current user. onViewCreated binds the views, fills the gender
 * spinner, and fills the city autocomplete from the same string array that isValidCity later
 * checks against. A submit click runs validateInput, and submitForm sends the request only when
 * every field passes. On success the screen shows the server message, hides the keyboard and goes
 * back. On failure the submit button is re-enabled and a refresh prompt resends the form.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.App;
import activity.MainActivity;

import adapter.SpinnerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import dialog.DialogUnAuthorized;

import handler.LoadingHandler;

import interfaces.LoadingRefreshClickListener;

import java.util.ArrayList;
import java.util.List;

import model.WebServiceResponse;

import utility.CommonUtility;

import view.SpinnerTextView;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

public class BusinessOwnersFragment extends Fragment {


    /**
     * variables
     */
    SpinnerTextView genderSpinner;
    /**
     * These fields are read twice: validateInput checks them, and submitForm reads their current
     * text when it builds the request parameters.
     */
    EditText nameEdit, lastNameEdit, restaurantNameEdit, addressEdit;
    TextView submitButton;
    LoadingHandler loadingHandler;
    private TextView titleText;
    private AutoCompleteTextView cityEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_business_owners, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        bindViews(view);


        // The adapter only offers suggestions, so free text can still be typed; isValidCity
        // rejects any city that is not in this same array.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (getActivity(),android.R.layout.simple_dropdown_item_1line,
                        getResources().getStringArray(R.array.cities));
        this.cityEdit.setAdapter(adapter);


        // The host must be a MainActivity or this cast throws ClassCastException; the drawer is
        // disabled while the form is shown.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.disableDrawer();

        /**
         * add on click listener
         */
        view.findViewById(R.id.backButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                });

        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent unless every check passes; when a check fails, the failing field
                // has already been marked with an error and given focus.
                if (validateInput())
                    submitForm();

            }
        });


    }

    /**
     * bind views
     *
     * @param view     The view
     */
    private void bindViews(View view) {

        this.genderSpinner = (SpinnerTextView) view.findViewById(R.id.genderSpinner);
        this.nameEdit = (EditText) view.findViewById(R.id.name);
        this.lastNameEdit = (EditText) view.findViewById(R.id.lastName);
        this.restaurantNameEdit = (EditText) view.findViewById(R.id.restaurantName);
        this.addressEdit = (EditText) view.findViewById(R.id.address);
        this.submitButton = (TextView) view.findViewById(R.id.submitButton);
        this.titleText = (TextView) view.findViewById(R.id.titleText);
        this.cityEdit = (AutoCompleteTextView) view.findViewById(R.id.city);

        // Shows loading state at the bottom of the content layout; submitForm's callbacks rely on
        // this handler having been created here.
        this.loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.contentLayout), Gravity.BOTTOM);


        // List order sets the value sent to the server: submitForm sends the spinner's selected
        // position, so 0 means male and 1 means female, not the label text.
        List<String> genderList = new ArrayList<>();

        genderList.add(getString(R.string.male));
        genderList.add(getString(R.string.female));

        SpinnerAdapter adapter = new SpinnerAdapter<String>(getActivity(), R.layout.item_spinner, R.id.spinnerText,
                genderList, new SpinnerAdapter.OnSpinnerClickListener() {
            @Override
            public void onSpinnerClickListener(int position) {
                // The tapped position becomes the selection, which submitForm later reads as the
                // gender value.
                genderSpinner.setSelection(position);
                genderSpinner.onDetachedFromWindow();
            }
        });
        this.genderSpinner.setAdapter(adapter);

    }

    /**
     * Checks fields in form order and stops at the first failure, so only one field shows an error
     * at a time. For example, if both name and city are empty, only name gets the error and focus.
     * Empty text fails, but whitespace-only text passes because nothing is trimmed. The method
     * returns true only when all six checks pass.
     */
    final boolean validateInput() {

        boolean isValid = false;

        if (nameEdit.getText() == null || nameEdit.getText().toString().equals("")) {
            nameEdit.setError(getString(R.string.requiredFieldMessage));
            nameEdit.requestFocus();

        } else if (lastNameEdit.getText() == null || lastNameEdit.getText().toString().equals("")) {
            lastNameEdit.setError(getString(R.string.requiredFieldMessage));
            lastNameEdit.requestFocus();

        } else if (restaurantNameEdit.getText() == null || restaurantNameEdit.getText().toString().equals("")) {
            restaurantNameEdit.setError(getString(R.string.requiredFieldMessage));
            restaurantNameEdit.requestFocus();

        } else if (addressEdit.getText() == null || addressEdit.getText().toString().equals("")) {
            addressEdit.setError(getString(R.string.requiredFieldMessage));
            addressEdit.requestFocus();

        } else if (cityEdit.getText() == null || cityEdit.getText().toString().equals("")) {
            cityEdit.setError(getString(R.string.requiredFieldMessage));
            cityEdit.requestFocus();

        }else if (!isValidCity(cityEdit.getText().toString())){
            cityEdit.setError(getString(R.string.requiredFieldMessage));
            cityEdit.requestFocus();
        } else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * submit form to the server
     */
    final void submitForm() {

        // Disabling the button before the request stops repeated taps from sending the form again
        // while it runs; onError turns it back on.
        submitButton.setEnabled(false);

        new WebService<WebServiceResponse>(getActivity(), Request.Method.POST,
                "http://app.example:4005/api/extended/test/v1/send_business_owner_resume/" + CommonUtility.getUserId()
                , WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange<WebServiceResponse>() {
            @Override
            public void onStart() {

                loadingHandler.startLoading();

            }

            @Override
            public void onResponse(WebServiceResponse response) {

                try {

                    loadingHandler.endLoading();

                    // The server's message field is shown to the user as-is.
                    Toast.makeText(getActivity(), response.message, Toast.LENGTH_LONG).show();

                    submitButton.setEnabled(false);

                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    // Hides the keyboard using each edit's window token, because the screen is
                    // popped right after.
                    inputManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
                    inputManager.hideSoftInputFromWindow(lastNameEdit.getWindowToken(), 0);
                    inputManager.hideSoftInputFromWindow(restaurantNameEdit.getWindowToken(), 0);
                    inputManager.hideSoftInputFromWindow(addressEdit.getWindowToken(), 0);

                    // Pops this screen once the server has accepted the form.
                    getActivity().onBackPressed();


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {

                // Re-enabled so the user can edit the fields and submit again. The refresh prompt
                // resends using the field values as they are at that moment, since submitForm
                // reads them afresh.
                submitButton.setEnabled(true);

                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        submitForm();
                    }
                });

                // connection errors carry no network response
                if (error.networkResponse != null) {
                    // Only errors that carry an HTTP status are passed on, together with the
                    // unauthorized-dialog layout; the dialog's button logs the user out.
                    WebServiceErrorHandler webServiceErrorHandler = new WebServiceErrorHandler();
                    webServiceErrorHandler.onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized,
                            error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                                @Override
                                public void onDialogClickListener() {
                                    App.logOutFromApp(getActivity());
                                }
                            });
                }


            }
        }).addParams("name", nameEdit.getText().toString() + " " + lastNameEdit.getText().toString())
                .addParams("gender",genderSpinner.getSelectedItemPosition())
                .addParams("restaurant_name", restaurantNameEdit.getText().toString())
                .addParams("city", cityEdit.getText().toString())
                .addParams("address", addressEdit.getText().toString())

                .start();
    }


    /**
     * checks that the city is one of the known cities
     */
    private Boolean isValidCity(String cityName){

        Boolean isValid = false;

        // Reads the same array that feeds the city autocomplete, so the suggestions and the
        // accepted values come from one source.
        String[] cities = getResources().getStringArray(R.array.cities);

        // Scans linearly using exact, case-sensitive equals and stops at the first match. Text
        // with a trailing space, or any text when the array is empty, returns false.
        for(int i=0; i<cities.length; i++){

            if(cities[i].equals(cityName)){
                isValid = true;
                break;
            }else {
                isValid = false;
            }
        }
        return isValid;
    }

}
