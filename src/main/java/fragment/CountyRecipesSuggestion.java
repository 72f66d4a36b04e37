/*
 * Runs a two-tab screen. One tab is a form for submitting a county recipe with a photo, and the
 * other lists the recipes the user has already sent. onViewCreated first binds the views through
 * initViews and then attaches listeners. updateTabs swaps which layout is visible, and when the
 * sent tab is chosen it fetches the list through loadRecipeList, whose handler builds the adapter.
 * Tapping a list item calls removeRecipe, which reloads the list once the server replies. The
 * image state in imagePath and imageSelected is filled by the picker dialog or by the public
 * setFilePath and setImage methods. validateForm and submitRecipe read that state, and
 * handleSubmitResponse clears it after a successful upload.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.App;

import activity.MainActivity;

import adapter.DastpokhtCountyRecipesImageAdapter;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import model.DataCountyRecipe;
import model.WebServiceResponse;

import utility.CommonUtility;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

public class CountyRecipesSuggestion extends Fragment {
    private LinearLayout newItemLayout, sentItemsLayout;

    private TextView sentItemsTab, newItemTab;

    private FrameLayout sentItemsBackground, newItemBackground;

    /**
     * Holds the selected tab so the tab click handlers can skip a repeat tap on the active tab.
     * Without this check, every tap on the sent tab would fetch the list again.
     */
    ListFilter currentTab;
    EditText titleInput, descriptionInput, foodHistoryInput, ingredientInput, howToCookInput;

    AutoCompleteTextView countyInput;

    private EditText cityInput;

    ImageView imagePreview;

    TextView submitButton;

    LoadingHandler loadingHandler;

    RecyclerView recipeList;

    /**
     * Path of the picked or captured image file. The upload in submitRecipe sends this file, and
     * it is reset to null after a successful submit.
     */
    String imagePath;
    /**
     * Set as soon as the picker dialog opens or a path arrives. It is never enough on its own,
     * because validateForm also requires a non-empty imagePath.
     */
    boolean imageSelected = false;

    private RelativeLayout photoButton;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.view_county_recipe, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before anything below, since every later line and listener dereferences the
        // fields that initViews assigns.
        initViews(view);

        // The suggestions come from the same R.array.counties that isCountyValid checks, so every
        // suggestion the user can pick passes validation.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.counties));
        countyInput.setAdapter(adapter);

        ((MainActivity) getActivity()).disableDrawer();

        // Starts on the form tab; the NEW_ITEM branch of updateTabs does not contact the server.
        updateTabs(ListFilter.NEW_ITEM);

        currentTab = ListFilter.NEW_ITEM;

        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        newItemTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab != ListFilter.NEW_ITEM) {
                    currentTab = ListFilter.NEW_ITEM;
                    updateTabs(currentTab);
                }
            }
        });

        sentItemsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the sent tab goes through updateTabs, which starts a network fetch
                // of the list.
                if (currentTab != ListFilter.SENT_ITEMS) {
                    currentTab = ListFilter.SENT_ITEMS;
                    updateTabs(currentTab);
                }
            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageDialog(getActivity());
                // Marked before the user has chosen anything. If the dialog is dismissed,
                // validation still fails on the empty imagePath check.
                imageSelected = true;
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validateForm reports only the first failing field, so one tap surfaces one
                // problem.
                if (validateForm()) {
                    submitRecipe();
                }
            }
        });
    }

    /**
     * Applies the highlighted colours to the chosen tab and the plain colours to the other, then
     * shows only that tab's layout.
     */
    private void updateTabs(ListFilter pageId) {
        switch (pageId) {
            case NEW_ITEM:
                newItemTab.setTextColor(Color.parseColor("#ffffff"));
                sentItemsTab.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                newItemBackground.setBackgroundColor(Color.parseColor("#ffffff"));
                sentItemsBackground.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                newItemLayout.setVisibility(View.VISIBLE);
                sentItemsLayout.setVisibility(View.GONE);
                break;
            case SENT_ITEMS:
                newItemTab.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                sentItemsTab.setTextColor(Color.parseColor("#ffffff"));
                newItemBackground.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                sentItemsBackground.setBackgroundColor(Color.parseColor("#ffffff"));
                newItemLayout.setVisibility(View.GONE);
                sentItemsLayout.setVisibility(View.VISIBLE);

                // Runs on every switch to this tab, including the switch that handleSubmitResponse
                // makes after a successful upload, so the new recipe shows up without a manual
                // refresh.
                loadRecipeList();

                break;
        }
    }

    private void initViews(View view) {
        newItemLayout = (LinearLayout) view.findViewById(R.id.new_item_layout);
        sentItemsLayout = (LinearLayout) view.findViewById(R.id.sent_items_layout);
        sentItemsTab = (TextView) view.findViewById(R.id.sent_items_tab);
        newItemTab = (TextView) view.findViewById(R.id.new_item_tab);
        sentItemsBackground = (FrameLayout) view.findViewById(R.id.sent_items_tab_background);
        newItemBackground = (FrameLayout) view.findViewById(R.id.new_item_tab_background);

        titleInput = (EditText) view.findViewById(R.id.title_input);
        descriptionInput = (EditText) view.findViewById(R.id.description_input);
        foodHistoryInput = (EditText) view.findViewById(R.id.food_history_input);
        ingredientInput = (EditText) view.findViewById(R.id.ingredient_input);
        howToCookInput = (EditText) view.findViewById(R.id.how_to_cook_input);
        cityInput = (EditText) view.findViewById(R.id.city_input);

        submitButton = (TextView) view.findViewById(R.id.submit_button);
        countyInput = (AutoCompleteTextView) view.findViewById(R.id.county_input);

        // Assigns submitButton again with the same lookup as above; the result is unchanged.
        submitButton = (TextView) view.findViewById(R.id.submit_button);
        photoButton = (RelativeLayout) view.findViewById(R.id.photo_button);
        imagePreview = (ImageView) view.findViewById(R.id.image_preview);

        // One loading indicator, anchored at the bottom of loading_layout, is shared by the
        // upload, the list fetch and the removal.
        loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.loading_layout), Gravity.BOTTOM);

        recipeList = (RecyclerView) view.findViewById(R.id.recipe_list);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, which gets an error and
     * focus. For example, with a title and an empty description, only the description is flagged
     * and false is returned. cityInput is not checked, so the city may be sent empty.
     */
    final boolean validateForm() {
        Boolean result = false;
        if (titleInput.getText() == null || titleInput.getText().toString().equals("")) {
            titleInput.setError(getString(R.string.empty_input_alert));
            titleInput.requestFocus();
        } else if (descriptionInput.getText() == null || descriptionInput.getText().toString().equals("")) {
            descriptionInput.setError(getString(R.string.empty_input_alert));
            descriptionInput.requestFocus();
        } else if (foodHistoryInput.getText() == null || foodHistoryInput.getText().toString().equals("")) {
            foodHistoryInput.setError(getString(R.string.empty_input_alert));
            foodHistoryInput.requestFocus();
        } else if (ingredientInput.getText() == null || ingredientInput.getText().toString().equals("")) {
            ingredientInput.setError(getString(R.string.empty_input_alert));
            ingredientInput.requestFocus();
        } else if (howToCookInput.getText() == null || howToCookInput.getText().toString().equals("")) {
            howToCookInput.setError(getString(R.string.empty_input_alert));
            howToCookInput.requestFocus();
        } else if (countyInput.getText() == null || countyInput.getText().toString().equals("")) {
            countyInput.setError(getString(R.string.empty_input_alert));
            countyInput.requestFocus();
        } else if (!isCountyValid(countyInput.getText().toString())) {
            countyInput.setError(getString(R.string.empty_input_alert));
            countyInput.requestFocus();
        } else if (!imageSelected || imagePath == null || imagePath.equals("")) {
            Toast.makeText(getActivity(), getString(R.string.image_not_selected_alert), Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Public entry for a caller that receives a file path later, such as the gallery result. The
     * path and flag are stored even when the file is missing or cannot be decoded; in those cases
     * the preview is left unchanged.
     */
    public void setFilePath(String path) {
        this.imagePath = path;
        imageSelected = true;
        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            if (bitmap == null) return;
            // The preview is half size in each dimension using integer division, so a 1001x750
            // image becomes 500x375.
            Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            imagePreview.setImageBitmap(bitmap2);
        }
    }

    /**
     * Same preview logic as setFilePath, but it uses the imagePath already stored by the camera
     * branch. imagePath must be non-null, since new File(null) throws NullPointerException.
     */
    public void setImage() {
        imageSelected = true;
        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            if (bitmap == null) return;
            Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            imagePreview.setImageBitmap(bitmap2);
        }
    }

    private void showImageDialog(final Activity activity) {
        final String[] permission;
        // Always two entries. From API 16, when the read storage permission was introduced, both
        // read and write are requested; below that, the write permission fills both slots.
        permission = new String[2];
        permission[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 16) {
            permission[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            permission[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }

        final DialogUploadImage profileImageUploadDialog =
                new DialogUploadImage(activity, new DialogUploadImage.OnItemClickListener() {
                    @Override
                    public void onGetMediaClickListener(final DialogUploadImage.MediaTypes types) {
                        // Permission is checked each time the user picks a source. Nothing happens
                        // without a grant, apart from the denial toast.
                        new PermissionHandler().checkPermission(getActivity(), permission,

                                new PermissionHandler.OnPermissionResponse() {
                                    @Override
                                    public void onPermissionGranted() {
                                        switch (types) {
                                            case GetImageFromCamera:
                                                // captureImage returns the target path right away,
                                                // and it is stored so that setImage can later load
                                                // the captured file.
                                                imagePath = CameraHelper.captureImage(activity, 121);
                                                break;

                                            case GetImageFromGallery:
                                                // The gallery branch stores no path here; the path
                                                // has to come back later through setFilePath.
                                                GalleryHelper.selectImage(activity, 120);
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onPermissionDenied() {
                                        Toast.makeText(getActivity(),
                                                getResources().getString(R.string.permissionDeniedAlert), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });

        profileImageUploadDialog.show();
    }

    /**
     * A null path only resets the flag and shows no message. Otherwise the button stays disabled
     * until the upload listener reports a response or an error, which blocks duplicate
     * submissions.
     */
    final void submitRecipe() {
        if (imagePath == null) {
            imageSelected = false;
        } else {
            submitButton.setEnabled(false);
            loadingHandler.startLoading();
            // The target URL ends with the current user id, and the reply is parsed into
            // WebServiceResponse through the TypeToken.
            UploadHelperParams<WebServiceResponse> imageUploaderHelper =
                    new UploadHelperParams<WebServiceResponse>
                            (getActivity(), "http://recipe-service.example:4005/api/extended/test/v1/send_recipe/" + CommonUtility.getUserId(),
                                    new TypeToken<WebServiceResponse>() {
                                    }.getType(),
                                    imagePath, new UploadHelperParams.UploadListener<WebServiceResponse>() {
                                @Override
                                public void onResponse(WebServiceResponse response) {
                                    handleSubmitResponse(response);
                                }

                                @Override
                                public void onError(Exception error) {
                                    loadingHandler.endLoading();
                                    submitButton.setEnabled(true);
                                }
                            });

            // Each form field is added as a named parameter. start() is chained last, so every
            // parameter is set before the request begins.
            imageUploaderHelper.addParams("phone_number", CommonUtility.getUserPhonNumber())
                    .addParams("title", titleInput.getText().toString())
                    .addParams("description", descriptionInput.getText().toString())
                    .addParams("food_history", foodHistoryInput.getText().toString())
                    .addParams("ingredient", ingredientInput.getText().toString())
                    .addParams("how_to_cook", howToCookInput.getText().toString())
                    .addParams("city", cityInput.getText().toString())
                    .addParams("county", countyInput.getText().toString()).start();
        }
    }

    /**
     * The isAdded guard drops replies that arrive after the fragment has been detached, since
     * getResources and getActivity would then fail. The button is re-enabled before the status
     * check, so a status other than 200 simply leaves the form filled in for another try.
     */
    public void handleSubmitResponse(WebServiceResponse response) {
        if (!isAdded()) return;
        loadingHandler.endLoading();
        submitButton.setEnabled(true);

        switch (response.statusCode) {
            case 200:
                Toast.makeText(getActivity(), getResources().getString(R.string.submit_recipe_success_alert), Toast.LENGTH_LONG).show();

                // Set before updateTabs so the tab listeners see the sent tab as already active.
                currentTab = ListFilter.SENT_ITEMS;

                titleInput.setText("");
                descriptionInput.setText("");
                foodHistoryInput.setText("");
                ingredientInput.setText("");
                howToCookInput.setText("");
                countyInput.setText("");
                // Resource id 0 clears the preview. Setting imagePath to null means the next
                // submit needs a new image even though imageSelected stays true.
                imagePreview.setImageResource(0);
                imagePath = null;

                updateTabs(ListFilter.SENT_ITEMS);
                break;
        }
    }

    /**
     * Posts the user id, the type IMAGE and the phone number. On failure, the loading view offers
     * a retry that calls this method again, and the HTTP status goes to the shared error handler,
     * whose dialog button logs the user out.
     */
    final void loadRecipeList() {
        new WebService<WebServiceResponse>(getActivity(),
                Request.Method.POST, "http://recipe-service.example:4005/api/extended/test/v1/get_recipe_list/",
                WebServiceType.WEBSERVICE_RESPONSE,

                new OnRequestStateChange<WebServiceResponse>() {
                    @Override
                    public void onStart() {
                        loadingHandler.startLoading();
                    }

                    @Override
                    public void onResponse(WebServiceResponse response) {
                        handleRecipeListResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                            @Override
                            public void onRefreshClickedListener() {
                                loadRecipeList();
                            }
                        });
                        new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized, error.networkResponse.statusCode,
                                new DialogUnAuthorized.DialogButtonClickListener() {
                                    @Override
                                    public void onDialogClickListener() {
                                        App.logOutFromApp(getActivity());
                                    }
                                });
                    }
                })
                .addParams("userId", CommonUtility.getUserId())
                .addParams("type", "IMAGE")
                .addParams("phone_number", CommonUtility.getUserPhonNumber()).start();
    }

    /**
     * Stops the loading view before parsing so it ends even if parsing fails. response.result is
     * parsed into DataCountyRecipe, and the adapter and layout manager are rebuilt on every call.
     * Any exception, such as malformed JSON or a null list, is printed, and the RecyclerView keeps
     * whatever adapter it had.
     */
    public void handleRecipeListResponse(WebServiceResponse response) {
        try {
            loadingHandler.endLoading();

            final DataCountyRecipe recipe = new Gson().fromJson(response.result, new TypeToken<DataCountyRecipe>() {
            }.getType());

            DastpokhtCountyRecipesImageAdapter imageAdapter = new DastpokhtCountyRecipesImageAdapter(getActivity(), recipe.countyRecipes, new RecyclerViewOnItemClickListener() {
                @Override
                public void onItemClickListener(int i) {
                    // The clicked position indexes the same countyRecipes list the adapter shows,
                    // and that entry's form_id is sent for removal right away with no
                    // confirmation.
                    removeRecipe(recipe.countyRecipes.get(i).form_id);
                }
            });
            // Fixed size tells RecyclerView that item changes do not resize the list view itself,
            // which avoids extra layout passes.
            recipeList.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recipeList.setLayoutManager(layoutManager);
            recipeList.setItemAnimator(new DefaultItemAnimator());
            recipeList.setAdapter(imageAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The user id key here is user_id, while loadRecipeList sends userId. On failure, the retry
     * button reloads the list instead of repeating the removal.
     */
    private void removeRecipe(String recipeId) {
        new WebService<WebServiceResponse>(getActivity(),
                Request.Method.POST, "http://recipe-service.example:4005/api/extended/test/v1/remove_recipe/",
                WebServiceType.WEBSERVICE_RESPONSE,

                new OnRequestStateChange<WebServiceResponse>() {
                    @Override
                    public void onStart() {
                        loadingHandler.startLoading();
                    }

                    @Override
                    public void onResponse(WebServiceResponse response) {
                        handleRemoveResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        loadingHandler.stopLoading(new LoadingRefreshClickListener() {
                            @Override
                            public void onRefreshClickedListener() {
                                loadRecipeList();
                            }
                        });
                        new WebServiceErrorHandler().onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized, error.networkResponse.statusCode,
                                new DialogUnAuthorized.DialogButtonClickListener() {
                                    @Override
                                    public void onDialogClickListener() {
                                        App.logOutFromApp(getActivity());
                                    }
                                });
                    }
                })
                .addParams("user_id", CommonUtility.getUserId())
                .addParams("recipe_id", recipeId)
                .addParams("phone_number", CommonUtility.getUserPhonNumber()).start();
    }

    /**
     * The status code is not checked; the list is always fetched again, so the screen matches
     * whatever the server now holds.
     */
    public void handleRemoveResponse(WebServiceResponse response) {
        loadingHandler.endLoading();

        loadRecipeList();
    }

    /**
     * Scans the same county array used by the autocomplete and returns true on the first exact
     * match. An empty array or any value not in the array gives false.
     */
    private Boolean isCountyValid(String county) {
        Boolean result = false;
        String[] counties = getResources().getStringArray(R.array.counties);

        for (String item : counties) {
            if (item.equals(county)) {
                result = true;
                break;
            }
            result = false;
        }
        return result;
    }
}
