/*
 * A three-tab screen for joining the Dastpokht family: one tab sends a sticker request form, one
 * uploads a titled selfie, and one lists the selfies already sent, each of which can be removed.
 * Tab clicks go through updateTabs and the shared currentState field, so only one card is visible
 * at a time. An upload first checks the user's packages with fetchPackages and only then calls
 * uploadSelfie, which on success switches to the list tab and reloads it through fetchStickerList.
 * All requests share one LoadingHandler, and an error with a server status code opens a dialog
 * whose button logs the user out.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.App;
import activity.AppConfig;
import activity.MainActivity;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.DastpokhtFamilyImageAdapter;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dialog.DialogUnAuthorized;
import dialog.DialogUploadImage;

import handler.LoadingHandler;
import handler.PermissionHandler;

import helper.CameraHelper;
import helper.GalleryHelper;
import helper.uploader.UploadHelperParams;

import interfaces.LoadingRefreshClickListener;
import interfaces.RecyclerViewOnItemClickListener;

import java.io.File;

import model.DataPackages;
import model.DataSticker;
import model.WebServiceResponse;

import utility.CommonUtility;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

public class JoinDastpokhtFamilyFragment extends Fragment {

    /**
     * Each tab has three views: a FrameLayout indicator bar, a TextView label that takes clicks,
     * and a CardView holding that tab's content; updateTabs keeps all three groups in step.
     */
    private FrameLayout sendImageIndicator;
    private TextView sendImageTab;
    private CardView sendImageCard;
    private FrameLayout stickerRequestIndicator;
    private TextView stickerRequestTab;
    private CardView stickerRequestCard;
    private FrameLayout sentImagesIndicator;
    private CardView sentImagesCard;
    private TextView sentImagesTab;
    EditText phoneNumberInput;
    EditText nameInput;
    EditText addressInput;
    TextView submitButton;
    private AutoCompleteTextView cityInput;
    private RelativeLayout uploadImageLayout;
    private EditText titleInput;
    private EditText uploadPhoneInput;
    private EditText uploadNameInput;
    TextView uploadButton;
    private ProgressBar progressBar;
    private TextView progressText;
    RecyclerView stickerList;
    /**
     * Set to true only by setFilePath or setImage; validateUploadForm rejects the upload form
     * until one of them has run, even if imagePath already holds a camera path.
     */
    private boolean imageSelected = false;
    private ImageView selfiePreview;
    /**
     * One loader bound to the content layout serves every request here, so a new request's
     * startLoading takes over from any request still in progress.
     */
    LoadingHandler loadingHandler;
    /**
     * Tracks the visible tab so that clicking the tab already shown does nothing; without it,
     * clicking the sent-images tab again would fetch the list again.
     */
    StickerAction currentState;
    /**
     * File path of the selfie to upload; the camera branch of showImagePicker fills it, and so
     * does setFilePath.
     */
    String imagePath;
    /**
     * Filled by fetchPackages only when the device reports no connection before the request, then
     * passed to stopLoading as the message for the retry view.
     */
    String networkErrorMessage = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; passing true would add it twice.
        return inflater.inflate(R.layout.join_dastpokht_family_layout, container, false);

    }


    /**
     * Wires the whole screen after inflation; bindViews must run first because every listener and
     * updateTabs below use the fields it fills.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // The same string array feeds the city suggestions and isCityInList, so a suggestion
        // picked from the dropdown always passes validation.
        String[] citiesList = getResources().getStringArray(R.array.location_array);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, citiesList);
        cityInput.setAdapter(adapter);

        ((MainActivity) getActivity()).disableDrawer();

        // Starts on the request tab; currentState is set to match so the request-tab listener
        // treats it as already shown.
        updateTabs(StickerAction.REQUEST_STICKER);

        currentState = StickerAction.REQUEST_STICKER;

        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends nothing while any field is invalid; validateRequestForm has already marked
                // the first bad field.
                if (validateRequestForm()) {
                    submitStickerRequest();
                }
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This does not upload yet: fetchPackages checks the user's latest package and
                // calls uploadSelfie only for a subscription.
                if (validateUploadForm()) {
                    fetchPackages();
                }
            }
        });

        stickerRequestTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currentState != StickerAction.REQUEST_STICKER) {
                    currentState = StickerAction.REQUEST_STICKER;
                    updateTabs(StickerAction.REQUEST_STICKER);
                }
            }
        });

        sendImageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState != StickerAction.SEND_IMAGE) {
                    currentState = StickerAction.SEND_IMAGE;
                    updateTabs(StickerAction.SEND_IMAGE);
                }
            }
        });

        sentImagesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState != StickerAction.SHOW_SENT_IMAGES) {
                    currentState = StickerAction.SHOW_SENT_IMAGES;
                    updateTabs(StickerAction.SHOW_SENT_IMAGES);
                    // The list is fetched on every switch to this tab, so it shows the server's
                    // current state instead of a cached one.
                    fetchStickerList();
                }
            }
        });

        // Tapping the image area opens the camera/gallery chooser; the chosen picture reaches the
        // form through imagePath and imageSelected.
        uploadImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePicker(getActivity());
            }
        });

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so only that field gets
     * the error and the focus. The phone must have exactly 11 characters: a 10-character entry is
     * rejected the same way as an empty one.
     */
    final boolean validateUploadForm() {

        boolean validInput = false;

        // The missing-image case shows a toast because there is no text field to carry an error.
        if (!imageSelected) {
            Toast.makeText(getActivity(), getString(R.string.please_select_image), Toast.LENGTH_SHORT).show();
        } else if (titleInput.getText() == null || titleInput.getText().toString().equals("")) {
            titleInput.setError(getString(R.string.enter_value));
            titleInput.requestFocus();
        } else if (uploadPhoneInput.getText() == null || uploadPhoneInput.getText().toString().equals("") || uploadPhoneInput.getText().toString().length() != 11) {
            uploadPhoneInput.setError(getString(R.string.enter_value));
            uploadPhoneInput.requestFocus();
        } else if (uploadNameInput.getText() == null || uploadNameInput.getText().toString().equals("")) {
            uploadNameInput.setError(getString(R.string.enter_value));
            uploadNameInput.requestFocus();
        } else {
            validInput = true;
        }

        return validInput;
    }

    /**
     * Same first-failure order as validateUploadForm: phone of exactly 11 characters, name,
     * address, then city. The city must be non-empty and also match an entry of location_array
     * exactly, so a typed variant that differs only in letter case fails.
     */
    final boolean validateRequestForm() {

        boolean validInput = false;

        if (phoneNumberInput.getText() == null || phoneNumberInput.getText().toString().equals("") || phoneNumberInput.getText().toString().length() != 11) {
            phoneNumberInput.setError(getString(R.string.enter_value));
            phoneNumberInput.requestFocus();
        } else if (nameInput.getText() == null || nameInput.getText().toString().equals("")) {
            nameInput.setError(getString(R.string.enter_value));
            nameInput.requestFocus();
        } else if (addressInput.getText() == null || addressInput.getText().toString().equals("")) {
            addressInput.setError(getString(R.string.enter_value));
            addressInput.requestFocus();
        } else if (cityInput.getText() == null || cityInput.getText().toString().equals("")) {
            cityInput.setError(getString(R.string.enter_value));
            cityInput.requestFocus();
        } else if (!isCityInList(cityInput.getText().toString())) {
            cityInput.setError(getString(R.string.enter_value));
            cityInput.requestFocus();
        } else {
            validInput = true;
        }

        return validInput;
    }


    /**
     * The selected tab gets a white indicator and white label, while the other two get a gray
     * indicator and primary-colored label; only the selected tab's card is VISIBLE and the rest
     * are GONE, so no space is kept for them.
     */
    private void updateTabs(StickerAction mode) {
        switch (mode) {
            case REQUEST_STICKER:
                stickerRequestCard.setVisibility(View.VISIBLE);
                sendImageCard.setVisibility(View.GONE);
                sentImagesCard.setVisibility(View.GONE);
                stickerRequestIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
                sendImageIndicator.setBackgroundColor(getResources().getColor(R.color.colorGray));
                sentImagesIndicator.setBackgroundColor(getResources().getColor(R.color.colorGray));
                stickerRequestTab.setTextColor(Color.parseColor("#ffffff"));
                sendImageTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                sentImagesTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case SEND_IMAGE:
                stickerRequestCard.setVisibility(View.GONE);
                sendImageCard.setVisibility(View.VISIBLE);
                sentImagesCard.setVisibility(View.GONE);
                stickerRequestIndicator.setBackgroundColor(getResources().getColor(R.color.colorGray));
                sendImageIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
                sentImagesIndicator.setBackgroundColor(getResources().getColor(R.color.colorGray));
                stickerRequestTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                sendImageTab.setTextColor(Color.parseColor("#ffffff"));
                sentImagesTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case SHOW_SENT_IMAGES:
                stickerRequestCard.setVisibility(View.GONE);
                sendImageCard.setVisibility(View.GONE);
                sentImagesCard.setVisibility(View.VISIBLE);
                stickerRequestIndicator.setBackgroundColor(getResources().getColor(R.color.colorGray));
                sendImageIndicator.setBackgroundColor(getResources().getColor(R.color.colorGray));
                sentImagesIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
                stickerRequestTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                sendImageTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                sentImagesTab.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
    }

    /**
     * Looks up every view once and keeps it in fields; all other methods assume this has run, and
     * a missing id in the layout would leave a field null.
     */
    private void bindViews(View view) {
        stickerRequestCard = (CardView) view.findViewById(R.id.sticker_request_card);
        sendImageCard = (CardView) view.findViewById(R.id.send_image_card);
        sentImagesCard = (CardView) view.findViewById(R.id.sent_images_card);

        sentImagesTab = (TextView) view.findViewById(R.id.sent_images_tab);
        sendImageTab = (TextView) view.findViewById(R.id.send_image_tab);
        stickerRequestTab = (TextView) view.findViewById(R.id.sticker_request_tab);

        sentImagesIndicator = (FrameLayout) view.findViewById(R.id.sent_images_indicator);
        sendImageIndicator = (FrameLayout) view.findViewById(R.id.send_image_indicator);
        stickerRequestIndicator = (FrameLayout) view.findViewById(R.id.sticker_request_indicator);

        phoneNumberInput = (EditText)view. findViewById(R.id.phone_number);
        nameInput = (EditText) view.findViewById(R.id.name);
        addressInput = (EditText) view.findViewById(R.id.address);
        submitButton = (TextView) view.findViewById(R.id.submit_button);
        cityInput = (AutoCompleteTextView) view.findViewById(R.id.city);
        uploadImageLayout = (RelativeLayout) view.findViewById(R.id.upload_image);
        titleInput = (EditText) view.findViewById(R.id.title);
        uploadPhoneInput = (EditText) view.findViewById(R.id.upload_phone_number);
        uploadNameInput = (EditText) view.findViewById(R.id.upload_name);
        uploadButton = (TextView) view.findViewById(R.id.upload_button);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressText = (TextView) view.findViewById(R.id.progress_text);
        stickerList = (RecyclerView) view.findViewById(R.id.sticker_list);
        selfiePreview = (ImageView) view.findViewById(R.id.selfie_preview);
        // The loader works on the content_layout view and is placed at the bottom.
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id
                .content_layout), Gravity.BOTTOM);

    }


    /**
     * Stores a new selfie path and shows its preview; setting imageSelected here is what lets
     * validateUploadForm pass the image check.
     */
    public void setFilePath(String path) {
        this.imagePath = path;
        imageSelected = true;
        setImage();
    }

    /**
     * Decodes the file at imagePath and shows it at half width and half height: a 4000x3000 photo
     * is previewed at 2000x1500, with integer division dropping any odd pixel. If the file does
     * not exist, the preview is left unchanged, yet imageSelected is still set to true.
     */
    public void setImage() {
        imageSelected = true;
        File file = new File(imagePath);
        if (file.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(myBitmap, myBitmap.getWidth() / 2, myBitmap.getHeight() / 2, true);
            selfiePreview.setImageBitmap(scaledBitmap);
        }
    }

    /**
     * Opens the media chooser, asks for storage permissions only after a media type is picked, and
     * then starts the camera or gallery. Only the camera branch assigns imagePath here; the
     * gallery branch just starts the selection.
     */
    private void showImagePicker(final Activity activity) {
        final String[] permissions;

        // READ_EXTERNAL_STORAGE is only requested from Jelly Bean on
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE};

        new DialogUploadImage(activity, new DialogUploadImage.OnItemClickListener() {
            @Override
            public void onGetMediaClickListener(final DialogUploadImage.MediaTypes mediaType) {
                new PermissionHandler().checkPermission(getActivity(), permissions,
                        new PermissionHandler.OnPermissionResponse() {
                            @Override
                            public void onPermissionGranted() {

                                switch (mediaType) {
                                    case GetImageFromCamera:
                                        // imageSelected stays false at this point, so the upload
                                        // form is not valid until setImage or setFilePath runs for
                                        // this path.
                                        imagePath = CameraHelper.captureImage(activity, 131);
                                        break;
                                    case GetImageFromGallery:
                                        GalleryHelper.selectImage(activity, 130);
                                        break;
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                // On denial nothing is started and imagePath keeps its previous
                                // value.
                                Toast.makeText(getActivity(), getResources().getString(R.string.fail_in_permission),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        }).show();
    }




    /**
     * POSTs the request form built from the current field values. The submit button is disabled in
     * onStart and enabled again on both success and error, which blocks double submission while a
     * request is pending.
     */
    final void submitStickerRequest() {
        new WebService<WebServiceResponse>(getActivity(), Request.Method.POST, "http://api.example:4005/api/extended/test/v1/sticker_request/",
                WebServiceType.WEBSERVICE_RESPONSE,
                new OnRequestStateChange<WebServiceResponse>() {
                    @Override
                    public void onResponse(WebServiceResponse response) {
                        handleSubmitResponse(response);
                    }

                    @Override
                    public void onStart() {
                        loadingHandler.startLoading();
                        Toast.makeText(getActivity(),getResources().getString(R.string.please_wait),Toast.LENGTH_LONG).show();
                        submitButton.setEnabled(false);
                    }

                    // Only phone, name and address are cleared after success; the city field keeps
                    // its value for the next request.
                    public void handleSubmitResponse(WebServiceResponse response)
                    {
                        loadingHandler.endLoading();
                        submitButton.setEnabled(true);
                        phoneNumberInput.setText("");
                        nameInput.setText("");
                        addressInput.setText("");

                    }

                    @Override
                    public void onError(VolleyError error) {
                        submitButton.setEnabled(true);
                        error.printStackTrace();
                        // The retry calls submitStickerRequest directly, so it resends whatever
                        // the fields hold at that moment without running validateRequestForm.
                        loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                            @Override
                            public void onRefreshClickedListener() {
                                submitStickerRequest();
                            }
                        });
                        // errors without a server response (e.g. no connection) carry no status code
                        if (error.networkResponse != null) {
                            // The status code is handed to WebServiceErrorHandler, which decides
                            // whether to show the dialog; pressing its button logs the user out of
                            // the app.
                            WebServiceErrorHandler errorHandler = new WebServiceErrorHandler();


                            errorHandler.onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized,
                                    error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                                        @Override
                                        public void onDialogClickListener() {
                                            App.logOutFromApp(getActivity());
                                        }
                                    });
                        }
                    }
                })
                .addParams("user_id", CommonUtility.getUserId())
                .addParams("phone_number", phoneNumberInput.getText().toString())
                .addParams("name", nameInput.getText().toString())
                .addParams("city", cityInput.getText().toString())
                .addParams("address", addressInput.getText().toString())
                .start();
    }


    /**
     * Runs the upload form validation again, because fetchPackages calls this only after a network
     * round trip and the fields or image may have changed in the meantime. The selfie file is
     * posted to an endpoint whose path ends with the user id, along with the title, phone and name
     * fields; progressBar and progressText show the upload progress.
     */
    final void uploadSelfie() {

        if (validateUploadForm()) {

            // Disabled before the upload starts and enabled again in both onResponse and onError,
            // so a second tap cannot start a parallel upload.
            uploadButton.setEnabled(false);

            UploadHelperParams uploader = new UploadHelperParams<WebServiceResponse>(getActivity(),
                    "http://api.example:4005/api/extended/test/v1/upload_sticker_selfie/" + CommonUtility.getUserId(), WebServiceType.WEBSERVICE_RESPONSE,
                    imagePath,
                    new UploadHelperParams.UploadListener<WebServiceResponse>() {
                        @Override
                        public void onResponse(WebServiceResponse response) {
                            handleUploadResponse(response);
                        }

                        public void handleUploadResponse(WebServiceResponse response) {

                            Toast.makeText(getActivity(), getResources().getString(R.string.please_wait), Toast.LENGTH_LONG).show();
                            uploadButton.setEnabled(true);
                            // After a successful upload the screen moves to the sent-images tab,
                            // and currentState is updated too so a later click on that tab is not
                            // ignored.
                            currentState = StickerAction.SHOW_SENT_IMAGES;
                            updateTabs(StickerAction.SHOW_SENT_IMAGES);
                            fetchStickerList();

                        }

                        @Override
                        public void onError(Exception e) {
                            // An upload error only re-enables the button and prints the stack
                            // trace; the user gets no toast, and the form keeps its values for
                            // another try.
                            uploadButton.setEnabled(true);
                            e.printStackTrace();
                        }
                    });
            uploader.addParams("title", titleInput.getText().toString())
                    .addParams("phone_number", uploadPhoneInput.getText().toString())
                    .addParams("name", uploadNameInput.getText().toString())
                    .setProgress(progressBar, progressText)
                    .start();
        }

    }


    /**
     * POSTs the user's phone number and id, parses result into DataSticker, and builds a new
     * adapter every time, so each call fully replaces the list. Note that the id key here is
     * userId, not the user_id used by the other requests.
     */
    final void fetchStickerList() {


        new WebService<WebServiceResponse>(getActivity(), Request.Method.POST, "http://api.example:4005/api/extended/test/v1/get_sticker_list/",
                WebServiceType.WEBSERVICE_RESPONSE,
                new OnRequestStateChange<WebServiceResponse>() {
                    @Override
                    public void onResponse(WebServiceResponse response) {

                        handleStickerList(response);
                    }

                    @Override
                    public void onStart() {
                        loadingHandler.startLoading();

                    }

                    public void handleStickerList(WebServiceResponse response) {

                        loadingHandler.endLoading();
                        final DataSticker sticker = new Gson().fromJson(response.result, new TypeToken<DataSticker>() {
                        }.getType());

                        // A click on a row removes that sticker: the position is mapped back to
                        // its form_id in the same sticker.stickers list that the adapter was built
                        // from.
                        RecyclerView.Adapter adapter = new DastpokhtFamilyImageAdapter(getActivity(), sticker.stickers,
                                new RecyclerViewOnItemClickListener() {
                                    @Override
                                    public void onItemClickListener(int position) {
                                        removeSelfie(sticker.stickers.get(position).form_id);
                                    }
                                });

                        // The layout manager and animator are set again on every fetch; that is
                        // harmless because the adapter is replaced in the same step.
                        stickerList.setHasFixedSize(true);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
                                LinearLayoutManager.VERTICAL, false);
                        stickerList.setLayoutManager(mLayoutManager);
                        stickerList.setItemAnimator(new DefaultItemAnimator());

                        stickerList.setAdapter(adapter);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                            @Override
                            public void onRefreshClickedListener() {
                                fetchStickerList();
                            }
                        });
                        if (error.networkResponse != null) {
                            WebServiceErrorHandler errorHandler = new WebServiceErrorHandler();
                            errorHandler.onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized,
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
                .addParams("userId", CommonUtility.getUserId())

                .start();
    }

    /**
     * POSTs the user id, phone and the selfie's id, and reloads the list after success, so the
     * deleted row disappears only once the server has confirmed it.
     */
    private void removeSelfie(String selfieId) {
        new WebService<WebServiceResponse>(getActivity(), Request.Method.POST,
                "http://api.example:4005/api/extended/test/v1/remove_selfie/",
                WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange<WebServiceResponse>() {
            @Override
            public void onResponse(WebServiceResponse response) {
                handleRemoveResponse(response);
            }

            @Override
            public void onStart() {
                loadingHandler.startLoading();
            }

            public void handleRemoveResponse(WebServiceResponse response) {
                loadingHandler.endLoading();
                fetchStickerList();
            }

            @Override
            public void onError(VolleyError error) {
                loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                    @Override
                    public void onRefreshClickedListener() {
                        // The retry sends the same selfieId again, since it is captured by this
                        // callback.
                        removeSelfie(selfieId);
                    }
                });
                if (error.networkResponse != null) {
                    WebServiceErrorHandler errorHandler = new WebServiceErrorHandler();
                    errorHandler.onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized,
                            error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                                @Override
                                public void onDialogClickListener() {
                                    App.logOutFromApp(getActivity());
                                }
                            });
                }
            }
        })
                .addParams("user_id", CommonUtility.getUserId())
                .addParams("phone_number", CommonUtility.getUserPhonNumber())
                .addParams("selfie_id", selfieId)
                .start();
    }

    /**
     * Checks the user's subscription packages before an upload. Reading the connection state
     * before the request lets a failure show the no-internet message instead of a generic one. The
     * request carries a certificate and authorization built from the user id, verification code
     * and salt.
     */
    final void fetchPackages() {

        if (!AppConfig.isNetworkConnected(getActivity())) {
            networkErrorMessage = getResources().getString(R.string.internet_connection_error);
        }

        new WebService<WebServiceResponse>(getActivity(), Request.Method.POST, "https://api.example:4000/get_user_packages",
                WebServiceType.WEBSERVICE_RESPONSE,
                new OnRequestStateChange<WebServiceResponse>() {
                    @Override
                    public void onResponse(WebServiceResponse response) {
                        handlePackagesResponse(response);
                    }

                    @Override
                    public void onStart() {

                        loadingHandler.startLoading();
                    }

                    public void handlePackagesResponse(WebServiceResponse response) {
                        try {

                            // Loading ends before parsing, so a parse failure in the try block
                            // still leaves the loader closed.
                            loadingHandler.endLoading();
                            final DataPackages packages = new Gson().fromJson(response.result,
                                    new TypeToken<DataPackages>() {
                                    }.getType());
                            // only an active subscription as the latest package allows uploading
                            int purchaseCount = packages.purchasePackages.size();
                            // Only the last entry counts: with three packages, index 2 decides. An
                            // empty list makes get(-1) throw; that exception, like a null result,
                            // is caught below and only printed, so neither the upload nor the
                            // toast happens.
                            if (packages.purchasePackages.get(purchaseCount - 1).type.equals("subscription"))
                                uploadSelfie();
                            else {
                                Toast.makeText(getActivity(), getString(R.string.active_package_expire_sticker), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                        // Unlike the other requests, this one passes networkErrorMessage to
                        // stopLoading, so the retry view can state that the connection is missing.
                        loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                            @Override
                            public void onRefreshClickedListener() {
                                fetchPackages();
                            }
                        }, networkErrorMessage);
                        Log.i("LOG", "SERVER_ERROR");
                        if (error.networkResponse != null) {
                            WebServiceErrorHandler errorHandler = new WebServiceErrorHandler();
                            errorHandler.onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized,
                                    error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
                                        @Override
                                        public void onDialogClickListener() {
                                            App.logOutFromApp(getActivity());
                                        }
                                    });
                        }

                    }
                })
                .addParams("packageType", "subscription")
                .addCertificate(CommonUtility.getCertificate())
                .setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt())
                .start();
    }

    /**
     * Linear scan over location_array with exact, case-sensitive equals; it returns true on the
     * first match and false for an empty array or no match.
     */
    private Boolean isCityInList(String city) {
        Boolean rval = false;
        String[] citiesList = getResources().getStringArray(R.array.location_array);

        for (String s : citiesList) {
            if (s.equals(city)) {
                rval = true;
                break;
            } else {
                rval = false;
            }
        }
        return rval;
    }


}
