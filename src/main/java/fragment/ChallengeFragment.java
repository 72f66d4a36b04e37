/*
 * Lets the user send a challenge, made of a subject, a title and a description, to the server.
 * onViewCreated binds the views, wires the back and submit buttons, then calls loadSubjects, which
 * fetches the subject list and builds the spinner. Picking a spinner item stores its title and the
 * matching id from a parallel list. Submit runs validateInput, then sendChallenge, which posts the
 * user's phone number, the chosen subject id and the two texts. Success shows the server message,
 * hides the keyboard and goes back; an error in either request shows a refresh prompt that repeats
 * that request.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.App;
import activity.AppConfig;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dialog.DialogUnAuthorized;

import handler.LoadingHandler;

import interfaces.LoadingRefreshClickListener;

import java.util.ArrayList;
import java.util.List;

import model.DataCookingType;
import model.WebServiceResponse;

import utility.CommonUtility;

import view.SpinnerTextView;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

public class ChallengeFragment extends Fragment {

    /**
     * variables
     */
    SpinnerTextView subjectSpinner;
    EditText titleEdit, descriptionEdit;
    TextView submitButton;
    LoadingHandler loadingHandler;
    /**
     * subjectTitles and subjectIds are parallel lists: spinner position i maps to
     * subjectIds.get(i). Index 0 is a prompt entry paired with an empty id.
     */
    List<String> subjectTitles = new ArrayList<>();
    /**
     * Stays empty until a subject other than the prompt is picked; validateInput uses it to decide
     * whether a subject was chosen.
     */
    String selectedSubjectTitle = "";
    /**
     * Null until a subject is picked; sendChallenge sends it as the subjectId parameter.
     */
    String subjectId;
    ArrayList<String> subjectIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_challenge, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        bindViews(view);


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

                if (validateInput())
                    sendChallenge();

            }
        });

        // Called after bindViews, so the loading handler and the spinner already exist when the
        // request's callbacks run.
        loadSubjects();


    }

    /**
     * bind views
     *
     * @param view The view
     */
    private void bindViews(View view) {

        this.subjectSpinner = (SpinnerTextView) view.findViewById(R.id.subjectSpinner);
        this.titleEdit = (EditText) view.findViewById(R.id.title);
        this.descriptionEdit = (EditText) view.findViewById(R.id.description);
        this.submitButton = (TextView) view.findViewById(R.id.submitButton);

        this.loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.contentLayout), Gravity.BOTTOM);

    }

    /**
     * Checks subject, then title, then description, and stops at the first one missing. A missing
     * subject opens the spinner rather than setting an error. An empty title or description gets
     * the required-field error and focus. Whitespace-only text counts as filled in.
     */
    final boolean validateInput() {

        boolean isValid = false;

        if (this.selectedSubjectTitle == null || this.selectedSubjectTitle.equals("")) {
            this.subjectSpinner.performClick();
            this.subjectSpinner.requestFocus();

        } else if (this.titleEdit.getText() == null || this.titleEdit.getText().toString().equals("")) {
            this.titleEdit.setError(getString(R.string.requiredFieldMessage));
            this.titleEdit.requestFocus();

        } else if (this.descriptionEdit.getText() == null || this.descriptionEdit.getText().toString().equals("")) {
            this.descriptionEdit.setError(getString(R.string.requiredFieldMessage));
            this.descriptionEdit.requestFocus();

        } else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * load challenge subjects from server
     */
    private void loadSubjects() {

        // Posts with the identifier set to challenge plus the user's authorization, then parses
        // the reply's cooking-type list, which supplies the subjects.
        new WebService<WebServiceResponse>(getActivity(), Request.Method.POST, "http://app.example:4005/api/extended/test/v1/get_statics",
                WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange<WebServiceResponse>() {

            @Override
            public void onStart() {

                loadingHandler.startLoading();

            }

            @Override
            public void onResponse(WebServiceResponse response) {
                try {

                    loadingHandler.endLoading();

                    Gson gson = new Gson();
                    DataCookingType dataCookingType = gson.fromJson(response.result, new TypeToken<DataCookingType>() {
                    }.getType());

                    // The prompt goes in first, at index 0 with an empty id, so server items start
                    // at index 1. For example, two server subjects A and B give titles [prompt, A,
                    // B] and ids ["", idA, idB].
                    subjectTitles.add(getString(R.string.choose_subject_for_send_challenge));
                    subjectIds.add("");
                    for (int i = 0; i < dataCookingType.cookingType.size(); i++) {

                        subjectIds.add(dataCookingType.cookingType.get(i).id);
                        subjectTitles.add(dataCookingType.cookingType.get(i).title);

                    }

                    SpinnerAdapter adapter = new SpinnerAdapter<String>(getActivity(), R.layout.item_spinner, R.id.spinnerText,
                            subjectTitles, new SpinnerAdapter.OnSpinnerClickListener() {
                        @Override
                        public void onSpinnerClickListener(int position) {
                            // Position 0 is the prompt, so picking it records nothing and leaves
                            // any earlier choice as it was.
                            if (position != 0) {
                                selectedSubjectTitle = subjectSpinner.getSelectedItem().toString();
                                subjectId = subjectIds.get(position);
                            }
                            subjectSpinner.setSelection(position);
                            subjectSpinner.onDetachedFromWindow();
                        }
                    });
                    subjectSpinner.setAdapter(adapter);

                } catch (Exception e) {
                    // A parse failure is only logged here; no refresh prompt is shown for it.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                // On a load error only the refresh prompt is shown, and it repeats loadSubjects;
                // unlike sendChallenge, no status-code dialog is raised.
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        loadSubjects();
                    }
                });
            }
        }).setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt())
                .addParams("identifier", "challenge")
                .start();

    }

    /**
     * send a challenge to server
     */
    final void sendChallenge() {

        // Appends the user id to the path. The fields are read when the request is built, so a
        // refresh resend uses the current title and description.
        new WebService<WebServiceResponse>(getActivity(), Request.Method.POST, "http://app.example:4005/api/extended/test/v1/send_challenge/"
                + CommonUtility.getUserId(),
                WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange<WebServiceResponse>() {

            @Override
            public void onStart() {

                // Disabling the button in onStart blocks repeat submits while the request runs;
                // onError enables it again.
                submitButton.setEnabled(false);
                loadingHandler.startLoading();

            }

            @Override
            public void onResponse(WebServiceResponse response) {
                try {
                    loadingHandler.endLoading();


                    Toast.makeText(getActivity(), response.message, Toast.LENGTH_LONG).show();

                    submitButton.setEnabled(false);

                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    // Hides the keyboard for both text fields before the screen is popped below.
                    inputManager.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
                    inputManager.hideSoftInputFromWindow(descriptionEdit.getWindowToken(), 0);

                    getActivity().onBackPressed();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {

                // Re-enabled so the user can correct the fields and submit again.
                submitButton.setEnabled(true);

                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        sendChallenge();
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
        })
                .addParams("phone_number", CommonUtility.getUserPhonNumber())
                .addParams("subjectId", this.subjectId)
                .addParams("title", this.titleEdit.getText().toString())
                .addParams("description", this.descriptionEdit.getText().toString())
                .start();

    }

}
