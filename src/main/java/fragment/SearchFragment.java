/*
 * Lets the user find videos by tag. The view opens either on a given tag's videos or on a focused
 * text field. Typing two or more characters filters a fetched list of all tags into clickable
 * chips, and clicking a chip requests that tag's videos from the server. loadTags fills allTags,
 * which the text watcher reads; loadVideos fills videoList.videos, which the adapter, the scroll
 * pager and the item clicks share. Each video request sends an offset and a page size of 30:
 * offset 0 rebuilds the adapter and pager, and any other offset appends to the list.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.AppConfig;
import activity.App;
import activity.MainActivity;

import adapter.VideoListRecyclerAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dialog.DialogUnAuthorized;

import handler.LoadingHandler;

import helper.LazyLoader;

import interfaces.LoadingRefreshClickListener;
import interfaces.RecyclerViewOnItemClickListener;

import java.util.ArrayList;

import model.DataTag;
import model.DataVideoList;
import model.Tag;
import model.WebServiceResponse;

import report.AnalyticReports;

import utility.CommonUtility;

import view.tagview.OnTagClickListener;
import view.tagview.TagView;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

/**
 * Views are bound in onViewCreated, so the view fields stay null until then. The two tag lists and
 * videoList are created with the fragment and reused across searches.
 */
