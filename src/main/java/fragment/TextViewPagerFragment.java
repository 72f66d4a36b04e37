/*
 * Shows a single walkthrough page whose text depends on its index. newInstance stores the index in
 * the arguments, onCreate reads it back, and onViewCreated binds the views and sets one of three
 * walkthrough strings for index 0, 1 or 2. Any other index leaves the text view as the layout
 * defines it.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import handler.LoadingHandler;

public class TextViewPagerFragment extends Fragment {
    //region *************************************************** Fields **************************************************
    private LoadingHandler loadingHandler;

    /**
     * Assigned in initViews, which onViewCreated calls before the switch that sets its text.
     */
    private TextView titleView;

    /**
     * Stays 0 when there are no arguments, so such a page shows the first walkthrough text.
     */
    private int pageIndex;
    //endregion

    //region *************************************************** Public Methods **************************************************

    public static TextViewPagerFragment newInstance(int index) {
        TextViewPagerFragment fragment = new TextViewPagerFragment();
        Bundle args = new Bundle();
        // Keeping the index in the arguments Bundle rather than only in a field lets the system
        // restore it when it recreates the fragment.
        args.putInt("INDEX", index);
        fragment.setArguments(args);
        return fragment;
    }
    //endregion

    //region *************************************************** Override Methods **************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            pageIndex = getArguments().getInt("INDEX");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.pager_walk_through, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        // For example, index 1 shows walk_through_2 and index 2 shows walk_through_3.
        switch (pageIndex) {
            case 0:
                titleView.setText(getResources().getString(R.string.walk_through_1));
                break;
            case 1:
                titleView.setText(getResources().getString(R.string.walk_through_2));
                break;
            case 2:
                titleView.setText(getResources().getString(R.string.walk_through_3));
                break;
            // An index outside 0 to 2 leaves whatever text the layout sets.
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.gc();
    }
    //endregion

    //region *************************************************** Private Methods ***************************************************
    private void initViews(View view) {
        // The handler is placed in rlParent at the bottom centre of the page, as in the other list
        // pages.
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.rlParent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        titleView = (TextView) view.findViewById(R.id.textView);
    }
    //endregion
}
