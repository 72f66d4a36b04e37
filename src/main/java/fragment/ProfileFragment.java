/*
 * Shows the signed-in user's profile screen. Phone, name and gender are first filled from
 * App.preferences, then two POST requests refresh the name, the gender and the latest purchased
 * package from the server. Name and gender are edited through DialogProfile; its callbacks set
 * profileEdited, re-read the stored value and relabel fullNameView, so that view saves the profile
 * while an edit is pending and logs the user out otherwise. Every request follows one pattern:
 * offlineMessage is reset and then set if there is no network, loadingHandler shows progress, the
 * reply is decoded with Gson, and a failure offers a retry that repeats the same call and, when
 * the server answered, passes the status code to WebServiceErrorHandler. initViews must bind the
 * view fields before any request or click handler runs, because all of them write to those fields.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.App;
import activity.AppConfig;
import activity.MainActivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dialog.DialogProfile;
import dialog.DialogUnAuthorized;

import handler.LoadingHandler;

import interfaces.DialogCompleteProcessListener;
import interfaces.LoadingRefreshClickListener;

import model.DataPackages;
import model.DataProfile;
import model.Profile;
import model.WebServiceResponse;

import utility.CommonUtility;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

/**
 * Takes no arguments; all of its state comes from App.preferences and from server replies.
 */
public class ProfileFragment extends Fragment {

    /**
     * Bound in initViews. nameView and genderView show the current values, and fullNameView is
     * also the button whose label and action follow profileEdited.
     */
    TextView nameView, subscriptionView, genderView, fullNameView, packageTitleView;
    private TextView phoneView;
    LoadingHandler loadingHandler;
    /**
     * True from the first completed edit dialog until a save returns status 200; decides what a
     * click on fullNameView does.
     */
    boolean profileEdited = false;
    /**
     * Failure text passed to loadingHandler.stopLoading. It stays empty when the device was online
     * at request time, and all three requests share it.
     */
    String offlineMessage = "";
    private RelativeLayout nameLayout, genderLayout;

