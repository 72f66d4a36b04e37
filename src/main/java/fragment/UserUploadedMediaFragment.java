/*
 * Lists the current user's uploaded photos or videos in a RecyclerView, switches between the two
 * with tabs, and deletes an item when it is clicked. onViewCreated binds the views, colours the
 * photo tab as selected and loads photos. A tab click loads the other type only if that type is
 * not already current. loadMedia and deleteMedia both post to a web service and share the loading
 * handler, which offers a retry that repeats the same call on error. A successful load replaces
 * mediaList and the adapter, and a successful delete removes the item at the clicked position from
 * that list.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.App;
import activity.MainActivity;

import adapter.UserUploadedMediaAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dialog.DialogUnAuthorized;

import handler.LoadingHandler;

import interfaces.LoadingRefreshClickListener;
import interfaces.RecyclerViewOnItemClickListener;

import java.util.ArrayList;

import model.UserUploadedMediaModel;
import model.WebServiceResponse;

import utility.CommonUtility;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

public class UserUploadedMediaFragment extends Fragment {
    /**
     * Replaced on each successful load. The item click and delete callbacks read whichever list is
     * current when they run.
     */
    ArrayList<UserUploadedMediaModel> mediaList;
    UserUploadedMediaAdapter mediaAdapter;
    RecyclerView recyclerView;
    LoadingHandler loadingHandler;
    String userId;
    private TextView photoTab, videoTab;
    private FrameLayout photoIndicator, videoIndicator;
    /**
     * 1 means photos and 2 means videos, as used by updateTabs and the tab click handlers.
     */
    int currentTab = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and reused for every load and delete request.
        userId = CommonUtility.getUserId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_uploaded_files, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).disableDrawer();
        bindViews(view);
        // Colours the tabs for the starting value before the first load, so the photo tab shows as
        // selected.
        updateTabs(currentTab);
        // Replaces the handler created in bindViews with one attached to the loading view instead
        // of the whole root view.
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.loadingView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        view.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The first load is photos, which matches the starting value of currentTab.
        loadMedia(userId, "photo");
        view.findViewById(R.id.tab_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the already selected tab does nothing, so no repeated request is sent.
                if (currentTab != 2) {
                    loadMedia(userId, "video");
                    updateTabs(2);
                    currentTab = 2;
                }
            }
        });
        view.findViewById(R.id.tab_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab != 1) {
                    loadMedia(userId, "photo");
                    updateTabs(1);
                    currentTab = 1;
                }
            }
        });
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        loadingHandler = new LoadingHandler(getActivity(), view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        photoTab = (TextView) view.findViewById(R.id.tab_photo);
        videoTab = (TextView) view.findViewById(R.id.tab_video);
        photoIndicator = (FrameLayout) view.findViewById(R.id.photo_indicator);
        videoIndicator = (FrameLayout) view.findViewById(R.id.video_indicator);
    }

    /**
     * Posts the user id and the media id. On success it removes the list entry at position, which
     * must still refer to the same item when the response arrives.
     */
    private void deleteMedia(final String userId, final int mediaId, final int position) {
        new WebService<WebServiceResponse>(getActivity(), Request.Method.POST, "http://app.example/app_media/media/delete", WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange() {
            @Override
            public void onError(VolleyError error) {
                // The retry action reruns the same delete with the same arguments.
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        deleteMedia(userId, mediaId, position);
                    }
                });
                // The error handler gets the response status code and a callback that logs the
                // user out from the unauthorized dialog.
                new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized, error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                    @Override
                    public void onDialogClickListener() {
                        App.logOutFromApp(getActivity());
                    }
                });
            }

            @Override
            public void onResponse(Object response) {
                handleDeleteResponse((WebServiceResponse) response);
            }

            public void handleDeleteResponse(WebServiceResponse response) {
                try {
                    // If the removal throws, for example for an index no longer in the list, the
                    // exception is printed and the adapter is not refreshed.
                    loadingHandler.endLoading();
                    mediaList.remove(position);
                    mediaAdapter.notifyAdapter(mediaList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                loadingHandler.startLoading();
            }
        })
                .addParams("user_id", userId)
                .addParams("id", mediaId)
                .start();
    }

    /**
     * Fetches the user's media of the given type and rebuilds the list on success. The type string
     * is sent to the server and also selects the adapter's view type.
     */
    private void loadMedia(final String userId, final String mediaType) {
        new WebService<WebServiceResponse>(getActivity(), Request.Method.POST, "http://app.example/app_media/media/get-user-media", WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange() {
            @Override
            public void onError(VolleyError error) {
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        loadMedia(userId, mediaType);
                    }
                });
                new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized, error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                    @Override
                    public void onDialogClickListener() {
                        App.logOutFromApp(getActivity());
                    }
                });
            }

            @Override
            public void onResponse(Object response) {
                handleMediaResponse((WebServiceResponse) response);
            }

            public void handleMediaResponse(WebServiceResponse response) {
                try {
                    loadingHandler.endLoading();
                    int adapterType;
                    // Any type other than "photo" is shown with the video view type.
                    if (mediaType.equals("photo")) {
                        adapterType = UserUploadedMediaAdapter.VIEW_TYPE_IMAGE;
                    } else {
                        adapterType = UserUploadedMediaAdapter.VIEW_TYPE_VIDEO;
                    }
                    // Gson parses the result into an ArrayList of media models. The TypeToken
                    // subclass carries the generic element type that a plain class literal would
                    // lose.
                    mediaList = new Gson().fromJson(response.result, new TypeToken<ArrayList<UserUploadedMediaModel>>() {
                    }.getType());
                    // Clicking an item deletes it at once. The click position is passed on so the
                    // delete response can remove the same index.
                    mediaAdapter = new UserUploadedMediaAdapter(getActivity(), mediaList, adapterType, new RecyclerViewOnItemClickListener() {
                        @Override
                        public void onItemClickListener(int position) {
                            deleteMedia(userId, mediaList.get(position).id, position);
                        }
                    });
                    // The layout manager and item animator are set again on every load, because
                    // the whole adapter is replaced each time.
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(recyclerViewLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mediaAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                loadingHandler.startLoading();
            }
        })
                .addParams("user_id", userId)
                .addParams("type", mediaType)
                .start();
    }

    /**
     * Colours the selected tab's text white and its indicator yellow, and the other tab's text
     * #ff8d98 with a white indicator. Any position other than 1 or 2 changes nothing.
     */
    private void updateTabs(int position) {
        if (position == 1) {
            photoTab.setTextColor(Color.parseColor("#ffffff"));
            videoIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
            videoTab.setTextColor(Color.parseColor("#ff8d98"));
            photoIndicator.setBackgroundColor(getResources().getColor(R.color.yellow));
        } else if (position == 2) {
            photoTab.setTextColor(Color.parseColor("#ff8d98"));
            videoIndicator.setBackgroundColor(getResources().getColor(R.color.yellow));
            videoTab.setTextColor(Color.parseColor("#ffffff"));
            photoIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }
}
