/*
 * Shows a tabbed pager of the signed-in user's video lists under a header with the user's full
 * name. When the view is created, the name comes from stored preferences. Only when no name is
 * stored does it ask the profile web service, and a good reply both shows the name and caches name
 * and gender so later openings skip the request. The starting tab comes from an "INDEX" argument
 * read in onCreate, and falls back to tab 3 when no arguments were given.
 */
package fragment;

import activity.App;
import activity.AppConfig;
import activity.MainActivity;

import adapter.UserVideoPagerAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dialog.DialogUnAuthorized;

import helper.ExtendedViewPager;

import ir.obdemex.dastpokht.R;

import model.DataProfile;
import model.WebServiceResponse;

import utility.CommonUtility;

import viewpagerindicator.PagerSlidingTabStrip;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

public class UserVideoFragment extends Fragment {
    /**
     * Stays -1 only when the fragment has no arguments, which makes onViewCreated open tab 3.
     */
    private int index = -1;
    private ExtendedViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    TextView userNameView;

    public static UserVideoFragment newInstance() {
        return new UserVideoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, so arguments without "INDEX" open tab 0, not
        // the default tab 3.
        if (getArguments() != null) {
            index = getArguments().getInt("INDEX");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).enableDrawer();
        // Must run before the name lookup below, because both branches write to userNameView.
        initViews(view);
        String fullname = App.preferences.getString("user_full_name", "");
        // An empty stored value and a missing key look the same here, since "" is the lookup
        // default; either one triggers the network request.
        if (!fullname.equals("")) {
            userNameView.setText(fullname);
        } else {
            loadUserProfile();
        }
        // The child fragment manager nests the page fragments inside this fragment, and the string
        // array supplies one title per tab.
        UserVideoPagerAdapter pagerAdapter = new UserVideoPagerAdapter(getActivity(), getChildFragmentManager(), getActivity().getResources().getStringArray(R.array.user_video_tab_titles));
        viewPager.setAdapter(pagerAdapter);
        // Bound after setAdapter so the strip can read the pager's pages and titles.
        tabStrip.setViewPager(viewPager);
        // For example, INDEX 1 opens tab 1, while no arguments leave index at -1 and open tab 3.
        if (index >= 0) {
            setViewPagerItem(index);
        } else {
            viewPager.setCurrentItem(3);
        }
    }

    private void initViews(View view) {
        viewPager = (ExtendedViewPager) view.findViewById(R.id.userVideoViewPager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.userTabs);
        userNameView = (TextView) view.findViewById(R.id.txtName);
    }

    /**
     * Precondition: onViewCreated has already run, or viewPager is still null.
     */
    public void setViewPagerItem(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.gc();
    }

    private void loadUserProfile() {
        // A POST with no body parameters, authorized with the user id, verification code and salt;
        // start() sends it, and the callbacks below handle the reply.
        new WebService<>(getActivity(), Request.Method.POST,
                "https://api.example:4000/get_user_profile", WebServiceType.WEBSERVICE_RESPONSE,
                new OnRequestStateChange() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(Object response) {
                        parseProfile((WebServiceResponse) response);
                    }

                    @Override
                    public void onError(VolleyError e) {
                        Log.i("LOG", "SERVER_ERROR");
                        // The failed reply's status code picks the error handling, with the
                        // unauthorized dialog layout; that dialog's button logs the user out of
                        // the app.
                        new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized, e.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                            @Override
                            public void onDialogClickListener() {
                                App.logOutFromApp(getActivity());
                            }
                        });
                    }

                    private void parseProfile(WebServiceResponse response) {
                        try {
                            // Any failure here, such as malformed JSON or a missing profile, is
                            // caught and only printed. The header then stays blank and nothing is
                            // cached, so the next opening asks again.
                            DataProfile profile = new Gson().fromJson(response.result, new TypeToken<DataProfile>() {
                            }.getType());
                            userNameView.setText(profile.profile.completeName);
                            // Once stored, this name lets onViewCreated skip loadUserProfile on
                            // later openings.
                            App.preferences.edit().putString("user_full_name", profile.profile.completeName).apply();
                            App.preferences.edit().putInt("user_gender", profile.profile.gender).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }).
                addCertificate(CommonUtility.getCertificate()).setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt()
        )
                .start();
    }
}