    public static ProfileFragment newInstance() {

        return new ProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false, so the fragment manager, not the inflater, adds the view to
        // container.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity) getActivity()).disableDrawer();
        // Must run first: both requests call loadingHandler in onStart, and they and the listeners
        // below write to the fields bound here.
        initViews(view);
        loadProfile();
        // The view is passed so that a reply can hide subscription_title; a retry reuses the same
        // view.
        loadPackages(view);
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog type constant selects what DialogProfile edits, and the layout id
                // selects its content; the callback only reads preferences afterwards.
                new DialogProfile(getActivity(), R.layout.dialog_profile_name, CommonUtility.DIALOG_TYPE_FULL_NAME, new DialogCompleteProcessListener() {
                    @Override
                    public void onProcessComplete(boolean result) {
                        // Set whatever result the dialog reports, and reset only by a saved
                        // profile. Until then, clicking fullNameView saves instead of logging out.
                        profileEdited = true;
                        fullNameView.setText(getActivity().getResources().getString(R.string.click_for_save));
                        nameView.setText(App.preferences.getString("user_full_name", ""));
                    }
                }).setDialogTitle(getActivity().getResources().getString(R.string.title_change_yor_name)).show();
            }
        });
        genderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogProfile(getActivity(), R.layout.dialog_profile_gender, CommonUtility.DIALOG_TYPE_GENDER, new DialogCompleteProcessListener() {
                    @Override
                    public void onProcessComplete(boolean result) {
                        // Set whatever result the dialog reports. Until a save, clicking
                        // fullNameView saves instead of logging out.
                        profileEdited = true;
                        fullNameView.setText(getActivity().getResources().getString(R.string.click_for_save));
                        // Gender codes: 0 shows male, 1 shows female, and any other value,
                        // including the -1 default for a missing key, shows not_set. initViews and
                        // loadProfile use the same mapping.
                        if (App.preferences.getInt("user_gender", -1) == 0) {
                            genderView.setText(getActivity().getResources().getString(R.string.male));
                        } else if (App.preferences.getInt("user_gender", -1) == 1) {
                            genderView.setText(getActivity().getResources().getString(R.string.female));
                        } else
                            genderView.setText(getActivity().getResources().getString(R.string.not_set));
                    }
                }).setDialogTitle(getActivity().getResources().getString(R.string.title_change_yor_gender)).show();
            }
        });
        // Saves the edited profile if anything changed, otherwise logs the user out
        fullNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profileEdited) {
                    // The body is built from preferences, not from the text views, so it carries
                    // what is stored there. A missing gender is sent as 0 here, while the screen
                    // shows not_set for it.
                    Profile profile = new Profile();
                    profile.completeName = App.preferences.getString("user_full_name", "");
                    profile.gender = App.preferences.getInt("user_gender", 0);
                    saveProfile(profile);
                } else {
                    // With no pending edit, the same view ends the session.
                    App.logOut(getActivity());
                }

            }
        });
        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves navigation to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Shows the cached preference values at once, so the screen is filled before any reply
     * arrives; loadProfile later overwrites the name and gender.
     */
    private void initViews(View view) {

        nameLayout = ((RelativeLayout) view.findViewById(R.id.layout_name));
        genderLayout = ((RelativeLayout) view.findViewById(R.id.gender_layout));
        fullNameView = ((TextView) view.findViewById(R.id.fullname));
        subscriptionView = ((TextView) view.findViewById(R.id.subscription));
        nameView = ((TextView) view.findViewById(R.id.name));
        genderView = ((TextView) view.findViewById(R.id.gender));
        phoneView = ((TextView) view.findViewById(R.id.phone));
        packageTitleView = ((TextView) view.findViewById(R.id.package_title_view));

        // The phone number comes only from preferences; no request here updates it.
        phoneView.setText(App.preferences.getString("user_phone_number", ""));
        nameView.setText(App.preferences.getString("user_full_name", ""));
        // One progress and error bar, anchored at the bottom of layout_coordinate, is shared by
        // all three requests.
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.layout_coordinate), Gravity.BOTTOM);

        if (App.preferences.getInt("user_gender", -1) == 0) {
            genderView.setText(getActivity().getResources().getString(R.string.male));
        } else if (App.preferences.getInt("user_gender", -1) == 1) {
            genderView.setText(getActivity().getResources().getString(R.string.female));
        } else
            genderView.setText(getActivity().getResources().getString(R.string.not_set));
    }

    /************************************************************WEBSERVICES*****************************************************************/
    final void loadProfile() {
        // Each request sets offlineMessage again, so only a request made offline shows the offline
        // text when it fails.
        offlineMessage = "";
        // Being offline does not stop the request; it only chooses the text shown if the request
        // fails.
        if (!AppConfig.isNetworkConnected(getActivity())) {
            offlineMessage = getResources().getString(R.string.you_are_offline_turn_on_network);
        }
        // The reply is decoded as a WebServiceResponse, whose result field holds the JSON payload
        // read below.
        new WebService<>(getActivity(), Request.Method.POST, "https://service.example:4000/get_user_profile", WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange() {
            @Override
            public void onResponse(Object response) {
                handleResponse((WebServiceResponse) response);
            }

            @Override
            public void onStart() {
                loadingHandler.startLoading();
            }

            public void handleResponse(WebServiceResponse response) {

                try {
                    // Loading ends before parsing, so the indicator clears even when decoding
                    // fails.
                    loadingHandler.endLoading();
                    // If result lacks a profile object, the next line throws NullPointerException;
                    // the catch prints it, and the views and preferences keep their old values.
                    DataProfile dataProfile = new Gson().fromJson(response.result, new TypeToken<DataProfile>() {
                    }.getType());
                    nameView.setText(dataProfile.profile.completeName);
                    if (dataProfile.profile.gender == 0) {
                        genderView.setText(getActivity().getResources().getString(R.string.male));

                    } else if (dataProfile.profile.gender == 1) {
                        genderView.setText(getActivity().getResources().getString(R.string.female));
                    } else
                        genderView.setText(getActivity().getResources().getString(R.string.not_set));
                    // Server values replace the cached ones, so a later save or screen start reads
                    // them. Each commit writes one key synchronously.
                    App.preferences.edit().putString("user_full_name", dataProfile.profile.completeName).commit();
                    App.preferences.edit().putInt("user_gender", dataProfile.profile.gender).commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The retry reruns loadProfile, which checks the network again and sets a fresh
                // offlineMessage.
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        loadProfile();
                    }
                }, offlineMessage);
                Log.i("LOG", "SERVER_ERROR");
                // Connection errors and timeouts carry no network response
                if (error.networkResponse == null) {
                    return;
                }
                // Only errors that carry an HTTP status reach here. The handler gets the status
                // code and a button callback that logs the user out of the app.
                WebServiceErrorHandler webServiceErrorHandler = new WebServiceErrorHandler();
                webServiceErrorHandler.onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized, error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                    @Override
                    public void onDialogClickListener() {
                        App.logOutFromApp(getActivity());
                    }
                });
            }
        }).addCertificate(CommonUtility.getCertificate())
                .setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt())
                .start();
    }

    /**
     * Asks for the user's packages with packageType set to subscription, and shows only the last
     * entry of the returned list.
     */
    private void loadPackages(final View view) {
        offlineMessage = "";
        if (!AppConfig.isNetworkConnected(getActivity())) {
            offlineMessage = getResources().getString(R.string.you_are_offline_turn_on_network);
        }
        new WebService<>(getActivity(), Request.Method.POST, "https://service.example:4000/get_user_packages", WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange() {
            @Override
            public void onResponse(Object response) {
                handleResponse((WebServiceResponse) response);
            }

            @Override
            public void onStart() {
                loadingHandler.startLoading();
            }

            public void handleResponse(WebServiceResponse response) {

                try {
                    // Ends loading before parsing, as in loadProfile, so a bad payload still
                    // clears the indicator.
                    loadingHandler.endLoading();
                    DataPackages dataPackages = new Gson().fromJson(response.result, new TypeToken<DataPackages>() {
                    }.getType());
                    // The last element is used; with three packages, for example, size() - 1 gives
                    // index 2. An empty list makes get(-1) throw, and the catch leaves the views
                    // as they were.
                    packageTitleView.setText(dataPackages.purchasePackages.get(dataPackages.purchasePackages.size() - 1).title);
                    // Only a type equal to "subscription" fills the remaining-subscription text;
                    // any other type hides the subscription title row through the view captured at
                    // request time.
                    if (dataPackages.purchasePackages.get(dataPackages.purchasePackages.size() - 1).type.equals("subscription"))
                        subscriptionView.setText(dataPackages.purchasePackages.get(dataPackages.purchasePackages.size() - 1).remainingSubscription);
                    else
                        view.findViewById(R.id.subscription_title).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        // The retry passes the same root view, so the hide step still finds
                        // subscription_title.
                        loadPackages(view);
                    }
                }, offlineMessage);
                Log.i("LOG", "SERVER_ERROR");
                // Connection errors and timeouts carry no network response
                if (error.networkResponse == null) {
                    return;
                }
                WebServiceErrorHandler webServiceErrorHandler = new WebServiceErrorHandler();
                webServiceErrorHandler.onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized, error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                    @Override
                    public void onDialogClickListener() {
                        App.logOutFromApp(getActivity());
                    }
                });
            }
        }).addParams("packageType", "subscription").addCertificate(CommonUtility.getCertificate())
                .setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt())
                .start();
    }

    /**
     * Sends the edited name and gender. The Profile is final so that a retry resends the values
     * read at click time, even if preferences changed since.
     */
    private void saveProfile(final Profile profile) {
        offlineMessage = "";
        if (!AppConfig.isNetworkConnected(getActivity())) {
            // Same offline check as the loads; it only sets the text shown on failure.
            offlineMessage = getResources().getString(R.string.you_are_offline_turn_on_network);
        }
        new WebService<>(getActivity(), Request.Method.POST, "https://service.example:4000/set_user_profile", WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange() {
            @Override
            public void onResponse(Object response) {
                handleResponse((WebServiceResponse) response);
            }

            @Override
            public void onStart() {
                loadingHandler.startLoading();
            }

            public void handleResponse(WebServiceResponse response) {

                try {
                    loadingHandler.endLoading();
                    // The server message is shown whatever the status code, and only 200 clears
                    // the pending edit.
                    Toast.makeText(getActivity(), response.message, Toast.LENGTH_LONG).show();
                    // Once saved, nothing is left to save and the button logs out again.
                    if (response.statusCode == 200) {
                        profileEdited = false;
                        // The label goes back to log out, matching the click branch now taken.
                        fullNameView.setText(getActivity().getResources().getString(R.string.drawer_log_out));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        // The retry resends the same Profile instance instead of reading
                        // preferences again.
                        saveProfile(profile);
                    }
                }, offlineMessage);
                Log.i("LOG", "SERVER_ERROR");
                // Connection errors and timeouts carry no network response
                if (error.networkResponse == null) {
                    // Without a network response there is no status code to pass on, so only the
                    // retry bar remains.
                    return;
                }
                WebServiceErrorHandler webServiceErrorHandler = new WebServiceErrorHandler();
                webServiceErrorHandler.onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized, error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                    @Override
                    public void onDialogClickListener() {
                        App.logOutFromApp(getActivity());
                    }
                });
            }
        }).addParams("completeName", profile.completeName)
                .addParams("gender", profile.gender)
                .addCertificate(CommonUtility.getCertificate())
                .setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt())
                .start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only asks the runtime for a garbage collection when the fragment leaves its activity;
        // the runtime may ignore the request.
        System.gc();
    }
    /************************************************************LIFE_CYCLE*****************************************************************/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The screen view is reported on every attach, so attaching the fragment again sends
        // another hit.
        App.mTracker.setScreenName("PAGE : PROFILE_FRAGMENT");
        App.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
