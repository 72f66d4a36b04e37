package fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import handler.LoadingHandler;

/**
 * One page of a pager; the "INDEX" argument picks which title string is shown.
 */
public class TextViewPagerFragment extends Fragment {
    //region *************************************************** Fields **************************************************
    private LoadingHandler loadingHandler;

    private TextView titleView;

    private int pageIndex;
    //endregion

    //region *************************************************** Public Methods **************************************************

    public static TextViewPagerFragment newInstance(int index) {
        TextViewPagerFragment fragment = new TextViewPagerFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle so the index survives the framework recreating the
        // fragment.
        args.putInt("INDEX", index);
        fragment.setArguments(args);
        return fragment;
    }
    //endregion

    //region *************************************************** Override Methods **************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments pageIndex stays 0, so the first title is shown.
        if (getArguments() != null) {
            pageIndex = getArguments().getInt("INDEX");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(2130903182, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        // Only indices 0 to 2 have a title. Any other index leaves the title view as the layout
        // defines it.
        switch (pageIndex) {
            case 0:
                titleView.setText(getResources().getString(2131165700));
                break;
            case 1:
                titleView.setText(getResources().getString(2131165701));
                break;
            case 2:
                titleView.setText(getResources().getString(2131165702));
                break;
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
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(2131624106), 81);
        titleView = (TextView) view.findViewById(2131624253);
    }
    //endregion
}
