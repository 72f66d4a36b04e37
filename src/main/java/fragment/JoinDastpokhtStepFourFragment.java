/*
 * Final step of the join form: it collects a description and an image file, uploads the file, and
 * then posts the whole form as JSON. The form model arrives through the newInstance arguments and
 * is filled in further here, because the upload's reply supplies filePath and fileDescription
 * before submitJoinDastpokht turns every field into JSON. Control runs from the submit click to
 * validateInputs, uploadFile, the upload listener, submitJoinDastpokht, and finally a success
 * handler that returns to MainFragment. The file is chosen outside this fragment: pickFile starts
 * the picker from the activity, and setFilePath must be called with the result before validation
 * can pass.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.App;
import activity.MainActivity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dialog.DialogUnAuthorized;

import handler.LoadingHandler;
import handler.PermissionHandler;

import helper.uploader.UploadHelperParams;

import interfaces.LoadingRefreshClickListener;

import java.io.File;

import model.DataUpload;
import model.JoinDastpokht;
import model.WebServiceResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.CommonUtility;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceErrorHandler;
import webservice.WebServiceType;

public class JoinDastpokhtStepFourFragment extends Fragment
{
	private TextView titleText;
	private LinearLayout filePickerLayout;
	private EditText descriptionEditText;
	private ProgressBar uploadProgressBar;
	private TextView uploadProgressText;
	private TextView filePathText;
	private TextView submitButton;
	/**
	 * Set only by setFilePath, together with filePath, so validateInputs can rely on it to keep a
	 * null path from reaching uploadFile.
	 */
	private boolean filePicked=false;

	/**
	 * Created in bindViews. It shows progress for the final JSON submission, and on failure it
	 * carries a refresh action that retries submitJoinDastpokht.
	 */
	LoadingHandler loadingHandler;

	//Model which will be sent to server
	JoinDastpokht joinDastpokht;

	/**
	 * Local path of the chosen file. setFilePath writes it and the submit click reads it.
	 */
	String filePath;

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment JoinDastpokhtStepFourFragment.
	 */
	public static JoinDastpokhtStepFourFragment newInstance(JoinDastpokht joinDastpokht) {
		// Stores the model in the arguments bundle under JOIN_DASTPOKHT so onCreate can read it
		// back, including after the framework recreates the fragment.
		JoinDastpokhtStepFourFragment fragment = new JoinDastpokhtStepFourFragment();
		Bundle args = new Bundle();
		args.putSerializable("JOIN_DASTPOKHT", joinDastpokht);
		fragment.setArguments(args);
		return fragment;
	}

	public JoinDastpokhtStepFourFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			joinDastpokht = (JoinDastpokht) getArguments().getSerializable("JOIN_DASTPOKHT");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		return inflater.inflate(R.layout.fragment_join_dastpokht_step_four, container, false);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);

		//Disable DrawLayout
		((MainActivity) getActivity()).disableDrawer();

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The upload starts only when both the description and a picked file pass
				// validation; the form POST happens later, from the upload's reply.
				if (validateInputs())
				{
					uploadFile(filePath);
				}
			}
		});

		filePickerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both slots are always filled. READ_EXTERNAL_STORAGE exists only from API 16
				// (Jelly Bean), so older devices request WRITE_EXTERNAL_STORAGE twice instead.
				String[] requiredPermission = new String[2];
				requiredPermission[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					requiredPermission[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
				} else {
					requiredPermission[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
				}
				// The picker opens only after the permissions are granted. A denial only shows a
				// toast and leaves filePicked unchanged.
				new PermissionHandler().checkPermission(getActivity(), requiredPermission, new PermissionHandler.OnPermissionResponse() {
					@Override
					public void onPermissionGranted() {
						pickFile();
					}

					@Override
					public void onPermissionDenied() {
						Toast.makeText(getActivity(), getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * Records the chosen file and shows its path on screen. It writes to filePathText, so it must
	 * run after onViewCreated has bound the views.
	 */
	public void setFilePath(String filePath)
	{
		String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		this.filePath=filePath;
		filePicked=true;
		filePathText.setText(this.filePath);
	}

	/**
	 * Must run before the listeners in onViewCreated are attached, because those listeners and the
	 * upload and submit code all read these fields.
	 */
	private void bindViews(View view)
	{
		this.titleText=(TextView)view.findViewById(R.id.next_button);
		this.filePickerLayout=(LinearLayout)view.findViewById(R.id.file_picker_layout);
		this.descriptionEditText=(EditText)view.findViewById(R.id.description_edittext);
		this.uploadProgressBar=(ProgressBar)view.findViewById(R.id.upload_progress_bar);
		this.uploadProgressText=(TextView)view.findViewById(R.id.upload_progress_text);
		this.filePathText=(TextView)view.findViewById(R.id.file_path_textview);
		this.submitButton=(TextView)view.findViewById(R.id.header_text);

		loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.loading_panel), Gravity.BOTTOM);
	}

	/**
	 * Checks the description first and the file second, and reports only the first problem: an
	 * empty description gets an inline error and focus, and otherwise a missing file shows a
	 * toast. Returns true only when both are present.
	 */
	final boolean validateInputs()
	{
		boolean isValid=true;

		if (descriptionEditText.getText()==null || descriptionEditText.getText().toString().equals(""))
		{
			isValid=false;
			descriptionEditText.setError(getString(R.string.inValid));
			descriptionEditText.requestFocus();
		}
		else if (!filePicked)
		{
			isValid=false;
			Toast.makeText(getActivity(), getString(R.string.description_Can_not_empty), Toast.LENGTH_SHORT).show();
		}



		return isValid;
	}

	/**
	 * Launches the picker through the activity, so the result for request code 110 goes to the
	 * activity's onActivityResult and not to this fragment. If no app handles ACTION_PICK, the
	 * exception is only logged and the user sees nothing.
	 */
	final void pickFile()
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/jpg/jpeg/png");//user need to pick jpg,jpeg,png
		try {
			getActivity().startActivityForResult(intent, 110);
		} catch (ActivityNotFoundException ex) {
			Log.e("tag", "No activity can handle picking a file. Showing alternatives.");
		}
	}


	/**
	 * Accepts files from 1 byte up to 10,000,000 bytes. File.length() returns 0 for a missing
	 * file, so that case is rejected too. For example, a 12,000,000-byte image shows the
	 * Invalid_file_size toast and nothing is sent. The upload path ends with the current user id,
	 * and the request carries the description and phone number alongside the file, with progress
	 * drawn into uploadProgressBar and uploadProgressText.
	 */
	private void uploadFile(String filePath)
	{
		long fileSize =new File(filePath).length();
		if (fileSize >0 && fileSize <= 10000000L)
		{
			new UploadHelperParams<WebServiceResponse>(getActivity(), "http://api.example:4005/api/extended/test/v1/join_dastpokht_upload_resume/" + CommonUtility.getUserId(), WebServiceType.WEBSERVICE_RESPONSE, filePath, new UploadHelperParams.UploadListener() {
				@Override
				public void onResponse(Object response) {
					this.handleResponse((WebServiceResponse) response);
				}

				public void handleResponse(WebServiceResponse response)
				{
					DataUpload dataObject;
					try {
						// Parses the reply's result string as a DataUpload, and the server's
						// stored path and description replace the model's fields before the full
						// form is submitted. Any exception here, such as a malformed result, is
						// only printed and stops the flow before submission.
						dataObject = new Gson().fromJson(response.result,
								new TypeToken<DataUpload>() {
								}.getType());
						joinDastpokht.filePath=dataObject.upload.file_path;
						joinDastpokht.fileDescription=dataObject.upload.description;

						submitJoinDastpokht();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Exception error) {
					// runOnUiThread keeps the toast on the main thread, whichever thread reports
					// the upload error.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getActivity(), getString(R.string.uploadFailed), Toast.LENGTH_LONG).show();
						}
					});
				}
			}).addParams("description",descriptionEditText.getText().toString())
			  .addParams("phoneNumber",CommonUtility.getUserPhonNumber())
			  .setProgress(uploadProgressBar,uploadProgressText)
			  .start();
		}
		else
		{
			Toast.makeText(getActivity(), getString(R.string.Invalid_file_size), Toast.LENGTH_LONG).show();
		}


	}

	/**
	 * Builds a JSON object with snake_case keys from the model and POSTs it as the request body.
	 * It is called from the upload reply and again from the loading panel's refresh action, and it
	 * rebuilds the body from the current model each time.
	 */
	final void submitJoinDastpokht()
	{
		JSONArray cookingSkills=new JSONArray();
		JSONObject params=new JSONObject();
		// Copies each skill description into a JSONArray so the field is sent as a real array; for
		// example, two entries become ["a","b"] rather than one string.
		for (int i=0;i<joinDastpokht.cookingSkillsDescription.size();i++)
			cookingSkills.put(joinDastpokht.cookingSkillsDescription.get(i));
		try {

			params.put("phone_number",joinDastpokht.phoneNumber);
			params.put("user_id",joinDastpokht.userId);

			params.put("file_path",joinDastpokht.filePath);
			params.put("file_description",joinDastpokht.fileDescription);
			params.put("gender",joinDastpokht.gender);
			params.put("name", joinDastpokht.name);
			params.put("marital_status",joinDastpokht.maritalStatus);
			params.put("father_name",joinDastpokht.fatherName);
			params.put("social_id", joinDastpokht.socialId);
			params.put("place_of_birth",joinDastpokht.placeOfBirth);
			params.put("cooking_skills_description",cookingSkills);
			params.put("cooking_resume_description",joinDastpokht.cookingResumeDescription);
			params.put("cooking_food_skills", joinDastpokht.cookingFoodSkills);
			params.put("cooking_challenge_history",joinDastpokht.cookingChallengeHistory);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String body=params.toString();

		new WebService<WebServiceResponse>(getActivity(), Request.Method.POST, "http://api.example:4005/api/extended/test/v1/set_join_dastpokht_full_info/", WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange() {
			@Override
			public void onResponse(Object response) {
				this.handleResponse((WebServiceResponse) response);
			}

			@Override
			public void onStart() {
				loadingHandler.startLoading();
			}

			// Any response that reaches this handler counts as success, and its content is not
			// inspected.
			public void handleResponse(WebServiceResponse response) {
				loadingHandler.endLoading();
				getFragmentManager().beginTransaction().add(R.id.container, new MainFragment(), "MAIN_FRAGMENT").addToBackStack("MAIN_FRAGMENT").commit();
				Toast.makeText(getActivity(),getResources().getString(R.string.join_dastpokht_submited),Toast.LENGTH_LONG).show();

				//After a second we get back to main fragment (complete clean up)
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// popBackStack is asynchronous, so the count the loop reads does not
						// shrink while it runs. One pop is queued for each entry present now,
						// including the MainFragment added just before.
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++)
							fragmentManager.popBackStack();
						//we again go back to main fragment
						getFragmentManager().beginTransaction().add(R.id.container, new MainFragment(), "MAIN_FRAGMENT").addToBackStack("MAIN_FRAGMENT").commit();
					}
				}, 1000);
			}

			@Override
			public void onError(final VolleyError error) {
				error.printStackTrace();
				// Hands the loading panel a refresh listener that calls submitJoinDastpokht again
				// with a rebuilt body.
				loadingHandler.stopLoading(new LoadingRefreshClickListener() {
					@Override
					public void onRefreshClickedListener() {
						submitJoinDastpokht();
					}
				});
				//Handle volley errors; no network response means there is no status code to report
				final WebServiceErrorHandler webServiceErrorHandler = new WebServiceErrorHandler();
				// The status code goes to the shared error handler along with the unauthorized
				// dialog layout. Clicking that dialog's button logs the user out through
				// App.logOutFromApp.
				if (error.networkResponse != null)
					webServiceErrorHandler.onWebServiceErrorHappened(getActivity(), R.layout.dialog_unauthorized, error.networkResponse.statusCode, new DialogUnAuthorized.DialogButtonClickListener() {
						@Override
						public void onDialogClickListener() {
							//UnAuthorized Logout from application
							App.logOutFromApp(getActivity());
						}
					});
			}
		}).setTimeOut(30)
				.setRetryPolicy(0)
				.setContentType(String.format("application/json"))
				.setBodyContentBytes(body)
				.start();
	}
}