public class SearchFragment extends Fragment {
    /**
     * Tag passed through newInstance under the key "TAG". When it is set, the view opens on that
     * tag's videos instead of the search field.
     */
    private Tag initialTag;
    ImageView searchIcon;
    LinearLayout searchLayout;
    EditText searchInput;
    TagView tagView;
    RecyclerView recyclerView;
    /**
     * Full tag list from loadTags. Each successful response replaces it wholesale. Until then it
     * is empty, which makes the text watcher call loadTags again.
     */
    ArrayList<Tag> allTags = new ArrayList<>();
    /**
     * Tags whose names contain the typed text, kept in allTags order. The chip click handler
     * relies on these indexes matching the chip positions in tagView.
     */
    ArrayList<Tag> filteredTags = new ArrayList<>();
    /**
     * Its videos list is created in onViewCreated and stays the same object afterwards. The
     * adapter is built on it, so loads clear and add to it rather than replacing it.
     */
    DataVideoList videoList = new DataVideoList();
    VideoListRecyclerAdapter videoAdapter;
    LoadingHandler loadingHandler;
    /**
     * Shared by both requests. Each load resets it and fills it only when offline, so the retry
     * bar shows it only for a connection loss.
     */
    String networkErrorMessage = "";

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Cast back to Tag because newInstance stores it as a Serializable. A fragment made
            // with the empty constructor has no arguments and opens on the search field.
            initialTag = (Tag) getArguments().getSerializable("TAG");
        }
    }

    /**
     * Puts the tag in the arguments bundle, so it is still available when the system re-creates
     * the fragment.
     */
    public static SearchFragment newInstance(Tag tag) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putSerializable("TAG", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_search,
                container,
                false
        );
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because the loaders and listeners below use the bound views and
        // loadingHandler.
        bindViews(view);
        ((MainActivity) getActivity()).disableDrawer();
        // Tags are fetched each time the view is created, even when opening on an initial tag, so
        // filtering is ready once the user starts typing.
        loadTags();
        // Must be set before any load, since handleVideosResponse and the text watcher clear and
        // fill this list.
        videoList.videos = new ArrayList<>();
        if (initialTag != null) {
            loadVideos(initialTag, 0);
        } else {
            // Without an initial tag the view opens in search mode: the empty-result layout and
            // icon row are hidden, and the field is shown with the keyboard. This is the same as
            // the first branch of the search icon click.
            view.findViewById(R.id.workInProgressLayout).setVisibility(View.GONE);
            searchLayout.setVisibility(View.INVISIBLE);
            searchInput.setVisibility(View.VISIBLE);
            searchInput.requestFocus();
            AppConfig.showKeyboard(getActivity(), searchInput);
            searchIcon.setImageResource(R.drawable.magnifier);
        }
        tagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(view.tagview.Tag tag, int position) {
                // A chip carries only its text, so the id is looked up in filteredTags at the same
                // position. For example, with chips built from filteredTags [pasta, pastry],
                // position 1 yields pastry's id.
                Tag newTag = new Tag();
                newTag.tagName = tag.text;
                newTag.id = filteredTags.get(position).id;
                // Offset 0, so the result list is replaced rather than appended to.
                loadVideos(newTag, 0);
                AppConfig.hideKeyboard(getActivity(), searchInput);
            }

        });
        view.findViewById(R.id.backIcon)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between two modes. While the icon row is visible it switches to typing;
                // otherwise it returns to the icon row and clears the field, which through the
                // text watcher also hides the chips.
                if (searchLayout.getVisibility() == View.VISIBLE) {
                    view.findViewById(R.id.workInProgressLayout).setVisibility(View.GONE);
                    searchLayout.setVisibility(View.INVISIBLE);
                    searchInput.setVisibility(View.VISIBLE);
                    searchInput.requestFocus();
                    AppConfig.showKeyboard(getActivity(), searchInput);
                    searchIcon.setImageResource(R.drawable.magnifier);
                } else {
                    searchLayout.setVisibility(View.VISIBLE);
                    searchInput.setVisibility(View.GONE);
                    searchInput.setText("");
                    AppConfig.hideKeyboard(getActivity(), searchInput);
                    searchIcon.setImageResource(R.drawable.search);

                }
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering starts at two characters. One character or an empty field hides the
                // chips and the empty-result layout.
                if (searchInput.getText() != null && searchInput.getText().toString().length() > 1) {
                    // An empty list means the tags have not arrived or failed to load, so each
                    // keystroke requests them again instead of filtering.
                    if (allTags != null && allTags.size() > 0) {
                        tagView.removeAll();
                        filteredTags.clear();
                        // Matching is a case-sensitive substring test on tagName. For example,
                        // typing "ta" keeps "pasta" and "tart" but not "Tahini".
                        for (int i =0; i < allTags.size() ; i++) {
                            if (allTags.get(i).tagName.contains(searchInput.getText().toString())) {
                                filteredTags.add(allTags.get(i));
                            }
                        }
                        // With matches, the new chips replace the old ones. With none, the
                        // empty-result layout shows and the current video list is cleared.
                        if (filteredTags.size() > 0) {
                            tagView.setVisibility(View.VISIBLE);
                            tagView.addTags(filteredTags);
                            view.findViewById(R.id.workInProgressLayout).setVisibility(View.GONE);
                        } else {
                            view.findViewById(R.id.workInProgressLayout).setVisibility(View.VISIBLE);
                            videoList.videos.clear();
                            // The adapter exists only after a first offset-0 video load.
                            if (videoAdapter != null) {
                                videoAdapter.notifyAdapter(videoList.videos);
                            }
                        }
                    } else {
                        loadTags();
                    }
                } else {
                    tagView.setVisibility(View.GONE);
                    view.findViewById(R.id.workInProgressLayout).setVisibility(View.GONE);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard. Returning false leaves the editor's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppConfig.hideKeyboard(getActivity(), searchInput);
                }
                return false;
            }
        });
    }

    /**
     * Looks up the views in the inflated layout. The loading indicator is anchored bottom-center
     * in the root view.
     */
    private void bindViews(View view) {
        searchIcon = (ImageView) view.findViewById(R.id.magnifier);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchIconLayout);
        searchInput = (EditText) view.findViewById(R.id.searchInput);
        tagView = (TagView) view.findViewById(R.id.tagViewRecycler);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.RootView),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Fetches every tag into allTags. Each load sets the offline message again, only when there is
     * no connection.
     */
    final void loadTags() {
        networkErrorMessage = "";
        if (!AppConfig.isNetworkConnected(getActivity())) {
            networkErrorMessage = getResources().getString(R.string.message_network_error);
        }

        // POST with no body parameters, authorized with the user id, verification code and salt,
        // and sent with the certificate from CommonUtility.
        new WebService<WebServiceResponse>(
                getActivity(),
                Request.Method.POST,
                "https://app.example:4000/api/tags/get/all",
                WebServiceType.WEBSERVICE_RESPONSE,
                new OnRequestStateChange<WebServiceResponse>() {
                    @Override
                    public void onStart() {
                        loadingHandler.startLoading();
                    }
                    @Override
                    public void onResponse(WebServiceResponse data) {
                        handleResponse(data);
                    }

                    private void handleResponse(WebServiceResponse response) {
                        try {
                            // Loading ends before parsing, so a body that fails to parse still
                            // stops the indicator.
                            loadingHandler.endLoading();
                            // Only a 200 status replaces allTags. Any other status, or a parse
                            // failure, keeps the previous list and shows the user nothing.
                            if (response.statusCode == 200) {
                                Gson gson = new Gson();
                                DataTag dataTag = gson.fromJson(response.result, new TypeToken<DataTag>() {}.getType());
                                allTags = dataTag.tags;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // The retry action re-runs loadTags, which recomputes the offline message.
                        loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                            @Override
                            public void onRefreshClickedListener() {
                                loadTags();
                            }
                        }, networkErrorMessage);

                        // errors without a server response (e.g. no connection) carry no status code
                        if (error.networkResponse != null) {
                            // Hands the status to the shared error handler with the unauthorized
                            // dialog layout. That dialog's button logs the user out.
                            new WebServiceErrorHandler().onWebServiceErrorHappened(
                                    getActivity(),
                                    R.layout.dialog_unauthorized,
                                    error.networkResponse.statusCode,
                                    new DialogUnAuthorized.DialogButtonClickListener() {
                                        @Override

                                        public void onDialogClickListener() {
                                            App.logOutFromApp(getActivity());
                                        }
                                    });
                        }

                        Log.i("LOG", "SERVER_ERROR");
                    }
                }
        )
                .addCertificate(CommonUtility.getCertificate())
                .setAuthorization(
                        CommonUtility.getUserId(), AppConfig.getVerificationCode(),
                        AppConfig.getSalt())
                .start();
    }

    /**
     * Requests one page of up to 30 videos for a tag, starting at offset. It then either rebuilds
     * the list (offset 0) or appends to it. Retry reuses the same tag and offset, and later pages
     * come from the scroll listener that the offset-0 load installs.
     */
    private void loadVideos(final Tag tag, final int offset) {
        networkErrorMessage = "";
        if (!AppConfig.isNetworkConnected(getActivity())) {
            networkErrorMessage = getResources().getString(R.string.message_network_error);
        }

        new WebService<WebServiceResponse>(
                getActivity(),
                Request.Method.POST,
                "https://app.example:4000/sorted_video_list",
                WebServiceType.WEBSERVICE_RESPONSE,
                new OnRequestStateChange<WebServiceResponse>() {
                    @Override
                    public void onStart() {
                        loadingHandler.startLoading();
                    }
                    @Override
                    public void onResponse(WebServiceResponse data) {
                        handleVideosResponse(data);
                    }

                    private void handleVideosResponse(WebServiceResponse response) {
                        try {
                            loadingHandler.endLoading();
                            Gson gson = new Gson();
                            // Holds only this page. It is final so the scroll listener below can
                            // check this page's size.
                            final DataVideoList dataVideoList = gson.fromJson(response.result, new TypeToken<DataVideoList>() {}.getType());
                            // Offset 0 starts the list again (another tag's videos replace it); later pages are appended.
                            if (offset == 0) {
                                videoList.videos.clear();
                            }
                            videoList.videos.addAll(dataVideoList.videos);

                            // Only a first page builds the adapter, layout manager and pager, so a
                            // new tag gets a fresh adapter over the same list object.
                            if (offset == 0) {
                                videoAdapter = new VideoListRecyclerAdapter<>
                                        (getActivity(), videoList.videos, R.layout.layout_item_video_list,
                                                new RecyclerViewOnItemClickListener() {

                                                    @Override
                                                    public void onItemClickListener(int position) {
                                                        // Reports the tapped video's title, channel and
                                                        // price before opening it.
                                                        new AnalyticReports()
                                                                .videoIconClick(videoList.videos.get(position).title,
                                                                        videoList.videos.get(position).channelName,
                                                                        videoList.videos.get(position).packagePrice);
                                                        // Opens the video in the activity's container and
                                                        // adds the transaction to the back stack, so Back
                                                        // returns to these results.
                                                        getActivity().getSupportFragmentManager().beginTransaction()
                                                                .replace(R.id.container, SingleVideoFragment.newInstance(videoList.videos.get(position).id), "SINGLE_VIDEO_FRAGMENT")
                                                                .addToBackStack("SINGLE_VIDEO_FRAGMENT")
                                                                .commit();
                                                    }

                                                });

                                recyclerView.setHasFixedSize(true);
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(videoAdapter);
                                // The threshold of 30 matches the "limit" sent with each request.
                                // The page index LazyLoader passes in is sent as the next offset.
                                // The previous tag's loader goes, so it pages no more.
                                recyclerView.clearOnScrollListeners();
                                recyclerView.addOnScrollListener(new LazyLoader((LinearLayoutManager) layoutManager, 30) {
                                    @Override
                                    public void onLoadMore(int pageIndex) {
                                        Log.i("LOG", "size is :" + videoList.videos.size());
                                        Log.i("LOG" , "index is :" + pageIndex);
                                        // Only a full first page enables paging. If that page held
                                        // 30 videos, each onLoadMore sends its pageIndex as the
                                        // offset; if it held 12, scrolling loads nothing more. The
                                        // size checked is always the first page's, because this
                                        // listener is built only at offset 0.
                                        if (dataVideoList.videos.size() >= 30) {
                                            loadVideos(tag, pageIndex);
                                        }
                                    }
                                });

                            } else {
                                // Later pages go to the existing adapter. This branch relies on an
                                // earlier offset-0 load having created it.
                                videoAdapter.notifyAdapter(videoList.videos);
                            }
                            // Guarded on its own, so a failure in these view updates is only
                            // logged and does not reach the request error path below.
                            try {
                                // An empty result shows the empty-result layout. Otherwise the
                                // results replace the chips, and clearing filteredTags keeps it in
                                // step with the emptied tagView.
                                if (videoList.videos.size() <= 0) {
                                    getView().findViewById(R.id.workInProgressLayout).setVisibility(View.VISIBLE);
                                    videoList.videos.clear();
                                    videoAdapter.notifyAdapter(videoList.videos);
                                } else {
                                    getView().findViewById(R.id.workInProgressLayout).setVisibility(View.GONE);
                                    tagView.removeAll();
                                    filteredTags.clear();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while handling the body goes through the same error path
                            // as a network failure, so the user gets the retry action. The wrapped
                            // error has no network response, so no error dialog shows.
                            onError(new VolleyError(e));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                            @Override
                            public void onRefreshClickedListener() {
                                // Retry repeats exactly the page that failed.
                                loadVideos(tag, offset);
                            }
                        }, networkErrorMessage);

                        // errors without a server response (e.g. no connection) carry no status code
                        if (error.networkResponse != null) {
                            new WebServiceErrorHandler().onWebServiceErrorHappened(
                                    getActivity(),
                                    R.layout.dialog_unauthorized,
                                    error.networkResponse.statusCode,
                                    new DialogUnAuthorized.DialogButtonClickListener() {
                                        @Override
                                        public void onDialogClickListener() {
                                            App.logOutFromApp(getActivity());
                                        }
                                    });
                        }

                        Log.i("LOG", "SERVER_ERROR");
                    }
                }
        )
                .addParams("offset", offset)
                .addParams("limit", 30)
                .addParams("tags", tag.id)
                .addParams("sortId", 1)
                .addCertificate(CommonUtility.getCertificate())
                .setAuthorization(
                        CommonUtility.getUserId(), AppConfig.getVerificationCode(),
                        AppConfig.getSalt())
                .start();
    }
}
