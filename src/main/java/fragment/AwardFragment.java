/*
 * Shows a screen with two top tabs: a new-item panel holding a purchase button, and a sent-items
 * panel whose image and film sub-tabs list the user's uploaded award media in one shared
 * RecyclerView. Tab clicks update currentTab and call selectTab, which recolours tabs and
 * indicators, toggles the two panels and, for the sent-items, image and film tabs, posts a list
 * request. The purchase button first fetches the user's packages; only when the last one is a
 * subscription does it open the upload dialog, check storage permissions and launch a camera or
 * gallery intent. onActivityResult then pushes an UploadFragment with the chosen file path, and
 * removing a listed item posts its id and reloads the same list. All requests share loadingHandler
 * for their loading view, and capturedMediaPath carries the camera file path from launch to
 * result.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.App;
import activity.AppConfig;
import activity.MainActivity;

import adapter.DastpokhtAwardImageAdapter;
import adapter.UserUploadedAwardAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dialog.DialogUnAuthorized;
import dialog.DialogUploadMedia;

import handler.LoadingHandler;
import handler.PermissionHandler;

import helper.CameraHelper;
import helper.GalleryHelper;

import interfaces.LoadingRefreshClickListener;
import interfaces.RecyclerViewOnItemClickListener;

import model.DataAwardSticker;
import model.DataPackages;
import model.WebServiceResponse;

import utility.CommonUtility;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

public class AwardFragment extends Fragment {

    /**
     * Host activity stored in onAttach; it is handed to the camera and gallery helpers and to
     * showUploadDialog.
     */
    Activity activity;
    /**
     * Tab now shown: NEW_ITEM, SENT_ITEMS, IMAGE or FILMS. The click handlers compare against it
     * so that clicking the tab already shown does not restyle it or send another request.
     */
    ItemType currentTab;
    private TextView newItemTab, sentItemsTab;
    private FrameLayout newItemIndicator, sentItemsIndicator, imageIndicator, filmsIndicator;
    private LinearLayout newItemLayout, sentItemsLayout;
    private TextView imageTab, filmsTab, purchaseButton;
    RecyclerView recyclerView;
    /**
     * Stays empty unless loadPackages finds no network. After that it keeps the offline text,
     * which the loading view shows whenever the package request fails.
     */
    String offlineMessage = "";
    /**
     * Created in onViewCreated. Every request method calls startLoading when the request starts,
     * endLoading on success and stopLoading with a retry listener on error.
     */
    LoadingHandler loadingHandler;
    /**
     * Cancelled before the upload screen is pushed, but only when it is non-null.
     */
    private Dialog uploadDialog;

    /**
     * File path returned by CameraHelper when a camera capture starts. The camera image and camera
     * video results read it from here because those cases never read the result intent. It stays
     * empty until the first capture.
     */
    String capturedMediaPath = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_award, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews must run before selectTab, which touches every bound view. The cast requires
        // the host to be a MainActivity.
        bindViews(view);
        ((MainActivity) getActivity()).disableDrawer();

        // Must exist before any tab click or the purchase button starts a request, because every
        // request callback uses it.
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.loading), Gravity.BOTTOM);

        // The screen opens on the new-item panel, which sends no request. currentTab is set to
        // match so that the click guards below treat NEW_ITEM as already shown.
        selectTab(ItemType.NEW_ITEM);
        currentTab = ItemType.NEW_ITEM;

        newItemTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the new-item tab from SENT_ITEMS, IMAGE or FILMS switches back, because
                // the guard only skips NEW_ITEM.
                if (currentTab != ItemType.NEW_ITEM) {
                    currentTab = ItemType.NEW_ITEM;
                    selectTab(ItemType.NEW_ITEM);
                }
            }
        });

        sentItemsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when currentTab is NEW_ITEM. While the image or film sub-tab is active
                // the click is ignored. For example, with currentTab FILMS a click leaves the film
                // list in place. When it does act, selectTab resets the sub-tabs to the image
                // style and loads images.
                if (currentTab != ItemType.SENT_ITEMS && currentTab != ItemType.IMAGE && currentTab != ItemType.FILMS) {
                    currentTab = ItemType.SENT_ITEMS;
                    selectTab(ItemType.SENT_ITEMS);
                }
            }
        });

        imageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From SENT_ITEMS this reloads images even though that list is already shown,
                // because currentTab was SENT_ITEMS, not IMAGE.
                if (currentTab != ItemType.IMAGE) {
                    currentTab = ItemType.IMAGE;
                    selectTab(ItemType.IMAGE);
                }
            }
        });

        filmsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the shared RecyclerView to the video list.
                if (currentTab != ItemType.FILMS) {
                    currentTab = ItemType.FILMS;
                    selectTab(ItemType.FILMS);
                }
            }
        });

        view.findViewById(R.id.back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back is handed to the activity, which pops this fragment or closes the
                        // screen.
                        getActivity().onBackPressed();
                    }
                });

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is bought here. loadPackages checks the user's packages and opens the
                // upload dialog only for a subscription.
                loadPackages();
            }
        });

    }

    /**
     * Builds the storage permission list, then shows the media dialog. Permissions are checked
     * each time an option is picked, not when the dialog opens. The context argument is not read;
     * helpers receive the stored activity.
     */
    private void showUploadDialog(Context context) {
        String[] permissions;
        // READ_EXTERNAL_STORAGE exists from API 16, so older versions request only write access.
        if (Build.VERSION.SDK_INT >= 16) {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
        new DialogUploadMedia(getActivity(), new DialogUploadMedia.OnItemClickListener() {
            @Override
            public void onGetMediaClickListener(DialogUploadMedia.MediaTypes mediaType) {

                // Copied into a final local so the permission callback below can capture it.
                final DialogUploadMedia.MediaTypes mType = mediaType;
                PermissionHandler permissionHandler = new PermissionHandler();
                // Only after every listed permission is granted does the switch launch an intent.
                // On denial a toast is shown and no media flow starts.
                permissionHandler.checkPermission(getActivity(), permissions, new PermissionHandler.OnPermissionResponse() {
                    @Override
                    public void onPermissionGranted() {

                        switch (mType) {
                            case GetImageFromCamera:
                                //CAMERA CAPTURE IMAGE
                                capturedMediaPath = CameraHelper.captureImage(activity, 111);
                                break;
                            case GetVideoFromCamera:
                                //CAMERA CAPTURE VIDEO
                                capturedMediaPath = CameraHelper.captureVideo(activity);
                                break;
                            case GetImageFromGallery:
                                //select image
                                GalleryHelper.selectImage(activity, 110);
                                break;

                            case GetVideoFromGallery:
                                //select video
                                GalleryHelper.selectVideo(activity);
                                break;
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        Toast.makeText(getActivity(), getResources().getString(R.string.permission_dinied), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. The stored camera path is left as it was.
        if (resultCode != Activity.RESULT_OK)
            return;
        // Each case cancels the upload dialog and adds an UploadFragment. newInstance takes the
        // image path first, then the media type, then the video path. For example, a camera video
        // becomes ("", MEDIA_TYPE_VIDEO, capturedMediaPath). Any exception, such as a null intent,
        // is only printed, so no upload screen appears.
        switch (requestCode) {

            case 111: // image captured with the camera
                try {
                    if (uploadDialog != null)
                        uploadDialog.cancel();

                    // add keeps this fragment underneath, and addToBackStack lets back pop the
                    // upload screen and return here.
                    getFragmentManager().beginTransaction()
                            .add(R.id.container, UploadFragment.newInstance(capturedMediaPath, UploadFragment.MEDIA_TYPE_IMAGE, ""), "UPLOAD_FRAGMENT")
                            .addToBackStack("UPLOAD_FRAGMENT")
                            .commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 110: // image picked from the gallery
                try {
                    if (uploadDialog != null)
                        uploadDialog.cancel();
                    // The gallery returns a content URI, which GalleryHelper turns into a file
                    // path for the upload screen.
                    getFragmentManager().beginTransaction()
                            .add(R.id.container, UploadFragment.newInstance(GalleryHelper.getRealImagePathFromURI(data.getData(), getActivity()) , UploadFragment.MEDIA_TYPE_IMAGE, ""), "UPLOAD_FRAGMENT")
                            .addToBackStack("UPLOAD_FRAGMENT")
                            .commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GalleryHelper.REQUEST_CODE_SELECT_VIDEO: // video picked from the gallery
                try {
                    if (uploadDialog != null)
                        uploadDialog.cancel();
                    // A gallery video passes an empty image path and the resolved video path in
                    // third place.
                    getFragmentManager().beginTransaction()
                            .add(R.id.container, UploadFragment.newInstance("", UploadFragment.MEDIA_TYPE_VIDEO, GalleryHelper.getRealVideoPathFromURI(data.getData(), getActivity())), "UPLOAD_FRAGMENT")
                            .addToBackStack("UPLOAD_FRAGMENT")
                            .commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CameraHelper.REQUEST_CODE_CAPTURE_VIDEO: // video recorded with the camera
                try {
                    if (uploadDialog != null)
                        uploadDialog.cancel();
                    // A camera video uses the path stored when the capture started.
                    getFragmentManager().beginTransaction()
                            .add(R.id.container, UploadFragment.newInstance("", UploadFragment.MEDIA_TYPE_VIDEO, capturedMediaPath), "UPLOAD_FRAGMENT")
                            .addToBackStack("UPLOAD_FRAGMENT")
                            .commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(this.activity);
        // Kept for the helper calls, which take an Activity rather than this fragment.
        this.activity = activity;
    }

    /**
     * Posts a packages request and decides from its result whether to open the upload dialog.
     */
    final void loadPackages() {
        // Being offline does not stop the request. It only sets the message that the loading view
        // shows if the request fails.
        if (!AppConfig.isNetworkConnected(getActivity()))
            offlineMessage = getResources().getString(R.string.error_offline);

        WebService webService = new WebService(getActivity(),
                Request.Method.POST,
                "https://service.example:4000/get_user_packages",
                WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange() {
            @Override
            public void onResponse(Object response) {
                handleResponse((WebServiceResponse) response);
            }

            @Override
            public void onStart() {
                loadingHandler.startLoading();
            }

            @Override
            public void onError(VolleyError error) {
                // The retry listener repeats the whole package check.
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        loadPackages();
                    }
                }, offlineMessage);
                Log.i("LOG", "SERVER_ERROR");
                // The HTTP status from the network response picks the handling. The unauthorized
                // dialog's button logs the user out.
                new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity()
                        , R.layout.dialog_unauthorized
                        , error.networkResponse.statusCode
                        , new DialogUnAuthorized.DialogButtonClickListener() {
                    @Override
                    public void onDialogClickListener() {
                        App.logOutFromApp(getActivity());
                    }
                });
            }

            public void handleResponse(WebServiceResponse response) {
                try {
                    loadingHandler.endLoading();
                    Gson gson = new Gson();
                    DataPackages dataPackages = gson.fromJson(response.result, new TypeToken<DataPackages>() {
                    }.getType());
                    // Only the last entry of purchasePackages decides. For example, [subscription,
                    // single] ends in "single", so the toast is shown. An empty list or missing
                    // field throws, is caught and printed, and nothing opens after the loading
                    // view ends.
                    String type = dataPackages.purchasePackages.get(dataPackages.purchasePackages.size() - 1).type;
                    if (type.equals("subscription")) {
                        showUploadDialog(activity);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.upload_need_subscription_package), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Asks only for subscription packages, signed with the user id, verification code and
        // salt, and sent with the certificate.
        webService.addParams("packageType", "subscription")
                .addCertificate(CommonUtility.getCertificate())
                .setAuthorization(CommonUtility.getUserId(),
                        AppConfig.getVerificationCode(),
                        AppConfig.getSalt()).start();
    }

    private void bindViews(View view) {
        newItemLayout = (LinearLayout) view.findViewById(R.id.new_item_layout);
        sentItemsLayout = (LinearLayout) view.findViewById(R.id.sent_items_layout);
        sentItemsTab = (TextView) view.findViewById(R.id.tab_sent_items);
        newItemTab = (TextView) view.findViewById(R.id.tab_new_item);
        sentItemsIndicator = (FrameLayout) view.findViewById(R.id.indicator_sent_items);
        newItemIndicator = (FrameLayout) view.findViewById(R.id.indicator_new_item);

        imageTab = (TextView) view.findViewById(R.id.item_image);
        filmsTab = (TextView) view.findViewById(R.id.item_films);
        imageIndicator = (FrameLayout) view.findViewById(R.id.indicator_image);
        filmsIndicator = (FrameLayout) view.findViewById(R.id.indicator_films);
        purchaseButton = (TextView) view.findViewById(R.id.purchase_button);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    }


    /**
     * Updates only the controls of the level being chosen. NEW_ITEM and SENT_ITEMS swap the top
     * tabs and panels; IMAGE and FILMS swap the sub-tab colours and list. White marks the selected
     * indicator for top tabs but the unselected one for sub-tabs.
     */
    private void selectTab(ItemType itemType) {
        switch (itemType) {
            case NEW_ITEM:
                newItemTab.setTextColor(Color.parseColor("#ffffff"));
                sentItemsTab.setTextColor(getResources().getColor(R.color.unselected_text));
                newItemIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
                sentItemsIndicator.setBackgroundColor(getResources().getColor(R.color.unselected_indicator));
                newItemLayout.setVisibility(View.VISIBLE);
                sentItemsLayout.setVisibility(View.GONE);
                break;
            case SENT_ITEMS:
                newItemTab.setTextColor(getResources().getColor(R.color.unselected_text));
                sentItemsTab.setTextColor(Color.parseColor("#ffffff"));
                newItemIndicator.setBackgroundColor(getResources().getColor(R.color.unselected_indicator));
                sentItemsIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
                newItemLayout.setVisibility(View.GONE);
                sentItemsLayout.setVisibility(View.VISIBLE);

                // Entering sent items always resets the sub-tabs to the image style, so the
                // styling matches the image list loaded next.
                imageTab.setTextColor(getResources().getColor(R.color.image_tab));
                filmsTab.setTextColor(getResources().getColor(R.color.unselected_text));
                imageIndicator.setBackgroundColor(getResources().getColor(R.color.image_tab));
                filmsIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
                // currentTab stays SENT_ITEMS rather than IMAGE, so a later image-tab click loads
                // images again.
                loadImages();
                break;
            case IMAGE:

                imageTab.setTextColor(getResources().getColor(R.color.image_tab));
                filmsTab.setTextColor(getResources().getColor(R.color.unselected_text));
                imageIndicator.setBackgroundColor(getResources().getColor(R.color.image_tab));
                filmsIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
                loadImages();
                break;
            case FILMS:
                imageTab.setTextColor(getResources().getColor(R.color.unselected_text));
                filmsTab.setTextColor(getResources().getColor(R.color.image_tab));
                imageIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
                filmsIndicator.setBackgroundColor(getResources().getColor(R.color.image_tab));
                loadVideos();
                break;
        }
    }

    /**
     * Posts userId and type IMAGE and shows the returned award media. A new adapter and layout
     * manager replace the old ones on every load, so the previous list and scroll position are
     * dropped.
     */
    final void loadImages() {
        WebService webService = new WebService(getActivity(),
                Request.Method.POST,
                "http://service.example:4005/api/extended/test/v1/get_award_media_list/",
                WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange() {
            @Override
            public void onResponse(Object response) {
                handleResponse((WebServiceResponse) response);
            }

            @Override
            public void onStart() {
                loadingHandler.startLoading();
            }

            @Override
            public void onError(VolleyError error) {
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        // Retry repeats the image request.
                        loadImages();
                    }
                });
                new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity()
                        , R.layout.dialog_unauthorized
                        , error.networkResponse.statusCode
                        , new DialogUnAuthorized.DialogButtonClickListener() {
                    @Override
                    public void onDialogClickListener() {
                        App.logOutFromApp(getActivity());
                    }
                });
            }

            public void handleResponse(WebServiceResponse response) {
                try {
                    loadingHandler.endLoading();
                    Gson gson = new Gson();
                    // The result field holds JSON parsed into DataAwardSticker. A parse failure is
                    // caught below, and the old list stays on screen.
                    final DataAwardSticker dataAwardSticker = gson.fromJson(response.result, new TypeToken<DataAwardSticker>() {
                    }.getType());

                    DastpokhtAwardImageAdapter adapter = new DastpokhtAwardImageAdapter(getActivity(), dataAwardSticker.awardStickers, new RecyclerViewOnItemClickListener() {
                        @Override
                        public void onItemClickListener(int position) {
                            // A click removes that row's item by form_id. requestType 1 makes the
                            // removal reload images afterwards.
                            removeAwardMedia(dataAwardSticker.awardStickers.get(position).form_id, 1);
                        }
                    });
                    // The RecyclerView is set up again on each load because it is shared with the
                    // video list, which installs its own adapter.
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webService
                .addParams("userId", CommonUtility.getUserId())
                .addParams("type", "IMAGE")
                .start();
    }

    /**
     * Same as loadImages, except it sends type VIDEO and uses UserUploadedAwardAdapter in video
     * mode.
     */
    final void loadVideos() {
        WebService webService = new WebService(getActivity(),
                Request.Method.POST,
                "http://service.example:4005/api/extended/test/v1/get_award_media_list/",
                WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange() {
            @Override
            public void onResponse(Object response) {
                handleResponse((WebServiceResponse) response);
            }

            @Override
            public void onStart() {
                loadingHandler.startLoading();
            }

            @Override
            public void onError(VolleyError error) {
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        loadVideos();
                    }
                });
                new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity()
                        , R.layout.dialog_unauthorized
                        , error.networkResponse.statusCode
                        , new DialogUnAuthorized.DialogButtonClickListener() {
                    @Override
                    public void onDialogClickListener() {
                        App.logOutFromApp(getActivity());
                    }
                });
            }

            public void handleResponse(WebServiceResponse response) {
                try {
                    loadingHandler.endLoading();
                    Gson gson = new Gson();
                    final DataAwardSticker dataAwardSticker = gson.fromJson(response.result, new TypeToken<DataAwardSticker>() {
                    }.getType());

                    UserUploadedAwardAdapter adapter = new UserUploadedAwardAdapter(getActivity(), dataAwardSticker.awardStickers, UserUploadedAwardAdapter.VIEW_TYPE_VIDEO, new RecyclerViewOnItemClickListener() {
                        @Override
                        public void onItemClickListener(int position) {
                            // requestType 2 makes the removal reload videos afterwards.
                            removeAwardMedia(dataAwardSticker.awardStickers.get(position).form_id, 2);
                        }
                    });
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webService
                .addParams("userId", CommonUtility.getUserId())
                .addParams("type", "VIDEO")
                .start();
    }

    /**
     * Posts the item id for removal, then reloads the list given by requestType: 1 reloads images,
     * 2 reloads videos, and any other value reloads nothing.
     */
    private void removeAwardMedia(final String id, final int requestType) {
        WebService webService = new WebService(getActivity(),
                Request.Method.POST,
                "http://service.example:4005/api/extended/test/v1/remove_award_media/",
                WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange() {
            @Override
            public void onResponse(Object response) {
                handleResponse((WebServiceResponse) response);
            }

            @Override
            public void onStart() {
                loadingHandler.startLoading();
            }

            @Override
            public void onError(VolleyError error) {
                // Retry reloads the list rather than repeating the removal, so the user sees the
                // current server state.
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        if (requestType == 1) {
                            loadImages();
                        }
                        if (requestType == 2) {
                            loadVideos();
                        }
                    }
                });
                // An unauthorized status offers logout, as for the list requests.
                new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity()
                        , R.layout.dialog_unauthorized
                        , error.networkResponse.statusCode
                        , new DialogUnAuthorized.DialogButtonClickListener() {
                    @Override
                    public void onDialogClickListener() {
                        App.logOutFromApp(getActivity());
                    }
                });
            }

            // The response body is not parsed. Any successful reply ends loading and reloads the
            // matching list, which shows whether the item is gone.
            public void handleResponse(WebServiceResponse response) {
                loadingHandler.endLoading();
                if (requestType == 1) {
                    loadImages();
                }
                if (requestType == 2) {
                    loadVideos();
                }
            }
        });
        // Sends user_id, award_media_id and phone_number, which the list requests do not send.
        webService
                .addParams("user_id", CommonUtility.getUserId())
                .addParams("award_media_id", id)
                .addParams("phone_number", CommonUtility.getUserPhonNumber())
                .start();
    }
}
