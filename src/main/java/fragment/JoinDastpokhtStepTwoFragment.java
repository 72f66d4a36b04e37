/*
 * A two-step flow where the user enters identity details and moves on to pick a cooking type, if
 * the inputs pass validation. Tapping the next button runs validateInputs, which checks the fields
 * in a fixed order and then requires the place of birth to match an entry of the province array.
 * Only then does the tap copy the fields and the two spinner choices into joinData and add the
 * cooking-type fragment on top. The province array feeds both the place-of-birth suggestions and
 * the membership check.
 */
package fragment;

import ir.obdemex.dastpokht.R;

import activity.MainActivity;

import adapter.SpinnerAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import model.JoinDastpokht;

import utility.CommonUtility;

import view.SpinnerTextView;

public class JoinDastpokhtStepTwoFragment extends Fragment {

    SpinnerTextView genderSpinner;
    SpinnerTextView maritalStatusSpinner;
    EditText firstNameInput;
    EditText lastNameInput;
    EditText fatherNameInput;
    EditText socialIdInput;
    AutoCompleteTextView placeOfBirthInput;

    private TextView nextButton;
    /**
     * One instance per fragment, filled again on each successful tap before it is passed to the
     * next step.
     */
    JoinDastpokht joinData = new JoinDastpokht();

    public JoinDastpokhtStepTwoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_join_dastpokht_sep2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs first because every step below uses the views it looks up.
        initViews(view);

        //set auto completing textview
        ArrayAdapter<String> placeOfBirthAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.province_array));
        // The suggestions come from the same array that isValueInList checks, so picking a
        // suggestion always passes that check.
        placeOfBirthInput.setAdapter(placeOfBirthAdapter);

        //disable drawer
        ((MainActivity) getActivity()).disableDrawer();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is copied into joinData unless every check passes.
                if (validateInputs()) {
                    joinData.phoneNumber = CommonUtility.getUserPhonNumber();
                    joinData.userId = CommonUtility.getUserId();
                    // The code is the list position plus one, so male (index 0) stores 1 and
                    // female (index 1) stores 2.
                    joinData.gender = genderSpinner.getSelectedItemPosition() + 1;
                    // First and last name are joined with one space, so "Sara" and "Rad" give
                    // "Sara Rad".
                    joinData.name = firstNameInput.getText().toString() + " " + lastNameInput.getText().toString();
                    // Same scheme as gender: single (index 0) stores 1 and married (index 1)
                    // stores 2.
                    joinData.maritalStatus = maritalStatusSpinner.getSelectedItemPosition() + 1;
                    joinData.fatherName = fatherNameInput.getText().toString();
                    joinData.socialId = socialIdInput.getText().toString();
                    joinData.placeOfBirth = placeOfBirthInput.getText().toString();

                    // The next step is added rather than replaced, so this fragment stays
                    // underneath, and the back-stack entry lets Back return here with the inputs
                    // still filled.
                    getFragmentManager().beginTransaction()
                            .add(R.id.container, JoinDastpokhtStepCookingTypeFragment.newInstance(joinData), "JOIN_DASTPOKHT_STEP_COOKING_TYPE_FRAGMENT")
                            .addToBackStack("JOIN_DASTPOKHT_STEP_COOKING_TYPE_FRAGMENT").commit();
                }
            }
        });
    }

    private void initViews(View view) {
        genderSpinner = (SpinnerTextView) view.findViewById(R.id.spnGender);
        maritalStatusSpinner = (SpinnerTextView) view.findViewById(R.id.spnMaritalStatus);
        firstNameInput = (EditText) view.findViewById(R.id.edtFirstName);
        lastNameInput = (EditText) view.findViewById(R.id.edtLastName);
        fatherNameInput = (EditText) view.findViewById(R.id.edtFatherName);
        socialIdInput = (EditText) view.findViewById(R.id.edtSocialCode);
        placeOfBirthInput = (AutoCompleteTextView) view.findViewById(R.id.edtPlaceOfBirth);
        nextButton = (TextView) view.findViewById(R.id.txtId_nextButton);

        List<String> genderList = new ArrayList<>();
        genderList.add(getString(R.string.male));
        genderList.add(getString(R.string.female));

        // The order of genderList fixes the stored codes in the click handler. Each choice sets
        // the spinner's selection to the tapped position.
        SpinnerAdapter adapter = new SpinnerAdapter<String>(getActivity(), R.layout.spinner_item,
                R.id.txtId_title, genderList, new SpinnerAdapter.OnSpinnerClickListener() {
            @Override
            public void onSpinnerClickListener(int position) {
                genderSpinner.setSelection(position);
                genderSpinner.onDetachedFromWindow();
            }
        });
        genderSpinner.setAdapter(adapter);

        // As with gender, this list's order decides the stored marital-status codes.
        List<String> maritalStatusList = new ArrayList<>();
        maritalStatusList.add(getString(R.string.signleMan));
        maritalStatusList.add(getString(R.string.marriedMan));

        SpinnerAdapter maritalAdapter = new SpinnerAdapter<String>(getActivity(), R.layout.spinner_item,
                R.id.txtId_title, maritalStatusList, new SpinnerAdapter.OnSpinnerClickListener() {
            @Override
            public void onSpinnerClickListener(int position) {
                maritalStatusSpinner.setSelection(position);
                maritalStatusSpinner.onDetachedFromWindow();
            }
        });
        maritalStatusSpinner.setAdapter(maritalAdapter);
    }

    /**
     * Only the first failing field gets the error text and focus, so the user fixes one field at a
     * time. The order is first name, father name, social id, place of birth, then the province
     * match. Returns true only when every check passes.
     */
    final boolean validateInputs() {
        boolean isOk = false;

        if ((firstNameInput.getText() == null) || (firstNameInput.getText().toString().equals(""))) {
            firstNameInput.setError(getString(R.string.InputMessageError));
            firstNameInput.requestFocus();
        } else if ((fatherNameInput.getText() == null) || (fatherNameInput.getText().toString().equals(""))) {
            fatherNameInput.setError(getString(R.string.InputMessageError));
            fatherNameInput.requestFocus();
        } else if ((socialIdInput.getText() == null) || (socialIdInput.getText().toString().equals(""))) {
            socialIdInput.setError(getString(R.string.InputMessageError));
            socialIdInput.requestFocus();
        } else if ((placeOfBirthInput.getText() == null) || (placeOfBirthInput.getText().toString().equals(""))) {
            placeOfBirthInput.setError(getString(R.string.InputMessageError));
            placeOfBirthInput.requestFocus();
        } else {
            //check list
            if (!isValueInList(placeOfBirthInput.getText().toString())) {
                // A non-empty place of birth fails when it is not an exact entry of the province
                // array. Case and spaces count, so a trailing space is enough to fail.
                placeOfBirthInput.setError(getString(R.string.InputMessageError));
                placeOfBirthInput.requestFocus();
            } else {
                isOk = true;
            }
        }

        return isOk;
    }

    /**
     * A linear scan with String.equals that stops at the first match. It returns false when the
     * array is empty or nothing matches.
     */
    private Boolean isValueInList(String value) {
        Boolean isThere = false;
        String[] valueList = getResources().getStringArray(R.array.province_array);

        for (String s : valueList) {
            if (s.equals(value)) {
                isThere = true;
                break;
            } else {
                isThere = false;
            }
        }

        return isThere;
    }
}
