/*
 * Step of the joining flow where the user picks cooking skills. It receives the shared
 * `JoinDastpokht` object through its arguments, then loads the cooking types with an authorized
 * POST and lists them. Each tapped item toggles that item's id in `selectedSkills`. The next
 * button requires at least one selected skill, stores the list on the shared object and adds the
 * step-three fragment on top, on the back stack. Create it through `newInstance`, since the next
 * button writes into the object read from the arguments.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.AppConfig;
import activity.MainActivity;

import adapter.CookingItemListView;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import handler.LoadingHandler;

import interfaces.LoadingRefreshClickListener;
import interfaces.RecyclerViewOnItemClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import model.DataCookingType;
import model.JoinDastpokht;
import model.WebServiceResponse;

import utility.CommonUtility;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceType;

public class JoinDastpokhtStepCookingTypeFragment extends Fragment {

    /**
     * Read from the arguments in `onCreate`. It stays null if the fragment was made without
     * `newInstance`.
     */
    JoinDastpokht joinDastpokht;
    ListView cookingTypeList;
    LoadingHandler loadingHandler;

    /**
     * Ids of the selected cooking types, in the order they were first chosen. An id is added only
     * when absent, so it never holds duplicates.
     */
    ArrayList<String> selectedSkills = new ArrayList<>();
    /**
     * Positions handed to the adapter, filled with every index of the loaded list. For example,
     * three types give 0, 1 and 2.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<>();
    CookingItemListView cookingAdapter;

    private TextView nextButton;

    /**
     * Stores the object as a `Serializable` under the same key that `onCreate` reads back.
     */
    public static JoinDastpokhtStepCookingTypeFragment newInstance(JoinDastpokht joinDastpokht) {
        JoinDastpokhtStepCookingTypeFragment fragment = new JoinDastpokhtStepCookingTypeFragment();
        Bundle args = new Bundle();
        args.putSerializable("JOIN_DASTPOKHT", joinDastpokht);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            joinDastpokht = (JoinDastpokht) getArguments().getSerializable("JOIN_DASTPOKHT");
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_join_dastpokht_step_cooking_type, container, false);
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        ((MainActivity)getActivity()).disableDrawer();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateSelection()) {
                    // The list itself is assigned, not a copy, so later toggles on this screen
                    // change the same list object.
                    joinDastpokht.cookingSkillsDescription = selectedSkills;
                    // `add` keeps this fragment beneath the next step. The back stack entry makes
                    // back return here, with the selection still held.
                    getFragmentManager().beginTransaction()
                            .add(R.id.container, JoinDastpokhtStepThreeFragment.newInstance(joinDastpokht), "JOIN_DASTPOKHT_STEP_THREE_FRAGMENT")
                            .addToBackStack("JOIN_DASTPOKHT_STEP_THREE_FRAGMENT").commit();
                }
            }
        });
    }

    private void bindViews(View view) {
        nextButton = (TextView) view.findViewById(R.id.text_fragment_join_dastpokht_step_cooking_type_next);
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.progress), Gravity.BOTTOM);
        cookingTypeList = (ListView) view.findViewById(R.id.list_join_dastpokht_step_cooking_type);
        // The request starts only after the loading handler and list view are bound, because its
        // callbacks use both.
        loadCookingTypes();
    }

    private void loadCookingTypes() {
        String url = "http://api.cookbook.example:4005/api/extended/test/v1/get_statics";
        // The body sends the `identifier` parameter with the value `attendance`.
        new WebService<>(getActivity(), Request.Method.POST, url, WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange<WebServiceResponse>() {
            @Override
            public void onResponse(WebServiceResponse response) {
                try {
                    loadingHandler.endLoading();
                    Type responseType = new TypeToken<DataCookingType>(){}.getType();
                    final DataCookingType cookingType = new Gson().fromJson(response.result, responseType);
                    // Cleared before refilling, so a retried load does not append a second set of
                    // positions.
                    selectedPositions.clear();

                    for (int i = 0; i < cookingType.cookingType.size(); i++) {
                        selectedPositions.add(i);
                    }

                    cookingAdapter = new CookingItemListView(getActivity(), R.layout.list_cooking_type_item, selectedPositions, cookingType.cookingType, new RecyclerViewOnItemClickListener() {
                        @Override
                        public void onItemClickListener(int position) {
                            // Each tap toggles the tapped item's id. Tapping id `x` once adds it
                            // and tapping it again removes it. The empty-list branch does the same
                            // as adding an absent id.
                            String skill = cookingType.cookingType.get(position).id;
                            if (selectedSkills.isEmpty()) {
                                selectedSkills.add(skill);
                            } else {
                                if (selectedSkills.contains(skill)) {
                                    selectedSkills.remove(selectedSkills.indexOf(skill));
                                } else {
                                    selectedSkills.add(skill);
                                }
                            }
                        }
                    });
                    cookingTypeList.setAdapter(cookingAdapter);
                } catch (Exception e) {
                    // Parse failures are only printed. The spinner has already ended and no retry
                    // is offered, so the list stays empty.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Unlike the help screen, this shows retry with no message and no error dialog.
                // Refresh reruns the whole load.
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        loadCookingTypes();
                    }
                });
            }

            @Override
            public void onStart() {
                loadingHandler.startLoading();
            }
        }).addCertificate(CommonUtility.getCertificate()).setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt())
                .addParams("identifier", "attendance")
                .start();
    }

    /**
     * Returns true only when at least one skill is selected. Otherwise it shows a short toast and
     * returns false, and the next step is not opened.
     */
    final boolean validateSelection() {
        if (selectedSkills.isEmpty()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.invalid_cooking_skills), Toast.LENGTH_SHORT).show();
        } else
            return true;
        return false;
    }
}
