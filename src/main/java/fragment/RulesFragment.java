/*
 * Shows the fixed rules text from resources on a screen with a back button, and reports a screen
 * view to the app's analytics tracker each time the fragment attaches.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.App;
import activity.MainActivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import handler.LoadingHandler;

public class RulesFragment extends Fragment {

    private LoadingHandler loadingHandler;
    private TextView rulesText;
    public RulesFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_rules, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).disableDrawer();
        // The loading indicator is anchored at the bottom center of the root layout.
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.fr_rules_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        rulesText = (TextView) view.findViewById(R.id.fr_rules_text);
        rulesText.setText(getResources().getString(R.string.rules));
        // The back button hands control to the activity's normal back handling.
        view.findViewById(R.id.fr_pr_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The screen name must be set before send so the hit is recorded under this page; because
        // this runs in onAttach, one hit is sent per attach.
        App.mTracker.setScreenName("PAGE : RULES");
        App.mTracker.send(new HitBuilders.ScreenViewBuilder()
                .build());
    }

}
