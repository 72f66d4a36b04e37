/*
 * Third join step: it collects three required cooking texts into the shared form model and passes
 * that same model on to step four. The model comes in through the newInstance arguments. The next
 * button fills it in only after validateInputs succeeds, then passes it to
 * JoinDastpokhtStepFourFragment.newInstance. Step four is added above this screen on the back
 * stack, so the back button returns here with the texts still entered.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.AppConfig;
import activity.MainActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import handler.LoadingHandler;

import model.JoinDastpokht;

public class JoinDastpokhtStepThreeFragment extends Fragment
{
	private TextView nextButton;
	private EditText firstEditText;
	EditText cookingResumeEditText;
	EditText cookingFoodEditText;
	EditText cookingChallengeEditText;

	private TextView headerText;
	private LoadingHandler loadingHandler;

	//Model which will be sent to server
	JoinDastpokht joinDastpokht;

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment JoinDastpokhtStepThreeFragment.
	 */
	public static JoinDastpokhtStepThreeFragment newInstance(JoinDastpokht joinDastpokht) {
		// The model travels in the arguments bundle under JOIN_DASTPOKHT, the same key that step
		// four reads.
		JoinDastpokhtStepThreeFragment fragment = new JoinDastpokhtStepThreeFragment();
		Bundle args = new Bundle();
		args.putSerializable("JOIN_DASTPOKHT", joinDastpokht);
		fragment.setArguments(args);
		return fragment;
	}

	public JoinDastpokhtStepThreeFragment() {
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

		return inflater.inflate(R.layout.fragment_join_dastpokht_step_three, container, false);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);

		//Disable DrawLayout
		((MainActivity) getActivity()).disableDrawer();

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateInputs())
				{
					// The three fields are written only after all of them pass validation, so step
					// four never receives an empty text for any of them.
					joinDastpokht.cookingResumeDescription=cookingResumeEditText.getText().toString();
					joinDastpokht.cookingFoodSkills=cookingFoodEditText.getText().toString();
					joinDastpokht.cookingChallengeHistory=cookingChallengeEditText.getText().toString();
					getFragmentManager().beginTransaction().add(R.id.container, JoinDastpokhtStepFourFragment.newInstance(joinDastpokht), "JOIN_DASTPOKHT_STEP_FOUR_FRAGMENT").addToBackStack("JOIN_DASTPOKHT_STEP_FOUR_FRAGMENT").commit();
				}
			}
		});
	}

	private void bindViews(View view)
	{
		this.nextButton=(TextView)view.findViewById(R.id.next_button);
		this.firstEditText=(EditText)view.findViewById(R.id.first_edittext);
		this.cookingResumeEditText=(EditText)view.findViewById(R.id.cooking_resume_edittext);
		this.cookingFoodEditText=(EditText)view.findViewById(R.id.cooking_food_edittext);
		this.cookingChallengeEditText=(EditText)view.findViewById(R.id.cooking_challeng_edittext);
		this.headerText=(TextView)view.findViewById(R.id.header_text);

		loadingHandler = new LoadingHandler(getActivity(), view.findViewById(R.id.loading_panel), Gravity.BOTTOM);
	}

	/**
	 * Checks the fields in screen order (resume, food skills, challenge history) and flags only
	 * the first empty one with an inline error and focus. A field holding only spaces counts as
	 * filled, because only the exact empty string is rejected. When all three are filled, it hides
	 * the keyboard before returning true.
	 */
	final boolean validateInputs()
	{
		boolean isValid=true;

		if (cookingResumeEditText.getText()==null || cookingResumeEditText.getText().toString().equals(""))
		{
			isValid=false;
			cookingResumeEditText.setError(getString(R.string.inValid));
			cookingResumeEditText.requestFocus();
		}
		else if (cookingFoodEditText.getText()==null || cookingFoodEditText.getText().toString().equals(""))
		{
			isValid=false;
			cookingFoodEditText.setError(getString(R.string.inValid));
			cookingFoodEditText.requestFocus();
		}
		else if (cookingChallengeEditText.getText()==null || cookingChallengeEditText.getText().toString().equals(""))
		{
			isValid=false;
			cookingChallengeEditText.setError(getString(R.string.inValid));
			cookingChallengeEditText.requestFocus();
		}
		else
			AppConfig.hideKeyboard(getActivity(), cookingChallengeEditText);

		return isValid;
	}
}
